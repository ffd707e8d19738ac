package com.quatelin.livemodule.view;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * A tip with two buttons; the listener hears which one was tapped.
 */
public class SimpleDoubleBtnTipsDialog {

	public interface OnTipsDialogBtnClickListener {
		void onLeftBtnClick();

		void onRightBtnClick();
	}

	private final Context context;
	private OnTipsDialogBtnClickListener listener;
	private AlertDialog dialog;

	public SimpleDoubleBtnTipsDialog(Context context) {
		this.context = context;
	}

	public void setOnBtnClickListener(OnTipsDialogBtnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the tip; the right button's text comes before the left one's.
	 */
	public void show(String tips, String rightBtnText, String leftBtnText) {
		dialog = new AlertDialog.Builder(context)
				.setMessage(tips)
				.setCancelable(false)
				.setPositiveButton(rightBtnText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						if (listener != null) {
							listener.onRightBtnClick();
						}
					}
				})
				.setNegativeButton(leftBtnText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						if (listener != null) {
							listener.onLeftBtnClick();
						}
					}
				})
				.create();
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
