/*
 * A three-step progress bar inflated from a layout, whose dots and connector segments turn pink up
 * to a given step. init inflates the layout, collects the segment views in display order and
 * stores color resource ids. setStep chooses how many leading views turn pink and how many titles
 * turn dark.
 */
package com.bellalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.R;

public class ProgressStatusView extends LinearLayout {

	View dot1, l1, t1, r1;
	View l2, t2, r2;
	View dot3, t3, r3;
	TextView title1, title2, title3;
	private View[] views;
	private TextView[] titles;
	int grayColor, pinkColor;
	int textDarkColor, textGrayColor;

	public ProgressStatusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ProgressStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		View parent = View.inflate(getContext(),
				R.layout.view_progress_status, null);
		dot3 = parent.findViewById(R.id.status_d3);
		r3 = parent.findViewById(R.id.status_r3);
		t3 = parent.findViewById(R.id.status_t3);
		title3 = (TextView) parent.findViewById(R.id.title3);

		r2 = parent.findViewById(R.id.status_r2);
		t2 = parent.findViewById(R.id.status_t2);
		l2 = parent.findViewById(R.id.status_l2);
		title2 = (TextView) parent.findViewById(R.id.title2);

		dot1 = parent.findViewById(R.id.status_d1);
		r1 = parent.findViewById(R.id.status_r1);
		t1 = parent.findViewById(R.id.status_t1);
		l1 = parent.findViewById(R.id.status_l1);
		title1 = (TextView) parent.findViewById(R.id.title1);
		addView(parent);
		// Order matters: setStep colors entries by their index in this array, so reordering
		// changes which segments light up.
		views = new View[] { dot1, l1, t1, r1, l2, t2, r2, t3, r3, dot3 };
		this.titles = new TextView[] { title1, title2, title3 };
		// These hold resource ids, not color values; setBackgroundResource and getColor resolve
		// them.
		this.pinkColor = R.color.bg_980065;
		this.grayColor = R.color.bg_CCCCCC;
		this.textDarkColor = R.color.bg_980065;
		this.textGrayColor = R.color.bg_CCCCCC;
	}

	public void setText(CharSequence c1, CharSequence c2, CharSequence c3) {
		title1.setText(c1);
		title2.setText(c2);
		title3.setText(c3);
	}

	/**
	 * 步骤：0，1，2，3
	 * 
	 * @param t
	 */
	public final void setStep(int t) {
		int i;
		switch (t) {
		case 3:
			// views has 10 entries, so 11 turns every one pink; step 2 gives 6, coloring dot1, l1,
			// t1, r1, l2 and t2.
			i = 11;
			break;
		case 2:
			i = 6;
			break;
		case 1:
			i = 3;
			break;
		default:
			// Any value other than 1 to 3 leaves every view gray, yet a value above 3 still
			// darkens all three titles below.
			i = 0;
			break;
		}
		int j = 0;
		for (View v : views) {
			if (v instanceof TextView) {
				// Entries that are TextViews get a circle drawable instead of a flat color.
				v.setBackgroundResource(j < i ? R.drawable.shap_circle_pink : R.drawable.shap_circle_gray);
			} else
				v.setBackgroundResource(j < i ? pinkColor : grayColor);
			j++;
		}
		j = 0;
		for (TextView tv : titles) {
			// A title is dark when its index is below the step; step 2 darkens title1 and title2,
			// and step 0 leaves all three gray.
			tv.setTextColor(getResources().getColor(j < t ? textDarkColor : textGrayColor));
			j++;
		}
	}
}
