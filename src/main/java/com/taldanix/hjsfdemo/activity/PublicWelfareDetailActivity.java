/*
 * Shows one charity activity, identified by the m_activity_id intent extra, with a support-record
 * tab and a message tab whose fragments share one container. onCreate reads the extra and the
 * stored login token, wires the views, builds both fragments with the id, then requests the
 * activity detail. Each request's task id is kept in its own field, and updateSuccessjson routes a
 * response by comparing against those fields: the detail fills the header, a posted comment
 * refreshes the message fragment, and a comment list fills a list view. Supporting and commenting
 * both need a token; without one, a dialog offers the login screen.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landalix.display.PublicMethod;
import com.landalix.display.PublicNewEntity;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.EvaluationMessageAdapter;
import com.taldanix.hjsfdemo.dialog.iphoneDialogBuilder;
import com.taldanix.hjsfdemo.entity.EvaluationMessageEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PublicWelfareDetailActivity extends MyFragmentActivity implements View.OnClickListener{

    private ScrollView sv;
    private EditText et_commom;
    private TextView tv_comment_add;
    private View view_support,view_message;
    private LinearLayout ll_welfare_detail_page,comment_ll_data;
    private TextView tv_support, tv_message, tv_welfare_title, tv_welfare_content, tv_welfare_address,
            tv_welfare_contact, tv_welfare_tel, tv_welfare_goal, tv_welfare_get;
    private ImageView iv_welfare_img, iv_detail_zcjs;
    private SupportRecordFragment fragment1;
    private MessageEvaluationFragment fragment2;
    private FragmentTransaction transaction = null; //获得fragment事务的实例
    private FragmentManager fragmentManager = null;
    private List<Fragment> fragmentList = new ArrayList <Fragment>();
    private int choose = 0;
    private EvaluationMessageAdapter adapter;
    private ListView lv_order;
    private Bundle mBundle2;
    private String m_activity_id,m_content,m_token;
    /**
     * Task ids start as empty strings so the equals checks in updateSuccessjson can run before
     * every request has been launched. launchRequest overwrites each with the id of its latest
     * call.
     */
    private String taskids="",taskid1="",taskid2="",taskid3="",tokens="";
    /**
     * Page number sent as m_page by networking4. It starts at 1 and is never changed in this
     * class.
     */
    private int PP=1;
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_public_welfare_detail );

        PublicMethod.returnFinishLinear(this);//左上角返回

        // The id has to be read before initFragment, which passes it to both fragments, and before
        // networking, which sends it.
        m_activity_id= getIntent().getStringExtra("m_activity_id");
        // An empty token means no logged-in user; onClick checks this before opening support
        // details or posting a comment.
        m_token=sp.getString("m_token","");
        initView();

        initFragment();

        initSystemBar();

        networking();
    }
    /**
     * 初始化控件
     */
    private void initView() {
        sv=(ScrollView)findViewById( R.id.detail_sv );
        sv.smoothScrollTo(0, 20);
        sv.setFocusable( true );

        et_commom=(EditText)findViewById( R.id.cb_et_commom );
        tv_comment_add=(TextView)findViewById( R.id.cb_tv_comment_add );
        tv_comment_add.setOnClickListener( this );
        ll_welfare_detail_page=(LinearLayout)findViewById( R.id.ll_welfare_book_detail_page);
        ll_welfare_detail_page.setOnClickListener( this );
        comment_ll_data=(LinearLayout)findViewById( R.id.cb_ll_data );
        // The comment input bar stays hidden until the message tab is chosen, matching the support
        // tab that is shown first.
        comment_ll_data.setVisibility( View.GONE );

        tv_support=(TextView)findViewById( R.id.tv_activity_detail_support );
        tv_support.setTextColor( getResources().getColor(R.color.main_color_tone) );
        tv_support.setOnClickListener( this );
        view_support=findViewById( R.id.view_support );
        tv_message=(TextView)findViewById( R.id.tv_activity_detail_message );
        tv_message.setOnClickListener( this );
        view_message=findViewById( R.id.view_message );
        // At start only the support tab's underline is visible, in step with initFragment showing
        // fragment1.
        view_message.setVisibility( View.GONE );

        iv_welfare_img=(ImageView)findViewById( R.id.iv_public_welfare_img );
        tv_welfare_title=(TextView)findViewById( R.id.tv_public_welfare_title );
        tv_welfare_content=(TextView)findViewById( R.id.tv_public_welfare_content );
        tv_welfare_address=(TextView)findViewById( R.id.tv_public_welfare_address );
        tv_welfare_contact=(TextView)findViewById( R.id.tv_public_welfare_contact );
        tv_welfare_tel=(TextView)findViewById( R.id.tv_public_welfare_tel );
        tv_welfare_goal=(TextView)findViewById( R.id.tv_public_welfare_goal );
        tv_welfare_get=(TextView)findViewById( R.id.tv_public_welfare_get );
        iv_detail_zcjs=(ImageView)findViewById( R.id.iv_welfare_detail_zcjs );
        iv_detail_zcjs.setOnClickListener( this );
    }
    /**
     * 连接网络
     */
    private void networking() {
        // Requests the activity detail. Its task id goes into taskids, which updateSuccessjson
        // matches in order to fill the header views.
        List<NameValuePair> pList = new ArrayList<>();
        pList.add( new BasicNameValuePair("m_activity_id",m_activity_id ) );
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.COMMONWEALACTIVITYINFOPATH);
        taskids=launchRequest( request, this );
    }
    /**
     * Posts the text in et_commom together with the token and the activity id. onClick calls this
     * only when both the token and the text are non-empty.
     */
    private void networking1() {
        List<NameValuePair> pList = new ArrayList<>();
        pList.add( new BasicNameValuePair("m_token",m_token ) );
        pList.add( new BasicNameValuePair("m_activity_id",m_activity_id ) );
        pList.add( new BasicNameValuePair("m_content",et_commom.getText().toString() ) );
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.COMMONWEALADDPATH);
        taskid1=launchRequest( request, this );
    }
    /**
     * Asks for page PP of this activity's comments, 50 per page; updateSuccessjson passes the
     * response to addData.
     */
    private void networking4() {
        List<NameValuePair> pList = new ArrayList<>();
        pList.add( new BasicNameValuePair("m_activity_id",m_activity_id ) );
        pList.add( new BasicNameValuePair("m_page",""+PP) );
        pList.add( new BasicNameValuePair("m_count","50") );
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.COMMONWEALCOMMENTLISTPATH);
        taskid2=launchRequest( request, this );
    }
    @Override
    public void updateSuccessjson( String taskid, String json ) {
        Log.i("------>>json=",json);
        if (taskids.equals( taskid )){
            // The letter fields are set to JSON key names just before jxjsonEntity reads the "obj"
            // object. loadData reads the entity back through the same letters; for example, F is
            // "m_title" and getF() fills the title view.
            A="m_id";
            B="m_contact";
            C="m_tel";
            D="m_address";
            E="m_addtime";
            F="m_title";
            G="m_content";
            H="m_goal_book";
            I="m_get_book";
            J="m_first_img";
            K="m_first_content";
            L="m_follow";
            M="m_partake";

            PublicNewEntity publicNewEntity = new PublicNewEntity();

            publicNewEntity=jxjsonEntity(publicNewEntity,json,"obj");

            loadData(publicNewEntity);
        }
        if (taskid1.equals( taskid )){
            // Only a code of "1" counts as success. Success shows the returned message, clears the
            // input and calls fragment2.Networking() so the message tab reloads; any other code
            // shows a fixed failure toast.
            String code= PublicJudgeEntity.jxJson6(json,this);
            String message=PublicJudgeEntity.jxJson7(json,this);
            if ("1".equals( code )){
                ToastText.ShowToastwithImage(this,message);
                et_commom.setText("");
                fragment2.Networking();

            }else {
                ToastText.ShowToastwithImage(this,"评论失败");
            }
        }
        if (taskid2.equals( taskid )){
            addData(json);
        }
    }
    /**
     * Creates a new adapter on every call, binds it to the lv_message_evaluation list and fills it
     * with the entries parsed from json. Because the adapter is new each time, rows from an
     * earlier call are not kept.
     */
    public void addData(String json){
        //在这初始化控件
        adapter = new EvaluationMessageAdapter(this,m_activity_id);
        lv_order = (ListView) initFvById(this, R.id.lv_message_evaluation);
        lv_order.setAdapter(adapter);
        EvaluationMessageEntity evaluationMessageEntity=new EvaluationMessageEntity();
        List<EvaluationMessageEntity> list = evaluationMessageEntity.jxJson(json);//json解析获取集合
        adapter.addWithClear(list);
    }
    private void loadData(PublicNewEntity publicNewEntity){

        // The image URL is the fixed site base followed by the J value exactly as the server sent
        // it.
        Glide.with(this).load("http://www.books.example/book"+publicNewEntity.getJ()).into(iv_welfare_img);
        tv_welfare_title.setText( publicNewEntity.getF().toString() );
        tv_welfare_content.setText( publicNewEntity.getK().toString() );
        // When the first-content summary is empty, this placeholder text replaces the summary set
        // on the line above.
        if (StringUtil.isEmpty(publicNewEntity.getK().toString())){
            tv_welfare_content.setText( "查看活动详情" );
        }
        tv_welfare_address.setText( "地址："+publicNewEntity.getD().toString() );
        tv_welfare_contact.setText( "联系人："+publicNewEntity.getB().toString() );
        tv_welfare_tel.setText( "联系电话："+publicNewEntity.getC().toString() );
        tv_welfare_goal.setText( publicNewEntity.getH().toString() );
        tv_welfare_get.setText( publicNewEntity.getI().toString() );

        // m_content is assigned only here, from G, and is what the detail-page tap passes on as
        // the m_content extra.
        m_content=publicNewEntity.getG().toString();
    }
    @Override
public void onClick( View v ) {
        switch (v.getId()){
            case R.id.iv_welfare_detail_zcjs:
                // Without a token, a dialog appears whose 是 (negative) button opens LogInActivity
                // and whose 否 (positive) button has an empty listener. With a token,
                // SupportDetailsActivity opens for this activity id.
                if (StringUtil.isEmpty(m_token)){
                    iphoneDialogBuilder idb= new iphoneDialogBuilder(this);
                    idb.setTitle("温馨提示");
                    idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途吧！");
                    idb.setNegativeButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick( DialogInterface dialog, int which ) {
                            Intent intent=new Intent(PublicWelfareDetailActivity.this,LogInActivity.class);
                            startActivity( intent );
                        }
                    } );
                    idb.setPositiveButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick( DialogInterface dialog, int which ) {
                        }
                    });
                    idb.show();
                }else {
                    Intent intent=new Intent(this,SupportDetailsActivity.class);
                    intent.putExtra("m_activity_id",m_activity_id);
                    startActivity( intent );
                }
                break;
            case R.id.ll_welfare_book_detail_page:
                if (StringUtil.isNotEmpty(m_content)){
                    Intent intent=new Intent(this,PublicWelfareDetailPageActivity.class);
                    intent.putExtra("m_content",m_content);
                    startActivity( intent );
                }else {
                    ToastText.ShowToastwithImage(this,"数据获取失败，请检查网络！");
                }
                break;
            // Index 0 selects fragment1, the support records. The underline views and the comment
            // bar follow the selected tab, and the bar is shown only on the message tab.
            case R.id.tv_activity_detail_support:
                switchFragment(0);
                tv_message.setTextColor(getResources().getColor(R.color.main_black) );
                tv_support.setTextColor(getResources().getColor(R.color.main_color_tone) );
                view_support.setVisibility(View.VISIBLE);
                view_message.setVisibility(View.GONE);
                comment_ll_data.setVisibility( View.GONE );
                break;
            case R.id.tv_activity_detail_message:
                switchFragment(1);
                tv_support.setTextColor(getResources().getColor(R.color.main_black) );
                tv_message.setTextColor(getResources().getColor(R.color.main_color_tone) );
                view_support.setVisibility(View.GONE);
                view_message.setVisibility(View.VISIBLE);
                comment_ll_data.setVisibility( View.VISIBLE );
                break;
            // Posting needs a token and non-empty text; blank input only shows a toast and sends
            // nothing.
            case R.id.cb_tv_comment_add:
                if (StringUtil.isEmpty(m_token)){
                    iphoneDialogBuilder idb= new iphoneDialogBuilder(this);
                    idb.setTitle("温馨提示");
                    idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途");
                    idb.setNegativeButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent=new Intent(PublicWelfareDetailActivity.this,LogInActivity.class);
                            startActivity(intent);
                        }
                    });
                    idb.setPositiveButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    idb.show();
                }else {
                    if (StringUtil.isNotEmpty( et_commom.getText().toString() )){
                        networking1();
                    }else {
                        ToastText.ShowToastwithImage(this,"请输入评论内容！");
                    }
                }
                break;
        }
    }
    /**
     * The two fragments receive the same activity id under different argument keys, Activity_ID
     * for fragment1 and Activity_ID2 for fragment2.
     */
    private void initFragment() {
        fragment1 = new SupportRecordFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("Activity_ID",m_activity_id );
        fragment1.setArguments(mBundle);
        fragment2 = new MessageEvaluationFragment();
        mBundle2 = new Bundle();
        mBundle2.putString("Activity_ID2",m_activity_id);
        fragment2.setArguments(mBundle2);
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // replace, not add: fragments restored after a recreation are taken out of the container.
        transaction.replace(R.id.fra1_detail_fragment, fragment1);
        // fragment2 is added on top of fragment1 in the same container, so both stay attached and
        // only show/hide decides which one is visible. That lets switchFragment toggle them
        // without recreating either, and lets updateSuccessjson call fragment2 while it is hidden.
        transaction.add(R.id.fra1_detail_fragment, fragment2);
        transaction.show(fragment1).hide(fragment2);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the fragment at index and hides the rest with a fade, using the order built in
     * initFragment. For example, index 1 hides fragment1 and shows fragment2.
     */
    private void switchFragment(int index) {
        transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        for (int i = 0; i <fragmentList.size() ; i++) {
            if (index ==i){
                transaction.show(fragmentList.get(index));
            }else {
                transaction.hide(fragmentList.get(i));
            }
        }
        transaction.commit();
    }
    private void initSystemBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);// 透明状态栏
            tintManager.setStatusBarTintEnabled(true);// 开启状态栏着色
            tintManager.setStatusBarTintResource(R.color.main_color_tone);// 设置颜色
        }
    }
}
