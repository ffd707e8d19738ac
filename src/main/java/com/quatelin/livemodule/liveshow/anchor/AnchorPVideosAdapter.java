/*
 * RecyclerView adapter for an anchor's premium videos, with one cell for each
 * LSPremiumVideoInfoItem in the list it is given. Binding loads the cover, title, description and
 * duration and wires up two taps. The heart icon toggles the video's interested state and sends a
 * matching add or delete request through LiveRequestOperator. A tap on the rest of the cell
 * reports the video to an optional OnVideoDetailClickListener. The list is held by reference, so
 * the interested flag changes on the caller's own items.
 */
package com.quatelin.livemodule.liveshow.anchor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.quatelin.livemodule.liveshow.premiumvideo.view.PremiumVideoTimeTextView;
import com.quatelin.livemodule.utils.ButtonUtils;

import java.util.List;

public class AnchorPVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<LSPremiumVideoInfoItem> videos;

    private OnVideoDetailClickListener listener;

    public AnchorPVideosAdapter(Context context, List<LSPremiumVideoInfoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void setListener(OnVideoDetailClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever creates a VideoViewHolder, so this check passes for every
        // row.
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder viewHolder = (VideoViewHolder)holder;
            final LSPremiumVideoInfoItem video = videos.get(position);
            // The cover is loaded at 180dp converted to pixels, and this size is read again on
            // each bind.
            int bgSize = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_180dp);
            FrescoLoadUtil.loadUrl(viewHolder.cover, video.coverUrlPng, bgSize);
            viewHolder.favIcon.setImageResource(video.isInterested ? R.drawable.ic_pv_fav : R.drawable.ic_pv_unfav);
            viewHolder.favIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped locally before the request goes out, so the cell shows
                    // the new state without waiting for the server.
                    if (video.isInterested) {
                        video.isInterested = false;
                        //调用接口
                        LiveRequestOperator.getInstance().DeleteInterestedPremiumVideo(video.videoId, new OnDeleteInterestedPremiumVideoCallback() {
                            @Override
                            public void onDeleteInterestedPremiumVideo(boolean isSuccess, int errCode, String errMsg, String videoId) {

                            }
                        });
                    }
                    else {
                        video.isInterested = true;
                        //调用接口
                        LiveRequestOperator.getInstance().AddInterestedPremiumVideo(video.videoId, new OnAddInterestedPremiumVideoCallback() {
                            @Override
                            public void onAddInterestedPremiumVideo(boolean isSuccess, int errCode, String errMsg, String videoId) {

                            }
                        });
                    }
                    // Rebinding this row redraws the heart from the updated flag; for example an
                    // interested video shows ic_pv_unfav after one tap.
                    notifyItemChanged(position);
                }
            });
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that ButtonUtils.isFastDoubleClick reports as a repeat for this view id
                    // are dropped, and nothing happens when no listener is set.
                    if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                        if (listener != null) {
                            listener.onVideoDetailClicked(video);
                        }
                    }
                }
            });
            viewHolder.title.setText(video.title);
            viewHolder.desc.setText(video.description);
            viewHolder.timeText.setVideoTimeText(video.duration);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching it, so the layout's own size attributes
        // apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_anchor_profile_videos, viewGroup, false);
        return new VideoViewHolder(view);
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder{

        public SimpleDraweeView cover;
        public ImageView favIcon;
        public ImageView playIcon;
        public TextView title;
        public TextView desc;
        public PremiumVideoTimeTextView timeText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_video);
            favIcon = itemView.findViewById(R.id.img_fav);
            playIcon = itemView.findViewById(R.id.img_play);
            title = itemView.findViewById(R.id.tv_title);
            desc = itemView.findViewById(R.id.tv_des);
            timeText = itemView.findViewById(R.id.pv_time);
        }
    }

    /**
     * Receives the tapped video item; set through setListener.
     */
    public interface OnVideoDetailClickListener{
        void onVideoDetailClicked(LSPremiumVideoInfoItem item);
    }
}
