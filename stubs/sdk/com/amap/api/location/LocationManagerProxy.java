// Stand-in for the AMap location SDK (com.amap.api.location.LocationManagerProxy).
// Called members only; written from the app's callers.
//
// The fix comes from System properties of this machine:
//   amap.lat      latitude   (default 30.2741, a city centre)
//   amap.lng      longitude  (default 120.1551)
//   amap.address  address description, parts separated by single spaces
//                 (default "浙江省 杭州市 西湖区 武林广场")
// After requestLocationUpdates one fix is posted to the listener on the main looper;
// removeUpdates / destory before it is delivered cancel it.
package com.amap.api.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

	private static final double DEFAULT_LAT = 30.2741;
	private static final double DEFAULT_LNG = 120.1551;
	private static final String DEFAULT_ADDRESS = "浙江省 杭州市 西湖区 武林广场";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Runnable> pending = new HashMap<AMapLocationListener, Runnable>();

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	/**
	 * @param provider 定位类型 ("lbs")
	 * @param minTime 最短更新间隔, 本替身只投递一次
	 * @param minDistance 最短距离间隔
	 * @param listener 回调, 在主线程上收到 onLocationChanged(AMapLocation)
	 */
	public void requestLocationUpdates(final String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		// Here only one fix is posted and minDistance is ignored, unlike AMap, which for a
		// positive minTime keeps sending fixes by time and distance until removeUpdates is called.
		removeUpdates(listener);
		Runnable task = new Runnable() {
			@Override
			public void run() {
				pending.remove(listener);
				listener.onLocationChanged(currentLocation(provider));
			}
		};
		pending.put(listener, task);
		handler.post(task);
	}

	public void removeUpdates(AMapLocationListener listener) {
		Runnable task = pending.remove(listener);
		if (task != null) {
			handler.removeCallbacks(task);
		}
	}

	public void destory() {
		for (Runnable task : pending.values()) {
			handler.removeCallbacks(task);
		}
		pending.clear();
	}

	private static AMapLocation currentLocation(String provider) {
		AMapLocation location = new AMapLocation(provider);
		location.setLatitude(readDouble("amap.lat", DEFAULT_LAT));
		location.setLongitude(readDouble("amap.lng", DEFAULT_LNG));
		String address = System.getProperty("amap.address");
		if (address == null || address.trim().length() == 0) {
			address = DEFAULT_ADDRESS;
		}
		Bundle extras = new Bundle();
		extras.putString("desc", address.trim());
		location.setExtras(extras);
		return location;
	}

	private static double readDouble(String key, double defaultValue) {
		String value = System.getProperty(key);
		if (value == null) {
			return defaultValue;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
