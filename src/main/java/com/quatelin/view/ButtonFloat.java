package com.quatelin.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Round floating action button: a coloured circle with an icon in its middle. A disabled button
 * is drawn half transparent.
 */
public class ButtonFloat extends FrameLayout {

	private final GradientDrawable background = new GradientDrawable();
	private ImageView iconView;

	public ButtonFloat(Context context) {
		this(context, null);
	}

	public ButtonFloat(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ButtonFloat(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setClickable(true);
		background.setShape(GradientDrawable.OVAL);
		background.setColor(Color.WHITE);
		setBackground(background);
		setElevation(6 * getResources().getDisplayMetrics().density);

		iconView = new ImageView(context);
		iconView.setScaleType(ImageView.ScaleType.CENTER);
		addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void setIcon(int resId) {
		iconView.setImageResource(resId);
	}

	public void setButtonBackground(int color) {
		background.setColor(color);
		invalidate();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setAlpha(enabled ? 1f : 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int defaultSize = (int) (56 * getResources().getDisplayMetrics().density);
		int width = resolveSize(defaultSize, widthMeasureSpec);
		int height = resolveSize(defaultSize, heightMeasureSpec);
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
