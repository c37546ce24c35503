/*
 * Builds the book list of a send or donation registration from parallel string lists in the
 * starting intent, each book starting with a count of one. On the confirm click it reads each
 * book's count and send/donation value back from the adapter and passes them, with the ISBN list
 * and the 捐寄 flag, to TransportModeActivity.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.landalix.custom.MyListView;
import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.taldanix.hjsfdemo.lin.MyApplication;
import com.taldanix.hjsfdemo.lin.adapter.BookAdapter;
import com.taldanix.hjsfdemo.lin.model.BookInfo;

import java.util.ArrayList;
import java.util.List;

public class SendBookRegisterActivity extends PublicDisplayActivity implements
		View.OnClickListener {

	private MyListView listView;
	private ArrayList<String> nameList;
	private ArrayList<String> authorList;
	private ArrayList<String> pressList;
	private ArrayList<String> picList;
	private ArrayList<String> isbnList;
	private BookAdapter bookAdapter;
	private BookInfo bookItem;
	private ArrayList<Integer> countList;
	/**
	 * Copied from the 捐寄 extra in onCreate and forwarded unchanged to the next page.
	 */
	private String donationFlag = "";
	private ArrayList<String> donationList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130968632);
		donationFlag = getIntent().getStringExtra("捐寄");
		initViews();
		MyApplication.getInstance().addActivity(this);
	}

	private void initViews() {
		DisplayHelper.init(this);
		addAectionhead(this, "返回", "寄书登记", null);
		listView = (MyListView) initFvById(this, 2131427806);
		initFvByIdClick(this, 2131427805);
		Intent intent = getIntent();
		// All five extras must be present, and the other four lists must hold at least as many
		// entries as namelist, since the loop below reads them all by the same index.
		nameList = intent.getStringArrayListExtra("namelist");
		authorList = intent.getStringArrayListExtra("authorlist");
		pressList = intent.getStringArrayListExtra("presslist");
		picList = intent.getStringArrayListExtra("piclist");
		isbnList = intent.getStringArrayListExtra("isbnlist");
		bookAdapter = new BookAdapter(this);
		listView.setAdapter(bookAdapter);
		List<BookInfo> mOrders = new ArrayList<BookInfo>();
		for (int i = 0; i < nameList.size(); i++) {
			bookItem = new BookInfo();
			bookItem.setPic(picList.get(i));
			bookItem.setName(nameList.get(i));
			bookItem.setIsbn(isbnList.get(i));
			bookItem.setAuthor(authorList.get(i));
			bookItem.setPress(pressList.get(i));
			// Every book starts with a count of 1; collectCounts later reads the count back from
			// the adapter rather than from these objects.
			bookItem.setCount(1);
			mOrders.add(bookItem);
		}
		bookAdapter.setData(mOrders);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131427805:
			// Counts are collected right before the intent is built so countList and donationList
			// reflect the adapter's data at the moment of the tap.
			collectCounts();
			Intent intent = new Intent(this, TransportModeActivity.class);
			intent.putIntegerArrayListExtra("countlist", countList);
			intent.putStringArrayListExtra("isbnlist", isbnList);
			intent.putStringArrayListExtra("send_donationlist", donationList);
			intent.putExtra("捐寄", donationFlag);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Rebuilds both lists on each call with one entry per name at the same index, e.g. three names
	 * give three counts and three donation values; the adapter must still hold at least that many
	 * items.
	 */
	private void collectCounts() {
		countList = new ArrayList<Integer>();
		donationList = new ArrayList<String>();
		for (int i = 0; i < nameList.size(); i++) {
			String donation = bookAdapter.getData().get(i)
					.getSendDonation();
			int count = bookAdapter.getData().get(i).getCount();
			countList.add(count);
			donationList.add(donation);
		}
	}
}
