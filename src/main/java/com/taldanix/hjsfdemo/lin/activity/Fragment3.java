/*
 * Shows the user's book-exchange cart, lets the user tick rows, shows running totals, deletes
 * items and passes the selection on to checkout. Every server call takes two steps:
 * requestCartList first asks for account data by phone number, and updateSuccessjson turns that
 * reply into a hashed token. It then sends either the list request or the delete request,
 * depending on needsDelete. The list reply fills the adapter and ticks every row. The static
 * selectedPositions list is the selection state that the check listener, the select-all toggle,
 * updateTotals and collectSelectedItems all read and rewrite.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalix.custom.MyListView;
import com.melsarix.framework.net.http.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.adapter.CartAdapter;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.constant.PrefKeys;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;
import com.taldanix.hjsfdemo.lin.model.BookItem;
import com.taldanix.hjsfdemo.lin.publicclass.CacheManager;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.PublicFragment;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Fragment3 extends PublicFragment implements View.OnClickListener{
    /**
     * Static, so it is shared by every instance of this class. It holds row indices as decimal
     * strings, which are parsed with Integer.valueOf wherever they index adapter.getItems(), so
     * each entry must be a valid index into the current items.
     */
    static  ArrayList<String> selectedPositions = new ArrayList<String>();
    private ImageView messageButton; // 消息按钮
    private MyListView listView; // 换书车列表
    private List<BookItem> orderItems; // 换书车数据
    private ImageView emptyView; // 空内容
    CartAdapter adapter;
    private ArrayList<String> idList;
    private ArrayList<String> picList;
    private ArrayList<String> nameList;
    private ArrayList<String> authorList;
    private ArrayList<String> pressList;
    private ArrayList<String> integralList;
    private ArrayList<String> countList;
    private ArrayList<String> manageList;
    /**
     * updateSuccessjson compares these three ids with the reply tag to tell which request a reply
     * answers.
     */
    private String tokenRequestId = ""; // 返回token请求id
    private String listRequestId = ""; // 返回换书车列表请求id
    private String deleteRequestId = ""; // 换书车删除
    /**
     * Set only from the token reply; both the list request and the delete request send it as
     * m_token.
     */
    private String userToken = ""; // 书友token
    private RelativeLayout contentLayout; // 内容布局
    private LinearLayout selectAllLayout; // 全选布局
    private ImageView selectAllButton; // 全选按钮
    private TextView pointsText; // 积分
    private TextView totalText; // 金额
    private Button settleButton; // 结算按钮
    private View rootView;
    /**
     * Holds the value the adapter's delete callback passes, which requestDeleteItem sends as m_id.
     */
    String itemId = "";
    private String exitState = "";
    /**
     * Set and read only inside the select-all click handling.
     */
    private int selectAllState = 1;// 0无全选，1全选
    /**
     * 0 makes the next token reply send the delete request, and 1 makes it load the list. It is
     * reset to 1 after every delete reply and whenever checkout returns.
     */
    int needsDelete = 1; // 是否直接删除
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // prefs must be loaded before initViews and requestCartList, because the listeners and the
        // account request read from it.
        prefs=getActivity().getSharedPreferences("UserProfile",Context.MODE_PRIVATE);
        rootView = inflater.inflate(R.layout.fragment3, container, false);
        initViews();
        // Cleared before the first load because a() appends every row index without clearing the
        // list first.
        selectedPositions.clear();
        requestCartList();
        // A missing "exit" value counts as "yes", meaning logged out; the badge is drawn only for
        // any other value.
        exitState = prefs.getString("exit", "yes");
        if (!exitState.equals("yes")) {
            updateCartBadge(); // 更新角标
        }
        return rootView;
    }
    //更新角标
    public void updateCartBadge() {
        prefs=getActivity().getSharedPreferences("UserProfile",Context.MODE_PRIVATE);
        TextView cartCountText = (TextView) rootView
                .findViewById(R.id.cart_count_book);
        // A missing key reads as 0 and hides the badge; a stored 3 shows the text "3".
        int count = prefs.getInt(PrefKeys.CART_COUNT, 0);
        if (count != 0) {
            cartCountText.setVisibility(View.VISIBLE);
            cartCountText.setText(count + "");
        } else {
            cartCountText.setVisibility(View.GONE);
        }
    }
    /**
     * Public reload; clearing first lets a() rebuild the selection from an empty list.
     */
    public void refresh() {
        selectedPositions.clear();
        requestCartList();
    }

    private void initViews() {
        selectedPositions.clear(); // 已选列表
        selectAllLayout = (LinearLayout) rootView
                .findViewById(R.id.select_all_layout);
        selectAllLayout.setOnClickListener(this);
        selectAllButton = (ImageView) rootView
                .findViewById(R.id.select_all_button); // 全选按钮
        pointsText = (TextView) rootView.findViewById(R.id.points_text); // 积分
        totalText = (TextView) rootView.findViewById(R.id.total_text); // 金额
        settleButton = (Button) rootView.findViewById(R.id.settle_button); // 结算
        settleButton.setOnClickListener(this);
        messageButton = (ImageView) rootView.findViewById(R.id.messag_bt);
        messageButton.setOnClickListener(this);
        listView = (MyListView) rootView.findViewById(R.id.cart_list);
        // The adapter is handed the settle button and both total views, so it can write to them
        // too.
        adapter = new CartAdapter(getActivity(), settleButton,
                pointsText, totalText); // 换书车适配器
        listView.setAdapter(adapter);
        emptyView = (ImageView) rootView.findViewById(R.id.empty_view);
        contentLayout = (RelativeLayout) rootView
                .findViewById(R.id.content_layout);
        adapter.setOnCheckListener(new CartAdapter.OnCheckListener() {
            @Override
            public void onCheckChanged(int position, boolean checked) {
                if (checked) { // 选中
                    // Appends the row index with no duplicate check.
                    selectedPositions.add(position + "");
                    adapter.setSelected(selectedPositions); //刷新适配器
                } else { // 未选中
                    // Scans the selection for the entry whose number equals position and removes
                    // it, re-sending the list to the adapter.
                    for (int i = 0; i < selectedPositions.size(); i++) {
                        if (position == (Integer.valueOf(selectedPositions.get(i)))) {
                            selectedPositions.remove(i);
                            adapter.setSelected(selectedPositions);
                        }
                    }
                }
                // 三种情况：1.全选-->全不选，2.未全选-->全选，3.未全选-->未全选
                if (selectedPositions.size() == adapter.getItems().size()) { // 全选
                    // Only a selection size equal to the item count shows the ticked icon; for
                    // example 3 of 3 ticks it, while 0 of 3 and 2 of 3 both show the unticked one.
                    selectAllButton.setImageResource(R.drawable.alreadychoice);
                } else if (selectedPositions.size() == 0) { // 什么都没选
                    selectAllButton.setImageResource(R.drawable.delect);
                } else { // 未全选
                    selectAllButton.setImageResource(R.drawable.delect);
                }
                // Totals are recomputed after every single check change.
                updateTotals(); // 数据统计
            }
        });
        adapter.setOnDeleteListener(new CartAdapter.OnDeleteListener() {
            @Override
            public void onDelete(String position, int type) {
                // Deletion is allowed only when "can_delete" is exactly "yes"; a missing key reads
                // as "" and is refused.
                if (prefs.getString("can_delete", "").equals("yes")) {
                    // 删除
                    itemId = position;
                    // needsDelete 0 makes the token reply that requestCartList triggers send the
                    // delete with itemId, instead of the list request.
                    needsDelete = 0;
                    requestCartList();
                } else {
                    ToastUtil.show(getActivity(), "只能删除抵用券商品，请勾选抵用券商品进行删除~");
                }
            }
        });
    }
    // 更新金额等统计数据
    final void updateTotals() {
        // Sums the count of every selected row. For example, rows with counts 2 and 1 give 3, and
        // the button reads "确认订单(3)".
        int totalCount = 0;
        for (int i = 0; i < selectedPositions.size(); i++){
            totalCount = totalCount + Integer.valueOf(adapter.getItems().get(Integer.valueOf(selectedPositions.get(i))).getCount());
        }
        // The settle click tests this exact label to detect an empty order, so the two formats
        // must match.
        settleButton.setText("确认订单(" + totalCount + ")");
        int totalPoints = 0;
        for (int i = 0; i < selectedPositions.size(); i++){
            int orderPointNum = Integer.valueOf(adapter.getItems().get(Integer.valueOf(selectedPositions.get(i))).getIntegral());
            // Each row adds count × integral; counts 2 and 1 with integrals 10 and 5 give 2×10 +
            // 1×5 = 25.
            totalPoints = totalPoints + Integer.valueOf(adapter.getItems().get(Integer.valueOf(selectedPositions.get(i))).getCount())*orderPointNum;
        }
        pointsText.setText(totalPoints + "积分");
        BigDecimal totalPrice = BigDecimal.valueOf(0.0);
        for (int i = 0; i < selectedPositions.size(); i++){
            // The price string goes through Double into BigDecimal and is multiplied by the count.
            // For prices 3.5 and 12 with counts 2 and 1, this gives 0.0 + 7.0 + 12.0 = 19.0, shown
            // as "￥19.0".
            BigDecimal showTotalPrice = BigDecimal.valueOf(Double.valueOf(adapter.getItems().get(Integer.valueOf(selectedPositions.get(i))).getPrice()));
            totalPrice = totalPrice.add(showTotalPrice.multiply(BigDecimal.valueOf(Integer.valueOf(adapter.getItems().get(Integer.valueOf(selectedPositions.get(i))).getCount()))));
        }
        // toPlainString keeps the amount out of exponent notation.
        totalText.setText("￥" + totalPrice.toPlainString()); // 金额
        // 更新适配器数据
        adapter.setSelected(selectedPositions);
    }
    // 获取生成token所需数据
    final void requestCartList() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("m_account", prefs.getString("phone", "")));
        httpRequest = new HttpRequest();
        httpRequest.setParams(params);
        httpRequest.setUrl(ApiUrls.ACCOUNT_INFO);
        tokenRequestId = super.sendRequest(httpRequest, Fragment3.this);
    }
    // 用token获取换书车列表
    private void requestUserToken() {
        // Sends the token to CART_LIST; updateSuccessjson routes the reply to a().
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("m_token", userToken));
        httpRequest = new HttpRequest();
        httpRequest.setParams(params);
        httpRequest.setUrl(ApiUrls.CART_LIST);
        listRequestId = super.sendRequest(httpRequest, Fragment3.this);
    }
    //删除换书车列表
    private void requestDeleteItem() {
        // Sends the token and itemId to CART_DELETE; the reply is matched by deleteRequestId.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("m_token", userToken));
        params.add(new BasicNameValuePair("m_id", itemId));
        httpRequest = new HttpRequest();
        httpRequest.setParams(params);
        httpRequest.setUrl(ApiUrls.CART_DELETE);
        deleteRequestId = super.sendRequest(httpRequest, Fragment3.this);
    }
    @Override
    public void updateSuccessjson(String tag, String response) {
        // Logs every reply before routing it by tag.
        Log.i("--换书车返回数据->>json>>", response);
        if (listRequestId.equals(tag)) { // 换书车列表
            a(response);
        } else if (tokenRequestId.equals(tag)) { // 返回token
            String name = ResponseParser.getData(response, getActivity());
            // The token is the hash of the stored "mypsw" value followed by the data field of the
            // account reply. The list and delete requests are sent only from here, after the token
            // exists.
            userToken = HashUtil.hash(prefs.getString("mypsw", "") + name);
            if (needsDelete == 0) { // 删除
                requestDeleteItem();
            } else { // 换书车列表
                requestUserToken();
            }
        } else if (deleteRequestId.equals(tag)) { // 删除换书车列表
            String state = ResponseParser.getState(response, getActivity());
            String message = ResponseParser.getMessage(response, getActivity());
            // The state field is compared as the string "true".
            if (state.equals("true")) { // 删除成功
                ToastUtil.show(getActivity(), message);
                needsDelete = 1;
                // The selection is cleared before reloading, since a() appends every row index
                // again.
                selectedPositions.clear();
                requestCartList(); // 换书车列表
            } else { // 删除失败
                // Resetting the flag on failure too makes the next token reply load the list, not
                // retry the delete.
                needsDelete = 1;
                // 判断token是否正确
                if (message.equals("token不存在！")) {
                    // This one server message is replaced with a login prompt; other failure
                    // messages are shown as they come.
                    ToastUtil.show(getActivity(), "书友尚未登录,请先登录~");
                } else {
                    ToastUtil.show(getActivity(), message);
                }
            }
        }
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.messag_bt:
                // Login state is re-read at click time rather than taken from onCreateView.
                exitState = prefs.getString("exit", "yes");
                if (exitState.equals("yes")) {
                    ToastUtil.show(getActivity(), "书友尚未登录,请先登录~");
                    startActivity(new Intent(getActivity(),
                            RegisterActivity.class));
                } else {
                    // Clears the stored cart count and hides the badge before opening messages.
                    clearBadge(); // 清理角标
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                }
                break;
            case R.id.select_all_layout: // 全选
                // The direction of the toggle comes from the current selection: a full selection
                // turns into none, and anything else turns into all.
                if (selectedPositions.size() == adapter.getItems().size()) { // 全选 --> 全不选
                    selectAllState = 0;
                    selectAllButton.setImageResource(R.drawable.delect);
                } else { // 未选择全部 --> 全选
                    selectAllState = 1;
                    selectAllButton.setImageResource(R.drawable.alreadychoice);
                }
                if (selectAllState == 1) { // 全选
                    selectedPositions.clear(); // 清空已选列表
                    // Rebuilds the selection as every index from 0 to size−1.
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        selectedPositions.add(i + ""); // 重新添加已选列表
                    }
                    adapter.setSelected(selectedPositions); // 告诉适配器更新position
                } else { // 全不选
                    selectedPositions.clear();
                    adapter.setSelected(selectedPositions);
                }
                updateTotals(); // 结算数据更新
                break;
            case R.id.settle_button: // 点击按钮
                // 选择结算积分换新书
                String settleText = settleButton.getText().toString();
                // An empty order is detected through the button label that updateTotals wrote.
                if (settleText.equals("确认订单(" + 0 + ")")) {
                    ToastUtil.show(getActivity(), "订单不能为空~");
                } else { // 订单不为空
                    // Fills the eight parallel lists from the current selection before they go
                    // into the intent.
                    collectSelectedItems();
                    Intent intent = new Intent(getActivity(),
                            OrderSettleAccountActivity.class);
                    intent.putStringArrayListExtra("id_list", idList);
                    intent.putStringArrayListExtra("pic_list", picList);
                    intent.putStringArrayListExtra("name_list", nameList);
                    intent.putStringArrayListExtra("author_list", authorList);
                    intent.putStringArrayListExtra("press_list", pressList);
                    intent.putStringArrayListExtra("intege_list", integralList);
                    intent.putStringArrayListExtra("count_list", countList);
                    // manage_list carries the price values, because collectSelectedItems fills it
                    // from getPrice.
                    intent.putStringArrayListExtra("manage_list", manageList);
                    // onActivityResult checks this request code to reload the cart when checkout
                    // returns.
                    startActivityForResult(intent, ResultCodes.ORDER_SETTLE);
                    // Cleared so the reload on return starts from an empty list that a() can
                    // append to.
                    selectedPositions.clear();
                }
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结算返回后刷新换书车列表
        if (requestCode == ResultCodes.ORDER_SETTLE) {
            // Any result with this request code resets the delete flag and reloads the cart
            // through the token step.
            needsDelete = 1;
            requestCartList();
        }
    }
    private void clearBadge() {
        CacheManager cacheManager = new CacheManager(getActivity());
        // Removes the stored count, so a later updateCartBadge reads 0 and keeps the badge hidden.
        cacheManager.remove(PrefKeys.CART_COUNT);
        TextView cartCountText = (TextView) rootView
                .findViewById(R.id.cart_count_book);
        cartCountText.setVisibility(View.GONE);
    }
    /**
     * Parses the list reply and shows either the empty image or the list. Any exception is
     * printed, and the views are left as they were.
     */
    private void a(String response) {
        try {
            orderItems = new BookItem().parseList((response));
            // An empty list hides the list and the bottom bar and shows the empty image instead.
            if (orderItems.size() == 0) { // 暂无数据
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
            } else { // 有数据
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                adapter.setItems(orderItems);
                // 数据全部选择
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    // Every row is pre-selected, which assumes the caller cleared
                    // selectedPositions beforehand.
                    selectedPositions.add(i + "");
                }
                adapter.setSelected(selectedPositions);
                updateTotals();
                selectAllButton.setImageResource(R.drawable.alreadychoice);
            }
            SharedPreferences.Editor editor = prefs.edit();
            // "fg3" is set to "1" after every parsed reply, whether empty or not.
            editor.putString("fg3", "1");
            editor.commit();
        } catch (Exception e) {
            // Parse failures are only printed; no message is shown to the user.
            e.printStackTrace();
        }
    }
    // 收集已选择的数据
    private void collectSelectedItems() {
        // New lists on each call keep earlier selections out of the checkout intent.
        idList = new ArrayList<String>();
        picList = new ArrayList<String>();
        nameList = new ArrayList<String>();
        authorList = new ArrayList<String>();
        pressList = new ArrayList<String>();
        integralList = new ArrayList<String>();
        countList = new ArrayList<String>();
        manageList = new ArrayList<String>();
        // Index k in every list refers to the same selected row, in the order the rows appear in
        // selectedPositions.
        for (int i = 0; i < selectedPositions.size(); i++) {
            String bookId = adapter.getItems().get(
                    Integer.valueOf(selectedPositions.get(i))).getId();
            String bookPic = adapter.getItems().get(
                    Integer.valueOf(selectedPositions.get(i))).getPic();
            String bookName = adapter.getItems().get(
                    Integer.valueOf(selectedPositions.get(i))).getName();
            String bookAuthor = adapter.getItems().get(
                    Integer.valueOf(selectedPositions.get(i))).getAuthor();
            String bookPress = adapter.getItems().get(
                    Integer.valueOf(selectedPositions.get(i))).getPress();
            String bookIntegral = adapter.getItems().get(
                    Integer.valueOf(selectedPositions.get(i))).getIntegral();
            String bookCount = adapter.getItems().get(
                    Integer.valueOf(selectedPositions.get(i))).getCount();
            // Taken from getPrice and added to manageList.
            String bookManage = adapter.getItems().get(
                    Integer.valueOf(selectedPositions.get(i))).getPrice();
            idList.add(bookId);
            picList.add(bookPic);
            nameList.add(bookName);
            authorList.add(bookAuthor);
            pressList.add(bookPress);
            integralList.add(bookIntegral);
            countList.add(bookCount);
            manageList.add(bookManage);
        }
    }

}
