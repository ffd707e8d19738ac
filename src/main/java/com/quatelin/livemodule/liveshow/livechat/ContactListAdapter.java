/*
 * Shows contacts as list rows, each with an avatar, a name, an optional formatted message hint, an
 * unread badge and presence icons. getView inflates a row layout once, stores a ContactViewHolder
 * in the view's tag, and reuses it for recycled rows before filling it from the ContactBean at
 * that position. Presence is looked up in LiveChatManager each time a row is bound. A viewType of
 * 2 zeroes the badge and hides both icons. Row taps go to an optional OnItemClickListener with the
 * position and the contact.
 */
package com.quatelin.livemodule.liveshow.livechat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.livechat.LCUserItem;
import com.quatelin.livemodule.livechat.LiveChatManager;
import com.quatelin.livemodule.livechat.contact.ContactBean;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.livemodule.view.AnchorImageView;
import com.quatelin.livemodule.view.BadgeHelper;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Function：联系人列表适配器
 */

public class ContactListAdapter extends BaseDataAdapter<ContactBean> {

    /**
     * Set by setViewType and 0 until then; 2 suppresses the badge and presence icons, and any
     * other value shows them.
     */
    private int viewType;

    private ContactListAdapter.OnItemClickListener itemClickListener;
    private Context context;
    private ChatTextFormatter textFormatter;

    private int avatarSize;

    public ContactListAdapter(Context context) {
        super();
        this.context = context;
        // The same 16dp dimension is read for both sides and handed to ChatTextFormatter, which
        // later formats each msgHint in getView.
        int left = (int) context.getResources().getDimension(R.dimen.dimen_size_16dp);
        int right = (int) context.getResources().getDimension(R.dimen.dimen_size_16dp);
        this.textFormatter = new ChatTextFormatter(context, left, right);
        // The 50dp avatar size is converted to pixels once and passed to loadPhotoUrl for every
        // row.
        avatarSize = DisplayUtil.dip2px(context,50);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ContactListAdapter.ContactViewHolder holder;
        if( convertView == null ){
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_chat_or_invitation, parent, false);
            holder = new ContactListAdapter.ContactViewHolder(context, convertView);
        }else{
            // This works only because the holder constructor stores itself as the view's tag.
            holder = (ContactListAdapter.ContactViewHolder)convertView.getTag();
        }


        final ContactBean contact = getItem(position);
        holder.anchorImage.loadPhotoUrl(contact.photoURL, avatarSize); // 设置头像路径
        holder.nameText.setText(contact.userName);
        // isEmpty covers both null and "". The layout is hidden and the text cleared so a recycled
        // row does not show the previous contact's hint.
        if(TextUtils.isEmpty(contact.msgHint)){
            holder.descLayout.setVisibility(View.GONE);
            holder.descText.setText("");
        }else{
            holder.descLayout.setVisibility(View.VISIBLE);
            CharSequence charSequence = textFormatter.format(contact.msgHint);
            holder.descText.setText(charSequence);
        }

        // The lookup may return null, and the presence checks below treat null as offline.
        LCUserItem user = LiveChatManager.getInstance().GetUserWithId(contact.userId);
        if (this.viewType == 2) {
            holder.badge.setBadgeNumber(0);
            holder.favoriteIcon.setVisibility(View.GONE);
            holder.onlineIcon.setVisibility(View.GONE);
        } else {
            // Negative counts are clamped, so an unreadCount of -3 sets a badge number of 0.
            holder.badge.setBadgeNumber(contact.unreadCount > 0 ? contact.unreadCount : 0);
            // favoriteIcon needs the user to be both online and in session, while onlineIcon needs
            // only online; an online user outside a session shows only the online icon.
            holder.favoriteIcon.setVisibility(user != null && user.isOnline() && user.isInSession() ? View.VISIBLE : View.GONE);
            holder.onlineIcon.setVisibility(user != null && user.isOnline() ? View.VISIBLE : View.GONE);
        }

        //点击 事件处理
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick(position, contact);
                }
            }
        });

        return convertView;
    }

    private class ContactViewHolder{
        public LinearLayout rootLayout;
        public AnchorImageView anchorImage;
        public View onlineIcon;
        public TextView nameText;
        public ImageView favoriteIcon;
        public TextView dateText;
        public TextView descText;
        public View dividerView;
        public View descLayout;
        public Badge badge;


        public ContactViewHolder(){

        }

        public ContactViewHolder(Context context, View itemView){
            rootLayout = (LinearLayout) itemView.findViewById(R.id.rlItemRoot);
            anchorImage = (AnchorImageView) itemView.findViewById(R.id.civAnchor);
            onlineIcon = itemView.findViewById(R.id.ivOnline);
            nameText = (TextView) itemView.findViewById(R.id.tvName);
            favoriteIcon = (ImageView) itemView.findViewById(R.id.ivFavoriate);
            dateText = (TextView) itemView.findViewById(R.id.tvDate);
            descText = (TextView) itemView.findViewById(R.id.tvDesc);
            dividerView = itemView.findViewById(R.id.viewDivider);
            // The date view is hidden once, when the row is created, and getView never shows it
            // again.
            dateText.setVisibility(View.GONE);
            descLayout = itemView.findViewById(R.id.llDesc);
            LinearLayout itemContent = (LinearLayout) itemView.findViewById(R.id.ll_content_view);
            // The badge is attached to the row's content layout rather than to the whole row.
            Badge qBadgeView = new QBadgeView(context).bindTarget(itemContent);
            badge = qBadgeView;
            qBadgeView.setBadgeNumber(0);
            qBadgeView.setBadgeGravity(8388629);
            BadgeHelper.setBaseStyle(context, qBadgeView, context.getResources().getDimensionPixelSize(R.dimen.live_main_top_menu_badge_txt_size_max));
            itemView.setTag(this);
        }
    }

    /**
     * 列表项点击监听
     */
    public interface OnItemClickListener{
        void onItemClick(int position, ContactBean contactBean);
    }

    /**
     * The field is read at click time, so replacing the listener affects rows that are already
     * bound.
     */
    public void setOnItemClickListener(ContactListAdapter.OnItemClickListener onItemClickListener){
        itemClickListener = onItemClickListener;
    }

    /**
     * No notify is triggered here, so the new type only applies the next time rows are bound.
     */
    public void setViewType(int mCurViewType) {
        this.viewType = mCurViewType;
    }
}
