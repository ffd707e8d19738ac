/*
 * Extends the sending contract with one show method per notification kind: five take a URL (the
 * general one also a title and text), while live chat talk and cam share take their bean
 * subclasses.
 */
package com.quatelin.baselibs.fcm.push.send;

public interface SimpleNotificationSendImpl extends INotificationSendImpl {
    void showKickOffNotification(String url);
    void showLiveChatTalkNotification(PushSendLiveChatBean liveChatMessageBean);
    void showLiveChatListNotification(String url);
    void showLiveChatListFromCamNotification(String url);
    void showEMFNotification(String url);
    void showCamShareNotification(PushSendCamShareBean camShareMessageBean);
    void showGeneralNotification(String title, String text, String url);
}
