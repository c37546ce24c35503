/*
 * Turns each order in the adapter's list into an item_myorder row and sends taps on that row's
 * buttons to other screens. onInitView first points the shared list field at getList(). It then
 * fills the seller header and the summary texts, hides every status panel and shows the one that
 * matches the order's status string. Every clickable view gets the row position as its tag and the
 * same onClickListener. On a tap, that tag is read back into index, and the view id picks the
 * activity to start and the extras it receives. Most actions use startActivityForResult with
 * IntentNameList.MOTOOCO, so the host activity gets a result back.
 */
package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.activity.BookEvaluationActivity;
import com.taldanix.hjsfdemo.activity.CancalFaceOrderActivity;
import com.taldanix.hjsfdemo.activity.CancalOrderActivity;
import com.taldanix.hjsfdemo.activity.LogisticsInformationActivity;
import com.taldanix.hjsfdemo.activity.OrderDetailsActivity;
import com.taldanix.hjsfdemo.activity.PublicPopupsActivity;
import com.taldanix.hjsfdemo.activity.PublicPopupsPayActivity;
import com.taldanix.hjsfdemo.activity.TheSunEvaluationActivity;
import com.taldanix.hjsfdemo.easeui.ChatActivity;
import com.taldanix.hjsfdemo.entity.OrdersEntity;
import com.taldanix.hjsfdemo.path.IntentNameList;
import com.taldanix.hjsfdemo.publicclass.PublicOrders1Activity;

import java.util.List;

/**
 * getContentView and onInitView override BaseAdapter; OrdersEntity is the element type of the list
 * they render.
 */
public class MyOrderAdapter extends BaseAdapter<OrdersEntity>{

	private OrdersEntity ordersEntity;
	private Activity activity;
	private MyOrderItemAdapter orderItemAdapter;

	/**
	 * Position of the row whose button was last tapped, read from the view tag. It is shared by
	 * all rows and only meaningful inside onClick.
	 */
	private int index;
	/**
	 * Reset to null at the start of every tap and rebuilt by the matching case, so no extras carry
	 * over from an earlier tap.
	 */
	Intent intent;
	/**
	 * Same reference that getList() returns, stored during onInitView. The click listener indexes
	 * into it, so taps rely on at least one bind having set it.
	 */
	private List<OrdersEntity> list;
	public MyOrderAdapter(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * A single listener serves every button of every row; the row is told apart only by the view's
	 * tag, and the action only by its id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			intent = null;
			// onInitView stores position as a boxed Integer in setTag, which this cast and
			// unboxing expect.
			index = (Integer) v.getTag();
			 ordersActivity = new PublicOrders1Activity(activity);
			// Several ids lead to the same screen with the same extras: every contact-seller id
			// opens ChatActivity, and order_tv_sand_5 and order_tv_qrsh_1 both confirm receipt.
			switch (v.getId()) {
				case R.id.order_tv_pjsd_1:
					//待评价
					intent = new Intent(activity,TheSunEvaluationActivity.class);
					intent.putExtra("order_id", list.get(index).getM_id());
					intent.putExtra("m_type", "1");
					// Started for a result, so the host activity's onActivityResult receives
					// MOTOOCO after the evaluation screen closes.
					activity.startActivityForResult(intent, IntentNameList.MOTOOCO);
					break;
				case R.id.order_tv_qxdd_2:
					//取消订单(见面)
					intent = new Intent(activity,CancalFaceOrderActivity.class);
					intent.putExtra("m_order_id",list.get(index).getM_id());
					activity.startActivityForResult(intent, IntentNameList.MOTOOCO);
					break;
				case R.id.order_tv_tspj_3:
					//图书评价
					intent = new Intent(activity,BookEvaluationActivity.class);
					intent.putExtra("order_id", list.get(index).getM_id());
					activity.startActivityForResult(intent,IntentNameList.MOTOOCO);
					break;
				case R.id.order_tv_lookwl_4:
					//查看物流
					intent = new Intent(activity,LogisticsInformationActivity.class);
					intent.putExtra("order_id", list.get(index).getM_id());
					intent.putExtra("Logistics","1");
					// Plain startActivity, so no result comes back to the host for the logistics
					// view.
					activity.startActivity(intent);
					break;
				case R.id.order_tv_sand_5:
					//确认收货
					intent = new Intent(activity,PublicPopupsActivity.class);
					// PublicPopupsActivity is shared by confirm-receipt, delete and
					// order_tv_cancel_23. The extras tell them apart: "confirm"="confirm" here,
					// and "type"="2" for the other two.
					intent.putExtra("order_id1",list.get(index).getM_id());
					intent.putExtra("confirm", "confirm");
					activity.startActivityForResult(intent, IntentNameList.MOTOOCO);
					break;
				case R.id.order_tv_del_6:
					//删除订单
					intent = new Intent(activity, PublicPopupsActivity.class);
					intent.putExtra("order_id1",list.get(index).getM_id());
					intent.putExtra("type", "2");
					activity.startActivityForResult(intent, IntentNameList.MOTOOCO);
					break;
				case R.id.order_tv_lxmj_7:
					//联系卖家
					intent = new Intent(activity,ChatActivity.class);
					// The chat partner id is the order's m_publicer, not the buyer.
					intent.putExtra("userId",list.get(index).getM_publicer());
					// getUserEntity() may be null, as onInitView allows; the nickname and picture
					// are then left out.
					if (list.get(index).getUserEntity() != null) {
						intent.putExtra("m_nickname",list.get(index).getUserEntity().getM_nickname());
						intent.putExtra("m_pic",list.get(index).getUserEntity().getM_pic());
					}
					activity.startActivity(intent);
					break;
				case R.id.order_tv_cancel_7:
					//取消订单
					intent = new Intent(activity,CancalOrderActivity.class);
					// Uses CancalOrderActivity with key "m_order_id", whereas order_tv_qxdd_2
					// opens CancalFaceOrderActivity with the same key.
					intent.putExtra("m_order_id",list.get(index).getM_id());
					activity.startActivityForResult(intent, IntentNameList.MOTOOCO);
					break;
				case R.id.order_tv_lxmj_1:
					//联系卖家
					intent = new Intent(activity,ChatActivity.class);
					intent.putExtra("userId",list.get(index).getM_publicer());
					intent.putExtra("m_nickname",list.get(index).getUserEntity().getM_nickname());
					intent.putExtra("m_pic",list.get(index).getUserEntity().getM_pic());
					activity.startActivity(intent);
					break;
				case R.id.order_tv_lxmj_3:
					//联系卖家
					intent = new Intent(activity,ChatActivity.class);
					intent.putExtra("userId",list.get(index).getM_publicer());
					intent.putExtra("m_nickname",list.get(index).getUserEntity().getM_nickname());
					intent.putExtra("m_pic",list.get(index).getUserEntity().getM_pic());
					activity.startActivity(intent);
					break;
				case R.id.order_tv_lxmj_4:
					//联系卖家
					intent = new Intent(activity,ChatActivity.class);
					intent.putExtra("userId",list.get(index).getM_publicer());
					intent.putExtra("m_nickname",list.get(index).getUserEntity().getM_nickname());
					intent.putExtra("m_pic",list.get(index).getUserEntity().getM_pic());
					activity.startActivity(intent);
					break;
				case R.id.order_tv_lxmj_5:
					//联系卖家
					intent = new Intent(activity,ChatActivity.class);
					intent.putExtra("userId",list.get(index).getM_publicer());
					intent.putExtra("m_nickname",list.get(index).getUserEntity().getM_nickname());
					intent.putExtra("m_pic",list.get(index).getUserEntity().getM_pic());
					activity.startActivity(intent);
					break;
				case R.id.order_tv_lxmj_6:
					//联系卖家
					intent = new Intent(activity,ChatActivity.class);
					intent.putExtra("userId",list.get(index).getM_publicer());
					intent.putExtra("m_nickname",list.get(index).getUserEntity().getM_nickname());
					intent.putExtra("m_pic",list.get(index).getUserEntity().getM_pic());
					activity.startActivity(intent);
					break;
				case R.id.order_tv_qrsh_1:
					//确认收货
					intent = new Intent(activity,PublicPopupsActivity.class);
					intent.putExtra("order_id1", list.get(index).getM_id());
					intent.putExtra("confirm", "confirm");
					activity.startActivityForResult(intent, IntentNameList.MOTOOCO);
					break;
				case R.id.item_order_detail:
					//订单详情
					intent = new Intent(activity,OrderDetailsActivity.class);
					intent.putExtra("m_order_id",list.get(index).getM_id());
					activity.startActivity(intent);
					break;
				case R.id.order_tv_cancel_23:
					//取消订单
					intent = new Intent(activity,PublicPopupsActivity.class);
					intent.putExtra("order_id1", list.get(index).getM_id());
					intent.putExtra("type", "2");
					activity.startActivityForResult(intent, IntentNameList.MOTOOCO);
					break;
				case R.id.order_tv_lxmj_24:
					//联系卖家
					intent = new Intent(activity, ChatActivity.class);
					intent.putExtra("userId",list.get(index).getM_publicer());
					intent.putExtra("m_nickname",list.get(index).getUserEntity().getM_nickname());
					intent.putExtra("m_pic",list.get(index).getUserEntity().getM_pic());
					activity.startActivity(intent);
					break;
				// Payment gets the order total split into book money, postage and points;
				// "from"="1" marks the order list as the origin.
				case R.id.order_tv_pay_25:
					intent = new Intent(activity, PublicPopupsPayActivity.class);
					intent.putExtra("order_id", list.get(index).getM_id());
					//书款 = 总金额 - 运费
					intent.putExtra("book_money", ""+(Float.valueOf(list.get(index).getM_sum_price()).floatValue()-Float.valueOf(list.get(index).getM_postage()).floatValue()));
					intent.putExtra("book_integral", list.get(index).getM_sum_intege());
					intent.putExtra("from","1");//表示我的订单过来的
					intent.putExtra("book_postage", list.get(index).getM_postage());
					intent.putExtra("book_total", list.get(index).getM_sum_price());//总金额
					activity.startActivity(intent);
					break;

				default:
					break;
			}
		}
	};

	private PublicOrders1Activity ordersActivity;

	@Override
	public int getContentView() {
		// Layout inflated for each order row; every view id looked up in onInitView comes from it.
		return R.layout.item_myorder;
	}

	@Override
	public void onInitView(View view, final int position) {
		// Refreshed on every bind, so the click listener always reads the list most recently
		// returned by getList().
		list = getList();
		TextView tv_20 = (TextView) get(view, R.id.order_tv_pjsd_1);//待评价

		TextView tv_21 = (TextView) get(view, R.id.order_tv_qxdd_2);
		TextView tv_22 = (TextView) get(view, R.id.order_tv_lxmj_7);

		TextView tv_23 = (TextView) get(view, R.id.order_tv_cancel_23);//取消订单
		TextView tv_24 = (TextView) get(view, R.id.order_tv_lxmj_24);//联系卖家
		TextView tv_25 = (TextView) get(view, R.id.order_tv_pay_25);//付款

		// Without a user entity or picture URL, the head view is cleared.
		ImageView iv_head = (ImageView) get(view,R.id.myorder_civ_head);
		if (list.get(position).getUserEntity()!=null&&StringUtil.isNotEmpty(list.get(position).getUserEntity().getM_pic())) {
			Glide.with(activity).load(list.get(position).getUserEntity().getM_pic()).into(iv_head);
		} else {
			Glide.with(activity).load((String) null).into(iv_head);
		}

		// With no nickname, the name TextView is not written, so it keeps whatever text it already
		// had.
		if (list.get(position).getUserEntity()!=null&&StringUtil.isNotEmpty(list.get(position).getUserEntity().getM_nickname())) {
			TextView title = (TextView) get(view,R.id.myorder_tv_name);
			title.setText(list.get(position).getUserEntity().getM_nickname());
		}
		// With an empty status, neither the panels nor the status title are touched and they keep
		// their previous state.
		if (StringUtil.isNotEmpty(list.get(position).getM_status())) {
			TextView title = (TextView) get(view,R.id.myorder_tv_status);
			LinearLayout ll_choose1 = (LinearLayout) get(view, R.id.myorder_ll_1);//待收货
			LinearLayout ll_choose2 = (LinearLayout) get(view, R.id.myorder_ll_2);//待收货
			LinearLayout ll_choose3 = (LinearLayout) get(view, R.id.myorder_ll_3);//待评价
			LinearLayout ll_choose4 = (LinearLayout) get(view,R.id.myorder_ll_del1);//已完成和已取消
			LinearLayout ll_choose5 = (LinearLayout) get(view, R.id.myorder_sjz);//待收货、待卖家确认取消
			LinearLayout ll_choose6 = (LinearLayout) get(view, R.id.myorder_ll_qrjy);//待收货
			LinearLayout ll_choose20 = (LinearLayout) get(view, R.id.myorder_dfk_1);//待付款
			// Every panel is hidden first, so only the panel of the matching status ends up
			// visible. With an unknown status, all panels stay hidden.
			ll_choose1.setVisibility(View.GONE);
			ll_choose2.setVisibility(View.GONE);
			ll_choose3.setVisibility(View.GONE);
			ll_choose4.setVisibility(View.GONE);//已完成和已取消
			ll_choose5.setVisibility(View.GONE);
			ll_choose6.setVisibility(View.GONE);//确认交易
			ll_choose20.setVisibility(View.GONE);
			// Reset to visible because only the "已取消" branch hides it; without this reset, a
			// cancelled order's hidden state would stick to the view.
			tv_20.setVisibility(View.VISIBLE);

			// Status values are compared as exact strings. "待收货", "待收货1", "待收货2" and "待收货3" all
			// show the title "待收货", but each shows a different panel.
			if ("待付款".equals(list.get(position).getM_status())) {

				ll_choose20.setVisibility(View.VISIBLE);
				title.setText("待付款");
				title.setTextColor(getColor(R.color.holo_red_light));
			}
			if ("待收货1".equals(list.get(position).getM_status())) {

				ll_choose1.setVisibility(View.VISIBLE);
				title.setText("待收货");
				title.setTextColor(getColor(R.color.main_color_tone));
			}
			if ("待收货2".equals(list.get(position).getM_status())) {

				ll_choose5.setVisibility(View.VISIBLE);
				title.setText("待收货");
				title.setTextColor(getColor(R.color.main_color_tone));
			}
			// Shares ll_choose5 with "待收货2"; only the title text differs.
			if ("待卖家确认取消".equals(list.get(position).getM_status())) {

				ll_choose5.setVisibility(View.VISIBLE);
				title.setText("待卖家确认取消");
				title.setTextColor(getColor(R.color.main_color_tone));
			}
			if ("待收货3".equals(list.get(position).getM_status())) {
				ll_choose2.setVisibility(View.VISIBLE);
				title.setText("待收货");
				title.setTextColor(getColor(R.color.main_color_tone));
			}
			if ("待评价".equals(list.get(position).getM_status())) {
				ll_choose3.setVisibility(View.VISIBLE);//待评价
				title.setText("待评价");
				title.setTextColor(getColor(R.color.main_color_tone));
			}
			if ("待收货".equals(list.get(position).getM_status())) {//确认交易
				ll_choose6.setVisibility(View.VISIBLE);//待收货
				title.setText("待收货");
				title.setTextColor(getColor(R.color.main_color_tone));
			}

			if ("已完成".equals(list.get(position).getM_status())) {//已完成
				ll_choose4.setVisibility(View.VISIBLE);
				title.setText("已完成");
				title.setTextColor(getColor(R.color.main_color_tone));
			}

			// Shares ll_choose4 with "已完成" but also hides tv_20 and uses the grey title colour.
			if ("已取消".equals(list.get(position).getM_status())) {//已取消
				ll_choose4.setVisibility(View.VISIBLE);
				tv_20.setVisibility(View.GONE);
				title.setText("已取消");
				title.setTextColor(getColor(R.color.greyss));
			}
		}

		if (StringUtil.isNotEmpty(list.get(position).getM_mode())) {
			TextView title = (TextView) get(view,R.id.myorder_tv_theway);
			title.setText(list.get(position).getM_mode());
		}

		if (StringUtil.isNotEmpty(list.get(position).getM_sum())) {
			TextView title = (TextView) get(view,R.id.myorder_tv_sun);
			// Example: m_sum "3" is shown as "共3本书".
			title.setText("共"+list.get(position).getM_sum()+"本书");
		}

		if (StringUtil.isNotEmpty(list.get(position).getM_sum_price())) {
			TextView title = (TextView) get(view,R.id.myorder_tv_total);
			// Only the total price is checked. Points and postage are joined as they are, and a
			// null becomes the text "null". Example: price "35.5", points "10", postage "5" give
			// "¥35.5元+10积分（含运费¥5元)".
			title.setText("¥"+list.get(position).getM_sum_price()+"元"+"+"+list.get(position).getM_sum_intege()+"积分（含运费¥"+list.get(position).getM_postage()+"元"+")");
		}

		ListView iv_data = (ListView) get(view, R.id.item_myorder_lv_data);
		// A new item adapter is created for each bind. When oList is null, the inner ListView
		// has its adapter removed.
		if (list.get(position).getoList() != null) {
			orderItemAdapter = new MyOrderItemAdapter(activity);
			iv_data.setAdapter(orderItemAdapter);
			// addWithClear is given the order's item list for the fresh adapter just attached.
			orderItemAdapter.addWithClear(list.get(position).getoList());
		} else {
			iv_data.setAdapter(null);
		}

		LinearLayout order_detail = (LinearLayout) get(view, R.id.item_order_detail);//详情
		TextView tv_3 = (TextView) get(view, R.id.order_tv_tspj_3);
		TextView tv_4 = (TextView) get(view, R.id.order_tv_lookwl_4);
		TextView tv_5 = (TextView) get(view, R.id.order_tv_sand_5);
		TextView tv_6 = (TextView) get(view, R.id.order_tv_del_6);
		TextView tv_7 = (TextView) get(view, R.id.order_tv_cancel_7);
		TextView tv_8 = (TextView) get(view, R.id.order_tv_lxmj_1);

		TextView tv_9 = (TextView) get(view, R.id.order_tv_lxmj_3);//联系卖家

		TextView tv_10 = (TextView) get(view, R.id.order_tv_lxmj_4);//联系卖家
		TextView tv_11 = (TextView) get(view, R.id.order_tv_lxmj_5);//联系卖家

		TextView tv_12 = (TextView) get(view, R.id.order_tv_qrsh_1);//确认收货
		TextView tv_13 = (TextView) get(view, R.id.order_tv_lxmj_6);//联系卖家
		// Each button gets the shared listener; which screen opens depends on the id matched in
		// onClick.
		order_detail.setOnClickListener(onClickListener);
		tv_20.setOnClickListener(onClickListener);
		tv_21.setOnClickListener(onClickListener);
		tv_22.setOnClickListener(onClickListener);

		tv_23.setOnClickListener(onClickListener);
		tv_24.setOnClickListener(onClickListener);
		tv_25.setOnClickListener(onClickListener);

		tv_3.setOnClickListener(onClickListener);
		tv_4.setOnClickListener(onClickListener);
		tv_5.setOnClickListener(onClickListener);
		tv_6.setOnClickListener(onClickListener);
		tv_7.setOnClickListener(onClickListener);
		tv_8.setOnClickListener(onClickListener);

		tv_9.setOnClickListener(onClickListener);
		tv_10.setOnClickListener(onClickListener);
		tv_11.setOnClickListener(onClickListener);
		tv_12.setOnClickListener(onClickListener);
		tv_13.setOnClickListener(onClickListener);

		// The tag is the only link from a tapped view back to its row in list, and index is read
		// from it in onClick.
		order_detail.setTag(position);
		tv_20.setTag(position);
		tv_21.setTag(position);
		tv_22.setTag(position);

		tv_23.setTag(position);
		tv_24.setTag(position);
		tv_25.setTag(position);

		tv_3.setTag(position);
		tv_4.setTag(position);
		tv_5.setTag(position);
		tv_6.setTag(position);
		tv_7.setTag(position);
		tv_8.setTag(position);

		tv_9.setTag(position);
		tv_10.setTag(position);
		tv_11.setTag(position);
		tv_12.setTag(position);
		tv_13.setTag(position);

		// This tag is not read by the item listener below, which uses the captured position
		// instead.
		iv_data.setTag(position);
		// A tap on any inner item ignores position2 and opens the details of the enclosing order,
		// using the final position captured from this bind.
		iv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
				// A local variable that shadows the intent field, so inner-list taps leave the
				// shared field unchanged.
				Intent intent = new Intent(activity,OrderDetailsActivity.class);
				intent.putExtra("m_order_id",list.get(position).getM_id());
				activity.startActivity(intent);
			}
		});
	}
}
