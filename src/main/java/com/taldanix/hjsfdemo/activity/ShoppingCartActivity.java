/*
 * Shows the shopping cart, keeps a SQLite copy of it and totals the selected items. onCreate makes
 * sure the "cart" and "cartitem" tables exist and then fetches the cart from the server. Each
 * reply replaces both tables. After that, item toggles and select-all only change the status
 * stored in SQLite, then reload the list from SQLite and recompute the totals in setTotal.
 * Settlement hands the totals to SettlementListActivity, and both back paths finish with result
 * SHOPPING_CODE.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.landalix.sqllite.MySQLiteOpenHelper;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.ShoppingCartAdapter;
import com.taldanix.hjsfdemo.entity.BookEntity;
import com.taldanix.hjsfdemo.entity.ShoppingCartEntity;
import com.taldanix.hjsfdemo.lin.MyApplication;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.SqlServiceCart;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 购物车
 */
public class ShoppingCartActivity extends PublicDisplayActivity implements
		View.OnClickListener {

	private ListView lv_shopping_cart;
	private ShoppingCartAdapter adapter;
	private List<String> pList;
	private String taskids = "";
	private String taskid6 = "";
	/**
	 * Current cart groups, first from the server reply and later reloaded from the "cart" table;
	 * it stays null until the first reply, which the select-all handler checks.
	 */
	private List<ShoppingCartEntity> sList;

	SqlServiceCart sqlServiceCart = new SqlServiceCart(this);
	private ImageView iv_choose;
	/**
	 * Select-all state, flipped on each more_choose tap; a single item toggle does not update it.
	 */
	private Boolean bl_choose = false;
	/**
	 * Totals of items whose status is "1", recomputed in full by setTotal; a price of exactly 0
	 * means nothing is selected for settlement.
	 */
	private float m_price = 0;
	private int m_intege = 0;
	/**
	 * Result code that both back paths set before finishing.
	 */
	private static final int SHOPPING_CODE = 7;

	private Button bt_settlement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_cart);
		PublicMethod.returnFinishLinear(this);
		addAectionhead(ShoppingCartActivity.this, "返回", "购物车", null);

		MySQLiteOpenHelper dbOpenHelper = new MySQLiteOpenHelper(this);// 得到SQLiteOpenHelper对象
		// The helper's onCreate is called by hand with both table names so the tables exist before
		// SqlServiceCart reads or writes them; the helper is closed right after.
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();// 创建数据库
		dbOpenHelper.onCreate(db, "cart", "cartitem");
		dbOpenHelper.close();
		initView();
		networking();
	}

	@SuppressWarnings("unchecked")
	private void initView() {
		pList = new ArrayList<String>();
		adapter = new ShoppingCartAdapter(this);
		initFvByIdClick(this, R.id.public_ll_fh);

		bt_settlement = (Button) initFvByIdClick(this, R.id.bt_settlement);

		iv_choose = (ImageView) initFvById(this, R.id.item_shopcar_more_choose);
		initFvByIdClick(this, R.id.more_choose);

		lv_shopping_cart = (ListView) initFvById(this, R.id.lv_shopping_cart);
		lv_shopping_cart.setAdapter(adapter);
		// 回调函数
		adapter.setCallback(new ShoppingCartAdapter.Callback() {

			@Override
			public void callback(int i, int j, View view) {
				String m_cart_id = adapter.getList().get(i).getBookList()
						.get(j).getM_cart_id();
				String status = adapter.getList().get(i).getBookList().get(j)
						.getStatus();
				if (StringUtil.isNotEmpty(status)) {
					sqlServiceCart.updatepbgroup(m_cart_id, "");
				} else {
					sqlServiceCart.updatepbgroup(m_cart_id, "1");
				}
				getSQLData();
				setTotal();
			}
		});

	}

	private void networking() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", sp.getString("m_token", "")));

		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.CARTPATH);
		taskids = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("---------->>json>>", json);
		// On the cart reply the adapter shows the parsed groups at once. Both tables are then
		// emptied, and each group and each of its books are saved again, so the SQLite copy
		// matches the latest server data.
		if (taskids.equals(taskid)) {
			sList = new ArrayList<ShoppingCartEntity>();
			ShoppingCartEntity shoppingCartEntity = new ShoppingCartEntity();
			sList = shoppingCartEntity.jxJson(json);
			adapter.addWithClear(sList);

			sqlServiceCart.clear("cart");
			sqlServiceCart.clear("cartitem");
			for (int i = 0; i < sList.size(); i++) {
				sqlServiceCart.saveCart(sList.get(i));
				for (int j = 0; j < sList.get(i).getBookList().size(); j++) {
					sqlServiceCart.saveCartitem(sList.get(i).getBookList()
							.get(j));
				}
			}

		}

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.public_ll_fh:
			intent = new Intent();
			setResult(SHOPPING_CODE, intent);
			finish();
			break;
		case R.id.more_choose:
			// Without a server reply there is nothing to select, so a network toast is shown
			// instead.
			if (sList != null) {
				if (bl_choose) {
					sqlServiceCart.updatepbSelectall("");
					iv_choose.setImageResource(R.mipmap.pic_radiob);
					bl_choose = false;
				} else {
					sqlServiceCart.updatepbSelectall("1");
					iv_choose.setImageResource(R.mipmap.pic_radiob_s);
					bl_choose = true;
				}
				getSQLData();
				setTotal();
			} else {
				ToastText.ShowToastwithImage(this, "数据获取失败，请检查网络！");
			}

			break;
		case R.id.bt_settlement:
			// Settlement opens only when the selected total is non-zero, and passes the price and
			// points totals as extras.
			if (m_price != 0) {
				intent = new Intent(this, SettlementListActivity.class);
				intent.putExtra("m_price", m_price);
				intent.putExtra("m_intege", m_intege);
				startActivity(intent);
			} else {
				showToast("请选择商品");
			}
			break;
		default:
			break;
		}
	}

	private void getSQLData() {
		// The list is rebuilt from the "cart" table so the adapter shows the statuses just
		// written.
		sList = sqlServiceCart.checkList("cart");
		adapter.addWithClear(sList);
	}

	/**
	 * Sums only "cartitem" rows with status "1". For each row, the price string without "元" and
	 * the points string without "分" are each multiplied by the count: two copies at "12.50元" and
	 * "3分" add 25.0 and 6. A row that fails to parse stops the loop, and the partial totals are
	 * still stored and shown.
	 */
	public void setTotal() {
		m_price = 0;
		m_intege = 0;
		int count;
		List<BookEntity> list = sqlServiceCart.checkListItemStatus("cartitem",
				"1");
		try {
			for (int i = 0; i < list.size(); i++) {
				count = Integer.parseInt(list.get(i).getM_count());
				m_price += Float.parseFloat(list.get(i).getM_price_end()
						.replace("元", "")) * count;
				m_intege += Integer.parseInt(list.get(i).getM_intege()
						.replace("分", "")) * count;
			}
		} catch (Exception e) {
			Log.i("-->>", "结算异常！");
		}

		// 结算页读 MyApplication 的合计 (as the item adapter's setTotal keeps them)
		((MyApplication) getApplication()).setM_price(m_price);
		((MyApplication) getApplication()).setFree_integrationTotal(m_intege);
		TextView tv_total = (TextView) initFvById(this, R.id.shopping_tv_total);
		// The price is shown with two decimals, so 25.0 shows as "¥25.00元+6积分".
		tv_total.setText("¥" + String.format("%.2f", m_price) + "元+" + m_intege + "积分");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent intent;
		// Only the first back key event (repeat count 0) is handled; it returns the same result as
		// the head back button.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			intent = new Intent();
			setResult(SHOPPING_CODE, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
