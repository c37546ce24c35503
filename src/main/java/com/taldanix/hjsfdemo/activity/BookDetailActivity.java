/*
 * Shows one book's details and the bids posted for the same ISBN. It lets the user pick a
 * condition on a bid and add that bid to the cart, and it keeps a cart-count badge up to date.
 * Each request goes through the inherited launchRequest, and every answer comes back to
 * updateSuccessjson, which tells the answers apart by the task id each networking method stored.
 * The detail request starts in onCreate, and its answer sets isbn, which both the bids request and
 * the add-to-cart request need, so bids load only after the details arrive. The cart count is
 * fetched again on onStart, after a successful add, and on return from the cart screen.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicDisplayEntity;
import com.landalix.display.PublicMethod;
import com.landalix.display.PublicNewEntity;
import com.landalix.publicclass.ListDealWith;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.BookDetailAdapter;
import com.taldanix.hjsfdemo.dialog.iphoneDialogBuilder;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * * @category 图书详情
 * */
public class BookDetailActivity extends PublicDisplayActivity implements
        View.OnClickListener {

    /**
     * Ids returned by launchRequest, one per request kind, which updateSuccessjson compares
     * against. They start as "" so those equals calls never run on null before a request has been
     * launched.
     */
    private String taskids = "", taskids2 = "",taskids3="",taskid6 = "";// 请求ID
    private String m_id, m_area, isbn;// m_id图书id,图书区域m_area，isbn
    private ImageView iv_detail, iv_dataImg,iv_bobo;// 图书详情
    private TextView tv_author, tv_name, tv_press, tv_price, tv_isbn,cart_num;// 作者，书名，出版社，价格，isbn
    private ListView lv_data;// 下方listview
    private PublicNewEntity publicNewEntity;
    public static final String Book_KEY = "bookDetail";
    private static final int SHOPPING_CODE=7;
    private BookDetailAdapter bookdetailAdapter;
    /**
     * Holds one "100" entry per bid row, rebuilt each time the bid list arrives.
     */
    private List<String> bxjList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
        PublicMethod.returnFinishLinear(this);
        addAectionhead(BookDetailActivity.this, "返回", "书籍详情",
                R.mipmap.icon_shoppingcar_n);
        // 获取intent 的值
        Intent intent = getIntent();
        // m_id is the only extra sent with the detail request.
        m_id = intent.getStringExtra("m_id");
        m_area = intent.getStringExtra("m_area");
        initView();
        networking();// 网络请求
    }

    /**
     * Runs on every return to the foreground, so the cart badge is refreshed even when the cart
     * was changed on another screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        networking9();
    }

    private void initView() {
        // 初始化imageview
        bxjList=new ArrayList<String>();
        lv_data = (ListView) initFvById(BookDetailActivity.this,
                R.id.lv_book_detail);
        bookdetailAdapter = new BookDetailAdapter(BookDetailActivity.this);
        lv_data.setAdapter(bookdetailAdapter);
        // The adapter reports a row position and a chosen index. The list is rebuilt with that
        // row's P replaced, rather than edited in place.
        bookdetailAdapter.setCallback(new BookDetailAdapter.Callback() {
            // 点击前三项中某一项时
            @Override
            public void callback(int position, int choice, View v) {
                bookdetailAdapter.addWithClear(changeList2(
                        bookdetailAdapter.getList(), position, choice + ""));
            }
        });
        bookdetailAdapter.setShoppingCartImpl(new BookDetailAdapter.ShoppingCartImpl() {
            // 加入购物车
            public void callback(View v, int position) {
                // P is always a number here, because changeList and changeList2 only ever store an
                // int turned into a string.
                String index=bookdetailAdapter.getList().get(position).getP();
               int choice=Integer.parseInt(index);
               String m_new=bookdetailAdapter.getList().get(position).getI();
                List<String> newList=ListDealWith.convertStrToArray(m_new);
                // Stops when nothing valid is selected. For example, P stays "100" when every
                // entry of J is "0", and 100 is past the end of the list, so no request is sent.
                if (choice < 0 || choice >= newList.size()) {
                    return;
                }
                networking3(position,newList.get(choice));
            }
        });
        iv_detail = (ImageView) initFvByIdClick(BookDetailActivity.this,
                R.id.the_book_detail);// 详情
        tv_author = (TextView) initFvById(BookDetailActivity.this,
                R.id.book_detail_author);// 作者
        iv_dataImg = (ImageView) initFvById(BookDetailActivity.this,
                R.id.book_detail_book_img);// 图片
        tv_name = (TextView) initFvById(BookDetailActivity.this,
                R.id.book_detail_book_name);// 书名
        tv_press = (TextView) initFvById(BookDetailActivity.this,
                R.id.book_detail_book_press);// 出版社
        tv_price = (TextView) initFvById(BookDetailActivity.this,
                R.id.book_detail_book_price);// 价格
        tv_isbn = (TextView) initFvById(BookDetailActivity.this,
                R.id.book_detail_book_isbn);// isbn
        iv_bobo = (ImageView) initFvByIdClick(BookDetailActivity.this,
                R.id.public_iv_bobo);
        cart_num=(TextView) initFvById(BookDetailActivity.this,
                R.id.detail_tv_cart_num);//购物车书籍数量
    }
    // 获取个人信息（获取是否有新的积分，书币，购物车）
    private void networking9() {
        // Sends only the saved login token, or "" when there is none. The answer's "cart" field
        // drives the badge.
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_token", sp.getString("m_token", "")));
        // The shared inherited request field is overwritten on each call, so it must be launched
        // at once, before another networking method runs.
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.GETGRXXPATH);
        taskid6 = launchRequest(request, this);
    }

    // 书籍详情
    private void networking() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_id", m_id));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.BOOKXQPATH);
        // Runs once from onCreate and is not repeated when the activity restarts.
        taskids = launchRequest(request, this);
    }

    // 获取相同书本竞价
    private void networking2() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        // isbn is null until the detail answer has set it, which is why this is called only from
        // that branch.
        pList.add(new BasicNameValuePair("isbn", isbn));
        pList.add(new BasicNameValuePair("m_token", sp.getString("m_token", "")));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.BOOKXQ2PATH);
        taskids2 = launchRequest(request, this);
    }
    //添加购物车
    private void networking3(int position,String m_new) {
    	// The row's C value (parsed from m_account) and X value (m_public_id) identify whose bid
    	// goes into the cart. The book itself is identified by the isbn of the book on screen.
    	String m_publicer=bookdetailAdapter.getList().get(position).getC();
    	String m_public_id=bookdetailAdapter.getList().get(position).getX();
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_book_id", isbn));
        pList.add(new BasicNameValuePair("m_publicer", m_publicer));
        pList.add(new BasicNameValuePair("m_public_id", m_public_id));
        pList.add(new BasicNameValuePair("m_new", m_new));
        pList.add(new BasicNameValuePair("m_token", sp.getString("m_token", "")));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.ADDCARTPATH);
        taskids3 = launchRequest(request, this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("------>>json=", json);

        // Each branch assigns the inherited key names A–X just before parsing, because the parser
        // reads whichever keys are set at that moment. Keys left over from an earlier branch stay
        // assigned.
        if (taskids.equals(taskid)) {
            // 书籍详情
            A = "m_name";
            B = "m_pic";
            C = "m_subtitle";
            D = "m_author";
            E = "m_press";
            F = "m_isbn";
            G = "m_translator";
            H = "m_print_date";
            I = "m_page";
            J = "m_price";
            K = "m_binding";
            L = "m_brief";

            publicNewEntity = new PublicNewEntity();
            // The parsed "obj" object replaces the empty entity. The detail screen opened from
            // onClick shares this same object.
            publicNewEntity = jxjsonEntity(publicNewEntity, json, "obj");
            isbn = publicNewEntity.getF().toString();
            // Ordering matters: isbn must be set before networking2 runs, and loadData reads
            // publicNewEntity, so both come after the parse.
            networking2();
            loadData();
        }

        if (taskids2.equals(taskid)) {
            // 获取相同书本竞价
            A = "book_id";//图书id
            B = "m_address";//发布者地址
            C = "m_account";//发布者账号
            D = "m_describe";//发布者描述
            E = "m_price_end";//竞拍截止时间
            F = "m_intege";//参考书价
            G = "m_num";//成色前三
            H = "m_perfect";//最新发布者新旧
            I = "m_new";//竞拍价格
            J = "m_new_num";//自定义参与竞价数量
            K = "m_pic";//图片
            L = "m_nickname";//发布者昵称
            M = "m_userpic";//发布者头像
            O = "m_official_pic";//阿哈币图
            X = "m_public_id";//竞价id
            S = "m_pic1";//成色前三图
            Q = "m_pic2";//成色前三图

            List<PublicNewEntity> list = jxjsonList(new PublicNewEntity(),
                    json, "obj");
            // changeList also works out each row's default condition index in P.
            bookdetailAdapter.addWithClear(changeList(list));
            bxjList.clear();
            for (int i = 0; i < bookdetailAdapter.getList().size(); i++) {
                bxjList.add("100");
            }
        }
        // jxJson4 returns the response code, and "1" means the item was added.
        if (taskids3.equals(taskid)) {
            // 加入购物车
            String code = PublicJudgeEntity.jxJson4(json,
                    BookDetailActivity.this);
            if ("1".equals(code)) {
                //成功加入购物车则重新请求个人信息接口
                networking9();
            }
        }
        if (taskid6.equals(taskid)) {
            // 获取个人信息
            N = "cart";
            // Only N is set for this parse, and it is read back with getN.
            PublicNewEntity publicNewEntity9 = new PublicNewEntity();
            publicNewEntity9 = jxjsonEntity(publicNewEntity9, json, "obj");

            // The raw count is saved before the empty check, so an empty value is stored as-is.
            publicSp.saveData("cart", publicNewEntity9.getN().toString());
            if (StringUtil.isNotEmpty(publicNewEntity9.getN().toString())) {
                // An empty value takes the else branch and hides the badge, the same as a count of
                // 0.
                int num = Integer.parseInt(publicNewEntity9.getN().toString());
                if (0 == num) {
                    cart_num.setVisibility(View.GONE);
                    iv_bobo.setImageResource(R.mipmap.icon_shoppingcar_n);
                } else {
                    cart_num.setVisibility(View.VISIBLE);
                    iv_bobo.setImageResource(R.mipmap.icon_shoppingcar_s);
                    // The badge caps at 99. For example, a count of 150 shows as "99", and any
                    // nonzero count switches to the filled cart icon.
                    if (num > 99) {
                        cart_num.setText("" + "99");
                    } else {
                        cart_num.setText("" + num);
                    }

                }

            } else {
                cart_num.setVisibility(View.GONE);
                iv_bobo.setImageResource(R.mipmap.icon_shoppingcar_n);
            }
        }
    }

    /**
     * Fills the header views from the detail entity. Glide loads the cover from the B value
     * (m_pic).
     */
    private void loadData() {
        Glide.with(BookDetailActivity.this)
                .load(publicNewEntity.getB())
                .into(iv_dataImg);
        tv_name.setText(publicNewEntity.getA().toString());// 书籍名称
        tv_author.setText(publicNewEntity.getD().toString());// 作者
        tv_press.setText(publicNewEntity.getE().toString());// 出版社
        // Any "元" in the price is removed and one is appended, so "25元" and "25" both display as
        // "价格：25元".
        tv_price.setText("价格："
                + publicNewEntity.getJ().toString().replace("元", "") + "元");// 价格
        tv_isbn.setText("ISBN:" + publicNewEntity.getF().toString());// isbn
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // An empty saved token counts as not logged in.
            case R.id.public_iv_bobo:
            	//判断是否登录，如果未登录去登录界面
                if (StringUtil.isEmpty(sp.getString("m_token", ""))) {
                    iphoneDialogBuilder idb = new iphoneDialogBuilder(
                            BookDetailActivity.this);
                    idb.setTitle("温馨提示");
                    idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途");
                    // The buttons are swapped: "是" is the negative button and opens the login
                    // screen, while "否" is the positive button and only closes the dialog.
                    idb.setNegativeButton("是",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent intent = new Intent(
                                            BookDetailActivity.this,
                                            LogInActivity.class);
                                    startActivity(intent);
                                }
                            });
                    idb.setPositiveButton("否",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            });
                    idb.show();
                } else {
					//如果登录了就去购物车
                    Intent intent = new Intent(this, ShoppingCartActivity.class);
                    // The result code is ignored on return; onActivityResult refreshes the cart
                    // count for any result.
                    startActivityForResult(intent, SHOPPING_CODE);
                }
                break;
            case R.id.the_book_detail:
                // publicNewEntity stays null until the detail answer arrives, so tapping early or
                // after a failed request shows a toast instead of opening the detail screen.
                if (publicNewEntity!=null) {
                    Intent mIntent = new Intent(BookDetailActivity.this,
                            TheBookDetailsActivity.class);
                    Bundle mBundle = new Bundle();
                    // The whole detail entity is passed serialized under Book_KEY.
                    mBundle.putSerializable(Book_KEY, publicNewEntity);
                    mIntent.putExtras(mBundle);
                    startActivity(mIntent);
                } else {
                    ToastText.ShowToastwithImage(BookDetailActivity.this,
                            "数据获取失败，请检查网络！");
                }


                break;

            default:
                break;
        }
    }

    /**
     * Copies each parsed bid into a display entity and sets P to the first condition whose J entry
     * is not "0".
     */
    @Override
    public List<PublicDisplayEntity> changeList(List<PublicNewEntity> publicList) {
        PublicDisplayEntity entity;
        List<PublicDisplayEntity> list = new ArrayList<PublicDisplayEntity>();
        // A null or empty input gives an empty list, which clears the adapter.
        if (publicList != null && !publicList.isEmpty()) {
            for (int i = 0; i < publicList.size(); i++) {
                entity = new PublicDisplayEntity();
                entity.setA(publicList.get(i).getA());
                entity.setB(publicList.get(i).getB());
                entity.setC(publicList.get(i).getC());
                entity.setD(publicList.get(i).getD());
                entity.setE(publicList.get(i).getE());
                entity.setF(publicList.get(i).getF());
                entity.setG(publicList.get(i).getG());
                entity.setH(publicList.get(i).getH());
                entity.setI(publicList.get(i).getI());
                entity.setJ(publicList.get(i).getJ());
                entity.setK(publicList.get(i).getK());
                entity.setL(publicList.get(i).getL());
                entity.setM(publicList.get(i).getM());
                entity.setN(publicList.get(i).getN());
                entity.setO(publicList.get(i).getO());
                entity.setS(publicList.get(i).getS());
                entity.setQ(publicList.get(i).getQ());
                entity.setX(publicList.get(i).getX());
                // Example: J split into ["0","2","5"] gives p = 1. If every entry is "0", or the
                // list is empty, p stays 100.
                List<String> list1 = ListDealWith.convertStrToArray(publicList
                        .get(i).getJ());
                // 第一个不为0的下标，没有则为100
                int p = 100;
                for (int j = 0; j < list1.size(); j++) {
                    if (!"0".equals(list1.get(j))) {
                        p = j;
                        break;
                    }
                }
                entity.setP(p + "");

                list.add(entity);
            }
        }
        return list;
    }

    /**
     * Rebuilds the whole list with copied fields. Only the row at position gets pChoose as its P,
     * and every other row keeps its old P. A position outside the list changes no row.
     */
    public List<PublicDisplayEntity> changeList2(
            List<PublicDisplayEntity> publicList, int position, String pChoose) {
        PublicDisplayEntity entity;
        List<PublicDisplayEntity> list = new ArrayList<PublicDisplayEntity>();
        if (publicList != null && !publicList.isEmpty()) {
            for (int i = 0; i < publicList.size(); i++) {
                entity = new PublicDisplayEntity();
                entity.setA(publicList.get(i).getA());
                entity.setB(publicList.get(i).getB());
                entity.setC(publicList.get(i).getC());
                entity.setD(publicList.get(i).getD());
                entity.setE(publicList.get(i).getE());
                entity.setF(publicList.get(i).getF());
                entity.setG(publicList.get(i).getG());
                entity.setH(publicList.get(i).getH());
                entity.setI(publicList.get(i).getI());
                entity.setJ(publicList.get(i).getJ());
                entity.setK(publicList.get(i).getK());
                entity.setL(publicList.get(i).getL());
                entity.setM(publicList.get(i).getM());
                entity.setN(publicList.get(i).getN());
                entity.setO(publicList.get(i).getO());
                entity.setS(publicList.get(i).getS());
                entity.setQ(publicList.get(i).getQ());
                entity.setX(publicList.get(i).getX());
                if (position == i) {
                    entity.setP(pChoose);

                } else {
                    entity.setP(publicList.get(i).getP());
                }

                list.add(entity);
            }
        }
        return list;
    }

    /**
     * Only the cart screen's request code triggers work here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SHOPPING_CODE:
                //返回后请求接口更新数据
                networking9();
                break;

            default:
                break;
        }
    }
}
