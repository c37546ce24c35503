/*
 * Search-entry screen that keeps a local history of past queries in the records table and lists
 * the matching entries as the user types. Each text change runs loadRecords with the current text,
 * which puts a fresh SimpleCursorAdapter into the list. Submitting a non-blank query through
 * iv_leftBack stores it if no identical row exists. It then opens FriendSearchResultActivity with
 * the text under the "text" extra and closes this screen. dbHelper is built in the constructor and
 * used by every query, while writes open and close their own handle in db.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.landalix.custom.MyListView;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.common.util.StringUtil;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.db.DatabaseHelper;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

public class FriendSearchActivity extends PublicDisplayActivity implements
		OnClickListener {

	private DatabaseHelper dbHelper;
	/**
	 * Holds only the writable handle taken by insertRecord or clearRecords, which close it before
	 * returning; reads call getReadableDatabase directly instead.
	 */
	private SQLiteDatabase db;
	/**
	 * Replaced on every loadRecords call, after the previous adapter's cursor has been released.
	 */
	private BaseAdapter mAdapter;

	EditText searchInput;
	TextView tipText;
	private ImageView searchButton;
	private MyListView resultList;
	private ImageView backButton;

	public FriendSearchActivity() {
		dbHelper = new DatabaseHelper(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchfriend);

		initViews();

		// An empty box (checked trimmed) only shows a toast. Otherwise this reloads the full
		// history and hands off to the results screen. Unlike the iv_leftBack handler, this path
		// never adds the query to history.
		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hasRecord(searchInput.getText().toString().trim());
				if (StringUtil.isEmpty(searchInput.getText().toString().trim())) {
					ToastUtil.show(getApplicationContext(), "搜索内容不能为空~");
					return;
				} else {
					loadRecords("");
				}
				Intent i = new Intent(getApplicationContext(),
						FriendSearchResultActivity.class);
				// The extra carries the untrimmed text, so leading or trailing spaces still reach
				// the results screen even though the checks above trim them.
				i.putExtra("text", searchInput.getText().toString());
				startActivity(i);
				finish();
			}
		});

		// Returning false leaves every key event to the EditText's own handling.
		searchInput.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return false;
			}
		});

		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filters history on every keystroke: typing "ab" lists each stored record that
				// contains "ab", newest first.
				loadRecords(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		resultList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		// With an empty query the pattern becomes '%%', which matches every row, so the full
		// history shows when the screen opens.
		loadRecords("");
	}

	// 插入一条记录
	final void insertRecord(String record) {
		// Each insert opens and closes its own writable handle. The value is bound as a parameter,
		// so a quote in it is stored as typed. This method does not check for duplicates; callers
		// run hasRecord first.
		db = dbHelper.getWritableDatabase();
		db.execSQL("insert into records(name) values(?)",
				new Object[] { record });
		db.close();
	}

	// 匹配最新的记录
	final void loadRecords(String query) {

		query = query.replaceAll("'", ""); // 去掉单引号,防止sql注入
		// Newest first by id. The id is aliased to _id because CursorAdapter needs a column of
		// that name.
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"select id as _id,name from records" + " where name like '%"
						+ query + "%' order by id desc ", null);

		// changeCursor(null) closes the old cursor, so a reload does not leave the previous
		// query's cursor open.
		if (mAdapter instanceof CursorAdapter) {
			((CursorAdapter) mAdapter).changeCursor(null);
		}
		// Binds the name column of each row to history_record in item_searchfriend.
		mAdapter = new SimpleCursorAdapter(this, R.layout.item_searchfriend,
				cursor, new String[] { "name" },
				new int[] { R.id.history_record },
				CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

		resultList.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	// 是否存在相同数据
	final boolean hasRecord(String record) {
		// Exact equality, not LIKE. The result is true when at least one row exists, and the
		// finally block closes the cursor after the return value is taken.
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"select id as _id,name from records" + " where name =?",
				new String[] { record });
		try {
			return cursor.moveToNext();
		} finally {
			cursor.close();
		}
	}

	// 清除全部搜索数据
	final void clearRecords() {
		// Deletes every history row, not only those that match the current input.
		db = dbHelper.getWritableDatabase();
		db.execSQL("delete from records");
		db.close();
	}

	/**
	 * Must run before onCreate attaches its listeners, since those use the fields set here.
	 */
	private void initViews() {
		searchInput = (EditText) findViewById(R.id.et_search);
		tipText = (TextView) findViewById(R.id.tv_center);
		resultList = (MyListView) findViewById(R.id.lv_searchResult);
		searchButton = (ImageView) findViewById(R.id.iv_mapmarker);

		backButton = (ImageView) findViewById(R.id.iv_leftBack);
		backButton.setOnClickListener(this);
		this.initFvByIdClick(FriendSearchActivity.this, R.id.ll_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.iv_leftBack:

			// Both this lookup and the emptiness check use the trimmed text, so "abc " matches an
			// existing "abc" and is not stored a second time.
			boolean r = hasRecord(searchInput.getText().toString().trim());
			if (StringUtil.isEmpty(searchInput.getText().toString().trim())) {
				ToastUtil.show(this, "搜索内容不能为空~");
			} else {
				if (!r && !"".equals(searchInput.getText().toString())) {
					// Only the trimmed form is stored, so history holds no entries that differ
					// only by surrounding spaces.
					insertRecord(searchInput.getText().toString().trim());
					loadRecords("");
				}
				Intent i = new Intent(this, FriendSearchResultActivity.class);
				i.putExtra("text", searchInput.getText().toString());
				startActivity(i);
				finish();
			}
			break;
		}
	}

}
