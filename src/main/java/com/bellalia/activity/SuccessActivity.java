/*
 * Shares a red-envelope web page to Wechat through ShareSDK. The status bar is tinted red before
 * the layout is set, and ShareSDK is initialised in initView before the button can reach
 * getPlatform. The shared link carries the member id stored under "id" in the "id" preferences; it
 * is an empty string when no id is saved.
 */
package com.bellalia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.bellalia.R;
import com.bellalia.Transparent.SystemBarTintManager;
import com.bellalia.pattern.MyApplication;
import com.bellalia.widget.BaseActivity;

/**
 * 分享红包到微信
 */
public class SuccessActivity extends BaseActivity {
	private SharedPreferences Loginid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		// 自定义颜色
		tintManager.setStatusBarTintResource(R.color.red);
		setContentView(R.layout.activity_success);
		initView();
	}

	private void initView() {
		Loginid = getSharedPreferences("id", MODE_PRIVATE);
		// Must run before the click handler calls ShareSDK.getPlatform.
		ShareSDK.initSDK(this);
		int width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
		RelativeLayout inc_home = (RelativeLayout) findViewById(R.id.inc_home);
		inc_home.setLayoutParams(new LinearLayout.LayoutParams(width, width / 8));
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		Button mbtn = (Button) findViewById(R.id.grant_btn);
		mbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				Platform.ShareParams sp = new Platform.ShareParams();
				// Shared as a web page card, so the title, text, link and image URL together make
				// up the message.
				sp.setShareType(Platform.SHARE_WEBPAGE);
				sp.setTitle("eFlower鲜花易  红包大派送");
				sp.setText("Love，it is a flower。");
				// The member id is appended as a query value; an empty string is used when no id
				// is stored.
				sp.setUrl(
						"https://shop.example/gqfshop/api/gqf/red_envelope!getWeiXinRed.action?member_id="
								+ Loginid.getString("id", ""));
				sp.setImageUrl("https://shop.example/gqfshop/upload/red.jpg");
				wechat.share(sp);
			}
		});
	}

	/**
	 * Only forwards to super; this screen starts no activities for a result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
