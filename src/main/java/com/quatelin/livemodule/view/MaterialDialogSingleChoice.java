package com.quatelin.livemodule.view;

import android.content.Context;

/**
 * The single-choice dialog of the Live screens, as the app shows it.
 */
public class MaterialDialogSingleChoice extends com.quatelin.view.MaterialDialogSingleChoice {

	public MaterialDialogSingleChoice(Context context, String[] items, OnClickCallback callback) {
		super(context, items, callback);
	}

	public MaterialDialogSingleChoice(Context context, String[] items, OnClickCallback callback, int checkedPosition) {
		super(context, items, callback, checkedPosition);
	}
}
