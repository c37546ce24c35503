/*
 * Runs the checkout screen for buying one copy of a book, from loading prices to paying. onCreate
 * fires four requests (personal info, buy detail, book info, wallet), and updateSuccessjson routes
 * each response by comparing its task id with the id stored when that request was launched.
 * Pressing pay first submits the order (networking2); only a successful order response sets
 * order_id and opens the payment-method popup. Balance payment then opens a verification popup,
 * where an SMS code is requested, possibly auto-filled from an incoming SMS, and sent with
 * networking3. A successful payment response opens the order details screen and closes this one.
 */
package com.taldanix.hjsfdemo.activity;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.landalix.display.PublicNewEntity;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.customize.BottomSelectPicPopupPayment;
import com.taldanix.hjsfdemo.dialog.MyDialog;
import com.taldanix.hjsfdemo.dialog.iphoneDialogBuilder;
import com.taldanix.hjsfdemo.easeui.ChatActivity;
import com.taldanix.hjsfdemo.image.PayPicPopupWindow;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.SpNameList;
import com.taldanix.hjsfdemo.publicclass.BookEncryption;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ThirdPartyPayment;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SettlementActivity extends PublicDisplayActivity implements View.OnClickListener {
    private RelativeLayout rl_business_way , rl_address;
    /**
     * Request code for the address picker. onActivityResult also compares the result code against
     * this same value.
     */
    public static int MARK1 = 1;
    private TextView tv_way_face , tv_lxmj;
    private ImageView iv_integral;
    private LinearLayout shopping_cart_post;
    private TextView tv_way , tv_book_author , tv_shop , tv_book_name , tv_book_new ,tv_pos_status , tv_total_price , 
            tv_book_total , tv_address , tv_name , tv_phone , tv_book_price , tv_book_postmoney , tv_integral , 
            tv_total_integral;
    private ImageView iv_settlement_img, iv_book_img ;
    private Button bt_payment;
    /**
     * The task* strings hold the ids returned by launchRequest and are compared in
     * updateSuccessjson. Most start as "" so equals works before their request is launched.
     * taskid5 and taskid6 have no initial value and get theirs in onCreate.
     */
    private String taskids = "" , taskid1 = "" , registration_id , 
            pic , nickname , book_id , taskid2 = "" , taskid3 = "" , public_id , m_publicer , taskid4 = "" , m_address ,
            m_money, m_integ, taskid5 , taskid6 , m_account , t_new , m_public_id , code ,
            order_id , order_code , order_message , message , integral , order_datetime , m_tel , m_token, postmoney , 
            price;
    /**
     * Postage and book price parsed from the buy-detail response. Their sum is the total shown for
     * mail delivery.
     */
    private float prices , postmoneys ;
    /**
     * need_money is parsed from the total label when paying. now_money is the wallet balance from
     * the wallet response.
     */
    private float need_money , now_money ;
    /**
     * book_integrals is the points the book costs, integs is the wallet's points, and integrals is
     * the free-points coupon count shown in tv_integral.
     */
    private int book_integrals , integs , integrals;
    /**
     * True while no coupon is applied. Tapping the coupon icon flips it, and integralMode flips
     * with it.
     */
    private boolean isButton = true;
    private Handler handler ;
    private IntentFilter filter2;
    private BroadcastReceiver smsReceiver ;
    private String t_code, taskid7 = "", m_addressid;
    private String book_integral , postmoneyss;
    /**
     * Mode 2 charges the book's points; mode 1 applies a coupon. With mode 1, networking2 sends
     * zero points and the order response sets book_integral to "0".
     */
    private int integralMode = 2;

    private MyDialog myDialog;
    private BottomSelectPicPopupPayment menuWindow;
    private PayPicPopupWindow picPopupWindow;

    /**
     * strContent holds the last code pulled from an SMS. The pattern matches exactly four digits
     * with no digit directly before or after them.
     */
    private String strContent = "", patternCoder = "(?<!\\d)\\d{4}(?!\\d)";
    /**
     * sure_i is 1 while the code field holds text and 0 when it is empty. The confirm button
     * checks it. verifySubmitted is only ever set to 1, on submit.
     */
    private int verifySubmitted = 0, sure_i = 0;
    private TimeCount1 time;
    private PublicNewEntity publicNewEntity;
    private ThirdPartyPayment thirdPartyPayment;
    //支付方式-1 余额 -2 微信 -3支付宝
    private int payType = 1;

    /**
     * Handles clicks inside the payment-method popup, which is built in updateSuccessjson once an
     * order exists.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The three radio images are looked up from the popup's view on every click so that a
            // method tap can repaint which one is selected.
            View view = menuWindow.getMenuView();
            ImageView igv_balance = (ImageView) view.findViewById(R.id.recharge_igv_balance);
            ImageView igv_weixin = (ImageView) view.findViewById(R.id.recharge_igv_weixin);
            ImageView igv_zfb = (ImageView) view.findViewById(R.id.recharge_igv_zfb);
            switch (v.getId()) {
                case R.id.bt_payment:
                    // Strips the unit suffixes before parsing. For example "20分" gives 20 points
                    // and "17.50元" gives 17.5. Text that is not a number after stripping throws
                    // NumberFormatException.
                    book_integrals = Integer.parseInt(book_integral.replace("分" , ""));
                    need_money = Float.parseFloat(tv_total_price.getText().toString().replace("元",""));
                    if (payType == 1) {
                        // Balance payment goes ahead when the total is at most the balance.
                        if ( need_money <= now_money ) {
                            menuWindow.dismiss();
                            // Enough balance swaps the method popup for the SMS verification
                            // popup; the actual balance payment is only sent from there.
                            picPopupWindow.showAtLocation((View) findViewById(R.id.withdraw), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }else {
                            ToastText.ShowToastwithImage(SettlementActivity.this, "余额不足，请换其它支付方式!");
                        }
                    }

                    // For the other two methods only points are checked against the wallet before
                    // handing off to ThirdPartyPayment. For example, a book needing 20 points with
                    // 15 in the wallet shows a toast and sends nothing.
                    if (payType == 2) {
                        if (book_integrals > integs) {
                            ToastText.ShowToastwithImage(SettlementActivity.this, "积分不足，赶紧去赚积分吧！");
                        }else {
                            thirdPartyPayment.networking(order_id,"1",tv_total_price.getText().toString().replace("元",""), m_token, book_integral.replace("分" , ""),"");
                        }
                    }

                    if (payType == 3) {
                        if (book_integrals > integs) {
                            ToastText.ShowToastwithImage(SettlementActivity.this, "积分不足，赶紧去赚积分吧！");
                        } else {
                            thirdPartyPayment.networking2(order_id, "1", tv_total_price.getText().toString().replace("元", ""), m_token, book_integral.replace("分", ""), "");
                        }
                    }
                    break;
                // Each method row sets payType and marks only its own radio image as selected, so
                // exactly one shows as chosen.
                case R.id.recharge_ll_balance:
                    payType = 1;
                    igv_balance.setImageResource(R.mipmap.pic_radiob_s);
                    igv_weixin.setImageResource(R.mipmap.pic_radiob);
                    igv_zfb.setImageResource(R.mipmap.pic_radiob);
                    break;
                case R.id.recharge_ll_weixin:
                    payType = 2;
                    igv_balance.setImageResource(R.mipmap.pic_radiob);
                    igv_weixin.setImageResource(R.mipmap.pic_radiob_s);
                    igv_zfb.setImageResource(R.mipmap.pic_radiob);
                    break;
                case R.id.recharge_ll_zfb:
                    payType = 3;
                    igv_balance.setImageResource(R.mipmap.pic_radiob);
                    igv_weixin.setImageResource(R.mipmap.pic_radiob);
                    igv_zfb.setImageResource(R.mipmap.pic_radiob_s);
                    break;
                case R.id.back:
                     menuWindow.dismiss();
                    break;

            }
        }
    };

    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick1 = new View.OnClickListener() {

        // Handles the verification popup: go back, request a code, or confirm payment.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Going back closes verification and reopens the payment-method popup, which keeps
                // its chosen payType.
                case R.id.withdraw_verify_igv_back:
                    picPopupWindow.dismiss();
                    menuWindow.showAtLocation((View) findViewById(R.id.fra1_ll_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                case R.id.withdraw_verify_tv_get_number:
                    // This placeholder in m_tel means no phone is bound. The user is offered the
                    // binding screen, and onStart reloads m_tel when they return.
                    if ("未填写".equals(m_tel)) {
                        iphoneDialogBuilder idb = new iphoneDialogBuilder(SettlementActivity.this);
                        idb.setTitle("温馨提示");
                        idb.setMessage("支付需要手机验证，尚未绑定手机号");
                        idb.setNegativeButton("去绑定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(SettlementActivity.this, ThirdPartyBinding.class);
                                intent.putExtra("tel", "tel");
                                startActivity(intent);
                            }
                        });
                        idb.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        idb.show();
                    }else {
                        // Starts the 60-second resend countdown. The handler is created before
                        // getSms registers the receiver, because the receiver posts to it. When a
                        // message arrives, the handler writes strContent into the code field.
                        time.start();
                        handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                picPopupWindow.edittext().setText(strContent);
                            }
                        };
                        getSms();
                        // Asks the server to send the SMS code. Its response comes back under
                        // taskid7 and is shown as a toast.
                        networking6();
                    }
                    break;
                case R.id.withdraw_verify_tv_sure:
                    if (StringUtil.isEmpty(picPopupWindow.GetData())) {
                        ToastText.ShowToastwithImage(SettlementActivity.this, "请输入验证码");
                    } else {
                        // A non-empty field can still meet sure_i == 0 only if the watcher has not
                        // reported the text. Both checks must pass before paying.
                        if (sure_i == 0) {
                            ToastText.ShowToastwithImage(SettlementActivity.this, "请输入验证码");
                        }else {
                            verifySubmitted = 1;
                            // The typed code is captured into t_code here because networking3
                            // reads it from this field.
                            t_code = picPopupWindow.edittext().getText().toString();
                            //支付
                            networking3();
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Sets up the screen and launches the four initial requests. Each stores its own task id, so
     * their responses can be told apart in any order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement);

        PublicMethod.returnFinishLinear(this);
        addAectionhead(this, "返回", "结算", null);

        initView();
        networking5();
        networking();
        networking0();
        networking4();
    }

    /**
     * Reloads the bound phone each time the screen becomes visible, so a phone bound on another
     * screen is seen here. sp is first assigned in initView, which onCreate runs before the first
     * onStart.
     */
    @Override
    protected void onStart() {
        super.onStart();
        m_tel = sp.getString("m_tel","");
    }

    /**
     * Reads the token and device id from preferences and the seller/book details from the
     * launching intent. It then binds views and listeners, prepares the verification popup and the
     * countdown.
     */
    private void initView() {
        thirdPartyPayment = new ThirdPartyPayment(this);

        sp = getSharedPreferences("UserProfile", Activity.MODE_PRIVATE);
        m_token = sp.getString("m_token","");
        registration_id = sp.getString(SpNameList.ANDROIDID,"");
        Intent intent = getIntent();
        m_account = intent.getStringExtra("m_account");
        pic = intent.getStringExtra("pic");
        nickname = intent.getStringExtra("nickname");
        book_id = intent.getStringExtra("book_id");
        m_publicer = intent.getStringExtra("m_publicer");
        t_new = intent.getStringExtra("t_new");
        m_public_id = intent.getStringExtra("m_public_id");

        iv_settlement_img = (ImageView) findViewById(R.id.settlement_iv_img1);
        Glide.with(this).load(pic).into(iv_settlement_img);

        tv_book_name = (TextView) findViewById(R.id.settlement_tv_book_name);
        iv_book_img = (ImageView) findViewById(R.id.settlement_iv_book_img);
        tv_book_author = (TextView) findViewById(R.id.settlement_tv_book_author);
        tv_shop = (TextView) findViewById(R.id.settlement_tv_shop);
        tv_shop.setText(nickname);
        tv_book_new = (TextView) findViewById(R.id.settlement_tv_book_new);
        tv_book_new.setText(""+t_new);
        rl_business_way = (RelativeLayout) findViewById(R.id.rl_shopingcart_business_way);
        rl_business_way.setOnClickListener(this);
        tv_way = (TextView) findViewById(R.id.tv_way);
        shopping_cart_post = (LinearLayout) findViewById(R.id.shopping_cart_post);
        bt_payment = (Button) findViewById(R.id.bt_payment);
        bt_payment.setOnClickListener(this);
        tv_book_postmoney = (TextView) findViewById(R.id.settlement_tv_book_postmoney);
        tv_address = (TextView) findViewById(R.id.tv_address_address);
        tv_name = (TextView) findViewById(R.id.tv_address_name);
        tv_phone = (TextView) findViewById(R.id.tv_address_phone);
        tv_book_total = (TextView) findViewById(R.id.settlement_tv_book_total);
        tv_book_price = (TextView) findViewById(R.id.settlement_iv_book_price);
        rl_address = (RelativeLayout) findViewById(R.id.rl_select_address);
        rl_address.setOnClickListener(this);
        tv_way_face = (TextView) findViewById(R.id.tv_way_face);
        tv_way_face.setVisibility(View.GONE);
        iv_integral = (ImageView) findViewById(R.id.iv_business_integral);
        iv_integral.setOnClickListener(this);
        tv_integral = (TextView) findViewById(R.id.tv_business_integral);
        tv_total_price = (TextView) findViewById(R.id.tv_settlement_total_price);
        tv_total_integral = (TextView) findViewById(R.id.tv_settlement_total_integral);
        tv_pos_status = (TextView) findViewById(R.id.tv_postage_status);
        tv_lxmj = (TextView) findViewById(R.id.tv_settlemnt_lxmj);
        tv_lxmj.setVisibility(View.GONE);
        tv_lxmj.setOnClickListener(this);
        picPopupWindow = new PayPicPopupWindow(this, itemsOnClick1);
        // Tracks whether the code field has text. The confirm button is painted orange on the
        // first character and sure_i follows the field's emptiness.
        picPopupWindow.edittext().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    picPopupWindow.sure_tv().setBackgroundResource(R.drawable.circularbead_orange_bg);
                    sure_i = 1;
                } else {
                    sure_i = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 60000 ms total with 1000 ms ticks. onTick shows whole seconds left, so 59999 ms left
        // displays as 59s.
        time = new TimeCount1(60000, 1000);
    }

    //书籍介绍
    private void networking0() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_isbn", book_id));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.SEARCHBOOKPATH);
        taskid1 = launchRequest(request, this);
    }
    //邮寄选项卡展示页面
    private void networking() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("book_id", book_id));
        pList.add(new BasicNameValuePair("m_token", m_token));
        pList.add(new BasicNameValuePair("m_count", "1"));
        pList.add(new BasicNameValuePair("m_public_id", m_public_id));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.BUYDETAILPATH);
        taskids = launchRequest(request, this);
    }

    //邮寄有收获地址
    private void networking1() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("book_id", book_id));
        pList.add(new BasicNameValuePair("m_token", m_token));
        pList.add(new BasicNameValuePair("m_count", "1"));
        pList.add(new BasicNameValuePair("m_addressid", m_addressid));
        pList.add(new BasicNameValuePair("m_public_id", m_public_id));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.BUYDETAILPATH);
        taskid2 = launchRequest(request, this);
    }

    //点击付款
    private void networking2() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", m_token));
        pList.add(new BasicNameValuePair("m_mode", tv_way.getText().toString()));
        pList.add(new BasicNameValuePair("m_num", "1"));
        pList.add(new BasicNameValuePair("m_publicer_address", m_address));
        pList.add(new BasicNameValuePair("m_public_id", public_id));
        if ("邮寄".equals(tv_way.getText().toString())) {
            pList.add(new BasicNameValuePair("m_postage", postmoney));
            pList.add(new BasicNameValuePair("m_address_id", m_addressid));
        }
        pList.add(new BasicNameValuePair("m_book_id", book_id));
        pList.add(new BasicNameValuePair("m_sum_money", publicNewEntity.getB().toString()));
        pList.add(new BasicNameValuePair("m_publicer", m_publicer));
        pList.add(new BasicNameValuePair("m_new", tv_book_new.getText().toString()));
        pList.add(new BasicNameValuePair("m_price_end", publicNewEntity.getB().toString()));
        // The points fields follow the coupon toggle: a coupon sends m_free 1 and zero points,
        // otherwise the book's points are sent with the unit stripped.
        if (integralMode == 1) {
            pList.add(new BasicNameValuePair("m_free", "1"));
            pList.add(new BasicNameValuePair("m_intege", "0"));
            pList.add(new BasicNameValuePair("m_sum_intege", "0"));
        }

        if (integralMode == 2) {
            pList.add(new BasicNameValuePair("m_free", "0"));
            pList.add(new BasicNameValuePair("m_intege", publicNewEntity.getD().toString().replace("分","")));
            pList.add(new BasicNameValuePair("m_sum_intege", publicNewEntity.getD().toString().replace("分","")));
        }

        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.ORDERSWAPPATH);
        taskid3 = launchRequest(request, this);
    }

    //余额支付
    private void networking3() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", m_token));
        pList.add(new BasicNameValuePair("total_fee", tv_total_price.getText().toString().replace("元","")));
        pList.add(new BasicNameValuePair("total_integ", book_integral.replace("分" , "")));
        pList.add(new BasicNameValuePair("m_order_id", order_id));
        pList.add(new BasicNameValuePair("m_from", "1"));
        pList.add(new BasicNameValuePair("m_code", t_code));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.BALANCEPATH);
        taskid4 = launchRequest(request, this);
    }

    //我的钱包
    private void networking4() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", m_token));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.MYWALLETPATH);
        taskid5 = launchRequest(request, this);
    }

    //个人信息
    private void networking5() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", m_token));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.GETGRXXPATH);
        taskid6 = launchRequest(request, this);
    }

    //获取短信验证码
    private void networking6() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_phone", sp.getString("m_tel","")));
        pList.add(new BasicNameValuePair("m_device_id", BookEncryption.RegistrationEncryption(registration_id)));
        pList.add(new BasicNameValuePair("m_ispay","1"));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.DYNAMICPATH2);
        taskid7 = launchRequest(request, this);
    }

    /**
     * Routes each response by its task id. Each branch assigns the single-letter fields before
     * calling jxjsonEntity and then reads the entity's getters.
     */
    @Override
    public void updateSuccessjson(String taskid,String json){
        Log.i("--购买详情--", json);
        if (taskid6.equals(taskid)) {
            N = "m_free";
            PublicNewEntity publicNewEntity9 = new PublicNewEntity();
            publicNewEntity9 = jxjsonEntity(publicNewEntity9 , json , "obj");
            integral = publicNewEntity9.getN().toString();
            // The coupon count must parse as an int; otherwise parseInt throws
            // NumberFormatException.
            integrals = Integer.parseInt(integral);
            tv_integral.setText(""+integrals);
        }

        // The entity is kept in the field because pay, delivery-mode and order handling all read
        // prices from it. The pay button also refuses to proceed while it is null.
        if (taskids.equals(taskid)) {//整体展示选项卡
            A = "m_postmoney";
            B = "m_price";
            C = "book_id";
            D = "m_intege";
            E = "m_describe";
            F = "m_id";
            G = "address";
            H = "m_phone";
            I = "m_username";
            J = "m_publicer";
            Q = "m_addressid";
            W = "m_address";
            M = "m_public_id";
            publicNewEntity = new PublicNewEntity();
            publicNewEntity = jxjsonEntity(publicNewEntity, json, "obj");
            loadData(publicNewEntity);
        }

        if (taskid1.equals(taskid)) {//书籍参数
            K = "m_name";
            L = "m_pic";
            M = "m_author";
            PublicNewEntity publicNewEntity1 = new PublicNewEntity();
            publicNewEntity1 = jxjsonEntity(publicNewEntity1, json, "obj");
            Glide.with(this).load(publicNewEntity1.getL().toString()).into(iv_book_img);
            tv_book_name.setText(publicNewEntity1.getK().toString());
            tv_book_author.setText(publicNewEntity1.getM().toString());
        }

        if (taskid2.equals(taskid)) {//选择收货地址
            A = "m_postmoney";
            B = "m_price";
            C = "book_id";
            D = "m_intege";
            E = "m_describe";
            F = "m_id";
            G = "address";
            H = "m_phone";
            I = "m_username";
            J = "m_publicer";
            W = "m_address";
            M = "m_public_id";
            // A local entity shadows the field here, so publicNewEntity keeps the first buy-detail
            // response. networking2 and the delivery dialog still read prices from it.
            PublicNewEntity publicNewEntity = new PublicNewEntity();
            publicNewEntity = jxjsonEntity(publicNewEntity,json,"obj");
            loadData2(publicNewEntity);
        }

        if (taskid3.equals(taskid)) {//点击提交
            A = "m_id";
            PublicNewEntity publicNewEntity3 = new PublicNewEntity();
            publicNewEntity3 = jxjsonEntity(publicNewEntity3,json,"obj");
            // The order id from this response is what both balance and third-party payment send,
            // so payment only becomes possible after this branch runs.
            order_id = publicNewEntity3.getA().toString();
            code = PublicJudgeEntity.jxJson6(json,this);
            message = PublicJudgeEntity.jxJson7(json,this);
            // On code "1" the points and postage passed to the payment popup follow the current
            // coupon and delivery mode. The popup also shows m_money, which the wallet response
            // sets.
            if ("1".equals(code)) {
                if (integralMode == 1) {
                    book_integral = "0";
                }
                if (integralMode == 2) {
                    book_integral = publicNewEntity.getD().toString();
                }
                if ("当面交易".equals(tv_way.getText().toString())) {
                    postmoneyss = "0";
                }
                if ("邮寄".equals(tv_way.getText().toString())) {
                    postmoneyss = postmoney;
                }
                menuWindow = new BottomSelectPicPopupPayment(SettlementActivity.this, itemsOnClick, m_money, publicNewEntity.getB().toString(), book_integral.replace("分" , ""), postmoneyss, tv_total_price.getText().toString().replace("元", ""));
                menuWindow.showAtLocation((View) findViewById(R.id.fra1_ll_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }else {showToast(message);}
        }

        if (taskid4.equals(taskid)) {//付款成功
            A = "m_order";
            B = "m_sum_price";
            C = "m_sum_intege";
            D = "m_datetime";

            PublicNewEntity publicNewEntity4 = new PublicNewEntity();
            publicNewEntity4 = jxjsonEntity(publicNewEntity4,json,"obj");
            order_datetime = publicNewEntity4.getD().toString();
            order_code = PublicJudgeEntity.jxJson6(json,this);
            order_message = PublicJudgeEntity.jxJson7(json,this);
            // On success the order details screen is opened with the order id as the root of a
            // fresh task, and this screen finishes.
            if ("1".equals(order_code)) {
                ToastText.ShowToastwithImage(this , "支付成功");
                picPopupWindow.dismiss();
                menuWindow.dismiss();
                Intent intent = new Intent(SettlementActivity.this,OrderDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 如果该Activity在栈中已有实例，则Activity 会clear该Activity之上的所有Activtiy
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);// 启动前清空所在任务栈
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("back" , "back");//back标识
                intent.putExtra("m_order_id" , order_id);
                startActivity(intent);
                finish();
            }else {
                showToast(order_message);
            }
        }

        // Parses wallet balance and points into numbers for the pay-time checks. For example,
        // m_money "30.5" gives now_money 30.5.
        if (taskid5.equals(taskid)) {//判断积分
            Z = "m_money";
            X = "m_integ";
            P = "m_love_value";
            PublicNewEntity publicNewEntity1 = new PublicNewEntity();
            publicNewEntity1 = jxjsonEntity(publicNewEntity1,json,"obj");
            m_money = publicNewEntity1.getZ();
            m_integ = publicNewEntity1.getX();
            integs = Integer.parseInt(m_integ);
            now_money = Float.parseFloat(m_money);
        }else if (taskid7.equals(taskid)) {
            String messages = PublicJudgeEntity.jxJson7(json , SettlementActivity.this);
            ToastText.ShowToastwithImage(SettlementActivity.this , messages);
        }
    }

    /**
     * Fills the screen from the first buy detail and stores the publisher id, publisher address,
     * address id and book points for the order request.
     */
    private void loadData(PublicNewEntity publicNewEntity) {
        public_id = publicNewEntity.getM().toString();
        m_address = publicNewEntity.getW().toString();
        m_addressid = publicNewEntity.getQ().toString();
        book_integral = publicNewEntity.getD().toString();
        tv_book_total.setText("¥"+publicNewEntity.getB().toString() + "元" + "+" + publicNewEntity.getD().toString().replace("分","") + "积分");
        tv_book_price.setText("¥"+publicNewEntity.getB().toString() + "元" + "+" + publicNewEntity.getD().toString().replace("分","") + "积分");
        tv_total_price.setText(publicNewEntity.getB().toString() + "元");
        tv_total_integral.setText("+"+publicNewEntity.getD().toString().replace("分","") + "积分");
        tv_name.setText("" + publicNewEntity.getI().toString());
        tv_phone.setText("" + publicNewEntity.getH().toString());
        tv_address.setText("" + publicNewEntity.getG().toString());
        // Zero postage means the price must be agreed with the seller. With an address already
        // shown, the postage label says so; without one it shows "0元". In both cases the chat link
        // is made visible.
        if ("0".equals(publicNewEntity.getA().toString()) && !"请添加收货地址".equals(tv_address.getText().toString())) {
            tv_book_postmoney.setText("请联系卖家协商邮费");
            tv_lxmj.setVisibility(View.VISIBLE);
        } else if ("0".equals(publicNewEntity.getA().toString()) && "请添加收货地址".equals(tv_address.getText().toString())) {
            tv_book_postmoney.setText(publicNewEntity.getA().toString() + "元");
            tv_lxmj.setVisibility(View.VISIBLE);
        }else {
            tv_book_postmoney.setText(publicNewEntity.getA().toString() + "元");
        }
        postmoney = publicNewEntity.getA().toString();
        postmoneys = Float.parseFloat(postmoney);
        price = publicNewEntity.getB().toString();
        prices = Float.parseFloat(price);
        // The sum is shown with two decimals, so postage 5 and price 12.5 show "17.50元". The pay
        // code later strips "元" and parses this text back.
        tv_total_price.setText(String.format("%.2f", postmoneys + prices) + "元");
    }

    /**
     * Same as loadData but for a picked address. It leaves m_addressid and the name, phone and
     * address labels as onActivityResult set them.
     */
    private void loadData2(PublicNewEntity publicNewEntity) {
        public_id = publicNewEntity.getM().toString();
        m_address = publicNewEntity.getW().toString();
        book_integral = publicNewEntity.getD().toString();
        tv_book_postmoney.setText(publicNewEntity.getA().toString() + "元");
        tv_book_total.setText(publicNewEntity.getB().toString() + "元" + "+" + publicNewEntity.getD().toString().replace("分","") + "积分");
        tv_book_price.setText("¥"+publicNewEntity.getB().toString() + "元" + "+" + publicNewEntity.getD().toString().replace("分","") + "积分");
        tv_total_price.setText(publicNewEntity.getB().toString() + "元");
        tv_total_integral.setText("+"+publicNewEntity.getD().toString().replace("分","") + "积分");
        if ("0".equals(publicNewEntity.getA().toString()) && !"请添加收货地址".equals(tv_address.getText().toString())) {
            tv_book_postmoney.setText("请联系卖家协商邮费");
            tv_lxmj.setVisibility(View.VISIBLE);
        } else if ("0".equals(publicNewEntity.getA().toString()) && "请添加收货地址".equals(tv_address.getText().toString())) {
            tv_book_postmoney.setText(publicNewEntity.getA().toString() + "元");
            tv_lxmj.setVisibility(View.VISIBLE);
        }else {
            tv_book_postmoney.setText(publicNewEntity.getA().toString() + "元");
        }
        postmoney = publicNewEntity.getA().toString();
        postmoneys = Float.parseFloat(postmoney);
        price = publicNewEntity.getB().toString();
        prices = Float.parseFloat(price);
        // The total again includes postage, so picking an address after choosing face-to-face
        // trade shows the mail total.
        tv_total_price.setText(String.format("%.2f", postmoneys + prices) + "元");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Starts the address picker. Its result is matched in onActivityResult.
            case R.id.rl_select_address://添加收货地址
                Intent intent = new Intent(this,SettingReceiptAddressActivity.class);
                startActivityForResult(intent,MARK1);
                break;
            case R.id.bt_payment://支付订单
                // An order can only be submitted after the buy detail has loaded, and mail
                // delivery also needs a real address instead of the placeholder text.
                if (publicNewEntity != null) {
                    if ("请添加收货地址".equals(tv_address.getText().toString()) && "邮寄".equals(tv_way.getText().toString())) {
                        ToastText.ShowToastwithImage(SettlementActivity.this, "请选择收货地址!");
                    } else {
                        //提交下单商品数据
                        networking2();
                    }
                }else {
                    ToastText.ShowToastwithImage(this , "数据获取失败，请检查网络！");
                }
                break;
            case R.id.iv_business_integral://免积分券
                // Toggles the free-points coupon. With one coupon, applying it shows 0 and sets
                // mode 1; tapping again shows 1 and sets mode 2. With zero coupons it cannot be
                // applied.
                if (isButton) {
                    if (integrals != 0) {
                        iv_integral.setImageResource(R.drawable.btn_pulishbook_select);
                        integrals--;
                        tv_integral.setText(""+integrals);
                        tv_total_integral.setVisibility(View.GONE);
                        isButton = false;
                        integralMode = 1;
                    }else {
                        showToast("免积分券已用完次数");
                    }
                } else {
                    if (integrals != -1) {
                        iv_integral.setImageResource(R.drawable.btn_pulishbook_unselect);
                        integrals++;
                        tv_integral.setText("" + integrals);
                        tv_total_integral.setVisibility(View.VISIBLE);
                        isButton = true;
                        integralMode = 2;
                    }else {
                        showToast("免积分券已用完次数");
                    }
                }
                break;
            // Opens the delivery-mode dialog. Both choices read publicNewEntity, so they need the
            // buy detail to have arrived.
            case R.id.rl_shopingcart_business_way://当面交易 OR 物流
                myDialog = new MyDialog(this, R.style.MyDialog);
                myDialog.getData1(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        myDialog.dismiss();
                        String way1 = "邮寄";
                        tv_way.setText(way1);
                        tv_pos_status.setVisibility(View.VISIBLE);
                        shopping_cart_post.setVisibility(View.VISIBLE);
                        tv_way_face.setVisibility(View.GONE);
                        tv_lxmj.setVisibility(View.GONE);
                        // Mail delivery totals postage plus price, e.g. 5 and 12.5 give "17.50元".
                        // The chat link stays visible only when postage is zero.
                        tv_total_price.setText(String.format("%.2f", postmoneys + prices) + "元");
                        if ("0".equals(publicNewEntity.getA().toString())) {
                            tv_lxmj.setVisibility(View.VISIBLE);
                        }
                    }
                });

                myDialog.getData3(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        myDialog.dismiss();
                        String way3 = "当面交易";
                        tv_way.setText(way3);
                        shopping_cart_post.setVisibility(View.GONE);
                        tv_pos_status.setVisibility(View.GONE);
                        tv_way_face.setVisibility(View.VISIBLE);
                        tv_lxmj.setVisibility(View.VISIBLE);
                        // Face-to-face trade drops postage, so the total is the book price alone,
                        // and the chat link is always shown.
                        tv_total_price.setText(publicNewEntity.getB().toString() + "元");
                    }
                });
                myDialog.show();
                break;
            // Opens a chat with the seller, using the account, nickname and picture passed in by
            // the launching intent.
            case R.id.tv_settlemnt_lxmj:
                Intent intent1 = new Intent(SettlementActivity.this , ChatActivity.class);
                intent1.putExtra("userId", m_account);
                intent1.putExtra("m_nickname", nickname);
                intent1.putExtra("m_pic", pic);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Listens for incoming SMS at the highest filter priority. A code found in a message is handed
     * to the handler created by the get-code click.
     */
    private void getSms() {
        filter2 = new IntentFilter();
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter2.setPriority(Integer.MAX_VALUE);

        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("logo", "aaaaaaaa========");
                Object[] objs = (Object[]) intent.getExtras().get("pdus");
                // A broadcast can carry several PDUs; each is decoded separately. Only messages
                // with a non-empty sender are searched for a code.
                for (Object x : objs) {
                    byte[] pdu = (byte[]) x;
                    SmsMessage sms = SmsMessage.createFromPdu(pdu);
                    String message = sms.getMessageBody();
                    // 短信正文含验证码，不写入日志
                    Log.d("logo", "message received========");
                    String from = sms.getOriginatingAddress();
                    Log.d("logo", "from========" + from);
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

    // 正则表达式从验证码信息提取验证码
    private String patternCode(String patternContent) {
        String patternCode = null;
        if (!TextUtils.isEmpty(patternContent)) {
            Pattern p = Pattern.compile(patternCoder);
            Matcher matcher = p.matcher(patternContent);
            if (matcher.find()) {
                patternCode = matcher.group();
            }
        }
        return patternCode;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's result code, not the request code, is matched against MARK1. Its extras
        // carry the new address id and the text for the three address labels; then the price is
        // refreshed with networking1.
        if (resultCode == MARK1) {
            Bundle bundle = data.getExtras();
            m_addressid = bundle.getString("m_id");
            String name = bundle.getString("name");
            String phone = bundle.getString("phone");
            String address = bundle.getString("address");
            tv_name.setText(name);
            tv_phone.setText(phone);
            tv_address.setText(address);
            networking1();
        }
    }

    /**
     * Drives the resend label on the verification popup. While counting it is unclickable and
     * grey, and when done it is clickable again.
     */
    class TimeCount1 extends CountDownTimer {
        public TimeCount1(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {// 计时完毕时触发
            picPopupWindow.get_number_tv().setText("点击获取验证码");
            picPopupWindow.get_number_tv().setClickable(true);
            picPopupWindow.get_number_tv().setBackgroundResource(R.drawable.circularbead_fg2_item_bg_select);
        }
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            picPopupWindow.get_number_tv().setClickable(false);
            picPopupWindow.get_number_tv().setText("重新发送" + millisUntilFinished / 1000 + "s");
            picPopupWindow.get_number_tv().setBackgroundResource(R.drawable.circularbead_gray_bg);
        }
    }

}
