/*
 * Shows a home screen made of a city picker, an image carousel, a charity-activity list, a
 * horizontal newest-books row and a horizontal book-friend row. onCreateView builds the views and
 * then starts four requests, keeping each returned task id in its own field. When a response
 * arrives, updateSuccessjson matches its id against those fields to choose a parser and a target
 * view. The book-friend response also starts a location lookup, which saves coordinates and city
 * to preferences and writes the city into the label. Most clicks open other screens and pass that
 * label's text as the city, while the city picker writes its choice back through onActivityResult.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.landalix.custom.DialogUtils;
import com.landalix.custom.MyListView;
import com.landalix.display.MainFragment;
import com.landalix.publicclass.GetLocation;
import com.landalix.publicclass.PublicSharedPreferences;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.CommonwealActivityAdapter;
import com.taldanix.hjsfdemo.adapter.HsbTestAdapter;
import com.taldanix.hjsfdemo.adapter.HsbTestfriendAdapter;
import com.taldanix.hjsfdemo.adapter.ImgAdapter;
import com.taldanix.hjsfdemo.carouselfigure.CircleFlowIndicator;
import com.taldanix.hjsfdemo.carouselfigure.ViewFlow;
import com.taldanix.hjsfdemo.cityselector.CitySelecterActivity;
import com.taldanix.hjsfdemo.entity.BookFriendEntity;
import com.taldanix.hjsfdemo.entity.CommonwealActivityEntity;
import com.taldanix.hjsfdemo.entity.ImgEntity;
import com.taldanix.hjsfdemo.entity.NewBookEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.SpNameList;
import com.taldanix.hjsfdemo.publicclass.TestScroll;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Fragment1 extends MainFragment implements View.OnClickListener{

    /**
     * Inflated in onCreateView; initView finds every child through it, so it must be set before
     * initView runs.
     */
    private View view;
    /**
     * 取控件
     */
    private RelativeLayout fra1_rl_select_city,fra1_rl_classification,fra1_rl_more_book,fra1_rl_more_book_world;
    private TextView fra1_tv_select_city;
    private LinearLayout fra1_ll_donate,fra1_ll_book_search,fra1_ll_exchanged_books,ll_shopping_mall;
    private CircleFlowIndicator indicator;

    private RecyclerView rc_test,rc_friend_test;

    /**
     * Each id starts empty and is replaced by the value launchRequest returns; updateSuccessjson
     * compares incoming ids against these four fields.
     */
    private String taskids = "";
    private String taskid1 = "";
    private String taskid2 = "";
    private String taskid3 = "";
    private String tokens = "";
    private String cityName;
    /**
     * 调取图片
     */
    private ViewFlow viewFlow;
    private ImgEntity imgEntity;
    private ImgAdapter imgAdapter;
    private List<ImgEntity> list;
    /**
     * Request code for the city picker, and also the result code that onActivityResult checks
     * before it reads the chosen city.
     */
    public static int MARK = 1;
    /**
     * Stays null until the book-friend response arrives, which is why onStop and onDestroy check
     * it before stopping location.
     */
    private GetLocation getLocation;

    /**
     * 最新书籍
     */
    private List<NewBookEntity> newBookEntities;
    private List<BookFriendEntity> bookFriendEntities;
    private HsbTestAdapter hsbtestadapter;
    private HsbTestfriendAdapter hsbTestfriendAdapter;
    public PublicSharedPreferences publicSp;
    private LinearLayoutManager mLayoutManager;
    private LinearLayoutManager mLayoutManager2;

    /**
     * 公益活动
     */
    private List<CommonwealActivityEntity> commonwealActivityEntities;
    private CommonwealActivityAdapter commonwealActivityAdapter;
    private MyListView fragment1_lv_commonweal_activity;

    /**
     * 滚动布局
     */
    private TestScroll fragment_sv;
    private DialogUtils dialogUtils;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built with attachToRoot false and then returned, so the framework attaches
        // it. initView must run before the requests, because networking3 uses dialogUtils and the
        // response handlers use adapters and views set in initView.
        view = inflater.inflate(R.layout.fragment1,container,false);
        initView();
        networking();
        networking1();
        networking2();
        networking3();
        return view;
    }

    private void initView() {
        dialogUtils = new DialogUtils(getActivity());
        publicSp = new PublicSharedPreferences(getActivity());
        sp = getActivity().getSharedPreferences("UserProfile", Context.MODE_PRIVATE);
        // Created once here; loadCarouselFigure refills it on each carousel response.
        imgAdapter = new ImgAdapter(getActivity());
        fra1_rl_select_city = (RelativeLayout) view.findViewById(R.id.fra1_rl_select_city);
        fra1_rl_select_city.setOnClickListener(this);
        fra1_tv_select_city = (TextView) view.findViewById(R.id.fra1_tv_select_city);
        fra1_rl_classification = (RelativeLayout) view.findViewById(R.id.fra1_rl_classification);
        fra1_rl_classification.setOnClickListener(this);
        fra1_rl_more_book = (RelativeLayout) view.findViewById(R.id.fra1_rl_more_book);
        fra1_rl_more_book.setOnClickListener(this);
        fra1_ll_donate = (LinearLayout) view.findViewById(R.id.fra1_ll_donate);
        fra1_ll_donate.setOnClickListener(this);
        fra1_ll_book_search = (LinearLayout) view.findViewById(R.id.fra1_ll_book_search);
        fra1_ll_book_search.setOnClickListener(this);
        fra1_ll_exchanged_books = (LinearLayout) view.findViewById(R.id.fra1_ll_exchanged_books);
        fra1_ll_exchanged_books.setOnClickListener(this);
        ll_shopping_mall = (LinearLayout) view.findViewById(R.id.fra1_ll_shopping_mall);
        ll_shopping_mall.setOnClickListener(this);
        fra1_rl_more_book_world = (RelativeLayout) view.findViewById(R.id.fra1_rl_more_book_world);
        fra1_rl_more_book_world.setOnClickListener(this);

        viewFlow = (ViewFlow) view.findViewById(R.id.viewflow);
        indicator = (CircleFlowIndicator) view.findViewById(R.id.viewflowindic);

        rc_test = (RecyclerView) view.findViewById(R.id.rc_hsb_test);
        //设置为true，提高性能
        rc_test.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rc_test.setLayoutManager(mLayoutManager);

        rc_friend_test = (RecyclerView) view.findViewById(R.id.rc_hsb_friend_test);
        //设置为true，提高性能
        rc_friend_test.setHasFixedSize(true);
        mLayoutManager2 = new LinearLayoutManager(getActivity());
        mLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rc_friend_test.setLayoutManager(mLayoutManager2);

        fragment1_lv_commonweal_activity = (MyListView) view.findViewById(R.id.fragment1_lv_commonweal_activity);
        commonwealActivityAdapter = new CommonwealActivityAdapter(getActivity());
        fragment1_lv_commonweal_activity.setAdapter(commonwealActivityAdapter);

        fragment1_lv_commonweal_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),PublicWelfareDetailActivity.class);
                // The position indexes the adapter's current list. addWithClear replaces that list
                // on every charity response.
                intent.putExtra("m_activity_id",commonwealActivityAdapter.getList().get(position).getM_id());
                startActivity(intent);
            }
        });


    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Dispatches on the clicked view's id; an id with no case does nothing.
        switch (view.getId()){
            /**
             * 城市选择
             */
            case R.id.fra1_rl_select_city:
                intent = new Intent(getActivity(),CitySelecterActivity.class);
                // The picked city comes back through onActivityResult.
                startActivityForResult(intent,MARK);
                break;
            /**
             * 图书搜索
             */
            case R.id.fra1_ll_book_search:
                intent = new Intent(getActivity(),SearchActivity.class);
                // Passes whatever the label shows, which stays empty until the location callback
                // or the city picker fills it.
                intent.putExtra("city",fra1_tv_select_city.getText().toString());
                startActivity(intent);
                break;

             case R.id.fra1_rl_more_book:
                 intent = new Intent(getActivity(),MoreBookActivity.class);
                 intent.putExtra("city",fra1_tv_select_city.getText().toString());
                 startActivity(intent);
                 break;

            /**
             * 图书分类
             */
            case R.id.fra1_rl_classification:
                intent = new Intent(getActivity(),ClassificationActivity.class);
                intent.putExtra("city",fra1_tv_select_city.getText().toString());
                startActivity(intent);
                break;

            /**
             *
             *我要出书
             */
            case R.id.fra1_ll_exchanged_books:
                intent = new Intent(getActivity(),MoreBookActivity.class);
                // Only this case replaces an empty label with a fixed default city name.
                if (StringUtil.isNotEmpty(fra1_tv_select_city.getText().toString())){
                    intent.putExtra("city",fra1_tv_select_city.getText().toString());
                }else{
                    intent.putExtra("city","广州市");
                }
                startActivity(intent);
                break;

                /**
                 *
                 *我要捐书
                 */
            case R.id.fra1_ll_donate:
                intent = new Intent(getActivity(),PublicWelfareActivity.class);
                startActivity(intent);
                break;

                /**
                 *
                 *书友圈
                 */
            case R.id.fra1_ll_shopping_mall:
                // This entry only shows a toast and opens no screen.
                ToastText.ShowToastwithImage(getActivity(),"该模块即将上线，敬请期待！");
                break;
            case  R.id.fra1_rl_more_book_world:
                intent = new Intent(getActivity(),MoreBookWorldActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Carousel request with no parameters; its response goes through the taskids branch.
     */
    private void networking() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.MAINPATH);
        // The returned task id identifies this request's response, which is delivered to this
        // fragment.
        taskids = launchRequest(request, this);
    }

    /**
     * 公益活动
     */
    private void networking1() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        // Asks for the first page, with two items on it.
        pList.add(new BasicNameValuePair("m_count","2"));
        pList.add(new BasicNameValuePair("m_page","1"));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.MAINPATH1);
        taskid1 = launchRequest(request, this);
    }

    /**
     * 最新书籍
     */
    private void networking2() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
       request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.MAINPATH2);
        taskid2 = launchRequest(request, this);
    }

    /**
     * 书友首页推荐
     */
    private void networking3() {
        // Shows a progress dialog, which is closed only in the taskid3 branch of
        // updateSuccessjson.
        dialogUtils.getDialog();
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        // Asks for the first page, with up to twenty recommended users on it.
        pList.add(new BasicNameValuePair("m_count","20"));
        pList.add(new BasicNameValuePair("m_page","1"));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.MAINPATH3);
        taskid3 = launchRequest(request, this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        // Called for each finished request; each branch below runs only when its stored id equals
        // taskid.
        Log.i("----首页返回数据--->>json>>",json);
        /**
         *轮播图
         */
        if (taskids.equals(taskid)){
            loadCarouselFigure(json);
        }

        if (taskid1.equals(taskid)){
            CommonwealActivityEntity commonwealActivityEntity = new CommonwealActivityEntity();
            commonwealActivityEntities = commonwealActivityEntity.jxJson(json);
            // addWithClear drops the previous entries, so a repeated response does not pile up
            // duplicates.
            commonwealActivityAdapter.addWithClear(commonwealActivityEntities);
        }
        /**
         * 最新书籍
         */
        if (taskid2.equals(taskid)){
            loadNewBook(json);
        }

        if (taskid3.equals(taskid)){
            BookFriendEntity bookFriendEntity = new BookFriendEntity();
            bookFriendEntities = bookFriendEntity.jxJson(json);
            // A new adapter is built for each response. The click listener reads the field
            // bookFriendEntities, so it always indexes the latest parsed list.
            hsbTestfriendAdapter = new HsbTestfriendAdapter(getActivity(), bookFriendEntities, new HsbTestfriendAdapter.OnRecyclerItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(getActivity(), PersonalPublishBookActivity.class);
                    intent.putExtra("m_account",bookFriendEntities.get(position).getM_account());
                    // The page title is the user's nickname followed by a fixed suffix.
                    intent.putExtra("title",bookFriendEntities.get(position).getM_nickname() + "主页");
                    startActivity(intent);
                }
            });
            rc_friend_test.setAdapter(hsbTestfriendAdapter);

            // Location starts only after the friend list arrives. Latitude and longitude are
            // stored as strings by concatenation, for example 23.1 becomes "23.1". The label is
            // then set to the located city, replacing any city picked earlier.
            getLocation = new GetLocation(getActivity());
            getLocation.locationStart();
            getLocation.setCallback(new GetLocation.Callback() {
                @Override
                public void callback(BDLocation location) {

                    publicSp.saveData(SpNameList.LATITUDE,location.getLatitude()+"");
                    publicSp.saveData(SpNameList.LONGITUDE, location.getLongitude()+"");
                    publicSp.saveData(SpNameList.CITY,location.getCity());

                    fra1_tv_select_city.setText(location.getCity());
                }
            });



            // The dialog is closed as soon as the adapter is set, without waiting for the location
            // callback.
            dialogUtils.closeDialog();
        }

    }

    /**
     * 加载轮播图
     * @param json
     */
    private void loadCarouselFigure(String json) {
        imgEntity = new ImgEntity();
        list = imgEntity.jxJson(json);
        imgAdapter.addWithClear(list);
        viewFlow.setAdapter(imgAdapter);
        // The side buffer is set to the actual image count, so five images give a buffer of 5.
        viewFlow.setmSideBuffer(list.size()); // 实际图片张数，
        indicator.setFillColor(0xFF00ff00);
        indicator.setStrokeColor(0xFFCCCCCC);
        viewFlow.setFlowIndicator(indicator);
        // The carousel advances automatically every 3000 ms.
        viewFlow.setTimeSpan(3000);
        viewFlow.setSelection(0); // 设置初始位置
        // With zero images the timer never starts, so an empty carousel stays still.
        if (list.size() > 0) {
            viewFlow.startAutoFlowTimer(); // 启动自动播放
        }
    }

    /**
     * 加载最新新书
     * @param json
     */
    private void loadNewBook(String json) {
        NewBookEntity newBookEntity = new NewBookEntity();
        newBookEntities = newBookEntity.jxJson(json);
        // The click listener reads the newBookEntities field, which points at the list parsed
        // here, and passes that book's id and ISBN.
        hsbtestadapter = new HsbTestAdapter(getActivity(), newBookEntities, new HsbTestAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(),BookDetailActivity.class);
                intent.putExtra("m_id",newBookEntities.get(position).getM_id());
                intent.putExtra("isbn",newBookEntities.get(position).getM_isbn());
                startActivity(intent);
            }
        });
        rc_test.setAdapter(hsbtestadapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

     // The label is updated only when the result code equals MARK (1); it then reads the
     // "cityName" extra.
     if (resultCode == MARK){
         cityName = data.getExtras().getString("cityName");
         fra1_tv_select_city.setText(cityName);
     }
    }

    /**
     * Returns str unchanged when StringUtil.isNotEmpty accepts it, and otherwise returns an empty
     * string.
     */
    private String judgmentData(String str){
        if (!StringUtil.isNotEmpty(str)){
            str = "";
        }
        return  str;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location updates are stopped both here and in onStop, but only once the friend response
        // has created getLocation.
        if (getLocation != null){
            getLocation.locationStop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getLocation != null){
            getLocation.locationStop();
        }
    }
}
