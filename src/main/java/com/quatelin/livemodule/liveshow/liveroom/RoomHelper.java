package com.quatelin.livemodule.liveshow.liveroom;

import android.text.Html;
import android.text.TextUtils;

import com.quatelin.livemodule.im.listener.IMMessageItem;

/**
 * 直播间消息的显示文本: turns a room message into the html the message list shows (the sender's
 * name in the colour of his role, then the text).
 */
public class RoomHelper {

    private static final String COLOR_ANCHOR = "#FF6D00";
    private static final String COLOR_SELF = "#3C8DFF";
    private static final String COLOR_AUDIENCE = "#FFD205";
    private static final String COLOR_NOTICE = "#FFFFFF";

    /**
     * 消息的html文本, an empty string for a message with nothing to show
     * @param anchorId 直播间主播ID
     * @param loginUserId 当前登录用户ID
     */
    public String toHtml(IMMessageItem msgItem, String anchorId, String loginUserId) {
        if (msgItem == null) {
            return "";
        }
        switch (msgItem.msgType) {
            case Normal:
            case RoomIn: {
                String text = msgItem.textMsgContent != null ? msgItem.textMsgContent.message : "";
                return senderHtml(msgItem, anchorId, loginUserId) + escape(text);
            }
            case SysNotice: {
                String text = msgItem.sysNoticeContent != null ? msgItem.sysNoticeContent.message : "";
                return colored(COLOR_NOTICE, escape(text));
            }
            case AnchorRecommand: {
                if (msgItem.hangoutRecommendItem == null) {
                    return "";
                }
                return colored(COLOR_ANCHOR, escape(msgItem.hangoutRecommendItem.nickName))
                        + " &amp; " + colored(COLOR_ANCHOR, escape(msgItem.hangoutRecommendItem.friendNickName));
            }
            case ScheduleInvite: {
                String period = msgItem.scheduleInviteContent != null ? msgItem.scheduleInviteContent.period : "";
                return senderHtml(msgItem, anchorId, loginUserId) + escape(period);
            }
            default:
                return msgItem.textMsgContent != null ? escape(msgItem.textMsgContent.message) : "";
        }
    }

    /**
     * 消息发送者是否为主播
     */
    public boolean isAnchorMessage(IMMessageItem msgItem, String anchorId) {
        return msgItem != null && !TextUtils.isEmpty(anchorId) && anchorId.equals(msgItem.userId);
    }

    private String senderHtml(IMMessageItem msgItem, String anchorId, String loginUserId) {
        if (TextUtils.isEmpty(msgItem.nickName)) {
            return "";
        }
        String color = COLOR_AUDIENCE;
        if (isAnchorMessage(msgItem, anchorId)) {
            color = COLOR_ANCHOR;
        } else if (!TextUtils.isEmpty(loginUserId) && loginUserId.equals(msgItem.userId)) {
            color = COLOR_SELF;
        }
        return colored(color, escape(msgItem.nickName) + ": ");
    }

    private static String colored(String color, String html) {
        return "<font color=\"" + color + "\">" + html + "</font>";
    }

    private static String escape(String text) {
        return text == null ? "" : Html.escapeHtml(text);
    }
}
