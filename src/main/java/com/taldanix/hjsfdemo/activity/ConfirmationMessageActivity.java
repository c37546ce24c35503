/*
 * Runs the confirmation step for donating the books chosen in the local cart. It totals their
 * counts, loads the activity details and the wallet balance, and submits an order using either the
 * postal or the on-site mode. `launchRequest` returns a task id for each request, and
 * `updateSuccessjson` uses that id to send each response to its branch. An on-site order jumps
 * straight to the order details screen. A postal order opens a payment menu; paying from the
 * balance also needs an SMS code, which a broadcast receiver can fill in automatically before the
 * balance payment request goes out.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.landalix.display.PublicNewEntity;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.ConfirmationMessageAdapter;
import com.taldanix.hjsfdemo.customize.BottomSelectPicPopupPayment;
import com.taldanix.hjsfdemo.dialog.MyDialogDonate;
import com.taldanix.hjsfdemo.dialog.iphoneDialogBuilder;
import com.taldanix.hjsfdemo.entity.RegistrationBookEntity;
import com.taldanix.hjsfdemo.image.PayPicPopupWindow;
import com.taldanix.hjsfdemo.path.CommonConnection;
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

/**
 * @ClassName: ConfirmationMessageActivity
 * @Description: 确认信息界面
 */
public class ConfirmationMessageActivity extends PublicDisplayActivity implements OnClickListener {

    /**
     * Session token read from shared preferences in `onCreate` and sent with every request this
     * screen makes.
     */
    private String m_token;
    private String activity_id;
    private List<RegistrationBookEntity> rList;
    /**
     * Task ids of the five requests, compared against the id passed to `updateSuccessjson`. They
     * start as "" so those `equals` calls never run on null before a request has been launched.
     */
    private String taskids = "";
    private String taskid1 = "";
    private String taskid2 = "";
    private String taskid3 = "";
    private String taskid7 = "";
    private SqlServiceCart sqlServiceCart = new SqlServiceCart(this);
    private String message;
    private String code;
    private BottomSelectPicPopupPayment menuWindow; // 点击按钮时弹出的支付方式界面
    /**
     * 1 means balance payment through the SMS-verified popup. 2 and 3 hand the order to
     * `ThirdPartyPayment.networking` and `networking2`. It is changed only by the menu rows and
     * read when the pay button is pressed.
     */
    private int payType = 1; // 点击支付时的按钮类型
    private ThirdPartyPayment thirdPartyPayment;
    /**
     * Wallet balance parsed from `m_money` when the wallet response arrives. Until then it is 0,
     * so only a postage of 0 would pass the balance check.
     */
    private float moneys;
    private float postages;
    /**
     * Set from the order submission response. `order_ssid` holds a copy for the postal path, and
     * that copy is what reaches the details screen after a balance payment.
     */
    private String order_id;
    private String order_ssid;
    /**
     * Postage as text from the detail response. It is sent as `m_postage`, shown in the payment
     * menu, sent as `total_fee` and parsed to `postages` when paying.
     */
    private String postage;
    private PublicNewEntity publicNewEntity;

    private ListView lv_data;
    private TextView title; // 众筹活动
    private TextView contact; // 联系人
    private TextView tel; // 联系电话
    private TextView address; // 地址
    private TextView postageMoney;


    /**
     * Sum of all cart quantities as text, set in `initView`. The detail request and the order
     * request both send it, so `initView` must run before either.
     */
    private String m_count; // 认捐数
    private ConfirmationMessageAdapter adapter;
    private RelativeLayout rl_donate_way; // 捐书方式
    private Button fra1_bt_start_donate; // 捐书
    private MyDialogDonate myDialogDonate;
    private TextView tv_way; // 捐书方式
    private LinearLayout buy_activity_code; // 活动编码
    private EditText et_code; // 活动编码
    private LinearLayout donate_express; // 捐书快递
    private RelativeLayout rl_address; // 地址
    private TextView tv_name;
    private TextView tv_address;
    private TextView tv_phone;
    private String m_addressid;
    /**
     * Used as the request code when opening the address picker, and also compared with the result
     * code in `onActivityResult`.
     */
    public static int MARK1 = 1; // 跳转到选择地址

    /**
     * Moves the hint into the view's tag while focused and restores it on blur, so the field's tag
     * cannot hold anything else. The field needs a hint at its first focus gain, because
     * `getHint().toString()` is called on it.
     */
    public static View.OnFocusChangeListener onFocusAutoClearHintListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            EditText textView = (EditText) v;
            if (hasFocus) {
                String hint;
                hint = textView.getHint().toString();
                textView.setTag(hint);
                textView.setHint("");
            } else {
                String hint = textView.getTag().toString();
                textView.setHint(hint);
            }
        }
    };
    private IntentFilter filter2;
    // 接受验证码广播接收器
    private BroadcastReceiver smsReceiver;
    /**
     * Matches a run of exactly four digits with no digit on either side. "code 4821." yields 4821,
     * while "123456" gives no match at all.
     */
    private String patternCoder = "(?<!\\d)\\d{4}(?!\\d)";
    private Handler handler;
    /**
     * Written by the SMS receiver and read by the handler, which copies it into the popup's input
     * field.
     */
    private String strContent = "";
    private PayPicPopupWindow picPopupWindow;
    private TimeCount1 time;
    private String m_money;
    private String registration_id;
    private String t_code;
    private int verifyState = 0;
    /**
     * 1 while the verification input has text and 0 once it is emptied. The confirm button refuses
     * to pay while it is 0.
     */
    private int sure_i = 0;

    /**
     * Order matters here: `rList` must be loaded before `initView` sums it, and `initView` sets
     * `m_count` before `networking` sends it. The wallet and detail requests both run
     * asynchronously, so their responses may arrive in either order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation_message);
        PublicMethod.returnFinishLinear(this);
        addAectionhead(this, "返回", "确认信息", null);

        registration_id = sp.getString(SpNameList.ANDROIDID, "");
        m_token = sp.getString("m_token", "");
        activity_id = getIntent().getStringExtra("activity_id");
        rList = sqlServiceCart.checkListChoose();

        initView();
        networking4(); // 获取余额
        networking();
    }

    /**
     * Binds the views and the popups. The activity-code row starts visible and the postal block
     * hidden; the mode dialog later toggles these two as an opposite pair.
     */
    private void initView() {
        thirdPartyPayment = new ThirdPartyPayment(this);
        adapter = new ConfirmationMessageAdapter(this);
        lv_data = (ListView) initFvById(this, R.id.menssage_lv_data);
        lv_data.setAdapter(adapter);
        adapter.addWithClear(rList);

        title = (TextView) findViewById(R.id.tv_donate_activity);
        contact = (TextView) findViewById(R.id.tv_confirmation_message_people);
        tel = (TextView) findViewById(R.id.tv_confirmation_message_phone);
        address = (TextView) findViewById(R.id.confirmation_message_address);
        postageMoney = (TextView) findViewById(R.id.confirmation_message_freight);

        fra1_bt_start_donate = (Button) findViewById(R.id.fra1_bt_start_donate);
        fra1_bt_start_donate.setOnClickListener(this);

        rl_donate_way = (RelativeLayout) findViewById(R.id.rl_donate_way);
        rl_donate_way.setOnClickListener(this);
        tv_way = (TextView) findViewById(R.id.tv_way);

        buy_activity_code = (LinearLayout) initFvById(this, R.id.ll_confirmation_message_activity_code);
        buy_activity_code.setVisibility(View.VISIBLE);
        et_code = (EditText) findViewById(R.id.et_activity_code);
        et_code.setOnFocusChangeListener(onFocusAutoClearHintListener);

        donate_express = (LinearLayout) initFvById(this, R.id.donate_express);
        donate_express.setVisibility(View.GONE);
        tv_address = (TextView) findViewById(R.id.tv_address_address);
        tv_name = (TextView) findViewById(R.id.tv_address_name);
        tv_phone = (TextView) findViewById(R.id.tv_address_phone);
        rl_address = (RelativeLayout) findViewById(R.id.rl_select_address);
        rl_address.setOnClickListener(this);

        // 验证码 弹出框
        picPopupWindow = new PayPicPopupWindow(this, itemsOnClick1);
        // Only sets the orange background and the flag. Clearing the text resets the flag to 0 but
        // leaves the background as it was.
        picPopupWindow.edittext().addTextChangedListener(new TextWatcher() {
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 验证 的时间
        time = new TimeCount1(60000, 1000);
        // 图书本数，爱心点值
        TextView tv_numberbook = (TextView) initFvById(this, R.id.message_tv_numberbook);
        // Both lines show the same total, so each book earns one love point.
        TextView tv_numberlove = (TextView) initFvById(this, R.id.message_tv_numberlove);
        // Adds up each entry's count text. With counts "2" and "3" the total is 5, giving "共计5本书"
        // and 5 points. An empty cart gives 0, and non-numeric count text throws
        // `NumberFormatException`.
        int num = 0;
        for (int i = 0; i < rList.size(); i++) {
            num += Integer.parseInt(rList.get(i).getM_number());
        }
        m_count = num + "";
        tv_numberbook.setText("共计" + m_count + "本书");
        tv_numberlove.setText("(可获" + m_count + "点爱心点)");
    }

    /**
     * @Title: networking
     * @Description: 得到详情
     */
    private void networking() {
        // Requests the activity details for this activity id and the total count; the response is
        // handled under `taskids`.
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("activity_id", activity_id));
        pList.add(new BasicNameValuePair("m_count", m_count));
        pList.add(new BasicNameValuePair("m_token", m_token));

        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.DONATEDETAILPATH);
        taskids = launchRequest(request, this);
    }

    /**
     * @Title: networking1
     * @Description: 提交订单
     */
    private void networking1() {
        // Builds the order from the current UI state: the mode label text itself is sent as
        // `m_mode`, and no field is checked before sending.
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", m_token));
        pList.add(new BasicNameValuePair("m_mode", tv_way.getText().toString()));
        // Postal mode adds the postage and the donor name, phone and address from the address
        // views. These come from the detail response or from the address picker.
        if ("邮寄".equals(tv_way.getText().toString())) {
            pList.add(new BasicNameValuePair("m_postage", postage));
            pList.add(new BasicNameValuePair("m_donatename", tv_name.getText().toString()));
            pList.add(new BasicNameValuePair("m_donatetel", tv_phone.getText().toString()));
            pList.add(new BasicNameValuePair("m_donateaddress", tv_address.getText().toString()));
        }
        // On-site mode sends only the typed activity code instead.
        if ("现场捐书".equals(tv_way.getText().toString())) {
            pList.add(new BasicNameValuePair("m_code", et_code.getText().toString()));
        }

        // Joins the four cart columns in matching order, one comma after each item, then trims the
        // final comma. Counts 2 and 3 give "2,3".
        StringBuffer numberStr = new StringBuffer();
        StringBuffer m_isbnStr = new StringBuffer();
        StringBuffer m_nameStr = new StringBuffer();
        StringBuffer m_priceStr = new StringBuffer();
        String numStr = "";
        String isbnStr = "";
        String m_name = "";
        String m_price = "";

        for (int i = 0; i < rList.size(); i++) {
            numberStr.append(rList.get(i).getM_number() + ",");
            m_isbnStr.append(rList.get(i).getM_isbn() + ",");
            m_nameStr.append(rList.get(i).getM_name() + ",");
            m_priceStr.append(rList.get(i).getM_price() + ",");
        }
        // With an empty cart all four strings stay "". The same happens when the only entry's
        // count is empty text, because "," has length 1.
        if (numberStr.toString().length() > 1) {
            numStr = numberStr.toString().substring(0, numberStr.toString().length() - 1);
            isbnStr = m_isbnStr.toString().substring(0, m_isbnStr.toString().length() - 1);
            m_name = m_nameStr.toString().substring(0, m_nameStr.toString().length() - 1);
            m_price = m_priceStr.toString().substring(0, m_priceStr.toString().length() - 1);
        }

        // The total goes out as both `m_sum` and `m_love_tip`, and the per-item counts as both
        // `m_count` and `m_love`.
        pList.add(new BasicNameValuePair("m_sum", m_count));
        pList.add(new BasicNameValuePair("m_love_tip", m_count));
        pList.add(new BasicNameValuePair("m_activity_id", activity_id));
        pList.add(new BasicNameValuePair("m_isbn", isbnStr));
        pList.add(new BasicNameValuePair("m_count", numStr));
        pList.add(new BasicNameValuePair("m_love", numStr));
        pList.add(new BasicNameValuePair("m_name", m_name));
        pList.add(new BasicNameValuePair("m_price", m_price));

        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.ORDERDONATEPATH);
        taskid1 = launchRequest(request, this);
    }

    /**
     * 余额支付 提交订单
     */
    private void networking3() {
        // Pays the postage from the balance for the submitted order, with points fixed at 0 and
        // the SMS code taken from the popup.
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", m_token));
        pList.add(new BasicNameValuePair("total_fee", postage));
        pList.add(new BasicNameValuePair("total_integ", "0"));
        pList.add(new BasicNameValuePair("m_order_id", order_id));
        pList.add(new BasicNameValuePair("m_from", "2"));
        pList.add(new BasicNameValuePair("m_code", t_code));

        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.BALANCEPATH);
        taskid2 = launchRequest(request, this);
    }

    /**
     * @Title: networking4
     * @Description: 获取爱心值，钱
     */
    private void networking4() {
        // Fetches the wallet; only the money value is kept from the response.
        List<NameValuePair> pList1 = new ArrayList<NameValuePair>();
        pList1.add(new BasicNameValuePair("m_token", m_token));

        request = new BaseRequest();
        request.setParams(pList1);
        request.setUrl(CommonConnection.MYWALLETPATH);
        taskid3 = launchRequest(request, this);
    }

    /**
     * @Title: networking6
     * @Description: 获取验证码
     */
    private void networking6() {
        // Asks for an SMS code sent to the phone stored under `m_tel`. The device id goes through
        // `BookEncryption` first, and `m_ispay` marks the code as being for a payment.
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_phone", sp.getString("m_tel", "")));
        pList.add(new BasicNameValuePair("m_device_id", BookEncryption.RegistrationEncryption(registration_id)));
        pList.add(new BasicNameValuePair("m_ispay", "1"));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.DYNAMICPATH2);
        taskid7 = launchRequest(request, this);
    }

    /**
     * The first three checks are separate `if`s. The `taskid7` check only runs when the id is not
     * `taskid3`, and an id matching none of them does nothing.
     */
    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("--图书确认--", json);
        if (taskids.equals(taskid)) {
            A = "m_id";
            B = "m_title";
            C = "m_contact";
            D = "m_address";
            E = "m_tel";
            F = "postageMoney";
            G = "m_donateaddress";
            H = "m_donatephone";
            I = "m_donatename";
            publicNewEntity = new PublicNewEntity();
            publicNewEntity = jxjsonEntity(publicNewEntity, json, "obj");
            // Read before `loadData`; a missing postage value would throw here on `toString`.
            postage = publicNewEntity.getF().toString();
            loadData(publicNewEntity);
        }
        if (taskid1.equals(taskid)) {
            A = "m_id";
            PublicNewEntity orderEntity = new PublicNewEntity();
            // The order id is read before the result code is checked, so it is set even when the
            // server reports failure.
            order_id = jxjsonEntity(orderEntity, json, "obj").getA().toString();
            code = PublicJudgeEntity.jxJson6(json, this);
            message = PublicJudgeEntity.jxJson7(json, this);
            // "1" is the success code. For postal mode the order is only created at this point;
            // payment follows in the menu.
            if ("1".equals(code)) {
                if ("现场捐书".equals(tv_way.getText().toString())) {
                    ToastText.ShowToastwithImage(this, "现场捐书成功");
                    Intent intent = new Intent(this, OrderDonateDetailsActivity.class);
                    // Clear-task plus new-task makes the details screen the root of a fresh task,
                    // so Back cannot return to this screen or the cart.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("back", "back");
                    intent.putExtra("m_order_id", order_id);
                    startActivity(intent);
                    finish();
                } else if ("邮寄".equals(tv_way.getText().toString())) {
                    order_ssid = order_id;// 订单id
                    // The menu gets the balance text and the postage, the latter passed twice.
                    menuWindow = new BottomSelectPicPopupPayment(ConfirmationMessageActivity.this, itemsOnClick, m_money, "0.00", "0", postage, postage);
                    menuWindow.showAtLocation((View) findViewById(R.id.fra1_ll_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            } else {
                showToast(message);
            }
        }
        if (taskid2.equals(taskid)) {
            code = PublicJudgeEntity.jxJson6(json, this);
            message = PublicJudgeEntity.jxJson7(json, this);
            if ("1".equals(code)) {
                ToastText.ShowToastwithImage(this, "支付成功");
                // Balance payment is only reachable from `menuWindow`, so that menu has been
                // created by the time this branch runs.
                menuWindow.dismiss();
                picPopupWindow.dismiss();
                Intent intent = new Intent(this, OrderDonateDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("back", "back");
                intent.putExtra("m_order_id", order_ssid);
                startActivity(intent);
                finish();
            } else {
                showToast(message);
            }
        }
        if (taskid3.equals(taskid)) {
            K = "m_money";
            L = "m_integ";
            M = "m_love_value";
            PublicNewEntity moneyEntity = new PublicNewEntity();
            moneyEntity = jxjsonEntity(moneyEntity, json, "obj");
            m_money = moneyEntity.getK();
            // `Float.parseFloat` throws on null or non-numeric balance text.
            moneys = Float.parseFloat(m_money);
        } else if (taskid7.equals(taskid)) {
            // The reply to a code request is only shown as a toast; the code itself arrives by SMS
            // or is typed by the user.
            String messages = PublicJudgeEntity.jxJson7(json, this);
            ToastText.ShowToastwithImage(this, messages);
        }
    }

    /**
     * Fills the activity fields and pre-fills the donor's name, phone and address. A later address
     * pick overwrites the donor fields.
     */
    private void loadData(PublicNewEntity publicNewEntity) {
        title.setText(publicNewEntity.getB().toString());
        contact.setText("联系人：" + publicNewEntity.getC().toString());
        address.setText(publicNewEntity.getD().toString());
        tel.setText("联系电话：" + publicNewEntity.getE().toString());
        postageMoney.setText("¥" + publicNewEntity.getF().toString() + "元");

        tv_name.setText(publicNewEntity.getI().toString());
        tv_phone.setText(publicNewEntity.getH().toString());
        tv_address.setText(publicNewEntity.getG().toString());
    }

    /**
     * Only the three registered views reach this switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_donate_way:
                // Two choices, each setting the mode label and swapping the visibility of the code
                // row and the postal block. The label text later picks the branches in
                // `networking1` and `updateSuccessjson`.
                myDialogDonate = new MyDialogDonate(this, R.style.MyDialog);
                myDialogDonate.getData1(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        myDialogDonate.dismiss();
                        String way1 = "邮寄";
                        tv_way.setText(way1);
                        buy_activity_code.setVisibility(View.GONE);
                        donate_express.setVisibility(View.VISIBLE);
                    }
                });
                myDialogDonate.getData2(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        myDialogDonate.dismiss();
                        String way2 = "现场捐书";
                        tv_way.setText(way2);
                        buy_activity_code.setVisibility(View.VISIBLE);
                        donate_express.setVisibility(View.GONE);
                    }
                });
                myDialogDonate.show();
                break;
            case R.id.rl_select_address:
                Intent intent = new Intent(this, SettingReceiptAddressActivity.class);
                // The picker's result comes back in `onActivityResult`.
                startActivityForResult(intent, MARK1);
                break;
            case R.id.fra1_bt_start_donate:
                // Submits with whatever mode, code and address the screen currently shows.
                networking1();
                break;

        }
    }

    /**
     * Only a result code equal to `MARK1` is handled. The returned extras fill the three address
     * views and store the address id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == MARK1) {
            Bundle bundle = data.getExtras();
            m_addressid = bundle.getString("m_id");
            String name = bundle.getString("name");
            String phone = bundle.getString("phone");
            String address = bundle.getString("address");

            tv_name.setText(name);
            tv_phone.setText(phone);
            tv_address.setText(address);
        }
    }

    /**
     * @Title: getSms
     * @Description: 获取验证码
     */
    private void getSms() {
        // 创建监听验证码的相关内容
        filter2 = new IntentFilter();
        // Listens for incoming SMS at the highest priority. Each code request builds and registers
        // a new receiver through `registerSmsCodeReceiver`.
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter2.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, android.content.Intent intent) {
                // 如果捕获到了短信广播则会执行这里面的方法
                Log.d("logo", "aaaaaaaa========");
                // Decodes each PDU. Messages whose sender is empty are skipped.
                Object[] objs = (Object[]) intent.getExtras().get("pdus");
                for (Object obj : objs) {
                    byte[] pdu = (byte[]) obj;
                    SmsMessage sms = SmsMessage.createFromPdu(pdu);
                    // 短信的内容
                    String message = sms.getMessageBody();
                    Log.d("logo", "message========");
                    // 短信的发送号码
                    String from = sms.getOriginatingAddress();
                    Log.d("logo", "from========" + from);
                    // 截取验证码
                    if (!TextUtils.isEmpty(from)) {
                        // A four-digit match is stored and message 1 is posted, so the input field
                        // is written from the handler. The click path creates the handler before
                        // calling `getSms`.
                        String code = patternCode(message);
                        if (!TextUtils.isEmpty(code)) {
                            strContent = code;
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        };
        // 注册广播
        registerSmsCodeReceiver(smsReceiver, filter2);
    }

    /**
     * @Title: patternCode
     * @Description: 验证码匹配
     */
    private String patternCode(String patternContent) {
        // Returns the first match of `patternCoder`, or null when the text is empty or holds no
        // such run. "验证码5831，10分钟内有效" gives 5831; "10" is too short to match.
        String s = null;
        if (TextUtils.isEmpty(patternContent)) {
            return null;
        }
        Pattern p = Pattern.compile(patternCoder);
        Matcher matcher = p.matcher(patternContent);
        if (matcher.find()) {
            s = matcher.group();
        }
        return s;
    }

    /* 发送验证码倒计时 */
    class TimeCount1 extends CountDownTimer {
        /**
         * Created with 60000 ms total and 1000 ms steps. It is started each time a code is
         * requested and keeps the request button disabled while it runs.
         */
        public TimeCount1(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        /**
         * Re-enables the request button and restores its label and background.
         */
        @Override
        public void onFinish() {// 计时完毕时触发
            picPopupWindow.get_number_tv().setText("点击获取验证码");
            picPopupWindow.get_number_tv().setClickable(true);
            picPopupWindow.get_number_tv().setBackgroundResource(R.drawable.circularbead_fg2_item_bg_select);
        }

        /**
         * Integer division of the remaining time: 42500 ms left shows "重新发送42s".
         */
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示

            picPopupWindow.get_number_tv().setClickable(false);
            picPopupWindow.get_number_tv().setText("重新发送" + millisUntilFinished / 1000 + "s");
            picPopupWindow.get_number_tv().setBackgroundResource(R.drawable.circularbead_gray_bg);
        }
    }

    /* 为弹出窗口实现监听类 */
    private OnClickListener itemsOnClick1 = new OnClickListener() {
        // Handles the verification popup. Back reopens the payment menu, and the other two buttons
        // request a code or confirm the payment.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.withdraw_verify_igv_back:
                    picPopupWindow.dismiss();
                    menuWindow.showAtLocation((View) findViewById(R.id.fra1_ll_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                // 获取验证码
                case R.id.withdraw_verify_tv_get_number:
                    // "未填写" stored as the phone means no phone is bound. Instead of requesting a
                    // code, the user is offered the binding screen; "取消" only closes the dialog.
                    if ("未填写".equals(sp.getString("m_tel", ""))){
                        iphoneDialogBuilder idb = new iphoneDialogBuilder(ConfirmationMessageActivity.this);
                        idb.setTitle("温馨提示");
                        idb.setMessage("支付需要手机验证，尚未绑定手机号");
                        idb.setNegativeButton("去绑定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(ConfirmationMessageActivity.this, ThirdPartyBinding.class);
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
                    }else {
                        // Starts the countdown, creates the handler before the receiver can fire,
                        // registers the receiver and then asks the server to send the code.
                        time.start();
                        // 接受验证码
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
                // 确定提交支付
                case R.id.withdraw_verify_tv_sure:
                    // Both the popup's data and the flag must show input before the typed code is
                    // sent.
                    if (StringUtil.isEmpty(picPopupWindow.GetData())) {
                        ToastText.ShowToastwithImage(ConfirmationMessageActivity.this, "请输入验证码");
                        return;
                    }
                    if (sure_i == 0) {
                        ToastText.ShowToastwithImage(ConfirmationMessageActivity.this, "请输入验证码");
                        return;
                    }
                    verifyState = 1;
                    // The typed code is kept in `t_code` for the balance payment request.
                    t_code = picPopupWindow.edittext().getText().toString();
                    networking3();
                    break;
            }

        }
    };
    // 为弹出窗口实现监听类
    private OnClickListener itemsOnClick = new OnClickListener() {
        // The three radio images are looked up in the menu view on every click, so any row can
        // update all of them.
        public void onClick(View v) {
            View view = menuWindow.getMenuView();
            ImageView igv_balance = (ImageView) view.findViewById(R.id.recharge_igv_balance);
            ImageView igv_weixin = (ImageView) view.findViewById(R.id.recharge_igv_weixin);
            ImageView igv_zfb = (ImageView) view.findViewById(R.id.recharge_igv_zfb);

            switch (v.getId()) {
                case R.id.bt_payment:
                    // Parsed on each press; for the third-party choices it is the string form that
                    // is passed on.
                    postages = Float.parseFloat(postage);
                    if (payType == 1) {
                        // Balance payment needs the postage to be at most the balance. A
                        // postage of 10.00 with a balance of 10.00 goes ahead.
                        if (postages <= moneys) {
                            menuWindow.dismiss();
                            picPopupWindow.showAtLocation((View) findViewById(R.id.withdraw), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        } else {
                            ToastText.ShowToastwithImage(ConfirmationMessageActivity.this, "余额不足，请换其它支付方式!");
                        }
                    }
                    // Both third-party calls pass the order id, "2", the postage, the token, "0"
                    // and "".
                    if (payType == 2) {
                        thirdPartyPayment.networking(order_id, "2", postage, m_token, "0", "");
                    }
                    if (payType == 3) {
                        thirdPartyPayment.networking2(order_id, "2", postage, m_token, "0", "");
                    }
                    break;
                // 余额支付
                case R.id.recharge_ll_balance:
                    // Choosing a row only sets `payType` and the radio images. Nothing is sent
                    // until the pay button is pressed.
                    payType = 1;
                    igv_balance.setImageResource(R.mipmap.pic_radiob_s);
                    igv_weixin.setImageResource(R.mipmap.pic_radiob);
                    igv_zfb.setImageResource(R.mipmap.pic_radiob);
                    break;
                // 微信支付
                case R.id.recharge_ll_weixin:
                    payType = 2;
                    igv_balance.setImageResource(R.mipmap.pic_radiob);
                    igv_weixin.setImageResource(R.mipmap.pic_radiob_s);
                    igv_zfb.setImageResource(R.mipmap.pic_radiob);
                    break;
                // 支付宝支付
                case R.id.recharge_ll_zfb:
                    payType = 3;
                    igv_balance.setImageResource(R.mipmap.pic_radiob);
                    igv_weixin.setImageResource(R.mipmap.pic_radiob);
                    igv_zfb.setImageResource(R.mipmap.pic_radiob_s);
                    break;
                // Closes the menu only; the order id stays set, and `order_ssid` stays stored.
                case R.id.back:
                    menuWindow.dismiss();
                    break;
            }
        }
    };
}
