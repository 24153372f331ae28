/*
 * Supplies the rows of a wheel picker from a fixed string array, one centred single-line TextView
 * per entry. A passed-in cached view is reused when it is already a TextView, so only the text
 * changes between rows. Empty rows use the same styled view with blank text.
 */
package com.bellalia.cartview;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮的文字条目适配器：每项是一行居中的文字。
 */
public class WheelTextAdapter implements WheelViewAdapter {

	private final Context context;
	private final String[] items;
	/**
	 * Observers are only registered and unregistered here; nothing in this class calls notify on
	 * them.
	 */
	private final DataSetObservable observable = new DataSetObservable();

	public WheelTextAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// Any non-TextView cache, including null, gets a new view. An index outside 0 to
		// items.length - 1 throws ArrayIndexOutOfBoundsException.
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : createTextView();
		view.setText(items[index]);
		return view;
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		// Built the same way as a real row, so a blank slot keeps the same height as a filled one.
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : createTextView();
		view.setText("");
		return view;
	}

	private TextView createTextView() {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setSingleLine();
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		view.setTextColor(0xFF333333);
		// Converts 10dp to pixels by truncating, for example density 2.0 gives 20px above and
		// below the text.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, padding, 0, padding);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
