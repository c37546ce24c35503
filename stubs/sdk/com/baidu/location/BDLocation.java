/*
 * Stand-in for the Baidu Location SDK's position fix (a device/location service, not rebuilt).
 * new BDLocation() is this device's position, set by the system properties location.lat,
 * location.lng and location.city (defaults: Guangzhou).
 */
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String city;

	public BDLocation() {
		this(Double.parseDouble(System.getProperty("location.lat", "23.1291")),
				Double.parseDouble(System.getProperty("location.lng", "113.2644")),
				System.getProperty("location.city", "广州市"));
	}

	public BDLocation(double latitude, double longitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}
}
