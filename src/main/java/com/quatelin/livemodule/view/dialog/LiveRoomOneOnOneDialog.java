/*
 * Abstract dialog that invites the user to a one-on-one session. It shows a photo, an invite line
 * containing the nickname and an optional free badge. Both the decline link and the accept button
 * dismiss the dialog and then call a subclass hook. Each show starts a countdown in the decline
 * timer label, and the dialog dismisses itself when the countdown finishes. The countdown is
 * stopped on dismiss and on destroy. setData relies on views bound in initView.
 */
package com.quatelin.livemodule.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.baselibs.util.SmsCodeCountDownTimer;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.AnchorImageView;

public abstract class LiveRoomOneOnOneDialog extends BaseCommonDialog {

    private AnchorImageView mIvIcon;
    private TextView mTvName;
    private ImageView mIvFree;
    private ButtonRaised mBtnOneOnOne;
    private View mLLDecline;
    private TextView mTvDeclineLeft;
    private TextView mTvTimer;
    /**
     * Created on the first show and reused on every later show.
     */
    private SmsCodeCountDownTimer mDownTimer;// 倒计时CountDownTimer

    public LiveRoomOneOnOneDialog(Context context) {
        super(context, R.layout.dialog_live_room_one_on_one, R.style.themeDialog);
    }

    /**
     * The field is not cleared, so the next showTimer restarts the same instance.
     */
    private void destroyTimer() {
        if (mDownTimer != null) {
            mDownTimer.onDestroy();
        }
    }

    private void showTimer() {
        if (mDownTimer == null) {
            mDownTimer = new SmsCodeCountDownTimer(mTvTimer, 31) {
                @Override
                public void onChangeUI(String textFormat) {
                    super.onChangeUI(textFormat);
                    // Appends "s" to each tick so the label keeps the same form as the initial
                    // "30s".
                    mTvTimer.setText(textFormat + "s");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // The qualified this dismisses the outer dialog rather than referring to the
                    // timer.
                    LiveRoomOneOnOneDialog.this.dismiss();
                }
            };
        }
        // The label is reset on every show before starting, so reopening does not show the
        // previous count.
        mDownTimer.resetEditText("30s");
        mDownTimer.onStart();
    }

    @Override
    public void destroy() {
        super.destroy();
        destroyTimer();
    }

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams lp) {
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setDialogParams(lp);
    }

    @Override
    public void initView(View rootView) {
        mIvIcon = (AnchorImageView) rootView.findViewById(R.id.civPhoto);
        mTvName = (TextView) rootView.findViewById(R.id.tv_anchor_name);
        mIvFree = (ImageView) rootView.findViewById(R.id.img_free_private);
        mBtnOneOnOne = (ButtonRaised) rootView.findViewById(R.id.btn_private);
        mLLDecline = rootView.findViewById(R.id.dialog_live_room_one_on_one_ll_decline);
        mTvDeclineLeft = (TextView) rootView.findViewById(R.id.dialog_live_room_one_on_one_tv_decline_left);
        mTvTimer = (TextView) rootView.findViewById(R.id.dialog_live_room_one_on_one_tv_decline_timer);
        // Underlines the decline text so it reads as a link.
        TextViewUtil.formatUnderLineText(mTvDeclineLeft);
        mLLDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss runs before the subclass hook. The accept button uses the same order.
                dismiss();
                onDeclineClick();
            }
        });
        mBtnOneOnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                onOneOnOneClick();
            }
        });
    }

    @Override
    public void onDlgDismiss() {
        super.onDlgDismiss();
        // Stops the countdown when the dialog closes, so it does not run on after the dialog is
        // gone.
        destroyTimer();
    }

    public void setData(String pic, String nickName, boolean isShowFree) {
        // The photo loads only for a non-empty URL, at the 70dp dimension in pixels. Otherwise the
        // image view is left untouched.
        if (!TextUtils.isEmpty(pic)) {
            mIvIcon.loadPhotoUrl(pic, mContext.getResources().getDimensionPixelSize(R.dimen.dimen_size_70dp));
        }
        // nickName is formatted into the invite string resource.
        String name = mContext.getString(R.string.live_room_public_one_on_one_invite_tip, nickName);
        mTvName.setText(name);
        // INVISIBLE keeps the badge's layout space, so the layout does not shift when the badge is
        // hidden.
        mIvFree.setVisibility(isShowFree ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, so the countdown restarts each time the dialog is shown.
        showTimer();
    }

    public abstract void onDeclineClick();

    public abstract void onOneOnOneClick();

}
