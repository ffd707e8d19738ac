/*
 * Polls recommended-anchor endpoints while a qualifying login is active and turns each result into
 * a de-duplicated invite bubble. A qualifying login starts two timers: an invite timer, whose
 * ticks call requestRecommendAnchor, and a once-a-minute cleanup timer. Anchor replies are moved
 * to the main thread, where onAnchorReceived stores new invites in inviteList and notifies the
 * dispatcher's listeners. inviteList is shared between the main thread and the cleanup thread, so
 * each use of it here runs under its lock. Logout disposes every subscription held in disposables
 * and empties the list, and the next qualifying login starts fresh timers.
 */
package app.chat.cache;

import android.text.TextUtils;

import app.invite.bubble.InviteBubbleDispatcher;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.sitemanager.SiteActivationManager;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.livechat.RecommendMsgConverter;
import com.quatelin.manager.model.inviteBubble.BubbleMessageType;
import com.quatelin.manager.model.inviteBubble.BubblingItem;
import com.quatelin.request.OnGetRecommendAnchorCallback;
import com.quatelin.request.RequestJniBubbling;
import com.quatelin.request.item.BubblingRecommendAnchorItem;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;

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
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 处理直播邀请的广播
 */
public class LiveInviteManager extends InviteBubbleDispatcher implements LoginManager.LoginCallback {
    /**
     * Set lazily by getInstance; peekInstance returns it without creating one, so it is null until
     * getInstance has run.
     */
    private static LiveInviteManager instance;

    // 日常API请求频率, 45s
    private final int normalIntervalSec = 45;

    // 亚米请步频率, 2min
    private final int asiaMeIntervalSec = 120;

    // 初始消息id
    private final int msgIdBase = 20000;

    /** 定时请求邀请 */
    private Disposable inviteTimer;

    // 动态MsgId(liveInvite)
    private AtomicInteger msgIdCounter;

    // 推荐主播请求
    private Disposable recommendTimer;

    // 一组请求的数量
    private final int fetchGroupCount = 1;

    // Cleanup Timer
    private Disposable cleanupTimer;

    // 6分钟
    private final int inviteExpiryMs = 6 * 60 * 1000;

    // 已收到的邀请列表
    private List<BubblingItem> inviteList;

    // 动态挑选请求接口的步骤号
    private int requestStep = 0;

    /**
     * Holds both timers and the current anchor subscription. Calling clear() on logout or in
     * clearListeners disposes all of them, which marks the timer handles disposed so the start
     * methods can create new ones.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Message ids begin at msgIdBase (20000) and grow by one per successful anchor reply for the
     * life of this instance; logout does not reset them.
     */
    private LiveInviteManager() {
        msgIdCounter = new AtomicInteger(msgIdBase);
        inviteList = new ArrayList<>();
        // Registering here is what lets OnLogin start polling for later sessions.
        LoginManager.getInstance().addListener(this);
    }

    synchronized public static LiveInviteManager peekInstance() {
        return instance;
    }

    public static LiveInviteManager getInstance() {
        if (instance == null) {
            instance = new LiveInviteManager();
        }
        return instance;
    }

    @Override
    public void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem item, LoginErrorItem errItem) {
        // Polling starts only when the login succeeds, the login item has livePop set and
        // multi-site mode is enabled; otherwise no timers run for that session.
        if (isSuccess && item != null && SiteActivationManager.peekInstance().isMultiSiteEnabled() && item.livePop) {
            startInviteTimer();
            startCleanupTimer();
        }
    }

    @Override
    public void OnLogout(boolean bActive) {
        stopInviteTimer();
        // Resetting the step makes the next session start with the one-on-one request again.
        requestStep = 0;
        // This also disposes the cleanup timer and any pending anchor subscription, so late
        // replies from the old session never reach onAnchorReceived.
        disposables.clear();
        synchronized (inviteList) {
            inviteList.clear();
        }
    }

    private void startCleanupTimer() {
        if (cleanupTimer == null || cleanupTimer.isDisposed()) {
            // Each tick removes at most the first invite older than inviteExpiryMs (6 × 60 × 1000
            // = 360000 ms). With one tick per minute, an invite leaves the list between 6 and 7
            // minutes after its createTime, or later if several expire together.
            cleanupTimer = Flowable.interval(1, TimeUnit.MINUTES)
                    .onBackpressureLatest()
                    .observeOn(Schedulers.newThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            // Locked because onAnchorReceived adds to the same list from the main
                            // thread.
                            synchronized (inviteList) {
                            for (BubblingItem item : inviteList) {
                                if (System.currentTimeMillis() - item.createTime > inviteExpiryMs) {
                                    inviteList.remove(item);
                                    Log.i("Elwin", "LiveInviteManager doCountDownCleanNotRepeatableInvite 此Live邀请已超过6分钟:" + item.anchorItem.msgId);
                                    // Leaving the for-each loop right after the removal is
                                    // required, because continuing to iterate an ArrayList after
                                    // remove would throw ConcurrentModificationException.
                                    break;
                                }
                            }
                            }
                        }
                    });
            disposables.add(cleanupTimer);
        }
    }

    private void startInviteTimer() {
        if (inviteTimer == null || inviteTimer.isDisposed()) {
            // The period is 120 s on the AsiaMe site and 45 s elsewhere, read once when the timer
            // starts. Flowable.interval waits one full period before its first tick, so the first
            // request goes out 45 s or 120 s after login.
            int sec = WebSiteConfigManager.getInstance().getCurrentWebSiteType() == WebSiteConfigManager.WebSiteType.AsiaMe ? asiaMeIntervalSec : normalIntervalSec;
            inviteTimer = Flowable.interval(sec, TimeUnit.SECONDS)
                    .onBackpressureLatest()
                    .observeOn(Schedulers.newThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            Log.i("mmmmmm", "LiveInviteManager doStartGetInvite aLong:" + aLong);
                            // Ticks arrive on a new thread, so the request body below and its
                            // requestStep updates run off the main thread.
                            requestRecommendAnchor();
                        }
                    });
            disposables.add(inviteTimer);
        }
    }

    private void stopInviteTimer() {
        if (inviteTimer != null && !inviteTimer.isDisposed()) {
            inviteTimer.dispose();
        }
    }

    private void requestRecommendAnchor() {
        // CompositeDisposable.remove also disposes the previous subscription, so a reply that
        // arrives late for the earlier tick is dropped.
        if (recommendTimer != null) {
            disposables.remove(recommendTimer);
        }

        recommendTimer = Observable.create(new ObservableOnSubscribe<BubblingRecommendAnchorItem>() {
            @Override
            public void subscribe(final ObservableEmitter<BubblingRecommendAnchorItem> emitter) throws Exception {
                // 按步骤轮流请求，步骤号超过1时从0重新开始
                if (requestStep > 1) {
                    // Because the step is reset once it passes 1, successive ticks alternate
                    // between step 0 (one-on-one request) and step 1 (live-chat request).
                    requestStep = 0;
                }

                WebSiteBean currentWebSite = WebSiteConfigManager.getInstance().getCurrentWebSite();
                int siteId = currentWebSite.getSiteId();
                String womanId = LoginManager.getInstance().getLoginItem().manid;
                // With no id, the tick sends nothing and the step does not advance, so the same
                // request type is tried on the next tick.
                if (TextUtils.isEmpty(womanId)) return;

                switch (requestStep) {
                    case 1:
                    case 3:
                        RequestJniBubbling.GetRecommendAnchorLiveChat(womanId, siteId, new OnGetRecommendAnchorCallback() {
                            @Override
                            public void OnGetRecommendAnchor(boolean isSuccess, int errno, String errmsg, BubblingRecommendAnchorItem anchorItem) {
                                Log.i("Elwin", "LiveInviteManager doRequestInvite GetRecommendAnchorLiveChat:" + isSuccess + ",anchorItem:" + anchorItem);
                                if (isSuccess && anchorItem != null) {
                                    // Ids are assigned only to successful, non-null replies, so a
                                    // failed request uses up no id.
                                    anchorItem.msgId = msgIdCounter.getAndIncrement();
                                         // 推荐消息可转换时替换为转换后的内容
                                        if (!TextUtils.isEmpty(anchorItem.recommendMsg) && RecommendMsgConverter.isConvertible(anchorItem.recommendMsg)) {
                                            // Only live-chat replies go through this conversion,
                                            // and it happens before emission, so the bubble
                                            // receives the converted text.
                                            anchorItem.recommendMsg = RecommendMsgConverter.convert(anchorItem.recommendMsg);
                                        }
                                    anchorItem.bubbleMessageType = BubbleMessageType.CLLiveChat;
                                    emitter.onNext(anchorItem);
                                }
                            }
                        });
                        // The step advances as soon as the request is sent, whether or not its
                        // reply later succeeds.
                        requestStep++;
                        break;
                    case 0:
                    case 2:
                        RequestJniBubbling.GetRecommendAnchorOneOnOne(womanId, siteId, new OnGetRecommendAnchorCallback() {
                            @Override
                            public void OnGetRecommendAnchor(boolean isSuccess, int errno, String errmsg, BubblingRecommendAnchorItem anchorItem) {
                                Log.i("Elwin", "LiveInviteManager doRequestInvite GetRecommendAnchorOneOnOne:" + isSuccess + ",anchorItem:" + anchorItem);
                                if (isSuccess && anchorItem != null) {
                                    anchorItem.msgId = msgIdCounter.getAndIncrement();
                                    anchorItem.bubbleMessageType = BubbleMessageType.CLOneOnOne;
                                    emitter.onNext(anchorItem);
                                }
                            }
                        });
                        requestStep++;
                        break;
                    case 4:
                        RequestJniBubbling.GetRecommendAnchorHangOut(womanId, siteId, new OnGetRecommendAnchorCallback() {
                            @Override
                            public void OnGetRecommendAnchor(boolean isSuccess, int errno, String errmsg, BubblingRecommendAnchorItem anchorItem) {
                                Log.i("Elwin", "LiveInviteManager doRequestInvite GetRecommendAnchorHangOut:" + isSuccess + ",anchorItem:" + anchorItem);
                                if (isSuccess && anchorItem != null) {
                                    anchorItem.msgId = msgIdCounter.getAndIncrement();
                                    anchorItem.bubbleMessageType = BubbleMessageType.CLHangout;
                                    emitter.onNext(anchorItem);
                                }
                            }
                        });
                        requestStep++;
                        break;
                    default:
                        requestStep++;
                        break;
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BubblingRecommendAnchorItem>() {
            @Override
            public void accept(BubblingRecommendAnchorItem bubblingRecommendAnchorItem) {
                onAnchorReceived(bubblingRecommendAnchorItem);
            }
        });
        // 持有Disposable
        disposables.add(recommendTimer);
    }

    private void onAnchorReceived(BubblingRecommendAnchorItem bubblingRecommendAnchorItem) {
        Log.i("Elwin", "LiveInviteManager onGetInvite 取得一个直播邀请:" + bubblingRecommendAnchorItem.nickName);
        BubblingItem item = new BubblingItem();
        item.anchorItem = bubblingRecommendAnchorItem;
        item.isDismissed = bubblingRecommendAnchorItem.free;

        synchronized (inviteList) {
            // Duplicates are judged by anchorId alone. A second invite from an anchor still in
            // inviteList is dropped without notifying anyone, and once cleanup removes the old
            // entry that anchor can invite again.
            if (!isDuplicateInvite(item)) {
                inviteList.add(item);
                notifyInviteReceived(item);
            }
        }
    }

    private boolean isDuplicateInvite(BubblingItem inviteBean) {
        // Only called while onAnchorReceived holds the inviteList lock, so it takes no lock of its
        // own.
        for (BubblingItem item : inviteList) {
            if (item.anchorItem.anchorId.equals(inviteBean.anchorItem.anchorId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void notifyInviteReceived(BubblingItem inviteBean) {
        super.notifyInviteReceived(inviteBean);
    }

    @Override
    public void clearListeners() {
        super.clearListeners();
        requestStep = 0;
        disposables.clear();
        // After this the manager no longer hears logins, so later sessions start no timers for
        // this instance; clearing disposables above also stops the timers that are running.
        LoginManager.getInstance().removeListener(this);
    }
}
