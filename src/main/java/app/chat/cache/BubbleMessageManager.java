/*
 * Keeps the list of invite bubbles shown to the user, fed by three sources once start() has
 * registered with them: live chat invites from InviteManager, recommended-anchor invites from
 * LiveInviteManager, and finished BubbleMessage objects from CrossSiteBubbleManager. Each added
 * bubble carries a first-show time and a maximum show time, is put into bubbleList under that
 * list's monitor, and is announced to every BubbleEventListener through onBubbleAdded. A
 * one-second timer removes bubbles whose time is up. Removal requests from InviteManager and
 * dismissBubble go through removeBubbleFromList, which also drops the matching invite from
 * InviteManager. Talk-user info from the live chat client later fills in the names and photos of
 * bubbles added before that info was cached. destroy() undoes every registration and stops all
 * pending work.
 */
package app.chat.cache;

import android.content.Context;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.urlRouter.LiveUrlBuilder;
import com.quatelin.baselibs.urlRouter.QNUrlBuilder;
import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.dating.livechat.LiveChatMessageHelper;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatEventListener;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.livechat.jni.LiveChatSessionInfoItem;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;
import com.quatelin.livechat.jni.LiveChatUserCamStatus;
import com.quatelin.manager.model.inviteBubble.BubbleMessage;
import com.quatelin.manager.model.inviteBubble.BubbleMessageListener;
import com.quatelin.manager.model.inviteBubble.BubbleMessageType;
import com.quatelin.manager.model.inviteBubble.BubbleStatusListener;
import com.quatelin.manager.model.inviteBubble.BubblingItem;
import com.quatelin.request.item.BubblingRecommendAnchorItem;
import com.quatelin.request.item.ChatInviteItem;
import com.quatelin.request.item.HangoutAnchorFriendItem;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements LiveChatEventListener, but only onGetTalkUser and onSetBlockResult do any work; every
 * other callback is empty.
 */
public class BubbleMessageManager implements LiveChatEventListener {

    private static final String TAG = "app.chat.cache.BubbleMessageManager";
    /**
     * Created on the first getInstance call; destroy() does not reset it, so a later getInstance
     * returns the same object.
     */
    private static BubbleMessageManager instance = null;

    private LiveChatManager2 liveChatClient;

    /**
     * Assigned only in start(); removeBubbleFromList calls removeInvite on it, so removals need
     * start() to have run.
     */
    private InviteManager liveChatInviteManager;
    private LiveInviteManager hangoutInviteManager;
    private List<BubbleEventListener> eventListeners;
    /**
     * Assigned only in start(); clearBubbles and destroy also use it.
     */
    private CrossSiteBubbleManager bubbleTracker;

    /**
     * Holds the add, remove, update and timer subscriptions so that destroy() can stop them all
     * with a single clear().
     */
    private CompositeDisposable compositeDisposable;
    private Disposable expiryDisposable;
    private Disposable addDisposable;
    private Disposable removeDisposable;
    private Disposable updateDisposable;
    private Context context;
    private final int showLimit = 1;

    /**
     * Scratch list shared by the timer's doOnNext and map steps: it is refilled under the
     * bubbleList lock on each tick, then copied into a fresh list before the data crosses to the
     * main thread.
     */
    private List<Integer> expiredMsgIds;

    /**
     * Display time for live chat bubbles: 45000 ms, i.e. 45 s from firstShowTime before the timer
     * removes them.
     */
    private final int bubbleDurationMs = 45000;

    /**
     * Guarded by its own monitor: each read and write below synchronizes on it, and getBubbles
     * hands out copies.
     */
    private List<BubbleMessage> bubbleList;

    /**
     * Not synchronized; only the first caller's context is used, and later context arguments are
     * ignored.
     */
    public static BubbleMessageManager getInstance(Context context) {
        if (instance == null)
            instance = new BubbleMessageManager(context);
        return instance;
    }

    private BubbleMessageManager(Context context) {
        // Only the application context is kept, so the singleton holds no reference to an
        // Activity.
        this.context = context.getApplicationContext();
        eventListeners = new ArrayList<>();
        bubbleList = new ArrayList<>();
        expiredMsgIds = new ArrayList<>();
        compositeDisposable = new CompositeDisposable();
        liveChatClient = LiveChatManager2.getInstance();
    }

    /**
     * 记录跨站关联气泡的入口埋点
     */
    public static void trackEntrance(BubbleMessage bubbleMessage) {
        // Maps each bubble type to its entrance event. The cross-site types FROM_CD and FROM_LD
        // use the key CrossSiteBubbleManager builds from anchorId as the label, and any other type
        // reports nothing.
        if (bubbleMessage.messageType == BubbleMessageType.QNCamShare) {// CamShare转点
            AnalyticsManager.getInstance().reportEvent("camshare_entrance_tracking", "11002");
        } else if (bubbleMessage.messageType == BubbleMessageType.QNLiveChat) {
            AnalyticsManager.getInstance().reportEvent("livechat_entrance_tracking", "11002");
        } else if (bubbleMessage.messageType == BubbleMessageType.QNLiveChat_FROM_CD) {
            AnalyticsManager.getInstance().reportEventWithLabel("Ad_eventTracking", "3002",
                    CrossSiteBubbleManager.getInstance().buildBubbleKey(bubbleMessage.anchorId));
        } else if (bubbleMessage.messageType == BubbleMessageType.QNLiveChat_FROM_LD) {
            AnalyticsManager.getInstance().reportEventWithLabel("Ad_eventTracking", "3502",
                    CrossSiteBubbleManager.getInstance().buildBubbleKey(bubbleMessage.anchorId));
        }
    }

    /**
     * Reports the ad event for cross-site bubbles only (3001 for FROM_CD, 3501 for FROM_LD) and
     * ignores every other type. addBubble calls it for each bubble that CrossSiteBubbleManager
     * delivers.
     */
    public static void trackAdEvent(BubbleMessage bubbleMessage) {
        if (bubbleMessage.messageType == BubbleMessageType.QNLiveChat_FROM_CD) {
            AnalyticsManager.getInstance().reportEventWithLabel("Ad_eventTracking", "3001",
                    CrossSiteBubbleManager.getInstance().buildBubbleKey(bubbleMessage.anchorId));
        } else if (bubbleMessage.messageType == BubbleMessageType.QNLiveChat_FROM_LD) {
            AnalyticsManager.getInstance().reportEventWithLabel("Ad_eventTracking", "3501",
                    CrossSiteBubbleManager.getInstance().buildBubbleKey(bubbleMessage.anchorId));
        }
    }


    /**
     * Items without an anchorItem are dropped, with no bubble and no notification.
     */
    private void onRecommendInvite(BubblingItem inviteBean) {
        if (inviteBean.anchorItem != null)
            addRecommendBubble(inviteBean.anchorItem, inviteBean.isDismissed);
    }


    /**
     * Adds a finished bubble from CrossSiteBubbleManager. Listeners are notified synchronously on
     * the caller's thread while the lock is held, and the ad event is reported after the lock is
     * released.
     */
    private void addBubble(BubbleMessage bubbleMessage) {
        synchronized (bubbleList) {
            bubbleList.add(bubbleMessage);
            notifyBubbleAdded(bubbleMessage);
        }
        trackAdEvent(bubbleMessage);
    }

    /**
     * Uses the cached talk-user entry for name, photo and age when one exists. Otherwise it asks
     * the client for the user and adds the bubble at once, with the message's own user name, an
     * empty photo and age -1. onGetTalkUser later patches the name and photo through
     * updateBubbleUser; the age stays -1.
     */
    private void onLiveChatInvite(BubblingItem inviteBean) {
        LiveChatTalkUserListItem item = liveChatClient.getTalkUserItem(inviteBean.message.fromId);
        if (item != null) {
            addLiveChatBubble(inviteBean.message, inviteBean.inviteStatus, inviteBean.isHandled, item.userName, item.imgUrl, item.age, inviteBean.isDismissed);
        } else {
            liveChatClient.requestTalkUserInfo(inviteBean.message.fromId);
            addLiveChatBubble(inviteBean.message, inviteBean.inviteStatus, inviteBean.isHandled, inviteBean.message.getUserItem().userName, "", -1, inviteBean.isDismissed);
        }
    }


    /**
     * Builds a bubble for a recommended anchor. maxShowTime is leftSeconds * 1000, so leftSeconds
     * 30 gives 30000 ms, and the timer removes the bubble about 30 s after firstShowTime. Unlike
     * addLiveChatBubble, it adds and notifies directly on the caller's thread.
     */
    private void addRecommendBubble(final BubblingRecommendAnchorItem bubblingRecommendAnchorItem, boolean isFree) {
        final BubbleMessage bubbleMessage = new BubbleMessage(bubblingRecommendAnchorItem.bubbleMessageType,
                bubblingRecommendAnchorItem.msgId,
                bubblingRecommendAnchorItem.anchorId,
                bubblingRecommendAnchorItem.nickName,
                bubblingRecommendAnchorItem.avatarImg,
                bubblingRecommendAnchorItem.age,
                bubblingRecommendAnchorItem.recommendMsg,
                false,
                isFree,
                bubblingRecommendAnchorItem.leftSeconds * 1000);

        // The expiry timer measures from this instant, so the show time counts from when the
        // bubble is added here.
        bubbleMessage.setFirstShowTime(System.currentTimeMillis());

        // Only hangout bubbles carry a friend photo, taken from the first entry when the friend
        // list is non-empty.
        if (bubblingRecommendAnchorItem.bubbleMessageType == BubbleMessageType.CLHangout) {
            HangoutAnchorFriendItem[] friends = bubblingRecommendAnchorItem.anchorFriendList;
            if (friends.length > 0)
                bubbleMessage.setAnchorFriendPhotoUrl(friends[0].photoUrl);
        }

        // Types other than CLHangout, CLLiveChat and CLOneOnOne keep an empty appUrl.
        String appUrl = "";
        if (bubbleMessage.messageType == BubbleMessageType.CLHangout) {
            appUrl = LiveUrlBuilder.createHangoutTransitionActivityFromBubble(
                    bubblingRecommendAnchorItem.anchorId, bubblingRecommendAnchorItem.nickName);
        } else if (bubbleMessage.messageType == BubbleMessageType.CLLiveChat) {
            appUrl = LiveUrlBuilder.createLiveChatActivityUrl(bubblingRecommendAnchorItem.anchorId,
                    bubblingRecommendAnchorItem.nickName, "", bubblingRecommendAnchorItem.recommendMsg);
        } else if (bubbleMessage.messageType == BubbleMessageType.CLOneOnOne) {
            appUrl = LiveUrlBuilder.createOneOnOneUrlFromBubble(
                    bubblingRecommendAnchorItem.anchorId, bubblingRecommendAnchorItem.nickName, "");
        }
        bubbleMessage.setAppUrl(appUrl);
        Log.i(TAG, "BubbleMessageManager doAddLiveInviteBubble 生成AppUrl:" + appUrl);

        synchronized (bubbleList) {
            bubbleList.add(bubbleMessage);
            notifyBubbleAdded(bubbleMessage);
        }
    }

    /**
     * Builds a QNCamShare bubble for camshare invites and a QNLiveChat bubble for any other
     * status; either one is shown for bubbleDurationMs.
     */
    private void addLiveChatBubble(final LCMessageItem message, final LiveChatClient.InviteStatusType inviteStatus, final boolean isHandled,
                                   final String userName, final String photoUrl, final int age, final boolean isDismissed) {
        // CompositeDisposable.delete drops the previous add subscription without disposing it. Its
        // bubble was already put in the list synchronously, and a main-thread notification it has
        // not yet delivered still arrives.
        if (addDisposable != null) {
            compositeDisposable.delete(addDisposable);
        }
        // No subscribeOn is set, so subscribe runs at once on the calling thread; only the
        // onBubbleAdded notification moves to the main thread.
        addDisposable = Observable.create(new ObservableOnSubscribe<BubbleMessage>() {
                    @Override
                    public void subscribe(final ObservableEmitter<BubbleMessage> emitter) throws Exception {
                        BubbleMessageType bubbleMessageType;
                        if (inviteStatus == LiveChatClient.InviteStatusType.INVITE_TYPE_CAMSHARE) {
                            bubbleMessageType = BubbleMessageType.QNCamShare;
                        } else {
                            bubbleMessageType = BubbleMessageType.QNLiveChat;
                        }

                        // The text comes from the message's text item when it has one, otherwise
                        // from LiveChatMessageHelper's display text for the message.
                        final BubbleMessage bubble = new BubbleMessage(bubbleMessageType, message.msgId, message.fromId, userName, photoUrl, age,
                                message.getTextItem() == null ? LiveChatMessageHelper.getMessageDisplayText(context, message) : message.getTextItem().message,
                                isHandled, isDismissed, bubbleDurationMs);
                        bubble.setFirstShowTime(System.currentTimeMillis());
                        String appUrl = "";
                        if (bubble.messageType == BubbleMessageType.QNCamShare) {
                            appUrl = QNUrlBuilder.CreateLinkUrl("camshare", message.fromId, "");
                        } else if (bubble.messageType == BubbleMessageType.QNLiveChat) {
                            appUrl = QNUrlBuilder.CreateChatTalkLink(message.fromId, userName, photoUrl, true);
                        }
                        bubble.setAppUrl(appUrl);
                        synchronized (bubbleList) {
                            bubbleList.add(bubble);
                            // onNext only queues the bubble for the main thread. The list already
                            // holds it, so getBubbles can return it before listeners hear about
                            // it.
                            emitter.onNext(bubble);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BubbleMessage>() {
                    @Override
                    public void accept(final BubbleMessage bubble) throws Exception {
                        notifyBubbleAdded(bubble);
                    }
                });

        // Registered so that destroy() can dispose a notification still waiting for the main
        // thread.
        compositeDisposable.add(addDisposable);
    }

    /**
     * 移除过期的气泡
     **/
    private void startExpiryTimer() {
        // Keeps a single timer: repeated start() calls reuse the running one, while after
        // destroy() has disposed it, start() builds a new one.
        if (expiryDisposable != null && !expiryDisposable.isDisposed()) return;

        // interval ticks on RxJava's computation scheduler, and onBackpressureLatest keeps only
        // the newest tick when the downstream steps lag behind.
        expiryDisposable = Flowable.interval(1, TimeUnit.SECONDS)
                .onBackpressureLatest()
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) {
                        synchronized (bubbleList) {
                            // Rebuilt from scratch on every tick, so it never carries ids over
                            // from an earlier pass.
                            expiredMsgIds.clear();
                            for (int index = 0; index < bubbleList.size(); index++) {
                                BubbleMessage bubble = bubbleList.get(index);
                                // Example: with firstShowTime 10000 and maxShowTime 45000, at now
                                // 55000 the difference is 45000, which is >= 45000, so the msgId
                                // is listed. Because ticks come once a second, a removal can land
                                // up to about a second past the limit.
                                if (System.currentTimeMillis() - bubble.firstShowTime >= bubble.maxShowTime) {
                                    expiredMsgIds.add(bubble.msgId);
                                }
                            }
                        }
                    }
                })
                .map(new Function<Long, List<Integer>>() {
                    @Override
                    public List<Integer> apply(Long aLong) {
                        // Copied so the main-thread consumer works on its own list while the next
                        // tick refills expiredMsgIds.
                        List<Integer> expired = new ArrayList<>();
                        expired.addAll(expiredMsgIds);
                        return expired;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Integer>>() {
                    @Override
                    public void accept(@NonNull List<Integer> expiredList) {
                        // Each tick either removes expired bubbles or, when none expired, sends
                        // onBubblesUpdated, so listeners get one update call per second while
                        // every bubble is still live.
                        if (expiredList.size() > 0) {
                            synchronized (bubbleList) {
                                for (Integer msgId : expiredList) {
                                    // A msgId already removed by another path returns -1 and is
                                    // not announced again.
                                    if (removeBubbleFromList(msgId) > -1) {
                                        notifyBubbleRemoved(msgId);
                                    }
                                }
                            }
                        } else {
                            notifyListenersUpdated();
                        }
                    }
                });

        compositeDisposable.add(expiryDisposable);
    }


    /**
     * Runs on the caller's thread: the main thread for live chat bubbles, and whatever thread
     * calls addBubble or addRecommendBubble for the other sources.
     */
    private void notifyBubbleAdded(BubbleMessage bubbleMessage) {
        for (BubbleEventListener eventListener : eventListeners)
            eventListener.onBubbleAdded(bubbleMessage);
    }

    private void notifyListenersUpdated() {
        for (BubbleEventListener eventListener : eventListeners)
            eventListener.onBubblesUpdated();
    }

    private void notifyItemRemoved(int index) {
        Log.i(TAG, "BubbleMessageManager doNotifyRemoveData index:" + index);
        for (BubbleEventListener eventListener : eventListeners)
            eventListener.onItemRangeChanged(index, 1);
    }

    /**
     * Each listener learns which msgId left; by then the list no longer holds it.
     */
    private void notifyBubbleRemoved(int msgId) {
        Log.i(TAG, "BubbleMessageManager doNotifyRemoveData(X) msgId:" + msgId);
        for (BubbleEventListener eventListener : eventListeners)
            eventListener.onBubbleRemoved(msgId);
    }


    /**
     * Reports positions 0 through numberItemsAdded - 1 as changed to each listener.
     */
    private void notifyItemsInserted(int numberItemsAdded) {
        for (BubbleEventListener eventListener : eventListeners)
            eventListener.onItemRangeChanged(0, numberItemsAdded);
    }


    /**
     * Follows the same pattern as addLiveChatBubble: the list change runs at once on the calling
     * thread, onBubbleRemoved is delivered on the main thread, and delete lets a pending earlier
     * notification still arrive.
     */
    private void removeBubble(final int msgId) {
        if (removeDisposable != null) {
            compositeDisposable.delete(removeDisposable);
        }

        removeDisposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                // Unknown msgIds emit nothing, so listeners hear nothing about them.
                if (removeBubbleFromList(msgId) > -1) {
                    emitter.onNext(msgId);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer msgId) throws Exception {
                notifyBubbleRemoved(msgId);
            }
        });
        compositeDisposable.add(removeDisposable);
    }

    /**
     * Returns the index the bubble had, or -1 when no bubble has this msgId; only the first match
     * is removed. The invite with the same msgId is removed from InviteManager whatever the
     * bubble's type.
     */
    private int removeBubbleFromList(int msgId) {
        synchronized (bubbleList) {
            BubbleMessage bubble;
            for (int index = 0; index < bubbleList.size(); index++) {
                bubble = bubbleList.get(index);
                if (bubble.msgId == msgId) {
                    bubbleList.remove(bubble);
                    liveChatInviteManager.removeInvite(msgId);
                    return index;
                }
            }
            return -1;
        }
    }

    /**
     * Looks the bubble up by anchorId and updates only the first match.
     */
    private void updateBubbleUser(final String userId, final String userName, final String photoUrl) {
        if (updateDisposable != null) {
            // remove, unlike the delete used in addLiveChatBubble and removeBubble, disposes the
            // previous subscription. Its pending main-thread update is therefore dropped, though
            // the new subscription still refreshes listeners.
            compositeDisposable.remove(updateDisposable);
        }

        updateDisposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                synchronized (bubbleList) {
                    int index = 0;
                    for (BubbleMessage bubble : bubbleList) {
                        // 通过anchorId去关联，来自用户的气泡anchorId等同于fromId
                        if (bubble.anchorId.equals(userId)) {
                            bubble.anchorName = userName;
                            bubble.anchorPhotoUrl = photoUrl;
                            // The index is emitted, but the consumer ignores it and refreshes
                            // every listener.
                            emitter.onNext(index);
                            break;
                        }
                        index++;
                    }
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer index) throws Exception {
                notifyListenersUpdated();
            }
        });
        compositeDisposable.add(updateDisposable);
    }

    /**
     * Returns a new list on each call, so callers can iterate without the lock. The BubbleMessage
     * objects are still shared with the manager, and updateBubbleUser may change their names and
     * photos.
     */
    public List<BubbleMessage> getBubbles() {
        List<BubbleMessage> bubbles = new ArrayList<>();
        synchronized (bubbleList) {
            bubbles.addAll(bubbleList);
        }
        return bubbles;
    }

    /**
     * Must run before clearBubbles, removals or incoming events, since it assigns
     * liveChatInviteManager and bubbleTracker.
     */
    public void start() {
        liveChatClient.registerListener(this);
        liveChatInviteManager = InviteManager.getExistingInstance();
        liveChatInviteManager.addListener(addListener);
        bubbleTracker = CrossSiteBubbleManager.getInstance();
        bubbleTracker.addCallback(bubbleAddListener);
        hangoutInviteManager = LiveInviteManager.peekInstance();
        hangoutInviteManager.addListener(updateListener);
        // Started last, after every source is wired.
        startExpiryTimer();
    }

    /**
     * A listener that is already present is not added a second time.
     */
    public void addEventListener(BubbleEventListener eventListener) {
        if (!eventListeners.contains(eventListener))
            eventListeners.add(eventListener);
    }

    /**
     * Goes through removeBubble, so the listener callback arrives later on the main thread.
     */
    public void dismissBubble(BubbleMessage bubbleMessage) {
        removeBubble(bubbleMessage.msgId);
    }


    /**
     * When the listener was not registered, it logs an error and returns false.
     */
    public boolean removeEventListener(BubbleEventListener eventListener) {
        boolean removed;
        synchronized (eventListeners) {
            removed = eventListeners.remove(eventListener);
        }
        if (!removed) Log.e(TAG, String.format("%s::%s() fail, listener:%s", "BubbleMessageManager",
                "unRegisterEventListener", eventListener.getClass().getSimpleName()));
        return removed;
    }

    /**
     * Clears all bubbles whatever errType reports.
     */
    @Override
    public void onSetBlockResult(LiveChatClientListener.LiveChatErrType errType, String errmsg, boolean isAutoLogin) {
        clearBubbles();
    }

    /**
     * No listener is called here; listeners see the empty list on their next getBubbles call or on
     * the timer's next onBubblesUpdated.
     */
    public void clearBubbles() {
        synchronized (bubbleList) {
            bubbleList.clear();
        }
        bubbleTracker.reset();
    }

    /**
     * Unhooks every source first so that no bubble arrives mid-teardown, then disposes the timer
     * and pending notifications before clearing listeners and bubbles. bubbleTracker is released
     * last because clearBubbles still calls reset on it.
     */
    public void destroy() {
        liveChatClient.unregisterListener(this);
        liveChatInviteManager.removeListener(addListener);
        hangoutInviteManager.removeListener(updateListener);
        bubbleTracker.removeCallback(bubbleAddListener);
        compositeDisposable.clear();
        eventListeners.clear();
        expiredMsgIds.clear();
        clearBubbles();
        bubbleTracker.release();
    }

    @Override
    public void onError(LiveChatClientListener.LiveChatErrType errType, String errmsg) {

    }

    @Override
    public void onLoginResult(LiveChatClientListener.LiveChatErrType errType, String errmsg) {

    }

    @Override
    public void onUserOnline(LCUserItem userItem) {

    }

    @Override
    public void onUserStatusChanged(String userId, LiveChatClient.UserStatusProtocol statuType) {

    }

    /**
     * Answers the request made in onLiveChatInvite; a failure or a null item leaves the
     * placeholder name and the empty photo in place.
     */
    @Override
    public void onGetTalkUser(LiveChatClientListener.LiveChatErrType errType, String errmsg, String userId, LiveChatTalkUserListItem item) {
        if (errType == LiveChatClientListener.LiveChatErrType.Success && item != null) {
            updateBubbleUser(userId, item.userName, item.imgUrl);
        }
    }

    @Override
    public void onGetTalkUserList(LiveChatClientListener.LiveChatErrType errType, String errmsg, String[] userIds, LiveChatTalkUserListItem[] itemList) {

    }

    @Override
    public void onRecvChatInvite(ChatInviteItem item) {

    }


    @Override
    public void onGetOnlineUsers(LiveChatClientListener.LiveChatErrType errType, String errmsg, LCUserItem[] userList) {

    }

    @Override
    public void onRecvEmfNotice(String fromId, LiveChatClientListener.TalkEmfNoticeType noticeType) {

    }

    @Override
    public void onRecvUserInfo(LCUserItem userItem) {

    }

    @Override
    public void onGetUserList(boolean success, String errno, String errmsg, LCUserItem[] userItems) {

    }

    @Override
    public void onSetAutoInvite(LiveChatClientListener.LiveChatErrType errType, String errmsg, boolean isAutoLogin) {

    }

    @Override
    public void onGetCamStatus(LiveChatClientListener.LiveChatErrType errType, String errmsg, LiveChatUserCamStatus[] userIds) {

    }

    @Override
    public void onKickOffline(LiveChatClientListener.KickOfflineType kickType) {

    }

    @Override
    public void onUpdateFavorite(LiveChatClientListener.LiveChatErrType errType, String errmsg, String womanId, boolean isCam) {

    }

    @Override
    public void onGetBlockedUsers(String ladyId, List<String> quickMsg) {

    }

    @Override
    public void onGetUserDetail(boolean success, String errno, String errmsg, LCUserItem userItem) {

    }

    @Override
    public void onGetSessionInfo(LiveChatClientListener.LiveChatErrType errType, String errmsg, String userId, LiveChatSessionInfoItem item) {

    }


    /**
     * Receivers registered through addEventListener; every callback goes to each registered
     * listener in turn.
     */
    public interface BubbleEventListener {
        void onBubbleRemoved(int msgId);

        void onBubbleAdded(BubbleMessage bubbleMessage);

        void onBubblesUpdated();

        void onItemRangeChanged(int positionStart, int itemCount);
    }

    /**
     * Bound to InviteManager in start(). onItem adds a live chat bubble and then calls
     * triggerQNInvite on the tracker; onCount removes the bubble with that msgId.
     */
    BubbleStatusListener addListener = new BubbleStatusListener() {

        @Override
        public void onCount(int msgId) {
            removeBubble(msgId);
        }

        @Override
        public void onItem(BubblingItem inviteBean) {
            onLiveChatInvite(inviteBean);
            bubbleTracker.triggerQNInvite();
        }

    };

    /**
     * Bound to LiveInviteManager. Only onItem acts, adding a recommend bubble; onCount is ignored,
     * so these bubbles leave only through the timer, dismissBubble or a clear.
     */
    BubbleStatusListener updateListener = new BubbleStatusListener() {
        @Override
        public void onItem(BubblingItem inviteBean) {
            onRecommendInvite(inviteBean);
        }

        @Override
        public void onCount(int msgId) {

        }
    };


    /**
     * Bound to CrossSiteBubbleManager; each delivered bubble is added as it is, keeping its own
     * show times.
     */
    BubbleMessageListener bubbleAddListener = new BubbleMessageListener() {

        @Override
        public void onBubbleMessage(BubbleMessage message) {
            addBubble(message);
        }
    };



}
