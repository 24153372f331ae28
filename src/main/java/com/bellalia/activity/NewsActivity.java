/*
 * Shows the message list. It sizes the header, fetches all messages once on create and binds them
 * to a list. Tapping an entry opens NewsDetailsActivity with that entry's title and content. An
 * empty list shows a blank page instead.
 */
package com.bellalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bellalia.R;
import com.bellalia.adapter.Newsadapter;
import com.bellalia.bean.NewsBean;
import com.bellalia.http.FlowersJsonHttpResponseHandler;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 消息中心
 */
public class NewsActivity extends BaseActivity {
	private View blank_page;
	private ListView mlistview;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		init();
		activityarea();
	}

	private void init() {
		// The header height is one eighth of this value, e.g. 1080 px gives a 1080 x 135 header.
		int width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
		RelativeLayout inc_home = (RelativeLayout) findViewById(R.id.inc_home);
		inc_home.setLayoutParams(new LinearLayout.LayoutParams(width, width / 8));
		((TextView) findViewById(R.id.top_text)).setText("消息中心");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mlistview = (ListView) findViewById(R.id.mlistview);
		blank_page = findViewById(R.id.blank_page);
		((TextView) findViewById(R.id.blank_textview)).setText("暂无系统消息");
	}

	private void activityarea() {
		Prompt.Loading(NewsActivity.this, "数据加载中...");
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		RequestParams params = new RequestParams();
		String url = "https://m.flowers.example/gqfshop/api/gqf/getui!getgettui.action";
		client.post(url, params, new FlowersJsonHttpResponseHandler(
				NewsActivity.this, url) {
			@Override
			public void onSuccess(String jsonData) {
				ObjectMapper mapper = new ObjectMapper();
				try {
					JSONObject object = new JSONObject(jsonData);
					// A non-success status shows the server's "message" text in a toast and leaves
					// the list empty.
					if (object.getString("status").equals("success")) {
						// Jackson parses the same string a second time into NewsBean. Any failure
						// here or in the status check is caught and printed, with no toast and no
						// blank page.
						final NewsBean bean = mapper.readValue(jsonData,
								new TypeReference<NewsBean>() {
								});
						// The blank page is made visible only for an empty list. Otherwise it
						// keeps whatever visibility the layout gives it.
						if (bean.getData().size() > 0) {
							mlistview.setAdapter(new Newsadapter(NewsActivity.this,bean.getData()));
							// bean is final so the listener can read the list at the clicked
							// position. The adapter got the same list, so positions line up with
							// the rows shown.
							mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {

												Intent intent = new Intent(
														NewsActivity.this,
														NewsDetailsActivity.class);
												intent.putExtra("title",
														bean.getData().get(position)
																.getTitle());
												intent.putExtra(
														"content",
														bean.getData().get(position)
																.getContent());
												startActivity(intent);
											}
										});
						} else {
							blank_page.setVisibility(View.VISIBLE);
						}
					} else {
						MyApplication.getInstance().Toast(NewsActivity.this,
								object.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onFailures() {
				MyApplication.getInstance().Toast(NewsActivity.this,
						"网络异常,请检查当前网络!");
			}

		});
	}

}
