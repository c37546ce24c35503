/*
 * Shows the signed-in user's study (their books) in a grid and lets them pick several books to
 * pass to the book-registration screen, or scan a code to add more. onCreate reads the activity id
 * from the intent, then initView checks the saved token and fires the study request through
 * networking. updateSuccessjson fills the adapter when that request answers. Taps on grid items
 * toggle entries in positionList, and each tap rebuilds m_isbn from it. onClick forwards m_isbn to
 * the next screen or opens the scanner. onActivityResult chains scanner → scan result screen →
 * reload of the study.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.MyHouseAdapter;
import com.taldanix.hjsfdemo.entity.MyHouseEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;
import com.zxing.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 所属模块：我的书房扫描添加性
 */
public class SelectStudyActivity extends PublicDisplayActivity implements View.OnClickListener {
    /**
     * Request code for the scan result screen; onActivityResult also expects this same value, 2,
     * back as that screen's result code before reloading the list.
     */
    private static final int SCANNIN_GREQUEST = 2;
    /**
     * Request code for the scanner screen; its RESULT_OK reply carries the scanned text under
     * "result".
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    private LinearLayout back;
    private LinearLayout no_study;//没有书房时显示的布局
    private GridView gv_study;//书房的主界面
    private Button fra1_bt_next;//下一步 添加书籍
    /**
     * Static, so it is shared by every instance and outlives the activity; initView clears it so
     * each new screen starts with nothing selected. Positions are kept as Strings so that remove()
     * removes by value, not by index.
     */
    private static ArrayList<String> positionList = new ArrayList<>();
    private MyHouseAdapter myHouseAdapter;
    /**
     * Rebuilt after every tap and listed in tap order; it stays null until the first tap, which
     * onClick treats the same as an empty selection.
     */
    private String[] m_isbn;//所选书籍的isbn(数组)
    private List<MyHouseEntity> myHouseEntities;
    private String taskids = "";
    private String taskid1 = "";
    private String taskid2 = "";
    private String taskid3 = "";
    private String m_token;//用户的token值
    private String tokens = "";
    private String m_activity_id;
    private int PP = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_study);
        PublicMethod.returnFinishLinear(SelectStudyActivity.this);
        addAectionhead(SelectStudyActivity.this, "返回", "我的书房", "扫一扫");
        m_activity_id = getIntent().getStringExtra("m_activity_id");
        initView();
    }

    private void initView() {
        // Without this clear, positions picked on an earlier visit would still count as selected
        // against a freshly loaded list.
        positionList.clear();
        no_study = (LinearLayout) findViewById(R.id.ll_no_study);
        no_study.setVisibility(View.GONE);
        sp = this.getSharedPreferences("UserProfile", Context.MODE_PRIVATE);
        m_token = sp.getString("m_token", "");
        // With no token the study is never requested, so the grid stays empty and the empty-study
        // layout stays hidden.
        if (StringUtil.isEmpty(sp.getString("m_token", ""))) {
            ToastText.ShowToastwithImage(SelectStudyActivity.this, "书友尚未登录");
        } else {
            networking();
        }
        fra1_bt_next = (Button) findViewById(R.id.fra1_bt_next);
        fra1_bt_next.setOnClickListener(this);
        gv_study = (GridView) findViewById(R.id.select_study_gv_study);
        //绑定适配器
        myHouseAdapter = new MyHouseAdapter(this);
        gv_study.setAdapter(myHouseAdapter);
        // Each tap toggles one grid position and then derives the whole ISBN array again from the
        // selection, so the array always matches what the adapter shows as selected.
        myHouseAdapter.setCallback(new MyHouseAdapter.Callback() {
            @Override
            public void callback(int position, View v) {
				/*记录当前点击图片的位置*/
                String strPosttion = position + "";
                // Example: taps on 2, 0, 2 give ["2"], then ["2","0"], then ["0"], and m_isbn ends
                // as the single ISBN of item 0.
                if (positionList.contains(strPosttion)) {
                    positionList.remove(strPosttion);
                } else {
                    positionList.add(strPosttion);
                }
                myHouseAdapter.changeSelected(positionList);
                m_isbn = new String[positionList.size()];
                for (int i = 0; i < positionList.size(); i++) {
                    int index = Integer.parseInt(positionList.get(i));
                    // Indexes the adapter's current list, so positions are only valid while that
                    // list is unchanged.
                    m_isbn[i] = myHouseAdapter.getList().get(index).getM_isbn();
                }
            }
        });
    }

    //网络
    private void networking() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        // The only parameter is the saved token; the server picks the user's books from it.
        pList.add(new BasicNameValuePair("m_token", sp.getString("m_token", "")));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.SHOWHOUSEPATH);
        // Keeps the task id so updateSuccessjson can tell this response apart from other requests
        // started through the same base activity.
        taskids = launchRequest(request, this);


    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("---我的书房", json);
        // Responses for any other task id are logged above but otherwise ignored.
        if (taskids.equals(taskid)) {
            //解析json所用的方法
            String code = PublicJudgeEntity.jxJson6(json, SelectStudyActivity.this);
            // Only code "1" updates the grid; any other code leaves the previous list and layout
            // as they were.
            if ("1".equals(code)) {
                MyHouseEntity myHouseEntity = new MyHouseEntity();
                myHouseEntities = myHouseEntity.jxJson(json);
                myHouseAdapter.addWithClear(myHouseEntities);
                // An empty result shows the empty-study layout; a non-empty one hides it, so
                // reloading after a scan can switch it either way.
                if (myHouseEntities.size() != 0) {
                    no_study.setVisibility(View.GONE);
                } else {
                    no_study.setVisibility(View.VISIBLE);
                }

            }

        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_tv_bobo://扫一扫
                // Scanning is refused without a token, because the scan result screen is handed
                // that token.
                if (StringUtil.isEmpty(sp.getString("m_token", ""))) {
                    ToastText.ShowToastwithImage(SelectStudyActivity.this, "书友尚未登录");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(SelectStudyActivity.this, MipcaActivityCapture.class);
                    // CLEAR_TOP brings an existing scanner instance forward and finishes anything
                    // above it, rather than stacking a second scanner.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, SCANNIN_GREQUEST_CODE);

                }
                break;
            case R.id.fra1_bt_next://点击完成按钮跳到添加书籍界面
                if (StringUtil.isEmpty(sp.getString("m_token", ""))) {
                    ToastText.ShowToastwithImage(SelectStudyActivity.this, "书友尚未登录");
                } else {
                    // Guards both the untouched case (null) and a selection that was toggled back
                    // to nothing (length 0).
                    if (m_isbn == null || m_isbn.length == 0) {
                        showToast("请选择书籍");
                    } else {
                        Intent add = new Intent(SelectStudyActivity.this, BookRegistrationActivity.class);
                        // Sends the ISBN array and the activity id received in onCreate;
                        // m_activity_id may be null if the caller did not supply it.
                        add.putExtra("m_isbn", m_isbn);
                        add.putExtra("activity", m_activity_id);
                        startActivity(add);
                    }
                }
                break;
        }
    }

    /**
     * 扫描回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode) {
            // The scanner replied: the scanned text is forwarded to the scan result screen
            // together with the freshly read token.
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    m_token = sp.getString("m_token", "");
                    //扫描的结果指向另外一个页面
                    Intent intent = new Intent(SelectStudyActivity.this, ScanResultsActivity.class);
                    intent.putExtra("result", bundle.getString("result"));
                    intent.putExtra("m_tokens", m_token);
                    // Uses a second request code so that screen's reply reaches the
                    // SCANNIN_GREQUEST branch below.
                    startActivityForResult(intent, SCANNIN_GREQUEST);
                }
                break;
            case SCANNIN_GREQUEST:
                // Only the custom result code 2, not RESULT_OK, triggers a reload of the study
                // list after a scan.
                if (resultCode == SCANNIN_GREQUEST) {
                    networking();

                }
                break;
        }
    }
}
