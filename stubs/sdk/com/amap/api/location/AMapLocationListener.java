// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationListener).
// Called members only; written from the app's callers.
package com.amap.api.location;

import android.location.LocationListener;

/**
 * 定位回调: 在 android.location.LocationListener 之外多一个带 AMapLocation 的回调
 */
public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
