package com.quatelin.livemodule.im;

import com.quatelin.livemodule.im.listener.IMClientListener;
import com.quatelin.livemodule.im.listener.IMDealInviteItem;
import com.quatelin.livemodule.im.listener.IMHangoutCountDownItem;
import com.quatelin.livemodule.im.listener.IMHangoutInviteItem;
import com.quatelin.livemodule.im.listener.IMHangoutRecommendItem;
import com.quatelin.livemodule.im.listener.IMHangoutRoomItem;
import com.quatelin.livemodule.im.listener.IMMessageItem;
import com.quatelin.livemodule.im.listener.IMRecvEnterRoomItem;
import com.quatelin.livemodule.im.listener.IMRecvKnockRequestItem;
import com.quatelin.livemodule.im.listener.IMRecvLeaveRoomItem;

/**
 * Hangout room callbacks. Result callbacks carry a success flag with an error code and message.
 * Push notifications carry only the received item.
 */
public interface IMHangoutListener {

    /**
     * sendMessage接口返回
     * @param success 是否成功
     * @param errno 错误码
     * @param errmsg 错误描述
     * @param msgItem 消息发送项
     */
    void onSendMessageResult(boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg, IMMessageItem msgItem);

    /**
     * 发送付费消息（携带收费项）接口返回
     * @param success 是否成功
     * @param errno 错误码
     * @param errmsg 错误描述
     * @param msgItem 消息发送项
     * @param price 价格
     */
    void onSendPaidMessageResult(boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg, IMMessageItem msgItem, double price);

    /**
     * 收到私信
     */
    void onMessageReceived(IMMessageItem msgItem);

    /**
     * 收到场内私信
     */
    void onMessageNotify(IMMessageItem msgItem);

    /**
     * 成员进入房间通知
     */
    void onEnterRoomReceived(IMRecvEnterRoomItem item);

    /**
     * 成员离开房间通知
     */
    void onLeaveRoomReceived(IMRecvLeaveRoomItem item);

    /**
     * 敲门请求
     */
    void onKnockRequestReceived(IMRecvKnockRequestItem item);

    /**
     * 进入直视互动聊天室结果返回
     * @param seq
     * @param success
     * @param errno 错误码
     * @param errmsg 错误描述
     * @param param 从服务器返回的信息
     */
    void onEnterHangoutRoomResult(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg, IMHangoutRoomItem param);

    /**
     * Reports that the room was left, with the same leave-room item type as onLeaveRoomReceived.
     */
    void onRoomLeft(IMRecvLeaveRoomItem item);

    /**
     * 操作结果返回
     * @param seq
     * @param success
     * @param errno 错误码
     * @param errmsg 错误描述
     */
    void onOperationResult(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg);

    /**
     * 获取直视房间列表
     * @param seq
     * @param success
     * @param errno 错误码
     * @param errmsg 错误描述
     * @param roomid
     */
    void onRoomListResult(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg, String[] roomid);

    /**
     * 主播直视推荐
     */
    void onHangoutRecommend(IMHangoutRecommendItem item);

    /**
     * 收到主播邀请请求
     * @param item
     */
    void onDealInvite(IMDealInviteItem item);

    /**
     * 互动直播开播倒计时
     * @param item
     */
    void onHangoutCountDown(IMHangoutCountDownItem item);

    /**
     * Hangout邀请
     * @param item
     */
    void onHangoutInvite(IMHangoutInviteItem item);

    /**
     * Reports an error bound to a session, with its session id, error type and message.
     */
    void onSessionError(String sessionId, IMClientListener.LCC_ERR_TYPE errType, String errMsg);
}
