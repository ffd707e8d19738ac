/*
 * Adapter built on the shared BaseRecyclerViewAdapter that lists hang-out friend avatars, each
 * with a button. The avatar size is read from dimens once, in the constructor, and handed to each
 * holder through setBgSize; setData then passes it to loadPhotoUrl. Only the button's click is
 * forwarded, to the base class's item click listener.
 */
package com.quatelin.livemodule.liveshow.anchor;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.HangoutAnchorInfoItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.view.AnchorImageView;

public class AnchorHangOutFriendsAdapter extends BaseRecyclerViewAdapter<HangoutAnchorInfoItem, AnchorHangOutFriendsAdapter.ViewHolderHangOut> {
    private int avatarSize;

    public AnchorHangOutFriendsAdapter(Context context) {
        super(context);
        avatarSize = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_60dp);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_live_anchor_profile_hang_out_friends;
    }

    @Override
    public void convertViewHolder(ViewHolderHangOut holder, HangoutAnchorInfoItem data, int position) {
        holder.setData(data, position);
    }

    @Override
    public ViewHolderHangOut getViewHolder(View itemView, int viewType) {
        return new ViewHolderHangOut(itemView);
    }

    @Override
    public void initViewHolder(final ViewHolderHangOut holder) {
        holder.setBgSize(avatarSize);
        // The position comes from getPosition when the click happens rather than being stored when
        // the holder is set up, and the listener receives the button view itself.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    public static class ViewHolderHangOut extends BaseViewHolder<HangoutAnchorInfoItem> {
        /**
         * Pixel size used for the avatar load; it stays 0 until setBgSize is called.
         */
        private int bgSize;
        public AnchorImageView image;
        public Button button;

        public ViewHolderHangOut(View itemView) {
            super(itemView);
        }

        public void setBgSize(int bgSize) {
            this.bgSize = bgSize;
        }

        @Override
        public void setData(final HangoutAnchorInfoItem data, int position) {
            image.loadPhotoUrl(data.photoUrl, bgSize);
        }

        @Override
        public void bindItemView(View itemView) {
            // Fills the image and button fields that setData and initViewHolder rely on.
            image = (AnchorImageView) f(R.id.img_friend);
            button = (Button) f(R.id.btn_friend);
        }
    }

}
