/*
 * Shows a ranking screen with a row of four text tabs and one content area, R.id.frag, that holds
 * one list fragment at a time. The root view is inflated once and cached. The first time it is
 * built, the status bar is tinted, the title bar is sized from the screen size, and the first
 * tab's fragment is placed in the content area. Each tab's click listener marks that tab as
 * selected, resets the other three, creates its fragment the first time, and swaps it into the
 * content area. The four tab fragments are held in fields and reused on later clicks.
 */
package com.bellalia.fregment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.R;
import com.bellalia.Transparent.SystemBarTintManager;
import com.bellalia.fragment_course.Monthly_list;
import com.bellalia.fragment_course.On_The_List_Button;
import com.bellalia.fragment_course.Super_list;
import com.bellalia.fragment_course.The_weekly_chart;
import com.bellalia.pattern.MyApplication;

public class FragmentPage2 extends Fragment {
	/**
	 * Cached root view; it stays null until the first onCreateView and is then reused for the life
	 * of this fragment object.
	 */
	View view;
	private On_The_List_Button mOn_The_List_Button;
	private The_weekly_chart mThe_weekly_chart;
	private Monthly_list mMonthly_list;
	private Super_list mSuper_list;
	private TextView on_the_list_button;
	private TextView the_weekly_chart_button;
	private TextView monthly_list_button;
	private TextView super_list_button;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Only the first call inflates and runs initView, so later calls keep the same view,
		// listeners and current tab rather than adding the default tab again.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_rankinglist, container,
					false);
			SystemBarTintManager tintManager = new SystemBarTintManager(
					getActivity());
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.platform_bg);// 通知栏所需颜色
			// initView must come after the inflate, because every lookup in it goes through
			// view.findViewById.
			initView();
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void initView() {
		// Element 1 of the array sets the title size: the title is that many pixels wide and one
		// eighth as high, by integer division; 1080 gives 1080 by 135.
		int[] displayHightAndWightPx = MyApplication.getInstance().getDisplayHightAndWightPx();
		int wightPx = displayHightAndWightPx[1];
		//标题高度设置
		RelativeLayout title = (RelativeLayout) view.findViewById(R.id.title);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wightPx, wightPx/8);
		title.setLayoutParams(layoutParams);
		// The first tab's fragment is shown by default, and the same instance is reused when that
		// tab is clicked.
		if (mOn_The_List_Button == null) {
			mOn_The_List_Button = new On_The_List_Button();
		}
		// The replace goes through this fragment's child manager, as R.id.frag is in this view: the
		// tab fragment is saved and restored with this fragment, into this view.
		fragmentManager = getChildFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction().replace(
				R.id.frag, mOn_The_List_Button);
		// commit only schedules the transaction, so the fragment is attached after this method
		// returns, not right here.
		fragmentTransaction.commit();

		on_the_list_button = (TextView) view
				.findViewById(R.id.on_the_list_button);
		// This listener uses the other tab fields, which are assigned further down in initView; no
		// click can arrive before initView has finished, so they are set by then.
		on_the_list_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The selected tab gets a highlight background and transparent_bg text, and the
				// others get no background and platform_bg text; the outer tabs use drawables and
				// the middle two use a plain color.
				on_the_list_button
						.setBackgroundResource(R.drawable.press_left_text_bg);
				on_the_list_button.setTextColor(getActivity().getResources()
						.getColor(R.color.transparent_bg));
				// A resource id of 0 clears the background.
				the_weekly_chart_button.setBackgroundResource(0);
				the_weekly_chart_button.setTextColor(getActivity()
						.getResources().getColor(R.color.platform_bg));
				monthly_list_button.setBackgroundResource(0);
				monthly_list_button.setTextColor(getActivity().getResources()
						.getColor(R.color.platform_bg));
				super_list_button.setBackgroundResource(0);
				super_list_button.setTextColor(getActivity().getResources()
						.getColor(R.color.platform_bg));

				// The instance made in initView is normally still here, so this reuses it; replace
				// removes whatever fragment the content area held.
				if (mOn_The_List_Button == null) {
					mOn_The_List_Button = new On_The_List_Button();
				}
				fragmentManager = getChildFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction()
						.replace(R.id.frag, mOn_The_List_Button);
				fragmentTransaction.commit();
			}
		});
		the_weekly_chart_button = (TextView) view
				.findViewById(R.id.the_weekly_chart_button);
		the_weekly_chart_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				the_weekly_chart_button
						.setBackgroundResource(R.color.platform_bg);
				the_weekly_chart_button.setTextColor(getActivity()
						.getResources().getColor(R.color.transparent_bg));
				on_the_list_button.setBackgroundResource(0);
				on_the_list_button.setTextColor(getActivity().getResources()
						.getColor(R.color.platform_bg));
				monthly_list_button.setBackgroundResource(0);
				monthly_list_button.setTextColor(getActivity().getResources()
						.getColor(R.color.platform_bg));
				super_list_button.setBackgroundResource(0);
				super_list_button.setTextColor(getActivity().getResources()
						.getColor(R.color.platform_bg));
				// Created on the first click and kept afterwards. Clicking the tab that is already
				// shown still runs a replace with the same fragment.
				if (mThe_weekly_chart == null) {
					mThe_weekly_chart = new The_weekly_chart();
				}
				fragmentManager = getChildFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction()
						.replace(R.id.frag, mThe_weekly_chart);
				fragmentTransaction.commit();
			}
		});
		monthly_list_button = (TextView) view
				.findViewById(R.id.monthly_list_button);
		monthly_list_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				monthly_list_button
						.setBackgroundResource(R.color.platform_bg);
				monthly_list_button.setTextColor(getActivity()
						.getResources().getColor(R.color.transparent_bg));
				the_weekly_chart_button.setBackgroundResource(0);
				the_weekly_chart_button.setTextColor(getActivity()
						.getResources().getColor(R.color.platform_bg));
				on_the_list_button.setBackgroundResource(0);
				on_the_list_button.setTextColor(getActivity().getResources()
						.getColor(R.color.platform_bg));
				super_list_button.setBackgroundResource(0);
				super_list_button.setTextColor(getActivity().getResources()
						.getColor(R.color.platform_bg));
				// Same pattern as the other tabs: created once, then swapped in on every click.
				if (mMonthly_list == null) {
					mMonthly_list = new Monthly_list();
				}
				fragmentManager = getChildFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction()
						.replace(R.id.frag, mMonthly_list);
				fragmentTransaction.commit();
			}
		});
		super_list_button = (TextView) view.findViewById(R.id.super_list_button);
		super_list_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The right-end tab uses its own drawable, press_right_text_bg, to match the
				// left-end tab's press_left_text_bg.
				super_list_button
						.setBackgroundResource(R.drawable.press_right_text_bg);
				super_list_button.setTextColor(getActivity()
						.getResources().getColor(R.color.transparent_bg));
				monthly_list_button.setBackgroundResource(0);
				monthly_list_button.setTextColor(getActivity()
						.getResources().getColor(R.color.platform_bg));
				the_weekly_chart_button.setBackgroundResource(0);
				the_weekly_chart_button.setTextColor(getActivity()
						.getResources().getColor(R.color.platform_bg));
				on_the_list_button.setBackgroundResource(0);
				on_the_list_button.setTextColor(getActivity().getResources()
						.getColor(R.color.platform_bg));
				// Created on first use; after that the existing instance is swapped back in.
				if (mSuper_list == null) {
					mSuper_list = new Super_list();
				}
				fragmentManager = getChildFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction()
						.replace(R.id.frag, mSuper_list);
				fragmentTransaction.commit();
			}
		});
	}

}
