/*
 * Renders a goods item's HTML introduction, taken from the intent's "introduction" extra, in a
 * WebView. Zoom controls are off, and wide viewport with overview mode makes the page fit the
 * screen width.
 */
package com.bellalia.activity.product;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bellalia.R;
import com.bellalia.pattern.MyApplication;
import com.bellalia.widget.BaseActivity;

public class GraphicDetailsActivity extends BaseActivity {
	private WebView mView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_graphic_details);
		mTVTitle.setText("图文详情");
		mView = (WebView) findViewById(R.id.graphic_details);
		WebSettings settings = mView.getSettings();
		settings.setBuiltInZoomControls(false); 		//不使用内置缩放控件
		settings.setDisplayZoomControls(false); 		//设定缩放控件隐藏
		settings.setSupportMultipleWindows(true);		//支持多窗口
		//1. 解决平板适应宽度
		settings.setUseWideViewPort(true); //设置此属性，可调整自己的适应；
		//2.解决网页缩放至最小
		settings.setLoadWithOverviewMode(true);//自适应屏幕
		//3.字号适配
		settings.setDefaultFontSize(MyApplication.getInstance().dp2px(20));
		String introduction = getIntent().getStringExtra("introduction");
		// With a null base URL, relative links and images in the markup have nothing to resolve
		// against. The string is read as UTF-8 HTML.
		mView.loadDataWithBaseURL(null, introduction, "text/html", "utf-8", null);
	}
	@Override
	protected String setTakingData() {
		return "图文详情";
	}
}
