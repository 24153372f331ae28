/*
 * Builds a three-level tree from the area JSON once, in the constructor; onCreate fills three
 * CartWheelView wheels from it and selects the names given to setAddress. Changing the province
 * rebuilds the city and area wheels, and changing the city rebuilds only the area wheel; the
 * wheels' current indexes are the only selection state. setAddress and the listener must be set
 * before the dialog is first shown, since onCreate reads the stored names.
 */
package com.bellalia.cartview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bellalia.R;

/**
 * 省 / 市 / 区三级地址选择对话框。数据是 area!getAllArea 的原始返回：
 * {"status":"success","data":{"area":[{"id":..,"name":省,"children":[{"id":..,"name":市,
 * "children":[{"id":..,"name":区}]}]}]}}。
 * 确定时回调 OnAddressCListener.onClick(省, 市, 区, 所选地区的id)；所选市没有区时 id 为市的 id。
 */
public class ChangeAddressDialog extends Dialog implements View.OnClickListener {

	private final Context context;
	/** 省列表，每个省带市，每个市带区 */
	private final List<AreaNode> provinces;

	private CartWheelView wvProvince;
	private CartWheelView wvCity;
	private CartWheelView wvArea;

	/** 打开时默认选中的省、市、区名 */
	private String strProvince, strCity, strArea;
	private OnAddressCListener onAddressCListener;

	public ChangeAddressDialog(Context context, String areaJson) {
		super(context);
		this.context = context;
		// Invalid JSON or missing data or area keys yield an empty list, so every wheel starts
		// empty instead of failing.
		this.provinces = parseArea(areaJson);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which fixes the window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_wheel_address);
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		((TextView) findViewById(R.id.wheel_dialog_title)).setText("选择地区");
		findViewById(R.id.wheel_dialog_cancel).setOnClickListener(this);
		findViewById(R.id.wheel_dialog_sure).setOnClickListener(this);
		wvProvince = (CartWheelView) findViewById(R.id.wheel_dialog_first);
		wvCity = (CartWheelView) findViewById(R.id.wheel_dialog_second);
		wvArea = (CartWheelView) findViewById(R.id.wheel_dialog_third);

		wvProvince.setViewAdapter(new WheelTextAdapter(context, names(provinces)));
		wvProvince.setCurrentItem(indexOf(provinces, strProvince));
		// Cities are looked up under the province just selected, so this must follow
		// setCurrentItem above.
		updateCities(indexOf(selectedCities(), strCity), strArea);

		// Listeners are added after the initial selection, so restoring the saved names does not
		// reset the city and area to the first entry.
		wvProvince.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(CartWheelView wheel, int oldValue, int newValue) {
				// A new province always starts at its first city and first area.
				updateCities(0, null);
			}
		});
		wvCity.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(CartWheelView wheel, int oldValue, int newValue) {
				updateAreas(null);
			}
		});
	}

	/** 按当前省刷新市滚轮并选中第 cityIndex 项，再刷新区滚轮 */
	private void updateCities(int cityIndex, String areaName) {
		wvCity.setViewAdapter(new WheelTextAdapter(context, names(selectedCities())));
		// If this changes the city index, the city listener already refreshes the areas; the call
		// below then sets them again with areaName.
		wvCity.setCurrentItem(cityIndex);
		updateAreas(areaName);
	}

	/** 按当前市刷新区滚轮，选中名为 areaName 的区(没有时选第一项) */
	private void updateAreas(String areaName) {
		List<AreaNode> areas = selectedAreas();
		wvArea.setViewAdapter(new WheelTextAdapter(context, names(areas)));
		wvArea.setCurrentItem(indexOf(areas, areaName));
	}

	private List<AreaNode> selectedCities() {
		AreaNode province = get(provinces, wvProvince.getCurrentItem());
		// Empty list when no province exists, e.g. after a parse failure.
		return province == null ? new ArrayList<AreaNode>() : province.children;
	}

	private List<AreaNode> selectedAreas() {
		AreaNode city = get(selectedCities(), wvCity.getCurrentItem());
		return city == null ? new ArrayList<AreaNode>() : city.children;
	}

	/**
	 * 设置打开时默认选中的省、市、区(按名称匹配，找不到时选第一项)
	 */
	public void setAddress(String province, String city, String area) {
		this.strProvince = province;
		this.strCity = city;
		this.strArea = area;
	}

	public void setAddresskListener(OnAddressCListener onAddressCListener) {
		this.onAddressCListener = onAddressCListener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.wheel_dialog_sure) {
			if (onAddressCListener != null) {
				AreaNode province = get(provinces, wvProvince.getCurrentItem());
				AreaNode city = get(selectedCities(), wvCity.getCurrentItem());
				AreaNode area = get(selectedAreas(), wvArea.getCurrentItem());
				// Most specific id wins: a city with no districts gives an empty area list, so
				// area is null and the city id is sent; all null gives empty text.
				String id = area != null ? area.id : (city != null ? city.id : (province != null ? province.id : ""));
				onAddressCListener.onClick(province == null ? "" : province.name, city == null ? "" : city.name,
						area == null ? "" : area.name, id);
			}
		}
		// Both buttons close here; the cancel button sends nothing to the listener.
		dismiss();
	}

	private static AreaNode get(List<AreaNode> list, int index) {
		// Out-of-range or empty-list lookups return null rather than throwing.
		return index >= 0 && index < list.size() ? list.get(index) : null;
	}

	private static int indexOf(List<AreaNode> list, String name) {
		for (int i = 0; i < list.size(); i++) {
			// Names come from optString, so they are never null; a null or unknown name matches
			// nothing and gives index 0.
			if (list.get(i).name.equals(name)) {
				return i;
			}
		}
		return 0;
	}

	private static String[] names(List<AreaNode> list) {
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = list.get(i).name;
		}
		return names;
	}

	/** 解析 getAllArea 的返回，得到省列表 */
	private static List<AreaNode> parseArea(String json) {
		try {
			// Throws JSONException when data or area is absent, which the catch turns into an
			// empty list.
			return parseNodes(new JSONObject(json).getJSONObject("data").getJSONArray("area"));
		} catch (JSONException e) {
			e.printStackTrace();
			return new ArrayList<AreaNode>();
		}
	}

	private static List<AreaNode> parseNodes(JSONArray array) throws JSONException {
		List<AreaNode> list = new ArrayList<AreaNode>();
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			// getJSONObject throws on a non-object entry, which aborts the whole parse to an empty
			// result.
			JSONObject obj = array.getJSONObject(i);
			AreaNode node = new AreaNode();
			node.id = obj.optString("id");
			node.name = obj.optString("name");
			// optJSONArray gives null when children is absent, which returns an empty list, so
			// children is never null and leaves need no special case.
			node.children = parseNodes(obj.optJSONArray("children"));
			list.add(node);
		}
		return list;
	}

	/** 一个地区：省、市或区 */
	private static class AreaNode {
		String id;
		String name;
		List<AreaNode> children;
	}

	public interface OnAddressCListener {
		public void onClick(String province, String city, String area, String cityid);
	}
}
