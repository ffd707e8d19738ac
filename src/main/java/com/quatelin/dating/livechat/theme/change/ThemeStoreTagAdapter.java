/*
 * Shows theme tags as text chips in the horizontal tag bar: white on the selected background, or
 * black1 on the normal one, according to each item's isSelect flag. ThemeStoreActivity sets that
 * flag and calls notifyDataSetChanged. Chip clicks are forwarded to the adapter's listener with
 * the holder's current position.
 */
package com.quatelin.dating.livechat.theme.change;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.request.item.ThemeTagItem;

public class ThemeStoreTagAdapter extends BaseRecyclerViewAdapter<ThemeTagItem, ThemeStoreTagAdapter.TagViewHolder> {

    public ThemeStoreTagAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertViewHolder(TagViewHolder holder, ThemeTagItem data, int position) {
        holder.setData(data, position);
    }

    @Override
    public TagViewHolder getViewHolder(View itemView, int viewType) {
        return new TagViewHolder(itemView);
    }

    @Override
    public void initViewHolder(final TagViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position is read when the click happens, and nothing is sent when no listener is
                // set.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, getPosition(holder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_theme_store_tag;
    }

    static class TagViewHolder extends BaseViewHolder<ThemeTagItem> {
        private TextView tagText;

        public TagViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View view) {
            // The item layout's root view is itself the TextView, so the whole view is cast.
            tagText = (TextView) view;
        }

        @Override
        public void setData(ThemeTagItem data, int position) {
            tagText.setText(data.tagName);
            // Colour and background are set in both branches, so a recycled chip never keeps an
            // old selection style.
            tagText.setTextColor(data.isSelect ?
                    ContextCompat.getColor(context, R.color.white) : ContextCompat.getColor(context, R.color.black1));
            tagText.setBackgroundResource(data.isSelect ?
                    R.drawable.bg_theme_store_tag_select : R.drawable.bg_theme_store_tag_normal);
        }
    }
}
