package com.quatelin.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.dating.R;

/**
 * Material style waiting dialog: a turning progress bar and an optional message beside it.
 */
public class MaterialProgressDialog extends BaseDialog {

	private final float density = getContext().getResources().getDisplayMetrics().density;
	private TextView messageView;
	private MaterialProgressBar progressBar;

	public MaterialProgressDialog(Context context) {
		super(context);
		createView();
	}

	public MaterialProgressDialog(Context context, int themeResId) {
		super(context, themeResId);
		createView();
	}

	private void createView() {
		int padding = (int) (20 * density);

		LinearLayout contentView = new LinearLayout(getContext());
		contentView.setOrientation(LinearLayout.HORIZONTAL);
		contentView.setGravity(Gravity.CENTER_VERTICAL);
		contentView.setBackgroundResource(R.drawable.rectangle_rounded_angle_white_bg);
		contentView.setPadding(padding, padding, padding, padding);

		progressBar = new MaterialProgressBar(getContext());
		int size = (int) (40 * density);
		contentView.addView(progressBar, new LayoutParams(size, size));

		messageView = new TextView(getContext());
		messageView.setTextColor(getContext().getResources().getColor(R.color.text_color_dark));
		messageView.setTextSize(16);
		messageView.setVisibility(View.GONE);
		LayoutParams messageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		messageParams.leftMargin = padding;
		contentView.addView(messageView, messageParams);

		setContentView(contentView);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
		messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public MaterialProgressBar getProgressBar() {
		return progressBar;
	}
}
