/*
 * Dialog in which the user picks a time zone, start time and duration in a
 * ViewPreBidSelectInputLayout, then sends a schedule invite through ScheduleInviteSender. The
 * constructor stores the invite target and builds the sender; its result hook hides the loading
 * overlay, and its listener forwards outcomes to the listener given to
 * setSendInviteSuccessListener. The send button shows loading and reads the current values from
 * the layout at click time. A successful send dismisses the dialog before notifying, and destroy
 * clears the layout and cancels the sender's pending messages.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteType;
import com.quatelin.livemodule.httprequest.item.LSSendScheduleInviteItem;
import com.quatelin.livemodule.httprequest.item.LSTimeZoneItem;
import com.quatelin.livemodule.liveshow.schedule.ScheduleDataManager;
import com.quatelin.livemodule.liveshow.schedule.ScheduleInviteSender;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.view.ViewPreBidSelectInputLayout;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

/**
 * 预约邀请编辑Dialog：选择时区、开始时间及时长后发送邀请
 */
public class ScheduleEditDialog extends BaseCommonDialog{
    private ViewPreBidSelectInputLayout timeZoneLayout;
    private ImageView narrowButton;
    private ScheduleInviteSender inviteRequest;

    /**
     * Receives the insufficient time or credit case and sent invites; it may be null, so every
     * forward checks it.
     */
    private ScheduleInviteSender.SendInviteListener successListener;

    private TextView titleText;
    private View loadingView;
    private String refId;
    private String anchorId;
    private String anchorName;
    private String anchorUrl;

    private LSScheduleInviteType scheduleInviteType;

    public ScheduleEditDialog(Context context,
                              String refId,
                              String anchorId,
                              String anchorName,
                              String anchorUrl,
                              LSScheduleInviteType scheduleInviteType) {
        super(context, R.layout.dialog_schedule_one_on_one_edit);
        this.refId = refId;
        this.anchorId = anchorId;
        this.anchorName = anchorName;
        this.anchorUrl = anchorUrl;
        this.scheduleInviteType = scheduleInviteType;

        // narrowButton is assigned in initView, so this call requires the base constructor to have
        // already run initView.
        updateNarrowVisibility();

        //初始化网络请求
        initInviteRequest();
    }

    private void hideLoading(){
        loadingView.setVisibility(View.GONE);
    }

    private void initInviteRequest() {
        // The override calls super first so the sender's own result handling runs, then hides
        // loading whether the send succeeded or not.
        this.inviteRequest = new ScheduleInviteSender(mContext, refId, anchorId, anchorName, anchorUrl, scheduleInviteType){
            @Override
            public void onSendResult(boolean isSuccess, int statusCode, String errMsg) {
                super.onSendResult(isSuccess, statusCode, errMsg);
                hideLoading();
            }
        };

        this.inviteRequest.setListener(new ScheduleInviteSender.SendInviteListener() {
            @Override
            public void onTimeOrCreditInsufficient() {
                if(successListener != null){
                    successListener.onTimeOrCreditInsufficient();
                }
                // After an insufficiency, the layout's active time is reset to 0 through the
                // refresh-only setter.
                timeZoneLayout.setActiveTimeOnlyRefreshTime(0);
            }

            @Override
            public void onInviteSent(
                    LSSendScheduleInviteItem result,
                    int activeTime,
                    String refId,
                    String anchorId,
                    LSScheduleInviteType scheduleInviteType,
                    int curDuration,
                    int curIntervalId,
                    String curTimeZone,
                    LSTimeZoneItem curTimeZoneItem) {
                // Dismissed before notifying, so the listener runs with the dialog closed; dismiss
                // also hides the loading overlay.
                dismiss();
                if(successListener != null){
                    successListener.onInviteSent(result, activeTime, refId, anchorId, scheduleInviteType, curDuration, curIntervalId, curTimeZone, curTimeZoneItem);
                }
            }

            // EMF-sent results are ignored by this dialog.
            @Override
            public void onEmfSent(String emfId) {

            }
        });
    }

    private void updateNarrowVisibility() {
        // Only PublicLive and PrivateLive show the shrink button. Other types use INVISIBLE, which
        // keeps the button's space in the layout, unlike GONE.
        switch (scheduleInviteType) {
            case PublicLive:
            case PrivateLive:
                narrowButton.setVisibility(View.VISIBLE);
                break;
            default:
                narrowButton.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void showTitle(){
        // Same title pattern as the send-request text: the save-up promotion is colored and
        // bolded. indexOf must find it inside descText, or setSpan gets -1 and throws.
        String saveUp = ScheduleDataManager.getInstance().getScheduleSaveUp();
        String promotionString = mContext.getString(R.string.save_up_to, saveUp);
        String descText = mContext.getString(R.string.schedule_ooo_send_request_title, promotionString);
        int textColor = ContextCompat.getColor(mContext, R.color.color_FF4747);
        SpannableString spannableString = new SpannableString(descText);
        //处理颜色
        int pos1 = descText.indexOf(promotionString);
        int pos2 = pos1 + promotionString.length();
        spannableString.setSpan(new ForegroundColorSpan(textColor), pos1, pos2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //处理加粗
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), pos1, pos2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleText.setText(spannableString);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Besides the base teardown, clears the picker layout and cancels the sender's pending
        // messages; the sender is built in the constructor, so it is non-null here.
        timeZoneLayout.clear();
        inviteRequest.cancelPendingMessages();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Every dismiss path, including close, shrink and successful send, also hides the loading
        // overlay.
        hideLoading();
    }

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams dialogParams) {
        dialogParams.gravity = Gravity.CENTER;
        dialogParams.width = getDialogNormalWidth();
        setDialogParams(dialogParams);
        setDialogCancelable(false);
    }


    @Override
    public void initView(View view) {
        loadingView = view.findViewById(R.id.fl_loading);

        titleText = (TextView) view.findViewById(R.id.tv_title);
        showTitle();


        narrowButton = (ImageView) view.findViewById(R.id.iv_narrow);
        ImageView closeButton = (ImageView) view.findViewById(R.id.iv_close);
        ButtonRaised sendButton = (ButtonRaised) view.findViewById(R.id.btn_send);
        // Each button gets its own ButtonClickListener, which dispatches by view id.
        sendButton.setOnClickListener(new ButtonClickListener());
        closeButton.setOnClickListener(new ButtonClickListener());
        narrowButton.setOnClickListener(new ButtonClickListener());
        timeZoneLayout = (ViewPreBidSelectInputLayout) view.findViewById(R.id.input_time_zone_layout);
    }

    /**
     * Forwards to the picker layout, so it can only be called after initView has set
     * timeZoneLayout.
     */
    public void setActiveTime(int activeTime){
        timeZoneLayout.setActiveTime(activeTime);
    }

    public void setSendInviteSuccessListener(ScheduleInviteSender.SendInviteListener listener) {
        this.successListener = listener;
    }

    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close: {//取消
                    dismiss();
                    break;
                }
                case R.id.iv_narrow: {//界面缩放
                    // The dialog is hidden first, then the onNarrowClick hook runs for subclasses.
                    dismiss();
                    onNarrowClick();
                    break;
                }
                case R.id.btn_send: {//发送
                    // isFastDoubleClick keyed by the button id drops rapid repeat taps, so a quick
                    // double tap sends one invite. Loading is shown before sending and hidden in
                    // onSendResult.
                    if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                        showLoading();
                        // Zone id, start time, duration and time zone are read from the layout at
                        // the moment of the tap.
                        inviteRequest.sendScheduleInvite(
                                timeZoneLayout.getCurZoneId(),
                                timeZoneLayout.getCurStartTime(),
                                timeZoneLayout.getCurDuration(),
                                timeZoneLayout.getCurTimeZone());
                    }
                    break;
                }
            }
        }
    }

    /**
     * Changes the reference id that later sends use; the sender keeps the new value.
     */
    public void updateRefId(String refId) {
        if (null != inviteRequest) {
            inviteRequest.setRefId(refId);
        }
    }

    /**
     * 界面缩放按钮被点击后调用(此Dialog已隐藏)，子类可重写
     */
    public void onNarrowClick() {

    }
}
