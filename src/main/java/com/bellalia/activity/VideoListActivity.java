/*
 * Shows a list of videos fetched by a POST request. The parsed response is stored in the static
 * FlowersDataPersistence.mvideolistbean, which both the list adapter and the row click handler
 * read. Tapping a row with a stored account id opens a confirmation dialog. Confirming posts the
 * member id and video id, and a successful reply opens VideoplayerActivity with the title and full
 * source URL. With no stored id, the tap opens LoginActivity instead.
 */
package com.bellalia.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bellalia.R;
import com.bellalia.adapter.VideoListAdapter;
import com.bellalia.bean.VideolistBean;
import com.bellalia.dialog.CustomDialog;
import com.bellalia.http.Filowers_false_JsonHttpResponseHandler;
import com.bellalia.http.FlowersDataPersistence;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class VideoListActivity extends BaseActivity {
	/**
	 * Filled from advertView's response callback, so initView must assign it before any response
	 * can arrive.
	 */
	private ListView vodeolist;
	// SharedPreferences,帐号id
	private SharedPreferences Loginid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videolist);
		// Reads the private preferences file "id"; its key "id" is read again on every row tap,
		// and an empty string means no logged-in account.
		Loginid = this.getSharedPreferences("id", Context.MODE_PRIVATE);
		// initView runs before advertView so vodeolist and its click listener exist when the list
		// response is handled.
		initView();
		advertView();
	}
	/**
	 * 获取网络数据，并将数据显示在listView上面
	 */
	private void advertView() {
		Prompt.Loading(VideoListActivity.this, "数据加载中...");
		AsyncHttpClient client = new AsyncHttpClient();
		// The timeout is 10 * 1000 = 10,000 ms.
		client.setTimeout(10 * 1000);
		// The list request sends no fields.
		RequestParams params = new RequestParams();
		client.post("https://m.flowershop.example/gqfshop/api/gqf/video!list.action", params,
				new Filowers_false_JsonHttpResponseHandler() {
					@Override
					public void onSuccess(String jsonData) {
						ObjectMapper mapper = new ObjectMapper();
						try {
							JSONObject object = new JSONObject(jsonData);
							// Needs both status "success" and a data value whose text is longer
							// than 10 characters; for example, data "{}" has 2 characters, so the
							// list is left unset rather than parsed.
							if (object.getString("status").equals("success")
							&& object.getString("data").length()>10) {
								// Jackson maps the whole response, not only its data part, into
								// VideolistBean.
								VideolistBean bean = mapper.readValue(jsonData,
								new TypeReference<VideolistBean>() {
							      });
								// Kept statically so the click handler can index the same list the
								// adapter shows, using the tapped row position.
								FlowersDataPersistence.mvideolistbean = bean;
								vodeolist.setAdapter(new VideoListAdapter(
								VideoListActivity.this,
								FlowersDataPersistence.mvideolistbean
								   .getData().getVideo()));
								}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	private void initView() {
		// Element 1 of the returned array is used as the width; the header height is width / 8,
		// e.g. 1080 gives 135.
		int width = MyApplication.getInstance()
				.getDisplayHightAndWightPx()[1];
		RelativeLayout inc_home = (RelativeLayout) findViewById(R.id.inc_home);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				width, width / 8);
		inc_home.setLayoutParams(titleParams);

		TextView top_text = (TextView) findViewById(R.id.top_text);
		top_text.setText("我要学花艺");

		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Returns result code 2 to the caller before closing.
				setResult(2, new Intent());
				finish();
			}
		});
		// Made visible here, but no click listener is attached to it in this class.
		ImageView rightimgv = (ImageView) findViewById(R.id.rght_btn);
		rightimgv.setVisibility(View.VISIBLE);
		vodeolist = (ListView) findViewById(R.id.vodeolist);
		vodeolist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int arg2, long arg3) {
				// A non-empty stored id shows the confirm dialog; an empty or missing id skips it
				// and goes to LoginActivity.
				if(!Loginid.getString("id", "").equals("")){
					CustomDialog.Builder builder = new CustomDialog.Builder(
							VideoListActivity.this);
					builder.setTitle("温馨提示");
					builder.setMessage("确定观看此视频?");
					builder.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int arg1) {
									AsyncHttpClient client = new AsyncHttpClient();
									client.setTimeout(10 * 1000);
									RequestParams params = new RequestParams();
									params.put("memberId", Loginid.getString("id", ""));
									// arg2 is the tapped row position, declared final so these
									// nested callbacks can use it to pick the video's id and
									// title.
									params.put("id", FlowersDataPersistence.mvideolistbean.getData().getVideo().get(arg2).getId());
									client.post(
													"https://m.flowershop.example/gqfshop/api/gqf/video!getVideo.action",
													params,
													new Filowers_false_JsonHttpResponseHandler() {
														@Override
														public void onSuccess(
																String jsonData) {
															try {
																JSONObject object = new JSONObject(
																		jsonData);
																// On success the playable path is read from
																// data.video.videoSrc; it is relative and gets the
																// fixed base path prepended.
																if (object.getString(
																			"status")
																			.equals("success")) {
																	JSONObject json = new JSONObject(
																			object.getString("data"));
																	JSONObject video = new JSONObject(
																			json.getString("video"));
																	Intent intent = new Intent(
																			VideoListActivity.this,
																			VideoplayerActivity.class);
																	intent.putExtra(
																		"videotitle",
																		FlowersDataPersistence.mvideolistbean
																		.getData()
																		.getVideo()
																		.get(arg2)
																		.getVideotitle());
																	intent.putExtra(
																		"videoSrc",
																		"https://m.flowershop.example/gqfshop"
																		+ video.getString("videoSrc"));
																	startActivity(intent);
																	System.out
																		.println("看看路径==="
																		+ video.getString("videoSrc"));
																} else {
																	// On a non-success status, the server's message is
																	// shown as a toast and no player opens.
																	MyApplication
																	.getInstance()
																	.Toast(VideoListActivity.this,
																			object.getString("message"));
																}
															} catch (Exception e) {
																e.printStackTrace();
															}

														}
													});
									// Closes the dialog right after sending, without waiting for
									// the reply.
									dialog.dismiss();
								}
							});

					builder.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int arg1) {
									dialog.dismiss();
								}
							});
					builder.create().show();

		}else{
			Intent intent = new Intent(VideoListActivity.this,LoginActivity.class);
			startActivity(intent);
		}
				}
		});

	}
}
