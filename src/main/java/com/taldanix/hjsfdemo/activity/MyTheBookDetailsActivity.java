/*
 * Shows one book's details from a serialized PublicNewEntity passed as "bookDetail", with two tabs
 * backed by fragments and a button that opens PublishBooksActivity pre-filled from the same
 * entity. The order in onCreate matters: initView reads the intent extras and finds the views,
 * loadData fills the views, and initFragment hands the entity to both fragments and shows the
 * first. Switching tabs shows one fragment and hides the other. When the publish screen returns,
 * this activity finishes whatever the result.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landalix.display.PublicMethod;
import com.landalix.display.PublicNewEntity;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.taldanix.hjsfdemo.R;

import java.util.ArrayList;
import java.util.List;

public class MyTheBookDetailsActivity extends MyFragmentActivity implements View.OnClickListener {
	/**
	 * Request code for the publish screen, checked in onActivityResult.
	 */
	private static final int PUBLISH_CODE = 5;
	private TextView book_public,book_introduction;// 发布信息，图书介绍
	private View the_book_detail_view1,the_book_detail_view2;
	//fragment 管理
	private FragmentTransaction transaction = null;
	private FragmentManager fragmentManager = null;
	/**
	 * The list position is the tab index used by switchFragment: 0 for the introduction and 1 for
	 * the publish information.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();// 存放fragment
	private BookIntroductionFragment fragment1;// 图书介绍
	private PublicationInformationFragment fragment2;// 发布信息
	private int choose = 0;
	private PublicNewEntity publicNewEntity;
	private ImageView iv_dataImg;
	private TextView tv_name, tv_author, tv_press, tv_price, tv_isbn, tv_publish;
	/**
	 * Read from the intent and forwarded unchanged to PublishBooksActivity.
	 */
	private String m_price_end,m_intege,m_id ;// 最终的人民币，积分，图书id
	private String m_token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_the_book_details);
		PublicMethod.returnFinishLinear(this);
		addAectionhead(this, "返回", "图书详情", null);
		initView();
		loadData();
		initFragment();
		initSystemBar();
	}

	private void initView() {
		sp = getSharedPreferences("UserProfile", MODE_PRIVATE);
		// Empty string when no token is stored.
		m_token = sp.getString("m_token", "");
		// initFvByIdClick casts this activity to View.OnClickListener, which works because the
		// class implements it.
		tv_publish = initFvByIdClick(this, R.id.tv_publish_book);
		// May be null when the extra is missing; loadData and initFragment check for that, but the
		// publish click reads it directly.
		publicNewEntity = (PublicNewEntity) getIntent().getSerializableExtra("bookDetail");
		m_id = getIntent().getStringExtra("m_id");
		m_price_end = getIntent().getStringExtra("m_price_end");
		m_intege = getIntent().getStringExtra("m_intege");
		the_book_detail_view1 = findViewById(R.id.the_book_detail_view1);
		the_book_detail_view2 = findViewById(R.id.the_book_detail_view2);
		// The introduction tab starts selected, matching the fragment that initFragment shows
		// first.
		the_book_detail_view1.setVisibility(View.VISIBLE);
		the_book_detail_view2.setVisibility(View.GONE);
		book_public = (TextView) findViewById(R.id.book_public);
		book_public.setOnClickListener(this);
		book_introduction = (TextView) findViewById(R.id.book_introduction);
		book_introduction.setOnClickListener(this);
		tv_author = initFvById(this, R.id.book_detail_author);
		iv_dataImg = initFvById(this, R.id.book_detail_book_img);
		tv_name = initFvById(this, R.id.book_detail_book_name);
		tv_press = initFvById(this, R.id.book_detail_book_press);
		tv_price = initFvById(this, R.id.book_detail_book_price);
		tv_isbn = initFvById(this, R.id.book_detail_book_isbn);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		//图书介绍
		case R.id.book_introduction:
			// Index 0 shows fragment1; the colors and underline views then mark the introduction
			// tab as active.
			switchFragment(0);
			book_public.setTextColor(getResources().getColor(R.color.main_black));
			book_introduction.setTextColor(getResources().getColor(R.color.main_color_tone));
			the_book_detail_view1.setVisibility(View.VISIBLE);
			the_book_detail_view2.setVisibility(View.GONE);
			break;
			// 发布信息
		case R.id.book_public:
			// Index 1 shows fragment2, with the highlight moved to the publish tab.
			switchFragment(1);
			book_introduction.setTextColor(getResources().getColor(R.color.main_black));
			book_public.setTextColor(getResources().getColor(R.color.main_color_tone));
			the_book_detail_view2.setVisibility(View.VISIBLE);
			the_book_detail_view1.setVisibility(View.GONE);
			break;
		case R.id.tv_publish_book:
			
			Intent intent = new Intent(MyTheBookDetailsActivity.this, PublishBooksActivity.class);
			// Each value read from the entity goes through toString, so a null value throws
			// NullPointerException here.
			intent.putExtra("m_name", publicNewEntity.getA().toString());
			intent.putExtra("n_isbn", publicNewEntity.getF().toString());
			intent.putExtra("m_token", m_token);
			intent.putExtra("m_pic", publicNewEntity.getB().toString());
			intent.putExtra("m_author", publicNewEntity.getD().toString());
			intent.putExtra("m_price", publicNewEntity.getJ().toString());
			intent.putExtra("m_press", publicNewEntity.getE().toString());
			intent.putExtra("m_price_end", m_price_end);
			intent.putExtra("m_intege", m_intege);
			intent.putExtra("m_id", m_id);
			// Started for a result so that onActivityResult can close this screen when publishing
			// ends.
			startActivityForResult(intent, PUBLISH_CODE);
			break;
		default:
			break;
		}

	}

	/** 初始化 fragment **/
	private void initFragment() {
		 fragment1 = new BookIntroductionFragment();
		 Bundle mBundle = new Bundle();
		 //向fragment传值
		 if (publicNewEntity != null) {
			 mBundle.putString("bookDetail", publicNewEntity.getL());
			 fragment1.setArguments(mBundle);
		 }
		// 初始化第2个
		 fragment2 = new PublicationInformationFragment();
		 Bundle mBundle2 = new Bundle();
		 // The bundle is always built, but it is attached to fragment2 only when the entity
		 // exists.
		 mBundle2.putSerializable("bookDetail", publicNewEntity);
		 if (publicNewEntity != null) {
			 fragment2.setArguments(mBundle2);
		 }
		// 把fragment添加到list集合里面
		fragmentList.add(fragment1);
		fragmentList.add(fragment2);
		fragmentManager = getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();
		// replace, not add: fragments restored after a recreation are taken out of the container.
		// Both fragments are added to the same container, and the second starts hidden. Switching
		// tabs only changes which one is shown, so neither fragment is recreated.
		transaction.replace(R.id.fra1_detail_fragment, fragment1);
		transaction.add(R.id.fra1_detail_fragment, fragment2);
		transaction.show(fragment1).hide(fragment2);
		// commitAllowingStateLoss does not throw if the activity state has already been saved; the
		// transaction may be lost on recreation instead.
		transaction.commitAllowingStateLoss();

	}

	/** 点击fragment选项卡切换 **/
	private void switchFragment(int index) {
		transaction = fragmentManager.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);// 切换动画
		// Shows the chosen index and hides every other entry; for example, index 1 shows fragment2
		// and hides fragment1.
		for (int i = 0; i < fragmentList.size(); i++) {
			if (index == i) {
				transaction.show(fragmentList.get(index));
			} else {
				transaction.hide(fragmentList.get(i));
			}
		}
		// A plain commit throws IllegalStateException if it runs after the state has been saved.
		transaction.commit();
	}

	private void loadData() {
		if (publicNewEntity != null) {
			// Glide loads the cover image into iv_dataImg asynchronously.
			Glide.with(this).load(publicNewEntity.getB()).into(iv_dataImg);
			tv_name.setText(publicNewEntity.getA().toString());
			tv_author.setText(publicNewEntity.getD().toString());
			tv_press.setText(publicNewEntity.getE().toString());
			// The price is wrapped with a label and a unit; for example, a value of 25 displays as
			// "价格：25元".
			tv_price.setText("价格：" + publicNewEntity.getJ().toString()
					+ "元");
			tv_isbn.setText("ISBN:" + publicNewEntity.getF().toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Any return from the publish screen closes this one, including a cancel from the back
		// button.
		case PUBLISH_CODE:
			if (requestCode == PUBLISH_CODE) {
				finish();
			}
			break;

		default:
			break;
		}
	}

	// 修改手机状态栏颜色
	private void initSystemBar() {
		// The status bar is tinted only on KitKat and later; older versions keep the default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 创建状态栏的管理实例
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			// 激活状态栏设置
			tintManager.setStatusBarTintEnabled(true);
			// 设置一个颜色给系统栏
			tintManager.setStatusBarTintResource(R.color.main_color_tone);
		}

	}

}
