package com.quatelin.livemodule.im;

import com.quatelin.livemodule.im.listener.IMClientListener;
import com.quatelin.livemodule.im.listener.IMLoveLeveItem;
import com.quatelin.livemodule.im.listener.IMPackageUpdateItem;

/**
 * Session-level callbacks. msgTime is a String in onBroadcastReceived but an int in
 * onAnnouncementReceived, so the two must not be handled alike.
 */
public interface IMNoticeListener {

    /**
     * session中抛出的异常
     * @param errno 错误码
     * @param errMsg 错误描述
     */
    void onFailure(IMClientListener.LCC_ERR_TYPE errno, String errMsg);

    /**
     * Logout result with no success flag, so the outcome is read from errno alone.
     */
    void onLogoutResult(IMClientListener.LCC_ERR_TYPE errno, String errMsg);

    /**
     * 收到广播消息
     * @param msgid 消息id
     * @param content 消息具体内容
     * @param frommid 消息来源id
     * @param fromMName 消息来源名字
     * @param msgTime 发送时间
     */
    void onBroadcastReceived(String msgid, String content, String frommid, String fromMName, String msgTime);

    /**
     * 收到Announcement推送
     * @param msgid  消息id
     * @param content 消息具体内容
     * @param fromid 消息来源id
     * @param fromName 消息来源名字
     * @param msgTime 发送时间
     */
    void onAnnouncementReceived(String msgid, String content, String fromid, String fromName, int msgTime);

    /**
     * 收到Love Level推送
     * @param item
     */
    void onLoveLevelReceived(IMLoveLeveItem item);

    /**
     * event通知
     * @param toid 发送目标
     * @param eventKey 事件key
     * @param eventValue 事件值
     */
    void onGiftNotify(String toid, String eventKey, String eventValue, String eventMsgid, String fromid);

    /**
     * 未读消息数量改变
     * @param unreadCount
     */
    void onUnreadCountChanged(int unreadCount);

    /**
     * 点数更新
     * @param fromId
     * @param credits
     */
    void onBalanceChanged(String fromId, double credits);

    /**
     * 邀请回复
     * @param userId
     * @param replyType
     */
    void onBookInviteReply(String userId, IMClientListener.BookInviteReplyType replyType);

    /**
     * Credit query result. It has an error type but no error message.
     */
    void onCreditsResult(String fromId, String name, double credits, IMClientListener.LCC_ERR_TYPE errType);

    /**
     * 收到包裹更新通知
     * @param item
     */
    void onPackageUpdated(IMPackageUpdateItem item);

    /**
     * 出错推送
     * @param errtype
     * @param errmsg
     */
    void onErrorReceived(IMClientListener.LCC_ERR_TYPE errtype, String errmsg);
}
