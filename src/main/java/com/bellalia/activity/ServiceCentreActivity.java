/*
 * Shows the help centre's second-level screen: a title bar sized from the display, a list of fixed
 * problem categories, and three ways to reach support. initView builds one map per ItemText entry
 * under the key "ItemText" and hands that list to ServiceCentreadapter. Tapping row n opens
 * ProblemActivity with ItemText[n] as the "name" extra. The opinion row, the online chat icon and
 * the hotline icon share the activity's onClick, and both hotline dialog buttons share
 * dialogButtonClickListener.
 */
package com.bellalia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.adapter.ServiceCentreadapter;
import com.bellalia.dialog.CustomDialog;
import com.bellalia.pattern.MyApplication;
import com.bellalia.widget.BaseActivity;
import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.MCOnlineConfig;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * 帮助中心二级界面
 */
public class ServiceCentreActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView servicecentrelist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_servicecentre);
		initView();
	}

	/***
	 * 控件初始化
	 */
	private void initView() {

		// 设置通用高度
		int width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
		// Index 1 of the display array is taken as the width, and the bar's height is a fixed
		// eighth of it, so a 1080 px width gives a 135 px bar.
		RelativeLayout inc_home = (RelativeLayout) findViewById(R.id.inc_home);
		inc_home.setLayoutParams(new LinearLayout.LayoutParams(width,
				width / 8));
		((TextView) findViewById(R.id.top_text)).setText("帮助中心");

		// 点击事件 和 返回事件
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		LinearLayout opinion = (LinearLayout) findViewById(R.id.opinion);
		opinion.setOnClickListener(this);
		findViewById(R.id.iconfont_kefu).setOnClickListener(this);
		findViewById(R.id.iconfont_kefurexian).setOnClickListener(this);
		servicecentrelist = (ListView) findViewById(R.id.servicecentrelist);
		// 生成动态数组，加入数据
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		// ItemText is declared at the bottom, but field initializers run when the activity is
		// constructed, so it is filled before onCreate reaches this loop.
		for (int i = 0; i < ItemText.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemText", ItemText[i]);// 加入文字
			lstImageItem.add(map);
		}
		// 生成适配器，数组===》ListItem
		ServiceCentreadapter adapter = new ServiceCentreadapter(this,
				lstImageItem);
		servicecentrelist.setAdapter(adapter);// 添加并且显示
		// 添加消息单击事件
		servicecentrelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ServiceCentreActivity.this,
						ProblemActivity.class);
				// The list holds exactly one row per ItemText entry in the same order, so the
				// clicked position indexes ItemText directly.
				intent.putExtra("name", ItemText[position]);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.opinion:
			startActivity(new Intent(ServiceCentreActivity.this,OpinionActivity.class));
			break;
		case R.id.iconfont_kefu:
			// A default MCOnlineConfig is passed, so the chat screen opens with no extra settings.
			MCOnlineConfig onlineConfig = new MCOnlineConfig();
			MCClient.getInstance().startMCConversationActivity(onlineConfig);
			break;
		case R.id.iconfont_kefurexian:
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle("温馨提示");
			builder.setMessage("客服热线	400-123-4567");
			builder.setPositiveButton("立即拨打", dialogButtonClickListener);
			builder.setNegativeButton("稍后联系", dialogButtonClickListener);
			builder.create().show();
			break;
		}
	}

	/**
	 * Only the positive and negative buttons are handled; any other which value falls through and
	 * leaves the dialog open.
	 */
	private DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			case DialogInterface.BUTTON_POSITIVE:
				// ACTION_CALL places the call straight away rather than only opening the dialer,
				// using the same number the dialog message shows.
				Intent phoneIntent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + "400-123-4567"));
				ServiceCentreActivity.this.startActivity(phoneIntent);
				dialog.dismiss();
				break;
			}
		}
	};

	/**
	 * Order here fixes both the list order and the category name sent to ProblemActivity.
	 */
	private String ItemText[] = { "支付问题", "代金券问题", "花币问题", "活动问题", "其它问题" };
}
