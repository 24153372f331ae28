/*
 * Runs the system settings screen: personal data, account security, contact, about, logout and a
 * version check. The "id" value in the "id" preferences file stands for login state. A non-empty
 * value shows the logout row and sends the modify entry to SecurityActivity, while an empty one
 * sends it to LoginActivity, and logout writes it back to empty. The update row posts to a
 * version-check endpoint and compares the reply with packInfo.versionName. On a mismatch it stores
 * the download URL in MyApplication and offers an upgrade dialog. Confirming binds
 * DownloadWcsApkService through conn, which registers callback and starts the download. The
 * callback finishes this screen once the service reports "finish".
 */
package com.bellalia.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bellalia.R;
import com.bellalia.bean.VersionCheckBean;
import com.bellalia.dialog.CustomDialog;
import com.bellalia.download.DownloadWcsApkService;
import com.bellalia.download.ICallbackResult;
import com.bellalia.http.Filowers_false_JsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/***
 * 系统设置界面
 * 
 */
public class SetupActivity extends BaseActivity implements View.OnClickListener {

	/*** 登录的ID */
	private SharedPreferences Loginid;
	/**
	 * Created only inside the logout confirmation, just before the id is cleared.
	 */
	private SharedPreferences.Editor mloginid;

	/**
	 * Filled in initView and read again in the version-check reply. It stays null if the package
	 * lookup throws.
	 */
	private PackageInfo packInfo;
	/**
	 * Set only in conn.onServiceConnected, once the download service is bound.
	 */
	private DownloadWcsApkService.DownloadBinder binder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup);
		// Must be opened before initView, which reads it to decide the logout row's visibility.
		Loginid = getSharedPreferences("id", MODE_PRIVATE);
		mTVTitle.setText("系统设置");
		initView();
	}

	/**
	 * The literal is compared against s, so a null result is simply ignored rather than matched.
	 */
	private ICallbackResult callback = new ICallbackResult() {

		@Override
		public void OnBackResult(Object s) {
			if ("finish".equals(s)) {
				finish();
			}
		}
	};

	@Override
	protected String setTakingData() {
		return "设置";
	}

	/***
	 * 控件初始化
	 */
	private void initView() {
		LinearLayout personaldata = (LinearLayout) findViewById(R.id.personaldata);
		personaldata.setOnClickListener(this);
		TextView modify = (TextView) findViewById(R.id.modify);
		modify.setOnClickListener(this);
		LinearLayout sign_out = (LinearLayout) findViewById(R.id.sign_out);
		// An empty default treats a missing id as logged out. The row is only ever made visible
		// here; otherwise it keeps its visibility from the layout.
		if (!Loginid.getString("id", "").equals("")) {
			sign_out.setVisibility(View.VISIBLE);
		}
		sign_out.setOnClickListener(this);
		TextView contact = (TextView) findViewById(R.id.contact);
		contact.setOnClickListener(this);
		LinearLayout about = (LinearLayout) findViewById(R.id.about);
		about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SetupActivity.this, FlowersEasyActivity.class);
				startActivity(intent);
			}
		});
		// 获取版本
		TextView edition = (TextView) findViewById(R.id.edition);
		PackageManager packageManager = getPackageManager();
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			// A versionName of 2.1, for example, shows as 当前版本2.1.
			edition.setText("当前版本" + packInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		LinearLayout update = (LinearLayout) findViewById(R.id.update);
		update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Prompt.Loading(SetupActivity.this, "加载中...");
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				// 设置请求超时时间
				client.setTimeout(10000);
				String URL = "https://m.flowershop.example/shop/api/system!androidVersionCheckBuyers.action";
				client.post(URL, params,
						new Filowers_false_JsonHttpResponseHandler() {
							@Override
							public void onFailures() {
								MyApplication.getInstance().Toast(
										SetupActivity.this, "数据请求超时,请检查您的当前网络!");
							}

							@Override
							public void onSuccess(final String jsonData) {
								ObjectMapper mapper = new ObjectMapper();
								try {
									// Any parse error, or a missing data object, lands in the
									// catch below, which only prints the trace, so no dialog
									// appears.
									final VersionCheckBean bean = mapper
											.readValue(jsonData,
													new TypeReference<VersionCheckBean>() {
													});
									// This is an exact string match. A server value of 2.1 against
									// a local 2.1 gives the latest-version toast, while 2.2 or 2.0
									// both lead to the upgrade dialog.
									if (bean.getData().getVersion()
											.equals(packInfo.versionName)) {
										MyApplication.getInstance().Toast(SetupActivity.this, "当前为最新版本!");
									} else {
										// The relative download path from the reply is appended to
										// a fixed base and stored in MyApplication before the
										// service is bound.
										MyApplication.getInstance()
												.setWcsApkService("https://m.flowershop.example/shop"+bean.getData().getDownUrl());
										AlertDialog.Builder dialog = new AlertDialog.Builder(
												SetupActivity.this);
										dialog.setTitle("软件新版本升级")
												.setMessage(
														bean.getData()
																.getContent())
												.setPositiveButton(
														"确定",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																Intent intentDownload = new Intent(
																		SetupActivity.this,
																		DownloadWcsApkService.class);
																// BIND_AUTO_CREATE creates the service if it is not
																// already running. The download itself begins only
																// in conn.onServiceConnected.
																bindService(
																		intentDownload,
																		conn, Context.BIND_AUTO_CREATE);
															}

														});
										// Only the exact flag "false" adds a cancel button. Any
										// other value leaves just the confirm button, and with
										// setCancelable(false) the dialog can't be dismissed, so
										// the upgrade is forced.
										if (bean.getData().getFlag()
												.equals("false")) {
											dialog.setNegativeButton(
													"取消",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog,int which) {
															dialog.dismiss();
														}
													});
										}
										dialog.setCancelable(false);
										dialog.create().show();

									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						});
			}
		});

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.personaldata:
			startActivity(new Intent(SetupActivity.this,MaintainActivity.class));
			break;
		case R.id.modify:
			// Each branch ends in its own break, so nothing falls through into the contact case.
			if (!Loginid.getString("id", "").equals("")) {
				intent = new Intent(SetupActivity.this, SecurityActivity.class);
				startActivity(intent);
				break;
			} else {
				intent = new Intent(SetupActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			}
		case R.id.contact:
			intent = new Intent(SetupActivity.this, CurrencyActivity.class);
			startActivity(intent);
			break;
		case R.id.sign_out:
			CustomDialog();
			break;
		default:
			break;
		}
	}

	private void CustomDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("你确定要理我而去？");
		builder.setPositiveButton("遗憾", getResources().getColor(R.color.bg_CCCCCC),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				// The id is set to an empty string rather than removed, since empty is the
				// logged-out value every check in this class compares against. commit writes it
				// synchronously before navigation.
				mloginid = Loginid.edit();
				mloginid.putString("id", "");
				mloginid.commit();
				dialog.dismiss();
				// MainActivity receives Jump "500" and a LoginOut flag. This screen then finishes
				// so back navigation cannot return to it.
				startActivity(new Intent(SetupActivity.this, MainActivity.class).putExtra("Jump", "500").putExtra("LoginOut", true));
				finish();
			}
		});
		builder.setNegativeButton("我不要", getResources().getColor(R.color.bg_333333),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * The IBinder is cast to DownloadWcsApkService.DownloadBinder, which holds only when the
	 * service returns that binder type in this process.
	 */
	ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (DownloadWcsApkService.DownloadBinder) service;
			System.out.println("服务启动!!!");
			binder = (DownloadWcsApkService.DownloadBinder) service;
			System.out.println("服务启动!!!");
			// The callback is registered before start so the service's "finish" result can reach
			// this activity.
			binder.addCallback(callback);
			binder.start();

		}
	};

}
