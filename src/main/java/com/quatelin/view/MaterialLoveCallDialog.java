/*
 * A confirmation dialog for placing a call: it inflates a description layout into a rounded white
 * vertical container, shows the call ID and two HTML-formatted texts, and offers Call and Cancel
 * buttons. Call notifies the registered listener and then dismisses; Cancel only dismisses. Set
 * the ID with setCallID once the dialog is constructed.
 */
package com.quatelin.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.dating.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
public class MaterialLoveCallDialog extends BaseDialog implements View.OnClickListener{

	private LinearLayout contentView;
	/**
	 * Field initializers run after the superclass constructor, so getContext() is already
	 * available here.
	 */
	private float density = getContext().getResources().getDisplayMetrics().density;
	/**
	 * Declared after density because it depends on it; at density 2.0 this gives 480 pixels.
	 */
	private int DIALOG_MIN_WIDTH = (int)(240 * density);

	private TextView tvCallID;

	private OnButtonClickListener mOnButtonClickListener;

	public MaterialLoveCallDialog(Context context) {
		super(context);
		// A fully transparent window background lets the rounded corners of the container show.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		contentView = new LinearLayout(getContext());
		contentView.setMinimumWidth(DIALOG_MIN_WIDTH);
		contentView.setBackgroundResource(R.drawable.rectangle_rounded_angle_white_bg);
		contentView.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.TOP );
		contentView.setOrientation(LinearLayout.VERTICAL);
		
		// Must follow the container setup, because createView adds its content to contentView.
		createView();
	}

	protected void createView() {
		View lovecallDialogContent = LayoutInflater.from(getContext()).inflate(R.layout.dialog_lovecall_desc,null);

		tvCallID = (TextView)lovecallDialogContent.findViewById(R.id.tvCallID);
		TextView tvKindReminder = (TextView)lovecallDialogContent.findViewById(R.id.tvReminder);
		// Html.fromHtml renders markup contained in the string resource.
		tvKindReminder.setText(Html.fromHtml(getContext().getResources().getString(R.string.lovecall_kind_reminder_desc)));
		TextView tvFees = (TextView)lovecallDialogContent.findViewById(R.id.tvFees);
		tvFees.setText(Html.fromHtml(getContext().getResources().getString(R.string.lovecall_terms_detail)));

		lovecallDialogContent.findViewById(R.id.btnCall).setOnClickListener(this);
		lovecallDialogContent.findViewById(R.id.btnCancel).setOnClickListener(this);
		
		contentView.addView(lovecallDialogContent);
		setContentView(contentView);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnCall) {
			// The listener is optional; the dialog is dismissed whether or not one is set.
			if(mOnButtonClickListener != null){
				mOnButtonClickListener.onCallClick();
			}
			dismiss();
		} else if (id == R.id.btnCancel) {
			dismiss();
		}
	}

	public void setCallID(String id) {
		if(tvCallID != null) {
			tvCallID.setText(id);
		}
	}

	public interface OnButtonClickListener {
		public void onCallClick();
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		mOnButtonClickListener = listener;
	}

}
