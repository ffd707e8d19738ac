package com.quatelin.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

/**
 * 仿Material风格提示框: optional icon, title, message and check box above a row of buttons.
 * Every button dismisses the dialog after its own listener has run. The setters do nothing while
 * the dialog is showing. The same dialog as {@link MaterialModelDialog}, one per caller instead of
 * the shared one.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
public class MaterialDialogAlert extends MaterialModelDialog {

	public MaterialDialogAlert(Context context) {
		super(context);
	}
}
