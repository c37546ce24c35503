/*
 * Shows one order's details. The order id and a "back" flag come from the launching Intent, and
 * the token comes from sp. One request fetches the order, and when its reply's task id matches,
 * the order's status string decides which action layouts appear before the address, totals,
 * logistics and comment views are filled. Clicks open chat, logistics, cancel or rating screens,
 * or call PublicOrdersActivity to confirm receipt or delete and then finish with a result. A
 * result code of MOTOOCO3 from a child screen sends the same request again.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landalix.custom.DialogUtils;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.MyOrderDetailItemAdapter;
import com.taldanix.hjsfdemo.easeui.ChatActivity;
import com.taldanix.hjsfdemo.entity.OrdersDetailEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.IntentNameList;
import com.taldanix.hjsfdemo.publicclass.PublicOrdersActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**收货商城订单详情
 */
public class OrderDetailsActivity extends PublicDisplayActivity  implements View.OnClickListener {



	private MyOrderDetailItemAdapter orderDetailItemAdapter;
	private DialogUtils dialogUtils;
	/**
	 * Built empty in initView and replaced by the parsed reply; the click handlers read from it,
	 * so until a reply is parsed they see the blank instance.
	 */
	private OrdersDetailEntity ordersDetailEntity;
	private List<OrdersDetailEntity.OrdersBookEntity> list;
	/**
	 * back decides whether leaving opens MainActivity, m_token is sent with the request, and
	 * m_order_id is both sent and passed to every child screen that needs the order.
	 */
	private String back,m_token,m_order_id;
	private ListView lv_order_details;
	private TextView tv_order_receiver,tv_shop,tv_order_phone,tv_detail_address,tv_transaction_way,tv_logistics_number,
			tv_logistics_name,tv_logistics_status,tv_order_number,tv_order_date,tv_payment_way,tv_order_words,tv_sun
			,tv_total, tv_evaluation,tv_order_status;
	private ImageView iv_shop,iv_order_status

            ;
	private TextView tv_activity_code;
	private RatingBar rb_evaluation;
	private RelativeLayout order_rl__logistics;
	//返回按钮
	private LinearLayout public_ll_fh,ll_qxdd,ll_jycg,ll_dpj,ll_mjyfh,ll_zzddmjfh,ll_sjz,ll_logistics,ll_address,ll_evaluation;
    private TextView order_qrsh1,order_qrjy1,order_pjsd1,order_scdd1,order_scdd2,order_qxdd1,order_qxdd2,order_tspj1,order_lxmj1,order_lxmj2,order_lxmj3,order_lxmj4,order_lxmj5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_order_details);
			// initView must run first, because networking uses dialogUtils, m_token and
			// m_order_id, which are all set there.
			initView();
			networking();
	}




    /**
     * 获取控件
     */
    private void initView(){
		dialogUtils = new DialogUtils(this);
		ordersDetailEntity=new OrdersDetailEntity();
		lv_order_details = (ListView) findViewById(R.id.lv_order_details);
		orderDetailItemAdapter = new MyOrderDetailItemAdapter(this);
		lv_order_details.setAdapter(orderDetailItemAdapter);
		// With no saved token the empty default is used, and the request carries an empty m_token.
		m_token = sp.getString("m_token", "");

		Intent intent=getIntent();
		// getStringExtra gives null when an extra is absent; the null back value is handled by the
		// isNotEmpty checks in onClick and onKeyDown.
		back=intent.getStringExtra("back");
		m_order_id=intent.getStringExtra("m_order_id");
		//返回按钮
		public_ll_fh = (LinearLayout) findViewById(R.id.public_ll_fh);
		public_ll_fh.setOnClickListener(this);
		//用户商品头像
		iv_shop=(ImageView) findViewById(R.id.order_iv_img1);
		//用户昵称
		tv_shop=(TextView) findViewById(R.id.order_tv_shop);
		//交易方式
		tv_transaction_way=(TextView) findViewById(R.id.tv_order_detail_transaction_way) ;
		//物流信息布局
		order_rl__logistics=(RelativeLayout) findViewById(R.id.order_rl_logistics);
		order_rl__logistics.setOnClickListener(this);
		//订单状态图标
		iv_order_status=(ImageView) findViewById(R.id.iv_detail_order_status);
		//订单状态
		tv_order_status=(TextView) findViewById(R.id.tv_order_detail_tv_item_status);
		//收件人
		tv_order_receiver=(TextView) findViewById(R.id.tv_order_detail_receiver);
		//手机号码
		tv_order_phone=(TextView) findViewById(R.id.tv_order_detail_phone);
		//收货地址
		tv_detail_address=(TextView) findViewById(R.id.tv_order_detail_address);
		//物流单号
		tv_logistics_number=(TextView) findViewById(R.id.tv_order_detail_logistics_number);
		//物流公司
		tv_logistics_name=(TextView) findViewById(R.id.tv_order_detail_logistics_name);
		//物流状态
		tv_logistics_status=(TextView) findViewById(R.id.tv_order_detail_logistics_status);
		//订单号
		tv_order_number=(TextView) findViewById(R.id.tv_order_detail_order_number);
		//下单时间
		tv_order_date=(TextView) findViewById(R.id.tv_order_detail_order_date);
		//支付方式
		tv_payment_way=(TextView) findViewById(R.id.tv_order_detail_payment_way);
		//交易成功布局
		ll_jycg=(LinearLayout) findViewById(R.id.ll_order_jycg);
		// initView runs once, from onCreate, so these hidden states are the baseline for the first
		// reply only; a reply after onActivityResult starts from whatever the earlier reply left
		// visible.
		ll_jycg.setVisibility(View.GONE);
		//待评价布局
		ll_dpj=(LinearLayout) findViewById(R.id.ll_order_dpj);
		ll_dpj.setVisibility(View.GONE);	
		//买家已付货
		ll_mjyfh=(LinearLayout) findViewById(R.id.ll_order_mjyfh);
		ll_mjyfh.setVisibility(View.GONE);
		
		//卖家已付货
		ll_zzddmjfh=(LinearLayout) findViewById(R.id.ll_order_zzddmjfh);
		ll_zzddmjfh.setVisibility(View.GONE);

		//等待卖家已付货
		ll_sjz=(LinearLayout) findViewById(R.id.ll_order_sjz);
		ll_sjz.setVisibility(View.GONE);	
		
		//取消订单
		ll_qxdd=(LinearLayout) findViewById(R.id.order_ll_qxdd);
		ll_qxdd.setVisibility(View.GONE);
		//物流信息
		ll_logistics=(LinearLayout) findViewById(R.id.order_ll__logistics);
		ll_logistics.setVisibility(View.GONE);	
		//收件人
		ll_address=(LinearLayout) findViewById(R.id.order_ll_address);
		//用户评价
		ll_evaluation=(LinearLayout) findViewById(R.id.order_ll_evaluation);
		ll_evaluation.setVisibility(View.GONE);		
		//共计本数
		tv_sun=(TextView) findViewById(R.id.order_tv_sun);
		//合计金额
		tv_total=(TextView) findViewById(R.id.order_tv_total);
		//用户评分
		rb_evaluation=(RatingBar) findViewById(R.id.rb_order_details_evaluation);
		//用户评论
		tv_evaluation=(TextView) findViewById(R.id.tv_order_detail_book_evaluation);
		//用户评论词汇
		tv_order_words=(TextView) findViewById(R.id.tv_order_detail_evaluation_words) ;
		//确认交易
		order_qrjy1=(TextView) findViewById(R.id.order_detail_qrjy1);
		order_qrjy1.setVisibility(View.GONE);
		order_qrjy1.setOnClickListener(this);
		//评价速度
		order_pjsd1=(TextView) findViewById(R.id.order_detail_pjsd1);
		order_pjsd1.setVisibility(View.GONE);
		order_pjsd1.setOnClickListener(this);
		//联系买家
		order_lxmj1=(TextView) findViewById(R.id.order_detail_lxmj1);
		order_lxmj1.setOnClickListener(this);
		order_lxmj2=(TextView) findViewById(R.id.order_detail_lxmj2);
		order_lxmj2.setOnClickListener(this);	
		//取消订单
		order_qxdd1=(TextView) findViewById(R.id.order_detail_qxdd1);
		order_qxdd1.setOnClickListener(this);
		//确认收货
		order_qrsh1=(TextView) findViewById(R.id.order_detail_qrsh1);
		order_qrsh1.setOnClickListener(this);
		//删除订单
		order_scdd1=(TextView) findViewById(R.id.order_detail_scdd1);
		order_scdd1.setOnClickListener(this);
		//评价商品
		order_tspj1=(TextView) findViewById(R.id.order_detail_tspj1);
		order_tspj1.setOnClickListener(this);
		//删除订单
		order_scdd2=(TextView) findViewById(R.id.order_detail_scdd2);
		order_scdd2.setOnClickListener(this);	
		//取消订单
		order_qxdd2=(TextView) findViewById(R.id.order_detail_qxdd2);
		order_qxdd2.setOnClickListener(this);	
		//联系卖家
		order_lxmj3=(TextView) findViewById(R.id.order_detail_lxmj3);
		order_lxmj3.setOnClickListener(this);	
	
		//联系卖家
		order_lxmj4=(TextView) findViewById(R.id.order_detail_lxmj4);
		order_lxmj4.setOnClickListener(this);
		
		//联系卖家
		order_lxmj5=(TextView) findViewById(R.id.order_detail_lxmj5);
		order_lxmj5.setOnClickListener(this);		
	}

	
	/**
	 * 联网获取订单详情
	 */
	private    String   taskids="";
	/**
	 * Shows the progress dialog, posts token and order id to the detail path, and keeps the task
	 * id that launchRequest returns so updateSuccessjson can recognise this reply.
	 */
	private void networking()    {
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<>();
		pList.add(new BasicNameValuePair("m_token", m_token));
		pList.add(new BasicNameValuePair("m_order_id", m_order_id));
		request=new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.WOMYBUYDETAILPATH);
		taskids=launchRequest(request,this);
	}

	private String taskid1="";
	private String taskid2="";
	private String taskid3="";
	private String tokens="";

	@Override
	public  void updateSuccessjson(String taskid, String json) {
		Log.i("--换购的书详情--", json);
		// Replies whose task id differs fall through untouched, and the dialog is closed only
		// inside this branch.
		if (taskids.equals(taskid)) {//订单详情
			ordersDetailEntity = ordersDetailEntity.jxJson(json);
			list = ordersDetailEntity.getoList();
			// The book list shown in the ListView is replaced, not appended, each time a detail
			// reply arrives.
			orderDetailItemAdapter.addWithClear(list);

			// These status checks are separate ifs, not else-if, so every block whose literal
			// matches runs in order.
			if ("待收货".equals(ordersDetailEntity.getM_status())){
				//订单状态标记
				tv_order_status.setText("待收货");
				//交易成功布局
				ll_jycg.setVisibility(View.GONE);
				//取消订单
				ll_qxdd.setVisibility(View.VISIBLE);

			}
			if ("待付款".equals(ordersDetailEntity.getM_status())){
				//订单状态标记
				tv_order_status.setText("待付款");
				//交易成功布局
				ll_jycg.setVisibility(View.GONE);
				//订单状态小图标
				iv_order_status.setImageResource(R.color.holo_red_light);
				//取消订单
				ll_qxdd.setVisibility(View.VISIBLE);

			}

			// The three suffixed variants all display "待收货" but differ in layout: variant 1 shows
			// the cancel layout, variant 2 shows ll_sjz, and variant 3 hides the confirm-receipt
			// button and shows ll_mjyfh and logistics.
			if ("待收货1".equals(ordersDetailEntity.getM_status())){
				//订单状态标记
				tv_order_status.setText("待收货");
				//交易成功布局
				ll_jycg.setVisibility(View.GONE);
				//取消订单
				ll_qxdd.setVisibility(View.VISIBLE);

			}
			if ("待收货2".equals(ordersDetailEntity.getM_status())){
				//订单状态标记
				tv_order_status.setText("待收货");
				//交易成功布局
				ll_jycg.setVisibility(View.GONE);
				//等待卖家付货
				ll_sjz.setVisibility(View.VISIBLE);

			}

			if ("待卖家确认取消".equals(ordersDetailEntity.getM_status())){
				//订单状态标记
				tv_order_status.setText("待卖家确认取消");
				//交易成功布局
				ll_jycg.setVisibility(View.GONE);
				//等待卖家付货
				ll_sjz.setVisibility(View.VISIBLE);

			}

			// This repeats the "待付款" check above, so both blocks run for that status: the cancel
			// layout and the red icon become visible, while ll_sjz stays hidden.
			if ("待付款".equals(ordersDetailEntity.getM_status())){
				//订单状态标记
				tv_order_status.setText("待付款");
				//交易成功布局
				ll_jycg.setVisibility(View.GONE);
				//等待卖家付货
				ll_sjz.setVisibility(View.GONE);

			}

			// ll_logistics turned on here, and by "待评价" and "已完成", is turned off again by the
			// face-to-face check further down.
			if ("待收货3".equals(ordersDetailEntity.getM_status())){
				//订单状态标记
				tv_order_status.setText("待收货");
				//交易成功布局
				ll_jycg.setVisibility(View.GONE);
				//确认收货
				order_qrsh1.setVisibility(View.GONE);
				//买家已付货
				ll_mjyfh.setVisibility(View.VISIBLE);
				//物流信息
		        ll_logistics.setVisibility(View.VISIBLE);

			}

			if ("待评价".equals(ordersDetailEntity.getM_status())){
				//订单状态标记
				tv_order_status.setText("待评价");
				//交易成功布局
				ll_jycg.setVisibility(View.GONE);
				//待评价布局
				ll_dpj.setVisibility(View.VISIBLE);
				//物流信息
		        ll_logistics.setVisibility(View.VISIBLE);

			}
			// A completed order hides the rate button and shows the evaluation, logistics and
			// success layouts together.
			if ("已完成".equals(ordersDetailEntity.getM_status())){
				//订单状态标记
				tv_order_status.setText("已完成");
				//评价速度
				order_pjsd1.setVisibility(View.GONE);
				//用户评价
				ll_evaluation.setVisibility(View.VISIBLE);
		        ll_logistics.setVisibility(View.VISIBLE);
		        ll_jycg.setVisibility(View.VISIBLE);
			}
			if ("已取消".equals(ordersDetailEntity.getM_status())){
				//订单状态标记
				tv_order_status.setText("已取消");
				//订单状态小图标
				iv_order_status.setImageResource(R.color.holo_red_light);
				 ll_jycg.setVisibility(View.VISIBLE);
			}
			// "确认交易" reuses ll_mjyfh, the same layout that "待收货3" shows.
			if ("确认交易".equals(ordersDetailEntity.getM_status())){
				//订单状态标记
				tv_order_status.setText("确认交易");
				//确认收货
				ll_mjyfh.setVisibility(View.VISIBLE);
			}
			//收件人姓名
			tv_order_receiver.setText(""+ordersDetailEntity.getAddressEntity().getM_name());
			//收件人电话
			tv_order_phone.setText(""+ordersDetailEntity.getAddressEntity().getM_phone());
			//收货地址
			tv_detail_address.setText(""+ordersDetailEntity.getAddressEntity().getM_address());
			//交易方式
			tv_transaction_way.setText(""+ordersDetailEntity.getM_mode());
		 // Runs after all the status blocks, so face-to-face trading always ends with the address
		 // and logistics layouts hidden, whatever the status turned on.
		 if ("当面交易".equals(ordersDetailEntity.getM_mode())){
				 ll_address.setVisibility(View.GONE);
				 ll_logistics.setVisibility(View.GONE);
			 }
			//用户昵称
			tv_shop.setText(ordersDetailEntity.getUserEntity().getM_nickname());
			//用户头像
			Glide.with(this).load(ordersDetailEntity.getUserEntity().getM_pic()).into(iv_shop);
			//用户买的书本数
			tv_sun.setText("共"+ordersDetailEntity.getM_sum()+"本书");
			//用户买的书总金额
			tv_total.setText("¥"+ordersDetailEntity.getM_sum_price()+"元"+"+"+ordersDetailEntity.getM_sum_intege()+"积分（含运费¥"+ordersDetailEntity.getM_postage()+"元)");
			//订单号
			tv_order_number.setText(ordersDetailEntity.getM_order());
			//下单时间
			tv_order_date.setText(ordersDetailEntity.getM_datetime());
			//支付方式
			if ("null".equals(ordersDetailEntity.getM_payway())){
				tv_payment_way.setText("待支付");
			}else {
				tv_payment_way.setText(ordersDetailEntity.getM_payway());
			}

			// With no express entity these three views keep whatever text the layout gave them.
			if(ordersDetailEntity.getOrdersExpressEntity()!=null){
				//物流单号
				tv_logistics_number.setText(""+ordersDetailEntity.getOrdersExpressEntity().getM_courier_number());
				//物流公司
				tv_logistics_name.setText(""+ordersDetailEntity.getOrdersExpressEntity().getM_com());
				//物流状态
				tv_logistics_status.setText(""+ordersDetailEntity.getOrdersExpressEntity().getM_context());
	
			}
			if (ordersDetailEntity.getOrdersCommentEntity()!=null) {
				
				
				// The grade word both fills the words label and picks the star count.
				String  m_grade=ordersDetailEntity.getOrdersCommentEntity().getM_grade();
				//用户评价
				tv_evaluation.setText(""+ordersDetailEntity.getOrdersCommentEntity().getM_content());
				//评价词汇
				tv_order_words.setText(""+m_grade);
				//星级
				if ("一般".equals(m_grade)){
					rbar=1;
				}
				if ("中评".equals(m_grade)){
					rbar=2;
				}
				if ("好评".equals(m_grade)){
					rbar=3;
				}
				if ("推荐".equals(m_grade)){
					rbar=4;
				}
				if ("强烈推荐".equals(m_grade)){
					rbar=5;
				} 
				// This sets how many stars the bar has; the bar starts full (its layout), so all of them are filled.
				rb_evaluation.setNumStars(rbar);

				
				
			}
        dialogUtils.closeDialog();		
		}
	}
  /**
   * Kept as a field, so its value carries over between replies.
   */
  private int  rbar;

	@Override
	public void onClick(View v) {
		// A new helper is built on every click with this activity as its argument; only the
		// confirm-receipt and delete branches use it.
		PublicOrdersActivity PublicOrdersActivity=new PublicOrdersActivity(this);

		switch (v.getId()) {
		case R.id.public_ll_fh:
			  // Launched with back equal to "back", the screen opens MainActivity before
			  // finishing; otherwise it just finishes. onKeyDown repeats this rule.
			  if (StringUtil.isNotEmpty(back)&&"back".equals(back)){
				    Intent intent=new Intent(this, MainActivity.class);
					startActivity(intent);
					finish();
			        }else {
			         finish();
			        }
			break;
		case R.id.order_rl_logistics:	
			// This intent variable is declared inside the switch, so its scope is the whole switch
			// block, and the later cases assign to it instead of declaring their own.
			Intent intent=new Intent(this,LogisticsInformationActivity.class);
			intent.putExtra("order_id", m_order_id);
			startActivity(intent);
			break;
		case R.id.order_detail_lxmj1://联系卖家
			// Every chat button sends the same three extras: publisher id, nickname and picture
			// from the parsed entity.
			intent = new Intent(this,ChatActivity.class);
			intent.putExtra("userId", ordersDetailEntity.getM_publicer());
			intent.putExtra("m_nickname", ordersDetailEntity.getUserEntity().getM_nickname());
			intent.putExtra("m_pic", ordersDetailEntity.getUserEntity().getM_pic());
			startActivity(intent);
			break;
		case R.id.order_detail_qxdd1://取消订单
			intent = new Intent(this, CancalOrderDetailActivity.class);
			intent.putExtra("m_order_id", m_order_id);
			// onActivityResult tests the result code, not this request code, so a refresh happens
			// only when the cancel screen answers with MOTOOCO3.
			startActivityForResult(intent,IntentNameList.MOTOOCO3);
		
			break;
		case R.id.order_detail_qrsh1://确认收货
			// Confirms receipt through the helper, then sets result MOTOOCO with an Intent naming
			// MyOrderActivity and closes this screen.
			PublicOrdersActivity.networking(m_order_id);
			intent = new Intent(this, MyOrderActivity.class);
			setResult(IntentNameList.MOTOOCO, intent);
              finish();

			break;
		case R.id.order_detail_lxmj4://联系卖家
			intent = new Intent(this,ChatActivity.class);
			intent.putExtra("userId", ordersDetailEntity.getM_publicer());
			intent.putExtra("m_nickname", ordersDetailEntity.getUserEntity().getM_nickname());
			intent.putExtra("m_pic", ordersDetailEntity.getUserEntity().getM_pic());
			startActivity(intent);
			break;
		case R.id.order_detail_tspj1://评价商品
			intent = new Intent(this,BookEvaluationActivity.class);
			intent.putExtra("order_id", m_order_id);
			// The rating screen is started with request code MOTOOCO; only a result code of
			// MOTOOCO3 leads to any action here.
			startActivityForResult(intent,IntentNameList.MOTOOCO);
		
			break;

		case R.id.order_detail_lxmj5://联系卖家
			intent = new Intent(this,ChatActivity.class);
			intent.putExtra("userId", ordersDetailEntity.getM_publicer());
			intent.putExtra("m_nickname", ordersDetailEntity.getUserEntity().getM_nickname());
			intent.putExtra("m_pic", ordersDetailEntity.getUserEntity().getM_pic());
			startActivity(intent);
			break;
		case R.id.order_detail_scdd1://删除订单
		// Both ids fall through to the same call, networking1 with the order id and "2", followed
		// by the MOTOOCO result and finish.
		case R.id.order_detail_scdd2://卖家发书
			PublicOrdersActivity.networking1(m_order_id,"2");
			intent = new Intent(this, MyOrderActivity.class);
			setResult(IntentNameList.MOTOOCO, intent);
              finish();

			break;
		case R.id.order_detail_qxdd2://取消订单
			intent = new Intent(this, CancalOrderDetailActivity.class);
			intent.putExtra("m_order_id", m_order_id);
			startActivityForResult(intent,IntentNameList.MOTOOCO3);
			break;	
		case R.id.order_detail_lxmj2://联系卖家
			intent = new Intent(this,ChatActivity.class);
			intent.putExtra("userId", ordersDetailEntity.getM_publicer());
			intent.putExtra("m_nickname", ordersDetailEntity.getUserEntity().getM_nickname());
			intent.putExtra("m_pic", ordersDetailEntity.getUserEntity().getM_pic());
			startActivity(intent);
			break;
		case R.id.order_detail_lxmj3://联系卖家
			intent = new Intent(this,ChatActivity.class);
			intent.putExtra("userId", ordersDetailEntity.getM_publicer());
			intent.putExtra("m_nickname", ordersDetailEntity.getUserEntity().getM_nickname());
			intent.putExtra("m_pic", ordersDetailEntity.getUserEntity().getM_pic());
			startActivity(intent);
			break;	
		default:
			break;
		}
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		   // Reloads the order and hides the cancel layout; the reloaded status may show it again
		   // for statuses that turn it on.
		   if(resultCode==IntentNameList.MOTOOCO3){
			   networking();
			   ll_qxdd.setVisibility(View.GONE);
		   }

	}
	/**
	 * 监听手机返回键
	 */
	@Override
	public  boolean onKeyDown(int keyCode, KeyEvent event) {
	// Only the first back press event is handled; held-key repeats reach super.onKeyDown.
	if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (StringUtil.isNotEmpty(back)&&"back".equals(back)){
				Intent intent=new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
			}else {
				finish();
			}
			// Returning true consumes the key, so the default back handling does not also finish
			// the screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
