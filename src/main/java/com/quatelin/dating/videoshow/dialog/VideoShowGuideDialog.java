/*
 * Builds a guide dialog from three string resource ids, for the title, the description and the OK
 * button label, all set once in the constructor on views inflated from dialog_vs_guide. The OK
 * button opens the how-it-works screen through VideoShowUtil and then closes the dialog; the close
 * icon only closes it.
 */
package com.quatelin.dating.videoshow.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.dating.R;
import com.quatelin.dating.videoshow.util.VideoShowUtil;
import com.quatelin.view.ButtonRaisedQN;

public class VideoShowGuideDialog extends BaseDialog implements View.OnClickListener{

    private View rootView;
    private LinearLayout bodyLayout;
    private TextView titleView;
    private TextView descriptionView;
    private ButtonRaisedQN okButton;
    private ImageView closeButton;

    public VideoShowGuideDialog(final Context context, int titleRsId, int desRsId, int btnRsId) {
        super(context);
        // Inflated with a null parent because the root is passed to setContentView. All three ids
        // must be valid string resources, or setText and getString throw.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_vs_guide, null);
        bodyLayout = rootView.findViewById(R.id.ll_body);

        titleView = rootView.findViewById(R.id.tv_title);
        titleView.setText(titleRsId);

        descriptionView = rootView.findViewById(R.id.tv_des);
        descriptionView.setText(desRsId);

        okButton = rootView.findViewById(R.id.btn_ok);
        okButton.setButtonTitle(context.getString(btnRsId));
        okButton.setOnClickListener(this);

        closeButton = rootView.findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);

        setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler and are told apart by view id. A click from any other id
        // does nothing.
        if (v.getId() == R.id.btn_ok) {
            VideoShowUtil.openHowItWorks(getContext());
            dismiss();
        }else if (v.getId() == R.id.img_close) {
            dismiss();
        }
    }
}
