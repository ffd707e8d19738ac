/*
 * Abstract base for the hangout gift lists, where subclasses supply only the layout and the
 * concrete holder. convertViewHolder passes each GiftItem to the holder's setData, which fills the
 * credit text and the gift icon. Subclass holders call super.setData and super.bindItemView and
 * then bind their own extra views. Clicks on any item go to mOnItemClickListener with the position
 * read at click time.
 */
package com.quatelin.livemodule.liveshow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.GiftItem;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;
import com.quatelin.livemodule.utils.PicassoLoadUtil;

public abstract class HangoutGiftListBaseAdapter extends BaseRecyclerViewAdapter<GiftItem,
        HangoutGiftListBaseAdapter.HangoutGiftListBaseViewHolder> {

    public HangoutGiftListBaseAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertViewHolder(HangoutGiftListBaseViewHolder holder, GiftItem giftItem, int position) {
        // The call dispatches to the subclass override, so a variant's extra views are bound as
        // part of this same call.
        holder.setData(giftItem, position);
    }

    @Override
    public void initViewHolder(final HangoutGiftListBaseViewHolder b) {
        b.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // getPosition is called inside onClick, so the reported position matches what
                    // the holder shows when tapped.
                    mOnItemClickListener.onItemClick(view, getPosition(b));
                }
            }
        });
    }

    public static class HangoutGiftListBaseViewHolder extends BaseViewHolder<GiftItem> {

        public TextView creditsText;
        public ImageView iconImage;

        public HangoutGiftListBaseViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(GiftItem giftItem, int position) {
            // The raw credit is formatted by formatCoinValue first, and the result fills the
            // live_Credits string resource.
            creditsText.setText(context.getString(R.string.live_Credits, ApplicationSettingUtil.formatCoinValue(giftItem.credit)));
            // TextUtils.isEmpty treats null and "" alike, so either one sets the default gift
            // drawable directly instead of starting a load.
            if (!TextUtils.isEmpty(giftItem.middleImgUrl))
                PicassoLoadUtil.loadUrl(iconImage, giftItem.middleImgUrl, R.drawable.ic_default_gift);
            else
                iconImage.setImageResource(R.drawable.ic_default_gift);
        }

        /**
         * Advanced gifts show the badge, and every type other than Advanced or Celebrate hides it.
         */
        public void setBadgeVisibility(GiftItem giftItem, View badgeView) {
            if (giftItem.giftType == GiftItem.GiftType.Celebrate) {
                //庆祝礼物不改变标志
            } else if (giftItem.giftType == GiftItem.GiftType.Advanced) {
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.GONE);
            }
        }

        @Override
        public void bindItemView(View itemView) {
            // These two fields are read by setData, and subclasses extend this method by calling
            // super first.
            iconImage = f(R.id.item_hang_out_gift_iv_icon);
            creditsText = f(R.id.item_hang_out_gift_tv_credits);
        }
    }
}
