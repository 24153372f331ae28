/*
 * Loads the "payurl" extra in a JavaScript-enabled WebView under a header titled by the "payname"
 * extra.
 */
package com.bellalia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellalia.R;
import com.bellalia.widget.BaseActivity;

/**
 * 网页支付: 打开订单页面传入的 "payurl", 标题为 "payname"(支付宝/财付通)
 */
public class PaymentActivity extends BaseActivity {

	private WebView payment_webview;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		mTVTitle.setText(getIntent().getStringExtra("payname"));
		payment_webview = (WebView) findViewById(R.id.payment_webview);
		payment_webview.getSettings().setJavaScriptEnabled(true);
		// 支付页面内的跳转留在本页面打开
		payment_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The URL is loaded here and true is returned, so the system never opens the link
				// in another app and redirects stay in this screen.
				view.loadUrl(url);
				return true;
			}
		});
		payment_webview.loadUrl(getIntent().getStringExtra("payurl"));
	}

	@Override
	protected String setTakingData() {
		return "网页支付";
	}

}
