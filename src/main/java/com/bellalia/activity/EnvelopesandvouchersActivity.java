/*
 * Shows two swipeable pages under the tab titles "代金券" and "红包", each backed by a fragment.
 * onCreate reads the "money" extra before initView, because the adapter passes that value to each
 * fragment as the "source" argument. initView sizes the header, then attaches MyAdapter to the
 * ViewPager and links the tab strip to it.
 */
package com.bellalia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.fragment_course.EnvelopesAll;
import com.bellalia.fragment_course.VouchersAll;
import com.bellalia.pattern.MyApplication;
import com.bellalia.widget.BaseFragmentActivity;
import com.bellalia.widget.PagerSlidingTabStrip;

public class EnvelopesandvouchersActivity extends BaseFragmentActivity {
	private ViewPager pager;
	private PagerSlidingTabStrip tabs;
	private String[] titles = { "代金券", "红包"};
	private EnvelopesAll mEnvelopesAll;
	private VouchersAll mVouchersAll;
	/**
	 * Defaults to -1 when the launching intent has no "money" extra, and is passed on unchanged.
	 */
	int money;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redenvelope);
		money=getIntent().getIntExtra("money", -1);
		initView();
	}
	private void initView() {
		int width = MyApplication.getInstance().getDisplayHightAndWightPx()[1];
		RelativeLayout inc_home=(RelativeLayout) findViewById(R.id.inc_home);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width, width/8);
		inc_home.setLayoutParams(params);
		TextView mTextView=(TextView) findViewById(R.id.top_text);
		mTextView.setText("代金券/红包");
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		pager = (ViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// The titles array sets both the page count and each tab's label.
		pager.setAdapter(new MyAdapter(getSupportFragmentManager(), titles));
		tabs.setViewPager(pager);
	}

	
	/**
	 * Serves the pages by position. The activity's fields cache each fragment, so repeated getItem
	 * calls return the same instance with its arguments already set.
	 */
	public class MyAdapter extends FragmentStatePagerAdapter {
		String[] _titles;

		public MyAdapter(FragmentManager fm, String[] titles) {
			super(fm);
			this._titles = titles;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return _titles[position];
		}

		@Override
		public int getCount() {
			return _titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			// Position 0, titled "代金券", gets EnvelopesAll.
			case 0:
				if (mEnvelopesAll == null) {
					mEnvelopesAll = new EnvelopesAll();
					// Arguments are attached only when the fragment is created, so a later change
					// to money would not reach an existing page.
					Bundle args = new Bundle();
					args.putInt("source", money);
					mEnvelopesAll.setArguments(args);
				}
				fragment = mEnvelopesAll;
				break;
			case 1:
				if (mVouchersAll == null) {
					mVouchersAll = new VouchersAll();
					Bundle args = new Bundle();
					args.putInt("source", money);
					mVouchersAll.setArguments(args);
				}
				fragment = mVouchersAll;
				break;

			// getCount limits positions to the two titles, so this branch returns null only for
			// positions the pager never asks for.
			default:
				break;
			}
			return fragment;
		}
	}
}
