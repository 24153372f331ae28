/*
 * Lets the user edit an existing delivery address or create a new one, depending on the "id"
 * intent extra, and sends the result to the shop server. On start it fetches the full area list in
 * the background. When editing, it also loads the stored receiver to prefill the form. The region
 * field opens an area picker built from that list. The map field launches a map screen whose
 * result fills the street text and the location id. The header's right button checks all five
 * fields and submits them, and the screen closes only when the server reports success.
 */
package com.bellalia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellalia.R;
import com.bellalia.bean.ReceiverDetailBean;
import com.bellalia.cartview.ChangeAddressDialog;
import com.bellalia.http.Filowers_false_JsonHttpResponseHandler;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyActivity extends BaseActivity implements View.OnClickListener, BaseActivity.IHeadClickListener {
	// recipients:收货人
	private TextView address, map_address;
	/**
	 * Filled by the user or by HttpModify, and read only when saving.
	 */
	private EditText recipients, tel, address_with;
	/**
	 * mode "2" means a new address, and at save time "1" picks the update call. city_id and
	 * map_address_id are the hidden ids sent as areaId and receiver.location. They are set by the
	 * picker, by the map result or by the loaded receiver.
	 */
	private String mode, receiver_Id, city_id, map_address_id;
	/**
	 * Holds the logged-in member id under key "id". It is read at save time with "" as the
	 * default.
	 */
	private SharedPreferences Loginid;
	/**
	 * Null until the area request answers. It then holds the raw JSON on success, or "" on failure
	 * or a non-success status, so City can tell a usable cached list from a missing one.
	 */
	private String nationalArea = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify);
		Loginid = this.getSharedPreferences("id", MODE_PRIVATE);
		// Read before initView, which branches on mode and may call HttpModify, which sends
		// receiver_Id.
		mode = getIntent().getStringExtra("id");
		receiver_Id = getIntent().getStringExtra("receiver_Id");
		initView();
		HttpArea();
	}
	
	@Override
	protected String setTakingData() {
		return "填写个人地址页面";
	}
	/**
	 * Prefetches the area list so the picker can open at once. When editing, it runs alongside the
	 * HttpModify request.
	 */
	private void HttpArea() {
		Prompt.Loading(ModifyActivity.this, "数据加载中...");
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30000);
		RequestParams params = new RequestParams();
		String URL = "https://m.flowers.example/gqfshop/api/area!getAllArea.action";
		client.post(URL, params, new Filowers_false_JsonHttpResponseHandler() {
			@Override
			public void onSuccess(String jsonData) {

				try {
					JSONObject object = new JSONObject(jsonData);
					// Only an exact "success" keeps the JSON. A missing "status" key throws
					// JSONException, which is only printed, and nationalArea stays null.
					if (object.getString("status").equals("success")) {
						nationalArea = jsonData;
					} else {
						nationalArea = "";
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			public void onFailures() {
				nationalArea = "";
				MyApplication.getInstance().Toast(ModifyActivity.this,
						"网络异常,请检查当前网络!");
			}

		});
	}

	private void initView() {
		// Only "2" counts as a new address. Every other value loads the existing receiver.
		if (mode.equals("2")) {
			mTVTitle.setText("新增地址");
		} else {
			mTVTitle.setText("修改地址");
			// The response arrives later through the handler callback, so the views looked up
			// below are already assigned when onSuccess writes to them.
			HttpModify();
		}
		mTVRight.setText("保存");
		mTVRight.setVisibility(View.VISIBLE);
		setHeadClickListener(this);
		recipients = (EditText) findViewById(R.id.recipients);
		tel = (EditText) findViewById(R.id.tel);
		address_with = (EditText) findViewById(R.id.address_with);
		map_address = (TextView) findViewById(R.id.map_address);
		map_address.setOnClickListener(this);
		address = (TextView) findViewById(R.id.address);
		address.setOnClickListener(this);
	}

	/**
	 * Loads one receiver by receiver_Id and copies name, mobile, address, area display name and
	 * location into the form. The location string is both shown and kept as map_address_id for the
	 * next save.
	 */
	private void HttpModify() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.setTimeout(10000);
		String URL = "https://m.flowers.example/gqfshop/api/gqf/receiver!getReceiverDetail.action";
		params.put("id", receiver_Id);
		client.post(URL, params, new FlowersJsonHttpResponseHandler(this, URL) {
			@Override
			public void onSuccess(String jsonData) {
				try {
					JSONObject object = new JSONObject(jsonData);
					// A non-success status leaves the form blank with no message. Any parse or
					// null error is caught and printed.
					if (object.getString("status").equals("success")) {
						ReceiverDetailBean bean = new Gson().fromJson(jsonData,
								new TypeToken<ReceiverDetailBean>() {
								}.getType());
						recipients.setText(bean.getData().getReceiver()
								.getName());
						tel.setText(bean.getData().getReceiver().getMobile());
						address_with.setText(bean.getData().getReceiver()
								.getAddress());
						address.setText(bean.getData().getDisplayName());
						city_id = bean.getData().getReceiverAreaId();
						map_address_id = bean.getData().getReceiver()
								.getLocation();
						map_address.setText(bean.getData().getReceiver()
								.getLocation());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailures() {
				MyApplication.getInstance().Toast(ModifyActivity.this,
						"数据请求超时,请检查您的当前网络!");
			}
		});
	}

	/**
	 * Opens the area picker, preset to 上海 / 上海市 / 长宁区. The chosen parts are joined without
	 * separators into the region text, e.g. 上海 + 上海市 + 长宁区 shows as 上海上海市长宁区. The picked cityid
	 * becomes city_id.
	 */
	private void City() {
		// Area data may still be loading; fetch it again if not yet available
		if (nationalArea != null && nationalArea.length() > 5) {
			ChangeAddressDialog mChangeAddressDialog = new ChangeAddressDialog(
					ModifyActivity.this, nationalArea);
			mChangeAddressDialog.setAddress("上海", "上海市", "长宁区");
			mChangeAddressDialog.show();
			mChangeAddressDialog
					.setAddresskListener(new ChangeAddressDialog.OnAddressCListener() {
						@Override
						public void onClick(String province, String city,
								String area, String cityid) {
							address.setText(province + city + area);
							city_id = cityid;
						}
					});
		} else {
			// Reached when nationalArea is null or five characters or shorter, e.g. "" after a
			// failed prefetch. The list is requested again, and the picker opens straight from
			// this response without storing it in nationalArea.
			Prompt.Loading(ModifyActivity.this, "数据加载中...");
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(30000);
			RequestParams params = new RequestParams();
			String URL = "https://m.flowers.example/gqfshop/api/area!getAllArea.action";
			client.post(URL, params,
					new Filowers_false_JsonHttpResponseHandler() {
						@Override
						public void onSuccess(String jsonData) {

							try {
								JSONObject object = new JSONObject(jsonData);
								if (object.getString("status").equals("success")) {
									ChangeAddressDialog mChangeAddressDialog = new ChangeAddressDialog(
											ModifyActivity.this, jsonData);
									mChangeAddressDialog.setAddress("上海", "上海市",
											"长宁区");
									mChangeAddressDialog.show();
									mChangeAddressDialog
											.setAddresskListener(new ChangeAddressDialog.OnAddressCListener() {
												@Override
												public void onClick(
														String province,
														String city,
														String area, String cityid) {
													address.setText(province
															+ city + area);
													city_id = cityid;
												}
											});
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						public void onFailures() {
							MyApplication.getInstance().Toast(
									ModifyActivity.this, "网络异常,请检查当前网络!");
						}

					});
		}
	}

	/**
	 * Checks name, phone, region, map address and detail in that order, and toasts only the first
	 * empty one. Submission happens only when all five are non-empty.
	 */
	private void HttpSaveAddress() {
		String recipients_str = recipients.getText().toString();
		String tel_str = tel.getText().toString();
		String address_str = address.getText().toString();
		String map_address_str = map_address.getText().toString();
		String address_with_str = address_with.getText().toString();
		if (recipients_str.equals("") || recipients_str == null) {
			MyApplication.getInstance().Toast(ModifyActivity.this, "收货人姓名不能为空！");
		} else if (tel_str.equals("") || tel_str == null) {
			MyApplication.getInstance().Toast(ModifyActivity.this, "联系电话不能为空！");
		} else if (address_str.equals("") || address_str == null) {
			MyApplication.getInstance().Toast(ModifyActivity.this, "收货地区不能为空！");
		} else if (map_address_str.equals("") || map_address_str == null) {
			MyApplication.getInstance().Toast(ModifyActivity.this, "收货地址不能为空！");
		} else if (address_with_str.equals("") || address_with_str == null) {
			MyApplication.getInstance().Toast(ModifyActivity.this, "详细地址不能为空！");
		} else {
			Prompt.Loading(ModifyActivity.this, "数据提交中...");
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			String URL;
			// "1" updates the receiver identified by receiver_Id. Any other mode creates a new
			// receiver, with no id sent. Both branches send the same remaining fields.
			if (mode.equals("1")) {
				URL = "https://m.flowers.example/gqfshop/api/shopper/consumer!updateReceiver.action";
				params.put("id", receiver_Id);
				params.put("areaId", city_id);
				params.put("receiver.name", recipients_str);
				// The map text and the detail text are joined with no separator into one address
				// string, e.g. "某路" + "5号" gives "某路5号".
				params.put("receiver.address", map_address_str
						+ address_with_str);
				params.put("receiver.location", map_address_id);
				params.put("receiver.zipCode", "200000");
				params.put("receiver.phone", tel_str);
				// The same number is sent as both phone and mobile.
				params.put("receiver.mobile", tel_str);
				params.put("member.id", Loginid.getString("id", ""));
			} else {
				URL = "https://m.flowers.example/gqfshop/api/shopper/consumer!saveReceiver.action";
				params.put("areaId", city_id);
				params.put("receiver.name", recipients_str);
				params.put("receiver.address", map_address_str
						+ address_with_str);
				params.put("receiver.location", map_address_id);
				params.put("receiver.zipCode", "200000");
				params.put("receiver.phone", tel_str);
				params.put("receiver.mobile", tel_str);
				params.put("member.id", Loginid.getString("id", ""));
			}
			client.post(URL, params,
					new Filowers_false_JsonHttpResponseHandler() {
						@Override
						public void onSuccess(String jsonData) {
							System.out.println("添加地址：" + jsonData);
							try {
								JSONObject object = new JSONObject(jsonData);
								// On success the screen closes without setting a result. Otherwise
								// the failure message depends on mode.
								if (object.getString("status").equals("success")) {
									ModifyActivity.this.finish();
								} else {
									if (mode.equals("1")) {
										MyApplication.getInstance().Toast(
												ModifyActivity.this, "修改失败！");
									} else {
										MyApplication.getInstance().Toast(
												ModifyActivity.this, "添加失败！");
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only resultCode 500 is handled, and requestCode is not checked. The "desc" extra becomes
		// the visible map text and "location_" becomes map_address_id.
		if (resultCode == 500) {
			map_address.setText((String) intent.getCharSequenceExtra("desc"));
			map_address_id = (String) intent.getCharSequenceExtra("location_");
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_address:
			Intent mIntent = new Intent(this, MapLocationActivity.class);
			// onActivityResult above expects the map screen to answer with result code 500.
			startActivityForResult(mIntent, 500);
			break;
		case R.id.address:
			City();
			break;
		}
	}

	@Override
	public boolean headClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.rght_view:
			HttpSaveAddress();
			return true;

		default:
			break;
		}
		return false;
	}
}
