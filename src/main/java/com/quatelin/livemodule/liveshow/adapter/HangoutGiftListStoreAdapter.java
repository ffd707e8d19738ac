/*
 * Gift list adapter for the store variant of the hangout gift panel, using the same item layout
 * and flag handling as the bar adapter. Its holder binds the base credit and icon views and then
 * sets the flag through setBadgeVisibility by gift type.
 */
package com.quatelin.livemodule.liveshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.GiftItem;

public class HangoutGiftListStoreAdapter extends HangoutGiftListBaseAdapter {

    public HangoutGiftListStoreAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        // The layout is the same one the bar adapter inflates, so the flag id below resolves in
        // both.
        return R.layout.item_hang_out_gift_bar_and_store;
    }

    @Override
    public HangoutGiftListBaseViewHolder getViewHolder(View itemView, int viewType) {
        return new StoreGiftViewHolder(itemView);
    }

    static class StoreGiftViewHolder extends HangoutGiftListBaseViewHolder {

        public ImageView flagImage;

        public StoreGiftViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(GiftItem giftItem, int position) {
            super.setData(giftItem, position);
            // flagImage must already be assigned by bindItemView; Celebrate gifts leave it as it
            // was.
            setBadgeVisibility(giftItem, flagImage);
        }

        @Override
        public void bindItemView(View itemView) {
            super.bindItemView(itemView);
            // The base views are bound first, so the holder is fully set up before setData runs.
            flagImage = f(R.id.item_hang_out_gift_iv_flag);
        }
    }
}
