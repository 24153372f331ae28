/*
 * Lists the signed-in member's delivery addresses and lets the user set a default, delete, edit or
 * add an address. The member id comes from the "id" preferences file read in onCreate. Addresshttp
 * fetches the list and either builds a fresh adapter over it or shows the blank page when it is
 * empty. Setting a default, deleting, and coming back from ModifyActivity with request code 4 each
 * call Addresshttp again, so the rows are rebuilt from the server's reply rather than changed in
 * place. ModifyActivity gets an "id" extra of "1" to edit and "2" to add.
 */
package com.bellalia.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellalia.R;
import com.bellalia.bean.AddressBean;
import com.bellalia.bean.AddressDatareceiverBean;
import com.bellalia.dao.UserOperationDao;
import com.bellalia.dialog.CustomDialog;
import com.bellalia.http.Filowers_false_JsonHttpResponseHandler;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class AddressActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, BaseActivity.IHeadClickListener {
	private ListView list;
	private ListViewAdapter listViewAdapter;
	/**
	 * Preferences file named "id"; its "id" key holds the member id sent as memberId with the list
	 * and default requests, or an empty string when the key is absent.
	 */
	private SharedPreferences Loginid;
	/**
	 * Replaced only when a reply holds at least one address, so an empty reply leaves the previous
	 * list here.
	 */
	private List<AddressDatareceiverBean> receivers;
	/**
	 * Shown in place of the list when the server returns no addresses.
	 */
	private RelativeLayout blank_page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_address);
		Loginid = getSharedPreferences("id", Context.MODE_PRIVATE);
		// Views are bound before the request is sent because the reply handler uses list and
		// blank_page.
		initView();
		Addresshttp();
	}

	@Override
	protected String setTakingData() {
		return "寄送地址的管理";
	}

	private void initView() {
		mTVTitle.setText("收货地址");
		mTVRight.setText("新增地址");
		mTVRight.setVisibility(View.VISIBLE);
		setHeadClickListener(this);
		blank_page = (RelativeLayout) findViewById(R.id.blank_page);
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(this);

	}

	// 显示地址的数据请求
	private void Addresshttp() {
		RequestParams params = new RequestParams();
		params.put("memberId",
				Loginid.getString("id", ""));
		// The reply comes to onSuccess as raw JSON text; a parse error or a missing data object
		// throws inside the try and leaves the screen as it was.
		UserOperationDao.getSendGoodsAddress(this,params, new FlowersJsonHttpResponseHandler(this,"https://m.flowershop.example/shop/api/shop/receiver!list.action"){
            @Override
            public void onSuccess(String jsonData) {
                try {
                    AddressBean bean = new Gson().fromJson(jsonData, new TypeToken<AddressBean>() {
                    }.getType());
                    // Picks between list and blank page, e.g. three receivers give three rows,
                    // while zero hides the list and shows blank_page.
                    if (bean.getData().getReceiver().size() > 0) {
                        receivers = bean.getData().getReceiver();
                        blank_page.setVisibility(View.GONE);
                        list.setVisibility(View.VISIBLE);
                        // A new adapter is built for each reply, so the rows match the list just
                        // parsed.
                        listViewAdapter = new ListViewAdapter(AddressActivity.this,receivers);
                        list.setAdapter(listViewAdapter);
                    } else {
                        blank_page.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },true);
	}

	/**
	 * Row adapter over the receiver list; each row keeps its ListItemView holder as the view tag,
	 * so recycled rows are not looked up again, and the holder's item is the row's position.
	 */
	class ListViewAdapter extends BaseAdapter {
		private LayoutInflater listContainer;
		private List<AddressDatareceiverBean> listItems;

		public ListViewAdapter(Context context, List<AddressDatareceiverBean> listItems) {
			this.listContainer = LayoutInflater.from(context);
			this.listItems = listItems;

		}

		/**
		 * Click handlers in this screen read addresses by position from the list directly, not
		 * through getItem or getItemId.
		 */
		public int getCount() {
			return listItems.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final ListItemView listItemView;
			// Views are looked up and listeners attached only when a row is first inflated; the
			// listeners read listItemView.item when clicked, not when created.
			if (convertView == null) {
				listItemView = new ListItemView();
				// Passing parent with attachToRoot false applies the XML layout params without
				// adding the row, which the ListView adds itself.
				convertView = listContainer.inflate(
						R.layout.doctor_address_list_item, parent, false);
				listItemView.title = (TextView) convertView
						.findViewById(R.id.title);
				listItemView.text_time = (TextView) convertView
						.findViewById(R.id.text_time);
				listItemView.phone = (TextView) convertView
						.findViewById(R.id.phone);
				listItemView.icon = (ImageView) convertView
						.findViewById(R.id.icon);
				listItemView.delete = (TextView) convertView
						.findViewById(R.id.delete);
				// Delete first asks for confirmation; only the positive button sends the request,
				// with the row's address id as "id".
				listItemView.delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CustomDialog.Builder builder = new CustomDialog.Builder(
								AddressActivity.this);
						builder.setTitle("温馨提示");
						builder.setMessage("确定要删除该地址么？");
						builder.setPositiveButton("狠心删除",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										RequestParams params = new RequestParams();
										params.put(
												"id",
												listItems.get(listItemView.item)
														.getId());
										// On success the whole list is fetched again; the dialog
										// is dismissed as soon as the request is sent, without
										// waiting for the reply.
										UserOperationDao.setDeleteAddress(AddressActivity.this,params,
										   new Filowers_false_JsonHttpResponseHandler() {
											@Override
											public void onSuccess(
													String jsonData) {
												Addresshttp();
											}

											@Override
											public void onFailures() {
												MyApplication
														.getInstance()
														.Toast(AddressActivity.this,
																"数据请求超时,请检查您的当前网络！");
											}
                                        }, true);
										dialog.dismiss();
									}
								});
						builder.setNegativeButton("继续使用",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					}
				});
				// Edit opens ModifyActivity with "id" = "1" and the row's receiver id, using
				// request code 4 so onActivityResult reloads the list on return.
				convertView.findViewById(R.id.modify).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Prompt.Loading(AddressActivity.this,
										"数据加载中...");
								Intent intent = new Intent(
										AddressActivity.this,
										ModifyActivity.class);
								intent.putExtra("id", "1");
								intent.putExtra("receiver_Id",
										listItems.get(listItemView.item).getId());
								startActivityForResult(intent, 4);
								// The loading prompt is closed right after startActivityForResult
								// returns, not when the edit screen finishes.
								Prompt.cloase();
							}
						});
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			// A recycled row's buttons act on the position it shows now.
			listItemView.item = position;
			listItemView.title.setText(listItems.get(position).getName());
			listItemView.phone.setText(listItems.get(position).getMobile());
			listItemView.text_time.setText(listItems.get(position).getAddress());
			// Only the exact string "true" counts as default; null or any other value gets the
			// other checkbox drawable.
			if ("true".equals(listItems.get(position).getIsdefault())) {
				listItemView.icon
						.setBackgroundResource(R.drawable.icon_fuxuankuang);
			} else {
				listItemView.icon
						.setBackgroundResource(R.drawable.icon_press_fuxuankuang);
			}
			return convertView;
		}

		/**
		 * Holder for one row's views; item is rewritten on every getView call with the position
		 * the row now shows.
		 */
		public final class ListItemView {
			public TextView title;
			public TextView phone;
			public TextView text_time;
			public ImageView icon;
			public TextView delete;
			public int item;

		}
	}

	// 编辑页面返回后刷新地址列表
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Add and edit both use request code 4, and the reload runs whatever resultCode came back,
		// a cancel included.
		if (requestCode == 4) {
			Addresshttp();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 设置默认地址
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Tapping a row makes it the default: memberId and that address's id are sent, then on
		// success the list is reloaded and a toast confirms.
		RequestParams params = new RequestParams();
		params.put("memberId",
				Loginid.getString("id", ""));
		// The row position maps straight to an entry of receivers, the same list the adapter
		// shows.
		params.put("id", receivers.get(arg2).getId());
		UserOperationDao.setDefaultAddress(this,params, new Filowers_false_JsonHttpResponseHandler() {

			@Override
			public void onSuccess(String jsonData) {
				Addresshttp();
				MyApplication.getInstance().Toast(AddressActivity.this,
						"默认地址设置成功！");
			}

			@Override
			public void onFailures() {
				// Any failed default request only shows this toast; the list is not reloaded.
				MyApplication.getInstance().Toast(AddressActivity.this,
						"数据请求超时,请检查您的当前网络！");

			}
		}, true);
	}

	@Override
	public boolean headClick(View v) {
		// Stays true for the two header views handled here and becomes false for any other id.
		boolean flag = true;
		switch (v.getId()) {
		case R.id.back:
			// RESULT_CANCELED with an empty intent goes back to the caller on leaving.
			setResult(RESULT_CANCELED, new Intent());
			finish();
			break;
		case R.id.rght_view:// 新增地址
			// Adding reuses ModifyActivity with "id" = "2"; receiver_Id is also set to "2" here
			// instead of to an address id.
			Intent intent = new Intent(this, ModifyActivity.class);
			intent.putExtra("id", "2");
			intent.putExtra("receiver_Id", "2");
			startActivityForResult(intent, 4);
			break;
		default:
			flag = false;
			break;
		}
		return flag;
	}
}
