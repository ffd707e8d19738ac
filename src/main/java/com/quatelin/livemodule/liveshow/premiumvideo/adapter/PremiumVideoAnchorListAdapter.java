/*
 * Lists premium videos in one fixed row layout and passes row and heart taps back to the host. The
 * holder finds its views in bindItemView and fills them in setData from an LSPremiumVideoInfoItem.
 * It uses PremiumVideoHelper for the cover and the favourite icon. Click listeners are attached
 * once per holder in initViewHolder, and they report only the row position to
 * OnAnchorListOperaListener. The adapter never changes the data itself.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.liveshow.premiumvideo.util.PremiumVideoHelper;
import com.quatelin.livemodule.liveshow.premiumvideo.view.PremiumVideoTimeTextView;

public class PremiumVideoAnchorListAdapter extends BaseRecyclerViewAdapter<LSPremiumVideoInfoItem, PremiumVideoAnchorListAdapter.AnchorViewHolder> {

    /**
     * While null, both row and heart taps are ignored.
     */
    private OnAnchorListOperaListener listener;

    public PremiumVideoAnchorListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every row uses this layout whatever the view type.
        return R.layout.item_premium_video_detail_anchor_list;
    }

    @Override
    public void convertViewHolder(AnchorViewHolder holder, LSPremiumVideoInfoItem data, int position) {
        holder.setData(data, position);
    }

    @Override
    public AnchorViewHolder getViewHolder(View itemView, int viewType) {
        return new AnchorViewHolder(itemView);
    }

    @Override
    public void initViewHolder(final AnchorViewHolder holder) {
        // The position is looked up from the holder when the tap happens, so a recycled holder
        // reports the row it shows now, not the one it was created for.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onItemClick(getPosition(holder));
                }
            }
        });

        // The heart reports its own event, separate from the row tap, so the host can toggle the
        // favourite without opening the video.
        holder.favImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onFavoriteClick(getPosition(holder));
                }
            }
        });
    }

    public void setOnAnchorListOperaListener(OnAnchorListOperaListener listener){
        this.listener = listener;
    }

    /**
     * setData uses the fields that bindItemView assigns, so bindItemView must run before any bind.
     */
    static class AnchorViewHolder extends BaseViewHolder<LSPremiumVideoInfoItem>{
        private SimpleDraweeView coverImage;
        private PremiumVideoTimeTextView timeText;
        private TextView titleText;
        private TextView descText;
        private ImageView favImage;
        public AnchorViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(LSPremiumVideoInfoItem data, int position) {
            titleText.setText(data.title);
            descText.setText(data.description);
            timeText.setVideoTimeText(data.duration);

            // The helper loads the cover and picks the heart icon from isInterested.
            PremiumVideoHelper.loadCover(context, coverImage, data.coverUrlPng);
            PremiumVideoHelper.setFavIcon(favImage, data.isInterested);
        }

        @Override
        public void bindItemView(View parentView) {
            coverImage = f(R.id.iv_image);
            timeText = f(R.id.tv_time);
            titleText = f(R.id.tv_title);
            descText = f(R.id.tv_desc);
            favImage = f(R.id.iv_fav);
        }
    }



    /**
     * Both callbacks give only the adapter position; the host maps it back to its own data.
     */
    public interface OnAnchorListOperaListener{

        /**
         * item点击
         * @param position
         */
        void onItemClick(int position);

        /**
         * 收藏按钮点击
         * @param position
         */
        void onFavoriteClick(int position);
    }

}
