/*
 * Shows the virtual gift category tags as selectable text chips. Each item wraps a
 * VirtualGiftTypeItem in a BaseSelectBean; setData sets the title, switches color and background
 * by isSelect, and adds a birthday cake icon on the left for birthday categories. Row clicks go to
 * mOnItemClickListener with their position when one is set.
 */
package com.quatelin.dating.emf.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.dating.R;
import com.quatelin.dating.bean.BaseSelectBean;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.request.item.VirtualGiftTypeItem;

public class EMFVGiftTagAdapter extends BaseRecyclerViewAdapter<BaseSelectBean<VirtualGiftTypeItem>, EMFVGiftTagAdapter.TagViewHolder> {
    public EMFVGiftTagAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertViewHolder(TagViewHolder holder, BaseSelectBean<VirtualGiftTypeItem> data, int position) {
        holder.setData(data, position);
    }

    @Override
    public TagViewHolder getViewHolder(View v, int viewType) {
        return new TagViewHolder(v);
    }

    @Override
    public void initViewHolder(final TagViewHolder viewHolder) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped while no listener is set; the position is taken when the tap
                // happens.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(viewHolder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_theme_store_tag;
    }

    static class TagViewHolder extends BaseViewHolder<BaseSelectBean<VirtualGiftTypeItem>> {

        private TextView tagView;

        public TagViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View view) {
            // The item layout's root view is used as the tag, so it must be a TextView or this
            // cast throws ClassCastException.
            tagView = (TextView) view;
        }

        @Override
        public void setData(BaseSelectBean<VirtualGiftTypeItem> data, int position) {
            // data.data must not be null; its typeTitle and isBirthDay are read directly.
            tagView.setText(data.data.typeTitle);
            // Selected tags use white text on the select background, others black1 on the normal
            // background.
            tagView.setTextColor(data.isSelect ? ContextCompat.getColor(context, R.color.white) :
                    ContextCompat.getColor(context, R.color.black1));
            tagView.setBackgroundResource(data.isSelect ? R.drawable.bg_theme_store_tag_select :
                    R.drawable.bg_theme_store_tag_normal);
            Drawable leftIcon = null;
            if (data.data.isBirthDay) {
                leftIcon = ContextCompat.getDrawable(context, R.drawable.ic_birthday_cake);
            }
            // Passing null when the flag is false removes a cake icon left from a previous item
            // bound to this recycled view.
            tagView.setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
        }
    }
}
