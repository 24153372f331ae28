/*
 * Flattens each row view into one string by walking its views depth first and appending every
 * TextView's text followed by '|'. Nested groups are descended, and other views add nothing.
 */
package com.bellalia.centre;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The texts each row of a list shows, built through the list's own adapter. */
final class Rows {

	private Rows() {
	}

	static List<String> of(ListView list) {
		List<String> rows = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		// A null adapter yields an empty list rather than throwing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			StringBuilder text = new StringBuilder();
			// A new view is built per row with no recycled view, so rows off screen are read too.
			collect(adapter.getView(i, null, list), text);
			rows.add(text.toString());
		}
		return rows;
	}

	private static void collect(View view, StringBuilder text) {
		if (view instanceof TextView) {
			text.append(((TextView) view).getText()).append('|');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
