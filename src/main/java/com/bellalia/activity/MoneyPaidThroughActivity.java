/*
 * Shows a payment web page in a WebView, titled with the "payname" extra and loaded from the
 * "payurl" extra.
 */
package com.bellalia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellalia.R;
import com.bellalia.widget.BaseActivity;

/**
 * 财付通网页支付: PayimmediatelyActivity / PaymentfailureActivity 传入 "payurl" 和 "payname"
 */
public class MoneyPaidThroughActivity extends BaseActivity {

	private WebView money_paid_through_webview;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_paid_through);
		mTVTitle.setText(getIntent().getStringExtra("payname"));
		money_paid_through_webview = (WebView) findViewById(R.id.money_paid_through_webview);
		money_paid_through_webview.getSettings().setJavaScriptEnabled(true);
		// 支付页面内的跳转留在本页面打开
		money_paid_through_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in the same view and returning true stops the system from
				// handing the link to a browser, so every redirect stays inside this screen.
				view.loadUrl(url);
				return true;
			}
		});
		money_paid_through_webview.loadUrl(getIntent().getStringExtra("payurl"));
	}

	@Override
	protected String setTakingData() {
		return "财付通支付";
	}

}
