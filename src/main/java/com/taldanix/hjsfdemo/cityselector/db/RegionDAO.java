package com.taldanix.hjsfdemo.cityselector.db;

import com.taldanix.hjsfdemo.cityselector.bean.RegionInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 地区数据: provinces (level 1), cities (level 2) and districts (level 3) from the bundled table
 * region.txt beside this class, one "level,id,parent,name" line each. Province and city names
 * have no suffix ("广东", "广州"). The table is read once, on first use.
 */
public class RegionDAO {

	private static List<int[]> keys;
	private static List<RegionInfo> regions;

	/**
	 * All regions of one level, in table order.
	 */
	public static List<RegionInfo> getProvencesOrCity(int level) {
		load();
		List<RegionInfo> list = new ArrayList<RegionInfo>();
		for (int i = 0; i < regions.size(); i++) {
			if (keys.get(i)[0] == level) {
				list.add(regions.get(i));
			}
		}
		return list;
	}

	/**
	 * The regions directly under the region with this id: a province's cities or a city's
	 * districts.
	 */
	public static List<RegionInfo> getProvencesOrCityOnParent(int id) {
		load();
		List<RegionInfo> list = new ArrayList<RegionInfo>();
		for (int i = 0; i < regions.size(); i++) {
			if (keys.get(i)[1] == id) {
				list.add(regions.get(i));
			}
		}
		return list;
	}

	private static synchronized void load() {
		if (regions != null) {
			return;
		}
		List<int[]> k = new ArrayList<int[]>();
		List<RegionInfo> r = new ArrayList<RegionInfo>();
		InputStream in = RegionDAO.class.getResourceAsStream("region.txt");
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split(",", 4);
				k.add(new int[]{Integer.parseInt(f[0]), Integer.parseInt(f[2])});
				r.add(new RegionInfo(Integer.parseInt(f[1]), f[3]));
			}
			reader.close();
		} catch (IOException e) {
			throw new IllegalStateException("region.txt can't be read", e);
		}
		keys = k;
		regions = r;
	}
}
