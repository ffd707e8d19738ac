/*
 * Non-cancelable centred dialog showing a say-hi response. setResponseText fills a formatted
 * string with the sender name and the response text, and the close icon dismisses the dialog.
 */
package com.quatelin.dating.emf.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.dating.base.CustomDialogBase;
import com.quatelin.tool.GradientHelper;

public class SayHiResponseDialog extends CustomDialogBase{

	private TextView contentView;
	private View gradientView;

	public SayHiResponseDialog(Context context) {
		super(context, R.layout.dialog_emf_say_hi_response);
	}
	
	@Override
	public void applyLayoutParams(WindowManager.LayoutParams params) {
		params.gravity = Gravity.CENTER;
		params.width = context.getResources().getDimensionPixelSize(R.dimen.emf_dialog_say_hi_response_width);
		params.height = context.getResources().getDimensionPixelSize(R.dimen.emf_dialog_say_hi_response_height);
		setLayoutParams(params);
		setCancelable(false);
	}
	
	@Override
	public void bindContentView(View contentView) {
		// 设置渐变
		gradientView = contentView.findViewById(R.id.view_gradient);
		GradientHelper.applyGradient(gradientView);

		ImageView closeView = contentView.findViewById(R.id.iv_close);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The parameter shadows the field, so "this." is needed to store the text view in the
		// field.
		this.contentView = (TextView)contentView.findViewById(R.id.tv_content);
	}

	/**
	 * 设置显示内容
	 */
	public void setResponseText(String name, String responseText) {
		// name and responseText fill the emf_say_hi_response format arguments in that order;
		// contentView must already be bound.
		String text = context.getString(R.string.emf_say_hi_response, name, responseText);
		contentView.setText(text);
	}

}
