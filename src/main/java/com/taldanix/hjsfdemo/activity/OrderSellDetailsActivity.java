/*
 * Shows the seller's view of one sold order. onCreate binds the views, then sends one detail
 * request with the saved token and the order id from the launching intent. updateSuccessjson
 * parses the reply, fills the book list adapter and the text fields, and turns panels and buttons
 * on or off from the order status and trade mode. onClick sends taps to going back, logistics,
 * chat with the buyer, deletion or the evaluation screen. Those handlers read buyer data from the
 * entity kept by the last parsed reply, so before the reply arrives they read the fresh instance
 * made in initView.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.MyOrderDetailItemAdapter;
import com.taldanix.hjsfdemo.dialog.DeliveryDialog;
import com.taldanix.hjsfdemo.easeui.ChatActivity;
import com.taldanix.hjsfdemo.entity.OrdersDetailEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.IntentNameList;
import com.taldanix.hjsfdemo.publicclass.PublicOrdersActivity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderSellDetailsActivity extends PublicDisplayActivity implements View.OnClickListener {
    private PublicOrdersActivity ordersActivity;
    /**
     * Holds the parsed detail reply. initView stores a freshly constructed instance here,
     * updateSuccessjson replaces it with the result of jxJson, and every click handler reads buyer
     * data from whichever instance is current.
     */
    private OrdersDetailEntity ordersDetailEntity;
            private ListView lv_order_details;
   
    private LinearLayout public_ll_fh;
    private LinearLayout ll_evaluation;
    private LinearLayout ll_ddmjsh;
    private LinearLayout ll_jycx;
    private LinearLayout ll_kdyzzqjz;
    private LinearLayout ll_dpj;
    private LinearLayout ll_logistics;
    private LinearLayout ll_address;
    private TextView sell_lxmj1;
    private TextView sell_ckwl1;
    private TextView sell_lxmj2;
    private TextView sell_ckwl2;
    private TextView sell_lxmj3;
    private TextView sell_scdd2;
    private TextView sell_pjsd1;
    private TextView sell_fh1;
    private TextView  tv_order_number,tv_order_date,tv_payment_way,tv_sun,tv_total,tv_logistics_name,tv_logistics_status,tv_logistics_number,tv_order_words,tv_evaluation,tv_activity_code;
    private RatingBar rb_evaluation;
    private DeliveryDialog dialog;

    private MyOrderDetailItemAdapter orderDetailItemAdapter;
    private TextView tv_shop,tv_order_receiver,tv_order_phone,tv_detail_address,tv_transaction_way,tv_order_status;
    private RelativeLayout order_rl__logistics;
    private ImageView iv_shop,iv_order_status;

    /**
     * Book rows from the last reply, passed to the adapter with addWithClear so each reply
     * replaces the rows shown before.
     */
    private List<OrdersDetailEntity.OrdersBookEntity> list;
    private String m_token;
    private String m_order_id;
    private DialogUtils dialogUtils;
    /**
     * Star count for rb_evaluation, mapped from the grade text in updateSuccessjson. Because it is
     * a field, a grade that matches none of the five strings leaves the previous value in place,
     * which is 0 before any match.
     */
    private int rbar;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_order_detail);

        initView();
        // networking runs after initView because it needs dialogUtils, m_token and m_order_id,
        // which initView sets.
        networking();
    }

    /**
     * 初始化
     */
    private void initView() {
        dialogUtils = new DialogUtils(this);
        ordersDetailEntity = new OrdersDetailEntity();
        lv_order_details = (ListView) findViewById(R.id.lv_order_details);
        orderDetailItemAdapter = new MyOrderDetailItemAdapter(this);
        lv_order_details.setAdapter(orderDetailItemAdapter);
        // Token stored under the key m_token, or an empty string if none; it is sent with the
        // detail request.
        m_token = sp.getString("m_token", "");
        // Order id passed by the caller under the extra m_order_id. It is sent with the detail
        // request and forwarded to the logistics, deletion and evaluation actions.
        m_order_id = getIntent().getStringExtra("m_order_id");

        public_ll_fh = (LinearLayout) findViewById(R.id.public_ll_fh);
        public_ll_fh.setOnClickListener(this);

        iv_shop = (ImageView) findViewById(R.id.order_iv_img1);
        tv_shop=(TextView)findViewById(R.id.order_tv_shop);
        tv_transaction_way=(TextView)findViewById(R.id.tv_order_detail_transaction_way);
        order_rl__logistics = (RelativeLayout) findViewById(R.id.order_rl_logistics);
        order_rl__logistics.setOnClickListener(this);
        iv_order_status = (ImageView) findViewById(R.id.iv_detail_order_status);
        tv_order_status=(TextView)findViewById(R.id.tv_order_detail_tv_item_status);
        tv_order_receiver=(TextView)findViewById(R.id.tv_order_detail_receiver);
        tv_order_phone=(TextView)findViewById(R.id.tv_order_detail_phone);
        tv_detail_address=(TextView)findViewById(R.id.tv_order_detail_address);

        tv_logistics_number = (TextView) findViewById(R.id.tv_order_detail_logistics_number);
        tv_logistics_name = (TextView) findViewById(R.id.tv_order_detail_logistics_name);
        tv_logistics_status = (TextView) findViewById(R.id.tv_order_detail_logistics_status);
        tv_order_number = (TextView) findViewById(R.id.tv_order_detail_order_number);
        tv_order_date = (TextView) findViewById(R.id.tv_order_detail_order_date);
        tv_payment_way = (TextView) findViewById(R.id.tv_order_detail_payment_way);

        // The status-dependent panels start hidden here, and updateSuccessjson shows only those
        // that fit the returned status. A status that matches none of its cases leaves them all
        // hidden.
        ll_ddmjsh = (LinearLayout) findViewById(R.id.ll_order_ddmjsh);
        ll_ddmjsh.setVisibility(View.GONE);
        ll_jycx = (LinearLayout) findViewById(R.id.ll_order_jycx);
        ll_jycx.setVisibility(View.GONE);
        ll_kdyzzqjz = (LinearLayout) findViewById(R.id.order_ll_kdyzzqjz);
        ll_kdyzzqjz.setVisibility(View.GONE);
        ll_dpj = (LinearLayout) findViewById(R.id.order_ll_dpj);
        ll_dpj.setVisibility(View.GONE);
        ll_logistics = (LinearLayout) findViewById(R.id.order_ll__logistics);
        ll_logistics.setVisibility(View.GONE);
        // The address block is not hidden here; it is hidden later only for face-to-face trades.
        ll_address = (LinearLayout) findViewById(R.id.order_ll_address);

        ll_evaluation = (LinearLayout) findViewById(R.id.order_ll_evaluation);
        ll_evaluation.setVisibility(View.GONE);
        tv_sun=(TextView)findViewById(R.id.order_tv_sun);
        tv_total=(TextView)findViewById(R.id.order_tv_total);
        sell_lxmj1 = (TextView) findViewById(R.id.sell_detail_lxmj1);
        sell_lxmj1.setOnClickListener(this);
        sell_ckwl1=(TextView)findViewById(R.id.sell_detail_ckwl1);
        sell_ckwl1.setOnClickListener(this);
        sell_lxmj2 = (TextView) findViewById(R.id.sell_detail_lxmj2);
        sell_lxmj2.setOnClickListener(this);
        sell_ckwl2=(TextView)findViewById(R.id.sell_detail_ckwl2);
        sell_ckwl2.setOnClickListener(this);
        sell_lxmj3 = (TextView) findViewById(R.id.sell_detail_lxmj3);
        sell_lxmj3.setOnClickListener(this);
        sell_scdd2 = (TextView) findViewById(R.id.sell_detail_scdd2);
        // The delete and evaluate buttons get listeners but start hidden. The evaluate button is
        // made visible by the 已完成 and 已完成2 statuses.
        sell_scdd2.setVisibility(View.GONE);
        sell_scdd2.setOnClickListener(this);
        sell_pjsd1 = (TextView) findViewById(R.id.sell_detail_pjsd1);
        sell_pjsd1.setVisibility(View.GONE);
        sell_pjsd1.setOnClickListener(this);
        rb_evaluation = (RatingBar) findViewById(R.id.rb_order_details_evaluation);
        tv_evaluation = (TextView) findViewById(R.id.tv_order_detail_book_evaluation);
        tv_order_words = (TextView) findViewById(R.id.tv_order_detail_evaluation_words);
    }

    /**
     * 获取数据
     */
    private String taskids = "";
    private String taskid1 = "";
    private String taskid2 = "";
    private String taskid3 = "";
    private String tokens="";
    private void networking() {
        // Shows a loading dialog, which updateSuccessjson closes once it has finished handling the
        // matching reply.
        dialogUtils.getDialog();
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", m_token));
        pList.add(new BasicNameValuePair("m_order_id", m_order_id));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.WOMYSELLDETAILPATH);
        // launchRequest returns a task id. Storing it lets updateSuccessjson ignore replies that
        // belong to other requests.
        taskids = launchRequest(request, this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("--卖出的书详情--", json);
        if (taskids.equals(taskid)) {
                ordersDetailEntity = ordersDetailEntity.jxJson(json);
                list = ordersDetailEntity.getoList();
                orderDetailItemAdapter.addWithClear(list);

                // Each status check is an exact string comparison, so at most one block runs. The
                // three 待发货 variants all display 待发货 and show the ll_kdyzzqjz panel. 已发货 shows
                // ll_ddmjsh and the logistics panel.
                if ("待发货".equals(ordersDetailEntity.getM_status())){
                    tv_order_status.setText("待发货");
                    ll_jycx.setVisibility(View.GONE);
                    ll_kdyzzqjz.setVisibility(View.VISIBLE);
                }
                 if ("待发货1".equals(ordersDetailEntity.getM_status())){
                    tv_order_status.setText("待发货");
                    ll_jycx.setVisibility(View.GONE);
                    ll_kdyzzqjz.setVisibility(View.VISIBLE);
                }
                 if ("待发货2".equals(ordersDetailEntity.getM_status())){
                    tv_order_status.setText("待发货");
                    ll_jycx.setVisibility(View.GONE);
                    ll_kdyzzqjz.setVisibility(View.VISIBLE);
                }
                 if ("已发货".equals(ordersDetailEntity.getM_status())){
                    tv_order_status.setText("已发货");
                    ll_jycx.setVisibility(View.GONE);
                    ll_ddmjsh.setVisibility(View.VISIBLE);
                    ll_logistics.setVisibility(View.VISIBLE);
                }
                 // 已完成1 shows the ll_kdyzzqjz panel and logistics but keeps ll_jycx hidden, unlike
                 // the other two completed variants.
                 if ("已完成1".equals(ordersDetailEntity.getM_status())){
                    tv_order_status.setText("已完成");
                    ll_jycx.setVisibility(View.GONE);
                    ll_kdyzzqjz.setVisibility(View.VISIBLE);
                    ll_logistics.setVisibility(View.VISIBLE);
                }
                 // 已完成2 shows the evaluation panel while plain 已完成 keeps it hidden. Both show
                 // logistics, ll_jycx and the evaluate button.
                 if ("已完成2".equals(ordersDetailEntity.getM_status())){
                    tv_order_status.setText("已完成");
                    ll_evaluation.setVisibility(View.VISIBLE);
                    ll_logistics.setVisibility(View.VISIBLE);
                    sell_pjsd1.setVisibility(View.VISIBLE);
                    ll_jycx.setVisibility(View.VISIBLE);
                }
                 if ("已完成".equals(ordersDetailEntity.getM_status())){
                    tv_order_status.setText("已完成");
                    ll_evaluation.setVisibility(View.GONE);
                    ll_logistics.setVisibility(View.VISIBLE);
                    ll_jycx.setVisibility(View.VISIBLE);
                     sell_pjsd1.setVisibility(View.VISIBLE);
                }
                 // A cancelled order also sets the status image to the holo_red_light color
                 // resource.
                 if ("已取消".equals(ordersDetailEntity.getM_status())){
                    tv_order_status.setText("已取消");
                    ll_jycx.setVisibility(View.VISIBLE);
                    iv_order_status.setImageResource(R.color.holo_red_light);

                }
                 if ("确认交易".equals(ordersDetailEntity.getM_status())){
                    tv_order_status.setText("确认交易");
                    ll_jycx.setVisibility(View.GONE);
                    ll_kdyzzqjz.setVisibility(View.VISIBLE);

                }
                // Prefixing an empty string turns any value into a String, so a null name becomes
                // the text "null".
                tv_order_receiver.setText(""+ordersDetailEntity.getAddressEntity().getM_name());
                tv_order_phone.setText(""+ordersDetailEntity.getAddressEntity().getM_phone());
                tv_detail_address.setText(""+ordersDetailEntity.getAddressEntity().getM_address());
                tv_transaction_way.setText(""+ordersDetailEntity.getM_mode());
                // This runs after the status blocks, so for 当面交易 (face-to-face) it hides logistics
                // even if a shipped or completed status has just shown it.
                if ("当面交易".equals(ordersDetailEntity.getM_mode())){
                    ll_address.setVisibility(View.GONE);
                    ll_logistics.setVisibility(View.GONE);
                   
                }
                tv_shop.setText(ordersDetailEntity.getUserEntity().getM_nickname());
                Glide.with(OrderSellDetailsActivity.this).load(ordersDetailEntity.getUserEntity().getM_pic()).into(iv_shop);

                // For example, an m_sum of 3 displays 共3本书.
                tv_sun.setText("共"+ ordersDetailEntity.getM_sum()+"本书");

                // For example, a price of 12.5, points of 30 and postage of 5 give
                // ¥12.5元+30积分（含运费¥5元).
                tv_total.setText("¥"+ordersDetailEntity.getM_sum_price()+"元+"+ordersDetailEntity.getM_sum_intege()+"积分（含运费¥"+ordersDetailEntity.getM_postage()+"元)");

                tv_order_number.setText(ordersDetailEntity.getM_order());
                tv_order_date.setText(ordersDetailEntity.getM_datetime());
                tv_payment_way.setText(ordersDetailEntity.getM_payway());
                // The express and comment sections are filled only when the reply contains them;
                // otherwise those views keep their existing text.
                if (ordersDetailEntity.getOrdersExpressEntity() != null) {
                    tv_logistics_number.setText("" + ordersDetailEntity.getOrdersExpressEntity().getM_courier_number());
                    tv_logistics_name.setText("" + ordersDetailEntity.getOrdersExpressEntity().getM_com());
                    tv_logistics_status.setText("" + ordersDetailEntity.getOrdersExpressEntity().getM_context());
                }
            if (ordersDetailEntity.getOrdersCommentEntity() != null) {
                String m_grade= ordersDetailEntity.getOrdersCommentEntity().getM_grade();
                tv_evaluation.setText(""+ ordersDetailEntity.getOrdersCommentEntity().getM_content());
                tv_order_words.setText(""+m_grade);
                // Grades map to stars: 极差 1, 差评 2, 一般 3, 好评 4, 推荐 5. For example, 好评 sets the bar
                // to 4.
                if ("极差".equals(m_grade)){
                    rbar=1;
                }
                if ("差评".equals(m_grade)){
                    rbar=2;
                }
                if ("一般".equals(m_grade)){
                    rbar=3;
                }
                if ("好评".equals(m_grade)){
                    rbar=4;
                }
                if ("推荐".equals(m_grade)){
                    rbar=5;
                }
                rb_evaluation.setRating(rbar);} 
               
                // Reached only for the matching task id, so the dialog opened in networking is
                // closed here.
                dialogUtils.closeDialog();

        }
       
    }

    @Override
    public void onClick(View v) {
    // A new PublicOrdersActivity is created on every tap before the switch. Only the delete case
    // uses it.
    ordersActivity=new PublicOrdersActivity(this);
        switch (v.getId()) {
            case R.id.public_ll_fh:
                finish();
                break;
           // The logistics row and the ckwl1 and ckwl2 buttons all open the same logistics screen,
           // passing the order id as order_id.
           case  R.id.order_rl_logistics:
               Intent intent2=new Intent(this, LogisticsInformationActivity.class);
               intent2.putExtra("order_id",m_order_id);
               startActivity(intent2);
               break;
            case  R.id.sell_detail_ckwl1:
                Intent intent10=new Intent(this, LogisticsInformationActivity.class);
                intent10.putExtra("order_id",m_order_id);
                startActivity(intent10);
                break;
            // The three lxmj buttons open the same chat with the buyer: the id comes from
            // getM_buyer, and the nickname and picture come from the user entity shown in the shop
            // header.
            case  R.id.sell_detail_lxmj1:
                Intent chatActivity = new Intent(OrderSellDetailsActivity.this, ChatActivity.class);
                    chatActivity.putExtra("userId", ordersDetailEntity.getM_buyer());
                    chatActivity.putExtra("m_nickname", ordersDetailEntity.getUserEntity().getM_nickname());
                    chatActivity.putExtra("m_pic", ordersDetailEntity.getUserEntity().getM_pic());
                    startActivity(chatActivity);
                break;
            case  R.id.sell_detail_scdd2:
                // Passes the order id with type "2" to the helper. The success toast follows this
                // call directly within the same handler.
                ordersActivity.networking1(m_order_id,"2");
               ToastText.ShowToastwithImage(this, "删除成功");
               break;
            case  R.id.sell_detail_pjsd1:
               // Opens the evaluation screen with m_type "2" and asks for a result under the
               // request code IntentNameList.MOTOOCO.
               Intent intent7=new Intent(this, TheSunEvaluationActivity.class);
                intent7.putExtra("order_id",m_order_id);
                intent7.putExtra("m_type","2");
                startActivityForResult(intent7, IntentNameList.MOTOOCO);
               break;
            case  R.id.sell_detail_lxmj2:
                Intent chatActivity1 = new Intent(OrderSellDetailsActivity.this, ChatActivity.class);
                chatActivity1.putExtra("userId", ordersDetailEntity.getM_buyer());
                chatActivity1.putExtra("m_nickname", ordersDetailEntity.getUserEntity().getM_nickname());
                chatActivity1.putExtra("m_pic", ordersDetailEntity.getUserEntity().getM_pic());
                startActivity(chatActivity1);
               break;
            case  R.id.sell_detail_lxmj3:
                Intent chatActivity2 = new Intent(OrderSellDetailsActivity.this, ChatActivity.class);
                chatActivity2.putExtra("userId", ordersDetailEntity.getM_buyer());
                chatActivity2.putExtra("m_nickname", ordersDetailEntity.getUserEntity().getM_nickname());
                chatActivity2.putExtra("m_pic", ordersDetailEntity.getUserEntity().getM_pic());
                startActivity(chatActivity2);
               break;
           case   R.id.sell_detail_ckwl2:
               Intent intent3=new Intent(this, LogisticsInformationActivity.class);
               intent3.putExtra("order_id",m_order_id);
               startActivity(intent3);
                break;
            default:
                break;

        }

    }
}
