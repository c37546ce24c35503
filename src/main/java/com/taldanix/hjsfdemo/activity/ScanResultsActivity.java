/*
 * Shows the book found for a scanned ISBN and offers follow-up actions on it. onCreate reads the
 * saved token, takes the ISBN from the "result" extra and sends a search request.
 * updateSuccessjson routes each reply by comparing its task id with the ids kept from
 * launchRequest. A search reply with code 0 closes the screen; otherwise loadData fills the fields
 * and views, and the m_id it stores is what unlocks the detail and publish buttons. Back, the home
 * link and the back key restart MainActivity in a fresh task, and a new scan opens another
 * instance of this screen.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landalix.custom.DialogUtils;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicNewEntity;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;
import com.zxing.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 扫描结果
 */
public class ScanResultsActivity extends PublicDisplayActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    public static final String Book_KEY = "bookDetail";
    /**
     * Task ids returned by launchRequest, one per request kind. They start as empty strings so the
     * equals checks in updateSuccessjson never run on null.
     */
    private String taskids = "";
    private String taskid1 = "";
    private String taskid2 = "";
    private String taskid3 = "";
    private String tokens = "";
    /**
     * Book fields copied out of the search reply by loadData and forwarded to the publish screen.
     * m_token comes from the UserProfile preferences, m_isbn is the scanned code and n_isbn is the
     * ISBN the server returned.
     */
    private String m_isbn, m_token, m_name,m_intege, m_author, m_press, m_price, m_id, m_pic, m_price_end;
    private String n_isbn;
    private ImageView iv_scan_img;
    private TextView tv_scan_name, tv_scan_author, tv_scan_press, tv_scan_currency, tv_scan_isbn, tv_fra4;
    private LinearLayout publish_fh;
    private ImageView scan_release, scan_donate, the_book_detail;
    private DialogUtils dialogUtils;
    private PublicNewEntity publicNewEntity;
    /**
     * Status code parsed from the search reply; 0 makes the screen finish without showing
     * anything.
     */
    private int code;
    private static final int SCANNIN_GREQUEST = 2;
    private static final int PUBLISH_CODE = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_results);
        addAectionhead(ScanResultsActivity.this, "返回", "扫描结果", "继续扫");
        // sp is held by the base class. The token is read again in onActivityResult so that a new
        // scan uses the latest value.
        sp = getSharedPreferences("UserProfile", MODE_PRIVATE);
        m_token = sp.getString("m_token", "");
        initView();
        // initView must run first, because networking uses dialogUtils and m_isbn, and both are
        // set there.
        networking();
    }

    //初始化布局
    private void initView() {
        dialogUtils = new DialogUtils(this);
        Intent intent = getIntent();
        m_isbn = intent.getStringExtra("result");
        publish_fh = (LinearLayout) initFvByIdClick(ScanResultsActivity.this, R.id.public_ll_fh);
        iv_scan_img = (ImageView) findViewById(R.id.iv_scan_results_img);
        tv_scan_name = (TextView) findViewById(R.id.tv_scan_results_name);
        tv_scan_author = (TextView) findViewById(R.id.tv_scan_results_author);
        tv_scan_press = (TextView) findViewById(R.id.tv_scan_results_press);
        tv_scan_currency = (TextView) findViewById(R.id.tv_scan_results_currency);
        tv_scan_isbn = (TextView) findViewById(R.id.tv_scan_results_isbn);
        scan_release = (ImageView) findViewById(R.id.scan_release);
        scan_release.setOnClickListener(this);
        scan_donate = (ImageView) findViewById(R.id.scan_donate);
        scan_donate.setOnClickListener(this);
        the_book_detail = (ImageView) findViewById(R.id.the_book_detail);
        the_book_detail.setOnClickListener(this);
        tv_fra4 = (TextView) findViewById(R.id.scan_tv_fra4);
        tv_fra4.setOnClickListener(this);
    }

    //按isbn号获取扫描结果信息
    private void networking() {
        // Shows the progress dialog; updateSuccessjson closes it only when the search reply
        // arrives.
        dialogUtils.getDialog();
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_isbn", m_isbn));
        pList.add(new BasicNameValuePair("m_token", m_token));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.SEARCHBOOKPATH);
        // The returned id is kept so updateSuccessjson can tell the search reply apart from the
        // detail reply.
        taskids = launchRequest(request, ScanResultsActivity.this);
    }

    //获取这本书的详情
    private void networking1() {
        // Needs m_id from a search reply, and onClick only calls this when m_id is non-empty. No
        // dialog is shown for this request.
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_id", m_id));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.BOOKXQPATH);
        taskid1 = launchRequest(request, ScanResultsActivity.this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("---扫描结果", json);
        // The two checks are independent, not else-if, so a reply is handled by whichever stored
        // id it equals.
        if (taskids.equals(taskid)) {
            // Integer.parseInt throws NumberFormatException if the status string is not a plain
            // integer, so this line expects the reply to carry one.
            code = Integer.parseInt(PublicJudgeEntity.jxJson6(json, this));
            // The single-letter fields are set to the reply's key names before jxjsonEntity runs.
            // The detail branch below uses a different mapping (there A is m_name and B is m_pic),
            // so each branch sets its own.
            A = "m_pic";
            B = "m_name";
            C = "m_author";
            D = "m_press";
            E = "m_price";
            F = "m_isbn";
            I = "m_intege";
            J = "m_price_end";
            K = "m_id";
            publicNewEntity = new PublicNewEntity();
            PublicJudgeEntity.jxJson1(json, this);
            publicNewEntity = jxjsonEntity(publicNewEntity, json, "obj");
            // The dialog closes before the status is checked, so it is gone whether the screen
            // finishes or shows the book.
            dialogUtils.closeDialog();
            if (code == 0) {
                finish();
            } else {
                loadData(publicNewEntity);
            }
        }
        if (taskid1.equals(taskid)) {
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
            // The detail entity replaces publicNewEntity and is passed as a Serializable under
            // Book_KEY, but the m_ fields shown on screen keep the search values.
            publicNewEntity = jxjsonEntity(publicNewEntity, json, "obj");
            Intent mIntent = new Intent(this, TheBookDetailsActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable(Book_KEY, publicNewEntity);
            mIntent.putExtras(mBundle);
            startActivity(mIntent);
        }
    }

    /**
     * Every getter except getA goes through toString, so the reply must carry all of those values
     * non-null. getA is handed to Glide without conversion.
     */
    private void loadData(PublicNewEntity publicNewEntity) {
        ToastText.ShowToastwithImage(ScanResultsActivity.this, "已加入书房");
        // The m_id set here is what the detail and publish buttons test with StringUtil.isNotEmpty
        // before acting.
        m_id = publicNewEntity.getK().toString();
        m_pic = publicNewEntity.getA();
        Glide.with(this).load(m_pic).into(iv_scan_img);
        m_intege = publicNewEntity.getI().toString();
        m_price_end = publicNewEntity.getJ().toString();
        n_isbn = publicNewEntity.getF().toString();
        m_name = publicNewEntity.getB().toString();
        m_author = publicNewEntity.getC().toString();
        m_press = publicNewEntity.getD().toString();
        m_price = publicNewEntity.getE().toString();
        tv_scan_name.setText("名称：" + m_name);
        tv_scan_author.setText("作者：" + m_author);
        tv_scan_press.setText("出版社：" + m_press);
        // The price is shown as received, with no formatting: a price of 39.8 reads 价格：39.8元.
        tv_scan_currency.setText("价格：" + m_price + "元");
        tv_scan_isbn.setText("ISBN：" + n_isbn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_ll_fh: {
                //返回
                Intent intent = new Intent(this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK clears the current task and starts
                // MainActivity as its new root, so no earlier screen stays behind; finish then
                // ends this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
            }
            case R.id.the_book_detail:
                //这本书的详情
                if (StringUtil.isNotEmpty(m_id)) {
                    networking1();
                } else {
                    ToastText.ShowToastwithImage(ScanResultsActivity.this, "暂无此书籍信息");
                }
                break;
            // Starting a scan needs a non-empty token. The scanner's result comes back to
            // onActivityResult under SCANNIN_GREQUEST_CODE.
            case R.id.public_tv_bobo:
                //打开扫描
                if (StringUtil.isEmpty(m_token)) {
                    ToastText.ShowToastwithImage(ScanResultsActivity.this, "请刷新后再扫描！");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, MipcaActivityCapture.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                }
                break;
            case R.id.scan_release:
                //书籍发布
                if (StringUtil.isNotEmpty(m_id)) {
                    Intent intent = new Intent(ScanResultsActivity.this, PublishBooksActivity.class);
                    intent.putExtra("m_id", m_id);
                    intent.putExtra("m_name", m_name);
                    intent.putExtra("n_isbn", n_isbn);
                    intent.putExtra("m_token", m_token);
                    intent.putExtra("m_pic", m_pic);
                    intent.putExtra("m_author", m_author);
                    intent.putExtra("m_price", m_price);
                    intent.putExtra("m_press", m_press);
                    intent.putExtra("m_price_end", m_price_end);
                    intent.putExtra("m_intege", m_intege);
                    intent.putExtra("m_id", m_id);
                    startActivityForResult(intent, PUBLISH_CODE);
                } else {
                    ToastText.ShowToastwithImage(ScanResultsActivity.this, "暂无此书籍信息");
                }
                break;
            case R.id.scan_donate: {
                //书籍捐赠
                Intent intent = new Intent(this, SelectStudyActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.scan_tv_fra4: {
                //首页
                Intent intent = new Intent(ScanResultsActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Same reset as the back row, plus an extra keyed 首页 with the value 书房 for
                // MainActivity.
                intent.putExtra("首页", "书房");
                startActivity(intent);
                finish();
                break;
            }
        }
    }

    //返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                // Only a successful scan starts another ScanResultsActivity for the new code, and
                // this instance stays beneath it.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    m_token = sp.getString("m_token", "");
                    Intent intent = new Intent(ScanResultsActivity.this, ScanResultsActivity.class);
                    intent.putExtra("result", bundle.getString("result"));
                    intent.putExtra("m_tokens", m_token);
                    startActivity(intent);
                }
                break;
            case PUBLISH_CODE:
                // On any return from the publish screen, whatever its result code, this screen
                // reports PUBLISH_CODE as its own result code to its caller and closes.
                if (requestCode == PUBLISH_CODE) {
                    Intent intent = new Intent();
                    setResult(PUBLISH_CODE, intent);
                    finish();
                }
                break;
        }
    }

    //返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down event of a back press is handled here. Auto-repeat events from a
        // held key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            Intent intent = new Intent(ScanResultsActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return true;

        }
        return super.onKeyDown(keyCode, event);

    }
}
