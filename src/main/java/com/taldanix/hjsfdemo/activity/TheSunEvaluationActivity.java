/*
 * Loads the existing review for an order and lets the user add share text, send it to the server
 * and post it through OnekeyShare. onCreate reads the token, order id and type, then networking
 * requests the review. The reply matching taskids always refills the book list, and fills the
 * picture, grade, content, nickname, share text and star bar only when the judged code is "1".
 * Tapping share sends networking1 with the loaded review's id and the edited text, then opens the
 * share dialog. The reply matching taskid1 goes to PublicJudgeEntity.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.landalix.display.PublicNewEntity;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.MyOrderEvaluationBookAdapter;
import com.taldanix.hjsfdemo.entity.ShareCommentEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TheSunEvaluationActivity extends PublicDisplayActivity implements View.OnClickListener {

    private ImageView iv_img,iv_book_img;
    private ListView lv_book;
    private EditText et_share_title;
    private TextView tv_bookname, tv_store_name,tv_rb, tv_book_status, tv_author_name, tv_book_content;
    private String order_id,m_token,m_type;
    private RatingBar rb_evaluationl;
    private TextView tv_share;

    private String taskids = "";
    private String taskid1 = "";

    private MyOrderEvaluationBookAdapter myOrderEvaluationBookAdapter;
    private ShareCommentEntity shareCommentEntity;
    private List<ShareCommentEntity.OrdersBookEntity> list;
    private PublicNewEntity publicNewEntity;
    /**
     * Star count taken from the grade label, from 1 to 5; it keeps its previous value, 0 at first,
     * when the label matches none of the five.
     */
    private int rbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_the_sun_evaluation);

        PublicMethod.returnFinishLinear(this);
        addAectionhead(TheSunEvaluationActivity.this, "返回", "评价晒单", null);

        initView();
        networking();
    }

    private void initView() {
        m_token=sp.getString("m_token","");
        Intent intent =getIntent();
        order_id = intent.getStringExtra("order_id");
        m_type = intent.getStringExtra("m_type");
        // This starting entity is replaced by each parsed response; networking1 sends getM_id()
        // from whichever entity is current.
        shareCommentEntity = new ShareCommentEntity();
        myOrderEvaluationBookAdapter = new MyOrderEvaluationBookAdapter(this);

        tv_book_content = (TextView)   initFvById(this,R.id.tv_evaluation_book_content);

        et_share_title = (EditText) initFvById(this,R.id.et_evaluation_share_title);
        tv_share = (TextView)initFvByIdClick(this,R.id.tv_evaluation_share);
        rb_evaluationl = (RatingBar) findViewById(R.id.rb_user_evaluation);
        tv_rb = (TextView)initFvById(this,R.id.tv_evaluation_rb);
        iv_img = (ImageView)initFvById(this,R.id.iv_evaluation_img);
        tv_store_name = (TextView)initFvById(this,R.id.tv_evaluation_store_name);
        lv_book = (ListView)initFvById(this,R.id.lv_evaluation_books);
        lv_book.setAdapter(myOrderEvaluationBookAdapter);

    }



    /**
     * 网络访问
     */
    private void networking() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", m_token));
        pList.add(new BasicNameValuePair("m_order_id", order_id));
        pList.add(new BasicNameValuePair("m_type", m_type));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.SHARECOMMENTPATH);
        taskids = launchRequest(request, this);
    }
    /**
     * 网络访问
     */
    private void networking1() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", m_token));
        // The review id comes from the last loaded response, and the share text is whatever is in
        // the edit box at tap time.
        pList.add(new BasicNameValuePair("m_id", shareCommentEntity.getM_id()));
        pList.add(new BasicNameValuePair("m_share", ""+et_share_title.getText().toString()));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.SHARECOMMENTADDPATH);
        taskid1 = launchRequest(request, this);
    }


    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("--评价内容获取--",json);
        if (taskids.equals(taskid)) {
            // The judged code is computed first, but the book list below is filled whatever the
            // code is.
            String code = PublicJudgeEntity.jxJson6(json,TheSunEvaluationActivity.this);
            shareCommentEntity = shareCommentEntity.jxJson(json);
            list = shareCommentEntity.getoList();
            myOrderEvaluationBookAdapter.addWithClear(list);
            if ("1".equals(code)){

                Glide.with(this).load(shareCommentEntity.getM_userpic().toString()).into(iv_img);
                String m_grade = shareCommentEntity.getM_grade().toString();
                tv_rb.setText(""+m_grade);
                tv_book_content.setText(""+shareCommentEntity.getM_content().toString());
                tv_store_name.setText(""+shareCommentEntity.getM_nickname().toString());
                // A share value whose text is "null" is shown as an empty box rather than as that
                // word.
                if ("null".equals(shareCommentEntity.getM_share().toString())){
                    et_share_title.setText("");
                }else {
                    et_share_title.setText(""+shareCommentEntity.getM_share().toString());
                    // Puts the cursor after the prefilled text so the user can keep typing at the
                    // end.
                    et_share_title.setSelection(shareCommentEntity.getM_share().toString().length());
                }
                // The five grade labels map in turn to 1 through 5 stars; for example, the third
                // label sets rbar to 3.
                if ("一般".equals(m_grade)){
                    rbar=1;
                }
                if ("中评".equals(m_grade)){
                    rbar=2;
                }
                if ("好评".equals(m_grade)){
                    rbar=3;
                }
                if ("推荐".equals(m_grade)){
                    rbar=4;
                }
                if ("强烈推荐".equals(m_grade)){
                    rbar=5;
                }
                // setNumStars changes how many stars are drawn, not the rating value, so a grade
                // worth 3 shows a bar of three stars.
                rb_evaluationl.setNumStars(rbar);
            }
        }
        if (taskid1.equals(taskid)) {
            // Both judge parsers run on the submit reply.
            PublicJudgeEntity.jxJson6(json,TheSunEvaluationActivity.this);
            PublicJudgeEntity.jxJson7(json,TheSunEvaluationActivity.this);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_evaluation_share://晒单
                // The share dialog opens right after the request is launched, without waiting for
                // the server to accept the text.
                networking1();
                showShare();
                break;
        }
    }


   /**
    * Every link shared points to the same page for this order_id, and the text is the edit-box
    * content followed directly by that link.
    */
   private void showShare() {
       // The SDK is initialised before the OnekeyShare instance is built.
       ShareSDK.initSDK(this);
       OnekeyShare oks = new OnekeyShare();
       // Authorization goes through the web flow instead of single sign-on through an installed
       // client.
       oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("换书吧评价晒单");
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl("http://www.bookshare.example/book/index.php/Home/Activity/Unboxing.html?m_order_id="+order_id);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(et_share_title.getText().toString() +
                "http://www.bookshare.example/book/index.php/Home/Activity/Unboxing.html?m_order_id="+order_id);
        // url在微信、Facebook等平台中使用
        oks.setUrl("http://www.bookshare.example/book/index.php/Home/Activity/Unboxing.html?m_order_id="+order_id);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(""+et_share_title.getText().toString());
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://www.bookshare.example/book/index.php/Home/Activity/Unboxing.html?m_order_id="+order_id);
        // The shared image is a fixed logo, not the book or user picture shown on screen.
        oks.setImageUrl("http://www.bookshare.example/Public/logo/0.png");
        // 启动编辑页面分享
        oks.show(this);
    }

}
