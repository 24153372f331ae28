/*
 * Shows the refund details screen: a fixed header title, a back image that closes the screen, and
 * a list whose adapter is built from this context alone. It uses no intent extras and makes no
 * requests.
 */
package com.bellalia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.adapter.RefunddetailsAdapter;
import com.bellalia.pattern.MyApplication;
import com.bellalia.widget.BaseActivity;

/**
 * 退款详情
 */
public class RefunddetailsActivity extends BaseActivity{
	private ListView mlistviewexpanded;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refunddetails);
		initView();
	}

	private void initView() {
		int[] size = MyApplication.getInstance().getDisplayHightAndWightPx();
		int width = size[1];
		// The header height is one eighth of the width, taken from the second entry of the display
		// size array.
		RelativeLayout inc_home = (RelativeLayout) findViewById(R.id.inc_home);
		inc_home.setLayoutParams(new LinearLayout.LayoutParams(width, (width / 8)));
		TextView top_text = (TextView) findViewById(R.id.top_text);
		top_text.setText("退款详情");
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		
		mlistviewexpanded = (ListView) findViewById(R.id.mlistviewexpanded);
		// The adapter gets only the context, so whatever rows it shows come from the adapter
		// itself.
		mlistviewexpanded.setAdapter(new RefunddetailsAdapter(RefunddetailsActivity.this));
	}
}
