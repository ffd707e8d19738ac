package com.quatelin.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.livemodule.R;

/**
 * What a screen shows when its data could not be loaded: a message and a button to try again.
 */
public class ErrorView extends LinearLayout {

	public interface OnClickedEventsListener {
		void onRetry();
	}

	private final TextView messageView;
	private OnClickedEventsListener listener;

	public ErrorView(Context context) {
		this(context, null);
	}

	public ErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		addView(messageView);
		Button retryButton = new Button(context);
		retryButton.setText(R.string.common_btn_retry);
		addView(retryButton);
		retryButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRetry();
				}
			}
		});
	}

	public void setOnClickedEventsListener(OnClickedEventsListener listener) {
		this.listener = listener;
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}
}
