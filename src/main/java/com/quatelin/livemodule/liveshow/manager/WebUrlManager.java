package com.quatelin.livemodule.liveshow.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.quatelin.baselibs.urlRouter.LiveUrlBuilder;
import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.im.IMClient;
import com.quatelin.livemodule.im.IMHangoutListener;
import com.quatelin.livemodule.im.IMInviteListener;
import com.quatelin.livemodule.im.IMRoomManager;
import com.quatelin.livemodule.im.listener.IMAuthorityItem;
import com.quatelin.livemodule.im.listener.IMClientListener;
import com.quatelin.livemodule.im.listener.IMDealInviteItem;
import com.quatelin.livemodule.im.listener.IMHangoutCountDownItem;
import com.quatelin.livemodule.im.listener.IMHangoutInviteItem;
import com.quatelin.livemodule.im.listener.IMHangoutRecommendItem;
import com.quatelin.livemodule.im.listener.IMHangoutRoomItem;
import com.quatelin.livemodule.im.listener.IMInviteErrItem;
import com.quatelin.livemodule.im.listener.IMInviteListItem;
import com.quatelin.livemodule.im.listener.IMInviteReplyItem;
import com.quatelin.livemodule.im.listener.IMMessageItem;
import com.quatelin.livemodule.im.listener.IMRecvEnterRoomItem;
import com.quatelin.livemodule.im.listener.IMRecvKnockRequestItem;
import com.quatelin.livemodule.im.listener.IMRecvLeaveRoomItem;
import com.quatelin.livemodule.im.listener.IMRoomInItem;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.WebViewActivity;
import com.quatelin.livemodule.liveshow.authorization.LoginNewActivity;
import com.quatelin.livemodule.liveshow.flowergift.FlowersMainActivity;
import com.quatelin.livemodule.liveshow.home.MainFragmentActivity;
import com.quatelin.livemodule.liveshow.livechat.LiveChatTalkActivity;
import com.quatelin.livemodule.liveshow.liveroom.AdvancePrivateLiveRoomActivity;
import com.quatelin.livemodule.liveshow.liveroom.BaseCommonFullScreenLiveRoomActivity;
import com.quatelin.livemodule.liveshow.liveroom.HangOutLiveRoomActivity;
import com.quatelin.livemodule.liveshow.liveroom.PayPublicLiveRoomActivity;
import com.quatelin.livemodule.liveshow.liveroom.ProgramPayPublicLiveRoomActivity;
import com.quatelin.livemodule.liveshow.mail.reply.MailReplyActivity;
import com.quatelin.livemodule.liveshow.model.PurchaseRequest;

/**
 * Opens the screen of a Live link: the app's own links (quatelin://app/open?module=...) open
 * their screen, a web address opens in a web page.
 */
public class WebUrlManager {

    private static final String TAG = WebUrlManager.class.getSimpleName();

    private static WebUrlManager instance;

    public static synchronized WebUrlManager getInstance() {
        if (instance == null) {
            instance = new WebUrlManager();
        }
        return instance;
    }

    private WebUrlManager() {
    }

    /**
     * Whether the link is one of the app's own.
     */
    public static boolean isAppUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith(CoreUrlHelper.APP_URL_BASE);
    }

    /**
     * Every screen of the app's links but the home and the sign-in is the member's own.
     */
    public static boolean needLogin(String url) {
        if (!isAppUrl(url)) {
            return false;
        }
        String module = CoreUrlHelper.getParam(url, CoreUrlHelper.KEY_MODULE);
        return !TextUtils.isEmpty(module)
                && !CoreUrlHelper.MODULE_MAIN.equals(module)
                && !LiveUrlBuilder.MODULE_LOGIN.equals(module);
    }

    /**
     * Opens the link's screen; false when the link names no screen of the Live module.
     */
    public boolean handleUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Intent intent = WebViewActivity.createIntent(context, "", url, true);
            context.startActivity(intent);
            return true;
        }
        if (!isAppUrl(url)) {
            return false;
        }
        String module = CoreUrlHelper.getParam(url, CoreUrlHelper.KEY_MODULE);
        if (TextUtils.isEmpty(module) || CoreUrlHelper.MODULE_MAIN.equals(module)) {
            MainFragmentActivity.launch(context, "", "");
            return true;
        }
        if (LiveUrlBuilder.MODULE_LOGIN.equals(module)) {
            LoginNewActivity.startLogin(context, "");
            return true;
        }
        if (LiveUrlBuilder.MODULE_ADD_CREDIT.equals(module)) {
            PurchaseRequest request = new PurchaseRequest(
                    CoreUrlHelper.getParam(url, LiveUrlBuilder.KEY_ORDER_TYPE),
                    CoreUrlHelper.getParam(url, LiveUrlBuilder.KEY_CLICK_FROM),
                    CoreUrlHelper.getParam(url, LiveUrlBuilder.KEY_NUMBER));
            LiveShowManager.getInstance().startPurchase(context, request);
            return true;
        }
        if (LiveUrlBuilder.MODULE_LIVECHAT.equals(module)) {
            LiveChatTalkActivity.start(context, CoreUrlHelper.getParam(url, LiveUrlBuilder.KEY_ANCHOR_ID),
                    CoreUrlHelper.getParam(url, LiveUrlBuilder.KEY_ANCHOR_NAME),
                    CoreUrlHelper.getParam(url, LiveUrlBuilder.KEY_PHOTO_URL));
            return true;
        }
        if (LiveUrlBuilder.MODULE_LIVE_ROOM.equals(module)) {
            enterRoom(context, CoreUrlHelper.getParam(url, LiveUrlBuilder.KEY_ANCHOR_ID));
            return true;
        }
        if (LiveUrlBuilder.MODULE_HANGOUT.equals(module)) {
            enterHangoutRoom(context, CoreUrlHelper.getParam(url, LiveUrlBuilder.KEY_ANCHOR_ID));
            return true;
        }
        // the mail editor and the anchor's flower store
        if (LiveUrlBuilder.MODULE_SEND_MAIL.equals(module)) {
            MailReplyActivity.startWithAnchor(context, CoreUrlHelper.getParam(url, LiveUrlBuilder.KEY_ANCHOR_ID));
            return true;
        }
        if (LiveUrlBuilder.MODULE_GIFT_FLOWERS.equals(module)) {
            FlowersMainActivity.launchWithAnchor(context, CoreUrlHelper.getParam(url, LiveUrlBuilder.KEY_ANCHOR_ID));
            return true;
        }
        Log.i(TAG, "handleUrl no screen for module " + module);
        return false;
    }

    /**
     * Enters the anchor's room through the IM (roomIn with the anchor's id; the IM answers with the
     * room), then opens the room's screen with its id; a refusal (no credit, a closed room) is
     * shown with the IM's message.
     */
    private void enterRoom(final Context context, String anchorId) {
        final IMRoomManager manager = IMRoomManager.getInstance();
        // the IM answers on its own thread: the listener is there before the request goes out, and
        // its answer is matched on the main thread, after the request's id is known
        final int[] reqId = {IMClient.IM_INVALID_REQID};
        IMInviteListener listener = new IMInviteListener() {
            @Override
            public void onRoomInResult(final int seq, final boolean success, IMClientListener.LCC_ERR_TYPE errno,
                                       final String errmsg, final IMRoomInItem roomItem, IMAuthorityItem authorityItem) {
                final IMInviteListener self = this;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (seq != reqId[0]) {
                            return;
                        }
                        manager.unregisterIMInviteListener(self);
                        if (!success || roomItem == null) {
                            Toast.makeText(context, errmsg, Toast.LENGTH_LONG).show();
                            return;
                        }
                        Class<?> screen = AdvancePrivateLiveRoomActivity.class;
                        if (roomItem.roomType == IMRoomInItem.IMLiveRoomType.FreePublicRoom
                                || roomItem.roomType == IMRoomInItem.IMLiveRoomType.PaidPublicRoom) {
                            screen = roomItem.liveShowType == IMRoomInItem.IMPublicRoomType.Program
                                    ? ProgramPayPublicLiveRoomActivity.class : PayPublicLiveRoomActivity.class;
                        }
                        Intent intent = new Intent(context, screen);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(BaseCommonFullScreenLiveRoomActivity.KEY_ROOM_ID, roomItem.roomId);
                        context.startActivity(intent);
                    }
                });
            }

            @Override
            public void onInviteRecordsReceived(String userId, int count, String[] records) {
            }

            @Override
            public void onInviteResult(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg) {
            }

            @Override
            public void onInviteOperationResult(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg, String userId) {
            }

            @Override
            public void onInviteReplyReceived(IMInviteReplyItem item) {
            }

            @Override
            public void onInviteError(int newinviteId, boolean success, IMClientListener.LCC_ERR_TYPE errType,
                                      String errMsg, String cameraId, int botCallId, String c_label, IMInviteErrItem item) {
            }

            @Override
            public void onInviteListResult(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg,
                                           IMInviteListItem item, IMAuthorityItem authorityItem) {
            }
        };
        manager.registerIMInviteListener(listener);
        reqId[0] = manager.roomIn(anchorId);
        if (reqId[0] == IMClient.IM_INVALID_REQID) {
            manager.unregisterIMInviteListener(listener);
            Toast.makeText(context, R.string.common_connect_error_description, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Enters the anchor's hangout room through the IM (enterHangoutRoom with the anchor's id; the IM
     * answers with the room, which it keeps as the other rooms), then opens the hangout room's
     * screen with its id; a refusal (no credit, no hangout) is shown with the IM's message.
     */
    private void enterHangoutRoom(final Context context, String anchorId) {
        final IMRoomManager manager = IMRoomManager.getInstance();
        // as in enterRoom: the listener is there before the request goes out
        final int[] reqId = {IMClient.IM_INVALID_REQID};
        IMHangoutListener listener = new IMHangoutListener() {
            @Override
            public void onEnterHangoutRoomResult(final int seq, final boolean success, IMClientListener.LCC_ERR_TYPE errno,
                                                 final String errmsg, final IMHangoutRoomItem param) {
                final IMHangoutListener self = this;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (seq != reqId[0]) {
                            return;
                        }
                        manager.unregisterIMHangoutListener(self);
                        if (!success || param == null) {
                            Toast.makeText(context, errmsg, Toast.LENGTH_LONG).show();
                            return;
                        }
                        Intent intent = new Intent(context, HangOutLiveRoomActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(BaseCommonFullScreenLiveRoomActivity.KEY_ROOM_ID, param.roomId);
                        context.startActivity(intent);
                    }
                });
            }

            @Override
            public void onSendMessageResult(boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg, IMMessageItem msgItem) {
            }

            @Override
            public void onSendPaidMessageResult(boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg, IMMessageItem msgItem, double price) {
            }

            @Override
            public void onMessageReceived(IMMessageItem msgItem) {
            }

            @Override
            public void onMessageNotify(IMMessageItem msgItem) {
            }

            @Override
            public void onEnterRoomReceived(IMRecvEnterRoomItem item) {
            }

            @Override
            public void onLeaveRoomReceived(IMRecvLeaveRoomItem item) {
            }

            @Override
            public void onKnockRequestReceived(IMRecvKnockRequestItem item) {
            }

            @Override
            public void onRoomLeft(IMRecvLeaveRoomItem item) {
            }

            @Override
            public void onOperationResult(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg) {
            }

            @Override
            public void onRoomListResult(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg, String[] roomid) {
            }

            @Override
            public void onHangoutRecommend(IMHangoutRecommendItem item) {
            }

            @Override
            public void onDealInvite(IMDealInviteItem item) {
            }

            @Override
            public void onHangoutCountDown(IMHangoutCountDownItem item) {
            }

            @Override
            public void onHangoutInvite(IMHangoutInviteItem item) {
            }

            @Override
            public void onSessionError(String sessionId, IMClientListener.LCC_ERR_TYPE errType, String errMsg) {
            }
        };
        manager.registerIMHangoutListener(listener);
        reqId[0] = manager.enterHangoutRoom(anchorId);
        if (reqId[0] == IMClient.IM_INVALID_REQID) {
            manager.unregisterIMHangoutListener(listener);
            Toast.makeText(context, R.string.common_connect_error_description, Toast.LENGTH_SHORT).show();
        }
    }
}
