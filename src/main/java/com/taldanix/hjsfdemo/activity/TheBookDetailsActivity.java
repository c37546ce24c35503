/*
 * Shows one book's details, received as a serialized PublicNewEntity under "bookDetail". Two tabs
 * switch an introduction fragment and a publication-information fragment inside one container. The
 * order of calls in onCreate matters: initView reads the entity and finds the views, loadData
 * fills the header, and initFragment creates or reuses both fragments and fills fragmentList. Only
 * after that can onClick's switchFragment index into that list. On API 19 and later the status bar
 * is also tinted.
 */
package com.taldanix.hjsfdemo.activity;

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

public class TheBookDetailsActivity extends MyFragmentActivity implements View.OnClickListener {

    private View the_book_detail_view1,the_book_detail_view2;
    private TextView book_public,book_introduction,tv_name,tv_author,tv_press,tv_price,tv_isbn;
    private BookIntroductionFragment fragment1;
    private PublicationInformationFragment fragment2;
    private FragmentTransaction transaction = null;
    private FragmentManager fragmentManager = null;
    /**
     * Index 0 is the introduction and index 1 is the publication information; switchFragment
     * depends on this order.
     */
    private List<Fragment> fragmentList = new ArrayList<>();// fragment集合
    private PublicNewEntity publicNewEntity;
    private ImageView iv_dataImg;
    private int choose = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_book_details);
        PublicMethod.returnFinishLinear(this);
        addAectionhead(this, "返回", "图书详情", null);

        initView();
        loadData();
        initFragment();
        initSystemBar();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        // The caller must supply this entity: loadData skips a null one, but initFragment reads it
        // whenever it creates new fragments.
        publicNewEntity = (PublicNewEntity) getIntent().getSerializableExtra("bookDetail");

        book_public = (TextView) findViewById(R.id.book_public);
        book_public.setOnClickListener(this);
        book_introduction = (TextView) findViewById(R.id.book_introduction);
        book_introduction.setOnClickListener(this);

        the_book_detail_view1 = findViewById(R.id.the_book_detail_view1);
        the_book_detail_view2 = findViewById(R.id.the_book_detail_view2);
        // Starting with the first underline visible matches initFragment showing the introduction
        // fragment first.
        the_book_detail_view1.setVisibility(View.VISIBLE);
        the_book_detail_view2.setVisibility(View.GONE);
        tv_author = (TextView)initFvById(this, R.id.book_detail_author);
        iv_dataImg = (ImageView)initFvById(this,R.id.book_detail_book_img);
        tv_name = (TextView)initFvById(this,R.id.book_detail_book_name);
        tv_press = (TextView)initFvById(this,R.id.book_detail_book_press);
        tv_price = (TextView)initFvById(this,R.id.book_detail_book_price);
        tv_isbn = (TextView)initFvById(this,R.id.book_detail_book_isbn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.book_introduction:
                switchFragment(0);
                // Tab text colours and underlines are switched together with the fragment, so the
                // highlighted tab always matches the content shown.
                book_public.setTextColor(this.getResources().getColor(R.color.main_black));
                book_introduction.setTextColor(this.getResources().getColor(R.color.main_color_tone));
                the_book_detail_view1.setVisibility(View.VISIBLE);
                the_book_detail_view2.setVisibility(View.GONE);
                break;
            case R.id.book_public:
                switchFragment(1);
                book_introduction.setTextColor(this.getResources().getColor(R.color.main_black));
                book_public.setTextColor(this.getResources().getColor(R.color.main_color_tone));
                the_book_detail_view2.setVisibility(View.VISIBLE);
                the_book_detail_view1.setVisibility(View.GONE);
                break;
        }
    }


    private void initFragment() {
        fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the FragmentManager restores fragments by tag, so this
        // lookup reuses them instead of adding duplicates to the container.
        fragment1 = (BookIntroductionFragment) fragmentManager.findFragmentByTag("bookIntroduction");
        fragment2 = (PublicationInformationFragment) fragmentManager.findFragmentByTag("publicationInformation");
        transaction = fragmentManager.beginTransaction();
        if (fragment1 == null) {
            fragment1 = new BookIntroductionFragment();
            Bundle mBundle = new Bundle();
            // The introduction fragment gets only the getL() string, while the second fragment
            // gets the whole entity.
            mBundle.putString("bookDetail",publicNewEntity.getL());
            fragment1.setArguments(mBundle);
            transaction.add(R.id.fra1_detail_fragment, fragment1, "bookIntroduction");
        }

        if (fragment2 == null) {
            fragment2 = new PublicationInformationFragment();
            Bundle mBundle2 = new Bundle();
            mBundle2.putSerializable("bookDetail",publicNewEntity);
            fragment2.setArguments(mBundle2);
            transaction.add(R.id.fra1_detail_fragment, fragment2, "publicationInformation");
        }
        // The list is filled whether the fragments are new or restored, so indexes 0 and 1 are
        // valid in both cases.
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);

        transaction.show(fragment1).hide(fragment2);
        // commitAllowingStateLoss does not throw if the state was already saved, but the
        // transaction can then be lost on restore.
        transaction.commitAllowingStateLoss();

    }


    /**
     * 切换Fragment
     */
    private void switchFragment(int index) {
        // A committed transaction cannot be reused, so each switch starts a new one.
        transaction = fragmentManager.beginTransaction();
        // 加动画效果
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Only the chosen index is shown and every other is hidden; switchFragment(1) hides the
        // introduction and shows the publication fragment.
        for (int i = 0; i < fragmentList.size(); i++) {
            if (index == i) {
                transaction.show(fragmentList.get(index));
            } else {
                transaction.hide(fragmentList.get(i));
            }
        }
        // Plain commit throws IllegalStateException if it runs after the activity has saved its
        // state.
        transaction.commit();
    }
    private void loadData() {
        if (publicNewEntity != null) {

            // Glide loads the cover asynchronously, tied to this activity's lifecycle, so the text
            // fields below are filled before the image appears.
            Glide.with(this).load(publicNewEntity.getB()).into(iv_dataImg);

            tv_name.setText(publicNewEntity.getA().toString());
            tv_author.setText(publicNewEntity.getD().toString());
            tv_press.setText(publicNewEntity.getE().toString());
            // Price and ISBN are wrapped in fixed labels around the raw values.
            tv_price.setText("价格："+publicNewEntity.getJ().toString()+"元");
            tv_isbn.setText("ISBN:"+publicNewEntity.getF().toString());

        }

    }
    /**
     * 沉浸式状态栏
     */
    private void initSystemBar() {
        // The tint manager is only used on KitKat (API 19) and later, where translucent status
        // bars exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.main_color_tone);
        }
    }
}
