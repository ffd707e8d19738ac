/*
 * Binds stamp bundle price items into rows showing the stamp count, the discounted price, the
 * struck-through original price, a savings note and a selected marker. The adapter supplies the
 * row layout and creates one StampViewHolder per row; the holder looks up its views once in
 * bindItemView and refills them in setData each time a row is bound. Taps on a row's container go
 * to the adapter's item click listener with the row position.
 */
package com.quatelin.livemodule.liveshow.mail.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.PostStampsPriceItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;

/***
 * 邮票组合包
 */
public class MailBlockStampsAdapter extends BaseRecyclerViewAdapter<PostStampsPriceItem, MailBlockStampsAdapter.StampViewHolder> {

    public MailBlockStampsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.adapter_stamp_product_item;
    }

    @Override
    public void convertViewHolder(StampViewHolder holder, PostStampsPriceItem data, int position) {
        holder.setData(data, position);
    }

    @Override
    public StampViewHolder getViewHolder(View view, int viewType) {
        return new StampViewHolder(view);
    }

    @Override
    public void initViewHolder(final StampViewHolder holder) {
        // The listener is attached once per holder and calls getPosition(holder) at click time, so
        // a recycled holder reports the row it shows now; with no listener set, the tap is
        // ignored.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    class StampViewHolder extends BaseViewHolder<PostStampsPriceItem> {
        private LinearLayout container;
        private TextView stampNum;
        private TextView discountedPrice;
        private TextView originalPrice;
        private TextView discountDesc;
        private ImageView selectIcon;

        public StampViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(PostStampsPriceItem data, int position) {
            // The count goes through Double and then intValue, which truncates toward zero, so 5.0
            // shows as 5 and 2.7 as 2.
            stampNum.setText(String.valueOf(Double.valueOf(data.postStampsNum).intValue()));
            discountedPrice.setText(mContext.getResources().getString(R.string.get_post_stamp_price_format, data.discountPrice));
            originalPrice.setText(mContext.getResources().getString(R.string.get_post_stamp_price_format, data.originalPrice));
            discountDesc.setText(data.saveDesc);

            // Both branches set visibility because holders are reused; without the else, the
            // marker from an earlier default item would stay on a row that is not the default.
            if(data.isDefault){
                selectIcon.setVisibility(View.VISIBLE);
            }else{
                selectIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public void bindItemView(View itemView) {
            container = f(R.id.llContainer);
            stampNum = f(R.id.tvStampNum);
            discountedPrice = f(R.id.tvDiscounted);
            originalPrice = f(R.id.tvOrigin);
            discountDesc = f(R.id.tvDiscount);
            selectIcon = f(R.id.ivSelect);

            // Set once here rather than in setData, since the same TextView is reused for every
            // item bound to this holder.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
