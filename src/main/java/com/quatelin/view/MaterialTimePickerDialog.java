package com.quatelin.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * 24-hour time picker dialog; the chosen time goes to the TimeSelectCallback.
 */
public class MaterialTimePickerDialog extends TimePickerDialog {

	public interface TimeSelectCallback {
		void onTimeSelected(int hourOfDay, int minute);
	}

	public MaterialTimePickerDialog(Context context, final TimeSelectCallback callback, int hourOfDay, int minute) {
		super(context, new OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int h, int m) {
				if (null != callback) {
					callback.onTimeSelected(h, m);
				}
			}
		}, hourOfDay, minute, true);
	}
}
