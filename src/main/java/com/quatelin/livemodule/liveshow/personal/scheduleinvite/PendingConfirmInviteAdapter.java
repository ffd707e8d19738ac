/*
 * Binds a list of pending booking invites to rows that show the other party's avatar, nickname and
 * booked time, along with a cancel button. getView reuses a recycled row through its ViewHolder
 * tag and fills it from the item at that position. It also attaches fresh click handlers on every
 * bind. Tapping the avatar opens a profile for whichever invite id is not the logged-in user's.
 * Tapping cancel hands the invite to the listener given to setListener, if one is set.
 */
package com.quatelin.livemodule.liveshow.personal.scheduleinvite;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.BookInviteItem;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.liveshow.anchor.AnchorProfileActivity;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.view.AnchorImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PendingConfirmInviteAdapter extends BaseAdapter {

    private Context context;
    /**
     * The same list object passed to the constructor; getCount, getItem and getView all index
     * straight into it by position.
     */
    private List<BookInviteItem> inviteItems;

    /**
     * Callback for a row's cancel button; the adapter only passes the invite on and does not
     * remove it from the list itself.
     */
    public interface ActionListener {
        void onCancelClicked(BookInviteItem inviteItem);
    }

    /**
     * May stay null, in which case cancel taps do nothing.
     */
    private ActionListener listener;

    public PendingConfirmInviteAdapter(Context context, List<BookInviteItem> bookInviteItemList) {
        this.context = context;
        this.inviteItems = bookInviteItemList;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return inviteItems.size();
    }

    @Override
    public Object getItem(int position) {
        return inviteItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated only when no recycled view is given; the ViewHolder constructor stores
        // itself as the view's tag, which the else branch reads back on reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_pending_confirm_invite, parent, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        final BookInviteItem bookInviteItem = inviteItems.get(position);

        viewHolder.nicknameText.setText(bookInviteItem.oppositeNickname);

        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd  HH:mm", Locale.ENGLISH);
        // bookTime is in seconds and is multiplied by 1000 for the milliseconds Date takes, for
        // example 60 becomes 60000; the 1000L literal keeps the product in long arithmetic.
        String bookTimeStr = sdf.format(new Date(bookInviteItem.bookTime * 1000L));
        // The formatted English-month time fills the placeholder of the localized booking-time
        // description.
        bookTimeStr = String.format(context.getResources().getString(R.string.schedule_invite_book_time_desc), bookTimeStr);
        viewHolder.bookTimeText.setText(bookTimeStr);


        // An empty photo URL clears the avatar to its placeholder, so an earlier row's image is not shown.
        if( !TextUtils.isEmpty(bookInviteItem.oppositePhotoUrl)) {
            int monthPhotoWidth = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_50dp);
            viewHolder.avatar.loadPhotoUrl(bookInviteItem.oppositePhotoUrl, monthPhotoWidth);
        } else {
            viewHolder.avatar.setImageURI((String) null);
        }

        // Listeners are set again on every bind, replacing the one from the row's previous item,
        // so each tap acts on the invite now shown.
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginItem loginItem = LoginManager.getInstance().getLoginItem();
                String oppositeId = "";
                if (loginItem != null) {
                    // Picks the side of the invite that is not the current user: fromId if it
                    // differs, otherwise toId if that differs; with no logged-in user, or both ids
                    // equal to the user's, oppositeId stays empty and no profile opens.
                    if (!bookInviteItem.fromId.equals(loginItem.userId)) {
                        oppositeId = bookInviteItem.fromId;
                    } else if (!bookInviteItem.toId.equals(loginItem.userId)) {
                        oppositeId = bookInviteItem.toId;
                    }
                }

                if (!TextUtils.isEmpty(oppositeId)) {
                    AnchorProfileActivity.start(context, context.getResources().getString(R.string.live_webview_anchor_profile_title)
                            , oppositeId, false, AnchorProfileActivity.TagType.Album);
                }

            }
        });

        viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClicked(bookInviteItem);
                }
            }
        });


        return convertView;
    }

    private class ViewHolder {
        public AnchorImageView avatar;
        public TextView nicknameText;
        public TextView bookTimeText;
        public Button cancelButton;
        public ImageView unreadBadge;

        /**
         * Registers itself as the row's tag so that getView can get the cached views back when the
         * row is recycled.
         */
        public ViewHolder(View itemView) {
            itemView.setTag(this);

            avatar = (AnchorImageView) itemView.findViewById(R.id.civAnchorPhoto);
            nicknameText = (TextView) itemView.findViewById(R.id.tvAnchorName);
            bookTimeText = (TextView) itemView.findViewById(R.id.tvBookTime);
            cancelButton = (Button) itemView.findViewById(R.id.btnCancel);
            unreadBadge = (ImageView) itemView.findViewById(R.id.ivUnread);
        }

        public ViewHolder() {

        }
    }
}
