/*
 * Shows an order's amount, points and postage and lets the user pay by wallet balance, WeChat or
 * Alipay. Start-up fills the summary from intent extras and requests the wallet, whose reply sets
 * now_money and integs; the pay button checks the order against those values. Balance payment
 * opens a popup that needs an SMS code. Asking for one starts a 60-second countdown, registers an
 * SMS receiver and asks the server to send the code; a four-digit code found in an incoming
 * message is written into the popup's field through handler. Submitting the code sends the balance
 * payment, and the three stored request ids let updateSuccessjson tell the replies apart.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import android.widget.TextView;

import com.landalix.display.PublicNewEntity;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.dialog.iphoneDialogBuilder;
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

/***
 * 第三方支付
 **/
public class PublicPopupsPayActivity extends PublishedActivity implements View.OnClickListener {
    /**
     * Created in the get-code click just before getSms registers the receiver, which posts to it
     * each time it finds a code in a message.
     */
    private Handler handler;
    private ThirdPartyPayment thirdPartyPayment;

    private ImageView back,igv_balance,igv_weixin,igv_zfb ; // 支付类型图片
    private Button bt_payment; // 触发支付按钮
    private LinearLayout ll_balance,ll_weixin,ll_zfb;
    private PayPicPopupWindow picPopupWindow;
    /**
     * Ids returned by launchRequest for the wallet, balance-payment and SMS-code requests;
     * updateSuccessjson compares each incoming id against them, and starting as empty strings
     * keeps those equals calls valid before a request has been sent.
     */
    private String taskids = "", taskid4 = "", taskid7 = "";
    private String m_token, m_tel, m_money, m_integ, order_id, book_money, book_integral, book_postage, book_total, order_code, order_message, order_datetime, registration_id, from;
    private String code, message;
    private TextView tv_book_money, tv_book_integral, tv_book_postage, tv_book_total, alert_btn_ye;

    /**
     * payType is 1 for balance, 2 for WeChat and 3 for Alipay, and starts at 1 so balance is used
     * unless another row is tapped; integs stays 0 until the wallet reply arrives.
     */
    private int payTypeWeixin = 2, payType = 1, integs;
    /**
     * strContent carries a code from the SMS receiver to handler; t_code is the code read from the
     * popup and sent with the balance payment.
     */
    private String strContent = "", t_code;
    private TimeCount1 time;
    private BroadcastReceiver smsReceiver;
    private IntentFilter filter2;
    // 创建正则表达式
    private String patternCoder = "(?<!\\d)\\d{4}(?!\\d)";
    private float need_money,now_money;
    private int codeVerified = 0,book_integrals;
    /**
     * 1 while the popup's code field holds text and 0 when it is emptied; the submit button pays
     * only when it is 1.
     */
    private int sure_i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBar();
        setContentView(R.layout.activity_public_popups_pay);
        initView();
        // Runs after initView because the wallet request uses the m_token read there.
        networking();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Read again on every start, so returning from the phone-binding screen opened by the
        // get-code dialog picks up a newly bound number.
        m_tel = sp.getString("m_tel", "");
    }

    private void initView() {
        thirdPartyPayment = new ThirdPartyPayment(this);
        order_id = getIntent().getStringExtra("order_id");
        book_money = getIntent().getStringExtra("book_money");
        book_integral = getIntent().getStringExtra("book_integral");
        book_postage = getIntent().getStringExtra("book_postage");
        book_total = getIntent().getStringExtra("book_total");
        from = getIntent().getStringExtra("from");
        m_token = sp.getString("m_token", "");
        registration_id = sp.getString(SpNameList.ANDROIDID, "");
        back = (ImageView) findViewById(R.id.pay_back1);
        back.setOnClickListener(this);
        bt_payment = (Button) findViewById(R.id.bt_payment);
        bt_payment.setOnClickListener(this);
        igv_balance = (ImageView) findViewById(R.id.recharge_igv_balance);
        ll_balance = (LinearLayout) findViewById(R.id.recharge_ll_balance1);
        ll_balance.setOnClickListener(this);
        igv_weixin = (ImageView) findViewById(R.id.recharge_igv_weixin);
        ll_weixin = (LinearLayout) findViewById(R.id.recharge_ll_weixin1);
        ll_weixin.setOnClickListener(this);
        igv_zfb = (ImageView) findViewById(R.id.recharge_igv_zfb);
        ll_zfb = (LinearLayout) findViewById(R.id.recharge_ll_zfb1);
        ll_zfb.setOnClickListener(this);
        alert_btn_ye = (TextView) findViewById  (R.id.alert_btn_ye);

        tv_book_money = (TextView) findViewById  (R.id.alert_tv_book_money);
        tv_book_money.setText("¥"+book_money+"元");
        tv_book_integral = (TextView) findViewById  (R.id.alert_tv_book_integral);
        tv_book_integral.setText(book_integral+"积分");
        tv_book_postage = (TextView) findViewById  (R.id.alert_tv_book_postage);
        tv_book_postage.setText("¥"+book_postage+"元");
        tv_book_total = (TextView) findViewById  (R.id.alert_tv_book_total);
        // Joins cash and points in one line; for example book_total "20.00" and book_integral "50"
        // show as "¥20.00元+50积分".
        tv_book_total.setText("¥"+book_total+"元+"+book_integral+"积分");

        picPopupWindow = new PayPicPopupWindow(this, itemsOnClick1);

        // Any text in the code field turns the submit button orange and sets sure_i; clearing the
        // field only resets sure_i.
        picPopupWindow.edittext().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0){
                    picPopupWindow.sure_tv().setBackgroundResource(R.drawable.circularbead_orange_bg);
                    sure_i = 1;
                }else{
                    sure_i = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 设置倒计时时间
        time = new TimeCount1(60000, 1000);
    }

    /**
     * Fetches the wallet; its reply fills the balance and points that the pay button checks
     * against.
     */
    private void networking() {
        List<NameValuePair> pList = new ArrayList<>();
        pList.add(new BasicNameValuePair("m_token", m_token));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.MYWALLETPATH);
        taskids = launchRequest(request, this);
    }

    private void networking3() {
            List<NameValuePair> pList = new ArrayList<>();
            pList.add(new BasicNameValuePair("m_token", m_token));
            // Strips the unit suffixes before sending, so "20.00元" is sent as "20.00" and "50分" as
            // "50"; t_code must already be read from the popup.
            pList.add(new BasicNameValuePair("total_fee", book_total.replace("元", "")));
            pList.add(new BasicNameValuePair("total_integ", book_integral.replace("分", "")));
            pList.add(new BasicNameValuePair("m_order_id", order_id));
        pList.add(new BasicNameValuePair("m_from", from));
            pList.add(new BasicNameValuePair("m_code", t_code));
            request = new BaseRequest();
            request.setParams(pList);
            request.setUrl(CommonConnection.BALANCEPATH);
            taskid4 = launchRequest(request, this);

    }

    // 动态密码
    private void networking6() {
        List<NameValuePair> pList = new ArrayList<>();
        pList.add(new BasicNameValuePair("m_phone", sp.getString("m_tel", "")));
        pList.add(new BasicNameValuePair("m_device_id", BookEncryption.RegistrationEncryption(registration_id)));
        pList.add(new BasicNameValuePair("m_ispay", "1"));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.DYNAMICPATH2);
        taskid7 = launchRequest(request, this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("--支付详情--", json);
        // Wallet reply: the points and money strings are parsed with parseInt and parseFloat, so a
        // non-numeric value throws here and leaves integs and now_money unset.
        if (taskids.equals(taskid)) {
            Z = "m_money";
            X = "m_integ";
            P = "m_love_value";
            PublicNewEntity publicNewEntity1 = new PublicNewEntity();
            publicNewEntity1 = jxjsonEntity(publicNewEntity1, json, "obj");
            m_money = publicNewEntity1.getZ();
            m_integ = publicNewEntity1.getX();
            integs = Integer.parseInt(m_integ);
            now_money = Float.parseFloat(m_money);
            alert_btn_ye.setText("余额(剩余¥"+m_money+"元)");
        }

        // Balance-payment reply: an order code of "1" means success; any other code shows the
        // server's message and leaves the popup open so the user can retry.
        if (taskid4.equals(taskid)) {
            A = "m_order";
            B = "m_sum_price";
            C = "m_sum_intege";
            D = "m_datetime";
            PublicNewEntity publicNewEntity4 = new PublicNewEntity();
            order_datetime = jxjsonEntity(publicNewEntity4, json, "obj").getD().toString();
            order_code = PublicJudgeEntity.jxJson6(json, this);
            order_message = PublicJudgeEntity.jxJson7(json, this);
            if ("1".equals(order_code)) {
                ToastText.ShowToastwithImage(this, "支付成功");
                picPopupWindow.dismiss();
                finish();
                // The clear-task and new-task flags make the order details screen the only
                // activity in a fresh task, so back from there cannot return to this payment
                // screen.
                Intent intent = new Intent(this, OrderDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("back", "back");
                intent.putExtra("m_order_id", order_id);
                startActivity(intent);
                finish();
            } else {
                showToast(order_message);
            }
        }

        // Reply to the SMS-code request only shows the server's message; the code itself arrives
        // by text.
        if (taskid7.equals(taskid)) {
            String messages = PublicJudgeEntity.jxJson7(json, this);
            ToastText.ShowToastwithImage(this, messages);
        }
    }

    /**
     * Handles clicks inside the verification popup: get code, close, and submit.
     */
    private View.OnClickListener itemsOnClick1 = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.withdraw_verify_tv_get_number:
                    // The stored phone value "未填写" marks an account with no bound phone, so a
                    // dialog offers binding instead of sending a code.
                    if ("未填写".equals(m_tel)) {
                        iphoneDialogBuilder idb = new iphoneDialogBuilder(PublicPopupsPayActivity.this);
                        idb.setTitle("温馨提示");
                        idb.setMessage("支付需要手机验证，尚未绑定手机号");
                        idb.setNegativeButton("去绑定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(PublicPopupsPayActivity.this, ThirdPartyBinding.class);
                                intent.putExtra("tel","tel");
                                startActivity(intent);
                            }
                        });
                        idb.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        idb.show();
                    } else {
                        // 发动态码
                        time.start();
                        handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                picPopupWindow.edittext().setText(strContent);
                            }
                        };
                        // The receiver is registered before the code request goes out, so a
                        // quickly arriving text is still caught.
                        getSms();
                        networking6();

                    }
                    break;
                // 取消
                case R.id.withdraw_verify_igv_back:
                    picPopupWindow.dismiss();
                    break;
                // 发 送
                case R.id.withdraw_verify_tv_sure:
                // Both the field's text and sure_i must show input before the code is accepted and
                // the payment request is sent.
                if (StringUtil.isEmpty(picPopupWindow.GetData())){ // 判断验证码是否为空
                    ToastText.ShowToastwithImage(PublicPopupsPayActivity.this, "请输入验证码");
                }else {
                    if (sure_i==0){ // 判断是否已输入验证码
                        ToastText.ShowToastwithImage(PublicPopupsPayActivity.this, "请输入验证码");
                    }else {
                    codeVerified = 1;
                    t_code = picPopupWindow.edittext().getText().toString(); // 验证码
                    networking3(); // 支付
                    }

                }

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_back1://返回键
                finish();
                break;
            case R.id.recharge_ll_balance1://余额
                payType = 1;
                igv_balance.setImageResource(R.mipmap.pic_radiob_s);
                igv_weixin.setImageResource(R.mipmap.pic_radiob);
                igv_zfb.setImageResource(R.mipmap.pic_radiob);
                break;
            case R.id.recharge_ll_weixin1://微信
                payType = 2;
                igv_balance.setImageResource(R.mipmap.pic_radiob);
                igv_weixin.setImageResource(R.mipmap.pic_radiob_s);
                igv_zfb.setImageResource(R.mipmap.pic_radiob);
                break;
            case R.id.recharge_ll_zfb1://支付宝
                payType = 3;
                igv_balance.setImageResource(R.mipmap.pic_radiob);
                igv_weixin.setImageResource(R.mipmap.pic_radiob);
                igv_zfb.setImageResource(R.mipmap.pic_radiob_s);
                break;
            case R.id.bt_payment://支付
                // Recomputed on each tap from the extras; the points string has "分" stripped
                // before parseInt, while need_money parses book_total as it was passed.
                book_integrals = Integer.parseInt(book_integral.replace("分", ""));
                need_money = Float.parseFloat(book_total);
                if (payType==1){ // 余额
                    // A balance equal to the total, such as 20.00 against 20.00, is enough.
                    // now_money stays 0 until the wallet response arrives, so
                    // any positive total is refused before then.
                    if (need_money<=now_money){
                        picPopupWindow.showAtLocation((View) findViewById(R.id.rl_pay), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }else {
                        ToastText.ShowToastwithImage(this, "余额不足，请换其它支付方式!");
                    }
                }
                if (payType==2){ // 微信
                    // WeChat and Alipay are refused when the order needs more points than the
                    // wallet holds; for example 50 needed against 30 held shows the "not enough
                    // points" toast.
                    if (book_integrals > integs) {
                        ToastText.ShowToastwithImage(this, "积分不足，赶紧去赚积分吧！");
                    } else {
                        // Hands the order to ThirdPartyPayment with the unit suffixes stripped
                        // from the total and points.
                        thirdPartyPayment.networking(order_id,from,book_total.replace("元", ""),m_token,book_integral.replace("分", ""),"");
                        }
                }
                if (payType==3){ // 支付宝
                    if (book_integrals > integs) {
                        ToastText.ShowToastwithImage(this, "积分不足，赶紧去赚积分吧！");
                    } else {
                        thirdPartyPayment.networking2(order_id,from,book_total.replace("元", ""),m_token,book_integral.replace("分", ""),"");
                    }
                }
                break;
        }
    }

    // 验证码收取 对验证码进行分析处理
    private void getSms() {
        // Listens for incoming SMS broadcasts at the highest priority an IntentFilter accepts.
        filter2 = new IntentFilter();
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter2.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("logo", "aaaaaaaa========");
                // Each PDU is decoded separately; only messages with a non-empty sender are
                // scanned, and when several PDUs hold codes each one is posted, so the last one
                // ends up in the field.
                Object[] objs = (Object[]) intent.getExtras().get("pdus");
                for (Object obj : objs) {
                    byte[] pdu = (byte[]) obj;
                    SmsMessage sms = SmsMessage.createFromPdu(pdu);
                    //消息内容
                    String message = sms.getMessageBody();
                    //消息发送者的手机号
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

    // 匹配短信动态码
    private String patternCode(String patternContent) {
        if (TextUtils.isEmpty(patternContent)) {
            return null;
        }
        // 创建Pattern
        Pattern p = Pattern.compile(patternCoder);
        // 将Pattern 与输入的内容进行匹配
        Matcher matcher = p.matcher(patternContent);
        String content = null;
        if (matcher.find()) {
            content = matcher.group();
        }
        return content;
    }

    // 倒计时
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
        public void onTick(long millisUntilFinished) {// 计时过程中显示
            picPopupWindow.get_number_tv().setClickable(false);
            // Integer division drops the fraction, so 41500 ms left shows as "重新发送41s".
            picPopupWindow.get_number_tv().setText("重新发送" + millisUntilFinished / 1000 + "s");
            picPopupWindow.get_number_tv().setBackgroundResource(R.drawable.circularbead_gray_bg);
        }
    }

    /**
     * Tints the status bar with the app's main color on KitKat and later; older versions keep the
     * default bar.
     */
    private void initSystemBar() {
        //设置对应状态栏的颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.main_color_tone);
        }
    }
}
