/*
 * Builds a title-less dialog with a title, a message and up to two buttons from the dialog_custom
 * layout. Callers set text, colours and listeners on the Builder, and create() inflates the layout
 * and binds each button. A button whose text was never set is hidden. Clicking a button either
 * calls its listener, which then has to dismiss the dialog itself, or dismisses the dialog when no
 * listener was given.
 */
package com.bellalia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.R;

/**
 * 提示对话框: 标题、内容、确定/取消两个按钮
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
		// Runs in the constructor because a window feature must be requested before content is
		// set, and create() sets the content only after construction.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		/**
		 * 0 means "not set": bindButton then keeps the colour from the layout.
		 */
		private int positiveButtonColor;
		private int negativeButtonColor;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Stores the colour and then delegates, so the text and listener are handled in one place.
		 */
		public Builder setPositiveButton(String text, int color, DialogInterface.OnClickListener listener) {
			this.positiveButtonColor = color;
			return setPositiveButton(text, listener);
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, int color, DialogInterface.OnClickListener listener) {
			this.negativeButtonColor = color;
			return setNegativeButton(text, listener);
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			// The layout must contain dialog_title, dialog_message, dialog_positive and
			// dialog_negative, or the casts below fail with NullPointerException.
			dialog.setContentView(R.layout.dialog_custom);
			((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
			((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
			bindButton(dialog, (Button) dialog.findViewById(R.id.dialog_positive), positiveButtonText,
					positiveButtonColor, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, (Button) dialog.findViewById(R.id.dialog_negative), negativeButtonText,
					negativeButtonColor, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		private void bindButton(final CustomDialog dialog, Button button, String text, int color,
				final DialogInterface.OnClickListener listener, final int which) {
			// A null label hides the button completely (GONE), so a dialog built with only
			// setPositiveButton shows a single button.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			// Because 0 is taken as unset, a fully transparent colour (0) cannot be applied this
			// way.
			if (color != 0) {
				button.setTextColor(color);
			}
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a listener, the dialog stays open unless the listener dismisses it.
					// Without one, a click only closes the dialog.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
