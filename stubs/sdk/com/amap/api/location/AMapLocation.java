// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocation).
// Called members only; written from the app's callers.
package com.amap.api.location;

import android.location.Location;

/**
 * 定位结果: 经纬度来自 android.location.Location, extras 中 "desc" 为以空格分段的地址描述
 */
public class AMapLocation extends Location {

	public AMapLocation(String provider) {
		super(provider);
	}
}
