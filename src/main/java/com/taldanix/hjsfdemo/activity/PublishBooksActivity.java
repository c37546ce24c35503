/*
 * Screen for listing a book for sale. Book details arrive as intent extras and are shown at once,
 * then one request loads the user's profile so the address, the collect fee and the profit line
 * can be filled in. The user sets four condition counters, taps review tags that fill the
 * description and the rating, and picks up to three photos. After each pick, the marker "111" is
 * appended to the shared path list, and it is removed again before the picker reopens and before
 * upload. Publishing checks the inputs, finishes with result code 5, then uploads the fields and
 * photos through AddImageActivity.
 */
package com.taldanix.hjsfdemo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landalix.custom.MyGridView;
import com.landalix.display.LocalPhotoActivity;
import com.landalix.display.PublicMethod;
import com.landalix.display.PublicNewEntity;
import com.landalix.publicclass.AddImageActivity;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.ChooseBookAdapter;
import com.taldanix.hjsfdemo.adapter.PublishBookEvaluationAdapter;
import com.taldanix.hjsfdemo.dialog.iphoneDialogBuilder;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.SpNameList;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PublishBooksActivity extends LocalPhotoActivity implements View.OnClickListener {
    /**
     * Bundle key under which the parsed book entity is passed to TheBookDetailsActivity.
     */
    public static final String Book_KEY = "bookDetail";//书籍详情页

    private ImageView the_book_detail;
    private RelativeLayout publish_current_location;
    private RelativeLayout publish_rl_type;
    private PublicNewEntity publicNewEntity;                  //查询结果
    /**
     * isbn is only filled when the n_isbn extra is empty; it then takes the first entry of the
     * m_isbn array.
     */
    private String m_name,m_pic,m_author,m_price,m_press,n_isbn,m_token,m_price_end,m_intege,m_id,isbn;
    private String[] m_isbn;
    private TextView tv_book_name,tv_book_author,tv_book_press, tv_book_isbn,tv_book_price,publish_book_price,tv_collect,publish_book_integral, tv_profit,tv_publish_address;
    private ImageView iv_jian1,iv_jia1,iv_jian2,iv_jia2,iv_jian3,iv_jia3,iv_jian4,iv_jia4;
    private TextView tv_num1,tv_num2,tv_num3,tv_num4,tv_publish_num1,tv_publish_num2,tv_publish_num3,tv_publish_num4;
    /**
     * MARK1 is both the request code for the address screen and the result code onActivityResult
     * compares against, so that screen must return result code 1.
     */
    public static int MARK1 = 1;
    public static int MARK3 = 3;


    /**
     * The four counters never drop below zero, because every decrement is guarded; addnum and
     * addnumlist are built from them only when publishing.
     */
    private int num1,num2,num3,num4,addnum;
    private String addnumlist;
    /**
     * profit starts as the parsed sale price; the profile response subtracts collect from it for
     * display only.
     */
    private float collect,profit;
    /**
     * Task ids start empty so the equals checks in updateSuccessjson can run before any request
     * has been sent.
     */
    private String taskid1 = "";
    private String taskid2 = "";

    private ImageView iv_publish_book_img;      //书籍封面图
    private ImageView iv_add_img;               //添加图片图标显示框
    private LinearLayout ll_choosebookimg;      //添加图片图标下方的容器
    private MyGridView publish_gv_book_evaluation;          //书评GridView
    private EditText ev_description;            //描述
    /**
     * Static, so it is shared by all instances of this screen and must be cleared in initView; it
     * holds selected tag positions as strings, in tap order.
     */
    private static ArrayList<String> positionList = new ArrayList<String>();
    private List<String> textList;
    private RatingBar ratingBar;
    private Button publish_bt_fb;               //发布按钮

    private ChooseBookAdapter adapter;
    private GridView mGridView;                 //上传图片GridView
    /**
     * Used as the result code passed to setResult, not as a request code.
     */
    private static final int PUBLISH_CODE = 5;  //发布跳转回传标识
    /**
     * Null until the first picker result arrives, so every use before then must check for null.
     */
    private ArrayList<String> mSelectPath;
    private static final int REQUEST_IMAGE = 2;

    /**
     * Tag texts; the positions stored in positionList index into this list through the adapter.
     */
    private List<String> bookevaluation = new ArrayList<>(Arrays.asList(
            "作者亲笔签名", "新书", "几乎没翻过", "强烈推荐", "百看不厌","经典名著","精彩","爱不释手"));



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_books);
        PublicMethod.returnFinishLinear(this);
        addAectionhead(this, "返回", "发布图书", null);

        // The token must be read before networking2 builds its request, and initView must run
        // first because the response writes into views that initView looks up.
        sp = getSharedPreferences("UserProfile", Context.MODE_PRIVATE);
        m_token = sp.getString("m_token", "");
        initView();
        networking2();
    }

    private void initView() {
              Intent intent = getIntent();
        n_isbn = intent.getStringExtra("n_isbn");
        // The array is only read when n_isbn is empty; the loop leaves isbn equal to element 0,
        // and an empty array leaves isbn null.
        if (StringUtil.isEmpty(n_isbn)){
            m_isbn = getIntent().getStringArrayExtra("m_isbn");//isbn号
            for (int i = 0; i < m_isbn.length; i++) {
                isbn = m_isbn[0];
            }
        }
        iv_add_img = (ImageView) initFvByIdClick(this, R.id.books_iv_addimg);

        m_name = intent.getStringExtra("m_name");//图书名
        m_pic = intent.getStringExtra("m_pic");//图片的路径
        m_author = intent.getStringExtra("m_author");//作者
        m_price = intent.getStringExtra("m_price");//定价
        m_press = intent.getStringExtra("m_press");//出版社
        m_price_end = intent.getStringExtra("m_price_end");//卖价
        m_intege = intent.getStringExtra("m_intege");//积分
        m_id = intent.getStringExtra("m_id");//图书id

        // Clears tag positions left over in the static list from an earlier instance of this
        // screen.
        positionList.clear();

        ll_choosebookimg = (LinearLayout) findViewById(R.id.publish_ll_choosebookimg);
        // Hidden until onActivityResult receives photos and shows it.
        ll_choosebookimg.setVisibility(View.GONE);

        iv_publish_book_img = (ImageView) findViewById(R.id.book_publish_book_img);
        Glide.with(this).load(m_pic).into(iv_publish_book_img);

        tv_book_name = (TextView) findViewById(R.id.book_publish_book_name);
        tv_book_name.setText(m_name);


        tv_book_author = (TextView) findViewById(R.id.book_publish_author);
        tv_book_author.setText(m_author);

        tv_book_press = (TextView) findViewById(R.id.book_publish_book_press);
        tv_book_press.setText(m_press);

        tv_book_isbn = (TextView) findViewById(R.id.book_publish_book_isbn);
        tv_book_isbn.setText("ISBN:" + n_isbn);
        // Falls back to the ISBN taken from the array when no single ISBN extra was passed.
        if (StringUtil.isEmpty(n_isbn)){
            tv_book_isbn.setText("ISBN:" + isbn);
        }

        tv_book_price = (TextView) findViewById(R.id.book_publish_book_price);
        tv_book_price.setText("参考价：" + m_price + "元");

        publish_book_price = (TextView) findViewById(R.id.publish_book_price);
        publish_book_price.setText(m_price_end + "元");

        tv_collect = (TextView) findViewById(R.id.tv_public_collect);
        publish_book_integral = (TextView) findViewById(R.id.publish_book_integral);
        // Strips the 分 character before adding the points label, so "20分" displays as "20积分".
        publish_book_integral.setText(m_intege.replace("分","") + "积分");

        // Throws NumberFormatException if the sale price extra is not numeric.
        profit = Float.parseFloat(m_price_end);
        tv_profit = (TextView) findViewById(R.id.public_tv_profit);


        publish_bt_fb = (Button) findViewById(R.id.publish_bt_fb);    //发布按钮
        publish_bt_fb.setOnClickListener(this);

        the_book_detail = (ImageView) findViewById(R.id.the_book_detail);
        the_book_detail.setOnClickListener(this);

        publish_current_location = (RelativeLayout) findViewById(R.id.publish_current_location);
        publish_current_location.setOnClickListener(this);

        tv_publish_address = (TextView) findViewById(R.id.book_publish_address);

        tv_publish_num1 = (TextView) findViewById(R.id.tv_num1);
        tv_publish_num2 = (TextView) findViewById(R.id.tv_num2);
        tv_publish_num3 = (TextView) findViewById(R.id.tv_num3);
        tv_publish_num4 = (TextView) findViewById(R.id.tv_num4);


        publish_gv_book_evaluation = (MyGridView) findViewById(R.id.publish_gv_book_evaluation);
        final PublishBookEvaluationAdapter publishBookEvaluationAdapter = new PublishBookEvaluationAdapter(this);
        publishBookEvaluationAdapter.addWithClear(bookevaluation);
        publish_gv_book_evaluation.setAdapter(publishBookEvaluationAdapter);
        // Each tap toggles the position, rebuilds textList in tap order, and rewrites the
        // description. For example, tapping positions 0 then 3 gives "作者亲笔签名,强烈推荐,".
        // ev_description and ratingBar are assigned further down, but this callback only runs
        // after initView has finished.
        publishBookEvaluationAdapter.setCallback(new PublishBookEvaluationAdapter.Callback() {
            @Override
            public void callback(int position, View v) { // gridview中按钮的选中和非选中，处理颜色
                String strPosttion = position + "";
                if (positionList.contains(strPosttion)) {
                    positionList.remove(strPosttion);
                } else {
                    positionList.add(strPosttion);
                }
                //改变按钮状态
                publishBookEvaluationAdapter.changeSelected(positionList);
                textList = new ArrayList<String>();

                for (int i = 0; i < positionList.size(); i++) {
                    int j = Integer.parseInt(positionList.get(i));
                    textList.add(publishBookEvaluationAdapter.getList().get(j));
                }
                StringBuilder sb = new StringBuilder();
                for (String item : textList) {
                    sb.append(item + ",");
                }
                // setText fires the TextWatcher, which sets the star count from the commas, so the
                // rating of 5 below is applied after that count has already changed.
                ev_description.setText(sb.toString());
                ev_description.setSelection(ev_description.getText().length());

                ratingBar.setRating(5);
            }
        });

        ratingBar = (RatingBar) initFvById(this, R.id.book2_rb_num);

        mGridView = (GridView) initFvById(this, R.id.publish_gv_choosebookimg);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drops the marker so it is not passed to the picker as an already chosen path
                // through origin().
                mSelectPath.remove("111");
                pickImage();
            }
        });

        ev_description = (EditText) initFvById(this, R.id.book_publish_describe);
        ev_description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts both ASCII and full-width commas and shows one more star than there are
                // commas, capped at five: no comma gives 1 star, 2 commas give 3 stars, and 7
                // commas still give 5.
                String str = ev_description.getText().toString();

                int x=0;
                for (int i=0;i<=(str.length()-1);i++){
                    String getstr = str.substring(i,i+1);
                    if (getstr.equals(",") || getstr.equals("，")){
                        x++;
                    }
                }
                if (x<=4){
                    ratingBar.setNumStars(x+1);
                }else {
                    ratingBar.setNumStars(5);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        adapter = new ChooseBookAdapter(this);
        mGridView.setAdapter(adapter);


        // A long press asks for confirmation. The "是" button removes the entry at the pressed
        // position from mSelectPath and refills the adapter, and the icon for adding photos
        // reappears only once the list is empty. Positions line up with mSelectPath because the
        // adapter is filled from that list.
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                iphoneDialogBuilder idb = new iphoneDialogBuilder(PublishBooksActivity.this);
                idb.setTitle("温馨提示");
                idb.setMessage("是否删除该照片？");
                idb.setNegativeButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelectPath.remove(position);
                        adapter.addWithClear(mSelectPath);
                        adapter.notifyDataSetChanged();
                        if (mSelectPath.size() == 0) {
                            iv_add_img.setVisibility(View.VISIBLE);
                        }
                        ToastText.ShowToastwithImage(PublishBooksActivity.this,"删除成功！");
                    }
                });
                idb.setPositiveButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                idb.show();
                return true;
            }
        });

        // Each view registered here has a case in onClick: minus, plus, and the count label.
        iv_jian1 = (ImageView) initFvByIdClick(this,R.id.type_iv_jian1);
        iv_jia1 = (ImageView) initFvByIdClick(this,R.id.type_iv_jia1);
        tv_num1 = (TextView) initFvByIdClick(this,R.id.type_tv_num1);

        iv_jian2 = (ImageView) initFvByIdClick(this,R.id.type_iv_jian2);
        iv_jia2 = (ImageView) initFvByIdClick(this,R.id.type_iv_jia2);
        tv_num2 = (TextView) initFvByIdClick(this,R.id.type_tv_num2);

        iv_jian3 = (ImageView) initFvByIdClick(this,R.id.type_iv_jian3);
        iv_jia3 = (ImageView) initFvByIdClick(this,R.id.type_iv_jia3);
        tv_num3 = (TextView) initFvByIdClick(this,R.id.type_tv_num3);

        iv_jian4 = (ImageView) initFvByIdClick(this,R.id.type_iv_jian4);
        iv_jia4 = (ImageView) initFvByIdClick(this,R.id.type_iv_jia4);
        tv_num4 = (TextView) initFvByIdClick(this,R.id.type_tv_num4);
    }

    /**
     * Fetches the full book record by id; it is sent on every tap of the detail icon, and its task
     * id overwrites the previous one in taskid1.
     */
    private void networking1(){
        List<NameValuePair> pList = new ArrayList<>();
        pList.add(new BasicNameValuePair("m_id", m_id));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.BOOKXQPATH);
        taskid1 = launchRequest(request, this);
    }

    /**
     * Loads the user's profile with the stored token; the response fills in the collect fee, the
     * address and the profit line.
     */
    private void networking2(){
        List<NameValuePair> pList = new ArrayList<>();
        pList.add(new BasicNameValuePair("m_token", m_token));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.GETGRXXPATH);
        taskid2 = launchRequest(request, this);
    }

    /**
     * Both requests report here and are told apart by their task ids; the two checks are
     * independent ifs, and distinct ids mean at most one branch matches.
     */
    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("--发布---",json);
        if (taskid1.equals(taskid)) {
            // The JSON key names must be set in these inherited fields before jxjsonEntity parses
            // the "obj" object.
            A = "m_name";  //图书的名字
            B = "m_pic";            //图片的路径
            C = "m_subtitle";    //副标题
            D = "m_author";      //作者
            E = "m_press";        //出版社
            F = "m_isbn";          //isbn
            G = "m_translator";     //译者
            H = "m_print_date";     //出版时间
            I = "m_page";          //页数
            J = "m_price";        //定价
            K = "m_binding";    //装帧
            L = "m_brief";        //简介

            publicNewEntity = new PublicNewEntity();
            publicNewEntity = jxjsonEntity(publicNewEntity, json, "obj");

            Intent mIntent = new Intent(this, TheBookDetailsActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable(Book_KEY, publicNewEntity);
            mIntent.putExtras(mBundle);
            startActivity(mIntent);
        }

        // Only M and N are set for this response, and the entity is read back through getN for the
        // collect fee and getM for the address.
        if (taskid2.equals(taskid)) {
            M = "m_address";
            N = "collect_money";
            publicNewEntity = new PublicNewEntity();
            publicNewEntity = jxjsonEntity(publicNewEntity, json, "obj");
            tv_collect.setText(publicNewEntity.getN().toString() + "元");
            tv_publish_address.setText(publicNewEntity.getM().toString() );

            // Profit is shown as a float, so a sale price of 30 with a collect fee of 5 and
            // m_intege "20分" displays "25.0元+20积分"; a non-numeric fee throws
            // NumberFormatException.
            collect = Float.parseFloat(publicNewEntity.getN().toString());
            tv_profit.setText((profit - collect) + "元+" + m_intege.replace("分","") + "积分");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.the_book_detail:
                networking1();
                break;
            // The chosen address comes back in onActivityResult, matched there by result code
            // rather than request code.
            case R.id.publish_current_location:
                Intent intent = new Intent(this,SettingReceiptAddressActivity.class);
                startActivityForResult(intent,MARK1);
                break;

            // Decrementing stops at zero; the label is rewritten either way.
            case R.id.type_iv_jian1:
                if (num1!=0) {
                    num1--;
                }
                tv_num1.setText(""+num1);
                break;
            case R.id.type_iv_jia1:
                num1++;
                tv_num1.setText(""+num1);
                break;

            case R.id.type_iv_jian2:
                if (num2!=0) {
                    num2--;
                }
                tv_num2.setText(""+num2);
                break;
            case R.id.type_iv_jia2:
                num2++;
                tv_num2.setText(""+num2);
                break;

            case R.id.type_iv_jian3:
                if (num3!=0) {
                    num3--;
                }
                tv_num3.setText(""+num3);
                break;
            case R.id.type_iv_jia3:
                num3++;
                tv_num3.setText(""+num3);
                break;

            case R.id.type_iv_jian4:
                if (num4!=0) {
                    num4--;
                }
                tv_num4.setText(""+num4);
                break;
            case R.id.type_iv_jia4:
                num4++;
                tv_num4.setText(""+num4);
                break;
            // The marker is removed only when a list already exists, because before the first pick
            // mSelectPath is still null.
            case R.id.books_iv_addimg:
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    mSelectPath.remove("111");
                }
                pickImage();
                break;
            case R.id.publish_bt_fb:
                // For counters 1, 0, 2 and 0, addnum is 3 and addnumlist is "1,0,2,0".
                addnum = num1+num2+num3+num4;
                addnumlist = num1+","+num2+","+num3+","+num4;
                // Checks run in order: condition counts, description, photos, address; only the
                // first failure is reported.
                if(addnum==0){
                    showToast("请选择新旧程度");
                }else{
                    if (StringUtil.isEmpty(ev_description.getText().toString())) {
                        ToastText.ShowToastwithImage(this, "描述不能为空");
                    } else if (adapter.isEmpty() || mSelectPath == null || mSelectPath.isEmpty()
                            || (mSelectPath.size() == 1 && "111".equals(mSelectPath.get(0)))) {
                        ToastText.ShowToastwithImage(this, "请选择上传的照片");
                    } else if ("请选择你所在的区域".equals(tv_publish_address.getText().toString()) || StringUtil.isEmpty(tv_publish_address.getText().toString())) {

                        ToastText.ShowToastwithImage(this, "请选择发布地址");
                    } else {
                        // finish() does not stop this method, so the upload below still starts;
                        // its callback later shows the server message as a toast.
                        Intent intent1 = new Intent();
                        setResult(PUBLISH_CODE, intent1);
                        finish();
                        mSelectPath.remove("111");
                        addForViewBack(mSelectPath);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode only, so the address result must use code 1, which differs from
        // RESULT_OK (-1), the code the picker result is checked against.
        if (resultCode == MARK1){
            String address = data.getExtras().getString("address");
            tv_publish_address.setText(address);
        }

        if (resultCode == Activity.RESULT_OK) {
            // The new selection replaces the old list; the marker is appended at the end and the
            // adapter shows the list with it.
            mSelectPath = data.getStringArrayListExtra("select_result");
            mSelectPath.add("111");
            adapter.addWithClear(mSelectPath);
            iv_add_img.setVisibility(View.GONE);
            ll_choosebookimg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the inherited fieldMap and uploads it together with the given image paths; the server
     * reply is reduced to a message by jxJson7 and shown as a toast.
     */
    private void addForViewBack(ArrayList<String> pathList) {
        AddImageActivity imageActivity = new AddImageActivity(PublishBooksActivity.this);
        imageActivity.setCallback2(new AddImageActivity.Callback2() {
            @Override
            public void callback(String json) {
                String message = PublicJudgeEntity.jxJson7(json, PublishBooksActivity.this);
                showToast(message);
                if ("发布成功".equals(message)) {

                }
            }
        });

        fieldMap.put("m_num", "" + addnum);//发布图书的数量
        fieldMap.put("m_describe", ev_description.getText().toString());//描述
        fieldMap.put("m_address", tv_publish_address.getText().toString());//发布的地址
        // Sends isbn when present, otherwise overwrites the entry with n_isbn.
        fieldMap.put("m_isbn", "" + isbn);//isbn
        if (StringUtil.isEmpty(isbn)){
            fieldMap.put("m_isbn", "" + n_isbn);//isbn
        }
        // The rating is sent as float text, such as "5.0".
        fieldMap.put("m_perfect", "" + ratingBar.getRating());//完美度
        fieldMap.put("m_token", m_token);//用户验证
        fieldMap.put("m_new_num", "" + addnumlist);//新旧程度数量
        // When the stored coordinate text equals the literal 4.9E-324, fixed fallback coordinates
        // are sent; otherwise the stored value is sent, or an empty string if none is stored.
        if (sp.getString(SpNameList.LATITUDE, "").equals("4.9E-324")){
            fieldMap.put("m_atitude", "23.13997");//定位的纬度m_atitude
        }else {
            fieldMap.put("m_atitude", sp.getString(SpNameList.LATITUDE, ""));//定位的纬度m_atitude
        }
        if (sp.getString(SpNameList.LONGITUDE, "").equals("4.9E-324")){
            fieldMap.put("m_longitude", "113.34346");//定位的经度m_longitude
        }else {
            fieldMap.put("m_longitude", sp.getString(SpNameList.LONGITUDE, ""));//定位的经度m_longitude
        }
        fieldMap.put("m_price", "" + m_price_end);//卖价
        fieldMap.put("m_intege", "" + m_intege);//积分


        // Starts the upload with the collected fields, the photo paths and "m_pic()" as the name
        // for the images.
        imageActivity.Complete_ustomization(fieldMap, pathList, CommonConnection.BOOKFBPATH,
                "m_pic()");
    }

    /**
     * Left empty; photos reach this screen through the picker result in onActivityResult.
     */
    @Override
    protected void getPicSucceed(String path) {

    }


    //打开图片选择器
    private void pickImage() {

        //打开选择,本次允许选择的数量
        final int maxNum = 3;
        // On API 16 and later, without storage read permission, it asks with request code 101, and
        // onRequestPermissionsResult calls this method again if permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.mis_permission_rationale), 101);
        } else {
            // Multi-select with the camera shown, at most three images, with the current paths
            // preselected; the result is matched by RESULT_OK rather than by REQUEST_IMAGE.
            final MultiImageSelector selector = MultiImageSelector.create(this);
            selector.showCamera(true);
            selector.count(maxNum);
            selector.multi();
            selector.origin(mSelectPath);
            selector.start(PublishBooksActivity.this, REQUEST_IMAGE);
        }
    }

    /**
     * Shows the explanation dialog first when the system advises it. OK then requests the
     * permission, and Cancel closes the dialog without asking.
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(PublishBooksActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create()
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 101 is handled here; a denial does nothing, and every other code goes to the
        // superclass.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
