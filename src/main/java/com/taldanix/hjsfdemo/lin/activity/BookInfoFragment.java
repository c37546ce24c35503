/*
 * Shows a book's brief: onCreateView inflates the layout, reads the JSON string passed as the
 * "json" argument, and sets the text from m_brief in the first element of that JSON's "data"
 * array.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.publicclass.PublicFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookInfoFragment extends PublicFragment implements View.OnClickListener {

	private TextView briefView;

	private String jsonData = "";

	private View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.book_detail_fragment_part1, container, false);

		Bundle bundle = getArguments();
		if (bundle != null) {
			jsonData = bundle.getString("json");
		}

		// Called after rootView is inflated, because showBrief looks up its text view there.
		showBrief();

		return rootView;
	}

	private void showBrief(){
		briefView = (TextView) rootView.findViewById(R.id.book_detail_brief1);
		// Any failure, such as a missing argument, empty JSON or an empty data array, is caught,
		// and the text view keeps its layout content.
		try {
			JSONObject itData = new JSONObject(jsonData);
			JSONArray dataArray = itData.getJSONArray("data");
			JSONObject obj = dataArray.getJSONObject(0);
			briefView.setText(obj.getString("m_brief"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		// Every id reaches the default branch, so clicks sent here have no effect.
		switch (v.getId()) {
			default:
				break;
		}
	}
}
