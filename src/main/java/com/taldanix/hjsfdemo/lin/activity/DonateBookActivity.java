/*
 * Turns the books chosen on the previous screen into editable rows and forwards their ISBNs and
 * counts to TransportModeActivity. The Intent carries parallel string lists (names, authors,
 * presses, pictures, ISBNs), where index i in each list describes the same book. initViews zips
 * these lists into BookInfo rows that all start at count 1 and hands them to BookAdapter2. On the
 * deliver click, prepareCounts reads each row's count back from the adapter's data in the same
 * order. The click then passes the counts, ISBNs, a "捐" marker per book and the "捐寄" flag received
 * at creation to the next screen.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.landalix.custom.MyListView;
import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.MyApplication;
import com.taldanix.hjsfdemo.lin.adapter.BookAdapter2;
import com.taldanix.hjsfdemo.lin.bean.BookInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 捐赠界面
 */
public class DonateBookActivity 
		extends
			PublicDisplayActivity
		implements
			View.OnClickListener
{
	//书籍信息
	private BookInfo bookInfo;
	private BookAdapter2 adapter;
	private MyListView listView;
	
	private ArrayList<String>  nameList;
	private ArrayList<String>  picList;
	private ArrayList<String>  authorList;
	private ArrayList<String>  pressList;
	private ArrayList<String>  isbnList;
	private ArrayList<Integer>  countList;
	private ArrayList<String>  sendDonationList;
	private String donateType = "";  //捐赠和售卖的标识
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_donate_books);
		
		Intent intent = getIntent();
		// Read before initViews and forwarded unchanged on the deliver click; it is null when the
		// extra is absent.
		donateType = intent.getStringExtra("捐寄");
		
		initViews();
		MyApplication.getInstance().addActivity(this);
	}

	private void initViews()
	{
		DisplayHelper.init(this);
		//自定义头部	
		addAectionhead(this, "返回", "捐书登记", null);
		
		listView = (MyListView)initFvById(this, R.id.listview_donation);//ListView
		initFvByIdClick(this, R.id.ravtive_deliver_a_show);
		
		//接收被选中的书籍的信息
		Intent intent = getIntent();
		nameList = intent.getStringArrayListExtra("namelist");
		authorList = intent.getStringArrayListExtra("authorlist");
		pressList = intent.getStringArrayListExtra("presslist");
		picList = intent.getStringArrayListExtra("piclist");
		isbnList = intent.getStringArrayListExtra("isbnlist");
		
		adapter = new BookAdapter2(this);
		listView.setAdapter(adapter);
		
		List<BookInfo> lIst = new ArrayList<BookInfo>();
		// nameList sets the bound, so each other list must have at least as many entries, or
		// get(i) throws IndexOutOfBoundsException.
		for (int i = 0; i < nameList.size(); i++) 
		{
			bookInfo = new BookInfo();
			bookInfo.setPic(picList.get(i));
			bookInfo.setName(nameList.get(i));
			bookInfo.setIsbn(isbnList.get(i));
			bookInfo.setAuthor(authorList.get(i));
			bookInfo.setPress(pressList.get(i));
			// Every book starts at one copy; prepareCounts later reads the count back from the
			// adapter's data.
			bookInfo.setCount(1);
			lIst.add(bookInfo);
		}
		adapter.setData(lIst);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
			case R.id.ravtive_deliver_a_show://立即投递
				// Must run before the extras are added, because it builds countList and
				// sendDonationList that the Intent sends.
				prepareCounts();
			
				Intent intent = new Intent(DonateBookActivity.this, TransportModeActivity.class);
				intent.putIntegerArrayListExtra("countlist", countList);
				intent.putStringArrayListExtra("isbnlist", isbnList);
				intent.putStringArrayListExtra("send_donationlist", sendDonationList);;
				intent.putExtra("捐寄", donateType);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 获取每本书的(捐寄)数量
	 */
	private void prepareCounts() {
		// New lists are created on each click, so repeated taps resend the current counts instead
		// of appending to earlier ones.
		countList = new ArrayList<Integer>();
		sendDonationList = new ArrayList<String>();
		for (int i = 0; i < nameList.size(); i++) {
			// Row i here is the book at isbnList index i, because initViews added the rows in list
			// order; the counts stay aligned with the ISBNs sent alongside them.
			int count = ((BookInfo) adapter.getData().get(i)).getCount();
			countList.add(count);
			sendDonationList.add("捐");
		}
	}
	
}
