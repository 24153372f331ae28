/*
 * Reuses the location list, but on tap it returns the place as extras with result code 500 instead
 * of storing it in MyApplication. A place with city B, district C, snippet D and title E gives
 * desc "BCDE".
 */
package com.bellalia.activity;

import android.content.Intent;

import com.amap.api.services.core.PoiItem;

/**
 * 收货地址的地图定位: 与选择位置相同, 点击地点后以 resultCode 500 返回
 * "desc"(地点描述) 和 "location_"("经度,纬度"), ModifyActivity 读取这两个值
 */
public class MapLocationActivity extends LocationActivity {

	@Override
	protected String setTakingData() {
		return "地图定位";
	}

	@Override
	protected void choose(PoiItem item) {
		Intent intent = new Intent();
		intent.putExtra("desc", item.getCityName() + item.getAdName() + item.getSnippet() + item.getTitle());
		intent.putExtra("location_", item.getLongitude() + "," + item.getLatitude());
		setResult(500, intent);
	}
}
