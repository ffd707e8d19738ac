/*
 * Binds built-in emotion entries into grid cells that show only a drawable. Taps on a cell are
 * forwarded to the base adapter's item click listener.
 */
package com.quatelin.dating.livechat.normalexp.change;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;

public class ChatExpressionItemMagicFreeAdapter  extends BaseRecyclerViewAdapter<ExpressionTypeBean, ChatExpressionItemMagicFreeAdapter.FreeTypeViewHolder>{

    static class FreeTypeViewHolder extends BaseViewHolder<ExpressionTypeBean> {
        private ImageView iconView;

        public FreeTypeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(ExpressionTypeBean data, int position) {
            // The drawable is taken straight from the bean, which already holds the drawable
            // loaded from the resource array.
            iconView.setImageDrawable(data.drawable);
        }

        @Override
        public void bindItemView(View itemView) {
            iconView = (ImageView) findView(R.id.item_chat_expression_icon);
        }
    }

    public ChatExpressionItemMagicFreeAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertViewHolder(FreeTypeViewHolder holder, ExpressionTypeBean data, int position) {
        holder.setData(data, position);
    }

    @Override
    public FreeTypeViewHolder getViewHolder(View view, int viewType) {
        return new FreeTypeViewHolder(view);
    }

    @Override
    public void initViewHolder(final FreeTypeViewHolder holder) {
        // Only taps are wired here. Long presses get no handler and fall through to the view's
        // default behaviour.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    // The position is resolved when the tap happens, so it stays correct when
                    // holders are reused.
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        // Uses a separate layout from the magic icon cells, with no name text view.
        return R.layout.item_chat_expression_free;
    }
}
