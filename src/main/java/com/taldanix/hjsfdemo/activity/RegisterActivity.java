/*
 * Registers a new account by phone number. One button asks the server to send an SMS code while an
 * SMS receiver watches incoming messages for a four-digit code. A second button checks the form
 * and posts the registration. Replies arrive in updateSuccessjson and are routed by the task id
 * each request stored, so the chain runs: request code, register, then log in automatically with a
 * freshly salted hash. Fields such as s_phone, s_new_psw, finally_psw and registration_id are
 * shared across these steps, so GetEtText and GetFinishPsw must run before networking2.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.mytoolkit.SHA1;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.entity.UserDataEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.SpNameList;
import com.taldanix.hjsfdemo.publicclass.BookEncryption;
import com.taldanix.hjsfdemo.publicclass.MyPublicMethod;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 类名： RegisterActivity
 * 类说明：  注册
 */
public class RegisterActivity extends PublicDisplayActivity implements View.OnClickListener {
    private Button sure, bt;//注册，获取动态密码
    private TextView title;
    private EditText phone, dynamic_psw, new_psw, sure_psw, r_phone; //手机号，动态密码，新密码，重复密码，推荐人手机号
    /**
     * Copies of the form inputs plus intermediate hashes; s_new_psw is read again by networking3
     * after registration succeeds, so these hold the last submitted values.
     */
    private String s_phone = "", s_dynamic_psw = "", s_new_psw = "", s_sure_psw = "", md5_psw = "", m_dynameic_psw = "";
    private String referee_phone = "";//推荐人手机号码
    /**
     * Task ids start as empty strings, so updateSuccessjson matches none of them until the
     * corresponding request has stored the id returned by launchRequest.
     */
    private String taskid1 = "", taskid2 = "", taskid3 = "", message = "", code = "";
    private TimeCount time;
    private String finally_psw = ""; //最终加密后的密码
    private String registration_id;
    /**
     * Salt for the login hash, regenerated on each automatic login and sent to the server as
     * m_rand.
     */
    private int random = 0;
    /**
     * Last code extracted by the SMS receiver; it is written inside the receiver and read in the
     * handler callback.
     */
    private String strContent = "";
    /**
     * Matches exactly four digits with no digit directly before or after, so "1234" in "code
     * 1234." matches, but no part of "123456" does.
     */
    private String patternCoder = "(?<!\\d)\\d{4}(?!\\d)";
    /**
     * Stays null until the server confirms a code was sent; the receiver only posts to it when it
     * is non-null, so codes seen earlier are not copied into the field.
     */
    private Handler handler; //广播接收   读取短信保存
    private ImageView back; //返回
    private IntentFilter filter2;
    private BroadcastReceiver smsReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Prefers the cached id; only when it is empty does it ask JPush and cache the result, so
        // later starts reuse the same id.
        registration_id = sp.getString(SpNameList.ANDROIDID, "");
        if (StringUtil.isEmpty(registration_id)) {
            registration_id = JPushInterface.getRegistrationID(this);
            publicSp.saveData(SpNameList.ANDROIDID, registration_id + "");
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        sure = (Button) initFvByIdClick(this, R.id.register_bt_regiser);
        sure.setText("注册");
        bt = (Button) initFvByIdClick(this, R.id.register_bt_dynamicpsw);
        back = (ImageView) initFvByIdClick(this, R.id.register_back);
        //注册
        phone = (EditText) initFvById(this, R.id.register_et_phonenmb);
        dynamic_psw = (EditText) initFvById(this, R.id.register_et_validate);
        new_psw = (EditText) initFvById(this, R.id.register_et_psw);
        sure_psw = (EditText) initFvById(this, R.id.register_et_rpsw);
        r_phone = (EditText) initFvById(this, R.id.register_et_re);
        phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only warns when the text exceeds 11 characters; nothing is trimmed, so the click
                // handlers check the number again.
                if (RegisterActivity.this.phone.getText().length() > 11) {
                    ToastText.ShowToastwithImage(RegisterActivity.this, "请输入11位数的手机号码");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dynamic_psw.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only shows a toast; the 4-character rule is enforced again by the length check
                // in onClick before registering.
                if (RegisterActivity.this.dynamic_psw.getText().length() > 4) {
                    ToastText.ShowToastwithImage(RegisterActivity.this, "请输入4位数验证码");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 60 s countdown ticking once per second; it is started only when the server reports the
        // code was sent.
        time = new TimeCount(60000, 1000);
    }

    /**
     * 方法名 GetEtText
     * 功  能 获取EditText输入框里面的内容
     * 返回值  void
     */
    private void GetEtText() {
        // Snapshot of all five inputs taken at register time; the validation in onClick reads
        // these fields rather than the views.
        s_phone = phone.getText().toString();
        s_dynamic_psw = dynamic_psw.getText().toString();
        s_new_psw = new_psw.getText().toString().toString();
        s_sure_psw = sure_psw.getText().toString().toString();
        referee_phone = r_phone.getText().toString().toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_back://返回
                finish();
                break;
            case R.id.register_bt_dynamicpsw://获取动态密码
                // The code request only goes out for a number MyPublicMethod accepts, and getSms
                // registers the receiver before networking sends the request.
                if (!MyPublicMethod.isMobileNO(phone.getText().toString())) {
                    ToastText.ShowToastwithImage(this, "请输入正确的手机号码");
                } else {
                    getSms();
                    networking();
                }
                break;
            case R.id.register_bt_regiser://注册
                GetEtText();
                // Checks run in a fixed order and stop at the first failure: required fields, the
                // optional referee's format, a 4-character code, matching passwords, at least 6
                // characters, referee not the user, then the user's own number.
                if (!StringUtil.isNotEmpty(s_phone) || !StringUtil.isNotEmpty(s_dynamic_psw) || !StringUtil.isNotEmpty(s_new_psw) || !StringUtil.isNotEmpty(s_sure_psw)) {
                    ToastText.ShowToastwithImage(this, "请将内容填写完整！");
                } else if (StringUtil.isNotEmpty(referee_phone) && !MyPublicMethod.isMobileNO(referee_phone)) {
                    ToastText.ShowToastwithImage(this, "请填写正确的推荐人手机号~");
                    r_phone.setText(null);
                } else if (s_dynamic_psw.length() != 4) {
                    ToastText.ShowToastwithImage(this, "验证码为4位");
                } else if (!s_new_psw.equals(s_sure_psw)) {
                    ToastText.ShowToastwithImage(this, "密码与确认密码不一致！");
                    new_psw.setText(null);
                    sure_psw.setText(null);
                } else if (s_new_psw.length() < 6) {
                    ToastText.ShowToastwithImage(this, "密码不能少于6位");
                } else if (referee_phone.equals(s_phone)) {
                    ToastText.ShowToastwithImage(this, "推荐人不能填自己喔~");
                    r_phone.setText(null);
                } else if (MyPublicMethod.isMobileNO(s_phone)) {
                    // GetFinishPsw must come first because networking2 sends finally_psw.
                    GetFinishPsw();
                    networking2();
                } else {
                    ToastText.ShowToastwithImage(this, "请输入正确的手机号码！");
                }
                break;
        }
    }


    /**
     * 请求网络数据    获取动态码
     */
    private void networking() {
        // Reads the number straight from the view because this path runs without GetEtText.
        s_phone = phone.getText().toString();
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_phone", s_phone));
        // The device id is sent through BookEncryption here, while networking3 sends
        // registration_id as it is.
        pList.add(new BasicNameValuePair("m_device_id", BookEncryption.RegistrationEncryption(registration_id)));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.DYNAMICPATH);
        taskid1 = launchRequest(request, this);
    }

    /**
     * 请求网络数据 注册
     */
    private void networking2() {
        // m_phone carries the referee number, which may be empty, not the user's; the user's
        // number goes in m_account, and m_code is the SMS code as typed.
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_account", s_phone));
        pList.add(new BasicNameValuePair("m_password", finally_psw));
        pList.add(new BasicNameValuePair("m_phone", referee_phone));
        pList.add(new BasicNameValuePair("m_code", s_dynamic_psw));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.REGISTERPATH);
        taskid2 = launchRequest(request, this);

    }

    /**
     * 注册成功后自动登录
     */
    private void networking3() {
        // Login hash: MD5 of the password, the salt appended as decimal text, then MD5 again; with
        // salt 42 it hashes MD5(password) + "42". This overwrites the registration value held in
        // finally_psw.
        String m_psw = SHA1.MD5Encryption(s_new_psw);
        random = getRandom();
        String second_psw = m_psw + random;
        finally_psw = SHA1.MD5Encryption(second_psw);

        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_account", s_phone));
        pList.add(new BasicNameValuePair("m_password", finally_psw));
        pList.add(new BasicNameValuePair("m_rand", random + ""));
        pList.add(new BasicNameValuePair("m_device_id", registration_id));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.LOGINPATH);
        taskid3 = launchRequest(request, this);

    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("------注册Activit=json>>", taskid);
        // Each reply is matched against the three stored task ids, so a reply reaches only the
        // branch for the request that produced it.
        if (taskid1.equals(taskid)) {
            PublicJudgeEntity.jxJson2(json, this);
            String code = PublicJudgeEntity.jxJson6(json, this);
            String meassge = PublicJudgeEntity.jxJson7(json, this);
            ToastText.ShowToastwithImage(this, meassge);
            // Code "1" means the SMS was sent: start the countdown, and only now create the
            // handler that copies strContent into the code field.
            if ("1".equals(code)) {
                time.start();
                dynamic_psw = (EditText) initFvById(this, R.id.register_et_validate);
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        dynamic_psw.setText(strContent);
                    }
                };
            }
        }
        if (taskid2.equals(taskid)) {
            Boolean status = PublicJudgeEntity.jxJson1(json, this);
            // The automatic login runs only when jxJson1 reports success for the registration
            // reply.
            if (status) {
                networking3();
            }

        }
        if (taskid3.equals(taskid)) {
            UserDataEntity userDataEntity = new UserDataEntity(this);
            userDataEntity.jxJson(json);
            // Success is read back from the "code" preference after jxJson parses the reply; it is
            // reset to "" so a later check does not see a stale "1".
            if ("1".equals(sp.getString("code", ""))) {
                publicSp.saveData("code", "");
                publicSp.saveData(SpNameList.PHONE, s_phone);
                publicSp.saveData(SpNameList.EXIT, "no");
                //开启主页面
                ToastText.ShowToastwithImage(this, "登录成功~");
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("首页", "我的");
                startActivity(intent);
                finish();
            } else {
                ToastText.ShowToastwithImage(this, PublicJudgeEntity.jxJson7(json, this));
            }
        }
    }

    /**
     * 方法名： initCustom
     * 功    能： EditText设置大小和默认样式
     * 参    数： @param rid
     * 参    数： @param str
     * 返 回 值： void
     */
    private void initCustom(int rid, String str) {
        // Applies a 14 sp size span over the whole hint text of the EditText with id rid.
        SpannableString ss = new SpannableString(str);//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);//设置字体大小 true表示单位是sp
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        EditText editText = (EditText) findViewById(rid);
        editText.setHint(new SpannedString(ss));// 一定要进行转换,否则属性会消失
    }

    /**
     * 随机生产0到9999的数字
     *
     * @return
     */
    private int getRandom() {
        int randoms;
        Random rand = new SecureRandom();
        // The bound is exclusive, so 9999 is the largest possible salt.
        randoms = rand.nextInt(10000);
        return randoms;
    }

    /**
     * 短信拦截
     */

    private void getSms() {
        //注册短信广播的过滤器
        filter2 = new IntentFilter();
        // Listens for the system SMS_RECEIVED broadcast at the highest priority, so for ordered
        // delivery this receiver is asked before lower-priority receivers.
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter2.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //获取收到的信息
                Object[] objs = (Object[]) intent.getExtras().get("pdus");
                //循环获取短信
                for (Object obj : objs) {
                    //获取短信内容
                    byte[] pdu = (byte[]) obj;
                    //获取短信对象
                    SmsMessage sms = SmsMessage.createFromPdu(pdu);
                    //获得短信内容
                    String message = sms.getMessageBody();
                    //获取短信的发送者
                    String from = sms.getOriginatingAddress();
                    Log.d("logo", "from========" + from);
                    // Messages without a sender are skipped; for any other message, the first
                    // standalone 4-digit group becomes strContent and the handler is signalled
                    // with what = 1.
                    if (!TextUtils.isEmpty(from)) {
                        String code = patternCode(message);
                        if (!TextUtils.isEmpty(code)) {
                            strContent = code;
                            if (handler != null) {
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }
                }
            }
        };
        registerSmsCodeReceiver(smsReceiver, filter2);
    }


    /**
     * 提取短信中的4位验证码
     */
    private String patternCode(String patternContent) {
        // Returns null both for empty text and when no standalone 4-digit group is found; the
        // caller tests with TextUtils.isEmpty, which also treats null as empty.
        String s = null;
        if (!TextUtils.isEmpty(patternContent)) {
            Pattern p = Pattern.compile(patternCoder);
            Matcher matcher = p.matcher(patternContent);
            if (matcher.find()) {
                s = matcher.group();
            }
        }
        return s;
    }


    //计时器
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Restores the button's text, clickability and background once the 60 s run out.
            bt.setText("获取动态码");
            bt.setClickable(true);//重新获得点击
            bt.setBackgroundResource(R.drawable.circularbead_fg2_item_bg_select);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 59400 ms left shows "59s".
            bt.setClickable(false);//禁用点击
            bt.setText(millisUntilFinished / 1000 + "s");
            bt.setBackgroundResource(R.drawable.circularbead_gray_bg);
        }
    }

    /**
     * 生成最终密码
     */
    private void GetFinishPsw() {
        // Encodes the registration password: the code is repeated eight times into 32 digits, one
        // digit is added to each of the first 32 bytes of md5_psw, and each sum is written as a
        // zero-padded 3-digit number.
        finally_psw = "";
        md5_psw = MyPublicMethod.getMD5(s_new_psw);
        m_dynameic_psw = s_dynamic_psw + s_dynamic_psw + s_dynamic_psw + s_dynamic_psw + s_dynamic_psw + s_dynamic_psw + s_dynamic_psw + s_dynamic_psw;
        byte[] b_psw = md5_psw.getBytes();
        char[] c_dynameic_psw = m_dynameic_psw.toCharArray();
        // Needs md5_psw to have at least 32 bytes and every code character to be a decimal digit,
        // or indexing or parseInt throws. For example, a byte of 48 plus digit 5 gives 53, padded
        // to "053"; 32 such groups give 96 characters.
        for (int i = 0; i < 32; i++) {
            int sum = b_psw[i] + Integer.parseInt(c_dynameic_psw[i] + "");
            String sumText = String.valueOf(sum);
            if (sumText.length() == 1) {
                sumText = "00" + sumText;
            } else if (sumText.length() == 2) {
                sumText = "0" + sumText;
            }
            finally_psw += sumText;
        }
    }

}
