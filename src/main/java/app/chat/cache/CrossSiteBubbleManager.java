/*
 * Turns periodic invite triggers into cross-site chat invite bubbles for two sites, CharmDate and
 * LatamDate, and hands each new bubble to the registered listeners. triggerQNInvite counts
 * triggers per site and, once a site's counter reaches its batch size, asks for invites over HTTP
 * or through the live chat manager, depending on the invite type in the login item. Both paths end
 * in postInviteResult, which posts the result to a main-looper Handler, so handleInvite, the
 * per-site bubble lists and listener notification run on the main thread. Each request sends the
 * anchor ids of stored bubbles younger than ten minutes, and older bubbles are pruned at that
 * point. reset clears counters, lists and pending messages, and release also unregisters from the
 * chat manager.
 */
package app.chat.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.urlRouter.QNUrlBuilder;
import com.quatelin.baselibs.util.GMTFormatUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.authorization.LoginManager;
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
import com.quatelin.request.OnGetChatInviteCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.ChatInviteItem;
import com.quatelin.request.item.ChatInviteLadyItem;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.LoginItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class CrossSiteBubbleManager implements LiveChatEventListener {

    private final static String TAG = "a";

    /**
     * Number of counted triggers for CharmDate before one CharmDate request is made.
     */
    private final static int CHARM_BATCH_SIZE = 4;
    /**
     * Works out to 16 triggers, so LatamDate requests happen a quarter as often as CharmDate ones
     * for a new member.
     */
    private final static int LATAM_BATCH_SIZE = 4 * CHARM_BATCH_SIZE;
    /**
     * 600000 ms, the ten-minute age at which getBubbleIds drops a stored bubble.
     */
    private final static int BUBBLE_EXPIRE_MS = 10 * 60 * 1000;
    /**
     * Lower bound, in seconds, for the random show time in getBubbleShowTime.
     */
    private final static int MIN_SHOW_SECONDS = 10;

    /**
     * Created on the first getInstance call and then reused, so every caller shares the counters,
     * lists and listener list below.
     */
    private static CrossSiteBubbleManager INSTANCE;

    /**
     * Trigger counters, one per site; each goes back to zero when its batch size is reached or on
     * reset.
     */
    private int charmCounter;
    private int latamCounter;

    /**
     * Listeners told about each new bubble; addCallback keeps the same listener from being added
     * twice.
     */
    private List<BubbleMessageListener> callbacks = new ArrayList<>();
    /**
     * Bubbles per site, chosen by addBubble and getBubbleList; LatamDate bubbles go to
     * latamBubbles and every other site type to charmBubbles.
     */
    private List<BubbleMessage> charmBubbles = new ArrayList<>();
    private List<BubbleMessage> latamBubbles = new ArrayList<>();

    /**
     * Bound to the main looper, so results posted from network or chat callbacks are handled on
     * the UI thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // msg.obj is cast before msg.what is checked, so any message sent to this handler must
            // carry an HttpRespObject.
            HttpRespObject object = (HttpRespObject) msg.obj;
            // Failed results are dropped here, so neither a bubble nor a notification follows an
            // unsuccessful request.
            if (msg.what == 10 && object.isSuccess) {
                ChatInviteItem data = (ChatInviteItem) object.data;
                handleInvite(data);
            }
        }
    };

    private LiveChatManager2 chatManager = LiveChatManager2.getInstance();

    /**
     * Registering here means onRecvChatInvite receives chat-path results from the moment the
     * singleton exists.
     */
    private CrossSiteBubbleManager() {
        chatManager.addListener(this);
    }

    /**
     * Shared end point of the HTTP callback and onRecvChatInvite: wraps the result and moves it
     * onto the main thread.
     */
    private void postInviteResult(boolean isSuccess, String errno, String errmsg, ChatInviteItem item) {
        Message msg = Message.obtain();
        if (item != null) {
            Log.i(TAG, "----sendUIHandler----siteId: " + item.siteId);
            // Sets the site type from the numeric siteId; handleInvite later uses it to pick the
            // message type, show time and target list.
            item.webSiteType = WebSiteConfigManager.ParsingWebSiteLocalId(String.valueOf(item.siteId));
        }
        msg.obj = new HttpRespObject(isSuccess, errno, errmsg, item);
        // message code for a cross-site invite result
        msg.what = 10;
        // Handled later on the main looper, so handleInvite does not run inside this call.
        uiHandler.sendMessage(msg);
    }

    private void addBubble(WebSiteConfigManager.WebSiteType webSiteType, BubbleMessage bean) {
        if (webSiteType == WebSiteConfigManager.WebSiteType.LatamDate) {
            latamBubbles.add(bean);
        } else {
            charmBubbles.add(bean);
        }
    }

    /**
     * First removes expired bubbles from the site's list in place, then returns the anchor ids
     * that remain, in list order, or null if none remain.
     */
    private String[] getBubbleIds(WebSiteConfigManager.WebSiteType webSiteType) {
        List<BubbleMessage> bubbleMessageList = getBubbleList(webSiteType);
        Iterator<BubbleMessage> iterator = bubbleMessageList.iterator();
        while (iterator.hasNext()) {
            BubbleMessage bean = iterator.next();
            // Age is measured from firstShowTime, which handleInvite sets when the bubble is
            // created; a bubble created 11 minutes ago is older than 600000 ms and is removed.
            if (null != bean && System.currentTimeMillis() - bean.firstShowTime >= BUBBLE_EXPIRE_MS) {
                iterator.remove();
            }
        }
        String[] ids = null;
        if (ListUtils.isList(bubbleMessageList)) {
            ids = new String[bubbleMessageList.size()];
            for (int i = 0; i < bubbleMessageList.size(); i++) {
                BubbleMessage bean = bubbleMessageList.get(i);
                ids[i] = bean.anchorId;
            }
        }
        return ids;
    }

    /**
     * Returns a show time in milliseconds; only a new member on CharmDate gets the longer 15 to 20
     * second range.
     */
    private int getBubbleShowTime(WebSiteConfigManager.WebSiteType webSiteType) {
        int maxShowTime;
        if (isNewMember()) {
            if (webSiteType == WebSiteConfigManager.WebSiteType.LatamDate) {
                // Arguments are max then min, so this gives 10 to 15 seconds.
                maxShowTime = randomInRange(15, MIN_SHOW_SECONDS);
            } else {
                maxShowTime = randomInRange(20, 15);
            }
        } else {
            maxShowTime = randomInRange(15, MIN_SHOW_SECONDS);
        }
        Log.i(TAG, "----getBubbleMaxShowTime----> maxShowTime: " + maxShowTime);
        // A draw of 12 seconds is returned as 12000.
        return maxShowTime * 1000;
    }

    private List<BubbleMessage> getBubbleList(WebSiteConfigManager.WebSiteType webSiteType) {
        return webSiteType == WebSiteConfigManager.WebSiteType.LatamDate ? latamBubbles : charmBubbles;
    }

    /**
     * Returns null when no one is logged in, and callers treat that the same as an empty site
     * list.
     */
    private int[] getChatOtherInviteSites() {
        LoginItem item = LoginManager.getInstance().getLoginItem();
        return item != null ? item.chatOtherInviteSiteList : null;
    }

    public static CrossSiteBubbleManager getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new CrossSiteBubbleManager();
        }
        return INSTANCE;
    }

    /**
     * Inclusive on both ends, with max first: randomInRange(15, 10) calls nextInt(6), giving 0 to
     * 5, and adds 10, giving 10 to 15.
     */
    private int randomInRange(int max, int min) {
        return (new Random()).nextInt(max - min + 1) + min;
    }

    /**
     * Falls back to NoPriv when there is no login item, which makes triggerQNInvite return early.
     */
    private RequestEnum.ChatOtherInviteType getChatOtherInviteType() {
        RequestEnum.ChatOtherInviteType chatOtherInviteType = RequestEnum.ChatOtherInviteType.NoPriv;
        LoginItem item = LoginManager.getInstance().getLoginItem();
        if (item != null) {
            chatOtherInviteType = item.chatOtherInviteType;
        }
        return chatOtherInviteType;
    }

    private int getSiteId(WebSiteConfigManager.WebSiteType webSiteType) {
        return WebSiteConfigManager.getInstance().getWebsiteByWebType(webSiteType).getSiteId();
    }

    /**
     * Builds one bubble from an invite, stores it under its site, then notifies listeners; storing
     * first means later requests send its anchor id.
     */
    private void handleInvite(ChatInviteItem item) {
        if (null == item) {
            return;
        }
        BubbleMessageType messageType = item.webSiteType == WebSiteConfigManager.WebSiteType.LatamDate
                ? BubbleMessageType.QNLiveChat_FROM_LD : BubbleMessageType.QNLiveChat_FROM_CD;
        int maxShowTime = getBubbleShowTime(item.webSiteType);
        // If fromDto is absent, the name and image URL fall back to empty strings and age to 0.
        ChatInviteLadyItem lady = item.fromDto;
        String queryKey = "";
        String queryWomanName = lady != null ? lady.userName : queryKey;
        String queryWomanUrl = lady != null ? lady.imgURL : queryKey;
        int age = lady != null ? lady.age : 0;
        BubbleMessage bean = new BubbleMessage(
                messageType, 0, item.fromUserId, queryWomanName,
                queryWomanUrl, age, item.msg, false, false, maxShowTime
        );
        // Only CharmDate bubbles can be marked shown, and then only when the current timestamp
        // value is even.
        bean.shown = isBubbleHot(item.webSiteType);
        // Starts the ten-minute expiry window used by getBubbleIds.
        bean.setFirstShowTime(System.currentTimeMillis());
        String appUrl = QNUrlBuilder.CreateChatTalkLinkCrossSite(
                item.webSiteType, item.fromUserId,
                queryWomanName, queryWomanUrl, item.msg
        );
        bean.setAppUrl(appUrl);
        addBubble(item.webSiteType, bean);
        notifyCallbacks(bean);
    }

    /**
     * Always false for LatamDate; for CharmDate the result depends on the parity of
     * GMTFormatUtil's timestamp for now.
     */
    private boolean isBubbleHot(WebSiteConfigManager.WebSiteType type) {
        boolean isHot = type == WebSiteConfigManager.WebSiteType.CharmDate &&
                GMTFormatUtil.getTimeStampInt(System.currentTimeMillis()) % 2 == 0;
        Log.i(TAG, "----isBubbleHot----> isHot: " + isHot);
        return isHot;
    }

    private boolean isNewMember() {
        LoginItem item = LoginManager.getInstance().getLoginItem();
        return item != null && item.isNewMember;
    }

    /**
     * True only if the site id of the given type appears in the login item's invite site list; a
     * null or empty list gives false.
     */
    private boolean isSiteInviteEnabled(WebSiteConfigManager.WebSiteType webSiteType) {
        int[] inviteSiteList = getChatOtherInviteSites();
        int chatOtherInviteSiteLen = inviteSiteList != null ? inviteSiteList.length : 0;
        if (chatOtherInviteSiteLen > 0) {
            int siteId = getSiteId(webSiteType);
            for (int site : inviteSiteList) {
                Log.i(TAG, "----isUserChatOtherInviteSite----siteId: " + site);
                if (site == siteId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends the session id and man id from the login item, or empty strings when logged out, along
     * with the site id, limit and current anchor ids.
     */
    private void loadBubbleByHttp(WebSiteConfigManager.WebSiteType webSiteType) {
        int siteId = getSiteId(webSiteType);
        String queryUserId = "";
        String queryKey = "";
        LoginItem item = LoginManager.getInstance().getLoginItem();
        if (item != null) {
            queryKey = item.sessionid;
            queryUserId = item.manid;
        }
        String[] queryUserIds = getBubbleIds(webSiteType);
        RequestOperator.getInstance().GetChatInvite(
                siteId, getRequestLimit(webSiteType),
                queryKey, queryUserId, queryUserIds,
                new OnGetChatInviteCallback() {
                    @Override
                    public void onGetChatInvite(boolean isSuccess, String errno, String errmsg, ChatInviteItem item) {
                        Log.i(TAG, "----loadCrossSiteBubbleByHttp----onGetChatInvite: " + isSuccess + "----errno: " + errno + "----errmsg: " + errmsg);
                        // The callback may come from a worker thread; postInviteResult moves
                        // handling to the main looper.
                        postInviteResult(isSuccess, errno, errmsg, item);
                    }
                });
    }

    /**
     * Chat path: no result is returned here; invites come back through onRecvChatInvite.
     */
    private void loadBubbleByChat(WebSiteConfigManager.WebSiteType webSiteType) {
        chatManager.requestChatInvite(
                getSiteId(webSiteType), getRequestLimit(webSiteType),
                getBubbleIds(webSiteType));
    }

    /**
     * Only the Http type uses the HTTP request; any other type reaching here uses the chat
     * manager, since triggerQNInvite has already filtered out NoPriv.
     */
    private void loadBubbleData(WebSiteConfigManager.WebSiteType webSiteType, RequestEnum.ChatOtherInviteType chatOtherInviteType) {
        Log.i(TAG, "----onRecQNInvite----loadCrossSiteBubbleData--->" + "webSiteType: " + webSiteType + "---chatOtherInviteType: " + chatOtherInviteType);
        if (chatOtherInviteType == RequestEnum.ChatOtherInviteType.Http) {
            loadBubbleByHttp(webSiteType);
        } else {
            loadBubbleByChat(webSiteType);
        }
    }

    /**
     * Runs on the main thread when called from handleInvite; each listener gets the same
     * BubbleMessage object.
     */
    private void notifyCallbacks(BubbleMessage bean) {
        Log.i(TAG, "----notifyCallback----");
        for (BubbleMessageListener listener : callbacks) {
            listener.onBubbleMessage(bean);
        }
    }

    public void addCallback(BubbleMessageListener callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeCallback(BubbleMessageListener callback) {
        if (callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

    @Override
    public void onRecvChatInvite(ChatInviteItem item) {
        Log.i(TAG, "----OnGetChatInvite----");
        if (null != item) {
            postInviteResult(true, "", "", item);
        }
    }

    /**
     * The remaining LiveChatEventListener callbacks are required by the interface and do nothing
     * here.
     */
    @Override
    public void onLoginResult(LiveChatClientListener.LiveChatErrType errType, String errmsg) {
    }

    @Override
    public void onError(LiveChatClientListener.LiveChatErrType errType, String errmsg) {
    }

    @Override
    public void onKickOffline(LiveChatClientListener.KickOfflineType kickOfflineType) {
    }

    @Override
    public void onLogin(LiveChatClientListener.LiveChatErrType errType, String errmsg, boolean isAutoLogin) {
    }

    @Override
    public void onUserOnline(LCUserItem userItem) {
    }

    @Override
    public void onRecvUserInfo(LCUserItem info) {
    }

    @Override
    public void onRecvEmfNotice(String userid, LiveChatClientListener.TalkEmfNoticeType noticeType) {
    }

    @Override
    public void onUserStatusChanged(String userid, LiveChatClient.UserStatusProtocol userStatus) {
    }

    @Override
    public void onGetQuickMessages(String ladyId, List<String> quickMsg) {
    }

    @Override
    public void onGetLadyCamStatus(LiveChatClientListener.LiveChatErrType errType, String errmsg, String womanId, boolean isCam) {
    }

    @Override
    public void onGetCamStatus(LiveChatClientListener.LiveChatErrType errType, String errmsg, LiveChatUserCamStatus[] livechat_usercamStatusItemArray) {
    }

    @Override
    public void onGetOnlineUsers(LiveChatClientListener.LiveChatErrType errType, String errmsg, LCUserItem[] userItemArray) {
    }

    @Override
    public void onGetUserList(boolean isSuccess, String err, String errMsg, LCUserItem[] userItemArray) {
    }

    @Override
    public void onLogout(LiveChatClientListener.LiveChatErrType errType, String errmsg, boolean isAutoLogin) {
    }

    @Override
    public void onGetUserDetail(boolean isSuccess, String err, String errMsg, LCUserItem userItem) {
    }

    @Override
    public void onGetTalkUser(LiveChatClientListener.LiveChatErrType errType, String errmsg, String userId, LiveChatTalkUserListItem talkUserItem) {
    }

    @Override
    public void onGetTalkUserList(LiveChatClientListener.LiveChatErrType errType, String errmsg, String[] talkUserItemArray, LiveChatTalkUserListItem[] talkUserItemArrayID) {
    }

    @Override
    public void onGetSessionInfo(LiveChatClientListener.LiveChatErrType errType, String errmsg, String contextID, LiveChatSessionInfoItem item) {
    }

    /**
     * Also removes pending handler messages, so a result already posted but not yet handled
     * produces no bubble.
     */
    public void reset() {
        charmCounter = 0;
        latamCounter = 0;
        latamBubbles.clear();
        charmBubbles.clear();
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * After this, chat-path invites no longer reach onRecvChatInvite.
     */
    public void release() {
        reset();
        chatManager.removeListener(this);
    }

    /**
     * The limit is 70 for both sites; the site type does not change it.
     */
    private int getRequestLimit(WebSiteConfigManager.WebSiteType webSiteType) {
        return 70;
    }

    /**
     * Prefix shows member status: a new member with womanId "abc" gets "N-abc"; an empty or null
     * womanId returns just "N-" or "O-".
     */
    public String buildBubbleKey(String womanId) {
        String key = isNewMember() ? "N-" : "O-";
        return !TextUtils.isEmpty(womanId) ? (key + womanId) : key;
    }

    /**
     * Each call counts one trigger per enabled site and makes a request only when a counter hits
     * its batch size.
     */
    public void triggerQNInvite() {
        Log.i(TAG, "----onRecQNInvite----");
        RequestEnum.ChatOtherInviteType chatOtherInviteType = getChatOtherInviteType();
        Log.i(TAG, "----onRecQNInvite----chatOtherInviteType: " + chatOtherInviteType);
        // No invite privilege, or no login item, means no counting at all.
        if (chatOtherInviteType == RequestEnum.ChatOtherInviteType.NoPriv) {
            return;
        }
        int[] inviteSiteList = getChatOtherInviteSites();
        int chatOtherInviteSiteLen = inviteSiteList != null ? inviteSiteList.length : 0;
        Log.i(TAG, "----onRecQNInvite----chatOtherInviteSiteList len: " + chatOtherInviteSiteLen);
        if (chatOtherInviteSiteLen <= 0) {
            return;
        }
        Log.i(TAG, "----onRecQNInvite----start");
        WebSiteConfigManager.WebSiteType webSiteType = WebSiteConfigManager.WebSiteType.CharmDate;
        boolean yesterdaSerInviteCrossSiteCD = isSiteInviteEnabled(webSiteType);
        // Only new members count LatamDate triggers; for other members latamCounter never grows,
        // so no LatamDate request is ever made.
        if (isNewMember()) {
            Log.i(TAG, "----onRecQNInvite----isNewMember: true");
            boolean yesterdaySerInviteCrossSiteLD = isSiteInviteEnabled(WebSiteConfigManager.WebSiteType.LatamDate);
            if (yesterdaSerInviteCrossSiteCD) {
                charmCounter++;
            }
            if (yesterdaySerInviteCrossSiteLD) {
                latamCounter++;
            }
        } else {
            Log.i(TAG, "----onRecQNInvite----isNewMember: false");
            if (yesterdaSerInviteCrossSiteCD) {
                charmCounter++;
            }
        }
        // Equality check: the counter is zeroed on reaching 4, so for CharmDate the 4th, 8th and
        // 12th enabled triggers each cause a request.
        if (charmCounter == CHARM_BATCH_SIZE) {
            charmCounter = 0;
            loadBubbleData(webSiteType, chatOtherInviteType);
        }
        // A new member with LatamDate enabled reaches this after 16 triggers, and then the counter
        // starts again from zero.
        if (latamCounter == LATAM_BATCH_SIZE) {
            latamCounter = 0;
            loadBubbleData(WebSiteConfigManager.WebSiteType.LatamDate, chatOtherInviteType);
        }
    }
}
