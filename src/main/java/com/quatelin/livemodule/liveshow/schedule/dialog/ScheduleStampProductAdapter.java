/*
 * RecyclerView adapter that lists post-stamp price offers, with rows from one layout bound by
 * StampProductViewHolder. initViewHolder attaches the payment-button click once per holder and
 * reports that holder's current position to mOnItemClickListener. setData fills the stamp count,
 * discounted and original prices, the saving text and an icon that cycles with the row position.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.PostStampsPriceItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;

public class ScheduleStampProductAdapter extends BaseRecyclerViewAdapter<PostStampsPriceItem, ScheduleStampProductAdapter.StampProductViewHolder> {
    public ScheduleStampProductAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.view_schedule_stamp_product;
    }

    @Override
    public void convertViewHolder(StampProductViewHolder holder, PostStampsPriceItem data, int position) {
        holder.setData(data, position);
    }

    @Override
    public StampProductViewHolder getViewHolder(View v, int viewType) {
        return new StampProductViewHolder(v);
    }

    @Override
    public void initViewHolder(final StampProductViewHolder holder) {
        holder.paymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    // The position is looked up from the holder at click time rather than captured
                    // at bind, so it stays correct after the holder is reused for another row.
                    mOnItemClickListener.onItemClick(holder.paymentButton, getPosition(holder));
                }
            }
        });
    }

    class StampProductViewHolder extends BaseViewHolder<PostStampsPriceItem>{

        private ImageView photoView;
        private TextView priceText;
        private TextView discountedPriceText;
        private TextView originalPriceText;
        private TextView discountDescText;
        private TextView paymentButton;

        /**
         * Three icons are cycled by row position in setData.
         */
        private int[] stampIcons = new int[]{ R.drawable.ic_stamp_default_1, R.drawable.ic_stamp_default_2, R.drawable.ic_stamp_default_3};

        public StampProductViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View itemView) {
            photoView = (ImageView) f(R.id.ivPhoto);
            priceText = (TextView) f(R.id.tvPrice);
            discountedPriceText = (TextView) f(R.id.tvDiscounted);
            originalPriceText = (TextView) f(R.id.tvOrigin);
            discountDescText = (TextView) f(R.id.tvDiscount);
            paymentButton = (TextView) f(R.id.tvPayment);

            //显示中划线
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        }

        /**
         * The stamp count goes through Double.valueOf(...).intValue(), so 10.0 shows as 10 and 2.9
         * is truncated to 2.
         */
        @Override
        public void setData(PostStampsPriceItem data, int position) {
            //⚠注：priceText展示邮票数量 !!!
            priceText.setText(String.valueOf(Double.valueOf(data.postStampsNum).intValue()));
            discountedPriceText.setText(mContext.getResources().getString(R.string.get_post_stamp_price_format, data.discountPrice));
            originalPriceText.setText(mContext.getResources().getString(R.string.get_post_stamp_price_format, data.originalPrice));
            discountDescText.setText(data.saveDesc);
            // The modulo keeps the index within the icon array: positions 0 to 4 give icons 1, 2,
            // 3, 1, 2.
            position = position % stampIcons.length;
            photoView.setImageResource(stampIcons[position]);
        }
    }
}
