/*
 * Collects incoming live-chat invites into a capped bubble list and a recent list used to drop
 * repeat senders, then announces accepted items through the inherited dispatcher's notify methods.
 * Each message goes through filterInvite: a duplicate check against recvInvites, cam-share or chat
 * type resolution, then a free-coupon check whose result, observed on the Android main thread,
 * sets isDismissed and fires the caller's onItemReady. Each list is guarded by synchronizing on
 * the list object itself. A one-minute timer on a new thread prunes expired recvInvites entries;
 * logout clears the bubble list, and clearListeners also disposes subscriptions and detaches from
 * login events.
 */
package app.chat.cache;

import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.contacts.ContactManager2;
import com.quatelin.livechat.ChatMessageListener;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.manager.model.inviteBubble.BubbleItemListener;
import com.quatelin.manager.model.inviteBubble.BubblingItem;
import com.quatelin.manager.module.impls.StrangerInviteManager;
import com.quatelin.manager.module.impls.StrangerInviteManager.InviteListener;
import com.quatelin.request.OnCheckCouponCallCallback;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.Coupon;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;

import app.invite.bubble.InviteBubbleDispatcher;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class InviteManager extends InviteBubbleDispatcher
        implements ChatMessageListener,
        InviteListener,
        LoginManager.LoginCallback {

    private static InviteManager instance;

    /**
     * Once bubbleInvites grows past this size, its oldest entry at index 0 is removed and
     * announced through notifyLcMessage.
     */
    private final int maxBubbleCount = 10;
    private final int maxRecentCount = 20;
    private final int cleanupIntervalMinutes = 1;
    /**
     * 10 * 60 * 1000 = 600000 ms; the cleanup timer removes recvInvites entries whose createTime
     * is more than this far in the past.
     */
    private final int inviteExpiryMillis = 10 * 60 * 1000;

    private LiveChatManager2 liveChatManager;
    private ContactManager2 contactManager;

    /**
     * Holds the cleanup timer and the latest coupon check so clearListeners can dispose them
     * together.
     */
    private CompositeDisposable disposables;
    private Disposable cleanupDisposable,couponDisposable;

    /**
     * Bubble invites in arrival order, oldest first; every read and write holds this list's
     * monitor.
     */
    private List<BubblingItem> bubbleInvites;
    /**
     * Recent invites from messages outside a session, used to reject senders seen recently;
     * guarded by its own monitor, separate from bubbleInvites.
     */
    private List<BubblingItem> recvInvites;

    private InviteManager() {
        this.liveChatManager = LiveChatManager2.getInstance();
        this.liveChatManager.addChatMessageListener(this);
        StrangerInviteManager.getInstance().addListener(this);

        this.contactManager = ContactManager2.getInstance();
        // The composite must exist before startCleanupTimer runs, since that method adds the timer
        // to it.
        this.disposables = new CompositeDisposable();

        this.bubbleInvites = new ArrayList<>();
        this.recvInvites = new ArrayList<>();

        startCleanupTimer();

        LoginManager.getInstance().addListener(this);
    }

    /**
     * Changes inviteStatus only for messages whose inviteType is cam-share, and allows at most one
     * cam-share bubble: with bubbles [chat, camshare], a new cam-share invite becomes chat; with
     * no cam-share bubble it stays cam-share only if the sender's cam is open.
     */
    private void resolveInviteType(BubblingItem inviteBean) {
        synchronized (bubbleInvites) {
            if (inviteBean.message.inviteType == LiveChatClient.InviteStatusType.INVITE_TYPE_CAMSHARE) {
                boolean hasCamShare = false;
                for (BubblingItem item : bubbleInvites) {
                    if (item.inviteStatus == LiveChatClient.InviteStatusType.INVITE_TYPE_CAMSHARE) {
                        hasCamShare = true;
                        break;
                    }
                }
                if (hasCamShare) {
                    inviteBean.inviteStatus = LiveChatClient.InviteStatusType.INVITE_TYPE_CHAT;
                } else {
                    LCUserItem userItem = liveChatManager.getUserItem(inviteBean.message.fromId);
                    if (userItem.isCamOpen()) {
                        inviteBean.inviteStatus = LiveChatClient.InviteStatusType.INVITE_TYPE_CAMSHARE;
                    } else {
                        inviteBean.inviteStatus = LiveChatClient.InviteStatusType.INVITE_TYPE_CHAT;
                    }
                }
            }
        }
    }

    /**
     * Emits true only when a coupon lookup returns status Yes or Started, and false in every other
     * path. Without subscribeOn, the body runs on the calling thread, while observerResult
     * receives the value on the main thread.
     */
    private void checkFreeCoupon(final BubblingItem inviteBean,
                                 Consumer<Boolean> observerResult) {

        // Deleting from the CompositeDisposable does not dispose the earlier check, so its invite
        // can still deliver its result.
        if (couponDisposable != null) {
            disposables.delete(couponDisposable);
        }

        final String fromId = inviteBean.message.fromId;
        RequestJniLiveChat.ServiceType serviceType;
        // The service type follows the status set by resolveInviteType, so that method must run
        // first.
        if (inviteBean.inviteStatus == LiveChatClient.InviteStatusType.INVITE_TYPE_CAMSHARE) {
            serviceType = RequestJniLiveChat.ServiceType.CamShare;
        } else {
            serviceType = RequestJniLiveChat.ServiceType.LiveChat;
        }

        couponDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                synchronized (bubbleInvites) {
                    // While any bubble already holds a free coupon, no new lookup is made and
                    // false is emitted at once.
                    boolean hasDissmiss = false;//是否存在有试聊卷用户
                    for (BubblingItem item : bubbleInvites) {
                        if (item.isDismissed) {
                            hasDissmiss = true;
                            break;
                        }
                    }
                    if (!hasDissmiss) {
                        //试聊卷请求
                        Random random = new Random();
                        // nextInt(100) yields 0 to 99, and values 0 through 20 pass the check
                        // below, so a lookup happens in 21 of 100 cases.
                        float frePercent = random.nextInt(100);
                        Log.i("QNTrace", "QNInviteManager doCheckCoupon Free概率:" + frePercent);
                        if (frePercent <= 20) {
                            RequestOperator.getInstance().CheckCoupon(fromId,
                                    serviceType,
                                    new OnCheckCouponCallCallback() {
                                        @Override
                                        public void OnCheckCoupon(long client_id,
                                                                  boolean isSuccess,
                                                                  String errno,
                                                                  String errmsg,
                                                                  Coupon couponObj) {
                                            // A null coupon, or any status other than Yes or
                                            // Started, counts as no free coupon.
                                            if (couponObj != null
                                                    && (couponObj.status == Coupon.CouponStatus.Yes
                                                    || couponObj.status == Coupon.CouponStatus.Started)) {
                                                //使用试聊卷
                                                emitter.onNext(true);
                                            } else {
                                                emitter.onNext(false);
                                            }
                                        }
                                    });
                        } else {
                            //不使用
                            emitter.onNext(false);
                        }
                    } else {
                        //不使用
                        emitter.onNext(false);
                    }
                }
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observerResult);
        disposables.add(couponDisposable);
    }

    /**
     * Matches the sender id against every recent entry, so a sender stays blocked until the
     * cleanup timer removes that entry.
     */
    private boolean isDuplicateInvite(final BubblingItem inviteBean) {
        synchronized (recvInvites) {
            boolean hasRepeat = false;
            for (BubblingItem bb : recvInvites) {
                if (bb.message.fromId.equals(inviteBean.message.fromId)) {
                    hasRepeat = true;
                    break;
                }
            }
            return hasRepeat;
        }
    }

    private void startCleanupTimer() {
        // Returns early while a timer is live, so the repeated calls from onMessageUpdated do not
        // stack timers; after clearListeners disposes it, the next call starts a fresh one.
        if (cleanupDisposable != null && !cleanupDisposable.isDisposed()) {
            return;
        }
        // The first tick comes one minute after start. onBackpressureLatest keeps only the newest
        // tick if a pass is still running, so an entry is removed on the first tick more than
        // 600000 ms after its createTime.
        cleanupDisposable = Flowable.interval(1, TimeUnit.MINUTES)
                .onBackpressureLatest()
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        synchronized (recvInvites) {
                            Iterator<BubblingItem> iterator = recvInvites.iterator();
                            while (iterator.hasNext()) {
                                BubblingItem item = iterator.next();
                                if (System.currentTimeMillis() - item.createTime > inviteExpiryMillis) {
                                    iterator.remove();
                                    Log.i("QNTrace", "QNInviteManager doCountDownCleanNotRepeatableInvite 此邀请已超过10分钟:" + item.message.msgId);
                                }
                            }
                        }
                    }
                });

        disposables.add(cleanupDisposable);
    }

    /**
     * Drops repeat senders without ever calling the listener; otherwise the listener receives the
     * item on the main thread once the coupon result arrives.
     */
    private void filterInvite(final BubblingItem inviteBean,
                              final BubbleItemListener listener) {
        if (isDuplicateInvite(inviteBean)) {
            // 已经在最近收到邀请列表中,故而直接返回
            return;
        }
        //转换邀请类型(聊天/互动)
        resolveInviteType(inviteBean);
        checkFreeCoupon(inviteBean, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // A true value marks this invite as holding a free coupon, which also stops
                // checkFreeCoupon from looking up coupons for later invites while it stays in the
                // bubble list.
                inviteBean.isDismissed = aBoolean;
                Log.i("QNTrace", "QNInviteManager doFilterRule 有试聊卷不:" + aBoolean);
                listener.onItemReady(inviteBean);
            }
        });
    }

    /**
     * Never creates the instance; returns null until getInstance has run.
     */
    public synchronized static InviteManager getExistingInstance() {
        return instance;
    }

    /**
     * The first call builds the manager, which registers it as a listener with the chat,
     * stranger-invite and login managers and starts the cleanup timer.
     */
    public static InviteManager getInstance() {
        if (instance == null) {
            instance = new InviteManager();
        }
        return instance;
    }

    /***********************************************************************************************
     * override methods
     **********************************************************************************************/

    @Override
    public void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem item, LoginErrorItem errItem) {
    }

    /**
     * Clears only the bubble list; recvInvites stays, so repeat senders are still rejected after
     * logout until their entries expire.
     */
    @Override
    public void OnLogout(boolean isIntentional) {
        clearCache();
    }

    /**
     * Stranger invites are checked against recvInvites but never added to it, so they do not block
     * later invites from the same sender.
     */
    @Override
    public void onInviteReceived(LCMessageItem lcMessageItem) {
        BubblingItem inviteBean = new BubblingItem();
        inviteBean.message = lcMessageItem;
        inviteBean.isHandled = false;
        filterInvite(inviteBean, new BubbleItemListener() {
            @Override
            public void onItemReady(BubblingItem item) {
                synchronized (bubbleInvites) {
                    bubbleInvites.add(item);
                    notifyInviteReceived(item);
                    // Listeners hear about the new item before any eviction: with 10 bubbles,
                    // adding one gives 11, so the oldest is removed and its msgId announced,
                    // leaving 10.
                    if (bubbleInvites.size() > maxBubbleCount) {
                        BubblingItem toRemoveInvite = bubbleInvites.remove(0);
                        notifyLcMessage(toRemoveInvite.message.msgId);
                    }

                    Log.i("QNTrace", "QNInviteManager onRecStrangerInvite 当前陌生人邀请列表:--->");
                    for (BubblingItem bubbleItem : bubbleInvites) {
                        Log.i("QNTrace", "fromId:" + bubbleItem.message.fromId);
                    }
                    Log.i("QNTrace", "<-------------------------------------------------------");
                }
            }
        });
    }

    @Override
    public void onMessageUpdated(LCMessageItem lcMessageItem) {
        Log.i("QNTrace", "QNInviteManager OnRecvMessage fromId:" + lcMessageItem.fromId);
        // Only messages from users who are not in a session become invites.
        if (!lcMessageItem.getUserItem().isInSession()) {
            // 将邀请消息加入最近收到消息列表
            final BubblingItem inviteBean = new BubblingItem();
            inviteBean.message = lcMessageItem;

            // A sender already in the contacts is marked handled; any other sender is not.
            if (contactManager.isContact(lcMessageItem.fromId)) {
                inviteBean.isHandled = true;
            } else {
                inviteBean.isHandled = false;
            }

            filterInvite(inviteBean, new BubbleItemListener() {
                @Override
                public void onItemReady(BubblingItem item) {
                    synchronized (recvInvites) {
                        // Recording the item here makes later messages from the same sender count
                        // as duplicates.
                        recvInvites.add(item);
                    }
                    // Restarts the timer if clearListeners had disposed it.
                    startCleanupTimer();
                    synchronized (bubbleInvites) {
                        bubbleInvites.add(item);

                        notifyInviteReceived(item);

                        if (bubbleInvites.size() > maxBubbleCount) {
                            BubblingItem toRemoveInvite = bubbleInvites.remove(0);
                            notifyLcMessage(toRemoveInvite.message.msgId);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onSendMessageResult(LiveChatClientListener.LiveChatErrType errType,
                                    String errmsg,
                                    LCMessageItem item) {
    }

    @Override
    protected void notifyLcMessage(int lcMsgId) {
        super.notifyLcMessage(lcMsgId);
    }

    @Override
    protected void notifyInviteReceived(BubblingItem item) {
        super.notifyInviteReceived(item);
    }

    @Override
    public void onGetUserInfo(LCUserItem lcUserItem, String errno) {
    }

    @Override
    public void OnRecvEditMsg(String userId) {
    }

    @Override
    public void onRecvMessage(LCMessageItem lcMessageItem) {
    }

    @Override
    public void onRecvMessageNotice(LCMessageItem lcMessageItem) {
    }

    @Override
    public void onGetMessageList(LiveChatClientListener.LiveChatErrType errType,
                                 ArrayList<LCMessageItem> msgList) {

    }

    /***********************************************************************************************
     * public methods
     **********************************************************************************************/
    @Override
    public void clearListeners() {
        // recvInvites is not emptied here, only the bubble list through clearCache.
        super.clearListeners();
        clearCache();
        // Disposes the cleanup timer and the latest pending coupon check. clear() leaves the
        // composite usable for later additions.
        disposables.clear();
        LoginManager.getInstance().removeListener(this);
    }

    /**
     * Empties only the bubble list and sends no notification for the removed items.
     */
    public void clearCache() {
        synchronized (bubbleInvites) {
            bubbleInvites.clear();
        }
        Log.i("QNTrace", "QNInviteManager 清除缓存");
    }

    /**
     * Removes the first bubble with this msgId without notifying anyone, and does nothing if none
     * matches.
     */
    public void removeInvite(int msgId) {
        synchronized (bubbleInvites) {
            for (BubblingItem inviteBean : bubbleInvites) {
                if (inviteBean.message.msgId == msgId) {
                    bubbleInvites.remove(inviteBean);
                    Log.i("QNTrace", "QNInviteManager 删除邀请:" + inviteBean.message.fromId);
                    // Leaving the loop right after removal is required, because advancing the
                    // for-each iterator after a structural change would throw
                    // ConcurrentModificationException.
                    break;
                }
            }
        }
    }
}
