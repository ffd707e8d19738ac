/*
 * Shows video-show items as cards in a RecyclerView. onCreateViewHolder inflates
 * item_video_show_videos into a VideoViewHolder, which finds its child views once, and
 * onBindViewHolder fills those views from the list and sets click handlers. The list given to the
 * constructor is kept by reference, not copied, and getItemCount reads its size on every call. The
 * showServiceMenu flag, fixed at construction, decides whether a card shows cam, chat and mail
 * shortcut icons picked by the item's status flags, or an age line instead. A tap on a card goes
 * to the listener if one is set; otherwise it opens VideoShowDetailActivity.
 */
package com.quatelin.dating.videoshow.adapter;

import android.content.Context;
import android.content.res.Resources;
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
import com.quatelin.dating.R;
import com.quatelin.dating.cam.AnswerCallActivity;
import com.quatelin.dating.emf.change.EMFEditActivity;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.dating.videoshow.VideoShowDetailActivity;
import com.quatelin.livemodule.liveshow.premiumvideo.view.PremiumVideoTimeTextView;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.request.OnVSRemoveVideoCallback;
import com.quatelin.request.OnVSSaveVideoCallback;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.VSVideoListItem;
import com.quatelin.view.LadyCircleImageView;

import java.util.List;

public class VideoShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Lets a host handle card taps itself. When a listener is set, it replaces the default launch
     * of VideoShowDetailActivity in onBindViewHolder.
     */
    public interface OnItemClickListener {
        void onItemClick(VSVideoListItem videoItem);
    }

    private Context context;
    private List<VSVideoListItem> items;
    /**
     * True shows the cam, chat and mail tags and hides the age line; false does the reverse.
     */
    private boolean showServiceMenu = false;
    /**
     * Null until setListener is called. The click handler reads this field when the click happens,
     * so a listener set after binding still applies to rows already on screen.
     */
    private OnItemClickListener listener;
    public VideoShowAdapter(Context context, List<VSVideoListItem> data, boolean showServiceMenu) {
        this.context = context;
        this.items = data;
        this.showServiceMenu = showServiceMenu;
    }

    @Override
    public int getItemCount() {
        // Reads the shared list on each call, so changes the caller makes to that list need a
        // notify call before the RecyclerView shows them.
        return items.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        // onCreateViewHolder only ever creates VideoViewHolder, so this check always passes.
        if (viewHolder instanceof VideoViewHolder) {
            final VideoViewHolder holder = (VideoViewHolder) viewHolder;
            final VSVideoListItem videoItem = items.get(i);
            Resources res = context.getResources();
            // The thumbnail is requested at the pixel size of dimen_size_180dp, with color_D8D8D8
            // passed as the color argument.
            FrescoLoadUtil.loadUrl(context, holder.thumbnail, videoItem.thumbURL, res.getDimensionPixelSize(R.dimen.dimen_size_180dp), R.color.color_D8D8D8, false);
            // Chooses the filled or empty heart from isInterested. The click handler below flips
            // this same flag.
            holder.favIcon.setImageResource(videoItem.isInterested ? R.drawable.ic_vs_fav : R.drawable.ic_vs_unfav);
            holder.favIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's flag is flipped before RemoveVideo or SaveVideo is sent. Neither
                    // callback changes the flag, so the heart shows what the user tapped, not the
                    // result of the request.
                    if (videoItem.isInterested){
                        videoItem.isInterested = false;
                        RequestOperator.getInstance().RemoveVideo(videoItem.videoId, new OnVSRemoveVideoCallback() {
                            @Override
                            public void OnVSRemoveVideo(boolean isSuccess, String errno, String errmsg) {

                            }
                        });
                    }else{
                        videoItem.isInterested = true;
                        RequestOperator.getInstance().SaveVideo(videoItem.videoId, new OnVSSaveVideoCallback() {
                            @Override
                            public void OnVSSaveVideo(boolean isSuccess, String errno, String errmsg) {

                            }
                        });
                    }
                    // Rebinds this row so the heart is redrawn from the flipped flag. i is the
                    // position captured when the row was bound.
                    notifyItemChanged(i);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing when ButtonUtils.isFastDoubleClick returns true for this view's
                    // id. When a listener is set, the tap goes to it and no activity is opened
                    // here.
                    if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                        if (null != listener) {
                            listener.onItemClick(videoItem);
                        }else{
                            VideoShowDetailActivity.launch(context, videoItem.videoId, videoItem.womanId);
                        }
                    }
                }
            });
            // The online dot is shown only when isOnlineStatus is true. GONE also removes it from
            // the layout.
            holder.onlineIcon.setVisibility(videoItem.isOnlineStatus ? View.VISIBLE : View.GONE);
            holder.titleView.setText(videoItem.title);
            holder.descriptionView.setText(videoItem.description);
            holder.nameView.setText(videoItem.firstname);
            holder.videoTimeText.setVideoTimeText(videoItem.time);
            // The avatar is loaded at the pixel size of dimen_size_30dp.
            holder.anchorAvatar.loadPhotoUrl(videoItem.photoURL, context.getResources().getDimensionPixelSize(R.dimen.dimen_size_30dp));
            // Tapping the anchor block opens LadyDetailActivity for this woman, behind the same
            // isFastDoubleClick check as the card.
            holder.anchorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                        LadyDetailActivity.launch(context, videoItem.womanId, true, false);
                    }
                }
            });


            // Every branch sets all three tags and yearView, because a recycled holder keeps the
            // visibility left by its previous item.
            if (showServiceMenu) {
                holder.yearView.setVisibility(View.GONE);
                // Cam status takes priority over online status. With both isCamStatus and
                // isOnlineStatus true, the card shows cam and chat but not mail. With only online,
                // it shows chat and mail. With neither, it shows mail alone.
                if (videoItem.isCamStatus) {
                    holder.camTag.setVisibility(View.VISIBLE);
                    holder.chatTag.setVisibility(View.VISIBLE);
                    holder.mailTag.setVisibility(View.GONE);
                } else if (videoItem.isOnlineStatus) {
                    holder.camTag.setVisibility(View.GONE);
                    holder.chatTag.setVisibility(View.VISIBLE);
                    holder.mailTag.setVisibility(View.VISIBLE);
                } else {
                    holder.camTag.setVisibility(View.GONE);
                    holder.chatTag.setVisibility(View.GONE);
                    holder.mailTag.setVisibility(View.VISIBLE);
                }
                // Handlers are attached even to tags hidden above. A GONE view takes no touches,
                // so only the visible tags respond.
                holder.camTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnswerCallActivity.startIfAllowed(context, videoItem.womanId, videoItem.firstname);
                    }
                });
                holder.chatTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatActivity.launchChat(context, videoItem.womanId, videoItem.firstname, videoItem.photoURL);
                    }
                });
                holder.mailTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EMFEditActivity.launchMailEdit(context, videoItem.womanId, RequestJniEMF.ReplyType.DEFAULT, "", "", "");
                    }
                });
            } else {
                // Without the service menu, the age line replaces the tags. For example, age 28 is
                // shown as "28yrs".
                holder.yearView.setVisibility(View.VISIBLE);
                holder.camTag.setVisibility(View.GONE);
                holder.chatTag.setVisibility(View.GONE);
                holder.mailTag.setVisibility(View.GONE);
                holder.yearView.setText(videoItem.age + "yrs");
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed for layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_show_videos, viewGroup, false);
        return new VideoViewHolder(itemView);
    }



    /**
     * Finds each child view once per created row, so binding does no lookups.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView thumbnail;
        public ImageView favIcon;
        public ImageView playIcon;
        public ImageView onlineIcon;
        public TextView titleView;
        public TextView descriptionView;
        public TextView nameView;

        public TextView yearView;
        public PremiumVideoTimeTextView videoTimeText;
        public LadyCircleImageView anchorAvatar;
        public RelativeLayout anchorLayout;

        public ImageView chatTag;
        public ImageView camTag;
        public ImageView mailTag;
        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.iv_video);
            favIcon = itemView.findViewById(R.id.img_fav);
            playIcon = itemView.findViewById(R.id.img_play);
            onlineIcon = itemView.findViewById(R.id.img_online);

            titleView = itemView.findViewById(R.id.tv_title);
            descriptionView = itemView.findViewById(R.id.tv_des);
            nameView = itemView.findViewById(R.id.tv_name);
            yearView = itemView.findViewById(R.id.tv_year);

            videoTimeText = itemView.findViewById(R.id.pv_time);
            // The light background style is set once when the holder is created, not on every
            // bind.
            videoTimeText.setLightBackground();
            anchorAvatar = itemView.findViewById(R.id.img_anchor);
            anchorLayout = itemView.findViewById(R.id.rl_anchor_msg);

            chatTag = itemView.findViewById(R.id.img_chat_tag);
            camTag = itemView.findViewById(R.id.img_cam_tag);
            mailTag = itemView.findViewById(R.id.img_mail_tag);

        }


    }
}
