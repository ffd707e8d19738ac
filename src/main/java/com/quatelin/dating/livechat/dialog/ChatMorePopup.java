/*
 * Builds a dropdown menu of four chat actions (attachment, end chat, contacts, online ladies)
 * inside a PopupWindow. The constructor works out two widths and two heights, inflates the rows
 * and creates the window. updateEndChat then shows or hides the end-chat row and resizes the
 * window, so it should run before showAt. A click on any row dismisses the window and forwards to
 * the ChatMoreListener given through setListener, and the two count setters show or hide a badge
 * on their row.
 */
package com.quatelin.dating.livechat.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;

public class ChatMorePopup {
    private PopupWindow popupWindow;

    private ChatMoreItemView attachmentItem;
    private ChatMoreItemView endChatItem;
    private ChatMoreItemView contactsItem;
    private ChatMoreItemView onlineLadiesItem;

    private int popupWidth;
    private int inviteWidth;
    private int popupHeight;
    private int popupHeightNoEnd;

    private Context context;
    private ChatMoreListener listener;

    /**
     * Shared by all four rows: it dismisses the window first and then dispatches on the clicked
     * view's id. Without a listener a click only closes the popup.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();

            int id = v.getId();
            if (id == R.id.dialog_chat_more_item_attachment) {
                if (listener != null) {
                    listener.onAttachment();
                }
            } else if (id == R.id.dialog_chat_more_item_end_chat) {
                if (listener != null) {
                    listener.onEndChat();
                }
            } else if (id == R.id.dialog_chat_more_item_contacts) {
                if (listener != null) {
                    listener.onContacts();
                }
            } else if (id == R.id.dialog_chat_more_item_online_ladies) {
                if (listener != null) {
                    listener.onOnlineLadies();
                }
            }
        }
    };

    public ChatMorePopup(Context context) {
        this.context = context;

        // The wider 200dp width is used only when updateEndChat is called with invited set to
        // true.
        popupWidth = DisplayUtil.dip2px(context, 165.0f);
        inviteWidth = DisplayUtil.dip2px(context, 200.0f);
        // Fixed 20dp and 15dp dimensions plus one 40dp dimension per visible row; the two heights
        // differ by exactly one 40dp row, the end-chat row.
        popupHeight =
                context.getResources().getDimensionPixelSize(R.dimen.dimen_size_20dp) +
                        context.getResources().getDimensionPixelSize(R.dimen.dimen_size_15dp) +
                        4 * context.getResources().getDimensionPixelSize(R.dimen.dimen_size_40dp);

        popupHeightNoEnd =
                context.getResources().getDimensionPixelSize(R.dimen.dimen_size_20dp) +
                        context.getResources().getDimensionPixelSize(R.dimen.dimen_size_15dp) +
                        3 * context.getResources().getDimensionPixelSize(R.dimen.dimen_size_40dp);

        // The window starts at the four-row height and is focusable, so it takes input while
        // shown. createContentView runs here, before popupWindow is assigned, and fills in the
        // item fields.
        popupWindow = new PopupWindow(createContentView(), popupWidth, popupHeight, true);
        popupWindow.setTouchable(true);
        // A background drawable is set so the window itself draws nothing behind the layout and a
        // touch outside the focusable popup can dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Inflates the menu layout and binds each row's icon and click handler. The end-chat row gets
     * no text here because updateEndChat supplies it.
     */
    private View createContentView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_chat_more, null);

        attachmentItem = contentView.findViewById(R.id.dialog_chat_more_item_attachment);
        endChatItem = contentView.findViewById(R.id.dialog_chat_more_item_end_chat);
        contactsItem = contentView.findViewById(R.id.dialog_chat_more_item_contacts);
        onlineLadiesItem = contentView.findViewById(R.id.dialog_chat_more_item_online_ladies);

        attachmentItem.setIcon(R.drawable.ic_chat_more_attachment);
        endChatItem.setIcon(R.drawable.ic_chat_more_close);
        contactsItem.setIcon(R.drawable.ic_chat_more_contacts);
        onlineLadiesItem.setIcon(R.drawable.ic_chat_more_online);

        attachmentItem.setContent(context.getString(R.string.attachment));
        contactsItem.setContent(context.getString(R.string.contacts));
        onlineLadiesItem.setContent(context.getString(R.string.online_ladies));

        attachmentItem.setOnClickListener(clickListener);
        endChatItem.setOnClickListener(clickListener);
        contactsItem.setOnClickListener(clickListener);
        onlineLadiesItem.setOnClickListener(clickListener);

        return contentView;
    }

    /**
     * Resizes the window so the next showAt uses the new size.
     */
    private void setPopupSize(int width, int height) {
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
    }

    /**
     * Picks one of three sizes. An empty id gives the narrow width and the three-row height. A
     * non-empty id becomes the row's text, with the 200dp width when invited and the 165dp width
     * otherwise, both at the four-row height.
     */
    public void updateEndChat(boolean invited, String waitingChatId) {
        // Without text the end-chat item is hidden and the popup shrinks by one row
        boolean waitingChat = TextUtils.isEmpty(waitingChatId);
        if (waitingChat) {
            endChatItem.setVisibility(View.GONE);
            setPopupSize(popupWidth, popupHeightNoEnd);
        } else {
            endChatItem.setVisibility(View.VISIBLE);
            endChatItem.setContent(waitingChatId);

            if (invited) {
                setPopupSize(inviteWidth, popupHeight);
            } else {
                setPopupSize(popupWidth, popupHeight);
            }
        }
    }

    public void setListener(ChatMoreListener listener) {
        this.listener = listener;
    }

    public void showAt(View view) {
        // Anchors the popup below the view and shifts it up by 10dp so it overlaps the anchor
        // slightly.
        popupWindow.showAsDropDown(view, 0, -DisplayUtil.dip2px(context, 10.0f));
    }

    /**
     * A count of zero or less hides the badge. Any positive count is shown as its decimal text,
     * e.g. 3 becomes "3".
     */
    public void setAttachmentCount(int count) {
        if (count > 0) {
            attachmentItem.showBadge(count + "");
        } else {
            attachmentItem.hideBadge();
        }
    }

    public void setContactsCount(int count) {
        if (count > 0) {
            contactsItem.showBadge(count + "");
        } else {
            contactsItem.hideBadge();
        }
    }

    /**
     * Receives the row that was chosen. Each method is called after the popup has already been
     * dismissed.
     */
    public interface ChatMoreListener {
        void onEndChat();
        void onOnlineLadies();
        void onContacts();
        void onAttachment();
    }
}
