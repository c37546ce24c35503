/*
 * Lists cooperating shops and sends the user's books to the one picked. The ISBN, count and
 * donation lists and the 捐寄 note are read from the host activity's intent when the view is built,
 * and the shop list is requested at the same time. Books are sent only from the account-state
 * reply: it is hashed into a token, then sendBookRequest posts the books together with the shop
 * stored under cf_chosse. On success SendBookSucceedActivity opens with the ISBNs and note;
 * otherwise the server's error text is toasted.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalix.custom.MyListView;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.adapter.ShopAdapter;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.constant.PrefKeys;
import com.taldanix.hjsfdemo.lin.model.ShopItem;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.PublicFragment;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 合作网点
 *
 */
public class CooperationFragment extends PublicFragment {
    /**
     * Ids from launchRequest, matched against each response tag in updateSuccessjson.
     */
    private String accountRequestId = "", shopsRequestId = "",
            submitRequestId = "";
    private LinearLayout pickLayout;
    private TextView submitText;
    private MyListView shopListView;
    private ShopAdapter shopAdapter;
    private List<ShopItem> shops;
    ArrayList<String> isbnList, donationList;
    ArrayList<Integer> countList;
    String donationNote = "";
    private String token = "";
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cooperation, container,
                false);
        // sp points at UserProfile from here on and is handed to ShopAdapter in initView, so it
        // has to be set before initView runs.
        sp = getActivity().getSharedPreferences("UserProfile",
                Context.MODE_PRIVATE);
        Intent intent = getActivity().getIntent();
        isbnList = intent.getStringArrayListExtra("isbnlist");
        countList = intent.getIntegerArrayListExtra("countlist");
        donationList = intent.getStringArrayListExtra("send_donationlist");
        // The note is passed on unchanged to the success screen.
        donationNote = intent.getStringExtra("捐寄");
        initData();
        initView();
        return rootView;
    }

    private void initView() {
        shopListView = (MyListView) rootView.findViewById(R.id.shop_listView);
        shopAdapter = new ShopAdapter(getActivity(), sp);
        shopListView.setAdapter(shopAdapter);
        shopListView.setOnItemClickListener(new ShopItemClickListener(this));

        submitText = (TextView) rootView.findViewById(R.id.text);
        submitText.setOnClickListener(new CooperationSubmitListener(this));
        pickLayout = (LinearLayout) rootView.findViewById(R.id.layout);
        pickLayout.setOnClickListener(new CooperationLayoutClickListener(this));
    }

    private void initData() {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        request = new HttpRequest();
        request.setParams(params);
        request.setUrl(ApiUrls.COOPERATION_SHOPS);
        shopsRequestId = launchRequest(request, this);
    }

    /**
     * The three intent lists are read as parallel arrays: entry i of each becomes m_isbn[i],
     * m_count[i] and m_send_donation[i], so countList and donationList need at least as many
     * entries as isbnList. Two ISBNs give six indexed pairs plus m_token and shop_id.
     */
    private void sendBookRequest() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("m_token", token));
        for (int i = 0; i < isbnList.size(); i++) {
            params.add(new BasicNameValuePair("m_isbn[" + i + "]", ""
                    + isbnList.get(i)));
            params.add(new BasicNameValuePair("m_count[" + i + "]", ""
                    + countList.get(i)));
            params.add(new BasicNameValuePair("m_send_donation[" + i + "]", ""
                    + donationList.get(i)));
        }
        // cf_chosse holds a position in the adapter's shop list, defaulting to 0, the first shop;
        // the shop list must already be loaded for this lookup.
        params.add(new BasicNameValuePair("shop_id", shopAdapter.getData().get(sp.getInt(
                "cf_chosse", 0)).getShopId()));
        request = new HttpRequest();
        request.setParams(params);
        request.setUrl(ApiUrls.SEND_BOOK);
        submitRequestId = launchRequest(request, this);
    }

    /**
     * 查询用户状态
     */
    final void tokenRequest() {
        // The reply is handled in the accountRequestId branch, which derives the token and then
        // sends the books.
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("m_account", sp.getString(
                "phone", "")));
        request = new HttpRequest();
        request.setParams(params);
        request.setUrl(ApiUrls.ACCOUNT_STATE);
        accountRequestId = launchRequest(request, this);
    }

    @Override
    public void updateSuccessjson(String requestTag, String json) {
        Log.i("--合作网点返回的数据->>json>>", json);
        if (accountRequestId.equals(requestTag)) {
            String accountType = ResponseParser.parseData(json, getActivity());
            // Stored app key followed by the account type, hashed.
            token = HashUtil.hash(sp.getString(PrefKeys.APP_KEY, "")
                    + accountType);

            sendBookRequest();
        } else if (shopsRequestId.equals(requestTag)) {
            // A parse failure is only logged, so the adapter keeps whatever shops it showed
            // before.
            try {
                shops = new ShopItem().parseList(json);
                shopAdapter.setData(shops);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (submitRequestId.equals(requestTag)) {
            dealSubmitResult(json);
        }
    }

    private void dealSubmitResult(String json) {
        String returnBody = ResponseParser.parseReturn(json, getActivity());
        String errorBody = ResponseParser.parseError(json, getActivity());
        // Any non-empty response is saved under APP_ORDER_ID, success or not. That preferences
        // file is written through its own handle, so later reads through sp still use "UserProfile".
        if (StringUtil.isNotEmpty(json)) {
            SharedPreferences orderSp = getActivity().getSharedPreferences(
                    PrefKeys.APP_ORDER_ID, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = orderSp.edit();
            editor.putString(PrefKeys.APP_ORDER_ID, json);
            editor.commit();
        }
        // The fragment stays open on either outcome; success only starts the next screen.
        if (returnBody.equals("true")) {
            Intent intent = new Intent(getActivity(),
                    SendBookSucceedActivity.class);
            intent.putExtra("success", "合作网点");
            intent.putStringArrayListExtra("isbnlist", isbnList);
            intent.putExtra("捐寄", donationNote);
            startActivity(intent);
        } else {
            ToastUtil.show(getActivity(), errorBody);
        }
    }

}
