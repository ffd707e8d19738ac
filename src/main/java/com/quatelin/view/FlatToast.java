package com.quatelin.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

/**
 * Flat toast in the middle of the screen for a request that is running: setProgressing shows a
 * turning bar and a text; setDone and setFailed then show the result with a mark and close the
 * toast by themselves after a moment. It does not block touches on the screen below.
 */
public class FlatToast {

	private static final long RESULT_SHOW_MILLIS = 1500;
	private static final long CANCEL_DELAY_MILLIS = 300;
	private static final String MARK_DONE = "\u2713";
	private static final String MARK_FAILED = "\u2715";

	private final Dialog dialog;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final MaterialProgressBar progressBar;
	private final TextView markView;
	private final TextView textView;
	private boolean showing = false;

	private final Runnable dismissRunnable = new Runnable() {
		@Override
		public void run() {
			cancelImmediately();
		}
	};

	public FlatToast(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		LinearLayout contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setGravity(Gravity.CENTER);
		int padding = (int) (16 * density);
		contentView.setPadding(padding, padding, padding, padding);
		contentView.setMinimumWidth((int) (120 * density));
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xCC000000);
		background.setCornerRadius(8 * density);
		contentView.setBackground(background);

		progressBar = new MaterialProgressBar(context);
		progressBar.setBarColor(Color.WHITE);
		int size = (int) (36 * density);
		contentView.addView(progressBar, new LayoutParams(size, size));

		markView = new TextView(context);
		markView.setTextColor(Color.WHITE);
		markView.setTextSize(30);
		markView.setGravity(Gravity.CENTER);
		markView.setVisibility(View.GONE);
		contentView.addView(markView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(14);
		textView.setGravity(Gravity.CENTER);
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.topMargin = (int) (8 * density);
		contentView.addView(textView, textParams);

		dialog.setContentView(contentView);
		Window window = dialog.getWindow();
		if (null != window) {
			window.setBackgroundDrawable(new GradientDrawable());
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
	}

	public void setProgressing(String text) {
		handler.removeCallbacks(dismissRunnable);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.spin();
		markView.setVisibility(View.GONE);
		textView.setText(text);
	}

	public void setDone(String text) {
		showResult(MARK_DONE, text);
	}

	public void setFailed(String text) {
		showResult(MARK_FAILED, text);
	}

	private void showResult(String mark, String text) {
		progressBar.setVisibility(View.GONE);
		markView.setText(mark);
		markView.setVisibility(View.VISIBLE);
		textView.setText(text);
		if (showing) {
			handler.removeCallbacks(dismissRunnable);
			handler.postDelayed(dismissRunnable, RESULT_SHOW_MILLIS);
		}
	}

	public void show() {
		if (showing) {
			return;
		}
		try {
			dialog.show();
			showing = true;
		} catch (WindowManager.BadTokenException e) {
			// The activity is gone: nothing to show on.
			showing = false;
			return;
		}
		if (markView.getVisibility() == View.VISIBLE) {
			handler.postDelayed(dismissRunnable, RESULT_SHOW_MILLIS);
		}
	}

	public boolean isShowing() {
		return showing;
	}

	/**
	 * Closes the toast after a short moment (a result already shown stays for its own time).
	 */
	public void cancel() {
		if (!showing) {
			return;
		}
		if (markView.getVisibility() != View.VISIBLE) {
			handler.removeCallbacks(dismissRunnable);
			handler.postDelayed(dismissRunnable, CANCEL_DELAY_MILLIS);
		}
	}

	public void cancelImmediately() {
		handler.removeCallbacks(dismissRunnable);
		if (showing) {
			showing = false;
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// The window was already removed with its activity.
			}
		}
	}
}
