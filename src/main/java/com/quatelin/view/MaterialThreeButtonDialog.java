package com.quatelin.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.dating.R;

/**
 * Material style dialog with an image, a title, a message and three buttons one above the other.
 * The first two buttons are set by the caller (e.g. save / delete a draft); the third cancels.
 * Each click dismisses the dialog and is reported to the OnClickCallback.
 */
public class MaterialThreeButtonDialog extends BaseDialog {

	public interface OnClickCallback {
		void onFirstButtonClick();

		void onSecondButtonClick();

		void onThirdButtonClick();
	}

	private final float density = getContext().getResources().getDisplayMetrics().density;

	private final OnClickCallback callback;
	private ImageView imageView;
	private TextView titleView;
	private TextView messageView;
	private Button firstButton;
	private Button secondButton;
	private Button thirdButton;

	public MaterialThreeButtonDialog(Context context, OnClickCallback callback) {
		super(context);
		this.callback = callback;
		createView();
	}

	private void createView() {
		int padding = (int) (20 * density);
		int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

		LinearLayout contentView = new LinearLayout(getContext());
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setGravity(Gravity.CENTER_HORIZONTAL);
		contentView.setBackgroundResource(R.drawable.rectangle_rounded_angle_white_bg);
		contentView.setMinimumWidth(Math.min(screenWidth, (int) (280 * density)));
		contentView.setPadding(padding, padding, padding, (int) (8 * density));

		imageView = new ImageView(getContext());
		LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageParams.bottomMargin = (int) (12 * density);
		contentView.addView(imageView, imageParams);

		titleView = new TextView(getContext());
		titleView.setTextColor(getContext().getResources().getColor(R.color.text_color_dark));
		titleView.setTextSize(20);
		titleView.setTypeface(null, Typeface.BOLD);
		titleView.setGravity(Gravity.CENTER);
		LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleParams.bottomMargin = (int) (12 * density);
		contentView.addView(titleView, titleParams);

		messageView = new TextView(getContext());
		messageView.setTextColor(getContext().getResources().getColor(R.color.text_color_grey));
		messageView.setTextSize(16);
		messageView.setGravity(Gravity.CENTER);
		messageView.setVisibility(View.GONE);
		LayoutParams messageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		messageParams.bottomMargin = (int) (12 * density);
		contentView.addView(messageView, messageParams);

		firstButton = createButton(contentView, 1);
		secondButton = createButton(contentView, 2);
		thirdButton = createButton(contentView, 3);
		thirdButton.setText(android.R.string.cancel);

		setContentView(contentView);
	}

	private Button createButton(LinearLayout parent, final int which) {
		Button button = new Button(getContext());
		button.setBackgroundResource(R.drawable.touch_feedback_light_gray_round_rectangle);
		button.setTextColor(getContext().getResources().getColor(R.color.black));
		button.setTextSize(16);
		button.setAllCaps(false);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (null == callback) {
					return;
				}
				if (which == 1) {
					callback.onFirstButtonClick();
				} else if (which == 2) {
					callback.onSecondButtonClick();
				} else {
					callback.onThirdButtonClick();
				}
			}
		});
		parent.addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));
		return button;
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	public void setImageResource(int resId) {
		imageView.setImageResource(resId);
		imageView.setVisibility(View.VISIBLE);
	}

	public void hideImageView() {
		imageView.setVisibility(View.GONE);
	}

	public TextView getTitle() {
		return titleView;
	}

	public Button getFirstButton() {
		return firstButton;
	}

	public Button getSecondButton() {
		return secondButton;
	}

	public Button getThirdButton() {
		return thirdButton;
	}
}
