package com.quatelin.livemodule.liveshow.schedule;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.util.UIUtils;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetActivityTimeCallback;
import com.quatelin.livemodule.httprequest.OnSendEmfCallback;
import com.quatelin.livemodule.httprequest.OnSendScheduleInviteCallback;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteType;
import com.quatelin.livemodule.httprequest.item.LSSendScheduleInviteItem;
import com.quatelin.livemodule.httprequest.item.LSTimeZoneItem;
import com.quatelin.livemodule.liveshow.schedule.util.ScheduleDurationHelper;

/**
 * 发送预约邀请(或带预约的信件), results come back on the main thread through onSendResult and the
 * SendInviteListener.
 */
public class ScheduleInviteSender {

    private static final String TAG = ScheduleInviteSender.class.getSimpleName();

    /**
     * 发送结果监听
     */
    public interface SendInviteListener {
        /**
         * 发送失败(积分不足或所选时间已不可用), the time picker should be refreshed
         */
        void onTimeOrCreditInsufficient();

        /**
         * 预约邀请发送成功
         * @param activeTime 大活动时长(发送后重新获取)
         * @param startTime  服务器返回的开始时间(秒)
         * @param startTimeStr 发送时所选的开始时间
         */
        void onInviteSent(LSSendScheduleInviteItem result,
                          int activeTime,
                          String refId,
                          String anchorId,
                          LSScheduleInviteType scheduleInviteType,
                          int duration,
                          int startTime,
                          String startTimeStr,
                          LSTimeZoneItem timeZoneItem);

        /**
         * 带预约的信件发送成功
         */
        void onEmfSent(String emfId);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String refId;
    private final String anchorId;
    private String anchorName;
    private String anchorUrl;
    private final LSScheduleInviteType scheduleInviteType;
    private SendInviteListener listener;

    public ScheduleInviteSender(Context context, String refId, String anchorId, String anchorName, String anchorUrl, LSScheduleInviteType scheduleInviteType) {
        this.context = context;
        this.refId = refId;
        this.anchorId = anchorId;
        this.anchorName = anchorName;
        this.anchorUrl = anchorUrl;
        this.scheduleInviteType = scheduleInviteType;
    }

    public void setListener(SendInviteListener listener) {
        this.listener = listener;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setAnchorUrl(String anchorUrl) {
        this.anchorUrl = anchorUrl;
    }

    /**
     * 丢弃还未送达的结果(宿主销毁时调用)
     */
    public void cancelPendingMessages() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 发送预约邀请
     */
    public void sendScheduleInvite(String zoneId, final String startTime, final int duration, final LSTimeZoneItem timeZoneItem) {
        final String curRefId = refId;
        LiveRequestOperator.getInstance().SendScheduleInvite(scheduleInviteType, curRefId, anchorId, zoneId, startTime, duration, new OnSendScheduleInviteCallback() {
            @Override
            public void onSendScheduleInvite(final boolean isSuccess, final int errCode, final String errMsg, final LSSendScheduleInviteItem item) {
                Log.d(TAG, "onSendScheduleInvite isSuccess: %b errCode: %d errMsg: %s", isSuccess, errCode, errMsg);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSendResult(isSuccess, errCode, errMsg);
                        if (isSuccess && item != null) {
                            notifyInviteSent(item, curRefId, duration, startTime, timeZoneItem);
                        }
                    }
                });
            }
        });
    }

    /**
     * 发送带预约的信件
     */
    public void sendEmf(RequestJniLoiLetter.LetterCommsumeType commsumeType, String content, String zoneId, String startTime, int duration, LSTimeZoneItem timeZoneItem) {
        Log.d(TAG, "sendEmf zoneId: %s startTime: %s duration: %d", zoneId, startTime, duration);
        LiveRequestOperator.getInstance().SendEmf(anchorId, "", "", content, new String[0], commsumeType, "",
                true, zoneId, startTime, duration, false, new OnSendEmfCallback() {
                    @Override
                    public void onSendEmf(final boolean isSuccess, final int errCode, final String errMsg, final String emfId) {
                        Log.d(TAG, "onSendEmf isSuccess: %b errCode: %d errMsg: %s", isSuccess, errCode, errMsg);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onSendResult(isSuccess, errCode, errMsg);
                                if (isSuccess && listener != null) {
                                    listener.onEmfSent(emfId);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 发送结果(主线程); a failure is shown here, subclasses add their own handling
     */
    public void onSendResult(boolean isSuccess, int errCode, String errMsg) {
        if (isSuccess) {
            return;
        }
        HttpLccErrType errType = IntToEnumUtils.intToHttpErrorType(errCode);
        if (errType == HttpLccErrType.HTTP_LCC_ERR_NO_CREDIT
                || errType == HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_NO_CREDIT
                || errType == HttpLccErrType.HTTP_LCC_ERR_LETTER_NO_CREDIT_OR_NO_STAMP) {
            if (UIUtils.isActExist(context)) {
                ScheduleDurationHelper.showCreditsPurchaseDialog(context, anchorId, anchorUrl, anchorName, true);
            }
        } else if (UIUtils.isActExist(context)) {
            if (TextUtils.isEmpty(errMsg)) {
                ToastUtil.showToast(context, R.string.common_connect_error_description);
            } else {
                ToastUtil.showToast(context, errMsg);
            }
        }
        if (listener != null) {
            listener.onTimeOrCreditInsufficient();
        }
    }

    /**
     * The active time changes once an invite is sent, so it is read again before the listener
     * hears of the new invite.
     */
    private void notifyInviteSent(final LSSendScheduleInviteItem item, final String sentRefId, final int duration, final String startTime, final LSTimeZoneItem timeZoneItem) {
        ScheduleDataManager.getInstance().getActivityTime(new OnGetActivityTimeCallback() {
            @Override
            public void onGetActivityTime(boolean isSuccess, int errno, String errmsg, int big_activity_time) {
                if (listener != null) {
                    listener.onInviteSent(item, isSuccess ? big_activity_time : 0, sentRefId, anchorId,
                            scheduleInviteType, duration, item.startTime, startTime, timeZoneItem);
                }
            }
        });
    }
}
