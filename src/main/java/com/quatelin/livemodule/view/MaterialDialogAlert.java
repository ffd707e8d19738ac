package com.quatelin.livemodule.view;

import android.content.Context;

/**
 * The alert dialog of the Live screens, as the app shows it.
 */
public class MaterialDialogAlert extends com.quatelin.view.MaterialDialogAlert {

	public MaterialDialogAlert(Context context) {
		super(context);
	}
}
