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

/**
 * List adapter for booking invites. Each row shows the other party, the booked time and an unread
 * badge, and passes Accept and Decline taps to the ActionListener.
 */
public class ScheduleInviteAdapter extends BaseAdapter {

    private Context context;
    private List<BookInviteItem> inviteItems;

    public interface ActionListener {
        void onAcceptClicked(BookInviteItem inviteItem);

        void onDeclineClicked(BookInviteItem inviteItem);
    }

    private ActionListener listener;

    public ScheduleInviteAdapter(Context context, List<BookInviteItem> bookInviteItemList) {
        this.context = context;
        // The caller's list is kept by reference, so changes made to it appear after
        // notifyDataSetChanged.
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
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_new_schedule_invite, parent, false);
            // The ViewHolder constructor stores itself as the view's tag, which the else branch
            // reads back for recycled rows.
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        final BookInviteItem bookInviteItem = inviteItems.get(position);

        // Both branches set the badge because a recycled row still carries the previous item's
        // visibility.
        if (bookInviteItem.isReaded) {
            viewHolder.unreadBadge.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.unreadBadge.setVisibility(View.VISIBLE);
        }
        viewHolder.nicknameText.setText(bookInviteItem.oppositeNickname);

        // Locale.ENGLISH keeps month names English whatever the device language is. The pattern
        // has two spaces between the date and the time.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd  HH:mm", Locale.ENGLISH);
        // bookTime is in seconds. 1000L makes the product a long, so 1,700,000,000 s becomes
        // 1,700,000,000,000 ms without wrapping as an int.
        String bookTimeStr = sdf.format(new Date(bookInviteItem.bookTime * 1000L));
        bookTimeStr = String.format(context.getResources().getString(R.string.schedule_invite_book_time_desc), bookTimeStr);
        viewHolder.bookTimeText.setText(bookTimeStr);


        // With an empty URL the avatar is cleared to its placeholder, so a recycled row does not
        // keep the earlier row's image.
        if (!TextUtils.isEmpty(bookInviteItem.oppositePhotoUrl)) {
            int monthPhotoWidth = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_50dp);
            viewHolder.avatar.loadPhotoUrl(bookInviteItem.oppositePhotoUrl, monthPhotoWidth);
        } else {
            viewHolder.avatar.setImageURI((String) null);
        }

        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other party is whichever of fromId or toId is not the logged-in user.
                // Without a login, or if neither differs, the id stays empty and no profile opens.
                LoginItem loginItem = LoginManager.getInstance().getLoginItem();
                String oppositeId = "";
                if (loginItem != null) {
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

        // Click handlers are bound again on every call so that a recycled row acts on its current
        // item.
        viewHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until setListener has been called.
                if (listener != null) {
                    listener.onAcceptClicked(bookInviteItem);
                }
            }
        });

        viewHolder.declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeclineClicked(bookInviteItem);
                }
            }
        });


        return convertView;
    }

    private class ViewHolder {
        public AnchorImageView avatar;
        public TextView nicknameText;
        public TextView bookTimeText;
        public Button confirmButton;
        public Button declineButton;
        public ImageView unreadBadge;

        public ViewHolder(View itemView) {
            itemView.setTag(this);

            avatar = (AnchorImageView) itemView.findViewById(R.id.civAnchorPhoto);
            nicknameText = (TextView) itemView.findViewById(R.id.tvAnchorName);
            bookTimeText = (TextView) itemView.findViewById(R.id.tvBookTime);
            confirmButton = (Button) itemView.findViewById(R.id.btnConfirm);
            declineButton = (Button) itemView.findViewById(R.id.btnDecline);
            unreadBadge = (ImageView) itemView.findViewById(R.id.ivUnread);
        }

        public ViewHolder() {

        }
    }
}
