package com.quatelin.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * What a list shows when it has nothing: a message, a button that guides the member elsewhere,
 * and a pull (or a tap on the message) to try again.
 */
public class EmptyView extends SwipeRefreshLayout {

	public interface OnClickedEventsListener {
		void onGuide();

		void onRetry();
	}

	private final TextView messageView;
	private final Button guideButton;
	private OnClickedEventsListener listener;

	public EmptyView(Context context) {
		this(context, null);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		content.addView(messageView);
		guideButton = new Button(context);
		guideButton.setVisibility(View.GONE);
		content.addView(guideButton);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		guideButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onGuide();
				}
			}
		});
		messageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				retry();
			}
		});
		setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				setRefreshing(false);
				retry();
			}
		});
	}

	private void retry() {
		if (listener != null) {
			listener.onRetry();
		}
	}

	public void setOnClickedEventsListener(OnClickedEventsListener listener) {
		this.listener = listener;
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	/**
	 * Shows the guide button with the text.
	 */
	public void setGuideButtonText(String text) {
		guideButton.setText(text);
		guideButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Turns off the pull to try again; a tap on the message still does.
	 */
	public void closePullDownRefresh() {
		setEnabled(false);
	}
}
