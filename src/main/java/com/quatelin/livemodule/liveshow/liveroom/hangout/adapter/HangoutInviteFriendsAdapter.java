/*
 * Shows anchors who can be invited to a hangout, one row each with a photo, name, an age and
 * country line, an online marker and an invite button. The adapter reads straight from the list
 * object passed to its constructor and creates only InviteViewHolder rows from one layout.
 * onBindViewHolder fills a row from the item at its position. Only for online anchors does it
 * enable the button and send its clicks to the OnInviteListener.
 */
package com.quatelin.livemodule.liveshow.liveroom.hangout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.AnchorOnlineStatus;
import com.quatelin.livemodule.httprequest.item.HangoutAnchorInfoItem;

import java.util.ArrayList;
import java.util.List;

public class HangoutInviteFriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<HangoutAnchorInfoItem> items = new ArrayList<>();

    public HangoutInviteFriendsAdapter(Context context, List<HangoutAnchorInfoItem> items){
        this.context = context;
        // Replaces the default empty list with the caller's own list object, so later changes to
        // that list show here once the adapter is notified. Passing null makes getItemCount throw.
        this.items = items;
    }

    /**
     * Static, so it holds no adapter reference. The placeholder is set once when the holder is
     * created, not on every bind.
     */
    static class InviteViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView imgAnchorPhoto;
        public TextView nameView;
        public TextView descView;
        public TextView inviteButton;
        public View onlineView;
        public InviteViewHolder(View itemView) {
            super(itemView);
            imgAnchorPhoto = (SimpleDraweeView) itemView.findViewById(R.id.img_anchor_photo);
            nameView = (TextView) itemView.findViewById(R.id.tv_anchor_name);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            inviteButton = (TextView) itemView.findViewById(R.id.btnInvite);
            onlineView = itemView.findViewById(R.id.ivOnline);
            //初始化占位图
            FrescoLoadUtil.setHierarchy(
                    itemView.getContext(),
                    imgAnchorPhoto,
                    R.drawable.ic_default_photo_woman,
                    true
                    );
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * May stay null, and clicks are then dropped.
     */
    private OnInviteListener listener;
    public void setOnInviteListener(OnInviteListener mOnRecommendEventListener){
        this.listener = mOnRecommendEventListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only InviteViewHolder.
        InviteViewHolder inviteHolder = (InviteViewHolder)holder;

        final HangoutAnchorInfoItem item = items.get(position);
        FrescoLoadUtil.loadUrl(
                inviteHolder.imgAnchorPhoto,
                item.photoUrl,
                context.getResources().getDimensionPixelSize(R.dimen.dimen_size_60dp)
        );

        inviteHolder.nameView.setText(item.nickName);
        inviteHolder.descView.setText(context.getString(R.string.hangout_dialog_des, item.age, item.country));

        // An offline row keeps any click listener set when the view last showed an online item,
        // but setEnabled(false) stops it from firing.
        if(item.onlineStatus == AnchorOnlineStatus.Online){
            inviteHolder.inviteButton.setEnabled(true);
            inviteHolder.inviteButton.setBackgroundResource(R.drawable.btn_hangout_list_stroke_shape);
            inviteHolder.inviteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(null != listener){
                        listener.onInviteClick(item);
                    }
                }
            });
            inviteHolder.onlineView.setVisibility(View.VISIBLE);
        }else{
            inviteHolder.onlineView.setVisibility(View.GONE);
            inviteHolder.inviteButton.setEnabled(false);
            inviteHolder.inviteButton.setBackgroundResource(R.drawable.rectangle_rounded_angle_grey_bg);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hangout_invite_friends_item, parent, false);
        return new InviteViewHolder(itemView);
    }

    public interface OnInviteListener{
        void onInviteClick(HangoutAnchorInfoItem item);
    }
}
