/*
 * Shows two tabbed lists, a following list and a fans list, in a swipeable pager whose page is
 * kept in step with a pair of radio buttons. The caller can pass "fans" under the "message" extra
 * to start on the second tab. Checking a radio button moves the pager through onCheckedChanged.
 * Swiping fires onPageSelected, which checks the matching button and swaps the highlight and white
 * text colors. The back image finishes the activity.
 */
package com.taldanix.hjsfdemo.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.taldanix.hjsfdemo.R;

import java.util.ArrayList;
import java.util.List;

public class MyWatchlistActivity extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	private View parentView;
	private ImageView title_bar_left;
	private TextView tv_add;
	private RadioGroup radioGroup;
	private RadioButton rbQiYe, rbReDian;
	private ViewPager vp;
	private int position;
	/**
	 * Page order fixes the tab mapping: index 0 is the following fragment for rbQiYe, and index 1
	 * is the fans fragment for rbReDian.
	 */
	List<Fragment> list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSystemBar();
		setContentView(R.layout.activity_mywatchlist);
		initView();
	}

	private void initView() {
		String fans = getIntent().getStringExtra("message");
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		rbQiYe = (RadioButton) findViewById(R.id.rbQiYe);
		rbReDian = (RadioButton) findViewById(R.id.rbReDian);
		vp = (ViewPager) findViewById(R.id.viewpager_daka);
		tv_add = (TextView) findViewById(R.id.tv_add);
		tv_add.setOnClickListener(this);
		title_bar_left = (ImageView) findViewById(R.id.title_bar_left);
		title_bar_left.setOnClickListener(this);
		list = new ArrayList<Fragment>();
		FocusingFragment focusing = new FocusingFragment();
		FansFragment fansPage = new FansFragment();
		list.add(focusing);
		list.add(fansPage);
		FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), list);
		vp.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// This listener is registered before the initial check below, so checking rbReDian also
		// moves the pager to page 1. The page listener is added afterwards, so the fans branch
		// sets the text colors itself rather than relying on onPageSelected.
		radioGroup.setOnCheckedChangeListener(this);
		if ("fans".equals(fans)) {
			rbReDian.setChecked(true);
			rbReDian.setTextColor(getResources().getColor(
					R.color.main_color_tone));
			rbQiYe.setTextColor(getResources().getColor(R.color.white));
		} else {
			rbQiYe.setChecked(true);
		}
		// 翻页时同步选中的标签
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				MyWatchlistActivity.this.position = position;
				switch (position) {
				case 0:
					rbQiYe.setChecked(true);
					rbQiYe.setTextColor(getResources().getColor(
							R.color.main_color_tone));
					rbReDian.setTextColor(getResources().getColor(
							R.color.white));
					break;
				case 1:
					// Checking the button also fires onCheckedChanged, which asks the pager for
					// the page it is already showing.
					rbReDian.setChecked(true);
					rbReDian.setTextColor(getResources().getColor(
							R.color.main_color_tone));
					rbQiYe.setTextColor(getResources().getColor(R.color.white));
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int cheakedId) {
		// Ids other than the two buttons leave the pager where it is.
		if (cheakedId == rbQiYe.getId()) {
			vp.setCurrentItem(0);
		} else if (cheakedId == rbReDian.getId()) {
			vp.setCurrentItem(1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left:
			MyWatchlistActivity.this.finish();
			break;
		}
	}

	/**
	 * Serves the prebuilt fragments by index, and getCount is the list size, which is two here.
	 */
	class FragmentListAdapter extends FragmentStatePagerAdapter {
		List<Fragment> list;

		public FragmentListAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

	}

	/**
	 * Tinting runs only on API 19 or later; on older versions the status bar keeps its default
	 * color.
	 */
	private void initSystemBar() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.main_color_tone);
		}
	}
}
