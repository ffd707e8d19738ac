/*
 * Shows premium video cards from a list the caller owns and handles the taps on each card. Binding
 * fills one card from its LSPremiumVideoInfoItem. Tapping the heart flips that item's isInterested
 * flag, sends the matching add or delete request and redraws the row. Tapping the card goes to an
 * optional VideoDetailClickListener, or opens the detail screen when none is set. Tapping the
 * anchor block opens the anchor's profile.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnAddInterestedPremiumVideoCallback;
import com.quatelin.livemodule.httprequest.OnDeleteInterestedPremiumVideoCallback;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.liveshow.anchor.AnchorProfileActivity;
import com.quatelin.livemodule.liveshow.premiumvideo.PremiumVideoDetailActivity;
import com.quatelin.livemodule.liveshow.premiumvideo.view.PremiumVideoTimeTextView;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.view.AnchorImageView;

import java.util.List;

public class PVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Holds the very list object passed to the constructor, not a copy, so the caller's later
     * changes show once a notify call is made; a null list makes getItemCount throw.
     */
    private List<LSPremiumVideoInfoItem> videos;
    /**
     * Read at click time, not at bind time, so setting it after rows are bound still takes effect;
     * while null, card taps open PremiumVideoDetailActivity.
     */
    private VideoDetailClickListener detailListener;

    public PVideosAdapter(Context context, List<LSPremiumVideoInfoItem> videoList) {
        this.context = context;
        videos = videoList;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void setDetailListener(VideoDetailClickListener listener) {
        detailListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever builds VideoViewHolder, so for rows of this adapter this
        // check passes.
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            final LSPremiumVideoInfoItem info = videos.get(position);
            // The 180dp dimension is converted to pixels and passed along with the cover URL.
            FrescoLoadUtil.loadUrl(viewHolder.coverImage, info.coverUrlPng, context.getResources().getDimensionPixelSize(R.dimen.dimen_size_180dp));
            viewHolder.favImage.setImageResource(info.isInterested ? R.drawable.ic_pv_fav : R.drawable.ic_pv_unfav);
            viewHolder.favImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is changed on the list item itself before the request is sent, and
                    // the empty callbacks leave it as set whatever the reply.
                    if (info.isInterested) {
                        info.isInterested = false;
                        LiveRequestOperator.getInstance().DeleteInterestedPremiumVideo(info.videoId, new OnDeleteInterestedPremiumVideoCallback() {
                            @Override
                            public void onDeleteInterestedPremiumVideo(boolean isSuccess, int errCode, String errMsg, String videoId) {
                            }
                        });
                    } else {
                        info.isInterested = true;
                        LiveRequestOperator.getInstance().AddInterestedPremiumVideo(info.videoId, new OnAddInterestedPremiumVideoCallback() {
                            @Override
                            public void onAddInterestedPremiumVideo(boolean isSuccess, int errCode, String errMsg, String videoId) {
                            }
                        });
                    }
                    notifyItemChanged(position);
                }
            });
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ButtonUtils.isFastDoubleClick, keyed by the view id, drops a repeated tap so
                    // only one screen opens.
                    if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                        if (null != detailListener) {
                            detailListener.onVideoDetailClicked(info);
                        } else {
                            PremiumVideoDetailActivity.start(context, info.videoId, info.anchorId);
                        }
                    }
                }
            });
            // GONE rather than INVISIBLE, so the badge also gives up its space when the anchor is
            // offline.
            viewHolder.onlineImage.setVisibility(info.onlineStatus ? View.VISIBLE : View.GONE);
            viewHolder.titleText.setText(info.title);
            viewHolder.descText.setText(info.description);
            viewHolder.nameText.setText(info.anchorNickname);
            // The age is joined to a fixed suffix, so an anchorAge of 25 shows as "25yrs".
            viewHolder.yearText.setText(info.anchorAge + "yrs");
            viewHolder.timeText.setVideoTimeText(info.duration);
            viewHolder.anchorImage.loadPhotoUrl(info.anchorAvatarImg, context.getResources().getDimensionPixelSize(R.dimen.dimen_size_30dp));
            viewHolder.anchorMsgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                        // Opens the anchor profile on its Album tab, with the profile title string
                        // and the item's anchorId.
                        AnchorProfileActivity.start(context, context.getResources().getString(R.string.live_webview_anchor_profile_title), info.anchorId, false, AnchorProfileActivity.TagType.Album);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // passed only so layout params apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pv_videos, viewGroup, false);
        return new VideoViewHolder(view);
    }

    /**
     * Looks up each child view once, when the holder is created, so every later bind reuses the
     * same references.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView coverImage;
        public ImageView favImage;
        public ImageView playImage;
        public ImageView onlineImage;
        public TextView titleText;
        public TextView descText;
        public TextView nameText;
        public TextView yearText;
        public PremiumVideoTimeTextView timeText;
        public AnchorImageView anchorImage;
        public RelativeLayout anchorMsgLayout;

        public VideoViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_video);
            favImage = itemView.findViewById(R.id.img_fav);
            playImage = itemView.findViewById(R.id.img_play);
            onlineImage = itemView.findViewById(R.id.img_online);
            titleText = itemView.findViewById(R.id.tv_title);
            descText = itemView.findViewById(R.id.tv_des);
            nameText = itemView.findViewById(R.id.tv_name);
            yearText = itemView.findViewById(R.id.tv_year);
            timeText = itemView.findViewById(R.id.pv_time);
            anchorImage = itemView.findViewById(R.id.img_anchor);
            anchorMsgLayout = itemView.findViewById(R.id.rl_anchor_msg);
        }
    }

    /**
     * Lets the host decide what a card tap does in place of the default detail screen.
     */
    public interface VideoDetailClickListener {
        void onVideoDetailClicked(LSPremiumVideoInfoItem info);
    }
}
