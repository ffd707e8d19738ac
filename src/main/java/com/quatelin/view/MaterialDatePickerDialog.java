package com.quatelin.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date picker dialog. It opens at the given date, whose month counts from 1 as its callers keep it;
 * the chosen date goes to the DateSelectCallback, with a zero-based month as DatePicker gives it.
 * A year, month or day of -1 opens the picker at today's.
 */
public class MaterialDatePickerDialog extends DatePickerDialog {

	public interface DateSelectCallback {
		void onDateSelected(int year, int month, int day);
	}

	private boolean okAllCaps = true;
	private boolean cancelAllCaps = true;

	public MaterialDatePickerDialog(Context context, final DateSelectCallback callback, int year, int month, int day) {
		super(context, new OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int y, int m, int d) {
				if (null != callback) {
					callback.onDateSelected(y, m, d);
				}
			}
		}, year < 0 ? today(Calendar.YEAR) : year,
				month < 0 ? today(Calendar.MONTH) : month - 1,
				day < 0 ? today(Calendar.DAY_OF_MONTH) : day);
		setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				applyAllCaps();
			}
		});
	}

	private static int today(int field) {
		return Calendar.getInstance().get(field);
	}

	public void setMinDate(long millis) {
		getDatePicker().setMinDate(millis);
	}

	public void setMaxDate(long millis) {
		getDatePicker().setMaxDate(millis);
	}

	public void setOKButtonAllCaps(boolean allCaps) {
		okAllCaps = allCaps;
		applyAllCaps();
	}

	public void setCancleButtonAllCaps(boolean allCaps) {
		cancelAllCaps = allCaps;
		applyAllCaps();
	}

	private void applyAllCaps() {
		Button ok = getButton(BUTTON_POSITIVE);
		if (null != ok) {
			ok.setAllCaps(okAllCaps);
		}
		Button cancel = getButton(BUTTON_NEGATIVE);
		if (null != cancel) {
			cancel.setAllCaps(cancelAllCaps);
		}
	}
}
