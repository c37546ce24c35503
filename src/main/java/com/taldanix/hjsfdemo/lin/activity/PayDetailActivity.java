/*
 * Runs the payment screen reached from OrderSettleAccountActivity2: it reads the amounts, address,
 * take flag, fee choice, book IDs and counts from the Intent extras and shows them with the user's
 * stored points, deposit and voucher balances. A row tap picks the method: "0" points, "1" deposit
 * or "2" voucher. Confirming first requests user info, hashes it into a token like the checkout
 * screen, and only then posts the pay request. On success it sets the PAY result that makes the
 * checkout screen close, then opens the order list and finishes.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalix.display.PublicDisplayActivity;
import com.melsarix.framework.net.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.MyApplication;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.constant.PrefKeys;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;
import com.taldanix.hjsfdemo.lin.iphoneDialog.IphoneDialog;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayDetailActivity extends PublicDisplayActivity implements View.OnClickListener{
	private TextView methodLabelText,amountText,freightText,manageFeeText,manageLabelText;
	private ImageView warningIcon,pointsIcon,depositIcon,voucherIcon;
	private TextView pointsPayText,depositPayText,pointsHintText,balanceHintText,voucherText,voucherHintText;
	private RelativeLayout pointsLayout,depositLayout,voucherLayout;
	
	private String m_intege = "";
	private String m_freight = "";
	private String m_manage = "";
	private String m_book_deposit = "";
	private String take = "0";
	private String m_address = "";
	/**
	 * Defaults to "0", points, until the user taps another row.
	 */
	private String m_payment_method = "0";
	private String is_free = "";//是否选择免管理费的标识
	private String m_manage_show = "";
	private String tokenID = "";
	private String payID = "";
	private String token = "";
	private String m_love_manage ="";//爱心点管理费
	private ArrayList<String> id;
	private ArrayList<String> count_list;;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_detail_activity);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		MyApplication.getInstance().addActivity(this);
		initView();
		showStatusBar();
	}
	
	private void initView(){
		/* 获取数据 */
		Intent intent = getIntent();
		m_intege = intent.getStringExtra("积分");
		m_freight = intent.getStringExtra("运费");
		m_manage = intent.getStringExtra("管理费");
		m_book_deposit = intent.getStringExtra("押金");
		take = intent.getStringExtra("take");
		m_address = intent.getStringExtra("address");
		is_free = intent.getStringExtra("free_manage");
		m_love_manage = intent.getStringExtra("m_love_manage");
		id = intent.getStringArrayListExtra("id");
		count_list = intent.getStringArrayListExtra("count");
		int totalCount = 0;
		// Each count must be an integer string or Integer.valueOf throws; e.g. counts "1" and "2"
		// give totalCount 3.
		for(int i= 0; i<count_list.size(); i++)
			totalCount = totalCount + Integer.valueOf(count_list.get(i));
			
		// is_free is "1" only when the checkout screen had the love-point fee selected; any other
		// value shows the normal fee.
		if("1".equals(is_free)) {
			m_manage_show = m_love_manage;
		}else{
			m_manage_show = m_manage;
		}
		/* 初始化布局 */
		initFvByIdClick(this, R.id.pay_detail_back_rela);
		methodLabelText = (TextView)initFvById(this, R.id.pay_detail_payment_manage);
		amountText = (TextView)initFvById(this, R.id.pay_detail_integral);
		freightText = (TextView)initFvById(this, R.id.pay_detail_freight);
		manageFeeText = (TextView)initFvById(this, R.id.pay_detail_management);
		manageLabelText = (TextView)initFvById(this, R.id.pay_detail_default_manage);
		warningIcon = (ImageView)initFvById(this, R.id.iv_book_details_warning);
		pointsIcon = (ImageView)initFvById(this, R.id.iv_pay_detail_points_tag);
		depositIcon = (ImageView)initFvById(this, R.id.iv_pay_detail_deposit_tag);
		voucherIcon = (ImageView)initFvById(this, R.id.iv_pay_detail_voucher_tag);
		voucherHintText = (TextView)initFvById(this, R.id.pay_detail_can_not_voucher_pay);
		pointsPayText = (TextView)initFvById(this, R.id.pay_detail_points_pay);
		depositPayText = (TextView)initFvById(this, R.id.pay_detail_deposit_pay);
		// voucherText and voucherHintText are found by the same view ID, so the red colour set
		// below applies to this voucher-count text.
		voucherText = (TextView)initFvById(this, R.id.pay_detail_can_not_voucher_pay);
		pointsPayText.setText("积分支付(剩余积分："+sp.getString(PrefKeys.POINTS, "0")+")");
		depositPayText.setText("押金支付(余额：￥"+sp.getString(PrefKeys.DEPOSIT_BALANCE, "0")+")");
		voucherText.setText("免书券："+sp.getString(PrefKeys.FREE_BOOK_VOUCHERS, "0"));
		pointsHintText = (TextView)initFvById(this, R.id.iv_pay_detail_points_hint);
		balanceHintText = (TextView)initFvById(this, R.id.iv_pay_detail_balance_hint);
		initFvByIdClick(this, R.id.immed_join_book_raake_btn);
		pointsLayout = (RelativeLayout)initFvByIdClick(this, R.id.pay_detail_points_pay_rela);
		depositLayout = (RelativeLayout)initFvByIdClick(this, R.id.pay_detail_deposit_pay_rela);
		voucherLayout = (RelativeLayout)initFvByIdClick(this, R.id.pay_detail_voucher_pay_rela);
		amountText.setText("-"+m_intege+"积分");
		freightText.setText("￥"+m_freight);
		manageFeeText.setText("￥"+m_manage_show);
		
		// With more than one book in total (e.g. 3), the voucher row is marked not clickable and
		// shows the warning icon.
		if(totalCount>1){
			voucherHintText.setTextColor(getResources().getColor(R.color.kclm_red));
			voucherLayout.setClickable(false);
			warningIcon.setImageResource(R.mipmap.icon_exc_2);
		}
		
		// Both values must be integer strings or Integer.valueOf throws; e.g. 20 stored points
		// against an order of 30 shows the low-points hint.
		int points_hasss = Integer.valueOf(sp.getString(PrefKeys.POINTS, "0"));
		int m_integeass = Integer.valueOf(m_intege);
		
		if(points_hasss < m_integeass){
			pointsHintText.setText("积分不足，建议使用押金支付");
			pointsHintText.setTextColor( getResources().getColor(R.color.book_score_color_2));
		}
		
		// Compared as doubles, so a balance of "12.5" against a deposit of "20.00" shows the
		// recharge hint.
		if(Double.valueOf(sp.getString(PrefKeys.DEPOSIT_BALANCE, "0")) < Double.valueOf(m_book_deposit)) {
			balanceHintText.setText("余额不足，请充值！");
			balanceHintText.setTextColor(getResources().getColor(R.color.book_score_color_2));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_detail_back_rela:
			finish();
			break;
		case R.id.pay_detail_points_pay_rela:
			pointsIcon.setVisibility(View.VISIBLE);
			depositIcon.setVisibility(View.GONE);
			voucherIcon.setVisibility(View.GONE);
			methodLabelText.setText("图书积分");
			amountText.setText("-"+m_intege+"积分");
			manageFeeText.setText("￥"+m_manage_show);
			manageLabelText.setText("管理费");
			// setFlags(0) replaces all paint flags, which clears the strike-through the voucher
			// choice may have set.
			methodLabelText.getPaint().setFlags(0);
			amountText.getPaint().setFlags(0);
			manageLabelText.getPaint().setFlags(0);
			manageFeeText.getPaint().setFlags(0);
			m_payment_method = "0";
			break;
		case R.id.pay_detail_deposit_pay_rela:
			depositIcon.setVisibility(View.VISIBLE);
			pointsIcon.setVisibility(View.GONE);
			voucherIcon.setVisibility(View.GONE);
			methodLabelText.setText("图书积分");
			amountText.setText(m_intege);
			methodLabelText.setText("图书押金");
			// The two setText calls above are overwritten here, so this row ends up showing "图书押金"
			// and the deposit amount.
			amountText.setText("￥"+m_book_deposit);
			manageFeeText.setText("￥"+m_manage_show);
			manageLabelText.setText("管理费");
			methodLabelText.getPaint().setFlags(0);
			amountText.getPaint().setFlags(0);
			manageLabelText.getPaint().setFlags(0);
			manageFeeText.getPaint().setFlags(0);
			m_payment_method = "1";
			break;
		case R.id.pay_detail_voucher_pay_rela:
			voucherIcon.setVisibility(View.VISIBLE);
			pointsIcon.setVisibility(View.GONE);
			depositIcon.setVisibility(View.GONE);
			methodLabelText.setText("图书积分");
			amountText.setText(m_intege);
			// Choosing a voucher strikes through the points amount and the management fee on
			// screen.
			methodLabelText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			amountText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			manageFeeText.setText("￥"+m_manage_show);
			manageLabelText.setText("管理费");
			manageLabelText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			manageFeeText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			m_payment_method = "2";
			break;
		case R.id.immed_join_book_raake_btn:
			request_token();
			break;
		default:
			break;
		}
	}

	/* 生成token */
	private void request_token() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("m_account",sp.getString("phone", "")));
        request = new HttpRequest();
		request.setParams(nvps);
		request.setUrl(ApiUrls.USER_INFO);
		tokenID = launchRequest(request, this);
	}
	
	/* 支付 */
	private void request_pay() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("m_token",token));
        // m_payment_method is whichever row was tapped last, or "0" if none was.
        nvps.add(new BasicNameValuePair("m_method",m_payment_method));
        nvps.add(new BasicNameValuePair("m_take",take));
        nvps.add(new BasicNameValuePair("m_address",m_address));
        nvps.add(new BasicNameValuePair("m_is_free",is_free));
        // Book IDs are sent as indexed fields m_id[0], m_id[1] and so on, in list order.
        for(int i=0; i<id.size(); i++) {
        	nvps.add(new BasicNameValuePair("m_id["+i+"]",""+id.get(i)));
        }
        request = new HttpRequest();
		request.setParams(nvps);
		request.setUrl(ApiUrls.ORDER_PAY);
		payID = launchRequest(request, this);
	}
	
	@Override
    public void updateSuccessjson(String requestID,String json){
    	Log.i("------111---->>json>>", json);
        if(payID.equals(requestID)) {
        	parseData(json);
    	}else if(tokenID.equals(requestID)){
			/*找到用户ID*/
			String uid = ResponseParser.parseUserId(json, this);
			/*生成token*/
			String userStr = sp.getString("mypsw", "")+uid;
			token = HashUtil.hash(userStr);
			// The pay request is only sent after the token exists, so each confirm tap makes two
			// requests in a row.
			request_pay();
		}
    }
	
	private void parseData(String json) {
        String status = ResponseParser.parseStatus(json, this);
        String result = ResponseParser.parseMessage(json, this);
		// Only the exact strings "true" and "false" are handled; any other status shows nothing.
		if(status.equals("true")){
			if("2".equals(m_payment_method)){
				SharedPreferences.Editor sharedata = sp.edit();
				// A voucher payment lowers the stored "换书券" count by one, e.g. "3" becomes "2"; a
				// non-numeric stored value throws.
				sharedata.putString("换书券", ""+(Integer.valueOf(sp.getString("换书券", "0")) - 1));
				sharedata.commit();
			}
			ToastUtil.show(this, result);
			Intent intent = new Intent();
			// The result is set before finish so the checkout screen receives ResultCodes.PAY and
			// finishes itself.
			setResult(ResultCodes.PAY, intent);
			startActivity(new Intent(this,MyOrderActivity.class));
			finish();
		}else if(status.equals("false")){
			// The failure message is matched exactly; "余额不足!" opens a dialog, "token不存在！" asks the
			// user to log in, and any other message is shown as a toast.
			if(result.equals("余额不足!")) {
				IphoneDialog dialog = new IphoneDialog(PayDetailActivity.this);
				dialog.setTitle("提醒");
				dialog.setMessage("余额不足，无法完成交易！请尽快充值！");
				dialog.setNegativeButton("取消", new CancelClickListener2(this));
				dialog.setPositiveButton("去充值", new RechargeClickListener(this));
				dialog.show();
			}else if(result.equals("token不存在！")){
				ToastUtil.show(this, "书友尚未登录,请先登录~");
			}else{
				ToastUtil.show(this, result);
			}
		}
	}
	
	private void showStatusBar() {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// Removes FLAG_FULLSCREEN so the status bar shows, while the layout flags set in onCreate
		// still let content extend under it.
		attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
	}
}
