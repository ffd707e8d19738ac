/*
 * Pulls queued invite messages from the invite manager on an 8-second timer and decides, one at a
 * time, whether each is handed to the listener or dropped. A tick acts only when the status is
 * Noraml. getInviteMessage then sends the item either through the country check or straight to the
 * pause check; the country check applies on the AsiaMe site after 7 consecutive pops of senders
 * whose country is not "China". When neither the message's user item nor the user info manager has
 * the sender's details, the item is parked in mWaitMessage and LiveChatClient.GetUserInfo is
 * called. The status stays non-Noraml, so ticks skip, until OnGetUserInfo's reply reaches
 * mHandler. All state is guarded by the instance lock, which the timer thread, the handler thread
 * and stop share.
 */
package com.quatelin.livechat.jni;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.livechat.LCInviteManager;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LCUserInfoManager;
import com.quatelin.livechat.LCUserItem;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LCInviteFetcher {
    private final String TAG = LCInviteFetcher.class.getName();
    /**
     * The first tick comes 8 seconds after startGetInvite, then one every 8 seconds.
     */
    private final int INVITE_TIME_INTERVAL = 8; // 邀请消息拉取时间间隔8秒
    /**
     * 20,000 ms, the window isPausing measures from mPauseStartTime.
     */
    private final int HOLD_TIME_INTERVAL = 1 * 20 * 1000; // 暂停持续时间（毫秒）
    /**
     * Compared with >=, so orderValue 7 counts as high value and 6 does not.
     */
    private final int HIGHT_SCORC_LADY = 7; // orderValue>=7为高评分
    private final int PAUSE_POP_LIMIT_COUNT = 10; // 弹出次数达到此值后触发暂停
    private final int AME_WAIT_LIMIT_COUNT = 8;

    /**
     * Number of consecutive popped invites whose sender's country is not "China". A popped "China"
     * sender and stop reset it to 0, and triggerAmeLadyCheck compares it with 7.
     */
    private int mAMEConditionCount = 0;
    /**
     * Pops counted while no pause is running; isPausing resets it to 0 when it starts a pause.
     */
    private int mPauseConditionCount = 0;
    /**
     * 0 means no pause has started: currentTimeMillis minus 0 is far beyond 20,000 ms, so
     * isPausing reports false.
     */
    private long mPauseStartTime = 0L;

    private LCInviteManager mInviteMgr;
    private LCUserInfoManager mUserInfoManager;
    /**
     * The invite parked while LiveChatClient.GetUserInfo is pending. Its fromId is matched against
     * the reply's userId, and null means nothing is awaited.
     */
    private LCMessageItem mWaitMessage;

    private Disposable mDisposable;

    /**
     * With Noraml the timer pulls the next invite; WaitForAME and Pause mean an invite is still
     * being decided, possibly awaiting user info, so ticks skip.
     */
    private InviteFetchProcessStatus mInviteFetchProcessStatus = InviteFetchProcessStatus.Noraml;

    private enum InviteFetchProcessStatus {
        Noraml,
        WaitForAME,
        Pause
    }

    private OnLCInviteFetcherEventListener mListener;

    public interface OnLCInviteFetcherEventListener {

        void onLCInviteFetch(LCMessageItem item);
    }

    @SuppressLint("HandlerLeak")
    public LCInviteFetcher(LCInviteManager mgr, LCUserInfoManager userInfoManager) {
        mInviteMgr = mgr;
        mUserInfoManager = userInfoManager;

        // The no-argument Handler binds to the Looper of the thread running the constructor, so
        // the fetcher must be built on a thread with a Looper, and rechecks after a user info
        // reply run there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                synchronized (LCInviteFetcher.this) {
                    String userId = (String) msg.obj;
                    Log.i(TAG, "LCInviteFetcher handleMessage userId: " + userId + " mWaitMessage: " + mWaitMessage
                            + " mInviteFetchProcessStatus: " + mInviteFetchProcessStatus.name());

                    if (mWaitMessage != null && mWaitMessage.fromId.equals(userId)) {
                        // Cleared before handling, so a repeated reply for the same user does nothing.
                        LCMessageItem waitMessage = mWaitMessage;
                        mWaitMessage = null;

                        // Resumes at the step that asked for the user info: the country check for
                        // WaitForAME, the high-value check for Pause. With any other status
                        // nothing else happens.
                        if (mInviteFetchProcessStatus == InviteFetchProcessStatus.WaitForAME) {
                            localCheckAMECondition(waitMessage);
                        } else if (mInviteFetchProcessStatus == InviteFetchProcessStatus.Pause) {
                            if (isLadyHighValue(waitMessage)) {
                                onGetInviteMessageResutl(true, waitMessage);
                            } else {
                                onGetInviteMessageResutl(false, null);
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Reads orderValue from the message's own user DTO when present, otherwise from the user info
     * manager's record; with neither, the sender is not high value.
     */
    private boolean isLadyHighValue(LCMessageItem item) {
        boolean isHighValue = false;
        LCUserItem userItem = item.getUserItem();
        if (userItem != null && userItem.mUserDTO != null) {

            if (userItem.mUserDTO.orderValue >= HIGHT_SCORC_LADY) {
                isHighValue = true;
            }
        } else {
            LiveChatTalkUserListItem localUserItemFound = mUserInfoManager.getUserInfo(item.fromId);

            if (localUserItemFound != null && localUserItemFound.orderValue >= HIGHT_SCORC_LADY) {
                isHighValue = true;
            }
        }

        Log.i(TAG, "LCInviteFetcher isLadyHighValue userId: " + item.fromId + " msgId: " + item.msgId +
                " isHighValue: " + isHighValue);
        return isHighValue;
    }

    /**
     * 通过暂停开始时间判断当前是否处于暂停状态，弹出次数达到限制时开启暂停
     */
    private boolean isPausing() {
        boolean isPausing = false;

        long currentTs = System.currentTimeMillis();
        long timeDuration = currentTs - mPauseStartTime;
        // Example: a pause started at t=100,000 covers calls up to t=120,000 inclusive, and later
        // calls fall through to the trigger below.
        if (timeDuration <= HOLD_TIME_INTERVAL) {
            Log.i(TAG, "LCInviteFetcher prccessPauseCondition duration pausing");
            isPausing = true;
        }

        // 触发暂停
        if (!isPausing && mPauseConditionCount >= PAUSE_POP_LIMIT_COUNT) {
            Log.i(TAG, "LCInviteFetcher prccessPauseCondition trigger launch pause");
            mPauseStartTime = System.currentTimeMillis();
            mPauseConditionCount = 0;
        }

        Log.i(TAG, "LCInviteFetcher prccessPauseCondition isPausing: " + isPausing);
        return isPausing;
    }

    /**
     * 判断邀请消息用户是否为中国女士
     */
    private boolean isUserForAME(LCMessageItem item) {
        boolean rlt = false;
        LCUserItem userItem = item.getUserItem();
        // Same source order as isLadyHighValue: the DTO's country first, then the locally stored
        // record; only an exact "China" match counts.
        if (userItem != null && userItem.mUserDTO != null) {
            rlt = userItem.mUserDTO.country.equals("China");
        } else {
            LiveChatTalkUserListItem localUserItemFound = mUserInfoManager.getUserInfo(item.fromId);
            if (localUserItemFound != null && localUserItemFound.country.equals("China")) {
                rlt = true;
            }
        }
        Log.i(TAG, "LCInviteFetcher isUserForAME userId: " + item.fromId + " msgId: " + item.msgId + " result: " + rlt);
        return rlt;
    }

    /**
     * AME版本判断拉取条件逻辑
     */
    private void checkAmeLadyCondition(LCMessageItem item) {
        Log.i(TAG, "LCInviteFetcher checkAmeLadyCondition userId: " + item.fromId + " msgId: " + item.msgId);

        // Without sender details the item waits for GetUserInfo, and the handler later calls
        // localCheckAMECondition; otherwise the check runs right away.
        boolean bNeedUpdate = isNeedUpdateUserInfo(item);
        if (bNeedUpdate) {
            mWaitMessage = item;
            LiveChatClient.GetUserInfo(item.fromId);
        } else {
            localCheckAMECondition(item);
        }
    }

    /**
     * 是否需要拉取用户信息
     */
    private boolean isNeedUpdateUserInfo(LCMessageItem item) {
        // Starts as true and is cleared when either the message's DTO or a local record exists, so
        // a fetch is requested only when both are missing.
        boolean bNeedUpdate = true;
        LCUserItem userItem = item.getUserItem();
        if (userItem != null && userItem.mUserDTO != null) {
            bNeedUpdate = false;
            Log.i(TAG, "LCInviteFetcher isNeedUpdateUserInfo userId: " + item.fromId + " mUserDTO not null");
        }

        if (bNeedUpdate) {
            LiveChatTalkUserListItem userFound = mUserInfoManager.getUserInfo(item.fromId);
            if (userFound != null) {
                bNeedUpdate = false;
                Log.i(TAG, "LCInviteFetcher isNeedUpdateUserInfo userId: " + item.fromId + " local userinfo not null");
            }
        }

        Log.i(TAG, "LCInviteFetcher isNeedUpdateUserInfo userId: " + item.fromId + " result: " + bNeedUpdate);
        return bNeedUpdate;
    }

    /**
     * 用户信息已有时本地判断AME条件
     */
    private void localCheckAMECondition(LCMessageItem item) {
        Log.i(TAG, "LCInviteFetcher localCheckAMECondition userId: " + item.fromId + " msgId: " + item.msgId);
        boolean bForAme = isUserForAME(item);
        // A drop here goes through the failure path, which may pull the next invite at once.
        if (bForAme) {
            //判断是否处于暂停会话机制
            prccessPauseCondition(item);
        } else {
            //其他种类用户 直接忽略
            onGetInviteMessageResutl(false, null);
        }
    }

    /**
     * 处于暂停会话机制时的逻辑处理
     */
    private void prccessPauseCondition(LCMessageItem item) {
        Log.i(TAG, "LCInviteFetcher prccessPauseCondition userId: " + item.fromId + " msgId: " + item.msgId);
        // During a pause only high-value senders pop. Status Pause keeps the timer from pulling
        // while the sender's info is fetched.
        if (isPausing()) {
            mInviteFetchProcessStatus = InviteFetchProcessStatus.Pause;

            boolean bNeedUpdate = isNeedUpdateUserInfo(item);
            if (bNeedUpdate) {
                mWaitMessage = item;
                LiveChatClient.GetUserInfo(item.fromId);
            } else {
                if (isLadyHighValue(item)) {
                    onGetInviteMessageResutl(true, item);
                } else {
                    onGetInviteMessageResutl(false, null);
                }
            }
        } else {
            //非暂停状态忽略judge直接弹出
            onGetInviteMessageResutl(true, item);
        }
    }

    /**
     * 是否达到连续弹出非中国女士条件，即连续次数达到7次
     */
    private boolean triggerAmeLadyCheck() {
        // Only on the AsiaMe site: once 7 consecutive pops had senders outside "China", invites
        // are screened by country until a sender from "China" pops.
        if (WebSiteConfigManager.getInstance().getCurrentWebSiteType() == WebSiteConfigManager.WebSiteType.AsiaMe
                && mAMEConditionCount >= 7) {
            return true;
        }
        return false;
    }

    /**
     * 从邀请管理器取出一条邀请消息并处理
     */
    private void getInviteMessage() {
        Log.i(TAG, "LCInviteFetcher getInviteMessage enter");
        LCMessageItem item = mInviteMgr.getInviteMessage();
        // Nothing is queued. The status returns to Noraml so the timer keeps pulling.
        if (null == item) {
            mInviteFetchProcessStatus = InviteFetchProcessStatus.Noraml;
            return;
        }

        Log.i(TAG, "LCInviteFetcher getInviteMessage enter userId: " + item.fromId + " msgId: " + item.msgId
                + " mAMEConditionCount: " + mAMEConditionCount + " mPauseConditionCount: " + mPauseConditionCount
                + " mPauseStartTime: " + mPauseStartTime + " mInviteFetchProcessStatus: " + mInviteFetchProcessStatus.name());

        if (triggerAmeLadyCheck()) {
            //触发AME 女士判断逻辑
            mInviteFetchProcessStatus = InviteFetchProcessStatus.WaitForAME;
            checkAmeLadyCondition(item);
        } else {
            prccessPauseCondition(item);
        }
    }

    public void setOnLCInviteFetcherEventListener(OnLCInviteFetcherEventListener listener) {
        mListener = listener;
    }

    public Handler mHandler;

    /**
     * Receives the result of LiveChatClient.GetUserInfo; replies for users other than the parked
     * one are ignored. errType is only logged, and the waiting invite is rechecked either way with
     * whatever the DTO or local record then holds. The recheck is posted to mHandler, so it runs
     * on the handler's thread rather than here.
     */
    public synchronized void OnGetUserInfo(LiveChatClientListener.LiveChatErrType errType, String errmsg,
                              String userId, LiveChatTalkUserListItem item) {
        if (mWaitMessage != null && mWaitMessage.fromId.equals(userId)) {
            Log.i(TAG, "LCInviteFetcher OnGetUserInfo errType: " + errType.name() + " userId: " + userId);
            Message message = Message.obtain();
            message.obj = userId;
            mHandler.sendMessage(message);
        }
    }

    public void startGetInvite() {
        Log.i(TAG, "LCInviteFetcher startGetInvite");
        // Calling this again while the timer runs does nothing, so only one subscription exists.
        if (null != mDisposable && !mDisposable.isDisposed()) {
            return;
        }
        // onBackpressureLatest keeps only the newest tick if the callback falls behind. observeOn
        // moves each tick to a new scheduler thread, which is why the callback takes the instance
        // lock.
        mDisposable = Flowable.interval(INVITE_TIME_INTERVAL, TimeUnit.SECONDS)
                .onBackpressureLatest()
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        synchronized (LCInviteFetcher.this) {
                            Log.i(TAG, "LCInviteFetcher timer mInviteFetchProcessStatus: " + mInviteFetchProcessStatus.name()
                                    + ",******aLong*****" + ":" + aLong);
                            // 仅在空闲状态下拉取和处理邀请消息
                            if (mInviteFetchProcessStatus == InviteFetchProcessStatus.Noraml) {
                                getInviteMessage();
                            }
                        }
                    }
                });
    }

    /**
     * Disposes the timer and resets counters, pause and status. A reply already posted to mHandler
     * then finds mWaitMessage null and does nothing.
     */
    public synchronized void stop() {
        Log.i(TAG, "LCInviteFetcher stop mInviteFetchProcessStatus: " + mInviteFetchProcessStatus.name());
        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        mAMEConditionCount = 0;
        mPauseConditionCount = 0;
        mPauseStartTime = 0L;
        mWaitMessage = null;

        mInviteFetchProcessStatus = InviteFetchProcessStatus.Noraml;
    }

    /**
     * 邀请消息拉取完成
     */
    private void onGetInviteMessageResutl(boolean isSuccess, LCMessageItem item) {
        // Success sets the status to Noraml, updates both counters and notifies the listener. This
        // all happens under the instance lock, on the timer thread or the handler thread.
        Log.i(TAG, "LCInviteFetcher onGetInviteMessageResutl isSuccess: " + isSuccess + " item: " + item);
        if (isSuccess) {
            mInviteFetchProcessStatus = InviteFetchProcessStatus.Noraml;

            if (isUserForAME(item)) {
                mAMEConditionCount = 0;
            } else {
                mAMEConditionCount++;
            }

            //统计包含在isPausing中

            if (!isPausing()) {
                // isPausing may itself start a pause here if the count has reached 10, and then
                // this pop is not counted.
                mPauseConditionCount++;
            }

            if (null != mListener) {
                mListener.onLCInviteFetch(item);
            }


        } else {
            // A drop while the country screen is still active pulls the next queued invite
            // immediately instead of waiting for a tick. This repeats until a sender's info is
            // awaited, an invite pops, or the queue empties and getInviteMessage resets the
            // status.
            if (triggerAmeLadyCheck()) {
                mInviteFetchProcessStatus = InviteFetchProcessStatus.WaitForAME;

                getInviteMessage();
            } else {
                mInviteFetchProcessStatus = InviteFetchProcessStatus.Noraml;
            }
        }
    }
}
