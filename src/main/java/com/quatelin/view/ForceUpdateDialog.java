package com.quatelin.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Dialog of a required app update: title, message and one button across the whole row. Like
 * every MaterialDialogAlert button, it dismisses the dialog after its listener has run.
 */
public class ForceUpdateDialog extends MaterialDialogAlert {

	public ForceUpdateDialog(Context context) {
		super(context);
	}

	/**
	 * A button that fills the button row, its text centred.
	 */
	public Button createCenterButton(CharSequence text, View.OnClickListener onClickListener) {
		Button btn = createButton(text, onClickListener);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		btn.setLayoutParams(params);
		return btn;
	}
}
