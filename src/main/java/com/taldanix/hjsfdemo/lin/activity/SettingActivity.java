/*
 * Settings page that shows the current cache size, links to the about and help pages, asks for
 * confirmation before clearing the cache, and offers an exit action. The value sp returns for
 * "exit", defaulting to "yes", decides both the exit button's background and what a tap on it
 * does. When that value is not "yes", the tap clears the CacheManager data and all cache through
 * CacheUtil, then opens MainActivity with 首页 set to 我的.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.taldanix.hjsfdemo.lin.MyApplication;
import com.taldanix.hjsfdemo.lin.iphoneDialog.IphoneDialog;
import com.taldanix.hjsfdemo.lin.publicclass.CacheManager;
import com.taldanix.hjsfdemo.lin.publicclass.CacheUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

/**
 * 功能:设置页
 */
public class SettingActivity extends PublicDisplayActivity implements View.OnClickListener {
    private CacheManager cacheManager;
    private Button exitButton;
    /**
     * Stays null when CacheUtil.getCacheSize throws, and the label then reads "当前缓存null".
     */
    private String cacheSize;
    private String pendingTitle = "";
    private String pendingMessage = "";
    private String pendingValue = "";
    private String exitState = "";
    TextView cacheText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968634);
        MyApplication.getInstance().addActivity(this);
        // The size must be computed before initViews, because the label text is built from it
        // there.
        try {
            cacheSize = CacheUtil.getCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read once in onCreate and never changed in this class, so a later change to the stored
        // value is not seen until the page is created again.
        exitState = sp.getString("exit", "yes");
        initViews();
    }


    private void initViews() {
        DisplayHelper.init(this);
        addAectionhead(this, "返回", "设置", null);
        cacheManager = new CacheManager(this);
        exitButton = (Button) initFvByIdClick(this, 2131427819);
        cacheText = (TextView) initFvById(this, 2131427816);
        cacheText.setText("当前缓存" + cacheSize);
        initFvByIdClick(this, 2131427815);
        initFvByIdClick(this, 2131427818);
        initFvByIdClick(this, 2131427817);
        // Only the "yes" state changes the exit button's background; any other value leaves it as
        // it is.
        if (exitState.equals("yes")) {
            exitButton.setBackgroundResource(2130837520);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131427815:// 清除缓存
                IphoneDialog cacheDialog = new IphoneDialog(this);
                cacheDialog.setTitle("温馨提示");
                cacheDialog.setMessage("确定要清除当前缓存吗？");
                cacheDialog.setPositiveButton("是", new ClearCacheYesListener(this));
                cacheDialog.setNegativeButton("否", new ClearCacheNoListener(this));
                cacheDialog.show();
                break;
            case 2131427818:// 关于
                Intent intent = new Intent(this, AboutHsbActivity.class);
                startActivity(intent);
                break;
            case 2131427817:// 帮助
                Intent intent1 = new Intent(this, HelpActivity.class);
                startActivity(intent1);
                break;
            case 2131427819:
                // In the "yes" state a tap only shows a toast; otherwise the CacheManager store is
                // cleared before CacheUtil removes all cache, and MainActivity is started while
                // this page is not finished.
                if (exitState.equals("yes")) {
                    ToastUtil.show(this, "当前已为退出状态~");
                } else {
                    cacheManager.clear();
                    CacheUtil.clearAllCache(this);
                    Intent intent2 = new Intent(this, MainActivity.class);
                    intent2.putExtra("首页", "我的");
                    startActivity(intent2);
                }
                break;
            default:
                break;
        }
    }
}
