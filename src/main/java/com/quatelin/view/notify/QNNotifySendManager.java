/*
 * Builds PushSendBean payloads for each kind of notification and hands them to QnModule. Each show
 * method sets ticker text and a pushUrl made by QNUrlBuilder, either on a new bean or on the
 * LiveChat or CamShare bean the caller passes in. It then goes through send2NotificationCenter,
 * which logs the type and data and forwards them with the matching NotificationTypeEnum.
 * Cancellation goes straight to QnModule, for one type or for all. One lazily created instance is
 * shared through getInstance.
 */
package com.quatelin.view.notify;

import com.quatelin.baselibs.bean.NotificationTypeEnum;
import com.quatelin.baselibs.fcm.push.send.PushSendBean;
import com.quatelin.baselibs.fcm.push.send.PushSendCamShareBean;
import com.quatelin.baselibs.fcm.push.send.PushSendLiveChatBean;
import com.quatelin.baselibs.fcm.push.send.SimpleNotificationSendImpl;
import com.quatelin.baselibs.urlRouter.QNUrlBuilder;
import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.QnModule;
import com.quatelin.request.item.AdMainAdvert;

public class QNNotifySendManager implements SimpleNotificationSendImpl {
    private final static String TAG = QNNotifySendManager.class.getName();

    /**
     * Created on the first getInstance call and reused after that; the private constructor keeps
     * outside code from making another instance.
     */
    private static QNNotifySendManager mNotifyManager;

    private QNNotifySendManager() {
    }

    public static QNNotifySendManager getInstance() {
        if (mNotifyManager == null) {
            mNotifyManager = new QNNotifySendManager();
        }
        return mNotifyManager;
    }

    @Override
    public void cancelAll(NotificationTypeEnum type) {
        QnModule.getInstance().cancelNotification(type);
    }

    /**
     * send data to notifyCenter
     */
    @Override
    public void send2NotificationCenter(NotificationTypeEnum type, PushSendBean bundle) {
        // type must not be null, because its name is read for this log line before anything is
        // forwarded.
        Log.i(TAG,"----send2NotificationCenter----type: "+ type.name());
        // A null bundle is still forwarded to QnModule; only its data log line is skipped.
        if(null != bundle){
            Log.i(TAG,"----send2NotificationCenter----data: "+ bundle.toString());
        }
        QnModule.getInstance().notifyPushNotification(type, bundle);
    }

    @Override
    public void showGeneralNotification(String tickerTitle, String tickerText, String pushUrl) {
        PushSendBean bundle = new PushSendBean();
        // Only the general notification sets tickerTitle; the other builders leave it at the
        // bean's default.
        bundle.tickerTitle = tickerTitle;
        bundle.tickerText = tickerText;
        bundle.pushUrl = pushUrl;

        send2NotificationCenter(NotificationTypeEnum.NORMAL_NOTIFICATION, bundle);
    }

    @Override
    public void showKickOffNotification(String tickerText) {
        PushSendBean bundle = new PushSendBean();
        bundle.tickerText = tickerText;
        // No title is set here, and the URL is built inside the method rather than taken from the
        // caller.
        bundle.pushUrl = QNUrlBuilder.CreateMoudleLaunchUrl();

        send2NotificationCenter(NotificationTypeEnum.KICKOFF_NOTIFICATION, bundle);
    }

    @Override
    public void showLiveChatListNotification(String tickerText) {
        PushSendBean bundle = new PushSendBean();
        bundle.tickerText = tickerText;
        // Shares LIVECHAT_NOTIFICATION with showLiveChatTalkNotification, so only the pushUrl
        // tells the list case apart from the talk case.
        bundle.pushUrl = QNUrlBuilder.CreateLiveNotificationUrl();

        send2NotificationCenter(NotificationTypeEnum.LIVECHAT_NOTIFICATION, bundle);
    }

    @Override
    public void showLiveChatListFromCamNotification(String tickerText) {

    }

    @Override
    public void showEMFNotification(String tickerText) {
        PushSendBean bundle = new PushSendBean();
        bundle.tickerText = tickerText;
        bundle.pushUrl = QNUrlBuilder.CreateEMFNotificationUrl();

        send2NotificationCenter(NotificationTypeEnum.EMF_NOTIFICATION, bundle);
    }

    @Override
    public void showLiveChatTalkNotification(PushSendLiveChatBean data) {
        // Changes the caller's bean in place and overwrites any pushUrl it already held. The link
        // is built from its targetId, targetName and targetPhotoUrl, so data must not be null.
        data.pushUrl = QNUrlBuilder.CreateChatTalkLink(data.targetId,data.targetName ,data.targetPhotoUrl);

        //点击行为进入talk
        send2NotificationCenter(NotificationTypeEnum.LIVECHAT_NOTIFICATION, data);
    }

    @Override
    public void showCamShareNotification(PushSendCamShareBean data) {
        // Follows the same in-place pattern as the LiveChat talk case, but the link uses only
        // targetId and targetName.
        data.pushUrl = QNUrlBuilder.CreateCamshareNotificationUrl(data.targetId, data.targetName);

        //点击行为进入远程视频邀请
        send2NotificationCenter(NotificationTypeEnum.CAMSHARE_NOTIFICATION, data);
    }

    public void showAdvertNotification(String ticker, String pushUrl, AdMainAdvert.OpenType type){
        PushSendBean bundle = new PushSendBean();
        bundle.tickerText = ticker;
        // The OpenType is passed by ordinal, so the first constant gives 0, and reordering the
        // enum changes the number placed in the URL.
        bundle.pushUrl = QNUrlBuilder.CreatePushAdvertNotificationUrl(type.ordinal(), pushUrl);

        send2NotificationCenter(NotificationTypeEnum.ADVERT_NOTIFICATION, bundle);
    }

    @Override
    public void cancelAll() {
        // Asks QnModule to cancel every type at once, unlike cancelAll(type), which clears a
        // single type.
        QnModule.getInstance().cancelAllNotifications();
    }
}
