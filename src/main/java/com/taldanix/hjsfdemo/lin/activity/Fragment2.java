/*
 * Builds the category tab. The message and search views send clicks to onClick, and a ListView
 * shows category names from a string-array resource; tapping a name opens BookClassifyActivity for
 * it. The unread count is shown once rootView is set.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taldanix.hjsfdemo.R;

/**
 * 分类：搜索入口和图书分类列表，点分类打开该分类的书籍列表（extra class_data 为分类名），
 * 右上角消息（带未读数）。
 */
public class Fragment2 extends MessageHeaderFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.lin_fragment_category, container, false);
		rootView.findViewById(R.id.category_message).setOnClickListener(this);
		rootView.findViewById(R.id.category_search).setOnClickListener(this);
		// Declared final so the anonymous click listener can read it. List positions map straight
		// onto this array, so position 0 passes the first category name.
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
		// Called after rootView is inflated, because showUnreadCount does nothing while rootView
		// is null.
		showUnreadCount();
		return rootView;
	}

	@Override
	int unreadViewId() {
		return R.id.category_unread;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.category_message:
			openMessages();
			break;
		case R.id.category_search:
			startActivity(new Intent(getActivity(), SearchActivity.class));
			break;
		default:
			break;
		}
	}
}
