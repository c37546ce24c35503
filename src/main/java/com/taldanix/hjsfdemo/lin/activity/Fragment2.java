package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constant.PrefKeys;
import com.taldanix.hjsfdemo.lin.publicclass.PublicFragment;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

/**
 * 分类：搜索入口和图书分类列表，点分类打开该分类的书籍列表（extra class_data 为分类名），
 * 右上角消息（带未读数）。
 */
public class Fragment2 extends PublicFragment implements View.OnClickListener {

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.lin_fragment_category, container, false);
		rootView.findViewById(R.id.category_message).setOnClickListener(this);
		rootView.findViewById(R.id.category_search).setOnClickListener(this);
		final String[] classes = getResources().getStringArray(R.array.lin_book_classes);
		ListView list = (ListView) rootView.findViewById(R.id.category_list);
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, classes));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), BookClassifyActivity.class);
				intent.putExtra("class_data", classes[position]);
				startActivity(intent);
			}
		});
		showUnreadCount();
		return rootView;
	}

	/**
	 * 显示未读消息数
	 */
	public void showUnreadCount() {
		if (rootView == null || sp == null) {
			return;
		}
		TextView unread = (TextView) rootView.findViewById(R.id.category_unread);
		int count = sp.getInt(PrefKeys.MESSAGE_COUNT, 0);
		unread.setText(count + "");
		unread.setVisibility(count != 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.category_message:
			if ("yes".equals(sp.getString("exit", "yes"))) {
				ToastUtil.show(getActivity(), "书友尚未登录,请先登录~");
				startActivity(new Intent(getActivity(), RegisterActivity.class));
			} else {
				startActivity(new Intent(getActivity(), MessageActivity.class));
			}
			break;
		case R.id.category_search:
			startActivity(new Intent(getActivity(), SearchActivity.class));
			break;
		default:
			break;
		}
	}
}
