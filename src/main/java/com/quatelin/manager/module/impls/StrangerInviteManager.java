/*
 * Polls the live-chat invite manager every 8 seconds and hands each invite to the registered
 * listeners. On AsiaMe sites the invite goes first to a fetcher that picks the candidate to
 * deliver. Every invite delivered to listeners is also recorded in inviteQueue. Once the queue
 * holds 10 or more, polling pauses: only senders whose orderValue is at least 7 still get through,
 * and after 2 paused ticks the state resets and the queue is cleared. init creates the single
 * shared instance and getInstance returns it. stop ends polling and any fetch; release also drops
 * all listeners.
 */
package com.quatelin.manager.module.impls;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.livechat.LCInviteManager;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LCUserInfoManager;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;

import io.reactivex.Flowable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class StrangerInviteManager {
    private static StrangerInviteManager instance;
    private LCInviteManager lcInviteManager;
    /**
     * Invites already handed to listeners; its size drives the pause, and only resetState empties
     * it. Guarded by this object's monitor.
     */
    private List<LCMessageItem> inviteQueue;

    /**
     * Created the first time an AsiaMe invite arrives and reused after that.
     */
    private AMELadyInviteFetcher fetcher;


    /**
     * 暂停取邀请控制参数
     */
    private volatile boolean paused = false; // 标志是否暂停
    private int skippedCount = 0; // 暂停期间跳过的次数
    /**
     * Compared with the sender's orderValue; 7 or more still gets delivered while paused.
     */
    private final int highScoreThreshold = 7; // 高分标准
    /**
     * Copy-on-write, so notifyListeners can iterate while other threads add listeners.
     */
    private List<InviteListener> listeners; // 邀请事件监听
    private final int intervalSeconds = 8; // 拉取邀请的间隔时间（秒）
    private final int maxCacheSize = 20;

    private int maxSkipCount = 2; // 达到该跳过次数后，取消暂停状态

    private LCUserInfoManager userInfoManager;

    /**
     * startPolling only subscribes again when this is null or disposed, so repeated calls do not
     * start a second poll.
     */
    private Disposable pollDisposable;
    /**
     * Subscription of the current AsiaMe fetch; set in onSubscribe, disposed when a candidate
     * arrives, when no invites remain, or on cancel.
     */
    private Disposable inviteDisposable;

    /**
     * Called from the polling thread for direct invites, and from the fetcher's observer for
     * AsiaMe invites.
     */
    public interface InviteListener {
        void onInviteReceived(LCMessageItem inviteInfo);
    }

    public StrangerInviteManager(LCInviteManager lcInviteManager, LCUserInfoManager userInfoManager){
        this.lcInviteManager = lcInviteManager;
        this.userInfoManager = userInfoManager;
        listeners = new CopyOnWriteArrayList<>();
        inviteQueue = new ArrayList<>();
    }

    /**
     * Returns null until init has run.
     */
    public static synchronized StrangerInviteManager getInstance() {
        return instance;
    }
    /**
     * Only the first call creates the instance; later calls ignore their arguments and return the
     * existing one.
     */
    public static StrangerInviteManager init(LCInviteManager lcInviteManager, LCUserInfoManager userInfoManager) {
        if (instance == null) {
            instance = new StrangerInviteManager(lcInviteManager, userInfoManager);
        }
        return instance;
    }

    /**
     * After release, startPolling can run again, but no one is notified until listeners are added
     * again.
     */
    public void release() {
        stop();
        listeners.clear();
    }


    /**
     * A listener that is already registered is not added twice, so each one is called once per
     * invite.
     */
    public synchronized void addListener(InviteListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The first tick fires 8 seconds after the call, not at once. onBackpressureLatest keeps only
     * the newest tick if handling falls behind.
     */
    public void startPolling() {
        if (pollDisposable == null || pollDisposable.isDisposed()) {
            pollDisposable = Flowable.interval(intervalSeconds, TimeUnit.SECONDS)
                    .onBackpressureLatest()
                    .observeOn(Schedulers.newThread()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long aLong) throws Exception {
                            // Each tick takes at most one invite. A null means nothing is pending,
                            // and that tick does not count toward the skip limit.
                            LCMessageItem inviteInfo = lcInviteManager.getNextInvite();
                            if (inviteInfo == null) {
                                return;
                            }
                            // Checked before the paused test, so a queue that reached 10 on an
                            // earlier delivery pauses this tick.
                            pauseIfQueueFull();
                            if (paused) {
                                Log.i("InviteTrace", "StrangerInviteFetcher startGetInvite:暂停取邀请");
                                LiveChatTalkUserListItem item = userInfoManager.getUserInfo(inviteInfo.fromId);
                                // While paused, an invite is delivered only if the sender's user
                                // info is found and its orderValue is at least 7.
                                if (item != null) {
                                    if (item.orderValue >= highScoreThreshold) {
                                        // 暂停期间高分女士的邀请仍直接回调
                                        Log.i("InviteTrace", "StrangerInviteFetcher startGetInvite 暂停取邀请--高分女士:" + item.userName);
                                        if (!handleAmeInvite(inviteInfo)) {
                                            notifyListeners(inviteInfo);
                                        }
                                    }
                                }
                                // Every paused tick with an invite counts, whether delivered or
                                // not. Example: with the queue at 10, the first tick sets
                                // skippedCount to 1, and the second sets it to 2, which calls
                                // resetState and unpauses.
                                synchronized (StrangerInviteManager.this) {
                                    skippedCount++;
                                    if (skippedCount >= maxSkipCount) {
                                        resetState();
                                    }
                                }
                                return;
                            }

                            // 非暂停状态，正常流程
                            if(!handleAmeInvite(inviteInfo)) {
                                notifyListeners(inviteInfo);
                            }
                        }
                    });
        }
    }

    /**
     * Clears the pause state first, then cancels the fetch and the poll. The null checks let it
     * run when nothing was started.
     */
    public void stop() {
        resetState();
        cancelAmeFetch();
        if (pollDisposable != null && !pollDisposable.isDisposed()) {
            pollDisposable.dispose();
        }
    }

    /**
     * 重置状态
     */
    private synchronized void resetState() {
        skippedCount = 0;
        inviteQueue.clear();
        paused = false; // 恢复取件
    }

    /**
     * 待处理列表满了，暂停拉取
     */
    private synchronized void pauseIfQueueFull() {
        // The limit is fixed at 10 here. paused is volatile, so the polling thread sees the
        // change.
        if (inviteQueue.size() >= 10) {
            pause(); // 达到阈值，开始暂停
        }
    }

    private void pause() {
        paused = true;
    }


    /**
     * 回调给listener
     * @param inviteInfo
     */
    private void notifyListeners(LCMessageItem inviteInfo) {
        if(null == inviteInfo){
            return;
        }

        // Listeners run before the invite is queued and outside the lock, so a slow listener does
        // not hold the monitor.
        for (InviteListener listener : listeners) {
            listener.onInviteReceived(inviteInfo);
        }

        synchronized (this) {
            inviteQueue.add(inviteInfo);
        }
    }

    /**
     * 处理AsiaMe站邀请逻辑
     * 返回是否已按AsiaMe逻辑处理
     */
    private boolean handleAmeInvite(LCMessageItem item) {
        // On AsiaMe, a fetch still in progress is cancelled, so the new invite replaces it. The
        // method returns true because the fetcher's observer notifies listeners itself.
        if(WebSiteConfigManager.getInstance().getCurrentWebSiteType() == WebSiteConfigManager.WebSiteType.AsiaMe){
            if(null == fetcher){
                fetcher = new AMELadyInviteFetcher();
            }else{
                cancelAmeFetch();
            }

            dispatchAmeInvite(item);
            return true;
        }
        return false;
    }

    private void dispatchAmeInvite(LCMessageItem item){
        // Repeats the site check. A delivered candidate goes to listeners, and its subscription is
        // then disposed.
        if(WebSiteConfigManager.getInstance().getCurrentWebSiteType() == WebSiteConfigManager.WebSiteType.AsiaMe){
            fetcher.fetchNextInviteCandidate(item, new Observer<LCMessageItem>() {
                @Override
                public void onSubscribe(Disposable d) {
                    inviteDisposable = d;
                }

                @Override
                public void onNext(LCMessageItem lcMessageItem) {
                    notifyListeners(lcMessageItem);
                    inviteDisposable.dispose();
                }

                @Override
                public void onError(Throwable e) {
                    // Only the NEXT error, compared by identity, moves on: the next pending invite
                    // is dispatched recursively until none remain. Other errors end the chain
                    // without notifying anyone.
                    if(e == AMELadyInviteFetcher.AMEInviteThrowable.NEXT){
                        //取下一个邀请继续处理
                        LCMessageItem next = lcInviteManager.getNextInvite();
                        if (next == null) {
                            inviteDisposable.dispose();
                            return;
                        }
                        dispatchAmeInvite(next);
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Does nothing until a fetcher exists. Otherwise it cancels the fetcher and disposes the
     * current subscription if it is still active.
     */
    private void cancelAmeFetch(){
        if(null != fetcher){
            fetcher.cancel();
            if(null != inviteDisposable && !inviteDisposable.isDisposed()){
                inviteDisposable.dispose();
            }
        }
    }
}
