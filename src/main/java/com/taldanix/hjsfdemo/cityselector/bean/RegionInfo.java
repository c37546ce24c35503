package com.taldanix.hjsfdemo.cityselector.bean;

/**
 * 地区: one province, city or district, by its region code and name.
 */
public class RegionInfo {

	private final int id;
	private final String name;

	public RegionInfo(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
