/*
 * Shows at most one progress dialog at a time through a static field. Loading closes any dialog
 * that is still open before it shows the new one, and cloase dismisses it and clears the field.
 */
package com.bellalia.prompt;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 加载提示: 同一时间只显示一个进度框
 */
public class Prompt {

	/**
	 * Static, so it holds the Context of the page that opened it until cloase runs.
	 */
	private static ProgressDialog dialog;

	public static void Loading(Context context, String content) {
		// Closing first means a second Loading call replaces the old dialog instead of stacking a
		// new one on top of it.
		cloase();
		dialog = new ProgressDialog(context);
		dialog.setMessage(content);
		// A touch outside does not close it. Back still can, because setCancelable is not changed.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public static void cloase() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (IllegalArgumentException e) {
					// 所在页面已关闭
				}
			}
			// Cleared even when the dialog was no longer showing, so the next Loading starts
			// clean.
			dialog = null;
		}
	}

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
