/*
 * Presents a two-tab refund and after-sales screen that swaps RefundFragment and
 * CustomerserviceFragment inside R.id.fragement_main. initView sizes the header, wires the back
 * button and both tab labels, and then commits the refund fragment as the first content. Each tab
 * click first recolours the labels and toggles the two indicator views through
 * swtichBackgroundForButton. It then replaces the container with a fragment instance that is
 * created once and kept in a field.
 */
package com.bellalia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.fragment_course.CustomerserviceFragment;
import com.bellalia.fragment_course.RefundFragment;
import com.bellalia.pattern.MyApplication;
import com.bellalia.widget.BaseFragmentActivity;

public class CustomerserviceActivity extends BaseFragmentActivity {
	private  TextView monthCalendarView;
	private  TextView weekCalendarView;
	private RefundFragment mRefundFragment;
	/**
	 * The manager and transaction are fetched again for every switch, so each field only holds the
	 * most recent one.
	 */
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private CustomerserviceFragment mCustomerserviceFragment;
	private View month_calendar_tv;
	private View week_calendar_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customerservice);
		initView();
	}

	private void initView() {
		// Element 1 of the returned array is the width, and the header height is width/8.
		int width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
		RelativeLayout inc_home=(RelativeLayout) findViewById(R.id.inc_home);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width, width/8);
		inc_home.setLayoutParams(params);
		TextView mTextView=(TextView) findViewById(R.id.top_text);
		mTextView.setText("退款/售后");
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		//相关切换
		month_calendar_tv=findViewById(R.id.month_calendar_tv);
		week_calendar_tv=findViewById(R.id.week_calendar_tv);
		monthCalendarView = (TextView) findViewById(R.id.month_calendar_button);
		monthCalendarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				swtichBackgroundForButton(false);
				// The fragment is created on the first tap and reused afterwards, so replace puts
				// the same instance back each time.
				if (mRefundFragment==null) {
					mRefundFragment = new RefundFragment();
				}
				fragmentManager = getSupportFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.fragement_main, mRefundFragment);
				fragmentTransaction.commit();
			}
		});
		weekCalendarView = (TextView) findViewById(R.id.week_calendar_button);
		weekCalendarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//切换背景
				swtichBackgroundForButton(true);
				if (mCustomerserviceFragment==null) {
					mCustomerserviceFragment = new CustomerserviceFragment();
				}
				fragmentManager = getSupportFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.fragement_main, mCustomerserviceFragment);
				fragmentTransaction.commit();
			}
		});
		// No swtichBackgroundForButton call happens here, so the first label colours and indicator
		// visibility come from the layout itself.
		if (mRefundFragment==null) {
			mRefundFragment = new RefundFragment();
		}
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.fragement_main, mRefundFragment);
		fragmentTransaction.commit();
	}
	/**
	 * true colours the week label bg_980065 and the month label bg_666666, shows month_calendar_tv
	 * and hides week_calendar_tv; false reverses all four changes.
	 */
	private void swtichBackgroundForButton(boolean isMonth) {
		if (isMonth) {
			weekCalendarView.setTextColor(getResources().getColor(R.color.bg_980065));
			monthCalendarView.setTextColor(getResources().getColor(R.color.bg_666666));
			month_calendar_tv.setVisibility(View.VISIBLE);
			week_calendar_tv.setVisibility(View.GONE);
		} else {
			weekCalendarView.setTextColor(getResources().getColor(R.color.bg_666666));
			monthCalendarView.setTextColor(getResources().getColor(R.color.bg_980065));
			month_calendar_tv.setVisibility(View.GONE);
			week_calendar_tv.setVisibility(View.VISIBLE);
		}
	}

}
