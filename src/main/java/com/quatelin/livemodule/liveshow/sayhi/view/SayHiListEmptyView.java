package com.quatelin.livemodule.liveshow.sayhi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * What a say-hi list shows while it has nothing: a message for its kind of list and a button to
 * go and say hi to a broadcaster.
 */
public class SayHiListEmptyView extends LinearLayout {

	public enum EmptyViewType {
		VIEW_ALL,
		VIEW_RESPONSE
	}

	private final TextView messageView;
	private final Button guideButton;

	public SayHiListEmptyView(Context context) {
		this(context, null);
	}

	public SayHiListEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		int padding = (int) (24 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		addView(messageView);
		guideButton = new Button(context);
		guideButton.setText("Say Hi now");
		addView(guideButton);
	}

	public void setType(EmptyViewType type) {
		messageView.setText(type == EmptyViewType.VIEW_RESPONSE
				? "No response yet. Broadcasters' replies to your Say Hi will show here."
				: "You haven't said hi to anyone yet.");
	}

	public void setOnGuideClickListener(OnClickListener listener) {
		guideButton.setOnClickListener(listener);
	}
}
