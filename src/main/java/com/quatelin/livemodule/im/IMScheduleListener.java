package com.quatelin.livemodule.im;

import com.quatelin.livemodule.im.listener.IMClientListener;
import com.quatelin.livemodule.im.listener.IMMessageItem;
import com.quatelin.livemodule.im.listener.IMScheduleInviteInfoItem;
import com.quatelin.livemodule.im.listener.IMScheduleStartInfoItem;

/**
 * Schedule callbacks. Create, update and cancel results share result, errnum and errmsg. Only
 * create and cancel also give the inviteId.
 */
public interface IMScheduleListener {

    /**
     * Push of an incoming schedule invite.
     */
    void onScheduleInviteReceived(IMScheduleInviteInfoItem item);

    /**
     * Start info push, with the same item type as onScheduleStartNotify.
     */
    void onScheduleStartInfoReceived(IMScheduleStartInfoItem item);

    /**
     * Invite result given only through the item, with no separate error code.
     */
    void onScheduleInviteResult(IMScheduleInviteInfoItem item);

    /**
     * 创建 schedule 结果回调
     * @param result
     * @param errnum
     * @param errmsg
     * @param inviteId
     * @param oneScheduleItem
     */
    void onScheduleCreateResult(boolean result, IMClientListener.LCC_ERR_TYPE errnum, String errmsg, String inviteId, IMMessageItem oneScheduleItem);

    /**
     * 更新 schedule 结果回调
     * @param result
     * @param errnum
     * @param errmsg
     * @param oneScheduleItem
     */
    void onScheduleUpdateResult(boolean result, IMClientListener.LCC_ERR_TYPE errnum, String errmsg, IMMessageItem oneScheduleItem);

    /**
     * 撤销 schedule 结果回调
     * @param result
     * @param errnum
     * @param errmsg
     * @param inviteId
     * @param oneScheduleItem
     */
    void onScheduleCancelResult(boolean result, IMClientListener.LCC_ERR_TYPE errnum, String errmsg, String inviteId, IMMessageItem oneScheduleItem);

    /**
     * 收到Schedule推送
     * @param oneScheduleItem
     */
    void onScheduleMessage(IMMessageItem oneScheduleItem);

    /**
     * 收到Schedule Start Notify 推送
     * @param item
     */
    void onScheduleStartNotify(IMScheduleStartInfoItem item);

    /**
     * 消息已读
     */
    void onScheduleRead(IMMessageItem item);
}
