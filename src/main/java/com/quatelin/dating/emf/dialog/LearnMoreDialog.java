/*
 * Centred explanation dialog. bindContentView wires the close icon and fills the photo tip from
 * EmfTextUtil. updateCreditDescription switches the mail tip between the BP wording and the credit
 * wording.
 */
package com.quatelin.dating.emf.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.dating.base.CustomDialogBase;
import com.quatelin.dating.emf.EmfTextUtil;

/**
 * EMF 说明对话框
 */
public class LearnMoreDialog extends CustomDialogBase{
	private TextView mailTipView; // mail描述部分
	private TextView photoTipView; // photo描述部分

	public LearnMoreDialog(Context context) {
		super(context, R.layout.dialog_emf_edit_learn_more);
	}
	
	@Override
	public void applyLayoutParams(WindowManager.LayoutParams params) {
		params.gravity = Gravity.CENTER;
		params.width = context.getResources().getDimensionPixelSize(R.dimen.emf_dialog_select_wh);
		setLayoutParams(params);
	}

	@Override
	public void bindContentView(View contentView) {
		ImageView closeView = contentView.findViewById(R.id.iv_close);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		mailTipView = (TextView)contentView.findViewById(R.id.tv_mail_tip);
		photoTipView = contentView.findViewById(R.id.tv_photo_tip);
		String learnContent = EmfTextUtil.getLearnMoreTips(context);
		// With no tip text the photo row is hidden with GONE rather than shown empty.
		if(TextUtils.isEmpty(learnContent)){
			photoTipView.setVisibility(View.GONE);
		}else{
			photoTipView.setVisibility(View.VISIBLE);
			photoTipView.setText(learnContent);
		}
	}

	/**
	 * mailTipView is assigned only in bindContentView, so this must run after the content view is
	 * bound.
	 */
	public void updateCreditDescription(boolean isUseBP) {
		mailTipView.setText(isUseBP ? context.getString(R.string.emf_edit_credit_des_BP_dialog): context.getString(R.string.emf_edit_credit_des_credit_dialog));
	}
}
