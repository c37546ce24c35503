/*
 * Lists deposit records that can be unfrozen and unfreezes one at a time. Every server call starts
 * with initRequest for the account state; its reply is hashed into a token and then, by
 * requestMode, either unfreezes the record in unfreezeId (mode 1) or loads list page PP (any other
 * value). A successful unfreeze resets requestMode, sets the DEPOSIT_UNFROZEN result, reloads the
 * list, shows a refund dialog with a task scheduled four seconds later, and moves the refunded
 * amount between the stored integral, balance and deposit. The timer is cancelled in onDestroy.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalix.display.AddressRecord;
import com.landalix.display.DisplayHelper;
import com.landalix.display.DisplayItem;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.pulltorefresh.PullRefreshHelper;
import com.landalix.pulltorefresh.PullToRefreshLayout;
import com.landalix.pulltorefresh.PullableListView;
import com.melsarix.framework.net.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.constant.PrefKeys;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;
import com.taldanix.hjsfdemo.lin.custom.RefundDialog;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DepositUnfreezeActivity extends PublicDisplayActivity implements View.OnClickListener{
    private TextView integralText;
    private TextView depositText;
    com.landalix.display.ListAdapter unfreezeAdapter;
    /**
     * Ids from launchRequest, matched against each response tag in updateSuccessjson.
     */
    private String accountRequestId="",unfreezeListRequestId="",unfreezeRequestId="";
    private String token="";
    /**
     * 1 means the next token reply unfreezes unfreezeId; any other value loads the list.
     */
    int requestMode=0;
    private com.landalix.pulltorefresh.PullableListView listView;
    public com.landalix.pulltorefresh.PullToRefreshLayout refreshLayout;
    public com.landalix.pulltorefresh.PullRefreshHelper refreshHelper;
    String unfreezeId="";
    private List<AddressRecord> unfreezeItems;
    private String money="";
    /**
     * integralCost and depositAmount must hold numeric strings before a successful unfreeze, since
     * they are parsed to adjust the stored totals.
     */
    String integralCost="";
    String depositAmount="";
    RefundDialog refundDialog;
    private ImageView emptyView;
    private String exitFlag="";
    private Timer dialogTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_unfreeze);
        initView();
        initRequest();
    }
    private void initView(){
        DisplayHelper.init(this);
        addAectionhead(this, "返回", "押金解冻", null);
        listView=(PullableListView)initFvById(this, R.id.unfreeze_listView);
        refreshHelper=new PullRefreshHelper();
        refreshLayout=(PullToRefreshLayout)findViewById(R.id.unfreeze_refresh_view);
        refreshLayout.setOnRefreshListener(new DepositUnfreezeRefreshListener(this));
        integralText=(TextView)initFvById(this, R.id.integral);
        depositText=(TextView)initFvById(this, R.id.unfreeze_deposit);
        integralText.setText(sp.getString("m_integ", "0"));
        depositText.setText("￥"+sp.getString("m_deposit", "0"));
        emptyView=(ImageView)initFvById(this, R.id.empty_view);
        // The exit preference defaults to yes, which shows the empty view in place of the list
        // even though the list is still requested.
        exitFlag=sp.getString("exit", "yes");
        if (exitFlag.equals("yes")) {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Called on create and again after each successful unfreeze; which request follows depends on
     * requestMode when the reply arrives.
     */
    final void initRequest(){
        List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("m_account",sp.getString("phone","")));
        request =new HttpRequest();
        request.setParams(params);
        request.setUrl(ApiUrls.ACCOUNT_STATE);
        accountRequestId=launchRequest(request, this);
    }
    //解冻押金列表
    private void submitRequest(){
        // Loads page PP, 12 per page; the reply builds a new adapter in loadListAdapter.
        List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("m_token",token));
        params.add(new BasicNameValuePair("m_page",PP+""));
        params.add(new BasicNameValuePair("m_count","12"));
        request =new HttpRequest();
        request.setParams(params);
        request.setUrl(ApiUrls.DEPOSIT_UNFREEZE_LIST);
        unfreezeListRequestId=launchRequest(request, this);
    }
    /**
     * 选择解冻押金
     */
    private void unfreezeRequest(){
        List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("m_token", token));
        params.add(new BasicNameValuePair("id",unfreezeId));
        request=new HttpRequest();
        request.setParams(params);
        request.setUrl(ApiUrls.DEPOSIT_UNFREEZE);
        unfreezeRequestId=launchRequest(request,this);
    }

    @Override
    public void updateSuccessjson(String requestTag, String json) {
        Log.i("------111---->>json>>", json);
        if (accountRequestId.equals(requestTag)) {
            String accountType=ResponseParser.parseData(json, this);
            token=HashUtil.hash(sp.getString(PrefKeys.APP_KEY, "")+accountType);
            // requestMode returns to 0 only after a successful unfreeze, so after a failed one the
            // next token reply tries the unfreeze again.
            if (requestMode==1) {
                unfreezeRequest();
            }else{
                submitRequest();
            }
        }else if(unfreezeListRequestId.equals(requestTag)){
            loadListAdapter(json);
        }else if (unfreezeRequestId.equals(requestTag)) {
            unfreezeResultRequest(json);
        }
    }
    /**
     * m_money is read before return is checked, so a reply without it, like any other exception in
     * this block, ends in the catch, which toasts the reply's error field.
     */
    private void unfreezeResultRequest(String json) {
        try {
            JSONObject jsonObject= new JSONObject(json);
            String returnReason=jsonObject.getString("return");
            money=jsonObject.getString("m_money");
            if ("true".equals(returnReason)) {
                // Reset first so the account-state reply from initRequest below reloads the list
                // instead of repeating the unfreeze.
                requestMode=0;
                setResult(ResultCodes.DEPOSIT_UNFROZEN);// DepositActivity then opens the balance
                initRequest();
                //解冻成功后显示的对话框
                deailSuccessDrawalDialog();
                //根据扣除的积分和返还的押金，更改本地保存的积分、余额和押金
                int newIntegral=Integer.valueOf(sp.getString("m_integ", "0"))-Integer.valueOf(integralCost);
                // Example: m_integ 100 and integralCost 20 store 80; m_money 10.5 plus
                // depositAmount 30 stores 40.5; m_deposit 30 minus 30 stores 0.0, since doubles
                // print with a decimal point. A non-numeric value throws here and the catch block
                // runs instead.
                double newMoney=Double.valueOf(sp.getString("m_money", "0"))+Double.valueOf(depositAmount);
                double newDeposit=Double.valueOf(sp.getString("m_deposit", "0"))-Double.valueOf(depositAmount);
                SharedPreferences.Editor editor=sp.edit();
                editor.putString("m_integ", newIntegral+"");
                editor.putString("m_money", newMoney+"");
                editor.putString("m_deposit", newDeposit+"");
                editor.commit();
                //刷新界面上显示的剩余积分和押金
                integralText.setText(sp.getString("m_integ", "0"));
                depositText.setText("￥"+sp.getString("m_deposit", "0.00"));

            }else{
                ToastUtil.show(this, "押金解冻失败！");
            }
        } catch (Exception e) {
            try {
                JSONObject job= new JSONObject(json);
                ToastUtil.show(this, job.getString("error"));
            } catch (Exception ep) {
                ep.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    /**
     * Each list reply builds a new adapter from the parsed records; when it has no rows the empty
     * view replaces the list.
     */
    private void loadListAdapter(String json) {
        A="m_id";B="m_intege";C="m_name";D="m_pic";E="m_deposit";G="";
        CRid=R.id.book_name; DRid=R.id.cost_integral;ERid=R.id.need_deposit;
        GRid=R.id.addressLayout;
        unfreezeItems=jxjsondata(new AddressRecord(), json, "data");
        unfreezeAdapter=publicCarriedOutAdapter(this, convertItems(unfreezeItems), R.layout.activity_addressrecord_listitem, listView, "G");
        unfreezeAdapter.setProcessListener(new DepositUnfreezeItemListener(this));
        if (unfreezeAdapter.getData().size()==0) {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }
    /**
     * 解冻押金提交成功之后显示的对话框
     * 4秒后执行定时任务
     */
    private void deailSuccessDrawalDialog() {
        // Tapping the dialog layout goes to RefundDialogClickListener. The timer is created once
        // and reused, with a new task scheduled 4000 ms after each success.
        refundDialog=new RefundDialog(this);
        LinearLayout linearLayout;
        linearLayout=refundDialog.getLayout();
        refundDialog.getMessageText().setText("已返还　￥"+depositAmount+"　至余额");
        linearLayout.setOnClickListener(new RefundDialogClickListener(this));
        refundDialog.show();
        if (dialogTimer==null) {
            dialogTimer=new Timer();
        }
        dialogTimer.schedule(new RefundDialogTimerTask(this), 4000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling drops any task still waiting so it does not run after the activity is gone;
        // clearing the field lets a later success build a fresh Timer.
        if (dialogTimer!=null) {
            dialogTimer.cancel();
            dialogTimer=null;
        }
        super.onDestroy();
    }
    /**
     * 将数据项转换为列表显示项
     */
    public List<DisplayItem> convertItems(List<AddressRecord> list) {
        // Null or empty input returns an empty list. Each record's values A to E are copied as
        // they are, and G gets CLICK appended, e.g. x becomes xCLICK.
        List<DisplayItem> items = new ArrayList<DisplayItem>();
        if (list == null || list.isEmpty()) {
        } else {
            for (int i = 0; i < list.size(); i++) {
                DisplayItem item = new DisplayItem();
                item.setValueA(list.get(i).getValueA());
                item.setValueB(list.get(i).getValueB());
                item.setValueC(list.get(i).getValueC());
                item.setValueD(list.get(i).getValueD());
                item.setValueE(list.get(i).getValueE());
                item.setValueG(list.get(i).getValueG() + "CLICK");
                items.add(item);
            }
        }

        return items;
    }
    @Override
    public void onClick(View v) {

    }
}
