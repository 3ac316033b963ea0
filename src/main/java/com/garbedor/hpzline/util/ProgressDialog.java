/*
 * A plain loading dialog built in code, with a spinner beside a message. There are two factories:
 * one sets the dialog up for the caller to show, and the other also shows it.
 */
package com.garbedor.hpzline.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The loading dialog: a spinner and a message. */
public class ProgressDialog extends Dialog {

	public ProgressDialog(Context context, String msg) {
		super(context);
		LinearLayout ll = new LinearLayout(context);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		// Padding values are raw pixels, not dp, so they look smaller on dense screens.
		ll.setPadding(32, 32, 32, 32);
		ll.addView(new ProgressBar(context));
		TextView tv = new TextView(context);
		tv.setText(msg);
		tv.setPadding(24, 0, 0, 0);
		ll.addView(tv);
		setContentView(ll);
	}

	/** A dialog not yet shown; the caller shows it. */
	public static ProgressDialog showProgressDialog(Context context, String msg, boolean cancelable,
			DialogInterface.OnCancelListener listener) {
		ProgressDialog dialog = new ProgressDialog(context, msg);
		dialog.setCancelable(cancelable);
		// The listener runs only when the dialog is cancelled, for example by BACK when it is
		// cancelable, and not on a plain dismiss.
		dialog.setOnCancelListener(listener);
		return dialog;
	}

	/** A dialog shown at once. */
	public static Dialog showDialog(Context context, String msg, boolean cancelable,
			DialogInterface.OnCancelListener listener) {
		ProgressDialog dialog = showProgressDialog(context, msg, cancelable, listener);
		dialog.show();
		return dialog;
	}
}
