/*
 * Lists books from a server with search text, category, location and sort filters, and opens a
 * detail screen when a book is tapped. onCreate requests the category list through networking1 and
 * the book list through networkingall. Each filter change (typing, the search button, a popup
 * choice, pull to refresh or load more) updates a field and calls networkingall again, which
 * builds its parameters from every current filter field. updateSuccessjson tells the two responses
 * apart by the task ids held in taskid1 and taskid2. City names for the location popup come from
 * the local region database via getCityList, seeded from the "city" extra at start or from the
 * city picked in CitySelecterActivity.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.landalix.pulltorefresh.MyListener;
import com.landalix.pulltorefresh.PullToRefreshLayout;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.SelectChangeBookAdapter;
import com.taldanix.hjsfdemo.cityselector.CitySelecterActivity;
import com.taldanix.hjsfdemo.cityselector.bean.RegionInfo;
import com.taldanix.hjsfdemo.cityselector.db.RegionDAO;
import com.taldanix.hjsfdemo.customize.BookChooseClassPopupWindow;
import com.taldanix.hjsfdemo.customize.BookChoosePositionPopupWindow;
import com.taldanix.hjsfdemo.customize.BookChooseSequencePopupWindow;
import com.taldanix.hjsfdemo.entity.MoreBookClassEntity;
import com.taldanix.hjsfdemo.entity.SelectChangeBookEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.SpNameList;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MoreBookActivity extends PublicDisplayActivity implements View.OnClickListener {

    private String search;
    private String sequence;
    /**
     * "1" or "2", set by chooseSequence; while it is empty no m_sort parameter is sent.
     */
    private String sort;
    private String city;
    /**
     * Sent only when non-empty. Picking a whole city sets m_city and clears m_area, while picking
     * an entry from the popup list sets m_area and keeps m_city.
     */
    private String m_city;
    private String m_area;
    private String m_token;
    private RelativeLayout search_rl_postion;
    private EditText middle_tv;
    private String search_text = "";
    private TextView tv_bookclass, tv_position, tv_sequence;

    private String taskid1 = "", taskid2 = "";

    /**
     * Load more keeps page 1 and grows count by 20 each time, so requests go 20, 40, 60 items.
     */
    private int pageIndex = 1, count = 20;

    private ListView lv_my_more_book;
    private SelectChangeBookAdapter selectChangeBookAdapter;
    private List<SelectChangeBookEntity> selectChangeBookEntities;
    /**
     * cList holds category names from the taskid1 response and is null until that arrives;
     * cityList starts empty so the location popup can open before any city is known.
     */
    private List<String> cList, cityList = new ArrayList<String>();
    private BookChoosePositionPopupWindow menuWindow2;
    /**
     * Result code under which onActivityResult toasts the returned "content" extra and reloads the
     * list.
     */
    public static int MARK2 = 2;
    private String[] citylist;
    private List<RegionInfo> provinceList;
    public PullToRefreshLayout pullToRefreshLayout;
    public MyListener myListener;
    private TextView tv_num;
    /**
     * Category chosen in chooseClass; when empty no m_one parameter is sent.
     */
    private String className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_book);
        PublicMethod.returnFinishR(this,R.id.rl_back);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The category request goes out first, so that chooseClass has names to show.
        networking1();//数据请求(书类)
        m_token = sp.getString("m_token", "");

        city = this.getIntent().getStringExtra("city");

        search = this.getIntent().getStringExtra("search");
        search_text = this.getIntent().getStringExtra("text");
        middle_tv = (EditText) findViewById(R.id.bar_middle_tv);
        // Both branches send the same request, and search_text from the extra is already set. The
        // text is put into the edit box before initView attaches the text watcher, so it does not
        // trigger a second request.
        if ("true".equals(search)) {
            networkingall();//数据请求
            middle_tv.setText(search_text);
        } else {
            networkingall();
        }

        initView();

        // Strips the character 市 so the name can be compared by equals in getCityList; with no
        // city extra, cityList stays empty.
        if (StringUtil.isNotEmpty(city)) {
            city = city.replace("市", "");
            cityList = getCityList(city);
        }


    }

    private void initView() {
        search_rl_postion = (RelativeLayout) findViewById(R.id.search_rl_postion);
        search_rl_postion.setOnClickListener(this);
        lv_my_more_book = (ListView) findViewById(R.id.lv_my_more_book);
        selectChangeBookAdapter = new SelectChangeBookAdapter(this);
        lv_my_more_book.setAdapter(selectChangeBookAdapter);

        lv_my_more_book.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MoreBookActivity.this, BookDetailActivity.class);
                // Reads from the adapter's own list so the position matches the row shown; m_area
                // is passed only once an area was chosen.
                intent.putExtra("m_id", selectChangeBookAdapter.getList().get(position).getM_id());
                if (StringUtil.isNotEmpty(m_area)) {
                    intent.putExtra("m_area", m_area);
                }
                startActivity(intent);
            }
        });

        tv_bookclass = (TextView) initFvByIdClick(this, R.id.tv_bookclass);
        tv_position = (TextView) initFvByIdClick(this, R.id.tv_position);
        tv_position.setText("全国");
        tv_sequence = (TextView) initFvByIdClick(this, R.id.tv_sequence);
        initFvByIdClick(this, R.id.more_ll_book_search);
        initFvByIdClick(this, R.id.rl_back);

        myListener = new MyListener();
        pullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.refresh_view);
        // pageIndex is reset before the request; myListener is told right after the request is
        // launched, not when its response arrives.
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                pageIndex = 1;
                networkingall();
                myListener.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {


                // Keeps page 1 and widens count by 20, reloading the whole list with more rows.
                pageIndex = 1;
                count = count + 20;
                networkingall();
                myListener.onLoadMore(pullToRefreshLayout);
            }
        });

        middle_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on every character change, so typing a word sends one book request per
                // keystroke, each with the full current text.
                search_text = middle_tv.getText().toString();
                networkingall();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void networking1() {//书类

        // The category request carries no parameters; its task id is kept in taskid1 for
        // updateSuccessjson.
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.GETCLASSPATH);
        taskid1 = launchRequest(request, this);
    }

    private void networkingall() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();

        pList.add(new BasicNameValuePair("m_page", "" + pageIndex));
        pList.add(new BasicNameValuePair("m_count", "" + count));
        // A stored value equal to the string form of Double.MIN_VALUE is replaced by a fixed
        // coordinate. When nothing is stored, the empty default is sent as is, because "" does not
        // match that marker.
        if (sp.getString(SpNameList.LATITUDE,"").equals(Double.MIN_VALUE+"")){
            pList.add(new BasicNameValuePair("m_atitude", "23.13997"));
        }
        else {
            pList.add(new BasicNameValuePair("m_atitude",sp.getString(SpNameList.LATITUDE, "")));
        }
        // Same rule for longitude as for latitude above.
        if (sp.getString(SpNameList.LONGITUDE,"").equals(Double.MIN_VALUE+"")){
            pList.add(new BasicNameValuePair("m_longitude","113.34346"));
        }
        else {
            pList.add(new BasicNameValuePair("m_longitude", sp.getString(SpNameList.LONGITUDE, "")));
        }

        if (StringUtil.isNotEmpty(search_text)) {
            pList.add(new BasicNameValuePair("m_content", search_text));
        }
        if (StringUtil.isNotEmpty(m_city)) {
            pList.add(new BasicNameValuePair("m_city", m_city));
        }
        if (StringUtil.isNotEmpty(m_area)) {
            pList.add(new BasicNameValuePair("m_area", m_area));
        }

        if (StringUtil.isNotEmpty(className)) {
            // The all-categories label is sent as an empty m_one rather than as its text.
            if ("全部分类".equals(className)) {
                pList.add(new BasicNameValuePair("m_one", ""));
            } else {
                pList.add(new BasicNameValuePair("m_one", className));
            }

        }
        if (StringUtil.isNotEmpty(sort)) {
            pList.add(new BasicNameValuePair("m_sort", sort));
        }

        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.GETBOOKPATH);
        taskid2 = launchRequest(request, this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("换书----", json);
        if (taskid1.equals(taskid)) {
            MoreBookClassEntity moreBookClassEntity = new MoreBookClassEntity();
            // Kept for chooseClass; the popup reads names from this list by position.
            cList = moreBookClassEntity.jxJson(json);

        }
        if (taskid2.equals(taskid)) {

            SelectChangeBookEntity selectChangeBookEntity = new SelectChangeBookEntity();
            // Replaces the adapter contents with the parsed page and shows a toast when the result
            // is empty.
            selectChangeBookEntities = selectChangeBookEntity.jxJson(json);
            selectChangeBookAdapter.addWithClear(selectChangeBookEntities);

            if (selectChangeBookAdapter.isEmpty()) {
                ToastText.ShowToastwithImage(this, "暂未发现书籍");
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This result comes from CitySelecterActivity, which is launched only from the location
        // popup, so menuWindow2 already exists here; the open popup is refilled with the new
        // city's list.
        if (resultCode == Fragment1.MARK) {
            city = data.getExtras().getString("cityName");
            cityList = getCityList(city);

            menuWindow2.changeData(cityList, city);
        }
        if (resultCode == MARK2){
            String content = data.getExtras().getString("content");
            showToast("" + content);
            networkingall();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                hideSoftKeyboard();
                finish();
                break;
            case R.id.search_rl_postion:
                // The search button needs non-empty text and reads the current box text instead of
                // relying on the watcher.
                if (StringUtil.isNotEmpty(middle_tv.getText().toString())) {
                    hideSoftKeyboard();
                    search_text = middle_tv.getText().toString();
                    networkingall();
                } else {
                    ToastText.ShowToastwithImage(this, "搜索内容不能为空~");
                }

                break;
            case R.id.tv_bookclass:
                chooseClass(v);
                break;
            case R.id.tv_position:
                choosePosition(v);
                break;
            case R.id.tv_sequence:
                chooseSequence(v);
                break;
            default:
                break;
        }
    }


    /**
     * Collects entries from RegionDAO for 1 and for 2, then takes the children of whichever
     * entry's name equals the argument; if several match, the last one wins. A name that matches
     * nothing returns an empty list, for example when it still carries a suffix absent from the
     * region names.
     */
    public List<String> getCityList(String province) {
        List<String> list = new ArrayList<String>();
        provinceList = RegionDAO.getProvencesOrCity(1);
        provinceList.addAll(RegionDAO.getProvencesOrCity(2));
        List<RegionInfo> cityRegionInfoList = new ArrayList<RegionInfo>();
        for (int i = 0; i < provinceList.size(); i++) {
            String name = provinceList.get(i).getName();
            if (name.equals(province)) {
                cityRegionInfoList = RegionDAO.getProvencesOrCityOnParent(provinceList.get(i).getId());
            }
        }
        // Guards against the child lookup handing back null, so the result is always a list.
        if (cityRegionInfoList != null) {
            for (int i = 0; i < cityRegionInfoList.size(); i++) {
                list.add(cityRegionInfoList.get(i).getName());
            }
        }
        return list;
    }

    private void chooseSequence(View v) {


        // Final so the listener can map the chosen position back to its label, which is then
        // compared to pick sort "1" or "2".
        final List<String> pList = new ArrayList<String>();

        pList.add("低价格优先");
        pList.add("近距离优先");

        BookChooseSequencePopupWindow menuWindow = new BookChooseSequencePopupWindow(this, null, pList);
        menuWindow.showAsDropDown(v);
        menuWindow.setOnPopupWindowClickListener(new BookChooseClassPopupWindow.OnPopupWindowClickListener() {

            @Override
            public void onPopupWindowItemClick(int position) {
                sequence = pList.get(position);
                tv_sequence.setText(sequence);
                if ("低价格优先".equals(sequence)) {
                    sort = "1";
                }
                if ("近距离优先".equals(sequence)) {
                    sort = "2";
                }
                networkingall();
            }
        });

    }

    private void chooseClass(View v) {
        // cList is passed as is, and the chosen position indexes the same list to set className.
        BookChooseClassPopupWindow menuWindow = new BookChooseClassPopupWindow(this, null, cList);
        menuWindow.showAsDropDown(v);
        menuWindow.setOnPopupWindowClickListener(new BookChooseClassPopupWindow.OnPopupWindowClickListener() {

            @Override
            public void onPopupWindowItemClick(int position) {
                className = cList.get(position);
                tv_bookclass.setText(className);
                networkingall();
            }
        });
    }


    private void choosePosition(View v) {
        // The popup gets the current city and cityList. Its click listener either opens
        // CitySelecterActivity for a result that onActivityResult feeds back into this popup, or
        // picks the whole city shown and closes.
        menuWindow2 = new BookChoosePositionPopupWindow(this, city, cityList, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_select_city:
                        Intent intent = new Intent(MoreBookActivity.this, CitySelecterActivity.class);

                        startActivityForResult(intent, Fragment1.MARK);
                        break;
                    case R.id.tv_position_city:
                        TextView tv_city = (TextView) v;
                        tv_position.setText(tv_city.getText().toString());

                        m_city = tv_city.getText().toString();
                        m_area = "";
                        networkingall();
                        menuWindow2.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        menuWindow2.showAsDropDown(v);
        menuWindow2.setOnPopupWindowClickListener(new BookChoosePositionPopupWindow.OnPopupWindowClickListener() {

            @Override
            public void onPopupWindowItemClick(int position) {
                // Choosing a list entry sets only m_area; the popup stays open and m_city is kept.
                String weizhi = cityList.get(position);
                tv_position.setText(weizhi);

                m_area = weizhi;
                networkingall();
            }
        });
    }

    protected InputMethodManager inputMethodManager;

    /**
     * 隐藏软键盘
     *
     */
    protected void hideSoftKeyboard() {
        // Skipped when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN, or when no view
        // has focus and so there is no window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
