package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 一个聊天对象：会话状态与按时间排序的消息列表
 */
public class LCUserItem implements Serializable {

    private static final long serialVersionUID = -8617359842634719460L;

    /**
     * 会话状态
     */
    public enum ChatType {
        Other,          // 其他（无会话）
        Invite,         // 男士发出的邀请
        ManInvite,      // 女士发来的邀请
        InChatCharge,   // 收费会话中
        InChatUseTry,   // 试聊券会话中
        Pause,          // 会话暂停
    }

    /**
     * 会话服务类型
     */
    public enum ChatServiceType {
        Livechat,
        Camshare,
    }

    public String userId = "";
    public String userName = "";
    public String imgUrl = "";
    public String inviteId = "";
    public ChatType chatType = ChatType.Other;
    public ChatServiceType serviceType = ChatServiceType.Livechat;
    public LiveChatClient.UserStatusProtocol statusType = LiveChatClient.UserStatusProtocol.USTPROTOCOL_OFFLINE;
    public boolean isOpenCam = false;
    public boolean isInCamshare = false;
    public LiveChatTalkUserListItem mUserDTO;     // 服务器返回的用户资料，未获取时为null
    private final ArrayList<LCMessageItem> msgList = new ArrayList<LCMessageItem>();

    public LCUserItem() {

    }

    public LCUserItem(String userId) {
        this.userId = userId;
    }

    /**
     * 用服务器资料更新本地字段
     */
    public synchronized void updateWithDTO(LiveChatTalkUserListItem item) {
        if (item != null) {
            mUserDTO = item;
            userName = item.userName;
            imgUrl = item.imgUrl;
            statusType = item.status;
        }
    }

    public boolean isOnline() {
        return statusType == LiveChatClient.UserStatusProtocol.USTPROTOCOL_ONLINE;
    }

    public boolean isCamOpen() {
        return isOpenCam;
    }

    public boolean isInCharging() {
        return chatType == ChatType.InChatCharge || chatType == ChatType.InChatUseTry;
    }

    public boolean isPaused() {
        return chatType == ChatType.Pause;
    }

    public boolean isInWomanInvite() {
        return chatType == ChatType.ManInvite;
    }

    /**
     * 会话进行中（收费、试聊券或暂停中）
     */
    public boolean isInSession() {
        return isInCharging() || isPaused();
    }

    /**
     * 插入消息并保持时间顺序，已存在的同一消息不重复插入
     */
    public synchronized void insertSortMsgList(LCMessageItem item) {
        if (item != null && !msgList.contains(item)) {
            item.setUserItem(this);
            msgList.add(item);
            Collections.sort(msgList, LCMessageItem.getComparator());
        }
    }

    public synchronized boolean removeSortMsgList(LCMessageItem item) {
        return msgList.remove(item);
    }

    public synchronized void clearMsgList() {
        msgList.clear();
    }

    public synchronized ArrayList<LCMessageItem> getMsgList() {
        return new ArrayList<LCMessageItem>(msgList);
    }

    public synchronized LCMessageItem getMsgItemWithId(int msgId) {
        for (LCMessageItem item : msgList) {
            if (item.msgId == msgId) {
                return item;
            }
        }
        return null;
    }

    public synchronized LCMessageItem getMsgItemWithTicket(int ticket) {
        for (LCMessageItem item : msgList) {
            if (item.ticket == ticket && item.sendType == LCMessageItem.SendType.Send) {
                return item;
            }
        }
        return null;
    }

    /**
     * 对方发来的最后一条消息，没有时返回null
     */
    public synchronized LCMessageItem getTheOtherLastMessage() {
        for (int i = msgList.size() - 1; i >= 0; i--) {
            LCMessageItem item = msgList.get(i);
            if (item.sendType == LCMessageItem.SendType.Recv) {
                return item;
            }
        }
        return null;
    }

    /**
     * 属于某次camshare邀请的消息
     */
    public synchronized ArrayList<LCMessageItem> getCamShareFilterMsglistByInviteId(String inviteId) {
        ArrayList<LCMessageItem> result = new ArrayList<LCMessageItem>();
        for (LCMessageItem item : msgList) {
            if (inviteId != null && inviteId.equals(item.inviteId)
                    && item.inviteType == LiveChatClient.InviteStatusType.INVITE_TYPE_CAMSHARE) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * 某次会话（inviteId）的消息
     */
    public synchronized ArrayList<LCMessageItem> getMsgListByInviteId(String inviteId) {
        ArrayList<LCMessageItem> result = new ArrayList<LCMessageItem>();
        for (LCMessageItem item : msgList) {
            if (inviteId != null && inviteId.equals(item.inviteId)) {
                result.add(item);
            }
        }
        return result;
    }
}
