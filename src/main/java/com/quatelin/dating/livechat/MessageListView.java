package com.quatelin.dating.livechat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.quatelin.dating.cam.LivechatMessageAdapter;
import com.quatelin.dating.livechat.voice.ChatVoiceManager;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.jni.LiveChatClientListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list of a live chat: one row per message, drawn by LivechatMessageAdapter, in a
 * scrolling column. Rows are kept, so a message is redrawn in place when its state changes (sent,
 * failed, downloaded, paid). A message type with no row (notices, system) holds an empty place.
 */
public class MessageListView extends ScrollView {

    private LinearLayout container;
    private LivechatMessageAdapter adapter;
    private final List<LCMessageItem> messages = new ArrayList<LCMessageItem>();
    private OnMessageListViewEventListener listener;

    public MessageListView(Context context) {
        this(context, null);
    }

    public MessageListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        adapter = new LivechatMessageAdapter(context, "");
    }

    /**
     * The name shown before the lady's messages.
     */
    public void setTargetName(String targetName) {
        LivechatMessageAdapter old = adapter;
        adapter = new LivechatMessageAdapter(getContext(), targetName);
        adapter.setResendListener(listener);
        old.stopAllEmotions();
        setMessageList(new ArrayList<LCMessageItem>(messages));
    }

    /**
     * The listener also hears the resend taps of failed messages.
     */
    public void setOnMessageListViewEventListener(OnMessageListViewEventListener listener) {
        this.listener = listener;
        adapter.setResendListener(listener);
    }

    /**
     * Shows these messages in place of the ones shown.
     */
    public void setMessageList(List<LCMessageItem> items) {
        messages.clear();
        if (items != null) {
            messages.addAll(items);
        }
        adapter.setMessages(messages);
        container.removeAllViews();
        for (int i = 0; i < messages.size(); i++) {
            container.addView(rowAt(i, null));
        }
    }

    /**
     * Adds a message at the end.
     *
     * @return the row that shows it
     */
    public View addMessageItem(LCMessageItem item) {
        int index = indexOf(item);
        if (index >= 0) {
            // Already shown (the manager may report a message again): redrawn in place.
            return updateAt(index, item);
        }
        messages.add(item);
        adapter.addMessage(item);
        View row = rowAt(messages.size() - 1, null);
        container.addView(row);
        return row;
    }

    /**
     * Redraws the row of this message, if shown.
     */
    public void updateMessageItem(LCMessageItem item) {
        int index = indexOf(item);
        if (index >= 0) {
            updateAt(index, item);
        }
    }

    /**
     * A photo was paid for: its row shows the clear photo.
     */
    public void updatePhotoCharge(LCMessageItem item) {
        updateMessageItem(item);
    }

    public void updateVideoPhoto(List<LCMessageItem> items) {
        updateMessageItems(items);
    }

    public void updateVideoDownload(List<LCMessageItem> items) {
        updateMessageItems(items);
    }

    /**
     * The result of a send or a request for a message: its row shows the new state, and a refusal
     * for lack of credits is passed on to the listener.
     */
    public void updateRequestResult(RequestResult result) {
        if (result == null || !(result.body instanceof LCMessageItem)) {
            return;
        }
        LCMessageItem item = (LCMessageItem) result.body;
        updateMessageItem(item);
        // The chat server says NoMoney; the chat's requests (photo, voice, video) say ERROR00003.
        boolean noMoney = result.errType == LiveChatClientListener.LiveChatErrType.NoMoney.ordinal()
                || "ERROR00003".equals(result.errNo);
        if (noMoney && listener != null) {
            listener.onNoMoneyPrompt(item);
        }
    }

    public void scrollToBottom(boolean smooth) {
        final boolean smoothScroll = smooth;
        post(new Runnable() {
            @Override
            public void run() {
                int bottom = container.getHeight() - getHeight();
                if (bottom < 0) {
                    bottom = 0;
                }
                if (smoothScroll) {
                    smoothScrollTo(0, bottom);
                } else {
                    scrollTo(0, bottom);
                }
            }
        });
    }

    /**
     * Stops what the rows play and empties the list.
     */
    public void release() {
        adapter.stopAllEmotions();
        ChatVoiceManager.getInstance(getContext()).stop();
        messages.clear();
        adapter.setMessages(messages);
        container.removeAllViews();
    }

    private void updateMessageItems(List<LCMessageItem> items) {
        if (items != null) {
            for (LCMessageItem item : items) {
                updateMessageItem(item);
            }
        }
    }

    private View updateAt(int index, LCMessageItem item) {
        // A kept row is only reused for a message of the same type: its holder fits that type.
        View old = messages.get(index).msgType == item.msgType ? container.getChildAt(index) : null;
        messages.set(index, item);
        adapter.setMessages(messages);
        View row = rowAt(index, old);
        if (row != old) {
            container.removeViewAt(index);
            container.addView(row, index);
        }
        return row;
    }

    private View rowAt(int index, View convertView) {
        View row = adapter.getView(index, convertView, container);
        if (row == null) {
            row = new View(getContext());
            row.setVisibility(GONE);
        }
        return row;
    }

    private int indexOf(LCMessageItem item) {
        if (item == null) {
            return -1;
        }
        for (int i = 0; i < messages.size(); i++) {
            LCMessageItem shown = messages.get(i);
            if (shown == item || (item.msgId >= 0 && shown.msgId == item.msgId
                    && shown.fromId != null && shown.fromId.equals(item.fromId))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * What the host of the list is told: a resend tap on a failed message, and a message refused
     * for lack of credits.
     */
    public interface OnMessageListViewEventListener extends LivechatMessageAdapter.ResendListener {
        void onNoMoneyPrompt(LCMessageItem item);
    }
}
