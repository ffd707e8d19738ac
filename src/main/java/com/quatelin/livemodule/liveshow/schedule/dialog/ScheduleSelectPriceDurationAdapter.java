/*
 * Adapts a list of duration items into clickable rows for one-on-one price and duration choices.
 * The base adapter creates holders through getViewHolder and binds them through convertViewHolder.
 * Formatting the content and description text is left to ScheduleDurationHelper. initViewHolder
 * gives each holder one listener, which forwards clicks to the base adapter's item click listener.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSScheduleDurationItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.liveshow.schedule.util.ScheduleDurationHelper;

/**
 * oneonone模块, 一对一预约选择价格或时长的列表适配器
 */
public class ScheduleSelectPriceDurationAdapter extends BaseRecyclerViewAdapter<LSScheduleDurationItem, ScheduleSelectPriceDurationAdapter.PriceDurationViewHolder>{
    public ScheduleSelectPriceDurationAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_schedule_select_price_duration;
    }

    @Override
    public void convertViewHolder(PriceDurationViewHolder vh, LSScheduleDurationItem data, int position) {
        vh.setData(data, position);
    }

    @Override
    public PriceDurationViewHolder getViewHolder(View view, int viewType) {
        return new PriceDurationViewHolder(view);
    }

    /**
     * Attached once per holder. The position is read through getPosition when the click happens,
     * so reused holders report their current row. Clicks are ignored when no item click listener
     * is set.
     */
    @Override
    public void initViewHolder(final PriceDurationViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    static class PriceDurationViewHolder extends BaseViewHolder<LSScheduleDurationItem>{
        private TextView contentText;
        private TextView descText;
        public PriceDurationViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * ScheduleDurationHelper decides how the item fills both text views, so row formatting is
         * changed there.
         */
        @Override
        public void setData(LSScheduleDurationItem o, int position) {
            ScheduleDurationHelper.bindDurationItem(o, contentText, descText);
        }

        /**
         * Finds the two text views that setData passes to the duration helper.
         */
        @Override
        public void bindItemView(View view) {
            contentText = (TextView) findView(R.id.tv_content);
            descText = (TextView) findView(R.id.tv_desc);
        }
    }
}
