/*
 * Settings screen: opens info pages, runs the app update check, clears the cache, manages the
 * shipping address and logs the user out. onCreate reads the saved "exit" flag and then initView
 * fills the cache size label and wires every row's click to onClick. The shared preference file
 * "UserProfile" supplies both the token and that flag, read once when the screen opens. Logging
 * out tears down several services in a row: the chat conversations, the QQ session, local user
 * data, the chat login and the push alias. It then restarts the main screen as a new task.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.landalix.publicclass.PublicSharedPreferences;
import com.melsarix.common.util.StringUtil;
import com.qihoo.appstore.common.updatesdk.lib.UpdateHelper;
import com.tencent.tauth.Tencent;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.dialog.iphoneDialogBuilder;
import com.taldanix.hjsfdemo.publicclass.DataCleanManager;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.Map;
import java.util.Set;

/**
 * 所属模块：设置
 */
public class SetUpActivity extends PublicDisplayActivity implements View.OnClickListener {

    private Button bt_quit;// 退出登录按钮
    private RelativeLayout setting_rl_development;// 发展新路历程
    private RelativeLayout setting_rl_time;// 换书吧60秒
    private RelativeLayout setting_rl_exchanged_book;// 换成的书
    private RelativeLayout setting_rl_donate_book;// 要捐的书
    private RelativeLayout setting_rl_about_us;// 关于换书
    private RelativeLayout setting_rl_version_update;// 版本更新
    private RelativeLayout rl_clear;
    private TextView hc_tv;// 当前缓存文本
    private String hc;// 缓存大小值
    private Tencent mTencent;
    private String m_token;
    private PublicSharedPreferences publicSharedPreferences;
    /**
     * "yes" (also the default when the key is missing) means the user is logged out; set once in
     * onCreate and not refreshed while this screen is open.
     */
    private String exit_login = "";
    private RelativeLayout rl_receipt_address;// 收货地址


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        // Defaults to "yes", so a user with no saved flag is treated as logged out and cannot
        // trigger the logout steps.
        exit_login = sp.getString("exit", "yes");
        initView();
    }

    private void initView() {
        // The Tencent client is only used by the logout branch, to end the QQ session.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", SetUpActivity.this);// 获取Tencent对象
        sp = getSharedPreferences("UserProfile", Context.MODE_PRIVATE);
        // Read once here; the address row decides between the login prompt and the address screen
        // from this value.
        m_token = sp.getString("m_token", "");
        PublicMethod.returnFinishLinear(this);
        addAectionhead(this, "返回", "设置", null);

        try {
            // Computed once per screen opening; a failure is only printed, and the label is still
            // set from hc below.
            hc = DataCleanManager.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        rl_clear = (RelativeLayout) initFvByIdClick(this, R.id.setting_rl_clear);

        hc_tv = (TextView) initFvById(this, R.id.setting_tv_hc);
        hc_tv.setText("当前缓存" + hc);
        publicSharedPreferences = new PublicSharedPreferences(this);
        bt_quit = (Button) findViewById(R.id.setup_bt_quit);
        bt_quit.setOnClickListener(this);
        setting_rl_development = (RelativeLayout) initFvByIdClick(this, R.id.setting_rl_development);
        setting_rl_time = (RelativeLayout) initFvByIdClick(this, R.id.setting_rl_time);
        setting_rl_exchanged_book = (RelativeLayout) initFvByIdClick(this, R.id.setting_rl_exchanged_book);
        setting_rl_donate_book = (RelativeLayout) initFvByIdClick(this, R.id.setting_rl_donate_book);
        setting_rl_about_us = (RelativeLayout) initFvByIdClick(this, R.id.setting_rl_about_us);
        setting_rl_version_update = (RelativeLayout) initFvByIdClick(this, R.id.setting_rl_version_update);
        rl_receipt_address = (RelativeLayout) initFvByIdClick(this, R.id.setting_rl_receipt_address);
        // Greys the logout button when already logged out; the button stays clickable and onClick
        // shows a toast instead.
        if (exit_login.equals("yes")) {
            bt_quit.setBackgroundResource(R.drawable.circularbead_gray_bg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {// 设置 
            case R.id.setting_rl_development:// 发展新路历程
                Intent h = new Intent(this, HsbDevelopmentActivity.class);
                h.putExtra("head", "换书吧发展新路历程");
                startActivity(h);
                break;
            case R.id.setting_rl_time:// 换书吧60秒
                Intent i = new Intent(this, HsbSixtySecondsActivity.class);
                startActivity(i);
                break;
            case R.id.setting_rl_exchanged_book:// 换成的书
                Intent j = new Intent(this, ExchangedBookActivity.class);
                startActivity(j);
                break;
            case R.id.setting_rl_donate_book:// 要捐的书
                Intent k = new Intent(this, WillDonateBookActivity.class);
                startActivity(k);
                break;
            case R.id.setting_rl_about_us:// 关于换书吧
                Intent l = new Intent(this, AboutUsActivity.class);
                startActivity(l);
                break;
            case R.id.setting_rl_version_update:
                // The update helper is initialised on each click, with the application context and
                // an accent colour, before the manual check runs.
                UpdateHelper.getInstance().init(getApplicationContext(), Color.parseColor("#2ACB63"));
                UpdateHelper.getInstance().manualUpdate("com.taldanix.hjsfdemo"); // 参数为包名
                break;
            case R.id.setting_rl_clear:// 清除缓存
                iphoneDialogBuilder idb = new iphoneDialogBuilder(this);
                idb.setTitle("温馨提示");
                idb.setMessage("确定要清除当前缓存吗？");
                // The dialog builder's negative slot carries the "是" (yes) label, so the clear
                // action sits on the negative button and the positive "否" button does nothing.
                idb.setNegativeButton("是",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // 清除缓存地址
                                DataCleanManager.clearAllCache(SetUpActivity.this);
                                // Writes a fixed zero label rather than measuring the cache again
                                // after clearing.
                                hc_tv.setText("当前缓存0K");

                            }
                        });

                idb.setPositiveButton("否", new DialogInterface.OnClickListener() {
                    /** 单击事件 */
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                idb.show();
                break;
            case R.id.setting_rl_receipt_address:// 地址管理
                // With no token, the user is offered the login screen instead of the address
                // screen.
                if (StringUtil.isEmpty(m_token)) {
                    iphoneDialogBuilder gdb = new iphoneDialogBuilder(this);
                    gdb.setTitle("温馨提示");
                    gdb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途");
                    gdb.setNegativeButton("是",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Intent setreceiptAddress = new Intent(SetUpActivity.this, LogInActivity.class);
                                    startActivity(setreceiptAddress);
                                }
                            });
                    gdb.setPositiveButton("否", new DialogInterface.OnClickListener() {
                        /** 单击事件 */
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    gdb.show();
                } else {
                    Intent setreceiptAddress = new Intent(SetUpActivity.this, SettingReceiptAddressActivity.class);
                    startActivity(setreceiptAddress);
                }
                break;
            case R.id.setup_bt_quit:// 退出登录
                // Checks the flag read when the screen opened, not the current login state.
                if (exit_login.equals("yes")) {
                    ToastText.ShowToastwithImage(SetUpActivity.this, "当前已为退出状态~");
                } else {

                    // 删除此会话从内存和数据库
                    Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
                    for (Map.Entry<String, EMConversation> entry : conversations.entrySet()) {
                        // The second argument also deletes each conversation's messages, not just
                        // the in-memory conversation.
                        EMClient.getInstance().chatManager().deleteConversation(entry.getKey(), true);
                    }
                    mTencent.logout(this);
                    // 清除用户数据
                    publicSharedPreferences.clearData();

                    // Asynchronous; the flow continues without waiting, and failures are silently
                    // ignored.
                    EMClient.getInstance().logout(true, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            Log.d("main", "退出聊天服务器成功！");
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                        }

                        @Override
                        public void onError(int code, String message) {
                        }
                    });
                    // 别名置空
                    JPushInterface.setAlias(SetUpActivity.this, "", new TagAliasCallback() {
                        @Override
                        public void gotResult(int code, String arg1, Set<String> arg2) {

                            Log.d("alias", "set alias result is" + code);

                        }

                    });

                    // 登出后返回主界面
                    Intent intent = new Intent(SetUpActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // CLEAR_TASK together with NEW_TASK empties the whole task, so Back cannot
                    // return to screens from the logged-in session.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Tells MainActivity which tab to open, here the "我的" (mine) page.
                    intent.putExtra("首页", "我的");

                    startActivity(intent);

                    // Finishes this screen as well, although the cleared task already drops it.
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
