/*
 * A compound row view that inflates its own layout into itself and exposes the left label, the
 * value text and the right button as public fields for callers to fill.
 */
package com.quatelin.dating.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatelin.dating.R;

public class MyProfileDetailEditItemView extends RelativeLayout {

	public TextView textValue;
	public TextView labelLeft;
	public ImageButton buttonRight;

	public MyProfileDetailEditItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching the inflated layout to this RelativeLayout makes the children its own, so the
		// findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.my_profile_info_detail_edit_item, this, true);
		labelLeft = (TextView)findViewById(R.id.textViewLeft);
		textValue = (TextView)findViewById(R.id.textViewValue);
		buttonRight = (ImageButton)findViewById(R.id.imageViewRight);
	}

}
