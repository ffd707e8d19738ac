/*
 * Gift list adapter for the circle variant of the hangout gift panel, with its own item layout.
 * Its holder adds no views and no extra binding, so items show only the base credit text and icon
 * and no badge is set.
 */
package com.quatelin.livemodule.liveshow.adapter;

import android.content.Context;
import android.view.View;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.GiftItem;

public class HangoutGiftListCircleAdapter extends HangoutGiftListBaseAdapter {

    public HangoutGiftListCircleAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_hang_out_gift_circle;
    }

    @Override
    public HangoutGiftListBaseViewHolder getViewHolder(View itemView, int viewType) {
        // Unlike the bar and store holders, this holder never calls setBadgeVisibility.
        return new CircleGiftViewHolder(itemView);
    }

    static class CircleGiftViewHolder extends HangoutGiftListBaseViewHolder {

        public CircleGiftViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(GiftItem data, int position) {
            // Both overrides only forward to the base holder.
            super.setData(data, position);
        }

        @Override
        public void bindItemView(View itemView) {
            super.bindItemView(itemView);
        }
    }
}
