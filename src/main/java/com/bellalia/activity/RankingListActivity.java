/*
 * A Fragment, despite its class name, showing a ranking screen with four tab buttons above a
 * container R.id.frag. Each tab repaints all four buttons to mark itself as selected and swaps its
 * own child fragment into the container through the host activity's fragment manager. Child
 * fragments are created the first time their tab is chosen and are reused afterwards. The root
 * view is inflated once and cached, so the header sizing, the default tab and the click listeners
 * are set up only on the first onCreateView call.
 */
package com.bellalia.activity;

import android.annotation.SuppressLint;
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
import com.bellalia.fragment_course.Monthly_list;
import com.bellalia.fragment_course.On_The_List_Button;
import com.bellalia.fragment_course.Super_list;
import com.bellalia.fragment_course.The_weekly_chart;
import com.bellalia.pattern.MyApplication;

public class RankingListActivity extends Fragment {

	/**
	 * Cached root view that survives repeated onCreateView calls. It is returned again instead of
	 * being inflated a second time.
	 */
	View view;
	/**
	 * 上榜按钮
	 */
	private TextView on_the_list_button;
	/**
	 * 周榜按钮
	 */
	private TextView the_weekly_chart_button;
	/**
	 * 月榜按钮
	 */
	private TextView monthly_list_button;
	/**
	 * 超级榜按钮
	 */
	private TextView super_list_button;
	/**
	 * 切换背景
	 */
	private LinearLayout list_bg;
	/**
	 * Created lazily and kept for the life of this fragment, so switching back to a tab
	 * re-attaches the same instance.
	 */
	private On_The_List_Button mOn_The_List_Button;// 上榜
	private The_weekly_chart mThe_weekly_chart;// 周榜
	private Monthly_list mMonthly_list;// 月榜
	private Super_list mSuper_list;// 超级榜
	/**
	 * Both fields are overwritten on every tab switch and only hold the most recent manager and
	 * transaction.
	 */
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates and wires the view. Later calls skip straight to detaching
		// the cached view from its old parent.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_rankinglist, null);
			int[] size = MyApplication.getInstance()
					.getDisplayHightAndWightPx();
			int width = size[1];
			RelativeLayout title = (RelativeLayout) view
					.findViewById(R.id.title);
			// The header height is one eighth of the width. For example, a width of 720 px gives a
			// 90 px header.
			title.setLayoutParams(new LinearLayout.LayoutParams(width, (width / 8)));
			initView();
		}
		// 缓存的view需要判断是否已经被加过parent，如果有parent需要从parent删除，否则会发生这个view已经有parent的错误。
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void initView() {
		// The first tab is shown by default as soon as the view is built, before any click.
		if (mOn_The_List_Button == null) {
			mOn_The_List_Button = new On_The_List_Button();
		}
		// This uses the activity's manager, so R.id.frag is resolved in the activity's view
		// hierarchy. commit() only schedules the swap, so it runs after this view has been
		// returned.
		fragmentManager = getActivity().getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction().replace(
				R.id.frag, mOn_The_List_Button);
		fragmentTransaction.commit();

		list_bg = (LinearLayout) view.findViewById(R.id.list_bg);
		on_the_list_button = (TextView) view
				.findViewById(R.id.on_the_list_button);
		// Each of the four handlers follows the same pattern. The chosen button gets its pressed
		// background and transparent_bg text colour, the others get platform_bg text, and the two
		// end buttons use left or right drawables while the middle two use plain colours.
		on_the_list_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				on_the_list_button.setBackgroundResource(R.drawable.press_left_text_bg);
				on_the_list_button.setTextColor(getActivity().getResources().getColor(R.color.transparent_bg));
				// Buttons assigned further down in initView are used here safely, because the
				// handler runs only on a click, after all four fields are set.
				the_weekly_chart_button.setBackgroundResource(R.color.transparent_bg);
				the_weekly_chart_button.setTextColor(getActivity().getResources().getColor(R.color.platform_bg));
				monthly_list_button.setBackgroundResource(R.color.transparent_bg);
				monthly_list_button.setTextColor(getActivity().getResources().getColor(R.color.platform_bg));
				super_list_button.setBackgroundResource(R.drawable.press_n_right_text_bg);
				super_list_button.setTextColor(getActivity().getResources().getColor(R.color.platform_bg));
				// Only this handler and the weekly one set list_bg. The monthly and super handlers
				// leave it as it was.
				list_bg.setBackgroundResource(R.drawable.select_view_bg);
				// In practice this is already set by initView. The check just keeps reusing one
				// instance.
				if (mOn_The_List_Button == null) {
					mOn_The_List_Button = new On_The_List_Button();
				}
				fragmentManager = getActivity().getSupportFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction()
						.replace(R.id.frag, mOn_The_List_Button);
				fragmentTransaction.commit();
			}
		});
		the_weekly_chart_button = (TextView) view
				.findViewById(R.id.the_weekly_chart_button);
		the_weekly_chart_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The middle tabs mark selection with a plain platform_bg background rather than a
				// drawable.
				the_weekly_chart_button.setBackgroundResource(R.color.platform_bg);
				the_weekly_chart_button.setTextColor(getActivity().getResources().getColor(R.color.transparent_bg));
				on_the_list_button.setBackgroundResource(R.drawable.press_n_left_text_bg);
				on_the_list_button.setTextColor(getActivity().getResources().getColor(R.color.platform_bg));
				monthly_list_button.setBackgroundResource(R.color.transparent_bg);
				monthly_list_button.setTextColor(getActivity().getResources().getColor(R.color.platform_bg));
				super_list_button.setBackgroundResource(R.drawable.press_n_right_text_bg);
				super_list_button.setTextColor(getActivity().getResources().getColor(R.color.platform_bg));
				list_bg.setBackgroundResource(R.drawable.select_view_bg);
				// On the first weekly click the fragment is created. Later clicks replace the
				// container with the same object.
				if (mThe_weekly_chart == null) {
					mThe_weekly_chart = new The_weekly_chart();
				}
				fragmentManager = getActivity().getSupportFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction()
						.replace(R.id.frag, mThe_weekly_chart);
				fragmentTransaction.commit();
			}
		});
		monthly_list_button = (TextView) view.findViewById(R.id.monthly_list_button);
		monthly_list_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The same selection styling is applied as for the weekly tab, but without
				// touching list_bg.
				monthly_list_button.setBackgroundResource(R.color.platform_bg);
				monthly_list_button.setTextColor(getActivity().getResources().getColor(R.color.transparent_bg));
				the_weekly_chart_button.setBackgroundResource(R.color.transparent_bg);
				the_weekly_chart_button.setTextColor(getActivity().getResources().getColor(R.color.platform_bg));
				on_the_list_button.setBackgroundResource(R.drawable.press_n_left_text_bg);
				on_the_list_button.setTextColor(getActivity().getResources().getColor(R.color.platform_bg));
				super_list_button.setBackgroundResource(R.drawable.press_n_right_text_bg);
				super_list_button.setTextColor(getActivity().getResources().getColor(R.color.platform_bg));
				if (mMonthly_list == null) {
					mMonthly_list = new Monthly_list();
				}
				fragmentManager = getActivity().getSupportFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction()
						.replace(R.id.frag, mMonthly_list);
				fragmentTransaction.commit();
			}
		});
		super_list_button = (TextView) view.findViewById(R.id.super_list_button);
		super_list_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The right end button uses its pressed right-hand drawable, mirroring the left
				// end button.
				super_list_button.setBackgroundResource(R.drawable.press_right_text_bg);
				super_list_button.setTextColor(getActivity().getResources().getColor(R.color.transparent_bg));
				monthly_list_button.setBackgroundResource(R.color.transparent_bg);
				monthly_list_button.setTextColor(getActivity().getResources().getColor(R.color.platform_bg));
				the_weekly_chart_button.setBackgroundResource(R.color.transparent_bg);
				the_weekly_chart_button.setTextColor(getActivity().getResources().getColor(R.color.platform_bg));
				on_the_list_button.setBackgroundResource(R.drawable.press_n_left_text_bg);
				on_the_list_button.setTextColor(getActivity().getResources().getColor(R.color.platform_bg));
				// Created lazily like the other three tabs and reused on later clicks.
				if (mSuper_list == null) {
					mSuper_list = new Super_list();
				}
				fragmentManager = getActivity().getSupportFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction()
						.replace(R.id.frag, mSuper_list);
				fragmentTransaction.commit();
			}
		});

	}

}
