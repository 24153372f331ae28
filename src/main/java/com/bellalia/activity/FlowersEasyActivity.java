/*
 * About screen: it sizes the shared header, shows the installed version name read from the package
 * manager, and gives four rows that each open their own screen. Nothing is fetched over the
 * network; all of the work happens once in init.
 */
package com.bellalia.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.pattern.MyApplication;
import com.bellalia.widget.BaseActivity;

public class FlowersEasyActivity extends BaseActivity
{
	/**
	 * Filled from the package manager in init and used only for the version label.
	 */
	private PackageInfo packInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flowerseasy);
		init();
	}

	private void init() 
	{
		
		// The header is sized the same way as on the other screens: full width and width/8 tall.
		int width= MyApplication.getInstance().getDisplayHightAndWightPx()[1];
		RelativeLayout inc_home=(RelativeLayout) findViewById(R.id.inc_home);
		LinearLayout.LayoutParams inc_home_params=new LinearLayout.LayoutParams(width,width/8);
		inc_home.setLayoutParams(inc_home_params);
		TextView top_text=(TextView) findViewById(R.id.top_text);
		top_text.setText("关于鲜花易");
		
		ImageView back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		PackageManager packageManager=this.getPackageManager();
		try
		{
			// Flag 0 asks only for the basic package info, which is enough for versionName.
			packInfo=packageManager.getPackageInfo(getPackageName(), 0);
			TextView packinfo=(TextView) findViewById(R.id.packinfo);
			// Prefixes the package's versionName with "V"; it is read at runtime, so the label
			// follows the installed build.
			packinfo.setText("当期版本：V" + packInfo.versionName);
		} catch (PackageManager.NameNotFoundException e)
		{
			// On failure the version label keeps its layout default text.
			e.printStackTrace();
		}
		
		//新手引导
		findViewById(R.id.novice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Each row opens its screen on top of this one, so back returns here.
				Intent intents=new Intent(FlowersEasyActivity.this,NoviceActivity.class);
				startActivity(intents);
			}
		});
		
		//免责声明
		findViewById(R.id.statement).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				Intent intents=new Intent(FlowersEasyActivity.this,StatementActivity.class);
				startActivity(intents);
			}
		});
		
		//使用介绍
		findViewById(R.id.introduce).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				Intent intents=new Intent(FlowersEasyActivity.this,IntroduceActivity.class);
				startActivity(intents);
			}
		});
		
		//关于我们
		findViewById(R.id.gqf).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(FlowersEasyActivity.this,
						AboutActivity.class);
				startActivity(intent);
			}
		});
	}
}
