/*
 * Shows a list of video cards, each with a cover, duration, title, description and favorite icon,
 * built on BaseRecyclerViewAdapter. This class supplies the layout id and the hooks that create,
 * set up and fill a holder. Taps are not acted on here: initViewHolder connects the card and its
 * heart icon to OnAnchorListOperaListener and passes along a position. The host then decides what
 * to do, including changing an item's favorite state.
 */
package com.quatelin.dating.videoshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.dating.R;
import com.quatelin.dating.videoshow.util.VideoShowUtil;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.liveshow.premiumvideo.view.PremiumVideoTimeTextView;
import com.quatelin.request.item.VSVideoListItem;

public class VideoShowAnchorListAdapter extends BaseRecyclerViewAdapter<VSVideoListItem, VideoShowAnchorListAdapter.AnchorViewHolder> {
    /**
     * Both callbacks receive a position from getPosition, not the item itself, so the host has to
     * look up the item in its own data.
     */
    public interface OnAnchorListOperaListener{
        void onItemClick(int position);
        void onFavClick(int position);
    }

    static class AnchorViewHolder extends BaseViewHolder<VSVideoListItem>{

        private SimpleDraweeView imageView;
        private PremiumVideoTimeTextView timeText;
        private ImageView favIcon;
        private TextView titleView;
        private TextView descriptionView;


        public AnchorViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(VSVideoListItem data, int position) {
            // Uses the views assigned in bindItemView, so that method must run before this one.
            // The heart comes from isInterested, so a host that changes the flag has to rebind the
            // row to show the change.
            titleView.setText(data.title);
            descriptionView.setText(data.description);
            timeText.setVideoTimeText(data.time);
            VideoShowUtil.loadCoverImage(context, imageView, data.thumbURL);
            VideoShowUtil.setFavoriteIcon(favIcon, data.isInterested);
        }

        @Override
        public void bindItemView(View itemView) {
            imageView = findView(R.id.iv_image);
            timeText = findView(R.id.tv_time);
            titleView = findView(R.id.tv_title);
            descriptionView = findView(R.id.tv_desc);
            favIcon = findView(R.id.iv_fav);
            timeText.setLightBackground();
        }
    }

    /**
     * Null until setListener is called. Each click checks it, so clicks that happen before then
     * are ignored.
     */
    private OnAnchorListOperaListener listener;

    public VideoShowAnchorListAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertViewHolder(AnchorViewHolder anchorViewHolder, VSVideoListItem vsVideoListItem, int position) {
        anchorViewHolder.setData(vsVideoListItem, position);
    }

    @Override
    public AnchorViewHolder getViewHolder(View view, int ViewType) {
        return new AnchorViewHolder(view);
    }

    @Override
    public void initViewHolder(final AnchorViewHolder anchorViewHolder) {
        // The position is looked up through getPosition when the click happens, not stored when
        // the holder is set up.
        anchorViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onItemClick(getPosition(anchorViewHolder));
                }
            }
        });
        anchorViewHolder.favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onFavClick(getPosition(anchorViewHolder));
                }
            }
        });
    }

    public void setListener(OnAnchorListOperaListener mOnAnchorListOperaListener) {
        listener = mOnAnchorListOperaListener;
    }

    @Override
    public int getLayoutId(int i) {
        // Every view type uses the same layout; the argument is ignored.
        return R.layout.item_premium_video_detail_anchor_list_qn;
    }
}
