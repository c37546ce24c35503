/*
 * Lets the user rate a finished order and post a comment about it. The rating bar sets a
 * five-level grade label and shows it, and a grid of preset phrases fills the comment box when one
 * is tapped. Submitting sends the token, grade, comment and order id. The server's code decides
 * whether the screen closes with a result or stays open with the message shown.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.landalix.custom.MyGridView;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.EvaluationBookAdapter;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.IntentNameList;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//图书评价
public class BookEvaluationActivity extends PublicDisplayActivity implements
        View.OnClickListener {
    private MyGridView gv_book_evaluation;
    private RatingBar rb_evaluation;
    private Button evaluation_bt_submit;
    /**
     * taskids stays null until the first submit, and evaluation stays null until a rating of 1 to
     * 5 has been chosen.
     */
    private String taskids, m_token, order_id, evaluation;
    private TextView book_evaluation;// 显示的评价
    /**
     * The rating bar value cut down to an int, so 0 means no whole star has been chosen.
     */
    private int rab;//记录评分

    private EditText et_evaluation_editText;
    /**
     * Preset comment phrases shown in the grid. A tap copies one of them into the comment box.
     */
    private List<String> evaluationbook = new ArrayList<String>(Arrays.asList(
            "书很新", "描述错误，坑", "描述正确", "不错！挺好的"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_evaluation);
        PublicMethod.returnFinishLinear(this);
        addAectionhead(BookEvaluationActivity.this, "返回", "图书评价", null);
        // 获取token和订单id
        m_token = sp.getString("m_token", "");
        // The order id comes from the launching intent and is sent back unchanged as m_order_id.
        order_id = getIntent().getStringExtra("order_id");
        initView();
    }

    // 初始化视图
    private void initView() {
        et_evaluation_editText = (EditText) findViewById(R.id.et_book_evaluation_editText);
        book_evaluation = (TextView) findViewById(R.id.tv_book_evaluation_words);
        rb_evaluation = (RatingBar) findViewById(R.id.rb_book_evaluation);
        rb_evaluation
                .setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                    @Override
                    public void onRatingChanged(RatingBar ratingBar,
                                                float rating, boolean fromUser) {
                        float ra;
                        ra = rb_evaluation.getRating();
                        // The cast drops any fraction, so 2.5 stars gives rab 2 and the label
                        // "中评". Values outside 1 to 5 leave the previous label in place.
                        rab = (int) ra;
                        if (rab == 1) {
                            evaluation = "一般";
                        }
                        if (rab == 2) {
                            evaluation = "中评";
                        }
                        if (rab == 3) {
                            evaluation = "好评";
                        }
                        if (rab == 4) {
                            evaluation = "推荐";
                        }
                        if (rab == 5) {
                            evaluation = "强烈推荐";
                        }
                        // Appending "" shows "null" when no label has been set yet.
                        book_evaluation.setText(evaluation + "");
                    }
                });
        evaluation_bt_submit = (Button) initFvByIdClick(
                BookEvaluationActivity.this, R.id.evaluation_bt_submit);
        final EvaluationBookAdapter evaluationBookAdapter = new EvaluationBookAdapter(
                BookEvaluationActivity.this);
        // The list is handed to the adapter before the grid is bound to it.
        evaluationBookAdapter.addWithClear(evaluationbook);

        gv_book_evaluation = (MyGridView) findViewById(R.id.gv_book_evaluation);
        gv_book_evaluation.setAdapter(evaluationBookAdapter);
        gv_book_evaluation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Tapping a phrase replaces whatever the user has typed, instead of appending to
                // it.
                evaluationBookAdapter.changeSelected(position);
                et_evaluation_editText.setText(evaluationBookAdapter.getList()
                        .get(position).toString());
            }
        });
    }

    // 接口
    private void networking() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", m_token));
        // The grade sent is the Chinese label, not the star number. It is whatever evaluation
        // holds at submit time.
        pList.add(new BasicNameValuePair("m_grade", evaluation));
        pList.add(new BasicNameValuePair("m_content", et_evaluation_editText
                .getText().toString()));
        pList.add(new BasicNameValuePair("m_order_id", order_id));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.BOOKCOMMENTPATH);
        taskids = launchRequest(request, this);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.evaluation_bt_submit:
                // Maps the stored rab to the label again, so the label sent matches the last
                // rating. If rab is 0, the earlier value is kept.
                if (rab == 1) {
                    evaluation = "一般";
                }
                if (rab == 2) {
                    evaluation = "中评";
                }
                if (rab == 3) {
                    evaluation = "好评";
                }
                if (rab == 4) {
                    evaluation = "推荐";
                }
                if (rab == 5) {
                    evaluation = "强烈推荐";
                }
                // The comment may be empty; nothing here checks the text before sending.
                networking();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("--图书评价--", json);
        if (taskids.equals(taskid)) {
            String code = PublicJudgeEntity.jxJson6(json,
                    BookEvaluationActivity.this);
            String message = PublicJudgeEntity.jxJson7(json,
                    BookEvaluationActivity.this);
            // jxJson6 gives the response code and jxJson7 the message, which is shown in both
            // cases.
            if ("1".equals(code)) {//评价成功
                showToast(message);
                Intent intent = new Intent(BookEvaluationActivity.this,
                        MyOrderActivity.class);
                // Returns the MOTOOCO result code so the caller can tell a comment was posted. On
                // failure the screen stays open so the user can try again.
                setResult(IntentNameList.MOTOOCO, intent);
                finish();
            } else {//评价失败
                showToast(message);
            }
        }
    }

}
