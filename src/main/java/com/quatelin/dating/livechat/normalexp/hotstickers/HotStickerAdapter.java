/*
 * Shows hot stickers in a horizontal row sized for six cells per screen width. Each cell holds a
 * PopEmotionItem that is either a magic icon or another emotion. The constructor computes one cell
 * width. initViewHolder applies that width to each new holder, together with the owner's touch
 * listener and click and long-click listeners that look up the holder's position when they fire.
 * setData casts the item's emotion by its type and hands it to ExpressionImageUtil, using that
 * width as the image size.
 */
package com.quatelin.dating.livechat.normalexp.hotstickers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.dating.R;
import com.quatelin.dating.livechat.normalexp.ExpressionImageUtil;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.request.item.MagicIconItem;
import com.quatelin.request.item.OtherEmotionConfigEmotionItem;
import com.quatelin.view.popEmotion.PopEmotionItem;

public class HotStickerAdapter extends BaseRecyclerViewAdapter<PopEmotionItem, HotStickerAdapter.HotStickerViewHolder> {
    private int itemWidth;
    private View.OnTouchListener touchListener;

    public HotStickerAdapter(Context context, View.OnTouchListener itemTouchListener) {
        super(context);
        // Screen width minus both side paddings, the list margin and 22dp, split six ways with
        // integer division. For example, 1080 px with padding 30, margin 20 and 22dp as 66 gives
        // (1080 - 60 - 20 - 66) / 6 = 934 / 6 = 155 px.
        itemWidth = (DisplayUtil.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.chat_hot_sticker_left_right_padding)*2 - context.getResources().getDimensionPixelSize(R.dimen.chat_hot_sticker_list_margin) - context.getResources().getDimensionPixelSize(R.dimen.dimen_size_22dp)) / 6;
        touchListener = itemTouchListener;
    }

    @Override
    public void convertViewHolder(HotStickerViewHolder holder, PopEmotionItem itemBean, int position) {
        holder.setData(itemBean, position);
    }

    @Override
    public HotStickerViewHolder getViewHolder(View itemView, int viewType) {
        return new HotStickerViewHolder(itemView);
    }

    @Override
    public void initViewHolder(final HotStickerViewHolder holder) {
        holder.setImageSize(itemWidth);
        // Shared listener from HotStickersView; it returns false, so the click and long-click
        // listeners below still receive the events.
        holder.itemView.setOnTouchListener(touchListener);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(v, getPosition(holder));
                }
                // Returns true even when no listener is set. This consumes the long press, so
                // Android does not also fire the click on release.
                return true;
            }
        });
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_hot_sticker_view;
    }

    static class HotStickerViewHolder extends BaseViewHolder<PopEmotionItem> {
        private int imageWH;
        public SimpleDraweeView icon;

        public HotStickerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(PopEmotionItem data, int position) {
            // Any type other than MagicIcon is treated as an other emotion, so emotion must hold
            // the class that matches type or the cast throws.
            if (data.type == PopEmotionItem.EmotionType.MagicIcon) {
                MagicIconItem magicIconItem = (MagicIconItem)data.emotion;
                ExpressionImageUtil.loadMagicIcon(icon, imageWH, magicIconItem);
            } else {
                OtherEmotionConfigEmotionItem otherEmotionConfigEmotionItem = (OtherEmotionConfigEmotionItem)data.emotion;
                ExpressionImageUtil.loadEmotionIcon(icon, imageWH, otherEmotionConfigEmotionItem);
            }
        }

        /**
         * Sets only the width of the cell's layout params; the height comes from the layout.
         * itemView must already have layout params at this point.
         */
        public void setImageSize(int imageWH) {
            this.imageWH = imageWH;
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = imageWH;
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void bindItemView(View itemView) {
            icon = (SimpleDraweeView) findView(R.id.item_hot_sticker_iv_icon);
        }
    }
}
