/*
 * Resets a forgotten password in two requests: one asks the server to text a 4-digit code to a
 * phone number, and the other sends the phone, code and a derived password. Tapping the code
 * button checks the number, starts a 60-second button countdown and registers an SMS receiver that
 * fills the code field from an incoming text. It then sends the first request. Tapping confirm
 * validates all four fields, builds finally_psw from the new password's MD5 and the code, and
 * sends the second request. Both responses arrive in updateSuccessjson, which tells them apart by
 * the task ids kept from launchRequest.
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
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.SpNameList;
import com.taldanix.hjsfdemo.publicclass.BookEncryption;
import com.taldanix.hjsfdemo.publicclass.MyPublicMethod;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;
import com.taldanix.hjsfdemo.tippop.iphoneDialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 找回密码(通过手机验证码，忘记密码)
 */

public class RecoverPasswordActivity extends PublicDisplayActivity implements View.OnClickListener {
    private TextView title;
    private ImageView back;
    private EditText phone, dynamic_psw, new_psw, sure_psw;
    private Button get_dynamic, sure;

    /**
     * Created when a code is requested; the SMS receiver posts to it so the extracted code is
     * written into the field by handleMessage.
     */
    private Handler handler;
    /**
     * Code pulled from the latest matching SMS, handed from the receiver to the handler.
     */
    private String strContent = "";
    private TimeCount time;
    private String s_phone = "";
    private String s_dynamic_psw = "";
    private String s_new_psw = "";
    private String s_sure_psw = "";
    private String md5_psw = "";
    private String m_dynameic_psw = "";
    /**
     * Ids returned by launchRequest for the code request and the reset request, used to route each
     * response.
     */
    private String taskid1 = "";
    private String taskid2 = "";
    private String message = "";
    private String code = "";
    /**
     * Value sent as m_password, rebuilt on every confirm by GetFinishPsw.
     */
    private String finally_psw = "";

    private String registration_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_password);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The registration id is cached in preferences; only when none is stored is it fetched
        // from JPush and saved, so later starts reuse the stored value.
        registration_id = sp.getString(SpNameList.ANDROIDID, "");
        if (StringUtil.isEmpty(registration_id)) {
            registration_id = JPushInterface.getRegistrationID(this);
            publicSp.saveData(SpNameList.ANDROIDID, "" + registration_id);
        }
    }

    private void initView() {
        title = (TextView) initFvById(this, R.id.findpsw_login_tv_title);
        title.setText("找回密码");
        back = (ImageView) initFvByIdClick(this, R.id.findpsw_login_igv_title);
        sure = (Button) initFvByIdClick(this, R.id.findpsw_login_bt_sure);
        sure.setText("完成");
        get_dynamic = (Button) initFvByIdClick(this, R.id.findpsw_login_bt_dynamicpsw);
        phone = (EditText) initFvById(this, R.id.findpsw_login_et_phone);
        dynamic_psw = (EditText) initFvById(this, R.id.findpsw_login_et_getdpsw);
        new_psw = (EditText) initFvById(this, R.id.findpsw_login_et_newpsw);
        sure_psw = (EditText) initFvById(this, R.id.findpsw_login_et_surepsw);

        initCustom(R.id.findpsw_login_et_phone, "请输入手机号码");
        initCustom(R.id.findpsw_login_et_getdpsw, "请输入手机动态码");
        initCustom(R.id.findpsw_login_et_newpsw, "请输入6-16位新密码");
        initCustom(R.id.findpsw_login_et_surepsw, "请再次输入6-16位新密码");

        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only warns when the number passes 11 characters; the text is not trimmed, so
                // isMobileNO later rejects it.
                if (phone.getText().length() > 11) {
                    ToastText.ShowToastwithImage(RecoverPasswordActivity.this, "请输入11位数的手机号码");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        dynamic_psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same warning-only check for the code, which must be exactly 4 characters at
                // confirm time.
                if (dynamic_psw.getText().length() > 4) {
                    ToastText.ShowToastwithImage(RecoverPasswordActivity.this, "请输入4位数验证码");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 60,000 ms total with 1,000 ms ticks, so the code button stays disabled for about a
        // minute after each request.
        time = new TimeCount(60000, 1000);
    }

    /**
     * Copies the four fields into the s_ strings that the confirm checks and both request builders
     * read.
     */
    private void GetEtText() {
        s_phone = phone.getText() + "";
        s_dynamic_psw = dynamic_psw.getText() + "";
        s_new_psw = new_psw.getText().toString() + "";
        s_sure_psw = sure_psw.getText().toString() + "";
    }

    private void GetFinishPsw() {
        finally_psw = "";
        // Each of the first 32 characters of the MD5 string is combined with one character of the
        // code repeated 8 times. A 4-character code therefore gives exactly 32 characters, and
        // confirm enforces that length before this runs.
        md5_psw = MyPublicMethod.getMD5(s_new_psw);
        m_dynameic_psw = s_dynamic_psw + s_dynamic_psw + s_dynamic_psw + s_dynamic_psw + s_dynamic_psw + s_dynamic_psw + s_dynamic_psw + s_dynamic_psw;

        byte[] b_psw = md5_psw.getBytes();
        char[] c_dynameic_psw = m_dynameic_psw.toCharArray();

        for (int i = 0; i < 32; i++) {

            // The character's byte value plus the code digit at the same position. For example '0'
            // (48) plus digit 5 gives 53, and 'a' (97) plus 9 gives 106. Each code character must
            // be a digit or parseInt throws.
            int a = b_psw[i] + Integer.parseInt(c_dynameic_psw[i] + "");
            String a_s = String.valueOf(a);

            // Left-pads every sum to three digits, so 53 becomes "053". The result is always 32
            // groups, 96 characters.
            if (a_s.length() == 1) {
                a_s = "00" + a_s;
            } else if (a_s.length() == 2) {
                a_s = "0" + a_s;
            }
            finally_psw = finally_psw + a_s;
        }
    }

    /**
     * Matches exactly four digits not touching other digits, so "code 1234." yields "1234" while
     * "12345" yields nothing.
     */
    private String patternCoder = "(?<!\\d)\\d{4}(?!\\d)";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.findpsw_login_igv_title:
                finish();
                break;
            case R.id.findpsw_login_bt_dynamicpsw:
                // The countdown, handler, receiver and code request are set up only for a number
                // isMobileNO accepts.
                if (isMobileNO(phone.getText().toString())) {
                    time.start();
                    dynamic_psw = (EditText) initFvById(this, R.id.findpsw_login_et_getdpsw);
                    // The handler must exist before getSms registers the receiver, since onReceive
                    // calls handler.sendEmptyMessage.
                    handler = new Handler() {
                        public void handleMessage(Message msg) {
                            dynamic_psw.setText(strContent);
                        }
                    };
                    getSms();
                    networking();
                } else {
                    ToastText.ShowToastwithImage(this, "请输入正确的手机号码");
                }
                break;
            case R.id.findpsw_login_bt_sure:
                GetEtText();
                // The single & evaluates all four emptiness checks, and every field must be
                // non-empty to go on.
                if (StringUtil.isNotEmpty(s_phone) & StringUtil.isNotEmpty(s_dynamic_psw)
                        & StringUtil.isNotEmpty(s_new_psw) & StringUtil.isNotEmpty(s_sure_psw)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checks run in order: code length, password match, minimum length 6,
                            // then phone format. Only the first failure is reported, and only a
                            // mismatch clears both password fields.
                            if (s_dynamic_psw.length() != 4) {
                                ToastText.ShowToastwithImage(RecoverPasswordActivity.this, "验证码为4位");
                            } else if (!s_new_psw.equals(s_sure_psw)) {
                                ToastText.ShowToastwithImage(RecoverPasswordActivity.this, "密码与确认密码不一致！");
                                new_psw.setText(null);
                                sure_psw.setText(null);
                            } else if (s_new_psw.length() < 6) {
                                ToastText.ShowToastwithImage(RecoverPasswordActivity.this, "密码不能少于6位");
                            } else if (isMobileNO(s_phone)) {
                                // GetFinishPsw must run before networking2 because the request
                                // sends finally_psw.
                                GetFinishPsw();
                                networking2();
                            } else {
                                ToastText.ShowToastwithImage(RecoverPasswordActivity.this, "请输入正确的手机号码！");
                            }
                        }
                    });
                } else {
                    ToastText.ShowToastwithImage(this, "内容不能为空，请完善~");
                }
                break;
        }
    }

    private void networking() {
        // Re-reads the phone field so the request carries the number that was just validated.
        s_phone = phone.getText().toString();
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_phone", s_phone));
        // The device's registration id from onStart is sent in encrypted form alongside the phone.
        pList.add(new BasicNameValuePair("m_device_id", BookEncryption.RegistrationEncryption(registration_id)));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.FINDPSWCODEPATH);
        taskid1 = launchRequest(request, RecoverPasswordActivity.this);
    }

    private void networking2() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_account", s_phone));
        pList.add(new BasicNameValuePair("m_password", finally_psw));
        pList.add(new BasicNameValuePair("m_code", s_dynamic_psw));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.FINDPSWPATH);
        taskid2 = launchRequest(request, RecoverPasswordActivity.this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("------111---->>json>>", json);
        // Code-request responses only produce a toast of the message extracted by jxJson7.
        if (taskid1.equals(taskid)) {
            String messages = PublicJudgeEntity.jxJson7(json, RecoverPasswordActivity.this);
            ToastText.ShowToastwithImage(RecoverPasswordActivity.this, messages);
        } else if (taskid2.equals(taskid)) {
            // If parsing fails, code and message keep their previous values (empty at first), and
            // the dialog still shows.
            try {
                JSONObject jsonObject = new JSONObject(json);
                code = jsonObject.getString("code");
                message = jsonObject.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }
            iphoneDialogBuilder idb = new iphoneDialogBuilder(RecoverPasswordActivity.this);
            idb.setTitle("温馨提示");
            idb.setMessage(message);
            idb.setNeutralButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Code "1" closes the screen and code "0" clears the code field for another
                    // try. Any other code only dismisses the dialog.
                    if (code.equals("1")) {
                        finish();
                    } else if (code.equals("0")) {
                        dynamic_psw.setText(null);
                    }
                }
            });
            idb.show();
        }
    }

    /**
     * Accepts exactly 11 digits starting with 13, 15, 17 or 18. "13812345678" passes, while
     * "14812345678" and 10-digit numbers fail.
     */
    public static boolean isMobileNO(String mobiles) {
        Pattern p = Pattern
                .compile("^(13|15|17|18)\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    private void initCustom(int rid, String str) {
        SpannableString ss = new SpannableString(str);
        // The true flag makes 14 a dip size, applied to the whole hint so hints render at that
        // size whatever the field's text size.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        EditText editText = (EditText) findViewById(rid);
        editText.setHint(new SpannedString(ss));
    }

    private IntentFilter filter2;
    private BroadcastReceiver smsReceiver;

    private void getSms() {
        filter2 = new IntentFilter();
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        // The highest priority lets this receiver be offered the SMS broadcast ahead of
        // lower-priority receivers.
        filter2.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("logo", "aaaaaaaa========");
                Object[] objs = (Object[]) intent.getExtras().get("pdus");

                // Each PDU is decoded separately; every part with a 4-digit match overwrites
                // strContent and posts a message, so the last match wins.
                for (Object obj : objs) {
                    byte[] pdu = (byte[]) obj;

                    SmsMessage sms = SmsMessage.createFromPdu(pdu);

                    String message = sms.getMessageBody();
                    // the message body carries the verification code, so only its arrival is logged
                    Log.d("logo", "message========");
                    String from = sms.getOriginatingAddress();
                    Log.d("logo", "from========" + from);
                    // Messages with no sender address are skipped before any code is extracted.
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

    /**
     * Returns the first 4-digit match, or null for empty text or no match, which the receiver
     * skips.
     */
    private String patternCode(String patternContent) {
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

    /**
     * Drives the code button while a request is pending: disabled and counting down, then
     * re-enabled.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Restores the button's label, clickability and background once the 60 seconds run
            // out.
            get_dynamic.setText("获取动态码");
            get_dynamic.setClickable(true);
            get_dynamic
                    .setBackgroundResource(R.drawable.circularbead_fg2_item_bg_select);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            get_dynamic.setClickable(false);
            // Integer division shows whole seconds left, so 59,000 ms remaining displays "59s".
            get_dynamic.setText(millisUntilFinished / 1000 + "s");
            get_dynamic.setBackgroundResource(R.drawable.circularbead_gray_bg);
        }
    }
}
