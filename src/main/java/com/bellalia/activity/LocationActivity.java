/*
 * Requests a location fix, turns the fix's address description into a single PoiItem shown in the
 * list, and on tap passes that item to choose and then closes. The location manager is created in
 * Location and torn down by stopLocation. stopLocation runs before each new request, after the
 * first fix and in onDestroy, so at most one request is active. Subclasses override choose and
 * setTakingData to reuse the screen.
 */
package com.bellalia.activity;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.PoiItem;
import com.bellalia.R;
import com.bellalia.adapter.Locationadapter;
import com.bellalia.pattern.MyApplication;
import com.bellalia.widget.BaseActivity;

import java.util.ArrayList;

/**
 * 首页(商家模式)选择位置: 定位后列出所在地点, 点击后保存为 MyApplication 的位置("经度,纬度")和地点名称
 * FragmentPage1 以 requestCode 500 打开, 返回后读取 MyApplication.getLocation_name()
 */
public class LocationActivity extends BaseActivity implements BaseActivity.IHeadClickListener,
		AMapLocationListener {

	private TextView location_current;
	private ListView location_list;
	/**
	 * Backs the list adapter; it is cleared and refilled in place, so the adapter keeps working on
	 * the same list object.
	 */
	private ArrayList<PoiItem> poiItems = new ArrayList<PoiItem>();
	private LocationManagerProxy aMapLocManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		initView();
		Location();
	}

	@Override
	protected String setTakingData() {
		return "选择位置";
	}

	private void initView() {
		mTVTitle.setText(setTakingData());
		mTVRight.setText("重新定位");
		mTVRight.setVisibility(View.VISIBLE);
		setHeadClickListener(this);
		location_current = (TextView) findViewById(R.id.location_current);
		location_list = (ListView) findViewById(R.id.location_list);
		location_list.setAdapter(new Locationadapter(this, poiItems));
		location_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(poiItems.get(position));
				// choose runs before finish, so its result is already set when the activity
				// closes.
				finish();
			}
		});
	}

	/** 选中地点: 保存为首页的位置 */
	protected void choose(PoiItem item) {
		// 与定位回调相同的格式: "经度,纬度"
		MyApplication.getInstance().setLocation(item.getLongitude() + "," + item.getLatitude());
		MyApplication.getInstance().setLocation_name(item.getTitle());
		setResult(RESULT_OK);
	}

	/** 开始定位 */
	private void Location() {
		// Tears down any earlier request first, so pressing relocate twice never leaves two
		// requests running.
		stopLocation();
		location_current.setText("定位中...");
		aMapLocManager = LocationManagerProxy.getInstance(this);
		aMapLocManager.requestLocationUpdates("lbs", -1, 10, this);
	}

	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		if (aLocation == null) {
			return;
		}
		// Stopping on the first non-null fix means each Location call yields a single fix; a null
		// fix leaves the request running.
		stopLocation();
		String desc = aLocation.getExtras().getString("desc");
		location_current.setText("当前位置: " + desc);
		poiItems.clear();
		poiItems.add(toPoiItem(desc, aLocation.getLatitude(), aLocation.getLongitude()));
		((Locationadapter) location_list.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * 地址描述按空格分段, 如 "省 市 区 ... 地点": 最后一段为名称, 第二、三段为城市和区县, 其余为补充说明
	 */
	private PoiItem toPoiItem(String desc, double lat, double lng) {
		// Example: "A B C D E" gives title E, city B, district C and snippet D. "A B C" gives
		// title C, city B, and an empty district and snippet. A one-word description becomes the
		// title, with every other field empty.
		String[] parts = desc.split("\\ ");
		String title = parts[parts.length - 1];
		String cityName = parts.length > 2 ? parts[1] : "";
		String adName = parts.length > 3 ? parts[2] : "";
		StringBuilder snippet = new StringBuilder();
		// The middle parts are joined with no separator.
		for (int i = 3; i < parts.length - 1; i++) {
			snippet.append(parts[i]);
		}
		return new PoiItem(title, cityName, adName, snippet.toString(), lat, lng);
	}

	@Override
	public boolean headClick(View v) {
		if (v.getId() == R.id.rght_view) {
			Location();
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Releases the location manager before the activity goes away.
		stopLocation();
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
