/*
 * Shows a popup with three linked wheels for province, city and area, filled from the JSON asset
 * province.json. The constructor parses the asset once into three parallel lists indexed by
 * province and then by city. Turning the province wheel swaps the city list and shows the areas of
 * that province's first city. Turning the city wheel swaps the area list. setAddress preselects
 * all three wheels by name, and the confirm button passes the three shown names to the listener;
 * either button dismisses the popup.
 */
package com.taldanix.hjsfdemo.wheelview.popwindow;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.wheelview.OnWheelChangedListener;
import com.taldanix.hjsfdemo.wheelview.WheelView;
import com.taldanix.hjsfdemo.wheelview.adapter.WheelViewAdapter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 省市区选择弹窗: three wheels (province, city, area) filled from assets/province.json
 * ([{"name":省,"city":[{"name":市,"area":[区,…]}]}]); 确定 hands the three names to the listener.
 */
public class ChangeAddressPopwindow extends PopupWindow implements View.OnClickListener {

	public interface OnAddressCListener {
		void onClick(String province, String city, String area);
	}

	private final Activity context;
	private final WheelView wvProvince, wvCity, wvArea;
	/**
	 * Index i of provinces, cities and areas always refers to the same province, because
	 * loadRegions appends to all three together.
	 */
	private final List<String> provinces = new ArrayList<String>();
	private final List<List<String>> cities = new ArrayList<List<String>>();
	private final List<List<List<String>>> areas = new ArrayList<List<List<String>>>();
	/**
	 * The three adapters live as long as the popup; the wheel listeners change their lists in
	 * place rather than building new adapters.
	 */
	private final TextAdapter provinceAdapter, cityAdapter, areaAdapter;
	private OnAddressCListener onAddressCListener;

	public ChangeAddressPopwindow(Activity context) {
		super(context);
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.change_address_pop, null);
		wvProvince = (WheelView) view.findViewById(R.id.wv_address_province);
		wvCity = (WheelView) view.findViewById(R.id.wv_address_city);
		wvArea = (WheelView) view.findViewById(R.id.wv_address_area);
		view.findViewById(R.id.btn_myinfo_sure).setOnClickListener(this);
		view.findViewById(R.id.btn_myinfo_cancel).setOnClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));

		loadRegions();
		provinceAdapter = new TextAdapter(provinces);
		// If the asset is missing or empty, the lists stay empty, so the adapters get an empty
		// list instead of failing on get(0).
		cityAdapter = new TextAdapter(cities.isEmpty() ? new ArrayList<String>() : cities.get(0));
		areaAdapter = new TextAdapter(areas.isEmpty() || areas.get(0).isEmpty() ? new ArrayList<String>() : areas.get(0).get(0));
		wvProvince.setViewAdapter(provinceAdapter);
		wvCity.setViewAdapter(cityAdapter);
		wvArea.setViewAdapter(areaAdapter);
		// This is wired after all three adapters exist, so the listener never sees a null city or
		// area adapter.
		wvProvince.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				showCities(newValue);
			}
		});
		wvCity.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				showAreas(wvProvince.getCurrentItem(), newValue);
			}
		});
	}

	private void loadRegions() {
		try {
			InputStream in = context.getAssets().open("province.json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Each chunk is copied into out and decoded only after the whole stream is read, so a
			// multi-byte UTF-8 character split across two 4096-byte reads still decodes correctly.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			JSONArray ps = new JSONArray(out.toString("UTF-8"));
			for (int i = 0; i < ps.length(); i++) {
				JSONObject p = ps.getJSONObject(i);
				String provinceName = p.getString("name");
				JSONArray cs = p.getJSONArray("city");
				List<String> cityNames = new ArrayList<String>();
				List<List<String>> cityAreas = new ArrayList<List<String>>();
				for (int j = 0; j < cs.length(); j++) {
					JSONObject c = cs.getJSONObject(j);
					cityNames.add(c.getString("name"));
					JSONArray as = c.getJSONArray("area");
					List<String> areaNames = new ArrayList<String>();
					for (int k = 0; k < as.length(); k++) {
						areaNames.add(as.getString(k));
					}
					cityAreas.add(areaNames);
				}
				// The province is appended only after all of its cities and areas have parsed, so
				// a JSON error part way through a province adds none of it and the three lists
				// stay aligned.
				provinces.add(provinceName);
				cities.add(cityNames);
				areas.add(cityAreas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showCities(int province) {
		cityAdapter.setItems(cities.get(province));
		// TextAdapter ignores data-set observers, so setting the adapter again is what makes the
		// wheel redraw with the new list.
		wvCity.setViewAdapter(cityAdapter);
		showAreas(province, 0);
	}

	private void showAreas(int province, int city) {
		List<List<String>> cityAreas = areas.get(province);
		// A city index past the end, for example 0 for a province with no cities, shows an empty
		// area wheel instead of throwing.
		areaAdapter.setItems(city < cityAreas.size() ? cityAreas.get(city) : new ArrayList<String>());
		wvArea.setViewAdapter(areaAdapter);
	}

	/**
	 * 设置默认选中的省市区; names that are not in the list leave the wheel where it is.
	 */
	public void setAddress(String province, String city, String area) {
		int p = provinces.indexOf(province);
		if (p < 0) {
			return;
		}
		// The city wheel must hold this province's list before the city name is looked up, which
		// is why showCities runs before indexOf.
		wvProvince.setCurrentItem(p);
		showCities(p);
		int c = cities.get(p).indexOf(city);
		if (c < 0) {
			return;
		}
		wvCity.setCurrentItem(c);
		showAreas(p, c);
		int a = areas.get(p).get(c).indexOf(area);
		if (a >= 0) {
			wvArea.setCurrentItem(a);
		}
	}

	public void setAddresskListener(OnAddressCListener onAddressCListener) {
		this.onAddressCListener = onAddressCListener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_myinfo_sure && onAddressCListener != null) {
			// itemAt returns "" for an empty wheel, so a province with no cities reports "" for
			// both city and area.
			onAddressCListener.onClick(provinceAdapter.itemAt(wvProvince.getCurrentItem()),
					cityAdapter.itemAt(wvCity.getCurrentItem()), areaAdapter.itemAt(wvArea.getCurrentItem()));
		}
		// Runs for the cancel button as well, so both buttons close the popup.
		dismiss();
	}

	/**
	 * One text row per name.
	 */
	private class TextAdapter implements WheelViewAdapter {
		private List<String> items;

		TextAdapter(List<String> items) {
			this.items = items;
		}

		void setItems(List<String> items) {
			this.items = items;
		}

		/**
		 * Guards the index so that a wheel whose list has just shrunk cannot make the confirm
		 * button throw.
		 */
		String itemAt(int index) {
			return index >= 0 && index < items.size() ? items.get(index) : "";
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			TextView tv = (TextView) getEmptyItem(convertView, parent);
			tv.setText(items.get(index));
			return tv;
		}

		@Override
		public View getEmptyItem(View convertView, ViewGroup parent) {
			// A recycled row is reused only if it is a TextView; its style is reapplied each time.
			TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, 16, 0, 16);
			tv.setTextSize(16);
			return tv;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}
	}
}
