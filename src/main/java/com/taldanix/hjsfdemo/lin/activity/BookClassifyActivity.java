/*
 * Shows a paged list of books for either a category or a search keyword, and lets the user re-sort
 * it by sales, price or id. onCreate reads the intent to choose the mode and sends the first
 * request. Pull-to-refresh, load-more and sort taps each send the same kind of request again,
 * using the current mode, sort field, sort order and page value. updateSuccessjson tells the
 * responses apart by the ids that launchRequest returned, and turns each JSON "data" array into
 * rows through buildDisplayItems. The filter button opens a popup whose two entries, built by
 * initMenuItems, lead to other screens.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landalix.display.AddressRecord;
import com.landalix.display.DisplayItem;
import com.landalix.display.ListAdapter;
import com.landalix.display.PublicDisplayEntity;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.pulltorefresh.PullRefreshHelper;
import com.landalix.pulltorefresh.PullToRefreshLayout;
import com.landalix.pulltorefresh.PullableListView;
import com.landalix.util.ScreenUtils;
import com.melsarix.framework.http.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.adapter.PopupMenuAdapter;
import com.taldanix.hjsfdemo.lin.adapter.PopupMenuAdapter.ViewHolder;
import com.taldanix.hjsfdemo.lin.config.ApiUrls;
import com.taldanix.hjsfdemo.lin.custom.PopupMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * One onClick switch handles taps on the back label, the search box, the three sort headers and
 * the filter button.
 */
public class BookClassifyActivity extends PublicDisplayActivity implements
        View.OnClickListener {

    private TextView backText, searchBox;
    public PullToRefreshLayout refreshLayout;
    public PullRefreshHelper loader;
    private PullableListView listView;
    private ImageView emptyView;
    /**
     * Category value sent as m_three in requestClassData; it is null when the intent has no
     * "class_data" extra.
     */
    private String classData;
    /**
     * Each field holds the id of the latest request of its kind, so a response from an earlier
     * request whose id was overwritten matches neither field and is ignored.
     */
    private String classRequestId = "", searchRequestId = "";
    private ImageView salesUpIcon, priceUpIcon, idUpIcon;
    private ImageView salesDownIcon, priceDownIcon, idDownIcon;
    /**
     * Per-header toggle: 0 means the next tap sorts ascending, 1 means the next tap sorts
     * descending. Each header keeps its own state and icons when another header is tapped.
     */
    private int salesSortState = 0, priceSortState = 0, idSortState = 0;
    private ImageView filterButton;
    private List<AddressRecord> items;
    ListAdapter classAdapter;
    ListAdapter searchAdapter;
    /**
     * 1 selects requestSearch and 0 selects requestClassData for refresh, load-more and sort taps.
     * It is set only in onCreate.
     */
    int searchMode = 0;
    /**
     * Before any sort tap, requests ask for sales in descending order.
     */
    private String sortField = "m_sales", sortOrder = "desc";
    private String keyword = "";

    PopupWindow popupWindow;
    private View popupView = null;
    private ListView popupListView;
    private ArrayList<PopupMenuItem> menuItems = new ArrayList<PopupMenuItem>();
    private PopupMenuItem menuItem = null;
    private int popupX, popupY;
    String pendingText="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_classify_layout_new);
        initViews();
        Intent intent = getIntent();
        classData = intent.getStringExtra("class_data");
        // The flag is compared as the string "true", so a missing extra or any other value falls
        // through to category mode.
        if ("true".equals(intent.getStringExtra("search"))) {
            keyword = intent.getStringExtra("text");
            searchBox.setText(keyword);
            requestSearch();
            searchMode = 1;
        } else {
            requestClassData();
            searchMode = 0;
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, int arg2,
                                    long arg3) {
                PublicButtomClick click=new PublicButtomClick();
                // The tapped row's book: its m_id is the row's column G.
                int id=Integer.valueOf(((PublicDisplayEntity) arg0.getItemAtPosition(arg2)).getG());
                // Passes the tapped row's book-name view, the parsed id and 0 to the click helper.
                click.Click(BookClassifyActivity.this,(TextView)view.findViewById(R.id.book_name),id,0);
            }
        });
        initMenuItems();
    }

    private void initViews() {
        backText = (TextView) findViewById(R.id.img_btn_left);
        searchBox = (TextView) findViewById(R.id.search_box);
        backText.setText("返回");
        backText.setOnClickListener(this);
        searchBox.setOnClickListener(this);

        salesUpIcon = (ImageView) initFvById(this, R.id.sortIcon1);
        priceUpIcon = (ImageView) initFvById(this, R.id.sortIcon2);
        idUpIcon = (ImageView) initFvById(this, R.id.sortIcon3);
        salesDownIcon = (ImageView) initFvById(this, R.id.sortIcon4);
        priceDownIcon = (ImageView) initFvById(this, R.id.sortIcon5);
        idDownIcon = (ImageView) initFvById(this, R.id.sortIcon6);
        initFvByIdClick(this, R.id.sort_1);
        initFvByIdClick(this, R.id.sort_2);
        initFvByIdClick(this, R.id.sort_3);

        filterButton = (ImageView) initFvByIdClick(this, R.id.img_btn_right);
        filterButton.setImageResource(R.drawable.filter_icon);

        listView = (PullableListView) initFvById(this, R.id.list_item);
        emptyView = (ImageView) initFvById(this, R.id.empty_view);

        // The same helper is told whether this is a pull-down refresh (true) or a load-more
        // (false) before the request for the current mode is sent.
        loader = new PullRefreshHelper();
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loader.refresh(pullToRefreshLayout, BookClassifyActivity.this,
                        true);
                // Refresh and load-more build an identical request here; the only difference is
                // the boolean given to loader.refresh just before it.
                if (searchMode == 1) {
                    requestSearch();
                } else {
                    requestClassData();
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loader.refresh(pullToRefreshLayout, BookClassifyActivity.this,
                        false);
                if (searchMode == 1) {
                    requestSearch();
                } else {
                    requestClassData();
                }
            }
        });
    }

    /**
     * Sends the keyword with the current sort and the page value PP, asking for 10 books per page.
     * For example, with keyword "x" and no sort tap yet, it sends m_key=x, m_field=m_sales,
     * m_sort=desc and m_count=10. The new HttpRequest replaces the inherited request field.
     */
    final void requestSearch() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("m_key", keyword));
        params.add(new BasicNameValuePair("m_field", sortField));
        params.add(new BasicNameValuePair("m_sort", sortOrder));
        params.add(new BasicNameValuePair("m_page", PP + ""));
        params.add(new BasicNameValuePair("m_count", "10"));
        params.add(new BasicNameValuePair("m_flages", "1"));
        request = new HttpRequest();
        request.setParams(params);// 设置请求参数
        request.setUrl(ApiUrls.BOOK_LIST_URL);// 设置请求地址
        searchRequestId = launchRequest(request, this);
    }

    /**
     * Same request as requestSearch, except that the category value goes in m_three instead of a
     * keyword in m_key.
     */
    final void requestClassData() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("m_three", classData));
        params.add(new BasicNameValuePair("m_field", sortField));
        params.add(new BasicNameValuePair("m_sort", sortOrder));
        params.add(new BasicNameValuePair("m_page", PP + ""));
        params.add(new BasicNameValuePair("m_count", "10"));
        params.add(new BasicNameValuePair("m_flages", "1"));
        request = new HttpRequest();
        request.setParams(params);// 设置请求参数
        request.setUrl(ApiUrls.BOOK_LIST_URL);// 设置请求地址
        classRequestId = launchRequest(request, this);
    }

    @Override
    public void updateSuccessjson(String id, String json) {
        Log.i("---------->>json>>", json);
        // Example: if a second search starts before the first one answers, searchRequestId now
        // holds the second id. The first response then matches neither branch and does nothing.
        if (searchRequestId.equals(id)) {
            A="m_pic";
            B="m_name";
            C="m_author";
            D="m_press";
            E="m_price";
            F="m_change_count";
            G="m_id";
            ARid=R.id.book_img;
            BRid=R.id.book_name;
            CRid=R.id.book_author;
            DRid=R.id.book_publish;
            ERid=R.id.book_integral;
            FRid=R.id.book_change_quantity;
            items = jxjsondata(new AddressRecord(), json, "data");
            searchAdapter = publicCarriedOutAdapter(this,
                    buildDisplayItems(items), R.layout.list_book_items, listView, null);
            // When a search returns no rows, the placeholder image replaces the list. A category
            // response with no rows does not toggle these views.
            if (searchAdapter.getData().size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }
        } else if (classRequestId.equals(id)) {
            A="m_pic";
            B="m_name";
            C="m_author";
            D="m_press";
            E="m_price";
            F="m_change_count";
            G="m_id";
            ARid=R.id.book_img;
            BRid=R.id.book_name;
            CRid=R.id.book_author;
            DRid=R.id.book_publish;
            ERid=R.id.book_integral;
            FRid=R.id.book_change_quantity;
            items = jxjsondata(new AddressRecord(), json, "data");
            classAdapter = publicCarriedOutAdapter(this,
                    buildDisplayItems(items), R.layout.list_book_items, listView, null);
        }
    }

    /**
     * Maps each parsed record to one display row, keeping their order; a null or empty list gives
     * an empty result.
     */
    public List<DisplayItem> buildDisplayItems(List<AddressRecord> list) {
        List<DisplayItem> diItems = new ArrayList<DisplayItem>();
        if (list == null || list.isEmpty() == true)
            return diItems;
        for (int i = 0; i < list.size(); i++) {
            DisplayItem item = new DisplayItem();
            item.setPic(list.get(i).getPic()); //图片地址
            item.setName(list.get(i).getName()); //名字
            item.setAuthor(list.get(i).getAuthor());
            item.setPress(list.get(i).getPress());
            // The literal string "null" from the server shows "评估中". Any other value gets the
            // points suffix, so "120" becomes "120积分" and a change count of "5" becomes "5已换".
            if ("null".equals(list.get(i).getPrice())) {
                item.setPrice("评估中");
            } else {
                item.setPrice(list.get(i).getPrice() + "积分");
            }
            item.setChangeCount(list.get(i).getChangeCount() + "已换"); //兑换数量
            item.setId(list.get(i).getId());
            diItems.add(item);
        }
        return diItems;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_left:
                finish();
                break;
            // First tap with state 0: ascending, up icon shown, state 1. The next tap: descending,
            // down icon shown, state 0. Either way PP goes back to 1, so the next request sends
            // m_page 1.
            case R.id.sort_1:
                if (salesSortState == 1) {
                    salesDownIcon.setVisibility(View.VISIBLE);
                    salesUpIcon.setVisibility(View.GONE);
                    sortField = "m_sales";
                    sortOrder = "desc";
                    salesSortState = 0;
                    PP = 1;
                } else {
                    salesUpIcon.setVisibility(View.VISIBLE);
                    salesDownIcon.setVisibility(View.GONE);
                    sortField = "m_sales";
                    sortOrder = "asc";
                    salesSortState = 1;
                    PP = 1;
                }
                if (searchMode == 1) {
                    requestSearch();
                } else {
                    requestClassData();
                }
                break;
            // Same toggle as the sales header, applied to m_price with its own state and icons.
            case R.id.sort_2:
                if (priceSortState == 1) {
                    priceDownIcon.setVisibility(View.VISIBLE);
                    priceUpIcon.setVisibility(View.GONE);
                    sortField = "m_price";
                    sortOrder = "desc";
                    priceSortState = 0;
                    PP = 1;
                } else {
                    priceUpIcon.setVisibility(View.VISIBLE);
                    priceDownIcon.setVisibility(View.GONE);
                    sortField = "m_price";
                    sortOrder = "asc";
                    priceSortState = 1;
                    PP = 1;
                }
                if (searchMode == 1) {
                    requestSearch();
                } else {
                    requestClassData();
                }
                break;
            // Same toggle again, applied to m_id.
            case R.id.sort_3:
                if (idSortState == 1) {
                    idDownIcon.setVisibility(View.VISIBLE);
                    idUpIcon.setVisibility(View.GONE);
                    sortField = "m_id";
                    sortOrder = "desc";
                    idSortState = 0;
                    PP = 1;
                } else {
                    idUpIcon.setVisibility(View.VISIBLE);
                    idDownIcon.setVisibility(View.GONE);
                    sortField = "m_id";
                    sortOrder = "asc";
                    idSortState = 1;
                    PP = 1;
                }
                if (searchMode == 1) {
                    requestSearch();
                } else {
                    requestClassData();
                }
                break;
            // This screen finishes after opening the search screen, so going back from there skips
            // it.
            case R.id.search_box:
                Intent searchIntent = new Intent(this, SearchActivity.class);
                startActivity(searchIntent);
                finish();
                break;
            case R.id.img_btn_right:
                // The screen position is stored but not used when showing the popup.
                int[] location1 = new int[2];
                filterButton.getLocationOnScreen(location1);
                int X = location1[0];
                int Y = location1[1];
                popupX = X;
                popupY = Y;
                showSortPopup();
                break;
        }
    }


    private void showSortPopup() {
        // 获取自定义布局文件的视图
        popupView = getLayoutInflater().inflate(R.layout.more_popup_menu_layout,
                null, false);
        popupListView = (ListView) popupView
                .findViewById(R.id.popup_menu_listView);
        PopupMenuAdapter menuAdapter = new PopupMenuAdapter(
                BookClassifyActivity.this, menuItems);
        // ListView对象设置listAdapter适配器对象
        popupListView.setAdapter(menuAdapter);
        // The screen's two measured values are each split into 50 units. The popup is 15 units
        // wide and 30 units tall; with 1080 and 1920 that gives units of 21 and 38, so a 315 by
        // 1140 popup. The x offset of the button's width minus 315 lines up the popup's right edge
        // with the filter button's right edge.
        double[] val = ScreenUtils.getScreenSize(this);
        int dp_x = (int) (val[0] / 50);
        int dp_y = (int) (val[1] / 50);
        // 声明一个弹出框对象
        popupWindow = new PopupWindow(popupView, dp_x * 15, dp_y * 30);
        // 获取焦点
        popupWindow.setFocusable(true);
        // 设置可触
        popupWindow.setOutsideTouchable(true);
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置显示的位置
        popupWindow.showAsDropDown(filterButton, filterButton.getWidth() - dp_x * 15, 0);
        // listView某项被选中
        popupListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> arg0, View view,
                                            int position, long arg3) {
                        // The tapped row's ViewHolder supplies its icon's layout width and height,
                        // which are forwarded as the W and H extras.
                        ViewHolder holder=(ViewHolder)view.getTag();
                        LinearLayout.LayoutParams layoutParam=(LinearLayout.LayoutParams)holder.imgView.getLayoutParams();
                        int h=layoutParam.height;
                        int w=layoutParam.width;
						// These units divide by 50 times the scale s, unlike the popup sizing
						// above. For example, 1080 with s of 3 gives 7.
						double[] val=ScreenUtils.getScreenSize(BookClassifyActivity.this);
						int s=ScreenUtils.getScale(BookClassifyActivity.this);
						int dpX=(int)(val[0]/(50*s));
						int dpY=(int)(val[1]/(50*s));
						Intent intent=new Intent(BookClassifyActivity.this,TypeActivity.class);
						Bundle bundle=new Bundle();
						// Positions follow the order used in initMenuItems. Position 0 ("消息")
						// opens TypeActivity with no type and closes this screen. Position 1
						// ("首页") adds type 9 and keeps this screen open. Any other position only
						// dismisses the popup.
						switch(position){//导航栏
							case 0:
								bundle.putInt("X", dpX);
								bundle.putInt("Y", dpY);
								intent.putExtra("W", w);
								intent.putExtra("H", h);
								intent.putExtra("InitBundle", bundle);
								startActivity(intent);
								finish();
								break;
							case 1:
								bundle.putInt("X", dpX);
								bundle.putInt("Y", dpY);
								intent.putExtra("W", w);
								intent.putExtra("H", h);
								intent.putExtra("InitBundle", bundle);
								intent.putExtra("type", 9);
								startActivity(intent);
								break;
						}
                        // The popup closes after every tap, whichever entry was chosen.
                        popupWindow.dismiss();
                    }
                });
    }

    /**
     * Rebuilds the shared menu list with two entries in a fixed order. showSortPopup builds its
     * adapter over this same list, and the position switch depends on this order. onCreate calls
     * this method once, so the list is filled before the filter button can be tapped.
     */
    public void initMenuItems() {
        if (menuItems != null || menuItems.isEmpty()) {
            menuItems.clear();
        }
        menuItem = new PopupMenuItem(R.drawable.notii_icon, "消息");
        menuItems.add(menuItem);
        menuItem = new PopupMenuItem(R.drawable.shouye, "首页");
        menuItems.add(menuItem);
    }
}
