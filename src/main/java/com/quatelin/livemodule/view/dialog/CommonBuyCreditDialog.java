/*
 * Shows a centered dialog that asks the user to add credits. The add-credit button starts a
 * purchase through LiveShowManager with a new PurchaseRequest, reports an analytics event and
 * closes the dialog. Cancel only closes it. setMessage replaces the prompt text once initView has
 * bound the text view.
 */
package com.quatelin.livemodule.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.googleanalytics.AnalyticsManager;
import com.quatelin.livemodule.liveshow.model.PurchaseRequest;

public class CommonBuyCreditDialog extends BaseCommonDialog {

    private TextView tvAddCredits;

    public CommonBuyCreditDialog(Context context) {
        super(context, R.layout.dialog_buy_credit);
    }

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams lp) {
        lp.gravity = Gravity.CENTER;
        // Width comes from the base class's normal dialog width, and setDialogParams applies the
        // edited params to the window.
        lp.width = getDialogNormalWidth();
        setDialogParams(lp);
    }

    @Override
    public void initView(View rootView) {
        FrameLayout btnAddCredit = (ButtonRaised) rootView.findViewById(R.id.btnAddCredit);
        Button btnCancel = (Button) rootView.findViewById(R.id.btnCancel);
        tvAddCredits = (TextView) rootView.findViewById(R.id.tvAddCredits);
        btnAddCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        		// The purchase starts first, then the event is reported, then the dialog closes,
        		// all within the same click.
        		LiveShowManager.getInstance().startPurchase(mContext, new PurchaseRequest());

            	 // The three resource strings are passed in category, action, label order.
            	 AnalyticsManager.getInstance()
                         .reportEvent(
                         		mContext.getResources().getString(R.string.Live_Global_Category),
                         		mContext.getResources().getString(R.string.Live_Global_Action_AddCredit),
                         		mContext.getResources().getString(R.string.Live_Global_Label_AddCredit));
				 dismiss();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	/**
	 * tvAddCredits is only assigned in initView, so a call made before that leaves the text
	 * unchanged.
	 */
	public void setMessage(String msg){
		if (tvAddCredits != null) {
			tvAddCredits.setText(msg);
		}
	}
}
