/*
 * Shows two paged grids of recommended books, each in its own ViewPager tab with pull-to-refresh
 * and its own page counter. onCreate builds the tabs, pages and title bar, then fires one request
 * per grid. updateSuccessjson routes each response by its request id to the matching bind method,
 * which replaces the grid on page 1 and appends on later pages. The title bar's right button opens
 * PushRecommendActivity. When that returns with ResultCodes.PUSH_RECOMMEND, both grids reset to
 * page 1 and reload.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.pulltorefresh.PullRefreshHelper;
import com.landalix.pulltorefresh.PullToRefreshLayout;
import com.landalix.pulltorefresh.PullableGridView;
import com.melsarix.framework.net.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.adapter.BookGridAdapter;
import com.taldanix.hjsfdemo.lin.model.RecommendBook;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;
import com.taldanix.hjsfdemo.lin.util.AnimationHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PushBookActivity extends PublicDisplayActivity implements View.OnClickListener {
    private List<View> pageViews;

    /**
     * Package-private, like the helpers, adapters, currentTab and page counters below. Other
     * classes in this package can therefore reach them through the activity instance handed to the
     * listeners.
     */
    ViewPager pager;
    PullRefreshHelper firstRefreshHelper;
    PullRefreshHelper secondRefreshHelper;
    ImageView cursor;
    private LinearLayout firstTab;
    private LinearLayout secondTab;
    private PullToRefreshLayout firstRefreshLayout;
    private PullToRefreshLayout secondRefreshLayout;
    private PullableGridView firstGrid;
    private PullableGridView secondGrid;
    BookGridAdapter firstAdapter;
    BookGridAdapter secondAdapter;
    private List<RecommendBook> firstBooks;
    private List<RecommendBook> secondBooks;

    private ImageView firstEmptyView;// 第一页空布局
    private ImageView secondEmptyView;// 第二页空布局

    private int cursorOffset = 0;
    int currentTab = 0;
    int halfScreenWidth;
    /**
     * Page counters start at 1. The bind methods treat 1 as a fresh load that replaces the grid,
     * and any other value as a further page to append.
     */
    int firstPage = 1;
    int secondPage = 1;

    /**
     * Hold the ids returned by launchRequest. These ids are the only way updateSuccessjson tells
     * the two grids' responses apart.
     */
    private String firstRequestId = "";
    private String secondRequestId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_book);

        // initTabs and initPagers must run before the loads, because the bind methods write into
        // adapters and views created there.
        initTabs();
        initPagers();
        initTitleBar();

        loadFirstPage();
        loadSecondPage();
    }

    private void initTitleBar() {
        DisplayHelper.init(this);
        addAectionhead(this, "返回", "收书推荐", null);

        initFvByIdClick(this, R.id.right_button);
    }

    private void initTabs() {
        firstTab = (LinearLayout) initFvById(this, R.id.first_tab);
        secondTab = (LinearLayout) initFvById(this, R.id.second_tab);
        // The second constructor argument is the tab position: 0 for the first grid and 1 for the
        // second, matching the order of pageViews.
        firstTab.setOnClickListener(new TabClickListener2(this, 0));
        secondTab.setOnClickListener(new TabClickListener2(this, 1));
    }

    private void initPagers() {
        pager = (ViewPager) findViewById(R.id.viewpager);
        cursor = (ImageView) findViewById(R.id.cursor);

        AnimationHelper mAnimationHelper = new AnimationHelper();
        mAnimationHelper.initCursor(this, "L", cursor, 2, 0);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取分辨率
        // Each tab spans half the screen. Example: a 1080-pixel-wide display gives halfScreenWidth
        // 540. The cursor width is also 540, so cursorOffset is (540 - 540) / 2 = 0 and the matrix
        // applies no shift.
        halfScreenWidth = dm.widthPixels / 2;
        int cursorWidth = halfScreenWidth;
        cursorOffset = (halfScreenWidth - cursorWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        cursor.setImageMatrix(matrix);// 设置图片偏移量

        // Both pages inflate the same layout, so each page's grid, refresh layout and loading icon
        // are looked up from its own view rather than from the activity.
        View view1 = LayoutInflater.from(this).inflate(R.layout.viewpager_grid, null);
        View view2 = LayoutInflater.from(this).inflate(R.layout.viewpager_grid, null);

        pageViews = new ArrayList<View>();
        pageViews.add(view1);
        pageViews.add(view2);

        BookPagerAdapter pagerAdapter = new BookPagerAdapter(this, pageViews);
        pager.setAdapter(pagerAdapter);
        // The first page is shown initially, matching the cursor initialised at position 0 above.
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(new PageChangeListener2(this));

        firstGrid = (PullableGridView) view1.findViewById(R.id.contentView);
        firstAdapter = new BookGridAdapter(this);
        firstGrid.setAdapter(firstAdapter);
        firstRefreshHelper = new PullRefreshHelper();
        firstRefreshLayout = (PullToRefreshLayout) view1.findViewById(R.id.refresh_view);
        firstRefreshLayout.setOnRefreshListener(new FirstRecommendRefreshListener(this));
        firstGrid.setOnItemClickListener(new FirstRecommendItemClickListener(this));

        secondGrid = (PullableGridView) view2.findViewById(R.id.contentView);
        secondAdapter = new BookGridAdapter(this);
        secondGrid.setAdapter(secondAdapter);
        secondRefreshHelper = new PullRefreshHelper();
        secondRefreshLayout = (PullToRefreshLayout) view2.findViewById(R.id.refresh_view);
        secondRefreshLayout.setOnRefreshListener(new SecondRecommendRefreshListener(this));
        secondGrid.setOnItemClickListener(new SecondRecommendItemClickListener(this));

        // The loading icon doubles as each grid's empty view, and the bind methods toggle it.
        firstEmptyView = (ImageView) view1.findViewById(R.id.loading_icon);
        secondEmptyView = (ImageView) view2.findViewById(R.id.loading_icon);

    }

    /**
     * Requests page firstPage with 8 books per page. The request field is overwritten on every
     * call, so only the stored id ties the response back to this grid.
     */
    final void loadFirstPage() {
        List<BasicNameValuePair> params1 = new ArrayList<>();
        params1.add(new BasicNameValuePair("m_page", firstPage + ""));
        params1.add(new BasicNameValuePair("m_count", "8"));
        request = new HttpRequest();
        request.setParams(params1);
        request.setUrl(ApiUrls.PUSH_BOOK_FIRST);
        // When both loads run back to back, as in onCreate, each id is kept separately, so the two
        // responses may arrive in either order.
        firstRequestId = launchRequest(request, this);
    }

    final void loadSecondPage() {
        List<BasicNameValuePair> params2 = new ArrayList<>();
        params2.add(new BasicNameValuePair("m_page", secondPage + ""));
        params2.add(new BasicNameValuePair("m_count", "8"));
        request = new HttpRequest();
        request.setParams(params2);
        request.setUrl(ApiUrls.PUSH_BOOK_SECOND);
        secondRequestId = launchRequest(request, this);
    }

    @Override
    public void updateSuccessjson(String requestId, String json) {
        Log.i("--收书推荐返回数据->>json>>", json);
        // An id that matches neither stored id is ignored. A parse failure is logged and leaves
        // the grid's previous contents in place.
        if (firstRequestId.equals(requestId)) {
            try {
                firstBooks = new RecommendBook().parseList(json);
                bindFirstPage();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (secondRequestId.equals(requestId)) {
            try {
                secondBooks = new RecommendBook().parseList(json);
                bindSecondPage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void bindFirstPage() {
        // Example: on page 1 the 8 parsed books replace the grid, while on page 2 they are added
        // after the existing ones.
        if (firstPage == 1) {
            firstAdapter.setData(firstBooks);
        } else {
            firstAdapter.addData(firstBooks);
        }

        // 增加空布局
        if (firstAdapter.getData().size() == 0) {
            firstEmptyView.setVisibility(View.VISIBLE);
            firstRefreshLayout.setVisibility(View.GONE);
        } else {
            firstEmptyView.setVisibility(View.GONE);
            firstRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindSecondPage() {
        if (secondPage == 1) {
            secondAdapter.setData(secondBooks);
        } else {
            secondAdapter.addData(secondBooks);
        }

        // 增加空布局
        if (secondAdapter.getData().size() == 0) {
            secondEmptyView.setVisibility(View.VISIBLE);
            secondRefreshLayout.setVisibility(View.GONE);
        } else {
            secondEmptyView.setVisibility(View.GONE);
            secondRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_button:// 我要推荐
                Intent intent = new Intent(this, PushRecommendActivity.class);
                startActivityForResult(intent, ResultCodes.PUSH_RECOMMEND);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tests the result code, not the request code. Resetting both counters first makes the
        // bind methods replace the grids rather than append to them.
        if (resultCode == ResultCodes.PUSH_RECOMMEND) {
            firstPage = 1;
            secondPage = 1;
            loadFirstPage();
            loadSecondPage();
        }
    }


}
