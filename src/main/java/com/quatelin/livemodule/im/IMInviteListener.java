/*
 * Declares the callbacks an implementer receives for invitation traffic: outcomes of invite
 * requests and invite operations, room-entry results, incoming invite replies, invite errors and
 * invite-list records. Result callbacks report a success flag with an LCC_ERR_TYPE and message,
 * and room-entry and list results also carry an IMAuthorityItem.
 */
package com.quatelin.livemodule.im;

import com.quatelin.livemodule.im.listener.IMAuthorityItem;
import com.quatelin.livemodule.im.listener.IMClientListener;
import com.quatelin.livemodule.im.listener.IMInviteErrItem;
import com.quatelin.livemodule.im.listener.IMInviteListItem;
import com.quatelin.livemodule.im.listener.IMInviteReplyItem;
import com.quatelin.livemodule.im.listener.IMRoomInItem;

public interface IMInviteListener {

    /**
     * 获取入邀列表接口返回
     */
    void onInviteRecordsReceived(String userId, int count, String[] records);

    /**
     * Outcome of an invite request, keyed by seq, with only the success flag and error fields.
     */
    void onInviteResult(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg);

    /**
     * Same outcome fields as onInviteResult plus the userId the operation concerned.
     */
    void onInviteOperationResult(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg, String userId);

    /**
     * Room-entry outcome that delivers the room data and the authority item together in one call.
     */
    void onRoomInResult(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg, IMRoomInItem roomItem, IMAuthorityItem authorityItem);

    /**
     * 收到别人的入邀
     * @param item
     */
    void onInviteReplyReceived(IMInviteReplyItem item);

    /**
     * 入邀出错返回
     * @param newinviteId
     * @param botCallId
     */
    void onInviteError(int newinviteId, boolean success, IMClientListener.LCC_ERR_TYPE errType,
                       String errMsg, String cameraId, int botCallId, String c_label, IMInviteErrItem item);

    /**
     * 获取入邀记录
     * @param seq
     * @param success
     * @param errno 错误码
     * @param errmsg 错误描述
     * @param item
     */
    void onInviteListResult(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg, IMInviteListItem item, IMAuthorityItem authorityItem);
}
