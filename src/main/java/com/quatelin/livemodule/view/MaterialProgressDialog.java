package com.quatelin.livemodule.view;

import android.content.Context;

/**
 * The progress dialog of the Live screens, as the app shows it.
 */
public class MaterialProgressDialog extends com.quatelin.view.MaterialProgressDialog {

	public MaterialProgressDialog(Context context) {
		super(context);
	}

	public MaterialProgressDialog(Context context, int themeResId) {
		super(context, themeResId);
	}
}
