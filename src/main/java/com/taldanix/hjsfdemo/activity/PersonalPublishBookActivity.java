/*
 * Shows another user's profile page. onCreate reads the viewed account from the launching Intent
 * and the signed-in token and account from the UserProfile preferences, builds three tab fragments
 * for that account, then asks the server for the user's picture, nickname and follow status.
 * Replies arrive in updateSuccessjson, which tells requests apart by comparing the task id with
 * the one stored when each request was launched. Clicking a tab label swaps the visible fragment
 * and the highlight. The follow, unfollow, contact and cart controls first check the token and
 * offer a login dialog when it is empty.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landalix.display.PublicNewEntity;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.dialog.iphoneDialogBuilder;
import com.taldanix.hjsfdemo.easeui.ChatActivity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Uses sp, request and launchRequest from MyFragmentActivity; launchRequest returns the task id
 * that updateSuccessjson later compares against.
 */
public class PersonalPublishBookActivity extends MyFragmentActivity implements View.OnClickListener {

    private TextView bar_title;
    private ImageView head_image,public_iv_bobo;
    private TextView head_name, personal_tv_contact, personal_tv_all_books, personal_tv_publish, personal_tv_information,
            tv_attent,tv_attents;
    private View personal_view1, personal_view2, personal_view3;
    private ScrollView personal_sv;
    private LinearLayout public_ll_fh,personal_ll, personal_ta;
    /**
     * Task ids of launched requests; they start as empty strings so the equals checks in
     * updateSuccessjson can run before any request has gone out.
     */
    private String taskids = "", taskid1 = "", taskid2 = "", taskid3 = "", tokens = "";
    /**
     * m_account is the profile being viewed, taken from the Intent; personal is the signed-in
     * account and m_token its token, both from preferences, so comparing personal with m_account
     * tells whether users are looking at their own page.
     */
    private String m_account, personal, m_token,status,m_nickname,title;
    private FragmentTransaction transaction = null;
    private FragmentManager fragmentManager = null;
    /**
     * Kept in tab order (0 all books, 1 published, 2 information), matching the index that
     * switchFragment receives from the tab clicks.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private int choose = 0;
    private Button fra1_detail_bt_ljxd;
    private PersonalAllBooksFragment fragment1;
    private PersonalPublichFragment fragment2;
    private PersonalInformationFragment fragment3;
    /**
     * Stays null until the profile reply is parsed; the contact click checks it before opening a
     * chat.
     */
    PublicNewEntity publicNewEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_publish_book);
        // initView must run first: initFragment and networking both use m_account and m_token read
        // there, and loadData later writes into the views found there.
        initView();
        initFragment();
        initSystemBar();
        networking();
    }

    private void initView() {
        // Missing preference entries become empty strings, so an empty m_token means "not logged
        // in" for the checks in onClick, and personal is never null when loadData compares it.
        sp = getSharedPreferences("UserProfile", MODE_PRIVATE);
        m_token = sp.getString("m_token", "");
        personal = sp.getString("m_account","");
        m_account = getIntent().getStringExtra("m_account");
        title = getIntent().getStringExtra("title");
        head_image = (ImageView) findViewById(R.id.iv_head_image);
        tv_attent=(TextView)findViewById(R.id.personal_tv_attent);
        tv_attent.setOnClickListener(this);
        tv_attents=(TextView)findViewById(R.id.personal_tv_attents);
        tv_attents.setOnClickListener(this);
        bar_title = (TextView) findViewById(R.id.public_tv_bar);
        // Falls back to a fixed heading when the launcher passes no title extra.
        bar_title.setText(title == null ? "TA的主页" : title);
        personal_ll = (LinearLayout) findViewById(R.id.personal_ll_my);
        // Starts with the visitor layout (personal_ta); loadData switches to personal_ll once the
        // reply shows the page is the user's own.
        personal_ll.setVisibility(View.GONE);
        personal_ta = (LinearLayout) findViewById(R.id.personal_ll_ta);
        personal_ta.setVisibility(View.VISIBLE);
        head_name=(TextView)findViewById(R.id.tv_head_name);
        personal_tv_contact = (TextView) findViewById(R.id.personal_tv_contact);
        personal_tv_contact.setOnClickListener(this);
        personal_tv_all_books = (TextView) findViewById(R.id.personal_tv_all_books);
        personal_tv_all_books.setOnClickListener(this);
        personal_tv_publish = (TextView) findViewById(R.id.personal_tv_publish);
        personal_tv_publish.setOnClickListener(this);
        personal_tv_information = (TextView) findViewById(R.id.personal_tv_information);
        personal_tv_information.setOnClickListener(this);
        personal_view1 = findViewById(R.id.personal_view1);
        personal_view2 = findViewById(R.id.personal_view2);
        personal_view3 = findViewById(R.id.personal_view3);
        public_ll_fh = (LinearLayout) findViewById(R.id.public_ll_fh);
        public_ll_fh.setOnClickListener(this);
        public_iv_bobo = (ImageView) findViewById(R.id.public_iv_bobo);
        public_iv_bobo.setOnClickListener(this);
        // Hidden at start and hidden again on every tab switch in onClick.
        public_iv_bobo.setVisibility(View.GONE);

        // The underline starts under the first tab, matching the fragment that initFragment shows
        // first.
        personal_view1.setVisibility(View.VISIBLE);
        personal_view2.setVisibility(View.GONE);
        personal_view3.setVisibility(View.GONE);
    }

    /**
     * Requests the profile of m_account together with the caller's token; the reply is recognised
     * by taskids and parsed in updateSuccessjson.
     */
    private void networking() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_account", m_account));
        pList.add(new BasicNameValuePair("m_token", m_token));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.HISBOOKUSERINFOPATH);

        taskids = launchRequest(request, this);
    }
    /**
     * Follows m_account on behalf of the token holder; launched from the tv_attent control.
     */
    private void networking1() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", m_token));
        pList.add(new BasicNameValuePair("m_followers", m_account));

        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.ATTENTUSERPATH);
        taskid1 = launchRequest(request,this);
    }
    /**
     * Unfollows through DELFOLLOWPATH with the same parameters as networking1.
     */
    private void networking3() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", m_token));
        pList.add(new BasicNameValuePair("m_followers", m_account));

        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.DELFOLLOWPATH);
        // Stores its id in taskid1 like networking1, so follow and unfollow replies go through the
        // same branch of updateSuccessjson.
        taskid1 =launchRequest(request,this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("--他发布的书-", json);
        if (taskids.equals(taskid)) {
            // The three keys are set before jxjsonEntity parses; loadData then reads getA() as the
            // image URL, getB() as the nickname and getC() as the status, in the order the keys
            // are listed here.
            A = "m_userpic";
            B = "m_nickname";
            C = "status";
            publicNewEntity = new PublicNewEntity();
            publicNewEntity = jxjsonEntity(publicNewEntity,json,"obj");
            loadData(publicNewEntity);
        }
        if(taskid1.equals(taskid)){
            PublicJudgeEntity.jxJson6(json, this);
            ToastText.ShowToastwithImage(this, PublicJudgeEntity.jxJson8(json, this));
        }
    }

    /**
     * Fills the header from the parsed entity, then picks which follow control and which layout to
     * show.
     */
    private void loadData(PublicNewEntity publicNewEntity) {
        Glide.with(this)
                .load(publicNewEntity.getA())
                .into(head_image);
        head_name.setText(publicNewEntity.getB().toString());

        status = publicNewEntity.getC().toString();
        // status must parse as an integer. A value of 1 shows tv_attents, whose click unfollows
        // through networking3; any other number shows tv_attent, whose click follows through
        // networking1. For example, status "0" leaves the follow control visible.
        if (Integer.parseInt(status) == 1){
            tv_attent.setVisibility(View.GONE);
            tv_attents.setVisibility(View.VISIBLE);
        }
        else {
            tv_attent.setVisibility(View.VISIBLE);
            tv_attents.setVisibility(View.GONE);
        }

        // Called on personal, which is never null; a null m_account compares unequal and keeps the
        // visitor layout.
        if (personal.equals(m_account)){
            personal_ll.setVisibility(View.VISIBLE);
            personal_ta.setVisibility(View.GONE);
        }else {
            personal_ll.setVisibility(View.GONE);
            personal_ta.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_ll_fh:
                finish();
                break;
            case R.id.public_iv_bobo:
                if (StringUtil.isEmpty(m_token)) {
                    iphoneDialogBuilder idb = new iphoneDialogBuilder(this);
                    idb.setTitle("温馨提示");
                    idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途");
                    idb.setNegativeButton("是",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    Intent intent = new Intent(
                                            PersonalPublishBookActivity.this,
                                            LogInActivity.class);
                                    startActivity(intent);
                                }
                            });
                    idb.setPositiveButton("否",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                }
                            });
                    idb.show();
                } else {
                Intent intent = new Intent(this, ShoppingCartActivity.class);
                startActivity(intent);
                }
                break;

            case R.id.personal_tv_attents:
                if (StringUtil.isEmpty(m_token)) {
                    iphoneDialogBuilder idb = new iphoneDialogBuilder(this);
                    idb.setTitle("温馨提示");
                    idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途");
                    idb.setNegativeButton("是",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    Intent intent = new Intent(
                                            PersonalPublishBookActivity.this,
                                            LogInActivity.class);
                                    startActivity(intent);
                                }
                            });
                    idb.setPositiveButton("否",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                }
                            });
                    idb.show();
                } else {
                    // Swaps the two controls at once, without waiting for the server reply.
                    networking3();
                    tv_attent.setVisibility(View.VISIBLE);
                    tv_attents.setVisibility(View.GONE);
                }
                break;

            case R.id.personal_tv_attent:
                if (StringUtil.isEmpty(m_token)) {
                    iphoneDialogBuilder idb = new iphoneDialogBuilder(this);
                    idb.setTitle("温馨提示");
                    idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途");
                    idb.setNegativeButton("是",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    Intent intent = new Intent(
                                            PersonalPublishBookActivity.this,
                                            LogInActivity.class);
                                    startActivity(intent);
                                }
                            });
                    idb.setPositiveButton("否",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                }
                            });
                    idb.show();
                } else {
                    networking1();
                    tv_attent.setVisibility(View.GONE);
                    tv_attents.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.personal_tv_contact:
                if (StringUtil.isEmpty(m_token)) {
                    iphoneDialogBuilder idb = new iphoneDialogBuilder(this);
                    idb.setTitle("温馨提示");
                    idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途");
                    idb.setNegativeButton("是",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    Intent intent = new Intent(
                                            PersonalPublishBookActivity.this,
                                            LogInActivity.class);
                                    startActivity(intent);
                                }
                            });
                    idb.setPositiveButton("否",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                }
                            });
                    idb.show();
                } else {
                    // publicNewEntity is set only after the profile reply arrives, so a tap before
                    // then shows the network toast instead of opening the chat.
                    if (publicNewEntity!=null){
                        Intent intent = new Intent(this, ChatActivity.class);
                        // The chat is keyed by the viewed account; the nickname and picture URL
                        // from the profile reply are passed along with it.
                        intent.putExtra("userId",m_account);
                        intent.putExtra("m_nickname",publicNewEntity.getB());
                        intent.putExtra("m_pic",publicNewEntity.getA());
                        startActivity(intent);
                    }else {
                        ToastText.ShowToastwithImage(this,"数据获取失败，请检查网络！");
                    }

                }
                break;

            case R.id.personal_tv_all_books:
                // Each tab branch shows its fragment, colours its own label main_color_tone and
                // the other two main_black, and moves the underline view to match.
                switchFragment(0);
                personal_tv_information.setTextColor(getResources().getColor(R.color.main_black));
                personal_tv_publish.setTextColor(getResources().getColor(R.color.main_black));
                personal_tv_all_books.setTextColor(getResources().getColor(R.color.main_color_tone));
                personal_view1.setVisibility(View.VISIBLE);
                personal_view2.setVisibility(View.GONE);
                personal_view3.setVisibility(View.GONE);
                public_iv_bobo.setVisibility(View.GONE);
                break;
            case R.id.personal_tv_publish:
                switchFragment(1);
                personal_tv_information.setTextColor(getResources().getColor(R.color.main_black));
                personal_tv_publish.setTextColor(getResources().getColor(R.color.main_color_tone));
                personal_tv_all_books.setTextColor(getResources().getColor(R.color.main_black));
                personal_view1.setVisibility(View.GONE);
                personal_view2.setVisibility(View.VISIBLE);
                personal_view3.setVisibility(View.GONE);
                public_iv_bobo.setVisibility(View.GONE);
                break;

            case R.id.personal_tv_information:
                switchFragment(2);
                personal_tv_information.setTextColor(getResources().getColor(R.color.main_color_tone));
                personal_tv_publish.setTextColor(getResources().getColor(R.color.main_black));
                personal_tv_all_books.setTextColor(getResources().getColor(R.color.main_black));
                personal_view1.setVisibility(View.GONE);
                personal_view2.setVisibility(View.GONE);
                personal_view3.setVisibility(View.VISIBLE);
                public_iv_bobo.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * All three fragments get the viewed account under the "Account" key and go into the same
     * container. Only the first is shown, so switching tabs later toggles visibility instead of
     * rebuilding the fragments.
     */
    private void initFragment() {
        fragment1 = new PersonalAllBooksFragment();
        Bundle mBundle1 = new Bundle();
        mBundle1.putString("Account", m_account);
        fragment1.setArguments(mBundle1);
        fragment2 = new PersonalPublichFragment();
        Bundle mBundle2 = new Bundle();
        mBundle2.putString("Account", m_account);
        fragment2.setArguments(mBundle2);
        fragment3 = new PersonalInformationFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("Account", m_account);
        fragment3.setArguments(mBundle);

        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);

        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // replace, not add: fragments restored after a recreation are taken out of the container.
        transaction.replace(R.id.fra1_detail_fragment, fragment1);
        transaction.add(R.id.fra1_detail_fragment, fragment2);
        transaction.add(R.id.fra1_detail_fragment, fragment3);
        transaction.show(fragment1).hide(
                fragment2).hide(fragment3);
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        transaction.commitAllowingStateLoss();
    }
    private void switchFragment(int index) {
        transaction = fragmentManager.beginTransaction();// 开始切换碎片
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);// 设置切换动画
        // Shows the fragment at index and hides every other one; an index outside 0..2 hides all
        // three.
        for (int i = 0; i < fragmentList.size(); i++) {
            if (index == i) {
                transaction.show(fragmentList.get(index));
            } else {
                transaction.hide(fragmentList.get(i));
            }
        }
        transaction.commit();// 提交修改
    }

    private void initSystemBar() {
        // Status bar tinting applies only from API 19 on; older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= 19) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            //开启状态栏着色
            tintManager.setStatusBarTintEnabled(true);
            //状态栏着色资源
            tintManager.setStatusBarTintResource(R.color.main_color_tone);
        }
    }
}
