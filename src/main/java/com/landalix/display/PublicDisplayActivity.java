/*
 * Base screen for pages that fetch server data and show it as rows in a ListView or GridView. A
 * subclass sets the key strings A..Z and the item view ids ARid..ORid, queues post parameters with
 * addPostList and calls publicNetworking, which adds the stored userid and token and runs the
 * request. JSON text is parsed into entity rows by the jxjson methods using those keys, converted
 * with changeList, and handed to publicCarriedOutAdapter, where the page counter PP decides
 * between building a fresh adapter and appending to the current one. onCreate must run first,
 * since it opens the preferences the request reads.
 */
package com.landalix.display;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldanix.hjsfdemo.R;
import com.landalix.publicclass.PublicSharedPreferences;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseActivity;
import com.melsarix.framework.net.base.BaseRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PublicDisplayActivity extends BaseActivity {

    /**
     * Holds the request built by the latest publicNetworking call; replaced on each call.
     */
    public BaseRequest request;
    public PublicDisplayAdapter publicAdapter;
    public PublicSharedPreferences publicSp;
    /**
     * Collects parameters from addPostList until publicNetworking passes it to the request and
     * swaps in a new empty list, so each request carries only the parameters added since the
     * previous one.
     */
    public List<NameValuePair> vpList = new ArrayList<NameValuePair>();            //post提交参数
    /**
     * Opened in onCreate on the private "UserProfile" file and null until then, so
     * publicNetworking must not run earlier.
     */
    public SharedPreferences sp;
    //自定义适配器的列数ID必传
    public int ARid, BRid, CRid, DRid, ERid, FRid, GRid,
            HRid, IRid, JRid, KRid, LRid, MRid, NRid, ORid;
    //泛型的字段属性，必传
    public String A, B, C, D, E, F, G, H, I, J, K, L,
            M, N, O, P, Q, R1, S, T, U, V, W, X, Y, Z;
    //操作的页数
    public int PP = 1;
    /** The SMS-code receiver registered last; released when another is registered or the screen goes. */
    private BroadcastReceiver smsCodeReceiver;

    /**
     * Unchecked cast: the caller's target type decides T, so a wrong view type fails with
     * ClassCastException where the result is assigned, not inside this method.
     */
    public <T extends View> T initFvById(Activity activity, int rid) {
        return (T) activity.findViewById(rid);
    }

    /**
     * The activity must implement View.OnClickListener, or the cast throws; an id not found in the
     * activity's layout gives null, and setOnClickListener then throws.
     */
    public <T extends View> T initFvByIdClick(Activity activity, int rid) {
        T t = (T) activity.findViewById(rid);
        View.OnClickListener onClickListener = (View.OnClickListener) activity;
        t.setOnClickListener(onClickListener);
        return t;
    }

    /**
     * Order matters for subclasses: once super.onCreate returns, the status bar tint is applied
     * and publicSp and sp are ready for use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 打开沉浸式效果.(顶部的系统状态栏)
         * layout文件布局加<item name="android:fitsSystemWindows">true
         * </item>, 不然系统状态栏会有问题~
         * 增加自定义背景
         */
        initSystemBar();
        //公共方面初始化
        publicInitView();
    }

    /** Registers a screen's SMS-code receiver in place of the one it registered before. */
    protected void registerSmsCodeReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Only one receiver is tracked, so the previous one is unregistered before the field is
        // replaced; otherwise it would stay registered with no reference left to release it.
        if (smsCodeReceiver != null) {
            unregisterReceiver(smsCodeReceiver);
        }
        smsCodeReceiver = receiver;
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered last when the screen is destroyed.
        if (smsCodeReceiver != null) {
            unregisterReceiver(smsCodeReceiver);
        }
    }
    /**
     * 初始化
     */
    private void publicInitView() {
        publicSp = new PublicSharedPreferences(this);
        sp = getSharedPreferences("UserProfile", Activity.MODE_PRIVATE);
    }

    /**
     * 头布局顶部标题，返回，标题，右侧文字
     *
     * @param ret     返回
     * @param section 当前界面名
     */
    public void addAectionhead(Activity activity, String ret, String section, String menu) {
        // The activity's layout must contain the three header views. The right-hand text gets the
        // activity as click listener only when menu is not empty, so in that case the activity
        // must implement View.OnClickListener.
        TextView mTextVie1 = (TextView) activity.findViewById(R.id.public_tv_fh);
        TextView mTextVie2 = (TextView) activity.findViewById(R.id.public_tv_bar);
        TextView mTextVie3 = (TextView) activity.findViewById(R.id.public_tv_bobo);
        mTextVie1.setText(ret);
        mTextVie2.setText(section);
        mTextVie3.setText(menu);
        if (StringUtil.isNotEmpty(menu)) {
            mTextVie3.setOnClickListener((View.OnClickListener) activity);
        }
    }

    /**
     * 头布局顶部标题，返回，标题，右侧图片
     *
     * @param ret     返回
     * @param section 当前界面名
     */
    public void addAectionhead(Activity activity, String ret, String section, int menu) {
        TextView mTextVie1 = (TextView) activity.findViewById(R.id.public_tv_fh);
        TextView mTextVie2 = (TextView) activity.findViewById(R.id.public_tv_bar);
        ImageView mImageView3 = (ImageView) activity.findViewById(R.id.public_iv_bobo);
        mTextVie1.setText(ret);
        mTextVie2.setText(section);
        mImageView3.setImageBitmap(BitmapFactory.decodeResource(getResources(), menu));
        // A zero resource id leaves the image without a click listener; any other id makes the
        // activity, cast to View.OnClickListener, handle taps on it.
        if (menu != 0) {
            mImageView3.setOnClickListener((View.OnClickListener) activity);
        }
    }
    /**
     * 将拆分的字符串存储于一个数组内，再进行依次赋值
     * @param publicNewEntity     实体类
     * @param json                json代码段
     * @param DICTIONARY          每个类的每次拆分都有一个规则，同一个类可能拆分规则也不一样
     * @return                    List<PublicNewEntity>
     */
    public List<PublicNewEntity> jxjsonList(PublicNewEntity publicNewEntity, String json, String DICTIONARY) {
        // The 26 keys go over in order A..Z, with R1 in R's place, since a field named R would
        // hide the imported R class used for R.id and R.color; the parsing itself is done by
        // PublicNewEntity.
        List<PublicNewEntity> publicList = publicNewEntity.jxJsonList(json, DICTIONARY, A, B, C, D, E,
                F, G, H, I, J, K, L, M, N, O, P, Q, R1, S, T, U,
                V, W, X, Y, Z);
        return publicList;
    }
    /**
     * 将拆分的字符串存储于一个数组内，再进行依次赋值
     * @param publicNewEntity     实体类
     * @param json                json代码段
     * @param DICTIONARY          每个类的每次拆分都有一个规则，同一个类可能拆分规则也不一样
     * @return                    PublicNewEntity
     */
    public PublicNewEntity jxjsonEntity(PublicNewEntity publicNewEntity, String json, String DICTIONARY) {
        // Same keys as jxjsonList, but for a single object rather than a list.
        PublicNewEntity publicList = publicNewEntity.jxJsonEntity(json, DICTIONARY, A, B, C, D, E,
                F, G, H, I, J, K, L, M, N, O, P, Q, R1, S, T, U,
                V, W, X, Y, Z);
        return publicList;
    }
    /**
     * 适配器列表判断判断给出，适配器的返回集合的方式
     * @param activity      当前页面
     * @param publicList    实例集合
     * @param layout        2维布局
     * @param listView      listview
     * @param clickNumber   点击的列的方式，不同类型的实体类可能产生冲突
     */
    public DisplayListAdapter publicCarriedOutAdapter(Activity activity, List<? extends PublicDisplayEntity> publicList, int layout, ListView listView, String clickNumber) {
        // PP == 1 (first page) builds a new adapter, attaches it and replaces its rows; any other
        // page appends to the existing adapter, so a page-1 call must come first or publicAdapter
        // is still null. Example: PP 1 with 10 rows shows 10, then PP 2 with 10 more shows 20.
        if (PP == 1) {
            publicaddAdapter(activity, layout, listView, clickNumber);
            publicAdapter.addWithClear(rows(publicList));
        } else {
            publicAdapter.addAll(rows(publicList));
        }
        // The cast holds while publicAdapter was last set by publicaddAdapter, which always
        // creates a DisplayListAdapter.
        return (DisplayListAdapter) publicAdapter;
    }
    /**
     * 适配器列表判断判断给出，适配器的返回集合的方式
     * @param activity      当前页面
     * @param publicList    实例集合
     * @param layout        2维布局
     * @param listView      listview
     * @param clickNumber   点击的列的方式，不同类型的实体类可能产生冲突
     * @return
     */
    public PublicDisplayAdapter publicCarriedOutAdapter1(Activity activity, List<PublicDisplayEntity> publicList, int layout, ListView listView, String clickNumber) {
        // Unlike publicCarriedOutAdapter, rows go in as given, without passing through rows(), so
        // DisplayItem rows get no placement by key.
        if (PP == 1) {
            publicaddAdapter(activity, layout, listView, clickNumber);
            publicAdapter.addWithClear(publicList);
        } else {
            publicAdapter.addAll(publicList);
        }
        return publicAdapter;
    }
    /**
     * 循环适配器添加
     * @param layout
     * @param listView
     * @param clickNumber
     */
    public void publicaddAdapter(Activity activity, int layout, ListView listView, String clickNumber) {
        // A new adapter is made for each first page; the 15 item view ids are passed in A..O
        // order, so each id must belong to the column letter it shows.
        publicAdapter = new DisplayListAdapter(activity, layout, clickNumber, ARid, BRid, CRid,
                DRid, ERid, FRid, GRid, HRid, IRid, JRid, KRid,
                LRid, MRid, NRid, ORid);
        listView.setAdapter(publicAdapter);
    }
    /**
     * 适配器列表判断判断给出，适配器的返回集合的方式
     * @param activity      当前页面
     * @param publicList    实例集合
     * @param layout        2维布局
     * @param listView      listview
     * @param clickNumber   点击的列的方式，不同类型的实体类可能产生冲突
     */
    public DisplayListAdapter publicCarriedOutAdapter(Activity activity, List<? extends PublicDisplayEntity> publicList, int layout, GridView listView, String clickNumber) {
        // Grid version of the list overload above, with the same PP rule and the same page-1
        // precondition.
        if (PP == 1) {
            publicaddAdapter(activity, layout, listView, clickNumber);
            publicAdapter.addWithClear(rows(publicList));
        } else {
            publicAdapter.addAll(rows(publicList));
        }
        return (DisplayListAdapter) publicAdapter;
    }
    /**
     * 循环适配器添加
     * @param layout
     * @param gridView
     * @param clickNumber
     */
    public void publicaddAdapter(Activity activity, int layout, GridView gridView, String clickNumber) {
        publicAdapter = new DisplayListAdapter(activity, layout, clickNumber, ARid, BRid, CRid,
                DRid, ERid, FRid, GRid, HRid, IRid, JRid,
                KRid, LRid, MRid, NRid, ORid);
        gridView.setAdapter(publicAdapter);
    }
    /**
     * 网络请求
     * @return launchRequest的返回结果
     */
    public String publicNetworking(String path) {
        // userid and token from the "UserProfile" preferences are appended after the caller's
        // parameters; a missing entry is sent as an empty string.
        vpList.add(new BasicNameValuePair("userid", sp.getString("userid", "")));
        vpList.add(new BasicNameValuePair("token", sp.getString("token", "")));
        request = new BaseRequest();
        request.setParams(vpList);
        // The request keeps the old list; the field starts empty for the next call.
        vpList = new ArrayList<NameValuePair>();
        request.setUrl(path);
        // launchRequest comes from BaseActivity, and its result is returned unchanged.
        return launchRequest(request,this);
    }
    /**
     * 传递参数
     */
    public void addPostList(String key,String value) {
        // Keys are not checked for repeats: adding the same key twice sends it twice.
        vpList.add(new BasicNameValuePair(key, value));
    }
    /**
     * 将新的集合型实体类转换为适配器使用的实体类
     * @param publicList
     * @return
     */
    public List<PublicDisplayEntity> changeList(List<PublicNewEntity> publicList) {
        //将网络请求返回的实体类给适配器实体类
        List<PublicDisplayEntity> list = new ArrayList<PublicDisplayEntity>();
        // A null or empty input yields an empty list; only columns A..O are copied, so values P..Z
        // of the source rows do not reach the adapter.
        if (publicList != null && !publicList.isEmpty()) {
            for (int i = 0; i < publicList.size(); i++) {
                PublicDisplayEntity displayEntity = new PublicDisplayEntity();
                displayEntity.setA(publicList.get(i).getA());
                displayEntity.setB(publicList.get(i).getB());
                displayEntity.setC(publicList.get(i).getC());
                displayEntity.setD(publicList.get(i).getD());
                displayEntity.setE(publicList.get(i).getE());
                displayEntity.setF(publicList.get(i).getF());
                displayEntity.setG(publicList.get(i).getG());
                displayEntity.setH(publicList.get(i).getH());
                displayEntity.setI(publicList.get(i).getI());
                displayEntity.setJ(publicList.get(i).getJ());
                displayEntity.setK(publicList.get(i).getK());
                displayEntity.setL(publicList.get(i).getL());
                displayEntity.setM(publicList.get(i).getM());
                displayEntity.setN(publicList.get(i).getN());
                displayEntity.setO(publicList.get(i).getO());
                list.add(displayEntity);
            }
        }
        return list;
    }
    /**
     * The rows as the adapter's type; a DisplayItem's values set by name go into the columns whose
     * keys (A..O) name them.
     */
    private List<PublicDisplayEntity> rows(List<? extends PublicDisplayEntity> publicList) {
        // DisplayItem rows are updated in place by place() with keys A..O; other rows pass through
        // unchanged. Example: three rows of which one is a DisplayItem give one place() call and a
        // new three-element list holding the same objects.
        for (PublicDisplayEntity row : publicList) {
            if (row instanceof DisplayItem) {
                ((DisplayItem) row).place(A, B, C, D, E, F, G, H, I, J, K, L, M, N, O);
            }
        }
        return new ArrayList<PublicDisplayEntity>(publicList);
    }
    /**
     * lin screens: rows under DICTIONARY of the json, slots from the keys A..Z (as com.lin.MainBaseActivity)
     */
    public List<AddressRecord> jxjsondata(AddressRecord address, String json, String DICTIONARY) {
        // Parsing is done by AddressRecord.parseList with the same 26 keys, R1 standing in R's
        // position.
        return address.parseList(json, DICTIONARY, A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R1, S, T, U, V, W, X, Y, Z);
    }
    /**
     * lin screens: the object under DICTIONARY of the json
     */
    public AddressRecord jxjsondataEntity(AddressRecord address, String json, String DICTIONARY) {
        return address.parseEntity(json, DICTIONARY, A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R1, S, T, U, V, W, X, Y, Z);
    }
    /**
     * lin screens: AddressRecord rows to DisplayItem rows (columns A to O). The parameter is a
     * Collection so that this overload stands beside changeList(List<PublicNewEntity>), which
     * subclasses override.
     */
    public List<DisplayItem> changeList(Collection<AddressRecord> records) {
        List<DisplayItem> list = new ArrayList<DisplayItem>();
        // A null collection gives an empty list; rows keep the collection's iteration order.
        if (records != null) {
            for (AddressRecord record : records) {
                DisplayItem item = new DisplayItem();
                item.setA(record.getA());
                item.setB(record.getB());
                item.setC(record.getC());
                item.setD(record.getD());
                item.setE(record.getE());
                item.setF(record.getF());
                item.setG(record.getG());
                item.setH(record.getH());
                item.setI(record.getI());
                item.setJ(record.getJ());
                item.setK(record.getK());
                item.setL(record.getL());
                item.setM(record.getM());
                item.setN(record.getN());
                item.setO(record.getO());
                list.add(item);
            }
        }
        return list;
    }
    private void initSystemBar() {
        // Tinting applies from API 19 (KITKAT) up; older versions keep the default status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {

            SystemBarTintManager tintManager = new SystemBarTintManager(PublicDisplayActivity.this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.main_color_tone);
        }
    }
}
