/*
 * Shows an activity description page: HTML passed in the launching intent's "content" extra is
 * rendered in a WebView under a title bar sized from the display value, and the back button closes
 * the screen.
 */
package com.bellalia.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.pattern.MyApplication;
import com.bellalia.widget.BaseActivity;

/**
 * 活动页
 */
public class PageActivity extends BaseActivity{
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pageactivity);
		init();
	}

	private void init() {
		int width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
		RelativeLayout inc_home = (RelativeLayout) findViewById(R.id.inc_home);
		inc_home.setLayoutParams(new RelativeLayout.LayoutParams(width, width/8));
		((TextView)findViewById(R.id.top_text)).setText("活动简介");
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish() ;
			}
		});
		webView = (WebView)findViewById(R.id.mwebview);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// Cached resources are used even when expired and are fetched from the network only when
		// absent.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 缓存
		String data = getIntent().getStringExtra("content");
		// The base URL lets relative links and image paths in the HTML resolve against that site;
		// the null history URL leaves the default.
		webView.loadDataWithBaseURL("https://m.flowershop.example", data, "text/html", "utf-8", null);

	}

}
