/*
 * Lets the user pick hobby labels from a fixed grid of ten and returns them as comma-separated
 * text. Each grid tap toggles that position in positionList, and the text box is rebuilt from the
 * selected labels in tap order; the user may also edit the text directly. Save, the header back
 * row and the back key all finish with result code IntentNameList.HOBBY, carrying the text under
 * "hobby" or "finish". A label request is sent to the server, but its reply is only logged.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.landalix.custom.MyGridView;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.PublishBookEvaluationAdapter;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.IntentNameList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 选择爱好标签
 */
public class SelectHobbyActivity extends PublicDisplayActivity implements View.OnClickListener {
    /**
     * Static, so every instance of this activity shares one selection, and initView clears it so
     * each opening starts with nothing selected. Positions are stored as decimal strings, such as
     * "3", so contains and remove compare by value.
     */
    private static ArrayList<String> positionList = new ArrayList<String>();
    private List<String> textList;
    private MyGridView publish_gv_book_evaluation;
    private EditText ev_description;
    private String taskids = "";
    /**
     * The labels shown in the grid; the reply from networking3 does not change them.
     */
    private List<String> bookevaluation = new ArrayList<>(Arrays.asList(new String[]{"小说", "爱情", "历史", "文学", "励志", "经管", "旅行", "青春", "人物传记", "科幻"}));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_hobby);
        PublicMethod.returnFinishLinear(SelectHobbyActivity.this);
        addAectionhead(SelectHobbyActivity.this, "返回", "爱好标签", "保存");
        initView();
        networking3();
    }

    //初始化布局
    private void initView() {
        // Runs before the adapter gets its callback, so a selection left from an earlier visit
        // cannot show up again.
        positionList.clear();
        ev_description = (EditText) initFvById(SelectHobbyActivity.this, R.id.book_publish_describe);
        publish_gv_book_evaluation = (MyGridView) findViewById(R.id.publish_gv_book_evaluation);
        final PublishBookEvaluationAdapter publishBookEvaluationAdapter = new PublishBookEvaluationAdapter(SelectHobbyActivity.this);
        publishBookEvaluationAdapter.addWithClear(bookevaluation);
        publish_gv_book_evaluation.setAdapter(publishBookEvaluationAdapter);
        publishBookEvaluationAdapter.setCallback(new PublishBookEvaluationAdapter.Callback() {
            @Override
            public void callback(int position, View v) {
                // Toggle: a second tap on the same cell removes it. remove takes the String, so it
                // removes by value and not by int index.
                String strPosttion = position + "";
                if (positionList.contains(strPosttion)) {
                    positionList.remove(strPosttion);
                } else {
                    positionList.add(strPosttion);
                }
                publishBookEvaluationAdapter.changeSelected(positionList);
                // Labels are collected in tap order, not grid order. Tapping cell 2 and then cell
                // 0 gives 历史 then 小说, so the box reads 历史,小说, with a comma after the last label
                // too.
                textList = new ArrayList<>();
                for (int i = 0; i < positionList.size(); i++) {
                    int j = Integer.parseInt(positionList.get(i));
                    textList.add(publishBookEvaluationAdapter.getList().get(j));
                }
                StringBuilder sb = new StringBuilder();
                for (String p : textList) {
                    sb.append(p);
                    sb.append(",");
                }
                // setText replaces anything the user typed by hand with the rebuilt list.
                ev_description.setText(sb.toString());
            }
        });
        //获取焦点以光标结尾
        ev_description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including the setText above, so the cursor always ends up
                // after the last character.
                ev_description.setSelection(ev_description.getText().length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Makes clicks on the header back row reach onClick, where public_ll_fh is handled.
        initFvByIdClick(this, R.id.public_ll_fh);
    }

    //获取标签
    private void networking3() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_type", "book_describe"));
        // The token is read straight from preferences when the request is sent; m_type picks the
        // label group.
        pList.add(new BasicNameValuePair("m_token", sp.getString("m_token", "")));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.GETLABELPATH);
        taskids = launchRequest(request, SelectHobbyActivity.this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        // Only logs the reply; the grid keeps showing bookevaluation.
        Log.i("--标签--", json);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_ll_fh: {
                //返回按钮
                Intent intent = new Intent(this, EditMyDataActivity.class);
                intent.putExtra("finish", ev_description.getText().toString());
                // Back and save both return result code HOBBY. The caller tells them apart by the
                // extra key, "finish" here and "hobby" on save.
                setResult(IntentNameList.HOBBY, intent);
                finish();
                break;
            }
            case R.id.public_tv_bobo: {
                //保存按钮
                Intent intent = new Intent(this, EditMyDataActivity.class);
                // Save returns the box text as typed or rebuilt, trailing comma included.
                intent.putExtra("hobby", ev_description.getText().toString());
                setResult(IntentNameList.HOBBY, intent);
                finish();
                break;
            }
        }
    }

    //返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Behaves like the header back button: it returns code HOBBY with the text under "finish".
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            Intent intent = new Intent(SelectHobbyActivity.this, EditMyDataActivity.class);
            intent.putExtra("finish", ev_description.getText().toString());
            setResult(IntentNameList.HOBBY, intent);
            finish();
            return true;

        }
        return super.onKeyDown(keyCode, event);

    }
}
