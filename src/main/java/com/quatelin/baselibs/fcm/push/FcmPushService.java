/*
 * Receives Firebase Cloud Messaging callbacks and turns data messages into status-bar
 * notifications. The token, send, send-error and deleted-message callbacks only log, along with
 * the current thread id. onMessageReceived passes the data map to parsePushMessgae. That method
 * reads title, body, jumpurl, toId and siteId, and compares toId with the user id stored through
 * LocalCorePreferenceManager. Only on a match does sendNotification build a URL through
 * CoreUrlHelper and pass it to the shared NotificationCenterManager. That manager must already
 * have been created with newInstance, because getInstance returns null until then.
 */
package com.quatelin.baselibs.fcm.push;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quatelin.baselibs.bean.AccountInfoBean;
import com.quatelin.baselibs.bean.NotificationTypeEnum;
import com.quatelin.baselibs.datacache.LocalCorePreferenceManager;
import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.baselibs.util.Log;

import java.util.Map;

public class FcmPushService extends FirebaseMessagingService {


    /**
     * 消息在服务器端被删除
     */
    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Log.i("info", "-----FirebaseMyGcmListenerService-----onDeletedMessages" + " thread id: " + Thread.currentThread().getId());
    }

    /**
     * Called when a message is sent upstream to the connected 3rd party server.
     *
     * @param s The ID of the message that has been sent.
     */
    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
        Log.i("info", "-----FirebaseMyGcmListenerService-----onMessageSent: " + s +  " thread id: " + Thread.currentThread().getId());
    }

    @Override
    public void onNewToken(String token) {
        Log.i("info", "-----FirebaseMyGcmListenerService-----token: " + token + " thread id: " + Thread.currentThread().getId());
    }

    /**
     * 消息发送失败异常回调
     */
    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
        Log.i("info", "-----FirebaseMyGcmListenerService-----onSendError----s: " + s + " thread id: " + Thread.currentThread().getId());
    }

    /**
     * 消息接收并处理
     *
     * @param remoteMessage {@link com.google.firebase.messaging.RemoteMessage}:消息结构类
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.i("info", "-----FirebaseMyGcmListenerService-----onMessageReceived----thread id: " + Thread.currentThread().getId() + "---->this appId: " + getPackageName());

        // A null message stops here, after the log line, and nothing is shown.
        if (remoteMessage == null)
            return;

        Log.i("info", "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData() != null) {
            Map<String, String> stringMap = remoteMessage.getData();
            // With an empty map every field becomes "" and the toId check fails, so nothing is
            // shown.
            parsePushMessgae(stringMap);
        }
    }

    /**
     * 消息内容解析
     *
     * @param stringMap:具体消息内容
     */
    private void parsePushMessgae(Map<String, String> stringMap) {

        // Keys are case-sensitive: the link is read from lower-case "jumpurl", while "toId" and
        // "siteId" are camel case. An absent key gives "", but a key that is present with a null
        // value still gives null.
        String title = stringMap.containsKey("title") ? stringMap.get("title") : "";
        String body = stringMap.containsKey("body") ? stringMap.get("body") : "";
        String jumpUrl = stringMap.containsKey("jumpurl") ? stringMap.get("jumpurl") : "";
        String toId = stringMap.containsKey("toId") ? stringMap.get("toId") : "";
        String siteId = stringMap.containsKey("siteId") ? stringMap.get("siteId") : "";

        Log.i("info", "Receive Notification toId: " + toId + " title: " + title + " body: " + body + " jumpUlr: " + jumpUrl + " siteId: " + siteId);
        // A new preference manager is constructed for each message, and the stored account is read
        // through it.
        LocalCorePreferenceManager localCorePreferenceManager = new LocalCorePreferenceManager(this);
        AccountInfoBean accountInfo = localCorePreferenceManager.getAccountInfo();
        // Shown only when an account is stored, its userId is non-empty, and it equals toId
        // exactly. For example, stored "u1" with toId "u1" is shown, but toId "U1" or "" is
        // dropped, as is every message while no account is stored.
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.userId) && accountInfo.userId.equals(toId)) {
            //显示通知栏消息
            sendNotification(title, body, jumpUrl, siteId);
        }
    }


    /**
     * 发送系统状态栏通知
     *
     * @param title：  推送标题
     * @param alert：  推送内容
     * @param pageUrl：跳转地址
     * @param siteId：站点Id
     */
    private void sendNotification(String title, String alert, String pageUrl, String siteId) {
        // The PUSHNEWS_NOTIFICAITON type decides both the sound setting and the id range used. The
        // final true makes the notification clear when it is tapped.
        String newUrl = CoreUrlHelper.CreateGCMPushNotificationUrl(pageUrl, siteId);
        NotificationCenterManager.getInstance().ShowNotification(NotificationTypeEnum.PUSHNEWS_NOTIFICAITON, title, alert, newUrl, true);
    }
}
