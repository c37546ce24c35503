/*
 * Two-level picker over the bundled region table. It starts on the level-1 regions and reloads the
 * same ListView with the children of a tapped province. The shown list and the showingCities flag
 * are replaced together in show. The click handler and the back handler both branch on that flag,
 * to decide whether a tap returns a result and whether back drills up or leaves.
 */
package com.taldanix.hjsfdemo.cityselector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.activity.Fragment1;
import com.taldanix.hjsfdemo.cityselector.bean.RegionInfo;
import com.taldanix.hjsfdemo.cityselector.db.RegionDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择: lists the provinces; tapping one lists its cities, and tapping a city closes the
 * screen with result code Fragment1.MARK and the city's name in extra "cityName". Back from the
 * city list shows the provinces again.
 */
public class CitySelecterActivity extends PublicDisplayActivity {

	private ListView listView;
	private List<RegionInfo> shown;
	private boolean showingCities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_selecter);
		PublicMethod.returnFinishLinear(this);
		addAectionhead(this, "返回", "选择城市", null);
		listView = initFvById(this, R.id.city_selecter_lv_data);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes shown, which holds the regions in the same order as the
				// names given to the adapter.
				RegionInfo region = shown.get(position);
				if (showingCities) {
					Intent intent = new Intent();
					intent.putExtra("cityName", region.getName());
					// The result carries only the city's name, not its region id.
					setResult(Fragment1.MARK, intent);
					finish();
				} else {
					show(RegionDAO.getProvencesOrCityOnParent(region.getId()), true);
				}
			}
		});
		show(RegionDAO.getProvencesOrCity(1), false);
	}

	private void show(List<RegionInfo> regions, boolean cities) {
		shown = regions;
		showingCities = cities;
		List<String> names = new ArrayList<String>();
		for (RegionInfo region : regions) {
			names.add(region.getName());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onBackPressed() {
		if (showingCities) {
			// Back from the city list reloads the provinces instead of closing. Back from the
			// provinces leaves without calling setResult.
			show(RegionDAO.getProvencesOrCity(1), false);
		} else {
			super.onBackPressed();
		}
	}
}
