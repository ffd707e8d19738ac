/*
 * Shows a schedule-invite letter on a mail-detail screen. It reads the letter id from the intent,
 * requests the letter detail over HTTP and posts the result to uiHandler; handleUiMessage stores
 * it and binds the anchor, letter and invite sections. The invite's status picks how the status,
 * time and duration rows look. A pending invite whose start is near is shown as expired. Received
 * pending invites get a duration picker and an accept/decline area. Subclasses supply
 * updateActionButtons, which runs once when the body is created and again after the invite data is
 * bound.
 */
package com.quatelin.livemodule.liveshow.schedule;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetLetterDetailCallback;
import com.quatelin.livemodule.httprequest.item.LSScheduleDurationItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteDetailItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LetterAnchorDetailItem;
import com.quatelin.livemodule.httprequest.item.LetterDetailItem;
import com.quatelin.livemodule.liveshow.mail.helper.AttachmentGridHelper;
import com.quatelin.livemodule.liveshow.mail.detail.MailViewerWithTopActivity;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleOOODetailCancelByPopWindow;
import com.quatelin.livemodule.liveshow.schedule.util.ScheduleDurationHelper;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;
import com.quatelin.livemodule.view.ViewPreBidLearn;
import com.quatelin.livemodule.view.ViewPreBidNote;
import com.quatelin.livemodule.view.ViewPreBidSelectInput;

/**
 * Builds on MailViewerWithTopActivity and uses its activity, emfId, uiHandler, getMailDetailType
 * and bindLetterInfo members.
 */
public abstract class ScheduleOOOMailDetailActivity extends MailViewerWithTopActivity {

    /**
     * handleUiMessage passes every message to super first, then acts only on this code.
     */
    private static final int    MSG_LETTER_DETAIL = 10;

    protected View acceptOrDeclineLayout;
    protected ButtonRaised replyMailButton;
    protected ViewPreBidSelectInput selectTimeInput;

    /**
     * Both are assigned only after a successful load, so they are null until then;
     * scheduleInviteDetail also stays null when the letter has no scheduleInfo.
     */
    protected LetterDetailItem   letterDetail;
    protected LSScheduleInviteDetailItem    scheduleInviteDetail;

    // data
    protected LSScheduleDurationItem             durationItem;

    /**
     * Copied from the letter's opposite anchor. If that is absent they stay null, and the send tip
     * and message title are formatted with a null name.
     */
    protected String anchorId;
    protected String anchorNickName;
    protected String anchorAvatar;// show anchor url

    // body view
    protected TextView sendTipText;
    protected TextView mailContentText;
    protected TextView mailTimeAndIdText;
    protected TextView yourMsgTitleText;
    protected TextView scheduleIdText;
    protected TextView timeSentText;
    protected TextView statusPendingText;
    protected TextView optTimeText;
    protected ImageView cancelIcon;
    protected TextView startTimeGmtText;
    protected TextView startTimeLocalText;
    protected TextView durationText;
    protected View bottomTipView;
    protected TextView otherOptionText;

    /**
     * With status "Declined" and time T this returns "Time Declined: T (GMT)"; the time must
     * already be formatted in GMT to match the label.
     */
    private String formatStatusTime(String status,String time){
        return "Time " + status + ": " + time + " (GMT)";
    }

    private void showDuration(int duration){
        durationText.setVisibility(View.VISIBLE);
        // The minute count is filled into the live_minutes format string, so the resource decides
        // the wording.
        durationText.setText(getString(R.string.live_minutes,duration));
    }

    /**
     * Shared by every settled status. It shows the fixed duration, colours the status label and
     * writes its GMT update time in non-italic text. The reply button is shown only for received
     * mail.
     */
    private void showInviteStatus(LSScheduleInviteDetailItem item,
                                  @StringRes int statusTextId,@ColorRes int statusColorId){
        showDuration(item.duration);

        String status = getString(statusTextId);

        statusPendingText.setText(status);
        statusPendingText.setTextColor(ContextCompat.getColor(activity,statusColorId));

        String statusUpdateTime = TimeUtils.formatTime("MMM dd, HH:mm", TimeUtils.getZeroOffset(), item.statusUpdateTime);

        optTimeText.setText(formatStatusTime(status,statusUpdateTime));
        TextViewUtil.setTextItalics(optTimeText,false);

        if(getMailDetailType() == MailDetailType.RECEIVE){
            replyMailButton.setVisibility(View.VISIBLE);
        }else{
            replyMailButton.setVisibility(View.GONE);
        }
    }


    @Override
    protected View createBodyView(ViewGroup parent) {
        setRootBackground(R.color.color_EEDDCA);

        // Inflated against parent with attachToRoot false, so the base class attaches the returned
        // view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_schedule_ooo_mail_send_detail_body,parent,false);

        ViewPreBidLearn viewPreBidLearn = (ViewPreBidLearn)view.findViewById(R.id.view_learn_work);
        ViewPreBidNote viewPreBidNote = (ViewPreBidNote)view.findViewById(R.id.view_note);
        // Both views take a colour resource id, not a resolved colour value.
        viewPreBidNote.setTextColor(R.color.color_383838);
        viewPreBidLearn.setTextColor(R.color.color_383838);

        // 1. top: send tip, mail content, mail time and id
        sendTipText = (TextView)view.findViewById(R.id.tv_send_tip);
        mailContentText = (TextView)view.findViewById(R.id.tv_mail_content);
        mailTimeAndIdText = (TextView)view.findViewById(R.id.tv_mail_time_and_id);
        yourMsgTitleText = (TextView)view.findViewById(R.id.tv_your_msg_title);

        //[2.mail time startTimeGmtText , 3. time sent, 4. status, 5. schedule id, 6. opt time,7. duration, 8. reply button]
        scheduleIdText = (TextView)view.findViewById(R.id.tv_schedule_id);
        timeSentText = (TextView)view.findViewById(R.id.tv_time_sent);
        statusPendingText = (TextView)view.findViewById(R.id.tv_status_pending);
        optTimeText = (TextView)view.findViewById(R.id.tv_opt_time);
        cancelIcon = (ImageView)view.findViewById(R.id.iv_invite_cancel_icon);
        startTimeGmtText = (TextView)view.findViewById(R.id.tv_start_time_gmt);
        startTimeLocalText = (TextView)view.findViewById(R.id.tv_start_time_local);
        durationText = (TextView)view.findViewById(R.id.tv_duration);
        selectTimeInput = (ViewPreBidSelectInput) view.findViewById(R.id.v_select_time);
        replyMailButton = (ButtonRaised)view.findViewById(R.id.btn_reply_mail);


        // [9. bottom tip]
        bottomTipView = view.findViewById(R.id.ll_bottom_tip);

        // [10. accept or decline]
        acceptOrDeclineLayout = view.findViewById(R.id.ll_accept_or_decline_button);
        ButtonRaised acceptButton = (ButtonRaised)view.findViewById(R.id.btn_accept);
        ButtonRaised acceptAndSendMail = (ButtonRaised)view.findViewById(R.id.btn_accept_and_send_mail);
        otherOptionText = (TextView) view.findViewById(R.id.btn_other_option);
        //下划线
        TextViewUtil.formatUnderLineText(otherOptionText);

        // Of these views, this class's onClick handles only cancelIcon; the other five are left to
        // super.onClick or a subclass override.
        cancelIcon.setOnClickListener(this);
        replyMailButton.setOnClickListener(this);
        otherOptionText.setOnClickListener(this);
        selectTimeInput.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        acceptAndSendMail.setOnClickListener(this);

        // Runs before any letter has loaded, so implementations must handle a null
        // scheduleInviteDetail.
        updateActionButtons();

        return view;
    }


    @Override
    protected void initContent() {
        // loadLetterDetail reads this id; it is null when the intent has no "emf_id" extra.
        emfId = getIntent().getStringExtra("emf_id");
    }

    @Override
    protected void onTopInfoClicked() {
        //点击后跳转到主播页
        openAnchorProfile(anchorId);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);

        HttpResult httpResult = (HttpResult)msg.obj;
        switch (msg.what){
            case MSG_LETTER_DETAIL:
            {
                // The letter is taken from the result's data. A failed request or a missing item
                // only shows errMsg as a toast and leaves the earlier detail in place.
                LetterDetailItem item = (LetterDetailItem)httpResult.data;
                if(httpResult.isSuccess && item != null){
                    // Both fields are stored before binding because bindLetterDetail reads the
                    // scheduleInviteDetail field, not the item passed in.
                    this.letterDetail = item;
                    this.scheduleInviteDetail = item.scheduleInfo;
                    bindLetterDetail(item);

                }else{
                    ToastUtil.showToast(activity,httpResult.errMsg);
                }
            }
            break;
            default:
                break;
        }
    }

    // ==================================== HTTP API =======================================
    protected void loadLetterDetail(){
        // The callback does no UI work itself. It wraps the outcome in an HttpResult and posts it
        // to uiHandler as MSG_LETTER_DETAIL.
        LiveRequestOperator.getInstance().GetLetterDetail(emfId, new OnGetLetterDetailCallback() {
            @Override
            public void onGetLetterDetail(boolean isSuccess, int errCode, String errMsg, LetterDetailItem item) {
                HttpResult httpResult = new HttpResult(isSuccess,errCode,errMsg,item);
                Message msg = Message.obtain();
                msg.what = MSG_LETTER_DETAIL;
                msg.obj = httpResult;
                uiHandler.sendMessage(msg);
            }
        });
    }

    // ==================================  UI update =============================================

    protected abstract void updateActionButtons();

    protected void bindLetterDetail(LetterDetailItem detail){
        // bindLetterInfo runs only when the opposite anchor is present; the rest of the body is
        // bound either way.
        LetterAnchorDetailItem anchorDetail = detail.oppAnchor;
        if(anchorDetail != null){
            anchorId = anchorDetail.anchorId;
            anchorNickName = anchorDetail.anchorNickName;
            anchorAvatar = anchorDetail.anchorAvatar;

            bindLetterInfo(detail);
        }

        sendTipText.setText(getString(getMailDetailType() == MailDetailType.SEND ? R.string.schedule_ooo_mail_send_detail_tip :
                R.string.schedule_ooo_mail_recv_detail_tip,anchorNickName));
        mailContentText.setText(detail.letterContent);
        AttachmentGridHelper.bindMailTimeAndId(mailTimeAndIdText,detail.letterSendTime,detail.letterId);
        if(getMailDetailType() == MailDetailType.SEND){
            yourMsgTitleText.setText(R.string.your_message);
        }else{
            yourMsgTitleText.setText(getString(R.string.from_message,anchorNickName));
        }

        // With no scheduleInfo, the whole invite section is left as inflated.
        if(scheduleInviteDetail != null){
            scheduleIdText.setText(scheduleInviteDetail.scheduleId);
            // Sent time and status times use a zero offset, so they read as GMT. The start time
            // uses the invite's own zone value and summer-time flag, followed by its city code and
            // zone. The local row is built from the start time in milliseconds.
            String sendTime = TimeUtils.formatTime("MMM dd, HH:mm", TimeUtils.getZeroOffset(), scheduleInviteDetail.sendTime);
            timeSentText.setText(sendTime);

            String startTimeZone = scheduleInviteDetail.cityCode + "(GMT " + scheduleInviteDetail.zoneValue + ")";
            String start = TimeUtils.formatTimeRangeFromStart("MMM dd, HH:mm", scheduleInviteDetail.isSummerTime, scheduleInviteDetail.zoneValue, scheduleInviteDetail.startTime);
            startTimeGmtText.setText(start + " " + startTimeZone);
            startTimeLocalText.setText(TimeUtils.getTimeSlotText(TimeUtils.toMillis(scheduleInviteDetail.startTime)));

            // Called before the expiry check below, so implementations see the status exactly as
            // the server sent it.
            updateActionButtons();

            // Treat a pending invite that starts in less than 6 hours as expired.
            if(scheduleInviteDetail.status == LSScheduleInviteHandleStatus.Pending &&
                    (scheduleInviteDetail.startTime - TimeUtils.toSeconds(System.currentTimeMillis()) < 21600)) {
                scheduleInviteDetail.status = LSScheduleInviteHandleStatus.Expired;
            }

            switch (scheduleInviteDetail.status){
                case Pending:
                {
                    // Pending data.
                    statusPendingText.setTextColor(ContextCompat.getColor(activity,R.color.color_FF8837));
                    optTimeText.setText(getString(R.string.schedule_ooo_msg_item_not_confirmation));
                    TextViewUtil.setTextItalics(optTimeText,true);

                    // The receiver sees a duration picker in place of the plain duration, filled
                    // from ScheduleDataManager's item for the requested minutes, plus the
                    // accept/decline area. The sender sees the plain duration with both hidden.
                    if(getMailDetailType() == MailDetailType.RECEIVE) {

                        statusPendingText.setText(getString(R.string.schedule_ooo_msg_item_pending_your));
                        durationText.setVisibility(View.GONE);
                        selectTimeInput.setVisibility(View.VISIBLE);
                        durationItem = ScheduleDataManager.getInstance().getDurationItem(scheduleInviteDetail.duration);
                        showDurationOptions(durationItem);
                        acceptOrDeclineLayout.setVisibility(View.VISIBLE);

                    }else {
                        statusPendingText.setText(getString(R.string.schedule_ooo_msg_item_status_pending));
                        showDuration(scheduleInviteDetail.duration);
                        selectTimeInput.setVisibility(View.GONE);
                        acceptOrDeclineLayout.setVisibility(View.GONE);
                    }
                }
                break;
                case Confirmed: {
                    showInviteStatus(scheduleInviteDetail, R.string.schedule_ooo_msg_item_status_confirmed,R.color.color_04C456);
                }
                break;
                case Canceled: {
                    // The icon becomes tappable so the canceler can be shown. The time row that
                    // showInviteStatus wrote is then replaced with the wording from the
                    // "cancelled" string resource.
                    cancelIcon.setVisibility(View.VISIBLE);
                    showInviteStatus(scheduleInviteDetail, R.string.schedule_ooo_msg_item_status_canceled,R.color.color_FE6903);

                    String status = getString(R.string.schedule_ooo_msg_item_status_cancelled);
                    String statusUpdateTime = TimeUtils.formatTime("MMM dd, HH:mm", TimeUtils.getZeroOffset(), scheduleInviteDetail.statusUpdateTime);

                    optTimeText.setText(formatStatusTime(status,statusUpdateTime));

                }
                break;
                case Declined: {
                    showInviteStatus(scheduleInviteDetail, R.string.schedule_ooo_msg_item_status_declined,R.color.color_FF4747);
                }
                break;

                case Completed: {
                    showInviteStatus(scheduleInviteDetail, R.string.schedule_ooo_msg_item_status_completed,R.color.color_383838);
                }
                break;
                case Missed: {
                    showInviteStatus(scheduleInviteDetail, R.string.schedule_ooo_msg_item_status_missed,R.color.color_383838);
                }
                break;

                case Expired:
                {
                    showInviteStatus(scheduleInviteDetail, R.string.schedule_ooo_msg_item_status_expired,R.color.color_FE6903);
                    // Overwrites the status-time row from showInviteStatus with a fixed expiry
                    // message.
                    optTimeText.setText(getString(R.string.request_has_expired));
                }
                    break;
                // Any other status leaves the status rows as inflated.
                default:
                    break;
            }
        }
    }

    protected void showDurationOptions(LSScheduleDurationItem item){
        // Protected, so a subclass can rebind the picker after the user picks a different
        // duration.
        ScheduleDurationHelper.bindDurationItemToView(item,selectTimeInput);
    }

    //===================================== Click Action ========================================

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Shows the canceler's name in a bubble above the icon once a letter has loaded; before
        // that, it shows a toast.
        if(v.getId() == R.id.iv_invite_cancel_icon){

            // click cancel
            if(letterDetail != null) {
                ScheduleOOODetailCancelByPopWindow window = new ScheduleOOODetailCancelByPopWindow(
                        activity,scheduleInviteDetail.cancelerName,ScheduleOOODetailCancelByPopWindow.BubbleLocalType.TOP);

                window.showAt(cancelIcon);
            }else{
                ToastUtil.showToast(activity,"No Canceler Name Show");
            }
        }
    }

    /**
     * 不存在回复
     */
    @Override
    protected boolean canReply() {
        return false;
    }

    /**
     * 不存在回复
     */
    @Override
    protected void onReplyClicked() {
        // no-op
    }
}
