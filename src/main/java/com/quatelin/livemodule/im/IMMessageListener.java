/*
 * Declares callbacks for private messaging: send, push, paid, priced and video send results,
 * delivery, read, recall and revoke notices, authority and call results, group and task lists,
 * rebates, login status and notices. Result callbacks report their outcome through a success flag,
 * an LCC_ERR_TYPE, an error message or a mix of these. Several also attach an IMAuthorityItem, so
 * permission state arrives together with the outcome.
 */
package com.quatelin.livemodule.im;

import com.quatelin.livemodule.im.listener.IMAuthorityItem;
import com.quatelin.livemodule.im.listener.IMClientListener;
import com.quatelin.livemodule.im.listener.IMMessageItem;
import com.quatelin.livemodule.im.listener.IMRebateItem;

public interface IMMessageListener {

    /**
     * 获取私信聊天历史记录结果
     */
    public void onMessageListResult(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg, String[] userIds);
    /**
     * Reports a paid service for userId, with the amount sent as a double and the authority item
     * for that user, but no success flag.
     */
    void onPaidServiceResult(String userId, IMClientListener.LCC_ERR_TYPE errno,
                             String errmsg, double amountSent, IMAuthorityItem authorityItem);
    /**
     * Carries only the session and user ids; no presence details are passed.
     */
    void onUserOnlineNotify(String sessionId, String userId);
    /**
     * Delivers a new TalentInviteStatus together with the opentalk id and price, the balance, a
     * message, the sender's name and an integer role, so an implementer gets all of them from the
     * one call.
     */
    void onTalentInviteStatusChanged(String sessionId, String targetId,
                                     String inviterId, String opentalkId, double opentalkPrice,
                                     IMClientListener.TalentInviteStatus status, double balance, String message, String fromName,int role);
    /**
     * Same outcome fields as onSendMessageResult-style results, applied to a pushed message item.
     */
    void onMessagePushResult(boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg, IMMessageItem msgItem);
    /**
     * Adds pdtId and pdtPrice, both as doubles, to the usual send outcome; onSendVideoResult uses
     * the same shape with videoPrice.
     */
    void onSendPriceMessageResult(boolean success, IMClientListener.LCC_ERR_TYPE errno,
                                  String errmsg, IMMessageItem msgItem, double pdtId, double pdtPrice);
    /**
     * 权限检查结果
     */
    void onAuthorityResult(String userId, IMClientListener.LCC_ERR_TYPE errno, String errmsg, IMAuthorityItem authorityItem);
    /**
     * 移动端收到call通知
     */
    void onCallNotify(String firstName, String oppositeSex, String musicUrl, String anchorPhotoUrl, int callId);

    /**
     * 获取群列表
     */
    void onGroupListResult(String userId, boolean success, String[] groups, String errMsg);

    /**
     * 获取点子列表&&获取触发称赞配置信息
     */
    void onTaskResult(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errno,
                      String errmsg, String stringTasksList, String praiselink);

    /**
     * 收到一条消息，投递成功
     * @param msg
     */
    void onMessageDelivered(IMMessageItem msg);

    /**
     * 收到一条消息，消息对方已读
     * @param msg
     */
    void onMessageRead(IMMessageItem msg);

    /**
     * 直播点数返点消息
     * @param userId
     * @param msg
     */
    void onRebateReceived(String userId, IMRebateItem msg);

    /**
     * 收到撤回消息通知
     */
    void onMessageRecalled(IMMessageItem msg);

    /**
     * 更新用户当前登录状态
     * @param state
     */
    void onStatusUpdated(String state, String message);

    /**
     * Plain text notice for a session, with no error fields.
     */
    void onNoticeReceived(String sessionId, String message);

    /**
     * 发送视讯返回
     * @param success
     * @param errno
     * @param errmsg
     * @param msgItem
     */
    void onSendVideoResult(boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg, IMMessageItem msgItem, double pdtId, double videoPrice);

    /**
     * 点击Call按钮返回
     * @param toId
     * @param errType
     * @param errMsg
     * @param authorityItem
     */
    public void onCallResult(String toId, int callId, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMAuthorityItem authorityItem);

    /**
     * 收到被撤销消息
     * @param msg
     */
    void onMessageRevoked(IMMessageItem msg);


    /**
     * 收到 Anchor、Broadcaster邀请请求
     * @param realName
     * @param photo
     * @param req_id
     * @param toid
     * @param rankName
     * @param rankLevel
     * @param user_type
     * @param amaSuLevel
     * @param c_label
     * @param hasAudEffect
     */
    void onCallInviteReceived(String realName, String photo, String req_id, String toid,
                              String rankName, String rankLevel, String user_type,
                              int amaSuLevel, String c_label, boolean hasAudEffect);
}
