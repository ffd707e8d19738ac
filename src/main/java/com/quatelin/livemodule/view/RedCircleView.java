package com.quatelin.livemodule.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A red dot with a count in white.
 */
public class RedCircleView extends AppCompatTextView {

	public RedCircleView(Context context) {
		this(context, null);
	}

	public RedCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		GradientDrawable background = new GradientDrawable();
		background.setShape(GradientDrawable.OVAL);
		background.setColor(Color.RED);
		setBackground(background);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setSingleLine(true);
	}

	/**
	 * Shows the dot with the text in it.
	 */
	public void showText(String text) {
		setText(text);
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void setTextBold() {
		setTypeface(Typeface.DEFAULT_BOLD);
	}
}
