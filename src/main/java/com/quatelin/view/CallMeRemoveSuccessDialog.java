package com.quatelin.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.dating.R;

/**
 * Shown after a call-me authorization was removed: a guide text, an OK button whose label the
 * caller sets, and a Cancel button that can be hidden. Both buttons dismiss the dialog.
 */
public class CallMeRemoveSuccessDialog extends BaseDialog {

	public interface OnDialogClickListener {
		void onButtonOKClick();

		void onButtonCancelClick();
	}

	private final float density = getContext().getResources().getDisplayMetrics().density;

	private TextView descView;
	private Button okButton;
	private Button cancelButton;
	private OnDialogClickListener listener;

	public CallMeRemoveSuccessDialog(Context context) {
		super(context);
		createView();
	}

	private void createView() {
		int padding = (int) (20 * density);
		int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

		LinearLayout contentView = new LinearLayout(getContext());
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setGravity(Gravity.CENTER_HORIZONTAL);
		contentView.setBackgroundResource(R.drawable.rectangle_rounded_angle_white_bg);
		contentView.setMinimumWidth(Math.min(screenWidth, (int) (280 * density)));
		contentView.setPadding(padding, padding, padding, (int) (8 * density));

		descView = new TextView(getContext());
		descView.setTextColor(getContext().getResources().getColor(R.color.text_color_grey));
		descView.setTextSize(16);
		descView.setGravity(Gravity.CENTER);
		LayoutParams descParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		descParams.bottomMargin = (int) (16 * density);
		contentView.addView(descView, descParams);

		okButton = createButton(contentView);
		okButton.setText(android.R.string.ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (null != listener) {
					listener.onButtonOKClick();
				}
			}
		});
		cancelButton = createButton(contentView);
		cancelButton.setText(android.R.string.cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (null != listener) {
					listener.onButtonCancelClick();
				}
			}
		});
		setContentView(contentView);
	}

	private Button createButton(LinearLayout parent) {
		Button button = new Button(getContext());
		button.setBackgroundResource(R.drawable.touch_feedback_light_gray_round_rectangle);
		button.setTextColor(getContext().getResources().getColor(R.color.black));
		button.setTextSize(16);
		button.setAllCaps(false);
		parent.addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));
		return button;
	}

	public void setDesc(CharSequence desc) {
		descView.setText(desc);
	}

	public void setButtonDesc(CharSequence text) {
		okButton.setText(text);
	}

	public void hideCancelButton() {
		cancelButton.setVisibility(View.GONE);
	}

	public void setOnDialogClickListener(OnDialogClickListener listener) {
		this.listener = listener;
	}
}
