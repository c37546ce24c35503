/*
 * Keeps a history of search terms in the records table of a local SQLite database and shows it in
 * a list backed by a cursor adapter. onCreate wires the clear button, the key and text listeners
 * and the list item clicks, then lists every record with an empty term. A search-button tap checks
 * the trimmed text, stores it as a record when no record has that exact name, refreshes the list,
 * and hands the text to BookClassifyActivity before closing this page. The listener helper classes
 * each receive this activity in their constructor.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.landalix.custom.MyListView;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.common.util.StringUtil;
import com.taldanix.hjsfdemo.lin.db.DatabaseHelper;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

/**
 * 功能:分类搜索页
 */
public class SearchActivity extends PublicDisplayActivity implements
		View.OnClickListener {
	EditText searchInput;
	TextView hintView;
	private MyListView resultList;
	private ImageView clearButton;
	private BaseAdapter resultAdapter;
	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;
	private ImageView searchButton;

	/**
	 * The helper is created once per activity instance with the activity as its context, and every
	 * query and write below goes through it.
	 */
	public SearchActivity() {
		this.dbHelper = new DatabaseHelper(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130968629);
		initViews();
		this.clearButton.setOnClickListener(new ClearButtonListener(this));
		this.searchInput.setOnKeyListener(new SearchKeyListener(this));
		this.searchInput.addTextChangedListener(new SearchTextWatcher(this));
		this.resultList
				.setOnItemClickListener(new RecordItemClickListener(this));
		refreshRecords("");
	}

	/**
	 * Opens a writable database for a single insert and closes it afterwards; the term is bound as
	 * a parameter, so quotes in it need no stripping here.
	 */
	final void saveRecord(String term) {
		this.database = this.dbHelper.getWritableDatabase();
		this.database.execSQL("insert into records(name) values(?)",
				new Object[] { term });
		this.database.close();
	}

	/**
	 * Lists records whose name contains the term, newest id first; an empty term matches every
	 * record, which is how onCreate and the search click use it. Single quotes are removed first
	 * because the term is placed inside a quoted LIKE pattern, e.g. "it's" becomes "its" before
	 * the query runs.
	 */
	final void refreshRecords(String term) {
		term = term.replaceAll("'", "");
		// The previous cursor is taken before the adapter is replaced so it is closed only after
		// the list has switched to the new adapter; on the first call there is no adapter and
		// nothing to close.
		Cursor oldCursor = this.resultAdapter == null ? null
				: ((SimpleCursorAdapter) this.resultAdapter).getCursor();
		Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(
				"select id as _id,name from records where name like '%"
						+ term + "%' order by id desc ", null);
		// The query renames id to _id because CursorAdapter needs an _id column. A new adapter
		// replaces the old one on every call.
		this.resultAdapter = new SimpleCursorAdapter(this, 2130968707,
				cursor, new String[] { "name" },
				new int[] { 2131428176 }, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		this.resultList.setAdapter(this.resultAdapter);
		if (oldCursor != null) {
			oldCursor.close();
		}
		this.resultAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns true when at least one record has exactly this name; the finally block closes the
	 * cursor even if moveToNext throws.
	 */
	final boolean hasRecord(String term) {
		Cursor cursor = this.dbHelper
				.getReadableDatabase()
				.rawQuery("select id as _id,name from records where name =?",
						new String[] { term });
		try {
			return cursor.moveToNext();
		} finally {
			cursor.close();
		}
	}

	/**
	 * Deletes every row from records and closes the database; this method does not refresh the
	 * list, so the shown rows stay until refreshRecords runs.
	 */
	final void clearRecords() {
		this.database = this.dbHelper.getWritableDatabase();
		this.database.execSQL("delete from records");
		this.database.close();
	}

	/**
	 * The id also passed to initFvByIdClick is the one onClick answers by finishing the page.
	 */
	private void initViews() {
		this.searchInput = ((EditText) findViewById(2131427786));
		this.hintView = ((TextView) findViewById(2131427787));
		this.resultList = ((MyListView) findViewById(2131427788));
		this.clearButton = ((ImageView) findViewById(2131427789));
		this.searchButton = (ImageView) findViewById(2131427523);
		searchButton.setOnClickListener(this);
		initFvByIdClick(this, 2131427785);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131427785:
			finish();
			break;
		case 2131427523:
			// The duplicate lookup, the empty check and the saved record use the trimmed text,
			// while the extra sent on uses the text as typed.
			boolean flag = hasRecord(searchInput.getText().toString().trim());
			// When StringUtil.isEmpty reports the trimmed text empty, only a toast is shown and
			// the page stays open.
			if (StringUtil.isEmpty(searchInput.getText().toString().trim())) {
				ToastUtil.show(this, "搜索内容不能为空~");
			} else {
				// A term already present in records is not stored again, so searches through this
				// path keep each trimmed term once.
				if (!flag) {
					if (!("").equals(searchInput.getText().toString())) {
						saveRecord(searchInput.getText().toString().trim());
						refreshRecords("");
					}
				}
				// 搜索后跳转页面
				Intent intent = new Intent(this, BookClassifyActivity.class);
				intent.putExtra("search", "true");
				intent.putExtra("text", searchInput.getText().toString());
				startActivity(intent);
				// Finishing here means going back from the result page does not return to this
				// search page.
				finish();
			}
			break;
		}
	}
}
