/*
 * Shows the feature introduction screen, whose only behaviour is a sized title bar with a back
 * button that finishes the activity.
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
 * 功能介绍
 * */
public class IntroduceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduce);
		init();
	}
	
	private void init(){
		int width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];//获得屏幕宽度
		RelativeLayout inc_home = (RelativeLayout) findViewById(R.id.inc_home);
		// The title bar height is an eighth of the width, e.g. 135 px on a 1080 px screen; unlike
		// the other screens, it uses RelativeLayout params.
		inc_home.setLayoutParams(new RelativeLayout.LayoutParams(width,width/8));		
		//标题栏文字
		TextView top_text = (TextView) findViewById(R.id.top_text);
		top_text.setText("功能介绍");
		//标题栏 返回键
        ImageView back =(ImageView) findViewById(R.id.back); 
        back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			}); 
	}
}
