package com.quatelin.livemodule.view;

import android.content.Context;

/**
 * The date picker of the Live screens, as the app shows it.
 */
public class MaterialDatePickerDialog extends com.quatelin.view.MaterialDatePickerDialog {

	public MaterialDatePickerDialog(Context context, DateSelectCallback callback, int year, int month, int day) {
		super(context, callback, year, month, day);
	}
}
