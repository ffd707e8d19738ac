package com.quatelin.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app bar of the Live screens, as the app draws it.
 */
public class MaterialAppBar extends com.quatelin.view.MaterialAppBar {

	public MaterialAppBar(Context context) {
		super(context);
	}

	public MaterialAppBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
