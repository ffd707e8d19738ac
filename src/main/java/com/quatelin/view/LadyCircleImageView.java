package com.quatelin.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A lady's photo, shown round, with the default woman picture until the photo is there.
 * setBorderColor draws a thin border of that colour around it.
 */
public class LadyCircleImageView extends LadyNormalImageView {

	public LadyCircleImageView(Context context) {
		super(context);
	}

	public LadyCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LadyCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected boolean isCircle() {
		return true;
	}
}
