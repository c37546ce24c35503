/*
 * Shows the detail of one donation order. It reads the session token from preferences and the
 * order id from the launching intent, then posts both to the donation-detail endpoint. When the
 * matching response arrives, it parses it into DonateOrdersDetailEntity, fills the book list and
 * text fields, and shows the panels that fit the order status and donation mode. Buttons then use
 * the parsed entity and order id to open chat, logistics or cancel screens, or to delete the
 * order. A result from the cancel screen triggers a fresh fetch, and both back paths share one
 * exit rule driven by the back extra.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landalix.custom.DialogUtils;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.MyDonateOrderDetailItemAdapter;
import com.taldanix.hjsfdemo.dialog.DeliveryDialog;
import com.taldanix.hjsfdemo.easeui.ChatActivity;
import com.taldanix.hjsfdemo.entity.DonateOrdersDetailEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.IntentNameList;
import com.taldanix.hjsfdemo.publicclass.PublicOrdersActivity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 捐赠订单详情
 *
 */
public class OrderDonateDetailsActivity extends PublicDisplayActivity implements
        View.OnClickListener{
    /**
     * initView looks up and hides ll_jycg, ll_kdyzzqj, ll_yxd, ll_jyqx and ll_logistics, and
     * leaves ll_ddptsh at its layout visibility. updateSuccessjson then reveals whichever panels
     * match the status.
     */
    private LinearLayout ll_ddptsh, ll_jycg, ll_kdyzzqj, ll_logistics, ll_qxdd,
            ll_address, ll_evaluation, ll_yxd,ll_jyqx;//订单平台审核、交易成功、快递已寄，等待接收、物流信息、取消订单、地址、评价、预下单、交易取消
    private LinearLayout public_ll_fh;
    private TextView tv_transaction_way, tv_order_date, tv_order_receiver, tv_order_phone, tv_order_status, tv_detail_address,
            tv_logistics_number, tv_logistics_name, tv_logistics_status, tv_order_number, tv_payment_way, tv_shop,tv_sun,tv_total,
            donate_lxpt1,donate_lxpt2,donate_lxpt3,donate_ckwl1,donate_scdd1,donate_fh1,donate_qxdd1,donate_scdd2,tv_code,tv_activity_code;
    private TextView tv_activity;
    private RelativeLayout order_rl__logistics,rl_code;
    private ImageView iv_order_status;
    /**
     * All three are set once in initView. m_token comes from shared preferences; back and
     * m_order_id come from the launching intent. They are reused by the detail request and by
     * every button.
     */
    private String m_token,back,m_order_id;
    private List<DonateOrdersDetailEntity.OrdersBookEntity> list;
    private MyDonateOrderDetailItemAdapter myDonateOrderDetailItemAdapter;
    private ListView lv_order_details;
    private DialogUtils dialogUtils;
    /**
     * Replaced by the parsed result on each matching response. Until the first one arrives it is
     * the empty instance made in initView, and that instance is what the chat buttons would read.
     */
    private DonateOrdersDetailEntity donateOrdersDetailEntity;
    private DeliveryDialog dialog;
    private ImageView iv_shop;
    private PublicOrdersActivity ordersActivity;
    /**
     * Holds the id returned for the latest detail request; updateSuccessjson ignores callbacks
     * carrying any other task id.
     */
    private String taskids = "";
    private String taskid1 = "";
    private String taskid2 = "";
    private String taskid3 = "";
    private String tokens = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_donate_details);

        // initView must run first, because networking reads m_token and m_order_id and the
        // response handler needs the views and adapter that initView sets up.
        initView();

        networking();

    }

    private void initView() {

        dialogUtils = new DialogUtils(this);
        donateOrdersDetailEntity = new DonateOrdersDetailEntity();
        lv_order_details = (ListView) findViewById(R.id.lv_order_details);
        myDonateOrderDetailItemAdapter = new MyDonateOrderDetailItemAdapter(this);//订单详情条目
        lv_order_details.setAdapter(myDonateOrderDetailItemAdapter);

        // A missing token yields an empty string, which is still sent as the m_token parameter.
        m_token = sp.getString("m_token", "");
        Intent intent = getIntent();
        back = intent.getStringExtra("back");
        m_order_id = intent.getStringExtra("m_order_id");
        public_ll_fh = (LinearLayout) findViewById(R.id.public_ll_fh);//返回
        public_ll_fh.setOnClickListener(this);
        iv_shop = (ImageView) findViewById(R.id.order_iv_img1);//店铺头像
        tv_shop = (TextView) findViewById(R.id.order_tv_shop);//店铺名
        tv_transaction_way = (TextView) findViewById(R.id.tv_order_detail_transaction_way);//捐赠方式
        order_rl__logistics = (RelativeLayout) findViewById(R.id.order_rl_logistics);//物流详情跳转
        order_rl__logistics.setOnClickListener(this);
        iv_order_status = (ImageView) findViewById(R.id.iv_detail_order_status);//底部页状态框颜色
        tv_order_status = (TextView) findViewById(R.id.tv_order_detail_tv_item_status);//头部状态
        tv_activity = (TextView) findViewById(R.id.tv_donate_activity);//活动名称
        tv_order_receiver = (TextView) findViewById(R.id.tv_message_people);//收货人
        tv_order_phone = (TextView) findViewById(R.id.tv_message_phone);//收货人手机号
        tv_detail_address = (TextView) findViewById(R.id.tv_message_address);//收货人详细地址
        tv_logistics_number = (TextView) findViewById(R.id.tv_order_detail_logistics_number);//物流单号
        tv_logistics_name = (TextView) findViewById(R.id.tv_order_detail_logistics_name);//物流公司
        tv_logistics_status = (TextView) findViewById(R.id.tv_order_detail_logistics_status);//物流状态
        tv_order_number = (TextView) findViewById(R.id.tv_order_detail_order_number);//订单号
        tv_order_date = (TextView) findViewById(R.id.tv_order_detail_order_date);//下单时间
        tv_payment_way = (TextView) findViewById(R.id.tv_order_detail_payment_way);//支付方式
        ll_ddptsh = (LinearLayout) findViewById(R.id.ll_order_ddptsh);//平台审核
        ll_jycg = (LinearLayout) findViewById(R.id.ll_order_jycg);//交易完成
        // Status and logistics panels start hidden so that only the ones chosen by the response
        // become visible.
        ll_jycg.setVisibility(View.GONE);
        ll_kdyzzqj = (LinearLayout) findViewById(R.id.ll_order_kdyzzqj);//快递已寄,等待接受
        ll_kdyzzqj.setVisibility(View.GONE);
        ll_yxd = (LinearLayout) findViewById(R.id.order_ll_yxd);//预下单
        ll_yxd.setVisibility(View.GONE);
        ll_jyqx = (LinearLayout) findViewById(R.id.ll_order_jyqx);//交易取消
        ll_jyqx.setVisibility(View.GONE);
        ll_logistics = (LinearLayout) findViewById(R.id.order_ll__logistics);//物流
        ll_logistics.setVisibility(View.GONE);//默认物流信息隐藏
        rl_code = (RelativeLayout) findViewById(R.id.rl_donate_code);//捐赠码模块
        rl_code.setVisibility(View.GONE);//捐赠码模块
        tv_code = (TextView) findViewById(R.id.tv_order_detail_code);//捐赠码
        tv_sun = (TextView)findViewById(R.id.order_tv_sun);//共捐赠几本书
        tv_total = (TextView)findViewById(R.id.order_tv_total);//共可获得爱心点
        donate_lxpt1 = (TextView)findViewById(R.id.donate_detail_lxpt1);
        donate_lxpt1.setOnClickListener(this);
        donate_lxpt2 = (TextView)findViewById(R.id.donate_detail_lxpt2);
        donate_lxpt2.setOnClickListener(this);
        donate_lxpt3 = (TextView)findViewById(R.id.donate_detail_lxpt3);
        donate_lxpt3.setOnClickListener(this);
        donate_ckwl1 = (TextView)findViewById(R.id.donate_detail_ckwl1);
        donate_ckwl1.setOnClickListener(this);
        donate_scdd1 = (TextView)findViewById(R.id.donate_detail_scdd1);
        donate_scdd1.setOnClickListener(this);
        donate_fh1 = (TextView)findViewById(R.id.donate_detail_fh1);
        donate_fh1.setOnClickListener(this);
        donate_qxdd1 = (TextView)findViewById(R.id.donate_detail_qxdd1);
        donate_qxdd1.setVisibility(View.GONE);
        donate_qxdd1.setOnClickListener(this);
        donate_scdd2 = (TextView)findViewById(R.id.donate_detail_scdd2);
        donate_scdd2.setOnClickListener(this);
    }

    private void networking() {
        // Shows the loading dialog; it is closed only at the end of a matching success in
        // updateSuccessjson.
        dialogUtils.getDialog();
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", m_token));
        pList.add(new BasicNameValuePair("m_order_id", m_order_id));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.WOMYDONATEDETAILPATH);
        // Keeping the returned id lets the success callback tell this request apart from others
        // routed to the same activity.
        taskids = launchRequest(request, this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("--捐出的书详情--", json);

        // Responses for other task ids fall through untouched, so the dialog stays open until the
        // matching one arrives.
        if (taskids.equals(taskid)) {
            // jxJson returns a new entity, which replaces the field so that the click handlers
            // read the fresh data.
            donateOrdersDetailEntity = donateOrdersDetailEntity.jxJson(json);
            list = donateOrdersDetailEntity.getoList();
            // addWithClear replaces the adapter content with the parsed book list instead of
            // appending it.
            myDonateOrderDetailItemAdapter.addWithClear(list);
            // Each status is tested by exact string match. These blocks only turn panels visible,
            // except donate_qxdd1 under 已下单. An unmatched status leaves the header text and panels
            // as the layout and initView set them. The server values 待发货1 and 待发货2 both display as
            // 待发货, but they reveal different panels.
            if ("待发货2".equals(donateOrdersDetailEntity.getM_status())) {
                tv_order_status.setText("待发货");
                ll_kdyzzqj.setVisibility(View.VISIBLE);//显示快递已寄等待接收
            }
            if ("已发货".equals(donateOrdersDetailEntity.getM_status())) {
                tv_order_status.setText("已发货");
                ll_ddptsh.setVisibility(View.VISIBLE);//显示订单平台审核
                ll_logistics.setVisibility(View.VISIBLE);//显示物流
            }
            if ("交易成功".equals(donateOrdersDetailEntity.getM_status())) {
                tv_order_status.setText("交易成功");
                ll_jycg.setVisibility(View.VISIBLE);//显示交易成功
                ll_logistics.setVisibility(View.VISIBLE);//显示物流
            }
            if ("已完成".equals(donateOrdersDetailEntity.getM_status())) {
                tv_order_status.setText("捐书完成");
                ll_jycg.setVisibility(View.VISIBLE);//显示交易成功
                ll_logistics.setVisibility(View.VISIBLE);//显示物流
            }
            if ("待付款".equals(donateOrdersDetailEntity.getM_status())) {
                tv_order_status.setText("待付款");
                iv_order_status.setImageResource(R.color.holo_red_light);
                ll_yxd.setVisibility(View.VISIBLE);//显示预下单
            }
            if ("待发货1".equals(donateOrdersDetailEntity.getM_status())) {
                tv_order_status.setText("待发货");
                ll_yxd.setVisibility(View.VISIBLE);//显示预下单

            }
            if ("已下单".equals(donateOrdersDetailEntity.getM_status())) {
                tv_order_status.setText("已下单");
                ll_yxd.setVisibility(View.VISIBLE);//显示预下单
                donate_qxdd1.setVisibility(View.GONE);
            }

            // 已取消 reuses the success panel and the red status colour that 待付款 also sets.
            if ("已取消".equals(donateOrdersDetailEntity.getM_status())) {
                tv_order_status.setText("已取消");
                iv_order_status.setImageResource(R.color.holo_red_light);
                ll_jycg.setVisibility(View.VISIBLE);//显示交易成功
            }
            // Concatenating with an empty string turns a null value into the text null instead of
            // passing null to setText. getAddressEntity itself must be non-null at this point.
            tv_activity.setText(""+donateOrdersDetailEntity.getAddressEntity().getM_title());
            tv_order_receiver.setText("" + donateOrdersDetailEntity.getAddressEntity().getM_contact());
            tv_order_phone.setText("" + donateOrdersDetailEntity.getAddressEntity().getM_phone());
            tv_detail_address.setText("" + donateOrdersDetailEntity.getAddressEntity().getM_address());
            tv_transaction_way.setText("" + donateOrdersDetailEntity.getM_mode());
            // Runs after the status checks, so it overrides them. For example, status 已发货 with
            // mode 现场捐书 first shows logistics, then hides it and shows the donation code instead.
            if ("现场捐书".equals(donateOrdersDetailEntity.getM_mode())) {//当为现场捐书模式时
                ll_logistics.setVisibility(View.GONE);//物流隐藏
                rl_code.setVisibility(View.VISIBLE);//捐赠码显示
                tv_code.setText(donateOrdersDetailEntity.getM_code());

            }
            tv_shop.setText(donateOrdersDetailEntity.getUserEntity().getM_nickname());
            Glide.with(this).load(donateOrdersDetailEntity.getUserEntity().getM_userpic()).into(iv_shop);
            // For example, m_sum 3 shows 共3本书, and m_love_tip 15 shows 预计可获得爱心点15点.
            tv_sun.setText("共"+donateOrdersDetailEntity.getM_sum()+"本书");
            tv_total.setText("预计可获得爱心点" + donateOrdersDetailEntity.getM_love_tip()+"点");
            tv_order_number.setText(donateOrdersDetailEntity.getM_order());
            tv_order_date.setText(donateOrdersDetailEntity.getM_datetime());
            // Compares against the literal text null, not a Java null, so only a payway that
            // arrived as that text shows 待支付. Any other value, including an empty string, is shown
            // as it is.
            if ("null".equals(donateOrdersDetailEntity.getM_payway())) {//如果支付方式为空，则显示待支付
                tv_payment_way.setText("待支付");
            } else {
                tv_payment_way.setText(donateOrdersDetailEntity.getM_payway());
            }
            // Without an express record the three logistics fields keep whatever text the layout
            // gives them.
            if(donateOrdersDetailEntity.getOrdersExpressEntity()!=null){
                tv_logistics_number.setText(""+donateOrdersDetailEntity.getOrdersExpressEntity().getM_courier_number());
                tv_logistics_name.setText(""+donateOrdersDetailEntity.getOrdersExpressEntity().getM_com());
                tv_logistics_status.setText("" + donateOrdersDetailEntity.getOrdersExpressEntity().getM_context());
            }
            // The only place the loading dialog opened in networking is closed.
            dialogUtils.closeDialog();
        }
    }


    @Override
    public void onClick(View v) {
        // A new helper is built on every click; only the two delete cases use it.
        ordersActivity = new PublicOrdersActivity(this);
        switch (v.getId()) {
            case R.id.public_ll_fh://返回
                // Exit rule, repeated in onKeyDown: if the back extra equals back, MainActivity is
                // started before finishing. If it is null, empty or any other value, the activity
                // just finishes.
                if (StringUtil.isNotEmpty(back)) {
                    if ("back".equals(back)) {
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }

                break;
            case R.id.order_rl_logistics://物流详情
                // This entry and donate_detail_ckwl1 both open the logistics screen with the order
                // id under the key order_id, not m_order_id.
                Intent intent = new Intent(this, LogisticsInformationActivity.class);
                intent.putExtra("order_id", m_order_id);
                startActivity(intent);
                break;
            case R.id.donate_detail_lxpt1://联系平台
                // Every contact-platform button, including donate_detail_fh1, passes the platform
                // id as userId plus the nickname and picture of the order's user entity.
                Intent chatservice =new Intent(this, ChatActivity.class);
                chatservice.putExtra("userId", donateOrdersDetailEntity.getM_pingtai());
                chatservice.putExtra("m_nickname",donateOrdersDetailEntity.getUserEntity().getM_nickname());
                chatservice.putExtra("m_pic",donateOrdersDetailEntity.getUserEntity().getM_userpic());
                startActivity(chatservice);
                break;
            case R.id.donate_detail_ckwl1://查看物流
                Intent donateOrdersDetail = new Intent(this, LogisticsInformationActivity.class);
                donateOrdersDetail.putExtra("order_id",m_order_id);
                startActivity(donateOrdersDetail);
                break;
            case R.id.donate_detail_lxpt2://联系平台
                Intent chatservice2 =new Intent(this, ChatActivity.class);
                chatservice2.putExtra("userId", donateOrdersDetailEntity.getM_pingtai());
                chatservice2.putExtra("m_nickname",donateOrdersDetailEntity.getUserEntity().getM_nickname());
                chatservice2.putExtra("m_pic",donateOrdersDetailEntity.getUserEntity().getM_userpic());
                startActivity(chatservice2);
                break;
            case R.id.donate_detail_scdd1://删除订单
                // Sends the deletion through PublicOrdersActivity, then immediately toasts, sets
                // result code MOTOOCO2 with an intent naming WoDonateActivity, and finishes.
                ordersActivity.networking1(m_order_id, "1");
                Intent wodonate1 = new Intent(this, WoDonateActivity.class);
                ToastText.ShowToastwithImage(this, "删除订单成功");
                setResult(IntentNameList.MOTOOCO2, wodonate1);
                finish();
                break;
            case R.id.donate_detail_fh1://联系平台
                Intent chatservice3 =new Intent(this, ChatActivity.class);
                chatservice3.putExtra("userId", donateOrdersDetailEntity.getM_pingtai());
                chatservice3.putExtra("m_nickname",donateOrdersDetailEntity.getUserEntity().getM_nickname());
                chatservice3.putExtra("m_pic",donateOrdersDetailEntity.getUserEntity().getM_userpic());
                startActivity(chatservice3);
                break;
            case R.id.donate_detail_qxdd1://取消订单
                Intent fs = new Intent(this, DonateDetailCancalOrderActivity.class);
                fs.putExtra("m_order_id", m_order_id);
                // Launched with request code MOTOOCO4; onActivityResult checks for this same value
                // as the result code.
                startActivityForResult(fs, IntentNameList.MOTOOCO4);
                break;
            case R.id.donate_detail_lxpt3://联系平台
                Intent chatservice4 =new Intent(this, ChatActivity.class);
                chatservice4.putExtra("userId", donateOrdersDetailEntity.getM_pingtai());
                chatservice4.putExtra("m_nickname",donateOrdersDetailEntity.getUserEntity().getM_nickname());
                chatservice4.putExtra("m_pic",donateOrdersDetailEntity.getUserEntity().getM_userpic());
                startActivity(chatservice4);
                break;
            case R.id.donate_detail_scdd2://删除订单
                // Same deletion path as donate_detail_scdd1, for the button on the other panel.
                ordersActivity.networking1(m_order_id, "1");
                Intent wodonate12 = new Intent(this, WoDonateActivity.class);
                ToastText.ShowToastwithImage(this, "删除订单成功");
                setResult(IntentNameList.MOTOOCO2, wodonate12);
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on resultCode, so the cancel screen must finish with MOTOOCO4 as its result. The
        // details are then fetched again, and the pre-order panel is swapped for the success panel
        // at once, before the new response arrives.
        if (resultCode == IntentNameList.MOTOOCO4) {
            networking();
            ll_yxd.setVisibility(View.GONE);//取消预下单
            ll_jycg.setVisibility(View.VISIBLE);//显示交易成功
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Handles only the first back press (repeat count 0) and consumes it by returning true.
        // Held-key repeats and all other keys go to the parent.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (StringUtil.isNotEmpty(back)) {
                if ("back".equals(back)) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
