package com.quatelin.livemodule.view;

import android.content.Context;

/**
 * The flat toast of the Live screens, as the app shows it.
 */
public class FlatToast extends com.quatelin.view.FlatToast {

	public FlatToast(Context context) {
		super(context);
	}
}
