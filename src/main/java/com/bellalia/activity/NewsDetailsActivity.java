/*
 * Displays one message, with the header title fixed and the title and body text views filled from
 * the "title" and "content" extras.
 */
package com.bellalia.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.widget.BaseActivity;

/**
 * 消息详情: NewsActivity 传入 "title" 和 "content"
 */
public class NewsDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);
		mTVTitle.setText("消息详情");
		((TextView) findViewById(R.id.news_details_title)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.news_details_content)).setText(getIntent().getStringExtra("content"));
	}

	@Override
	protected String setTakingData() {
		return "消息详情";
	}
}
