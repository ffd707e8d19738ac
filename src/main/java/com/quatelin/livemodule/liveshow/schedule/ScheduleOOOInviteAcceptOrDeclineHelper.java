/*
 * Lets a schedule screen accept or decline an invite and then lead the user to a send-mail page.
 * The caller first supplies inviteId, refId and the anchor fields through the setters.
 * acceptInvite, declineInvite and the decline pop window record an InviteAcceptOrDeclineType and
 * show a loading toast, then send the request. Each request callback wraps its outcome in an
 * HttpResult and posts it to a main-looper Handler, which passes it to onInviteResponse. On
 * success the listener is told to refresh and the stored type picks the follow-up; on failure the
 * error code picks the reaction. cancelPendingMessages drops queued results and the delayed
 * send-mail step.
 */
package com.quatelin.livemodule.liveshow.schedule;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.quatelin.baselibs.urlRouter.LiveUrlBuilder;
import com.quatelin.baselibs.util.UIUtils;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnAcceptScheduleInviteCallback;
import com.quatelin.livemodule.httprequest.OnDeclinedScheduleInviteCallback;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.liveshow.access.UrlAccessGuard;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleDeclineDialog;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleOOOAcceptOrDeclineSendMailDialog;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleOOODetailDeclinePopWindow;
import com.quatelin.livemodule.liveshow.schedule.util.ScheduleDurationHelper;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

/**
 * schedule invite - accept or decline helper
 *
 */
public class ScheduleOOOInviteAcceptOrDeclineHelper {

    /**
     * Wait between the success tip and opening the send-mail page. The step is posted on the same
     * handler, so cancelPendingMessages can still drop it within this window.
     */
    private static final int FOLLOW_UP_DELAY_MS       = 1000;
    private        String                                 inviteId;
    private        BaseFragmentActivity                   context;
    /**
     * Created on the main looper, so the request callbacks' results are handled where the UI may
     * be touched, whichever thread calls them back.
     */
    private        Handler                                handler;

    /**
     * Both result codes lead to the same onInviteResponse handling; only msg.what tells the accept
     * and decline results apart.
     */
    private static final int MSG_ACCEPT_INVITE = 13;
    private static final int MSG_DECLINE_INVITE = 14;

    public interface OnAcceptOrDeclineListener{
        void onStatusChanged();// change item status (confirm or decline)
    }

    // listener
    private OnAcceptOrDeclineListener listener;

    /**
     * Used only for the mail dialog in the HTTP_LCC_ERR_SCHEDULE_NO_READ_BEFORE case.
     */
    private String refId;

    public enum InviteAcceptOrDeclineType{
        NONE,
        ACCEPT_AND_SEND_MAIL,
        ACCEPT_ONLY,
        DECLINE_AND_SEND_MAIL,
        DECLINE_ONLY,
        SEND_MAIL_ONLY,
    }
    /**
     * Starts as NONE and is read only when a request succeeds. NONE and SEND_MAIL_ONLY hit the
     * default branch there, so they get no follow-up. declineInvite does not set this field, so a
     * decline sent without the pop window uses whatever type was stored last.
     */
    private InviteAcceptOrDeclineType acceptOrDeclineType;

    public ScheduleOOOInviteAcceptOrDeclineHelper(BaseFragmentActivity context, OnAcceptOrDeclineListener l){
        this.context = context;
        this.listener = l;
        this.acceptOrDeclineType = InviteAcceptOrDeclineType.NONE;
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.obj is cast before the switch, so every message sent to this handler must
                // carry an HttpResult.
                HttpResult httpResult = (HttpResult) msg.obj;
                switch (msg.what){
                    case MSG_ACCEPT_INVITE:
                    case MSG_DECLINE_INVITE:
                        onInviteResponse(httpResult);
                        break;
                }
            }
        };
    }

    /**
     * Delays openSendMail by FOLLOW_UP_DELAY_MS, so the success tip shows before the user leaves
     * the page.
     */
    private void scheduleSendMail(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openSendMail();
            }
        }, FOLLOW_UP_DELAY_MS);
    }

    // --------------------------- Accept/Decline Handle -------------------
    private void handleError(HttpResult httpResult){
        // Converts the raw server code to the enum so it can be switched on; codes with no
        // matching case fall to default and show errMsg as a toast.
        HttpLccErrType httpErrorCode = IntToEnumUtils.intToHttpErrorType(httpResult.errCode);

        switch (httpErrorCode){
            case HTTP_LCC_ERR_SCHEDULE_NO_CREDIT:
                if(UIUtils.isActExist(context)){
                    // Needs anchorId, anchorUrl and anchorName to have been set before the
                    // request, or the purchase dialog gets null values.
                    ScheduleDurationHelper.showCreditsPurchaseDialog(context, anchorId, anchorUrl,anchorName,false);
                }
                break;

            case HTTP_LCC_ERR_SCHEDULE_ACCEPTED_LESS_OR_EXPIRED:
            case HTTP_LCC_ERR_SCHEDULE_CANCEL_LESS_OR_EXPIRED:
            case HTTP_LCC_ERR_SCHEDULE_HAS_ACCEPTED:
            case HTTP_LCC_ERR_SCHEDULE_HAS_DECLINED: {
                // The invite status has changed: show the error and let the parent refresh its UI.
                showErrorToast(httpResult.errMsg);
                // refresh
                if (null != listener) {
                    listener.onStatusChanged();
                }
            }
            break;

            // Shows the server message in a mail dialog built from refId and anchorName. Unlike
            // the status-change cases, the listener is not told to refresh.
            case HTTP_LCC_ERR_SCHEDULE_NO_READ_BEFORE:
                ScheduleMailDialog dialog = new ScheduleMailDialog(context, refId, anchorName);
                dialog.showMessageDialog(httpResult.errMsg );
                break;

            default:// other errors
                showErrorToast(httpResult.errMsg);
                break;
        }
    }


    private void handleAcceptOrDeclineSuccess(){
        // Runs before the follow-up for every success type, including NONE, so the parent list
        // always reflects the new status.
        if (null != listener) {
            listener.onStatusChanged();
        }

        // For example, ACCEPT_ONLY offers sending mail in a dialog. ACCEPT_AND_SEND_MAIL shows a
        // toast and opens the mail page by itself 1000 ms later.
        switch (acceptOrDeclineType){
            case ACCEPT_ONLY:
                // show mail dialog box
                showSendMailDialog(ScheduleOOOAcceptOrDeclineSendMailDialog.UIStatusType.ACCEPT);
                break;
            case DECLINE_ONLY:
                // show mail dialog box
                showSendMailDialog(ScheduleOOOAcceptOrDeclineSendMailDialog.UIStatusType.DECLINE);
                break;

            case ACCEPT_AND_SEND_MAIL:
            {
                // Show a tip (not dialog) and go to the send mail page after 1 s.
                showToast(R.string.schedule_ooo_accept_success_tip);
                scheduleSendMail();
            }
                break;
            case DECLINE_AND_SEND_MAIL:
            {
                // Show a tip (not dialog) and go to the send mail page after 1 s.
                showToast(R.string.schedule_ooo_decline_success_tip);
                scheduleSendMail();
            }
                break;
            default:
                break;
        }
    }

    private void showSendMailDialog(ScheduleOOOAcceptOrDeclineSendMailDialog.UIStatusType status){
        // The dialog is always built, but it is shown only while the activity exists; its
        // send-mail button goes to openSendMail.
        ScheduleOOOAcceptOrDeclineSendMailDialog dialog = new ScheduleOOOAcceptOrDeclineSendMailDialog(context) {
            @Override
            public void onSendMailClick() {
                openSendMail();
            }
        };
        dialog.updateStatus(status);
        if(UIUtils.isActExist(context)){
            dialog.show();
        }
    }

    // --------------------------- DECLINE ACTION ----------------------
    private void showDeclineDialog(){
        // A confirmation step for the two decline options of the pop window, which have already
        // stored their type. Only "yes" sends the request; "no" leaves the stored type in place.
        BaseCommonDialog dialog = new ScheduleDeclineDialog(context) {
            @Override
            public void onDeclineYes() {
                declineInvite();
            }

            @Override
            public void onDeclineNo() {
                // do nothing
            }
        };

        if(UIUtils.isActExist(context)){
            dialog.show();
        }
    }

    // --------------------------------- helper ----------------------------

    private void showLoading(){
        if(UIUtils.isActExist(context)) {
            // Cleared in onInviteResponse through cancelProgressToastImmediately, whether the
            // request succeeded or failed.
            context.showProgressToast(context.getString(R.string.tip_loading));
        }
    }

    private void showToast(int strResId){
        if(UIUtils.isActExist(context)) {
            context.showToastById(strResId);
        }
    }

    private void showErrorToast(String val){
        if(UIUtils.isActExist(context)) {
            context.showToastText(val);
        }
    }


    // =============================  Accept or Decline ==============================
    public void acceptInvite(int duration, InviteAcceptOrDeclineType type){
        // Stored before the request goes out, because handleAcceptOrDeclineSuccess reads it when
        // the result comes back.
        this.acceptOrDeclineType = type;

        showLoading();

        // The chosen duration is sent with inviteId. The duration echoed back in the callback is
        // dropped; only the success flag, error fields and statusUpdateTime reach the handler.
        LiveRequestOperator.getInstance().AcceptScheduleInvite(inviteId,duration, new OnAcceptScheduleInviteCallback() {
            @Override
            public void onAcceptScheduleInvite(boolean isSuccess, int errCode, String errMsg, int statusUpdateTime, int duration) {
                HttpResult httpResult = new HttpResult(isSuccess,errCode,errMsg,statusUpdateTime);

                // Message.obtain takes a message from Android's pool instead of allocating a new
                // one.
                Message msg = Message.obtain();
                msg.what = MSG_ACCEPT_INVITE;
                msg.obj = httpResult;
                handler.sendMessage(msg);

            }
        });

    }

    /**
     * Sends the decline for inviteId and posts the outcome as MSG_DECLINE_INVITE. It reuses the
     * stored acceptOrDeclineType.
     */
    public void declineInvite(){
        showLoading();
        LiveRequestOperator.getInstance().DeclinedScheduleInvite(inviteId, new OnDeclinedScheduleInviteCallback() {
            @Override
            public void onDeclinedScheduleInvite(boolean isSuccess, int errCode, String errMsg, int statusUpdateTime) {
                HttpResult httpResult = new HttpResult(isSuccess,errCode,errMsg,statusUpdateTime);

                Message msg = Message.obtain();
                msg.what = MSG_DECLINE_INVITE;
                msg.obj = httpResult;
                handler.sendMessage(msg);
            }
        });
    }

    // -----------------------------  Mail Operators ---------------------------------------

    public void openSendMail(){
        // The send-mail URL targets anchorId, so setAnchorId must run before this method. The URL
        // is handed to UrlAccessGuard rather than opened directly.
        String url = LiveUrlBuilder.createSendMailActivityUrl(anchorId);
        UrlAccessGuard urlAccessGuard = new UrlAccessGuard(context);
        urlAccessGuard.canAccessUrl(url);
    }

    // ============================  private click action ===================================

    // accept or decline result
    public void onInviteResponse(HttpResult httpResult){
        // The loading toast is dismissed first, so it never stays up behind a success dialog or an
        // error toast.
        if(UIUtils.isActExist(context)){
            context.cancelProgressToastImmediately();
        }

        if (httpResult.isSuccess) {
            // Operation successfully executed
            handleAcceptOrDeclineSuccess();

        } else {
            handleError(httpResult);
        }
    }

    public void cancelPendingMessages(){
        if(null != handler){
            // Passing null removes every pending message and runnable on this handler, including a
            // send-mail step still waiting on FOLLOW_UP_DELAY_MS.
            handler.removeCallbacksAndMessages(null);
        }
    }

    // ================== setter and getter =========================
    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setAnchorUrl(String anchorUrl) {
        this.anchorUrl = anchorUrl;
    }

    /**
     * Null until the setters run. They are read by openSendMail, the credits purchase dialog and
     * the mail dialog.
     */
    private String anchorId;
    private String anchorName;
    private String anchorUrl;



    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    // ====================== Show Action Popup Window ==========================

    public void showDeclinePopWindow(View anchorView, ScheduleOOODetailDeclinePopWindow.UIType type){
        // Each option stores its type before acting. Send-mail-only opens the mail page right away
        // and sends no request. The two decline options go through the confirmation dialog first.
        ScheduleOOODetailDeclinePopWindow window = new ScheduleOOODetailDeclinePopWindow(context,type,
                new ScheduleOOODetailDeclinePopWindow.OnDeclineActionListener() {
                @Override
                public void onSendMail() {
                    acceptOrDeclineType = InviteAcceptOrDeclineType.SEND_MAIL_ONLY;
                    openSendMail();
                }

                @Override
                public void onDeclineAndSendMail() {
                    acceptOrDeclineType = InviteAcceptOrDeclineType.DECLINE_AND_SEND_MAIL;
                    showDeclineDialog();
                }

                @Override
                public void onDecline() {
                    acceptOrDeclineType = InviteAcceptOrDeclineType.DECLINE_ONLY;
                    showDeclineDialog();
                }
            });

        if(UIUtils.isActExist(context)){
            // The window is anchored above anchorView and shown only while the activity still
            // exists.
            window.showAbove(anchorView);
        }
    }
}
