/*
 * Runs checkout for the books chosen in the local shopping cart. It shows them grouped, builds an
 * order, and pays it either from the wallet balance after an SMS code check, or through WeChat or
 * Alipay. On start it asks the server for the profile and the wallet, and those answers fill the
 * balance and integral fields that the payment checks later compare against. Pressing pay turns
 * the adapter's groups into a JSON order plus a comma-joined cart id string and sends it. On
 * success it opens the payment sheet, with totals read from the application object. Each request's
 * task id is kept in a field, so the one updateSuccessjson callback can tell the responses apart.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.landalix.display.PublicNewEntity;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.SettlementListAdapter;
import com.taldanix.hjsfdemo.customize.BottomSelectPicPopupPayment;
import com.taldanix.hjsfdemo.dialog.iphoneDialogBuilder;
import com.taldanix.hjsfdemo.entity.BookEntity;
import com.taldanix.hjsfdemo.entity.SettlementEntity;
import com.taldanix.hjsfdemo.entity.ShoppingCartEntity;
import com.taldanix.hjsfdemo.image.PayPicPopupWindow;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.lin.MyApplication;
import com.taldanix.hjsfdemo.path.SpNameList;
import com.taldanix.hjsfdemo.publicclass.BookEncryption;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.SqlServiceCart;
import com.taldanix.hjsfdemo.publicclass.ThirdPartyPayment;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task id fields start as empty strings, so updateSuccessjson matches a branch only after the
 * matching request has been launched and its id stored.
 */
public class SettlementListActivity extends PublicDisplayActivity implements OnClickListener {
	private ListView lv_data;
	private SettlementListAdapter adapter;
	private List<ShoppingCartEntity> bookList;
	private TextView tv_price, tv_integral;
	private String taskids = "";
	private String taskid4 = "";
	private String taskid5 = "";
	private String taskid6 = "";
	/**
	 * Totals passed in by the caller's intent. After an order is created, m_price is overwritten
	 * with the application-wide price.
	 */
	private float m_price = 0;
	private int m_intege = 0;
	/**
	 * Result code that onActivityResult accepts as a returned address selection.
	 */
	public static int MARK1 = 1;
	private String order_id;
	private String[] list_id;
	private String m_money;
	private String m_integ;
	private int book_integrals;
	private int integs;
	private float now_money;
	private String m_cart_id;
	private String taskid7 = "";
	private String integral;
	private int total_integ;
	private float need_money;
	/**
	 * Cart database helper bound to this activity. Each checkChoose call rereads the chosen "cart"
	 * rows from it.
	 */
	SqlServiceCart sqlServiceCart = new SqlServiceCart(SettlementListActivity.this);
	private BottomSelectPicPopupPayment menuWindow;
	private PayPicPopupWindow picPopupWindow;
	private IntentFilter filter2;
	private BroadcastReceiver smsReceiver;
	/**
	 * Built by getPostData: every group's cart ids joined by commas. It is sent as m_cart_id by
	 * the balance payment and the third-party payments.
	 */
	private StringBuffer sb;
	/**
	 * 1 = balance, 2 = WeChat, 3 = Alipay. It is set by the radio rows in the payment sheet and
	 * read when its pay button is pressed.
	 */
	private int paymentType = 1;
	private ThirdPartyPayment thirdPartyPayment;
	/**
	 * Filled from the application object when the order response arrives. Both payment paths send
	 * these values, not the intent values.
	 */
	private int free_integrationTotal;
	private int freightTotal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settlementlist);
		PublicMethod.returnFinishLinear(this);
		addAectionhead(this, "返回", "结算", null);
		// The stored Android id is later passed through BookEncryption as the device id when an
		// SMS code is requested.
		registration_id = sp.getString(SpNameList.ANDROIDID, "");
		Intent intent = getIntent();
		m_price = intent.getFloatExtra("m_price", 0);
		m_intege = intent.getIntExtra("m_intege", 0);
		// The list is loaded before initView, because initView hands it straight to the adapter.
		bookList = sqlServiceCart.checkListChoose("cart");
		initView();
		// Profile and wallet are requested up front. Their responses set integral, now_money and
		// integs, which stay at 0 until the replies arrive.
		networking5();
		networking4();

	}

	private void initView() {
		thirdPartyPayment = new ThirdPartyPayment(SettlementListActivity.this);
		tv_price = (TextView) initFvById(SettlementListActivity.this, R.id.tv_settlement_total_price);
		tv_integral = (TextView) initFvById(SettlementListActivity.this, R.id.tv_settlement_total_integral);
		adapter = new SettlementListAdapter(this, tv_price, tv_integral);
		lv_data = (ListView) initFvById(SettlementListActivity.this, R.id.lv_shopping_cart);
		initFvByIdClick(SettlementListActivity.this, R.id.bt_payment);
		lv_data.setAdapter(adapter);
		adapter.addWithClear(bookList);

		// A non-zero application integral total means the application object already holds totals,
		// so they are shown instead of the intent's. For example, m_price 12.5 shows as "¥12.50元".
		total_integ = ((MyApplication) getApplicationContext()).getFree_integrationTotal();
		if (total_integ == 0) {
			tv_price.setText("¥" + String.format("%.2f", m_price) + "元");
			tv_integral.setText(m_intege + "积分");
		} else {
			tv_price.setText("¥" + String.format("%.2f", ((MyApplication) getApplicationContext()).getM_price()) + "元");
			tv_integral.setText(((MyApplication) getApplicationContext()).getFree_integrationTotal() + "积分");
		}

		picPopupWindow = new PayPicPopupWindow(this, itemsOnClick1);
		picPopupWindow.edittext().addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// sure_i records whether the code box holds text. The confirm button refuses to
				// pay while it is 0.
				if (s.length() > 0) {
					picPopupWindow.sure_tv().setBackgroundResource(R.drawable.circularbead_orange_bg);
					sure_i = 1;
				} else {
					sure_i = 0;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// A 60 s countdown ticking each second drives the "resend" label on the code button, from
		// when a code is requested until it may be requested again.
		time = new TimeCount1(60000, 1000);// 构造CountDownTimer对象
	}

	/**
	 * Posts the order JSON built by getPostData. The reply is handled in the taskids branch of
	 * updateSuccessjson.
	 */
	private void networking(String m_order) {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", sp.getString("m_token", "")));
		pList.add(new BasicNameValuePair("order", m_order));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.HSDDSCPATH);
		taskids = launchRequest(request, SettlementListActivity.this);
	}

	private void networking3() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", sp.getString("m_token", "")));
		// The fee is price plus freight, formatted by String.valueOf(float): 20.5 + 6 gives
		// "26.5". The integral total goes as a plain integer.
		pList.add(new BasicNameValuePair("total_fee", String.valueOf(m_price + freightTotal)));
		pList.add(new BasicNameValuePair("total_integ", String
				.valueOf(free_integrationTotal)));
		// The last character of the order id string returned by the server is dropped. For
		// example, "12,13," becomes "12,13".
		pList.add(new BasicNameValuePair("m_order_id", order_id
				.substring(0, order_id.length() - 1)));
		pList.add(new BasicNameValuePair("m_from", "1"));
		// t_code is set from the code box just before this method is called, in the confirm
		// handler.
		pList.add(new BasicNameValuePair("m_code", t_code));
		pList.add(new BasicNameValuePair("m_cart_id", sb.toString()));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.BALANCEPATH);
		taskid4 = launchRequest(request, SettlementListActivity.this);
	}

	/**
	 * Wallet query. Its reply supplies the balance and integral used to decide whether balance or
	 * integral payment is allowed.
	 */
	private void networking4() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", sp.getString("m_token", "")));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.MYWALLETPATH);
		taskid5 = launchRequest(request, SettlementListActivity.this);
	}

	/**
	 * Profile query. Only its m_free value is used, and it is saved to shared preferences.
	 */
	private void networking5() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", sp.getString("m_token", "")));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.GETGRXXPATH);
		taskid6 = launchRequest(request, SettlementListActivity.this);
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("---------->>json>>", json);
		if (taskids.equals(taskid)) {
			// The inherited key field is set to "m_id" before jxjsonEntity parses the "obj"
			// object, so getA() returns that value as the order id.
			A = "m_id";
			PublicNewEntity publicNewEntity3 = new PublicNewEntity();
			order_id = jxjsonEntity(publicNewEntity3, json, "obj").getA().toString();
			// Price, freight and free-integral totals are taken from the application object here.
			// The payment sheet and all payment requests use them from this point on.
			m_price = ((MyApplication) getApplicationContext()).getM_price();
			freightTotal = ((MyApplication) getApplicationContext()).getFreightTotal();
			free_integrationTotal = ((MyApplication) getApplicationContext())
					.getFree_integrationTotal();
			String code = PublicJudgeEntity.jxJson6(json,
					SettlementListActivity.this);
			String message = PublicJudgeEntity.jxJson7(json,
					SettlementListActivity.this);
			// A code of "1" counts as success. Only then is menuWindow created, so the payment
			// sheet's handlers assume an order already exists.
			if ("1".equals(code)) {
				menuWindow = new BottomSelectPicPopupPayment(SettlementListActivity.this, itemsOnClick, m_money,
						String.format("%.2f", m_price), String.valueOf(free_integrationTotal), String.valueOf(freightTotal), String.format("%.2f", m_price + freightTotal));
				menuWindow.showAtLocation((View) findViewById(R.id.fra1_ll_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				showToast("" + message);
			}
		}

		// Balance payment reply. On success it dismisses the sheet, opens the order list with a
		// "back" extra, and closes this screen.
		if (taskid4.equals(taskid)) {
			String order_code = PublicJudgeEntity.jxJson6(json,
					SettlementListActivity.this);
			String order_message = PublicJudgeEntity.jxJson7(
					json, SettlementListActivity.this);
			if ("1".equals(order_code)) {
				menuWindow.dismiss();
				ToastText.ShowToastwithImage(SettlementListActivity.this, "支付成功");
				Intent intent = new Intent(SettlementListActivity.this,
						MyOrderActivity.class);
				intent.putExtra("back", "back");
				startActivity(intent);
				finish();
			}
			else {
				showToast(order_message);
			}
		}

		if (taskid5.equals(taskid)) {
			// Key names are set before parsing. m_money and m_integ become the comparison values
			// now_money and integs used by the payment sheet's checks.
			Z = "m_money";
			X = "m_integ";
			P = "m_love_value";
			PublicNewEntity publicNewEntity1 = new PublicNewEntity();
			publicNewEntity1 = jxjsonEntity(publicNewEntity1, json, "obj");
			m_money = publicNewEntity1.getZ();
			m_integ = publicNewEntity1.getX();
			integs = Integer.parseInt(m_integ);
			now_money = Float.parseFloat(m_money);
		}
		// Profile reply and SMS code reply. The code request's message is shown as a toast
		// whatever its result.
		if(taskid6.equals(taskid)) {
			N = "m_free";
			PublicNewEntity publicNewEntity9 = new PublicNewEntity();
			integral = jxjsonEntity(publicNewEntity9, json, "obj").getN().toString();
			publicSp.saveData("m_free", integral);
		} else if(taskid7.equals(taskid)) {
			String messages = PublicJudgeEntity.jxJson7(json, SettlementListActivity.this);
			ToastText.ShowToastwithImage(SettlementListActivity.this, messages);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_payment:
				String json = getPostData();
				// getPostData returns an empty string only when a mailed group has no address id,
				// so an empty result means an address must be chosen first.
				if ("".equals(json)) {
					showToast("请选择地址");
				} else {
					networking(json);
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// resultCode is compared, not requestCode. Any activity that returns result 1 with these
		// extras updates the cart's address data.
		if (resultCode == SettlementListActivity.MARK1) {
			Bundle bundle = data.getExtras();
			String freight = bundle.getString("freight");
			String m_publicer = bundle.getString("m_publicer");
			String name = bundle.getString("name");
			String phone = bundle.getString("phone");
			String address = bundle.getString("address");
			String addressid = bundle.getString("addressid");
			// The returned freight and address are written to the cart rows, then getSQLData
			// reloads them so the list and totals reflect the new address.
			sqlServiceCart.updatepbAddress(freight, m_publicer, name, phone, address, addressid);

			getSQLData();

		}

	}

	private void getSQLData() {
		bookList = sqlServiceCart.checkListChoose("cart");
		adapter.addWithClear(bookList);
		// addTotal is called after the list is refilled, so totals are computed from the reloaded
		// rows.
		adapter.addTotal();
	}

	/**
	 * Builds one JSON object per adapter group. Book fields are joined with commas within a group,
	 * and cart ids from all groups are collected into sb.
	 */
	private String getPostData() {
		List<SettlementEntity> sList = new ArrayList<SettlementEntity>();
		String s;
		for (int i = 0; i < adapter.getList().size(); i++) {
			SettlementEntity sEntity = new SettlementEntity();
			StringBuffer count = new StringBuffer();
			StringBuffer m_price_end = new StringBuffer();
			StringBuffer m_book_id = new StringBuffer();
			StringBuffer m_intege = new StringBuffer();
			StringBuffer m_new = new StringBuffer();
			StringBuffer m_cart_id = new StringBuffer();
			StringBuffer m_address = new StringBuffer();
			StringBuffer m_public_id = new StringBuffer();
			// An early return here skips building the array and sb. Any mailed ("邮寄") group with
			// an empty address id makes the whole post empty.
			if ("邮寄".equals(adapter.getList().get(i).getBy_mail())) {
				if ("".equals(adapter.getList().get(i).getAddressid())) {
					s = "";
					return s;
				}
			}

			sEntity.setM_mode(adapter.getList().get(i).getBy_mail());
			sEntity.setM_publicer(adapter.getList().get(i).getM_publicer());
			sEntity.setM_postage(adapter.getList().get(i).getFreight());
			sEntity.setM_address_id(adapter.getList().get(i).getAddressid());
			sEntity.setM_free(adapter.getList().get(i).getFree_integration());
			List<BookEntity> bList = adapter.getList().get(i)
					.getBookList();
			// These locals shadow the m_price field and, with the StringBuffer above, the m_intege
			// field. The sums apply to this group only.
			float m_price = 0;
			float m_intege3 = 0;
			for (int j = 0; j < bList.size(); j++) {
				count.append(bList.get(j).getM_count() + ",");
				m_price_end.append(bList.get(j).getM_price_end() + ",");
				m_book_id.append(bList.get(j).getM_book_id() + ",");
				// The "分" unit suffix is stripped so the integral list holds bare numbers. The
				// price list keeps whatever the entity holds.
				m_intege.append(bList.get(j).getM_intege().replace("分", "") + ",");
				m_new.append(bList.get(j).getM_new() + ",");
				m_cart_id.append(bList.get(j).getM_cart_id() + ",");
				m_address.append(bList.get(j).getM_address() + ",");
				m_public_id.append(bList.get(j).getM_public_id() + ",");
				// Each line item adds price × count and integral × count. For example, "10.5元" × 2
				// plus "3元" × 1 gives m_price 24.0, and "5分" × 2 gives 10.
				int count2 = Integer.parseInt(bList.get(j).getM_count());
				m_price += Float.parseFloat(bList.get(j).getM_price_end().replace("元", ""))
						* count2;
				m_intege3 += Integer
						.parseInt(bList.get(j).getM_intege().replace("分", "")) * count2;
			}

			sEntity.setM_sum_money(m_price + "");
			// m_intege3 is a float, so the sum is sent with a decimal: 10 becomes "10.0".
			sEntity.setM_sum_intege(m_intege3 + "");
			// delEnd strips the trailing comma left by the loop above. For example, "2,1," becomes
			// "2,1".
			sEntity.setM_num(delEnd(count));
			sEntity.setM_intege(delEnd(m_intege));
			sEntity.setM_new(delEnd(m_new));
			sEntity.setM_cart_id(delEnd(m_cart_id));
			sEntity.setM_price_end(delEnd(m_price_end));
			sEntity.setM_book_id(delEnd(m_book_id));
			sEntity.setM_address(delEnd(m_address));
			sEntity.setM_public_id(delEnd(m_public_id));
			sList.add(sEntity);
		}
		JSONArray jsonArray = new JSONArray();
		 try {
		 list_id = new String[sList.size()];
		 for (int j = 0; j < sList.size(); j++) {
		 JSONObject jsonObject = new JSONObject();
		 jsonObject.put("m_mode", sList.get(j).getM_mode());
		 jsonObject.put("m_new", sList.get(j).getM_new());
		 jsonObject.put("m_price_end", sList.get(j).getM_price_end());
		 jsonObject.put("m_publicer", sList.get(j).getM_publicer());
		 jsonObject.put("m_postage", sList.get(j).getM_postage());
		 jsonObject.put("m_book_id", sList.get(j).getM_book_id());
		 jsonObject.put("m_sum_intege", sList.get(j).getM_sum_intege());
		 jsonObject.put("m_num", sList.get(j).getM_num());
		 jsonObject.put("m_address_id", sList.get(j).getM_address_id());
		 jsonObject.put("m_sum_money", sList.get(j).getM_sum_money());
		 jsonObject.put("m_publicer_address", sList.get(j).getM_address());
		 jsonObject.put("m_public_id", sList.get(j).getM_public_id());
		 // An empty free-integral value is sent as "0", so the key is always present.
		 if(StringUtil.isEmpty(sList.get(j).getM_free())) {
			 jsonObject.put("m_free", "0");
		 } else {
			 jsonObject.put("m_free", sList.get(j).getM_free());
		 }
		 jsonObject.put("m_intege", sList.get(j).getM_intege());
		 jsonArray.put(jsonObject);
		 list_id[j] = sList.get(j).getM_cart_id();
		 }
		 // sb is rebuilt on every call. Each group's cart id string is already comma-joined, so
		 // the result is one flat list such as "4,5,9". this.m_cart_id ends up holding the last
		 // group's ids.
		 sb = new StringBuffer();
				 for (int i = 0; i < list_id.length; i++) {
				 this.m_cart_id = list_id[i];
				 if (i == 0) {
				 sb.append(list_id[i]);
				 } else {
				 sb.append("," + list_id[i]);
				 }
		 }
		 } catch (JSONException e) {
		 Log.i("---jsonObject>>", "异常了");
		 e.printStackTrace();
		 }
		// On a JSONException the array still holds the groups added before the failure, and that
		// partial text is returned.
		s = jsonArray + "";
		return s;
	}

	/**
	 * 清除逗号
	 *
	 * @param s
	 * @return
	 */
	private String delEnd(StringBuffer s) {
		// A buffer of one character or less returns an empty string. This covers an empty group
		// and a lone ",".
		String content = s.toString();
		if (content.length() > 1) {
			content = content.substring(0, content.length() - 1);
		} else {
			content = "";
		}

		return content;
	}

	/**
	 * 选择支付方式
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The three radio images are looked up on every click, so the selected mark can be
			// moved whichever row is tapped.
			View view = menuWindow.getMenuView();
			ImageView igv_balance = (ImageView) view.findViewById(R.id.recharge_igv_balance);
			ImageView igv_weixin = (ImageView) view.findViewById(R.id.recharge_igv_weixin);
			ImageView igv_zfb = (ImageView) view.findViewById(R.id.recharge_igv_zfb);
			switch (v.getId()) {
				case R.id.back://返回
					menuWindow.dismiss();
					break;
				case R.id.bt_payment://支付
					// book_integrals equals free_integrationTotal, and need_money is price plus
					// freight. For example, 20.5 + 6 needs 26.5.
					book_integrals = Integer.parseInt(String.valueOf(free_integrationTotal));
					need_money = Float.parseFloat(String.valueOf(m_price + freightTotal));
					if(paymentType == 1) {//余额
						// The balance path compares money only. When the balance covers the
						// amount, the sheet is swapped for the SMS code popup, and payment
						// continues from itemsOnClick1.
						if(need_money <= now_money) {
							menuWindow.dismiss();
							picPopupWindow.showAtLocation((View) findViewById(R.id.withdraw2),
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						} else {
							ToastText.ShowToastwithImage(SettlementListActivity.this, "余额不足，请换其它支付方式!");
						}
					}
					if(paymentType == 2) {//微信
						// The WeChat and Alipay paths refuse when the order's integral total
						// exceeds the wallet's integrals. Otherwise they hand the order id, the
						// amount, the token, the integral and sb to ThirdPartyPayment.
						if(book_integrals > integs) {
							ToastText.ShowToastwithImage(SettlementListActivity.this, "积分不足，赶紧去赚积分吧！");
						} else {
							thirdPartyPayment.networking(order_id, "1", String.valueOf(m_price + freightTotal)
									, sp.getString("m_token", ""), String.valueOf(free_integrationTotal), sb.toString());
						}
					}
					if(paymentType == 3) {//支付宝
						if(book_integrals > integs) {
							ToastText.ShowToastwithImage(SettlementListActivity.this, "积分不足，赶紧去赚积分吧！");
						} else {
							thirdPartyPayment.networking2(order_id, "1", String.valueOf(m_price + freightTotal)
									, sp.getString("m_token", ""), String.valueOf(free_integrationTotal), sb.toString());
						}
					}

					break;
				case R.id.recharge_ll_balance://余额
					// Each row sets paymentType and marks only its own image as selected, so
					// exactly one method shows as chosen.
					paymentType = 1;
					igv_balance.setImageResource(R.mipmap.pic_radiob_s);
					igv_weixin.setImageResource(R.mipmap.pic_radiob);
					igv_zfb.setImageResource(R.mipmap.pic_radiob);
					break;
				case R.id.recharge_ll_weixin://微信
					paymentType = 2;
					igv_balance.setImageResource(R.mipmap.pic_radiob);
					igv_weixin.setImageResource(R.mipmap.pic_radiob_s);
					igv_zfb.setImageResource(R.mipmap.pic_radiob);
					break;
				case R.id.recharge_ll_zfb://支付宝
					paymentType = 3;
					igv_balance.setImageResource(R.mipmap.pic_radiob);
					igv_weixin.setImageResource(R.mipmap.pic_radiob);
					igv_zfb.setImageResource(R.mipmap.pic_radiob_s);
					break;
				default:
					break;
			}
		}
	};
	TimeCount1 time;
	private String t_code;
	private String m_tel;
	private OnClickListener itemsOnClick1 = new OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
				// The back arrow on the code popup closes it and reopens the still-existing
				// payment sheet, so the chosen method is kept.
				case R.id.withdraw_verify_igv_back:
					picPopupWindow.dismiss();
					menuWindow.showAtLocation((View) findViewById(R.id.fra1_ll_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					// 返回上一步
					break;
				case R.id.withdraw_verify_tv_get_number:
					// A stored phone of "未填写" means no phone is bound. The dialog offers to open
					// the binding screen instead of sending a code.
					if ("未填写".equals(sp.getString("m_tel", ""))) {
						iphoneDialogBuilder idb = new iphoneDialogBuilder(
								SettlementListActivity.this);
						idb.setTitle("温馨提示");
						idb.setMessage("支付需要手机验证，尚未绑定手机号");
						idb.setNegativeButton("去绑定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										Intent intent = new Intent(
												SettlementListActivity.this,
												ThirdPartyBinding.class);
										intent.putExtra("tel", "tel");
										startActivity(intent);
									}
								});
						idb.setPositiveButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
														int which) {

									}
								});
						idb.show();
					} else {
						time.start();// 开始计时
						// The handler is assigned before getSms registers the receiver, because
						// the receiver posts to it as soon as a matching SMS arrives. The handler
						// copies strContent into the code box.
						handler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								picPopupWindow.edittext().setText(strContent);
							}
						};
						getSms();
						networking6();
					}
					break;

				case R.id.withdraw_verify_tv_sure:

					// Both the popup's data and sure_i must show input before the code is accepted
					// and the balance payment request is sent.
					if (StringUtil.isEmpty(picPopupWindow.GetData())) {
						ToastText.ShowToastwithImage(
								SettlementListActivity.this, "请输入验证码");
					} else {
						if (sure_i == 0) {
							ToastText.ShowToastwithImage(
									SettlementListActivity.this, "请输入验证码");
						} else {
							// verifyStep is set to 1 when the code is submitted. In this class it
							// is only ever assigned.
							verifyStep = 1;
							t_code = picPopupWindow.edittext().getText()
									.toString();
							networking3();
						}
					}
					break;
				default:
					break;
			}

		}

	};


	/**** 验证码 *****/
	class TimeCount1 extends CountDownTimer {
		/**
		 * @param millisInFuture    The number of millis in the future from the call to
		 *                          {@link #start()} until the countdown is done and
		 *                          {@link #onFinish()} is called.
		 * @param countDownInterval The interval along the way to receive
		 *                          {@link #onTick(long)} callbacks.
		 */

		public TimeCount1(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			/***** 更改倒计时的UI和变量 *****/
			picPopupWindow.get_number_tv().setText("点击获取验证码");
			picPopupWindow.get_number_tv().setClickable(true);
			picPopupWindow.get_number_tv().setBackgroundResource(
					(R.drawable.circularbead_fg2_item_bg_select));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 每个计时间隔触发一次
			picPopupWindow.get_number_tv().setClickable(false);
			picPopupWindow.get_number_tv().setText(
					"重新发送" + millisUntilFinished / 1000 + "s");
			picPopupWindow.get_number_tv().setBackgroundResource(
					(R.drawable.circularbead_gray_bg));
		}
	}

	/**
	 * Requests an SMS code for the stored phone. m_ispay is "1", and the device id is the
	 * encrypted registration id read in onCreate.
	 */
	private void networking6() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_phone", sp.getString("m_tel", "")));
		pList.add(new BasicNameValuePair("m_device_id", BookEncryption
				.RegistrationEncryption(registration_id)));
		pList.add(new BasicNameValuePair("m_ispay", "1"));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.DYNAMICPATH2);
		taskid7 = launchRequest(request, SettlementListActivity.this);
	}

	private String registration_id;
	private String strContent = "";
	private Handler handler;
	/**
	 * Matches exactly four digits with no digit on either side. "code 1234 ok" yields "1234",
	 * while "12345" yields nothing.
	 */
	private String patternCoder = "(?<!\\d)\\d{4}(?!\\d)";
	private int sure_i = 0;
	private int verifyStep = 0;

	private void getSms() {
		filter2 = new IntentFilter();
		filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
		// The receiver is registered at the highest priority for incoming SMS broadcasts, via the
		// inherited registerSmsCodeReceiver. Each tap on the code button creates and registers a
		// new receiver.
		filter2.setPriority(Integer.MAX_VALUE);
		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.d("logo", "aaaaaaaa========");
				Object[] objs = (Object[]) intent.getExtras().get("pdus");
				for (Object obj : objs) {
					byte[] pdu = (byte[]) obj;
					SmsMessage sms = SmsMessage.createFromPdu(pdu);
					String message = sms.getMessageBody();
					Log.d("logo", "message========" + (message == null ? 0 : message.length()));
					String from = sms.getOriginatingAddress();
					Log.d("logo", "from========" + from);
					// Only messages with a sender address are scanned. The first four-digit code
					// found replaces strContent and triggers the handler to fill the box.
					if (!TextUtils.isEmpty(from)) {
						String code = patternCode(message);
						if (!TextUtils.isEmpty(code)) {
							strContent = code;
							handler.sendEmptyMessage(1);
						}
					}
				}
			}
		};
		registerSmsCodeReceiver(smsReceiver, filter2);
	}

	// 匹配验证码
	private String patternCode(String patternContent) {
		// Returns null for empty text or when no code is found. The caller treats null as "no
		// code" through TextUtils.isEmpty.
		String patternCode = null;
		if (!TextUtils.isEmpty(patternContent)) {
			Pattern p = Pattern.compile(patternCoder);
			Matcher matcher = p.matcher(patternContent);
			if (matcher.find())
				patternCode = matcher.group();
		}
		return patternCode;
	}

}
