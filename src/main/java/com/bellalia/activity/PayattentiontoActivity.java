/*
 * Shows the user's favourites as two tabs that swap fragments in one container: the month button
 * shows CollectionCommodity and the week button shows CollectionShop. Each fragment is created on
 * first use and kept in a field, so later taps put the same instance back into the container. The
 * commodity tab is committed in initView when the screen opens, without a call to
 * swtichBackgroundForButton, so the first highlight comes from the layout.
 */
package com.bellalia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.fragment_course.CollectionCommodity;
import com.bellalia.fragment_course.CollectionShop;
import com.bellalia.widget.BaseFragmentActivity;

/**
* 我的收藏页面
*/
public class PayattentiontoActivity extends BaseFragmentActivity{
	private View month_calendar_tv ;
	private View week_calendar_tv ;
	private TextView monthCalendarView ;
	private TextView weekCalendarView ;
	private FragmentManager fragmentManager ;
	private FragmentTransaction fragmentTransaction ;
	private CollectionCommodity mCollectionCommodity ;
	private CollectionShop mCollectionShop ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seller_waiting_list_orderdate);
		mTVTitle.setText("我的收藏");
		initView() ;
	}

	/**
	 * Returns the same label that onCreate puts in the title, handed to BaseFragmentActivity.
	 */
	@Override
	protected String setTakingData() {
		return "我的收藏";
	}

	private void initView() {
		month_calendar_tv = findViewById(R.id.month_calendar_tv);
		week_calendar_tv = findViewById(R.id.week_calendar_tv);
		monthCalendarView = (TextView)findViewById(R.id.month_calendar_button);
		monthCalendarView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				swtichBackgroundForButton(false) ;
				if(mCollectionCommodity==null){
					mCollectionCommodity = new CollectionCommodity() ;
				}
				fragmentManager = getSupportFragmentManager() ;
				// replace removes whatever fragment sits in fragement_main and adds this one, so
				// only one tab's fragment is attached at a time.
				fragmentTransaction =  fragmentManager.beginTransaction().replace(R.id.fragement_main, mCollectionCommodity)  ;
				fragmentTransaction.commit() ;
			}
		}) ;
		weekCalendarView = (TextView)findViewById(R.id.week_calendar_button);
		weekCalendarView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The week button passes true, which colours weekCalendarView with bg_980065, sets
				// the month button to bg_666666 and shows month_calendar_tv.
				swtichBackgroundForButton(true) ;
				if(mCollectionShop==null){
					mCollectionShop = new CollectionShop() ;
				}
				fragmentManager = getSupportFragmentManager() ;
				fragmentTransaction =  fragmentManager.beginTransaction().replace(R.id.fragement_main, mCollectionShop)  ;
				fragmentTransaction.commit() ;		
			}
		}) ;
		if(mCollectionCommodity==null){
			mCollectionCommodity = new CollectionCommodity() ;
		}
		fragmentManager = getSupportFragmentManager() ;
		fragmentTransaction =  fragmentManager.beginTransaction().replace(R.id.fragement_main, mCollectionCommodity)  ;
		fragmentTransaction.commit() ;
	}

	/**
	 * true and false are mirror states: the flag picks which button gets bg_980065 and which
	 * indicator view is visible, while the other button gets bg_666666 and the other indicator is
	 * hidden.
	 */
	private void swtichBackgroundForButton(boolean isMonth) {
		if(isMonth){
			weekCalendarView.setTextColor(getResources().getColor(R.color.bg_980065));
			monthCalendarView.setTextColor(getResources().getColor(R.color.bg_666666));
			month_calendar_tv.setVisibility(View.VISIBLE);
			week_calendar_tv.setVisibility(View.GONE);
		}else{
			weekCalendarView.setTextColor(getResources().getColor(R.color.bg_666666));
			monthCalendarView.setTextColor(getResources().getColor(R.color.bg_980065));
			month_calendar_tv.setVisibility(View.GONE);
			week_calendar_tv.setVisibility(View.VISIBLE);
		}
	}
}
