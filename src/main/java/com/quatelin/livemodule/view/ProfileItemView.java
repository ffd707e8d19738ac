package com.quatelin.livemodule.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One line of the profile: the name of the field on the left, its value on the right.
 */
public class ProfileItemView extends LinearLayout {

	private static final int HEIGHT_NORMAL_DP = 48;
	private static final int HEIGHT_SMALL_DP = 36;

	private final TextView textLeft;
	private final TextView textRight;
	private final android.graphics.Paint linePaint = new android.graphics.Paint();
	private boolean showBottomLine = true;

	public ProfileItemView(Context context) {
		this(context, null);
	}

	public ProfileItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		linePaint.setColor(android.graphics.Color.parseColor("#E5E5E5"));
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setMinimumHeight(dp(HEIGHT_NORMAL_DP));
		int padding = dp(16);
		setPadding(padding, 0, padding, 0);

		textLeft = new TextView(context);
		textLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		addView(textLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		textRight = new TextView(context);
		textRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textRight.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
		textRight.setTypeface(Typeface.DEFAULT_BOLD);
		LayoutParams rightParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		rightParams.leftMargin = dp(8);
		addView(textRight, rightParams);
	}

	/**
	 * Whether a thin line is drawn under the item.
	 */
	public void showBottomLine(boolean show) {
		showBottomLine = show;
		invalidate();
	}

	@Override
	protected void dispatchDraw(android.graphics.Canvas canvas) {
		super.dispatchDraw(canvas);
		if (showBottomLine) {
			canvas.drawRect(getPaddingLeft(), getHeight() - 1, getWidth(), getHeight(), linePaint);
		}
	}

	private int dp(float value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setTextLeft(String text) {
		textLeft.setText(text);
	}

	public void setTextRight(String text) {
		textRight.setText(text);
	}

	public String getTextRight() {
		return textRight.getText().toString();
	}

	public TextView getTextRightView() {
		return textRight;
	}

	public void setTextLeftColorInt(int color) {
		textLeft.setTextColor(color);
	}

	public void setTextRightColorInt(int color) {
		textRight.setTextColor(color);
	}

	public void setTextRightBold(boolean bold) {
		textRight.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
	}

	/**
	 * The lower line of the compact profile.
	 */
	public void setItemHeightSmall() {
		setMinimumHeight(dp(HEIGHT_SMALL_DP));
	}
}
