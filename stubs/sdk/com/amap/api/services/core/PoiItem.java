// Stand-in for the AMap search SDK (com.amap.api.services.core.PoiItem).
// Called members only; written from the app's callers (Locationadapter, LocationActivity,
// MapLocationActivity).
package com.amap.api.services.core;

/**
 * 一个地点: 名称、城市、区县、地址补充说明和经纬度
 */
public class PoiItem {

	private final String title;
	private final String cityName;
	private final String adName;
	private final String snippet;
	private final double latitude;
	private final double longitude;

	/**
	 * This constructor and getLatitude/getLongitude are not in AMap's PoiItem, which takes and
	 * returns the position as a LatLonPoint.
	 */
	public PoiItem(String title, String cityName, String adName, String snippet, double latitude,
			double longitude) {
		this.title = title;
		this.cityName = cityName;
		this.adName = adName;
		this.snippet = snippet;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getTitle() {
		return title;
	}

	public String getCityName() {
		return cityName;
	}

	public String getAdName() {
		return adName;
	}

	public String getSnippet() {
		return snippet;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
