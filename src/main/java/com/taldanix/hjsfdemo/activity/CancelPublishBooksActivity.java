/*
 * Shows the details of a book the user published, built from intent extras (images, prices,
 * points, address, four counts, rating and description) and a fixed grid of evaluation tags. Two
 * requests share the launchRequest/updateSuccessjson callback and are told apart by stored task
 * ids. networking() withdraws the publication by m_id, and networking1() fetches the book record
 * by book_id. A book-record response is parsed into a PublicNewEntity and passed to
 * TheBookDetailsActivity as a serializable extra. The withdraw button launches its request and
 * then immediately returns result code 3 to the caller and finishes.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landalix.custom.MyGridView;
import com.landalix.display.PublicMethod;
import com.landalix.display.PublicNewEntity;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.PublishBookEvaluationAdapter;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 取消发布
 */
public class CancelPublishBooksActivity extends PublishedActivity implements View.OnClickListener {
	/**
	 * Extra key under which the parsed PublicNewEntity is put for TheBookDetailsActivity.
	 */
	public static final String Book_KEY = "bookDetail";
	private ImageView pub_iv_img,pub_iv_img1,pub_iv_img2;
	private MyGridView publish_gv_book_evaluation;
	private TextView tv_book_name, tv_book_author, tv_book_press, tv_book_isbn, tv_book_price, publish_book_price, publish_book_integral;
	private TextView ev_description, tv_publish_address, tv_publish_num1, tv_publish_num2, tv_publish_num3, tv_publish_num4;
	private ImageView iv_publish_book_img;
	private Button publish_bt_fb2;
	private RatingBar ratingBar;
	private ImageView the_book_detail;
	private RelativeLayout publish_current_location;
	/**
	 * Eight fixed tag strings, fed to the evaluation grid's adapter in initView; nothing in this
	 * class changes them.
	 */
	private List<String> bookevaluation = new ArrayList<String>(
			Arrays.asList("作者亲笔签名", "新书", "几乎没翻过", "强烈推荐", "百看不厌", "经典名著", "精彩", "爱不释手"));
	private PublicNewEntity publicNewEntity;
	private String m_id, isbn, name, pic, author, price, press, price_end, intege, address, publishimg,publishimg1,publishimg2, perfect;
	private String code, message, m_token, new_num, book_id;
	/**
	 * Task ids of the withdraw and book-detail requests. Both start empty and are set by
	 * networking() and networking1() respectively.
	 */
	private String taskids = "", taskid1 = "";
	private static final int GREQUEST = 3;
	private String describe;
	private String[] arr;
	private String num1,num2,num3,num4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancel_publish_books);
		PublicMethod.returnFinishLinear(this);
		addAectionhead(this, "返回", "发布详情", null);
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		Intent intent = getIntent();
		m_id = intent.getStringExtra("m_id");
		isbn = intent.getStringExtra("isbn");
		name = intent.getStringExtra("name");
		pic = intent.getStringExtra("pic");
		author = intent.getStringExtra("author");
		price = intent.getStringExtra("price");
		press = intent.getStringExtra("press");
		price_end = intent.getStringExtra("price_end");
		intege = intent.getStringExtra("intege");
		address = intent.getStringExtra("address");
		publishimg = intent.getStringExtra("publishimg");
		publishimg1 = intent.getStringExtra("m_publishImg1");
		publishimg2 = intent.getStringExtra("m_publishImg2");
		perfect = intent.getStringExtra("perfect");
		describe = intent.getStringExtra("describe");
		new_num = intent.getStringExtra("new_num");
		book_id=intent.getStringExtra("book_id");
		// new_num must hold at least four comma-separated parts; for example "3,0,12,5" gives
		// num1..num4 = 3, 0, 12, 5. Fewer parts throw ArrayIndexOutOfBoundsException, and a
		// missing extra throws NullPointerException. The loop reads the same fixed indexes on
		// every pass, so its result equals a single pass.
		arr=	new_num.split(",");
		for (int i = 0; i < arr.length; i++) {
			num1=arr[0];
			num2=arr[1];
			num3=arr[2];
			num4=arr[3];
		}
		// sp is the inherited preferences field; the token is read once here and reused by
		// networking().
		sp = getSharedPreferences("UserProfile", MODE_PRIVATE);
		m_token = sp.getString("m_token", "");
		iv_publish_book_img = (ImageView) findViewById(R.id.book_publish_book_img);
		Glide.with(this).load(pic).into(iv_publish_book_img);
		pub_iv_img=(ImageView) findViewById(R.id.public_iv_img);
		if (StringUtil.isNotEmpty(publishimg)) {
			Glide.with(this).load(publishimg).into(pub_iv_img);
		}
		
		pub_iv_img1=(ImageView) findViewById(R.id.public_iv_img1);
		if (StringUtil.isNotEmpty(publishimg1)) {
			Glide.with(this).load(publishimg1).into(pub_iv_img1);
			
		}
		// pub_iv_img1 is reassigned to the third image view, so after this line the field refers
		// to public_iv_img2, not public_iv_img1.
		pub_iv_img1=(ImageView) findViewById(R.id.public_iv_img2);
		if (StringUtil.isNotEmpty(publishimg2)) {
			Glide.with(this).load(publishimg2).into(pub_iv_img1);
		}
		tv_book_name = (TextView) findViewById(R.id.book_publish_book_name);
		tv_book_name.setText(name);
		tv_book_author = (TextView) findViewById(R.id.book_publish_author);
		tv_book_author.setText(author);
		tv_book_press = (TextView) findViewById(R.id.book_publish_book_press);
		tv_book_press.setText(press);
		tv_book_isbn = (TextView) findViewById(R.id.book_publish_book_isbn);
		tv_book_isbn.setText("ISBN:" + isbn);
		tv_book_price = (TextView) findViewById(R.id.book_publish_book_price);
		tv_book_price.setText("参考价：" + price + "元");
		publish_book_price = (TextView) findViewById(R.id.publish_book_price);
		publish_book_price.setText(price_end + "元");
		publish_book_integral = (TextView) findViewById(R.id.publish_book_integral);
		// Strips any 分 from the points value before adding the 积分 suffix, so "20分" and "20" both
		// display as "20积分". A missing intege extra throws NullPointerException here.
		publish_book_integral.setText(intege.replace("分", "") + "积分");
		publish_bt_fb2 = (Button) findViewById(R.id.publish_bt_fb2);
		publish_bt_fb2.setOnClickListener(this);
		the_book_detail = (ImageView) findViewById(R.id.iv_publich_book_detail);
		the_book_detail.setOnClickListener(this);
		publish_current_location = (RelativeLayout) findViewById(R.id.publish_current_location);
		publish_current_location.setOnClickListener(this);
		tv_publish_address = (TextView) findViewById(R.id.book_publish_address);
		tv_publish_address.setText(address);
		
		tv_publish_num1 = (TextView) findViewById(R.id.tv_num1);
		tv_publish_num1.setText(""+num1);
		tv_publish_num2 = (TextView) findViewById(R.id.tv_num2);
		tv_publish_num2.setText(""+num2);
		tv_publish_num3 = (TextView) findViewById(R.id.tv_num3);
		tv_publish_num3.setText(""+num3);
		tv_publish_num4 = (TextView) findViewById(R.id.tv_num4);
		tv_publish_num4.setText(""+num4);
		
		ratingBar = (RatingBar) initFvById(this, R.id.book2_rb_num);
		// perfect must be an integer string: "4" gives four stars, while "4.5" or a missing extra
		// makes parseInt throw NumberFormatException.
		ratingBar.setRating(Integer.parseInt(perfect));
		ev_description = (TextView) initFvById(this, R.id.book_publish_describe);
		ev_description.setText(describe);
		// 书籍评价
		this.publish_gv_book_evaluation = (MyGridView) findViewById(R.id.publish_gv_book_evaluation);
		PublishBookEvaluationAdapter bookevaluationAdapter = new PublishBookEvaluationAdapter(this);
		bookevaluationAdapter.addWithClear(bookevaluation);
		publish_gv_book_evaluation.setAdapter(bookevaluationAdapter);
	}

	/**
	 * 将本人发布的图书撤下的联网请求
	 */
	private void networking() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", m_token));
		pList.add(new BasicNameValuePair("m_id", m_id));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.DELETEPUBLICPATH);
		taskids = launchRequest(request, this);

	}

	/**
	 *  查看详情的网络请求
	 */
	private void networking1() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_id",book_id));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.BOOKXQPATH);
		taskid1 = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("---取消发布--", json);
		if (taskids.equals(taskid)) {
			// 成功信息
			code = PublicJudgeEntity.jxJson6(json, this);
			message = PublicJudgeEntity.jxJson7(json, this);
			if ("1".equals(code)) {
				showToast(message);
			}else {
				showToast(message);
			}
		}
		if (taskid1.equals(taskid)) {
			// The inherited fields A through L are set to the JSON key names of the book record
			// just before jxjsonEntity parses the "obj" section into the entity.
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

			publicNewEntity = jxjsonEntity(publicNewEntity, json, "obj");
			Intent mIntent = new Intent(this, TheBookDetailsActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable(Book_KEY, publicNewEntity);
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_publich_book_detail:
			networking1();
			break;
		case R.id.publish_bt_fb2:
			// The withdraw request is launched before finish(). The caller receives result code 3
			// with extra back="back" without waiting for the response that updateSuccessjson
			// handles.
			networking();
			// 发起取消发布请求后关闭页面
			Intent intent = new Intent();
			intent.putExtra("back", "back");
			setResult(GREQUEST, intent);
			finish();
			break;
		default:
			break;
		}
	}

}
