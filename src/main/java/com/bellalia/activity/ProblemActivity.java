/*
 * Shows one help topic. It reads the "name" extra from the launching intent, shows it as the
 * header title, and fills the question and answer views with fixed text chosen by matching that
 * name against five category strings. The header height is scaled to the screen width, and the
 * back image closes the screen.
 */
package com.bellalia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.pattern.MyApplication;
import com.bellalia.widget.BaseActivity;

/**
 * 常见问题
 */
public class ProblemActivity extends BaseActivity {
	private TextView problem_title,problem_tx;
	private String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problem);
		// The launching intent must supply this extra, because init() both displays it and calls
		// equals on it.
		name = getIntent().getStringExtra("name");
		init();
	}

	private void init() {
		// The second entry of the display size array is used as the width, and the header height
		// is one eighth of it. For example, 1080 px gives a 135 px high header.
		int[] size = MyApplication.getInstance().getDisplayHightAndWightPx();
		int width = size[1];
		RelativeLayout inc_home = (RelativeLayout) findViewById(R.id.inc_home);
		inc_home.setLayoutParams(new LinearLayout.LayoutParams(width, (width / 8)));
		
		TextView top_text = (TextView) findViewById(R.id.top_text);
		top_text.setText(name);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// These views are looked up after the header is set up. The matching below only writes
		// text into them.
		problem_title = (TextView) findViewById(R.id.problem_title);
		problem_tx = (TextView) findViewById(R.id.problem_tx);
		// The match is exact and case-sensitive. A name outside these five categories leaves both
		// views with whatever the layout gives them.
		if(name.equals("支付问题")){
			problem_title.setText("在线支付后，订单显示未支付，款项却被扣掉，怎么办");
			problem_tx.setText("这属于第三方（支付宝、财付通、微信）数据传输延迟问题。您可以稍微等待下，如果超过半小时，订单还是未支付状态，第三方会把款项返还到您的付款账户。一般会在3个工作日内（特殊情况请联系在线客服）。");
		}else if(name.equals("代金券问题")){
			problem_title.setText("为什么我有代金券却不能使用");
			problem_tx.setText("代金券只能在订单总金额大于代金券面额的时候才可使用。");
		}else if(name.equals("花币问题")){
			problem_title.setText("花币有什么用途及来源");
			problem_tx.setText("花币主要用于《花币商城》、《花艺在线》；可使用花币到花币商城兑换相应的商品，也可在线观看花艺视频。花币主要来源于每日签到、购物消费、好友邀请等渠道。");
		}else if(name.equals("活动问题")){
			problem_title.setText("商品活动规则");
			problem_tx.setText("所有活动商品只能在指定的时间内享受活动，不在对应的区域内购买则不能享受对应的活动。");
		}else if(name.equals("其它问题")){
			problem_title.setText("什么是服务费用");
			problem_tx.setText("服务费用主要是节假日期、1小时送达购买商品时的服务费用。");
		}
	}
}
