/*
 * Opens the home page of a person who exchanged this book. Request code 222 is used so that a
 * follow change reported back can refresh this list.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.taldanix.hjsfdemo.lin.bean.FanBean;

/**
 * 换过此书的人：点书友打开其主页，关注有变化时（结果 222）本页刷新。
 */
public class BookPersonItemClickListener implements AdapterView.OnItemClickListener {

	private final ChangeBookPersonActivity activity;

	public BookPersonItemClickListener(ChangeBookPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Read straight from the activity's bookList by tap position, so that list must stay in
		// step with the adapter.
		FanBean fan = activity.bookList.get(position);
		Intent intent = new Intent(activity, HomePageActivity.class);
		intent.putExtra("m_account", fan.getAccount());
		// 222 is the request code ChangeBookPersonActivity must check when the home page returns.
		activity.startActivityForResult(intent, 222);
	}
}
