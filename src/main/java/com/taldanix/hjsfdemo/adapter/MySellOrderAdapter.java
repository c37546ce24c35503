/*
 * Binds one row per sold order: the buyer's avatar and nickname, a status label with a matching
 * action bar, the trade mode, book count, total, and a nested list of the order's books. Every
 * clickable view in the row shares one listener and carries the row position as its tag. The
 * listener reads that tag into index and looks the order up in the list field, which each bind
 * refreshes from getList(). Taps open order details, a chat with the buyer, logistics, shipping,
 * evaluation or confirmation screens, several of them for a result. setdata writes text into the
 * delivery dialog built in the constructor.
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
import com.taldanix.hjsfdemo.activity.LogisticsInformationActivity;
import com.taldanix.hjsfdemo.activity.OrderSellDetailsActivity;
import com.taldanix.hjsfdemo.activity.PublicPopupsActivity;
import com.taldanix.hjsfdemo.activity.PublicPopupsSendActivity;
import com.taldanix.hjsfdemo.activity.TheSunEvaluationActivity;
import com.taldanix.hjsfdemo.dialog.DeliveryDialog;
import com.taldanix.hjsfdemo.easeui.ChatActivity;
import com.taldanix.hjsfdemo.entity.OrdersEntity;
import com.taldanix.hjsfdemo.path.IntentNameList;
import com.taldanix.hjsfdemo.publicclass.PublicOrders2Activity;

import java.util.List;

public class MySellOrderAdapter extends BaseAdapter<OrdersEntity> {

	/**
	 * Refreshed from getList() on each bind; the click listener and the nested item listener look
	 * orders up in it by position.
	 */
	private List<OrdersEntity> list;
	/**
	 * Position of the last clicked view, read from its tag; shared by all rows and overwritten on
	 * every click.
	 */
	private int index;
	private Activity activity;
	private TextView editText1;
	/**
	 * Built once per adapter; setdata writes into its text field.
	 */
	private DeliveryDialog dialog;
	public static int MARK3=3;
	/**
	 * Holds only the inner adapter made by the latest bind; each row's ListView keeps its own
	 * through setAdapter.
	 */
	private MyOrderItemAdapter orderItemAdapter;

	public MySellOrderAdapter(Activity activity) {
		super(activity);
		this.activity=activity;
		dialog=new DeliveryDialog(activity,0);
	}

	@Override
	public int getContentView() {
		return R.layout.item_mysellorder;
	}

	@Override
	public void onInitView(View convertView, int position) {
		// Re-read here so the listeners, which resolve orders by tag position, use the same list
		// the row was bound from.
		list=getList();

		//这两个按钮默认隐藏
		TextView tv_20 = get(convertView, R.id.order_tv_pjsd_2);
		// Hidden on every bind so a recycled row shows them only for the two completed statuses
		// handled below.
		tv_20.setVisibility(View.GONE);
		TextView tv_21 = get(convertView, R.id.order_tv_scdd_2);
		tv_21.setVisibility(View.GONE);
		//头像
		if (list.get(position).getUserEntity() != null && StringUtil.isNotEmpty(list.get(position).getUserEntity().getM_pic())){
			ImageView iv_head = get(convertView, R.id.myorder_civ_head);
			Glide.with(activity).load(list.get(position).getUserEntity().getM_pic()).into(iv_head);
		} else {
			// A null model still starts a Glide request on the view, which replaces any earlier
			// request so a recycled row does not keep the previous avatar.
			Glide.with(activity).load((String) null).into((ImageView) get(convertView, R.id.myorder_civ_head));
		}
		//用户名
		if (list.get(position).getUserEntity() != null && StringUtil.isNotEmpty(list.get(position).getUserEntity().getM_nickname())){
			TextView title = get(convertView, R.id.myorder_tv_name);
			title.setText(list.get(position).getUserEntity().getM_nickname());
		} else {
			((TextView) get(convertView, R.id.myorder_tv_name)).setText("");
		}
		// With an empty status this whole block is skipped, and the label and action bars keep
		// whatever the recycled row last showed.
		if (StringUtil.isNotEmpty(list.get(position).getM_status())){
			TextView title = get(convertView, R.id.myorder_tv_status);
			LinearLayout ll_choose1 = get(convertView, R.id.myorder_ll_jyqx);
			LinearLayout ll_choose2 = get(convertView, R.id.myorder_ll_jycg);
			LinearLayout ll_choose3 = get(convertView, R.id.myorder_ll_sjz);
			LinearLayout ll_choose4 = get(convertView, R.id.myorder_ll_dpj);
			LinearLayout ll_choose5 = get(convertView, R.id.myorder_ll_yxd);
			LinearLayout ll_choose6 = get(convertView, R.id.myorder_ll_yxd2);
			// All six action bars are hidden before one is chosen, so a recycled row never keeps a
			// bar from its previous order. If the status matches none of the checks below, every
			// bar stays hidden and the status text stays empty.
			ll_choose1.setVisibility(View.GONE);
			ll_choose2.setVisibility(View.GONE);
			ll_choose3.setVisibility(View.GONE);
			ll_choose4.setVisibility(View.GONE);
			ll_choose5.setVisibility(View.GONE);
			ll_choose6.setVisibility(View.GONE);
			title.setText("");
			// The checks are separate ifs, not else-if; each compares the whole status string, so
			// at most one matches an order, though several statuses share the bar ll_choose5.
			if ("已取消".equals(list.get(position).getM_status())){
				ll_choose1.setVisibility(View.VISIBLE);
				title.setText("已取消");
				title.setTextColor(getColor(R.color.greyss));
			}
			if ("已发货".equals(list.get(position).getM_status())) {
				ll_choose2.setVisibility(View.VISIBLE);
				title.setText("已发货");
				title.setTextColor(getColor(R.color.main_color_tone));
			}
			// The stored status carries a trailing digit that the shown label drops; the completed
			// and pending variants below do the same.
			if ("待发货2".equals(list.get(position).getM_status())){
				ll_choose3.setVisibility(View.VISIBLE);
				title.setText("待发货");
				title.setTextColor(getColor(R.color.main_color_tone));
			}
			if ("已完成1".equals(list.get(position).getM_status())){
				ll_choose5.setVisibility(View.VISIBLE);
				title.setText("已完成");
				title.setTextColor(getColor(R.color.main_color_tone));
			}
			if ("已完成2".equals(list.get(position).getM_status())){
				ll_choose5.setVisibility(View.VISIBLE);
				//已完成订单显示这两个按钮
				tv_20.setVisibility(View.VISIBLE);
				tv_21.setVisibility(View.VISIBLE);
				title.setText("已完成");
				title.setTextColor(getColor(R.color.main_color_tone));
			}
			if ("已完成".equals(list.get(position).getM_status())){
				ll_choose5.setVisibility(View.VISIBLE);
				//已完成订单显示这两个按钮
				tv_20.setVisibility(View.VISIBLE);
				tv_21.setVisibility(View.VISIBLE);
				title.setText("已完成");
				title.setTextColor(getColor(R.color.main_color_tone));
			}
			// This pending variant shows a bar only when the trade mode also matches; with any
			// other mode every bar stays hidden and the label stays empty.
			if ("待发货1".equals(list.get(position).getM_status())&&"邮寄".equals(list.get(position).getM_mode())){
				ll_choose5.setVisibility(View.VISIBLE);
				title.setText("待发货");
				title.setTextColor(getColor(R.color.main_color_tone));
			}
			if ("确认交易".equals(list.get(position).getM_status())){
				ll_choose5.setVisibility(View.VISIBLE);
				title.setText("确认交易");
				title.setTextColor(getColor(R.color.main_color_tone));
			}
			// The plain pending status likewise needs the mode literal checked here; only this
			// case shows ll_choose6.
			if ("待发货".equals(list.get(position).getM_status())&&"当面交易".equals(list.get(position).getM_mode())){
				ll_choose6.setVisibility(View.VISIBLE);
				title.setText("待发货");
				title.setTextColor(getColor(R.color.main_color_tone));
			}
		}
		//交易方式
		if (StringUtil.isNotEmpty(list.get(position).getM_mode())) {
			TextView title = get(convertView, R.id.myorder_tv_theway);
			title.setText(list.get(position).getM_mode());
		}
		if (StringUtil.isNotEmpty(list.get(position).getM_sum())) {
			TextView title = get(convertView, R.id.myorder_tv_sun);
			// For example, a sum of "3" shows as 共3本书.
			title.setText("共" + list.get(position).getM_sum() + "本书");
		}
		if (StringUtil.isNotEmpty(list.get(position).getM_sum_price())) {
			TextView title = get(convertView, R.id.myorder_tv_total);
			// Only the price is checked; integral and postage are appended as they are. For
			// example, price 12.5, integral 30 and postage 5 give ¥12.5元+30积分（含运费¥5元).
			title.setText("¥" + list.get(position).getM_sum_price() + "元"+"+"+list.get(position).getM_sum_intege()+"积分（含运费¥"+list.get(position).getM_postage()+"元"+")");
		}

		ListView iv_data = get(convertView,R.id.item_myorder_lv_data);
		if (list.get(position).getoList()!=null){
			// A fresh inner adapter is made on each bind, so the nested list always shows this
			// row's books. When the book list is null, the inner list is emptied.
			orderItemAdapter  = new MyOrderItemAdapter(activity);
			iv_data.setAdapter(orderItemAdapter);
			orderItemAdapter.addWithClear(list.get(position).getoList());
		} else {
			iv_data.setAdapter(null);
		}
		LinearLayout selldetail= get(convertView, R.id.ll_item_order_detail);
		// The detail area uses the shared listener too; its tag is the position used to find the
		// order on click.
		selldetail.setOnClickListener(onClickListener);
		selldetail.setTag(position);

		// These buttons sit in the different action bars; each gets the listener and position
		// whichever bar is visible.
		TextView tv_1 = get(convertView, R.id.order_tv_lxmj_11);
		TextView tv_2 = get(convertView, R.id.order_tv_lxmj_2);
		TextView tv_3 = get(convertView, R.id.order_tv_ckwl_1);
		TextView tv_4 = get(convertView, R.id.order_tv_fh_1);
		TextView tv_5 = get(convertView, R.id.order_tv_ckwl_2);
		TextView tv_6 = get(convertView, R.id.order_tv_lxmj7);
		TextView tv_7 = get(convertView, R.id.order_tv_scdd1);
		TextView tv_8 = get(convertView, R.id.order_tv_lxmj8);
		TextView tv_9 = get(convertView, R.id.order_tv_qrjy3);
		TextView tv_10 = get(convertView, R.id.order_tv_lxmj9);
		tv_1.setOnClickListener(onClickListener);
		tv_2.setOnClickListener(onClickListener);
		tv_3.setOnClickListener(onClickListener);
		tv_4.setOnClickListener(onClickListener);
		tv_5.setOnClickListener(onClickListener);
		tv_6.setOnClickListener(onClickListener);
		tv_7.setOnClickListener(onClickListener);
		tv_8.setOnClickListener(onClickListener);
		tv_9.setOnClickListener(onClickListener);
		tv_10.setOnClickListener(onClickListener);
		tv_20.setOnClickListener(onClickListener);
		tv_21.setOnClickListener(onClickListener);

		tv_1.setTag(position);
		tv_2.setTag(position);
		tv_3.setTag(position);
		tv_4.setTag(position);
		tv_5.setTag(position);
		tv_6.setTag(position);
		tv_7.setTag(position);
		tv_8.setTag(position);
		tv_9.setTag(position);
		tv_10.setTag(position);
		tv_20.setTag(position);
		tv_21.setTag(position);
		iv_data.setTag(position);
		// A new listener per bind captures this row's position, so itemPosition is ignored and the
		// order id is passed straight from the getter.
		iv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adView, View itemView, int itemPosition, long id) {
				//点击订单内的任意书籍，打开整个订单的详情
				Intent intent = new Intent(activity, OrderSellDetailsActivity.class);
				intent.putExtra("m_order_id", list.get(position).getM_id());
				activity.startActivity(intent);
			}
		});
	}

	//获取点击事件
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Every view given this listener was tagged with an int position during binding, so
			// the unboxing cast holds.
			index = (int) v.getTag();
			// Only constructed; the reference is dropped, so any effect comes from its
			// constructor.
			new PublicOrders2Activity(activity);
			Intent intent;
			switch (v.getId()){
				case R.id.ll_item_order_detail:
					intent = new Intent(activity, OrderSellDetailsActivity.class);
					// Appending an empty string makes the id a String extra, unlike the nested
					// item click.
					intent.putExtra("m_order_id", list.get(index).getM_id()+"");
					activity.startActivity(intent);
					break;
				//联系买家
				case R.id.order_tv_lxmj_11:
					// Each contact button opens a chat keyed by the buyer id, adding nickname and
					// picture only when a user entity exists.
					intent = new Intent(activity, ChatActivity.class);
					intent.putExtra("userId",list.get(index).getM_buyer());
					// The user entity for this order is read only when it is present, as when binding.
					if (list.get(index).getUserEntity() != null) {
						intent.putExtra("m_nickname",list.get(index).getUserEntity().getM_nickname());
						intent.putExtra("m_pic",list.get(index).getUserEntity().getM_pic());
					}
					activity.startActivity(intent);
					break;
				//联系买家
				case R.id.order_tv_lxmj_2:
					intent = new Intent(activity, ChatActivity.class);
					intent.putExtra("userId",list.get(index).getM_buyer());
					if (list.get(index).getUserEntity() != null) {
						intent.putExtra("m_nickname",list.get(index).getUserEntity().getM_nickname());
						intent.putExtra("m_pic",list.get(index).getUserEntity().getM_pic());
					}
					activity.startActivity(intent);
					break;
				//查看物流
				case R.id.order_tv_ckwl_1:
					intent = new Intent(activity, LogisticsInformationActivity.class);
					intent.putExtra("order_id", list.get(index).getM_id());
					activity.startActivity(intent);
					break;
				//发货
				case R.id.order_tv_fh_1:
					// Started with request code IntentNameList.MOTOOCO, so the host activity's
					// onActivityResult receives the outcome; this path sends type 1.
					intent = new Intent(activity, PublicPopupsSendActivity.class);
					intent.putExtra("order_id1",list.get(index).getM_id());
					intent.putExtra("type","1");
					activity.startActivityForResult(intent, IntentNameList.MOTOOCO);
					break;
				//查看物流
				case R.id.order_tv_ckwl_2:
					intent = new Intent(activity, LogisticsInformationActivity.class);
					intent.putExtra("order_id", list.get(index).getM_id());
					activity.startActivity(intent);
					break;
				//联系买家
				case R.id.order_tv_lxmj7:
					intent = new Intent(activity, ChatActivity.class);
					intent.putExtra("userId",list.get(index).getM_buyer());
					if (list.get(index).getUserEntity() != null) {
						intent.putExtra("m_nickname",list.get(index).getUserEntity().getM_nickname());
						intent.putExtra("m_pic",list.get(index).getUserEntity().getM_pic());
					}
					activity.startActivity(intent);
					break;
				//联系买家
				case R.id.order_tv_lxmj8:
					intent = new Intent(activity, ChatActivity.class);
					intent.putExtra("userId",list.get(index).getM_buyer());
					if (list.get(index).getUserEntity() != null) {
						intent.putExtra("m_nickname",list.get(index).getUserEntity().getM_nickname());
						intent.putExtra("m_pic",list.get(index).getUserEntity().getM_pic());
					}
					activity.startActivity(intent);
					break;
				//联系买家
				case R.id.order_tv_lxmj9:
					intent = new Intent(activity, ChatActivity.class);
					intent.putExtra("userId",list.get(index).getM_buyer());
					if (list.get(index).getUserEntity() != null) {
						intent.putExtra("m_nickname",list.get(index).getUserEntity().getM_nickname());
						intent.putExtra("m_pic",list.get(index).getUserEntity().getM_pic());
					}
					activity.startActivity(intent);
					break;
				//评价晒单
				case R.id.order_tv_pjsd_2:
					intent = new Intent(activity, TheSunEvaluationActivity.class);
					intent.putExtra("order_id", list.get(index).getM_id());
					intent.putExtra("m_type", "2");
					activity.startActivityForResult(intent, IntentNameList.MOTOOCO);
					break;
				// Sends the same screen and extras as order_tv_scdd1 below.
				case R.id.order_tv_scdd_2:
					intent = new Intent(activity, PublicPopupsActivity.class);
					intent.putExtra("order_id1",list.get(index).getM_id());
					intent.putExtra("type","2");
					activity.startActivityForResult(intent, IntentNameList.MOTOOCO);
					break;
				//确认交易
				case R.id.order_tv_qrjy3:
					// Sends face=sell instead of a type extra to the same popup screen.
					intent = new Intent(activity, PublicPopupsActivity.class);
					intent.putExtra("order_id1",list.get(index).getM_id());
					intent.putExtra("face","sell");
					activity.startActivityForResult(intent, IntentNameList.MOTOOCO);
					break;
				case R.id.order_tv_scdd1:
					intent = new Intent(activity, PublicPopupsActivity.class);
					intent.putExtra("order_id1",list.get(index).getM_id());
					intent.putExtra("type","2");
					activity.startActivityForResult(intent, IntentNameList.MOTOOCO);
					break;
			}
		}
	};

	public void setdata(String contemt){
		// Read from the dialog on each call; ""+contemt turns a null argument into the text
		// "null".
		editText1=dialog.getEditText1();
		editText1.setText(""+contemt);
	}
}
