package com.quatelin.livemodule.liveshow.liveroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.quatelin.livemodule.im.listener.IMMessageItem;
import com.quatelin.livemodule.im.listener.IMRoomInItem;
import com.quatelin.livemodule.liveshow.model.LiveRoomMsgListItem;
import com.quatelin.livemodule.utils.CustomerHtmlTagHandler;
import com.quatelin.livemodule.utils.LiveRoomUtil;

/**
 * 直播间消息列表核心: turns the room's messages into list items (html with gift and anchor-flag
 * images) and hands them to its listener on the main thread. The list starts over once it holds
 * MAX_MESSAGES items, so it never grows without bound.
 */
public class LiveRoomCore {

    public static final int MAX_MESSAGES = 500;

    /**
     * 消息列表事件(主线程)
     */
    public interface RoomCoreListener {
        void onMessagesCleared();

        void onMessageAdded(LiveRoomMsgListItem listItem);
    }

    private final IMRoomInItem.IMLiveRoomType roomType;
    private final CustomerHtmlTagHandler.Builder htmlTagBuilder;
    private final RoomHelper roomHelper;
    private final String anchorId;
    private final String loginUserId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RoomCoreListener listener;
    private int messageCount = 0;

    public LiveRoomCore(Context context, IMRoomInItem.IMLiveRoomType roomType, CustomerHtmlTagHandler.Builder htmlTagBuilder,
                        RoomHelper roomHelper, String anchorId, String loginUserId) {
        this.roomType = roomType;
        this.htmlTagBuilder = htmlTagBuilder;
        this.roomHelper = roomHelper;
        this.anchorId = anchorId;
        this.loginUserId = loginUserId;
    }

    public void setRoomCoreListener(RoomCoreListener listener) {
        this.listener = listener;
    }

    /**
     * 添加一条消息; a private room shows no entering audience, and an empty text is dropped
     */
    public void addMessage(final IMMessageItem msgItem) {
        if (msgItem == null) {
            return;
        }
        if (msgItem.msgType == IMMessageItem.MessageType.RoomIn && !LiveRoomUtil.isPublicLiveRoom(roomType)) {
            return;
        }
        String html = roomHelper.toHtml(msgItem, anchorId, loginUserId);
        if (TextUtils.isEmpty(html) && msgItem.msgType != IMMessageItem.MessageType.ScheduleInvite) {
            return;
        }
        final Spanned spanned = Html.fromHtml(html, null, htmlTagBuilder.build());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (messageCount >= MAX_MESSAGES) {
                    messageCount = 0;
                    listener.onMessagesCleared();
                }
                messageCount++;
                listener.onMessageAdded(new LiveRoomMsgListItem(msgItem, spanned));
            }
        });
    }
}
