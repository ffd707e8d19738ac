package com.quatelin.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round progress bar of the Live screens, as the app draws it.
 */
public class MaterialProgressBar extends com.quatelin.view.MaterialProgressBar {

	public MaterialProgressBar(Context context) {
		super(context);
	}

	public MaterialProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaterialProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
