/*
 * Lists the user's bound bank cards with masked numbers and lets them add a card or open one to
 * unbind it. networking sends the saved m_token to the card-list endpoint; updateSuccessjson
 * matches the reply by task id and hands it to loadBankList, which parses it and builds the
 * adapter through changeList2. changeList2 masks each card number for display, while bank_list
 * keeps the full numbers at the same positions for the item click. Results from the add and unbind
 * screens either close this screen or reload the list, and in both cases set result 123 for the
 * caller.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.landalix.custom.MyListView;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicDisplayAdapter;
import com.landalix.display.PublicDisplayEntity;
import com.landalix.display.PublicMethod;
import com.landalix.display.PublicNewEntity;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.lin.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BankCardActivity extends PublicDisplayActivity implements View.OnClickListener {

    private String taskid1 = "";

    private LinearLayout linearLayout;
    private MyListView listView;
    private List<PublicNewEntity> list;
    private String tokens = "";
    private PublicDisplayAdapter publicDisplayAdapter;
    private String bank_cards = "";
    /**
     * Full card numbers, one per displayed row and in the same order; only changeList2 fills it.
     */
    private List<String> bank_list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card);
        PublicMethod.returnFinishLinear(this);
        addAectionhead(this, "返回", "银行卡", null);
        MyApplication.getInstance().addActivity(this);
        initView();
        networking();
    }

    private void initView() {
        // The token is read here, so initView must run before networking, which sends it.
        tokens = sp.getString("m_token", "");
        initFvByIdClick(this, R.id.bank_card_ll_add_card);

        linearLayout = (LinearLayout) initFvById(this, R.id.bank_card_ll_card_list);
        listView = (MyListView) initFvById(this,R.id.bank_card_mlv_data);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent=new Intent(BankCardActivity.this,RelieveBoundActivity.class);
                intent.putExtra("pic",publicDisplayAdapter.getList().get(position).getD());
                // The adapter holds the masked number, so the full number comes from bank_list at
                // the same position.
                intent.putExtra("bank",bank_list.get(position));
                intent.putExtra("user_name",publicDisplayAdapter.getList().get(position).getB());
                intent.putExtra("user_phone",publicDisplayAdapter.getList().get(position).getC());
                intent.putExtra("bank_name",publicDisplayAdapter.getList().get(position).getE());
                // Request code 789 is used for the unbind screen, but onActivityResult branches
                // only on the returned result code.
                startActivityForResult(intent,789);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bank_card_ll_add_card:
                Intent intent=new Intent(this,AddBankCardActivity.class);
                startActivityForResult(intent,456);
                break;
        }

    }
    // 获取本人银行卡列表 网络接口
    private void networking() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", tokens));

        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.MYCARDLISTPATH);

        taskid1 = launchRequest(request, this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("--获取本人银行卡列表--", taskid);
        if (taskid1.equals(taskid)) {
            loadBankList(json);
        }
    }

    private void loadBankList(String json) {
        try {

            A = "m_bank";
            B = "m_user_name";
            C = "m_user_phone";
            D = "m_pic";
            E = "m_bank_name";
            ARid = R.id.item_withdraw_tv_number2;
            DRid = R.id.item_withdraw_igv_pic2;
            ERid = R.id.item_withdraw_tv_name2;
            // A to E are set to response field names, and ARid, DRid and ERid to view ids, before
            // the inherited parse and adapter calls below.
            list = jxjsonList(new PublicNewEntity(), json, "obj");
            publicDisplayAdapter = publicCarriedOutAdapter1(BankCardActivity.this, changeList2(list),
                    R.layout.item_lv_bank_card2, listView, null);

            // An empty card list hides the list container, and nothing in this class makes it
            // visible again if cards appear later.
            if (list.size() == 0) {
                linearLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public List<PublicDisplayEntity> changeList2(List<PublicNewEntity> publicList) {
        List<PublicDisplayEntity> list = new ArrayList<PublicDisplayEntity>();
        // bank_list must stay index-aligned with the adapter's list when the list is reloaded
        bank_list.clear();
        if (publicList != null && !publicList.isEmpty()) {
            for (int i = 0; i < publicList.size(); i++) {
                PublicDisplayEntity entity = new PublicDisplayEntity();
                bank_cards=publicList.get(i).getA();
                if(bank_cards.length()>8){
                    // Numbers longer than 8 characters keep the first and last 4 with ten
                    // asterisks between, e.g. 6222021234567890 becomes 6222**********7890; shorter
                    // ones are shown unchanged.
                    String cards=bank_cards.substring(0,4)+"**********"+bank_cards.substring(bank_cards.length()-4,bank_cards.length());
                    entity.setA(cards);
                }else {
                    entity.setA(bank_cards);
                }
                entity.setB(publicList.get(i).getB());
                entity.setC(publicList.get(i).getC());
                entity.setD(publicList.get(i).getD());
                entity.setE(publicList.get(i).getE());
                list.add(entity);
                bank_list.add(bank_cards);
            }
        }
        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 456 with a "success" extra of "yes" passes result 123 back to the caller and
        // closes this screen.
        if (resultCode == 456) {
            Bundle b = data.getExtras();
            String success = b.getString("success");
            if ("yes".equals(success)) {
                Intent intent = new Intent(this, WithdrawActivity.class);
                setResult(123, intent);
                finish();
            }
        }else if (resultCode==789){
            // After the unbind screen returns 789, the list is fetched again and result 123 is
            // set, but this screen stays open.
            networking();
            Intent intent = new Intent(this, WithdrawActivity.class);
            setResult(123, intent);
        }

    }
}
