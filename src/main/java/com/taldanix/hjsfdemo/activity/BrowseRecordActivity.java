/*
 * Shows the user's browsing records fetched from the server and offers a selection mode for
 * deleting chosen entries. onCreate reads m_token from the "UserProfile" preferences, builds two
 * lists over the same data (one opens BookDetailActivity on tap, one is selectable), then calls
 * networking. Replies reach updateSuccessjson and are told apart by the task ids that
 * launchRequest returned: a list reply refills both adapters and clears the selection, and a
 * delete reply whose jxJson6 value is "1" triggers a fresh list request. Selected adapter
 * positions live in positionList, and m_id is rebuilt from them on every toggle.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalix.custom.MyListView;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.BrowseRecordAdapter;
import com.taldanix.hjsfdemo.adapter.BrowseSelectAdapter;
import com.taldanix.hjsfdemo.entity.BrowseRecordEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BrowseRecordActivity extends PublicDisplayActivity implements View.OnClickListener {
    /**
     * lv_browse and lv_select show the same entities; onClick swaps which one is visible, so only
     * one is on screen at a time.
     */
    private MyListView lv_browse, lv_select;
    private LinearLayout no_browse;
    private BrowseRecordAdapter browseRecordAdapter;
    private BrowseSelectAdapter browseSelectAdapter;
    private List<BrowseRecordEntity> browseRecordEntities;
    private TextView tv_edit;
    private String code;
    private String message;
    /**
     * Task ids from launchRequest for the list and delete requests; updateSuccessjson compares
     * each incoming id against them, and the empty start value matches no reply.
     */
    private String taskids = "";
    private String taskid1 = "";
    /**
     * Server ids of the selected entries, in the order their positions sit in positionList; null
     * until the first toggle.
     */
    private String[] m_id;
    /**
     * Selected positions as decimal strings such as "3". Because they are strings,
     * remove(strPosttion) removes by value rather than by index. Being static, the list is shared
     * by every instance of this activity.
     */
    private static ArrayList<String> positionList = new ArrayList<>();
    private String strPosttion;
    /**
     * Comma-joined m_id with a trailing comma, for example "12,15,"; networking1 strips the last
     * character.
     */
    private String select_id;
    private String m_token = "";
    /**
     * True while the plain list is shown; each tv_edit click flips it.
     */
    private boolean isButton = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_record);
        PublicMethod.returnFinishLinear(this);
        addAectionhead(this, "返回", "浏览记录", "清空");
        sp = getSharedPreferences("UserProfile", MODE_PRIVATE);
        // Falls back to "" when no token has been stored.
        m_token = sp.getString("m_token", "");
        // Views and adapters are created before the first request so the reply handler has both
        // adapters to fill.
        initView();
        networking();
    }

    private void initView() {
        no_browse = (LinearLayout) findViewById(R.id.ll_no_browse);
        // Stays hidden until a list reply yields "0" from jxJson6.
        no_browse.setVisibility(View.GONE);
        tv_edit = (TextView) findViewById(R.id.public_tv_edit);
        tv_edit.setOnClickListener(this);
        lv_browse = (MyListView) findViewById(R.id.lv_browse_record);
        browseRecordAdapter = new BrowseRecordAdapter(this);
        lv_browse.setAdapter(browseRecordAdapter);
        lv_select = (MyListView) findViewById(R.id.lv_select_record);
        browseSelectAdapter = new BrowseSelectAdapter(this);
        lv_select.setAdapter(browseSelectAdapter);
        lv_select.setVisibility(View.GONE);
        browseSelectAdapter.setCallback(new BrowseSelectAdapter.Callback() {
            @Override
            public void callback(int position, View v) {
                // Tapping a row toggles it: tapping row 2 twice adds "2" and then removes it.
                strPosttion = "" + position;
                if (positionList.contains(strPosttion)) {
                    positionList.remove(strPosttion);
                } else {
                    positionList.add(strPosttion);
                }
                browseSelectAdapter.changeSelected(positionList);
                // Example: toggling rows 3 then 1 gives positionList ["3","1"] and m_id [id of row
                // 3, id of row 1].
                m_id = new String[positionList.size()];
                for (int i = 0; i < positionList.size(); i++) {
                    int selectPosition = Integer.parseInt(positionList.get(i));
                    m_id[i] = browseSelectAdapter.getList().get(selectPosition).getM_id();
                }
            }
        });
        lv_browse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BrowseRecordActivity.this, BookDetailActivity.class);
                // The book id is sent under the key "m_id", together with the isbn, both read from
                // the entity at the tapped position.
                intent.putExtra("m_id", browseRecordAdapter.getList().get(position).getBook_id());
                intent.putExtra("isbn", browseRecordAdapter.getList().get(position).getM_isbn());
                startActivity(intent);
            }
        });
    }

    /**
     * Asks BROWSERECORD for the records, sending only m_token, and keeps the task id in taskids.
     */
    private void networking() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", m_token));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.BROWSERECORD);
        taskids = launchRequest(request, BrowseRecordActivity.this);
    }

    private void networking1() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", m_token));
        // m_id is sent only when a position is selected; "12,15," becomes "12,15". With no
        // selection the request carries just the token.
        if (positionList.size() != 0) {
            pList.add(new BasicNameValuePair("m_id", select_id.substring(0, select_id.length() - 1)));
        }
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.DELLBROWSERECORD);
        taskid1 = launchRequest(request, BrowseRecordActivity.this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("---最近浏览----", json);
        if (taskids.equals(taskid)) {
            code = PublicJudgeEntity.jxJson6(json, BrowseRecordActivity.this);
            BrowseRecordEntity browseRecordEntity = new BrowseRecordEntity();
            // Entities are parsed whatever the jxJson6 value is, and both adapters get the same
            // list, so a position in lv_select indexes the same entity the callback reads.
            browseRecordEntities = browseRecordEntity.jxJson(json);
            browseRecordAdapter.addWithClear(browseRecordEntities);
            browseSelectAdapter.addWithClear(browseRecordEntities);
            // Old positions no longer match the new list, so the selection is dropped.
            positionList.clear();
            if ("0".equals(code)) {
                no_browse.setVisibility(View.VISIBLE);
                ToastText.ShowToastwithImage(BrowseRecordActivity.this, "暂无浏览记录!");
            }
        }
        if (taskid1.equals(taskid)) {
            message = PublicJudgeEntity.jxJson7(json, BrowseRecordActivity.this);
            code = PublicJudgeEntity.jxJson6(json, BrowseRecordActivity.this);
            // On "1" the list is requested again, and that reply also clears positionList; the
            // server message is shown in either branch.
            if ("1".equals(code)) {
                ToastText.ShowToastwithImage(BrowseRecordActivity.this, "" + message);
                networking();
            } else {
                ToastText.ShowToastwithImage(BrowseRecordActivity.this, "" + message);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_tv_edit:
                // Switching in either direction clears positionList, so selection always starts
                // empty when the list is shown again.
                if (isButton) {
                    lv_browse.setVisibility(View.GONE);
                    lv_select.setVisibility(View.VISIBLE);
                    tv_edit.setText("取消");
                    positionList.remove(strPosttion);
                    positionList.clear();
                    isButton = false;
                } else {
                    lv_browse.setVisibility(View.VISIBLE);
                    lv_select.setVisibility(View.GONE);
                    tv_edit.setText("管理");
                    positionList.remove(strPosttion);
                    positionList.clear();
                    isButton = true;
                }
                break;
            case R.id.public_tv_bobo:
                // m_id is null before any toggle, in which case select_id keeps its previous
                // value.
                if (m_id != null) {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < m_id.length; i++) {
                        sb.append(m_id[i] + ",");
                    }
                    select_id = sb.toString();
                }
                // The delete request is sent even when nothing was joined here.
                networking1();
                break;
            default:
                break;
        }
    }
}
