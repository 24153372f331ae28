/*
 * Shows a fixed statement screen: it sizes the header to one eighth of MyApplication's display
 * value, sets the title, and closes when the back image is tapped.
 */
package com.bellalia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.pattern.MyApplication;
import com.bellalia.widget.BaseActivity;

/**
 * 特别声明
 */
public class StatementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statement);
		init();
	}

	private void init() {
		
		int width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
		RelativeLayout inc_home = (RelativeLayout) findViewById(R.id.inc_home);
		// Unlike the other screens, the header here gets RelativeLayout params, which follows the
		// type of its parent layout.
		inc_home.setLayoutParams(new RelativeLayout.LayoutParams(width, width / 8));
		TextView top_text = (TextView) findViewById(R.id.top_text);
		top_text.setText("特别声明");

		// 返回按钮
		final ImageView Back = (ImageView) findViewById(R.id.back);
		Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});		
	}
}
