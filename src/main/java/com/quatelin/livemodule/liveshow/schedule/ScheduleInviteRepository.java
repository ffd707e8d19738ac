package com.quatelin.livemodule.liveshow.schedule;

import android.os.Handler;
import android.os.Looper;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnAcceptScheduleInviteCallback;
import com.quatelin.livemodule.httprequest.OnGetScheduleLiveInviteListCallback;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteType;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 预约邀请列表及接受邀请的请求; every result is handed to the Consumer on the main thread.
 */
public class ScheduleInviteRepository {

    private static final String TAG = ScheduleInviteRepository.class.getSimpleName();

    /**
     * The lists have no paging, so one request asks for this many invites from the first.
     */
    private static final int LIST_STEP = 1000;

    /**
     * 接受邀请的结果(HttpResult.data)
     */
    public static class AcceptResult {
        /**
         * 被接受的预约id, filled in by the caller
         */
        public String refId;
        public int statusUpdateTime;
        public int duration;

        public AcceptResult(String refId, int statusUpdateTime, int duration) {
            this.refId = refId;
            this.statusUpdateTime = statusUpdateTime;
            this.duration = duration;
        }
    }

    private final LSScheduleInviteType inviteType;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ScheduleInviteRepository(LSScheduleInviteType inviteType) {
        this.inviteType = inviteType;
    }

    /**
     * 获取全部主播的预约邀请列表; a failed request gives an empty list
     */
    public void getInviteList(final LSScheduleInviteHandleStatus status, final LSScheduleSendFlagType sendFlag, final Consumer<List<LSScheduleInviteItem>> consumer) {
        LiveRequestOperator.getInstance().GetScheduleLiveInviteList(status, sendFlag, "", 0, LIST_STEP, new OnGetScheduleLiveInviteListCallback() {
            @Override
            public void onGetScheduleLiveInviteList(boolean isSuccess, int errCode, String errMsg, LSScheduleInviteItem[] list) {
                Log.d(TAG, "getInviteList type: %s status: %s isSuccess: %b errCode: %d errMsg: %s", inviteType, status, isSuccess, errCode, errMsg);
                final List<LSScheduleInviteItem> result = new ArrayList<>();
                if (isSuccess && list != null) {
                    result.addAll(Arrays.asList(list));
                }
                deliver(consumer, result);
            }
        });
    }

    /**
     * 接受预约邀请, data of the result is an AcceptResult
     */
    public void acceptInvite(final String scheduleId, int duration, final Consumer<HttpResult> consumer) {
        LiveRequestOperator.getInstance().AcceptScheduleInvite(scheduleId, duration, new OnAcceptScheduleInviteCallback() {
            @Override
            public void onAcceptScheduleInvite(boolean isSuccess, int errCode, String errMsg, int statusUpdateTime, int duration) {
                Log.d(TAG, "acceptInvite type: %s scheduleId: %s isSuccess: %b errCode: %d errMsg: %s", inviteType, scheduleId, isSuccess, errCode, errMsg);
                deliver(consumer, new HttpResult(isSuccess, errCode, errMsg, new AcceptResult(scheduleId, statusUpdateTime, duration)));
            }
        });
    }

    private <T> void deliver(final Consumer<T> consumer, final T value) {
        if (consumer == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    consumer.accept(value);
                } catch (Exception e) {
                    Log.e(TAG, "deliver: " + e);
                }
            }
        });
    }
}
