/*
 * Shows the service agreement screen: a header bar sized from the screen width, a fixed title, a
 * back button that closes the screen, and a WebView with JavaScript turned on that loads an HTML
 * page bundled in the app's assets.
 */
package com.bellalia.activity;

import android.annotation.SuppressLint;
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

public class AboutActivity extends BaseActivity {
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		init();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "SetJavaScriptEnabled", "SdCardPath" })
	private void init() {
		// Index 1 of the returned array is used as the screen width in pixels, and the header gets
		// that width with one eighth of it as its height, so a 1080 px wide screen gives a 135 px
		// tall bar.
		int width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
		RelativeLayout inc_home = (RelativeLayout) findViewById(R.id.inc_home);
		inc_home.setLayoutParams(new RelativeLayout.LayoutParams(width,
				width / 8));
		TextView top_text = (TextView) findViewById(R.id.top_text);
		top_text.setText("服务协议");
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		webview = (WebView) findViewById(R.id.mwebview);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webview.loadUrl("file:///android_asset/xieyi.html");

	}

	@Override
	protected String setTakingData() {
		return "关于服务协议";
	}
}
