/*
 * Shows the detail of one scheduled call, identified by a reference number taken from the intent,
 * and lets the user make the call, accept, re-accept or decline it. Each request goes through
 * LiveRequestOperator, and its callback wraps the outcome in an HttpResult and posts it with
 * sendUiMessage. handleUiMessage then routes it by message code to binding or to the next step.
 * Accepting runs as a chain: the accept dialog, a balance check, the accept request, then a
 * message dialog. Sending a message or skipping reloads the detail. Declining runs its own dialog
 * and request, then reloads.
 */
package com.quatelin.livemodule.liveshow.call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnAcceptScheduledCallRequestCallback;
import com.quatelin.livemodule.httprequest.OnAddScheduledCallMessageCallback;
import com.quatelin.livemodule.httprequest.OnDeclineScheduledRequestCallback;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.OnGetScheduledCallDetailCallback;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.LSScheduledCallDetailItem;
import com.quatelin.livemodule.liveshow.anchor.AnchorProfileActivity;
import com.quatelin.livemodule.liveshow.call.dialog.AcceptScheduleDialog;
import com.quatelin.livemodule.liveshow.call.dialog.DeclineScheduleDialog;
import com.quatelin.livemodule.liveshow.call.dialog.InputSuccessDialog;
import com.quatelin.livemodule.liveshow.call.dialog.NoCreditsDialog;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.view.AnchorNormalImageView;

public class ScheduledCallDetailActivity extends BaseActionBarFragmentActivity {

    private TextView refNoView;


    //Anchor Info
    private AnchorNormalImageView anchorIcon;

    private TextView anchorNameView;

    private TextView anchorIdView;

    private TextView anchorAgeView;


    //main info
    private TextView callStatusView;

    private TextView timeActionView;

    private TextView anchorMessageView;

    private TextView translationTipView;

    private TextView dateView;

    private TextView dateTimeView;


    //call or reaccept
    private ButtonRaised makeCallButton;
    private ButtonRaised reAcceptButton;


    //accept or decline
    private View acceptLayout;


    //bottom tips
    private View bottomTipLayout;
    private TextView bottomTipView;

    //data
    private String refNo;

    //scheduled time
    private boolean isExpired;

    //anchor info
    private String anchorId;
    /**
     * Filled in bindDetail and read by the make-call action and the dialogs; null until the first
     * detail has loaded.
     */
    private String anchorNickName;
    private String anchorCoverImg;

    //to accept
    private String timeRangeText;

    /**
     * Extra key written by start and read by readRefNo.
     */
    private static final String refNoKey = "ref_no";

    public static void start(Context context, String refNo) {
        // An empty or null reference number starts nothing, because every request on this screen
        // is keyed by it.
        if (TextUtils.isEmpty(refNo)) {
            return;
        }
        Intent intent = new Intent(context, ScheduledCallDetailActivity.class);
        intent.putExtra(refNoKey, refNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content must be inflated before initViews looks up views, and refNo must be read
        // before loadDetail sends the request that uses it.
        inflateContent(R.layout.activity_scheduled_call_detail);

        readRefNo();

        initViews();

        loadDetail();
    }

    private void initViews() {
        setTitleText(getString(R.string.schedule_calls));

        refNoView = findViewById(R.id.tv_ref_no);

        anchorIcon = findViewById(R.id.iv_anchor_icon);
        anchorNameView = findViewById(R.id.tv_anchor_name);

        anchorIdView = findViewById(R.id.tv_anchor_id);
        anchorAgeView = findViewById(R.id.tv_anchor_age);

        callStatusView = findViewById(R.id.tv_call_status);

        timeActionView = findViewById(R.id.tv_time_action);

        anchorMessageView = findViewById(R.id.tv_anchor_message);
        translationTipView = findViewById(R.id.tv_translation_tip);
        dateView = findViewById(R.id.tv_date);
        dateTimeView = findViewById(R.id.tv_date_time);

        makeCallButton = findViewById(R.id.btn_make_call);
        reAcceptButton = findViewById(R.id.btn_re_accept);

        acceptLayout = findViewById(R.id.ll_accept);
        ButtonRaised acceptButton = findViewById(R.id.btn_accept);
        TextView declinedView = findViewById(R.id.btn_declined);

        bottomTipLayout = findViewById(R.id.ll_bottom_tip);
        bottomTipView = findViewById(R.id.tv_bottom_tip_format);

        makeCallButton.setOnClickListener(this);
        reAcceptButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        declinedView.setOnClickListener(this);
        anchorIcon.setOnClickListener(this);
        TextViewUtil.formatUnderLineText(declinedView);
    }

    /**
     * Everything is hidden before the status switch in bindDetail, so a reload after decline or
     * accept shows only the views the new status selects.
     */
    private void hideActionButtons() {
        makeCallButton.setVisibility(View.GONE);
        reAcceptButton.setVisibility(View.GONE);
        acceptLayout.setVisibility(View.GONE);
        bottomTipLayout.setVisibility(View.GONE);
    }

    private void loadDetail() {
        fetchDetail();
    }

    private void readRefNo() {
        refNo = getIntent().getStringExtra(refNoKey);
    }

    private void setCallStatusText(String status) {
        callStatusView.setText(getString(R.string.schedule_details_call_status_format, status));
    }

    private void bindDetail(LSScheduledCallDetailItem item) {
        // fetchDetail posts msgDetail only when the item is non-null, so this guard just keeps the
        // previous content if a null ever arrives.
        if (item == null) {
            return;
        }

        refNoView.setText(item.refNo);

        anchorId = item.anchorId;
        anchorNickName = item.anchorNickName;
        anchorCoverImg = item.anchorCoverImg;

        anchorIcon.loadPhotoUrl(anchorCoverImg);
        anchorNameView.setText(item.anchorNickName);
        anchorIdView.setText(getString(R.string.anchor_id_format, item.anchorId));
        // Age is concatenated with an empty string so it is passed to the format as a String.
        anchorAgeView.setText(getString(R.string.schedule_details_anchor_age_desc_tips, item.anchorAge + "", item.anchorCountry));

        // With no message, null or empty, the whole message line is hidden rather than showing an
        // empty format.
        if(TextUtils.isEmpty(item.message)){
            anchorMessageView.setVisibility(View.GONE);
        }else{
            anchorMessageView.setVisibility(View.VISIBLE);

            String messageToAnchor = getString(R.string.schedule_details_message_to_anchor_format, item.anchorNickName, item.message);
            anchorMessageView.setText(messageToAnchor);
        }

        translationTipView.setText(getString(item.isNeedTransaction ?
                R.string.translation_requirement_need_tip :
                R.string.translation_requirement_normal_tip));

        timeActionView.setText(CallTextFormatter.getScheduledStatusText(activity, item.callStatus, item.actionTime, item.addTime));

        String date = CallTextFormatter.getScheduledDate(item.scheduledTime);
        dateView.setText(date);
        dateTimeView.setText(CallTextFormatter.getTimePeriodText(activity, item.startTime, item.endTime, item.timeZone));
        // Kept for the accept dialog, which shows the same range alongside the date.
        timeRangeText = CallTextFormatter.getTimePeriodDialogText(activity, item.startTime, item.endTime, item.timeZone, date);

        hideActionButtons();
        // Dates use the first color once the end time has passed and the second color otherwise,
        // whatever the status.
        updateTimeColor(isOverEndTime(item.endTime, item.timeZone));

        // Statuses not listed here leave all action views hidden after hideActionButtons.
        switch (item.callStatus) {
            case confirmed:
            case declineAfterConfirmed:

                setCallStatusText("Accepted");

                makeCallButton.setVisibility(View.VISIBLE);

                // For accepted calls, expiry means past the end time; the button stays clickable
                // with the disabled-looking background, and onClick shows the expired toast
                // instead of calling.
                isExpired = isOverEndTime(item.endTime, item.timeZone);
                makeCallButton.setBgDrawableRes(isExpired ?
                        R.drawable.circle_angle_instant_call_now_unable_bg : R.drawable.circle_angle_instant_call_now_bg);
                break;

            case toBeConfirmed:
                // For new requests, expiry means within an hour of the start; for example, a
                // scheduledTime of 10000 gives a threshold of TimeUtils.toMillis(6400), and if the
                // zone-local now is at or past it, the request shows as Unconfirmed with no accept
                // buttons.
                isExpired = isStartSoon(item.scheduledTime, item.timeZone);
                if (isExpired) {
                    setCallStatusText("Unconfirmed");
                } else {
                    setCallStatusText("New");
                    acceptLayout.setVisibility(View.VISIBLE);

                    bottomTipLayout.setVisibility(View.VISIBLE);
                    bottomTipView.setText(R.string.schedule_details_decline_tip);
                }

                break;
            case decline:
                setCallStatusText("Declined");
                // A declined request can be re-accepted only while it is more than an hour from
                // the start.
                isExpired = isStartSoon(item.scheduledTime, item.timeZone);
                if (!isExpired) {
                    reAcceptButton.setVisibility(View.VISIBLE);

                    bottomTipLayout.setVisibility(View.VISIBLE);
                    bottomTipView.setText(R.string.schedule_details_reaccept_tip);
                }

                break;
        }
    }
    
    // true once the current time is within one hour (3600 s) of the scheduled time
    private boolean isStartSoon(int scheduleTime, String timeZoneStr) {
        long minStartTimeMillis = TimeUtils.toMillis(scheduleTime - TimeUtils.HOUR_SECONDS);
        // The comparison is >=, so a time exactly one hour before the start already counts as
        // soon.
        return getNowInZone(timeZoneStr) >= minStartTimeMillis;
    }

    private long now() {
        return System.currentTimeMillis();
    }

    /**
     * isStartSoon and isOverEndTime both compare against this zone-converted value rather than the
     * raw now().
     */
    private long getNowInZone(String timeZoneStr) {
        return TimeUtils.toZoneLocalMillis(now(), timeZoneStr);
    }

    private boolean isOverEndTime(int scheduleEndTime, String timeZoneStr) {
        long endTimeMillis = TimeUtils.toMillis(scheduleEndTime);
        // The comparison is strict, so a time exactly at the end still counts as not over.
        return getNowInZone(timeZoneStr) > endTimeMillis;
    }

    private void updateTimeColor(boolean isOverScheduleTime) {
        int color = isOverScheduleTime ?
                ContextCompat.getColor(activity, R.color.color_FF4747)
                : ContextCompat.getColor(activity, R.color.color_ff6600);
        dateView.setTextColor(color);
        dateTimeView.setTextColor(color);
    }

    private void showAcceptDialog() {
        AcceptScheduleDialog dialog = new AcceptScheduleDialog(activity) {
            @Override
            public void onAccept() {
                // Accepting first fetches the balance; the accept request is sent only from
                // handleUiMessage once credit is confirmed.
                fetchCredit();
            }
        };

        // Passes the formatted anchor ID text from the view rather than the raw anchorId.
        dialog.setDetailTip(anchorNickName, anchorIdView.getText().toString(), timeRangeText);
        dialog.show();
    }

    private void showMessageDialog() {
        InputSuccessDialog dialog = new InputSuccessDialog(activity) {
            @Override
            public void onSend(String content) {
                // Empty input keeps the dialog open and shows a toast; the dialog is dismissed
                // only when there is content to send.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(mContext, "Please enter the message below");
                    return;
                }

                dismiss();

                sendMessage(content);
            }

            @Override
            public void onSkip() {
                // Skipping reloads the detail so the screen reflects the accepted status.
                fetchDetail();
            }
        };

        dialog.setTitle(anchorNickName);

        dialog.show();
    }

    private void showDeclineDialog() {
        new DeclineScheduleDialog(activity) {
            @Override
            public void onConfirm() {
                declineRequest();
            }
        }.show();
    }

    private void showLoading() {
        showProgressToast(getString(R.string.tip_loading));
    }

    private void showNoCreditDialog() {
        new NoCreditsDialog(activity).show();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);

        // Every message carries an HttpResult, and the progress toast started by showLoading is
        // cancelled for each reply before routing.
        HttpResult result = (HttpResult) msg.obj;
        cancelProgressToastImmediately();

        switch (msg.what) {
            case msgDetail:
                bindDetail((LSScheduledCallDetailItem) result.data);
                break;
            case msgCredit:

                LSLeftCreditItem creditItem = (LSLeftCreditItem) result.data;
                // A balance of at least 1.0 is needed to accept; for example, 0.5 or a null item
                // shows the no-credit dialog instead.
                if (creditItem != null && creditItem.balance >= 1.0) {
                    acceptRequest();
                } else {
                    showNoCreditDialog();
                }
                break;
            case msgAccepted:
                // The detail is not reloaded here; reloading happens after the message dialog's
                // send or skip.
                showMessageDialog();
                break;
            case msgMessageAdded:
            case msgDeclined:
                fetchDetail();
                break;
            case msgError:
                // The no-credit error gets its dialog; every other error shows the server's
                // message as a toast.
                HttpLccErrType errorType = IntToEnumUtils.intToHttpErrorType(result.errCode);
                if (errorType == HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_NO_CREDIT) {
                    showNoCreditDialog();
                } else if (errorType == HttpLccErrType.HTTP_LCC_ERR_SCHEDULECALL_HAS_ACCEPTED
                        || errorType == HttpLccErrType.HTTP_LCC_ERR_SCHEDULECALL_HAS_EXPIRED
                        || errorType == HttpLccErrType.HTTP_LCC_ERR_SCHEDULECALL_HAS_ACCEPTED_CANNOT_DECLINE
                        || errorType == HttpLccErrType.HTTP_LCC_ERR_SCHEDULECALL_HAS_DECLINE
                        || errorType == HttpLccErrType.HTTP_LCC_ERR_SCHEDULECALL_NOT_ACCEPTED) {
                    ToastUtil.showToast(activity, result.errMsg);
                } else {
                    ToastUtil.showToast(activity, result.errMsg);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        // Repeated taps on the same view in quick succession are ignored.
        if (ButtonUtils.isFastDoubleClick(id)) {
            return;
        }
        if (id == R.id.btn_make_call) {
            if (isExpired) {
                ToastUtil.showToast(activity, R.string.this_schedule_request_has_expired);
            } else {
                // The date and time are passed as the text shown in the views, not as the raw
                // schedule values.
                InstantCallActivity.startScheduledCall(activity,
                        anchorId,
                        anchorNickName,
                        anchorCoverImg,
                        new ScheduleCallBean()
                                .setRefNo(refNo)
                                .setScheduleDate(dateView.getText().toString())
                                .setScheduleTime(dateTimeView.getText().toString())
                );
            }
        } else if (id == R.id.btn_re_accept || id == R.id.btn_accept) {
            showAcceptDialog();
        } else if (id == R.id.btn_declined) {
            showDeclineDialog();
        } else if (id == R.id.iv_anchor_icon){
            //进入主播详情页面
            AnchorProfileActivity.start(activity, activity.getResources().getString(R.string.live_webview_anchor_profile_title),
                    anchorId, false, AnchorProfileActivity.TagType.Album);
        }
    }

    //Http
    private static final int msgError = 10;
    /**
     * Codes chosen by the request callbacks below; msgError is shared by all requests, and
     * handleUiMessage tells errors apart only by errCode.
     */
    private static final int msgDetail = 11;
    private static final int msgCredit = 12;
    private static final int msgAccepted = 13;
    private static final int msgMessageAdded = 14;
    private static final int msgDeclined = 15;

    private void fetchDetail() {
        showLoading();

        LiveRequestOperator.getInstance().GetScheduledCallDetail(refNo, new OnGetScheduledCallDetailCallback() {
            @Override
            public void onGetScheduledCallDetail(boolean isSuccess, int errCode, String errMsg, LSScheduledCallDetailItem item) {
                HttpResult result = new HttpResult(isSuccess, errCode, errMsg, item);

                Message msg = Message.obtain();
                // A successful reply with a null item is treated as an error, so bindDetail gets
                // only non-null items from here.
                msg.what = isSuccess && item != null ? msgDetail : msgError;
                msg.obj = result;
                sendUiMessage(msg);
            }
        });
    }

    private void acceptRequest() {
        showLoading();

        LiveRequestOperator.getInstance().AcceptScheduledCallRequest(refNo, new OnAcceptScheduledCallRequestCallback() {
            @Override
            public void onAcceptScheduledCallRequest(boolean isSuccess, int errCode, String errMsg, String refNo) {
                // The refNo returned in the reply is stored in the result, but the msgAccepted
                // branch does not read it.
                HttpResult result = new HttpResult(isSuccess, errCode, errMsg, refNo);

                Message msg = Message.obtain();
                msg.what = isSuccess ? msgAccepted : msgError;
                msg.obj = result;
                sendUiMessage(msg);
            }
        });
    }

    private void sendMessage(String message) {
        showLoading();

        LiveRequestOperator.getInstance().AddScheduledCallMessage(refNo, message, new OnAddScheduledCallMessageCallback() {
            @Override
            public void onAddScheduledCallMessage(boolean isSuccess, int errCode, String errMsg, String refNo) {
                HttpResult result = new HttpResult(isSuccess, errCode, errMsg, refNo);

                Message msg = Message.obtain();
                msg.what = isSuccess ? msgMessageAdded : msgError;
                msg.obj = result;
                sendUiMessage(msg);
            }
        });
    }

    private void fetchCredit() {
        showLoading();

        LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
            @Override
            public void onGetAccountBalance(boolean isSuccess, int errCode, String errMsg, LSLeftCreditItem item) {
                HttpResult result = new HttpResult(isSuccess, errCode, errMsg, item);

                Message msg = Message.obtain();
                // A successful reply with a null item still posts msgCredit, and handleUiMessage
                // treats that as no credit.
                msg.what = isSuccess ? msgCredit : msgError;
                msg.obj = result;
                sendUiMessage(msg);

            }
        });
    }

    private void declineRequest() {
        showLoading();

        LiveRequestOperator.getInstance().DeclineScheduledRequest(refNo, new OnDeclineScheduledRequestCallback() {
            @Override
            public void onDeclineScheduledRequest(boolean isSuccess, int errCode, String errMsg, String refNo) {
                HttpResult result = new HttpResult(isSuccess, errCode, errMsg, refNo);

                Message msg = Message.obtain();
                // On success the detail is reloaded, which hides the accept buttons and shows the
                // Declined state.
                msg.what = isSuccess ? msgDeclined : msgError;
                msg.obj = result;
                sendUiMessage(msg);

            }
        });
    }
}
