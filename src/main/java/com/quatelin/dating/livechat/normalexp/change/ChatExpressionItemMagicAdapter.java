/*
 * Binds magic icon items into grid cells that show a title and an icon loaded by
 * ExpressionImageUtil at a size based on the screen width. Each holder gets that size when it is
 * created. Taps are forwarded to the base adapter's item click listener, and long presses are
 * swallowed.
 */
package com.quatelin.dating.livechat.normalexp.change;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.livechat.normalexp.ExpressionImageUtil;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.request.item.MagicIconItem;

public class ChatExpressionItemMagicAdapter extends BaseRecyclerViewAdapter<MagicIconItem, ChatExpressionItemMagicAdapter.MagicIconViewHolder> {

    /**
     * Caches the name and icon views found in bindItemView, then fills them in setData.
     */
    static class MagicIconViewHolder extends BaseViewHolder<MagicIconItem> {
        private TextView nameView;
        private SimpleDraweeView iconView;

        /**
         * Size passed to ExpressionImageUtil.loadMagicIcon; it is set by initViewHolder.
         */
        private int imageSize;

        public MagicIconViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(MagicIconItem data, int position) {
            nameView.setText(data.title);
            ExpressionImageUtil.loadMagicIcon(iconView, imageSize, data);
        }

        public void setImageSize(int imageSize){
            this.imageSize = imageSize;
        }

        @Override
        public void bindItemView(View itemView) {
            nameView = (TextView) findView(R.id.item_chat_expression_tv_name);
            iconView = (SimpleDraweeView) findView(R.id.item_chat_expression_icon);
        }
    }

    //图标宽高，屏幕宽度的五分之一
    private int itemWidth;

    public ChatExpressionItemMagicAdapter(Context context) {
        super(context);
        // Integer division, so a 1080 px wide screen gives 216 and a 1082 px screen also gives
        // 216.
        itemWidth = DisplayUtil.getScreenWidth(context) / 5;
    }

    @Override
    public void convertViewHolder(MagicIconViewHolder holder, MagicIconItem data, int position) {
        holder.setData(data, position);
    }

    @Override
    public MagicIconViewHolder getViewHolder(View view, int viewType) {
        return new MagicIconViewHolder(view);
    }

    @Override
    public void initViewHolder(final MagicIconViewHolder holder) {
        // The size is pushed into the holder once, before any setData call uses it.
        holder.setImageSize(itemWidth);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    // The position is looked up when the click happens, not when the holder is
                    // created, so it stays correct after the holder is reused.
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so it does nothing and no click follows
                // it. No long-click listener is forwarded from this adapter.
                return true;
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_chat_expression;
    }
}
