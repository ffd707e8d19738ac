/*
 * Binds consumption-history items to rows of the item_backpack_history layout for the history list
 * fragment. The base adapter gets a HistoryItemViewHolder from getViewHolder, and
 * convertViewHolder hands each item and position to its setData.
 */
package com.quatelin.livemodule.liveshow.personal.mypackage.history;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSConsumptionHistoryItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;

public class MyPackageHistoryAdapter extends BaseRecyclerViewAdapter<LSConsumptionHistoryItem, MyPackageHistoryAdapter.HistoryItemViewHolder>{

    public MyPackageHistoryAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_backpack_history;
    }

    @Override
    public void convertViewHolder(HistoryItemViewHolder holder, LSConsumptionHistoryItem data, int position) {
        holder.setData(data, position);
    }

    @Override
    public HistoryItemViewHolder getViewHolder(View itemView, int viewType) {
        return new HistoryItemViewHolder(itemView);
    }

    @Override
    public void initViewHolder(final HistoryItemViewHolder holder) {

    }

    /**
     * Holds the four text views that bindItemView looks up; setData writes to them, so it depends
     * on bindItemView having run first.
     */
    static class HistoryItemViewHolder extends BaseViewHolder<LSConsumptionHistoryItem>{

        private TextView nameView, amountView, descView, timeView;

        public HistoryItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(LSConsumptionHistoryItem data, int position) {
            nameView.setText(data.typeText);
            amountView.setText(data.amount);
            // addTimeStr is formatted in the fragment's callback before the item reaches the
            // adapter.
            timeView.setText(data.addTimeStr);

            // Both branches set visibility because a recycled row may come from one that showed a
            // description; GONE also removes the line's space.
            if (TextUtils.isEmpty(data.desc)){
                descView.setVisibility(View.GONE);
            }else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(data.desc);
            }
        }

        @Override
        public void bindItemView(View itemView) {
            nameView = itemView.findViewById(R.id.tv_name);
            // The amount goes into the view with the tv_account id.
            amountView = itemView.findViewById(R.id.tv_account);
            descView = itemView.findViewById(R.id.tv_desc);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }
}
