/*
 * Lists report reasons as plain strings in a RecyclerView. Every row uses item_anchor_report,
 * getViewHolder wraps the row, and convertViewHolder puts the string in the row's name view.
 * initViewHolder sends row clicks to the adapter's item click listener.
 */
package com.quatelin.livemodule.liveshow.anchor.report;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;

public class AnchorReportAdapter extends BaseRecyclerViewAdapter<String, AnchorReportAdapter.ReportViewHolder> {

    public AnchorReportAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_anchor_report;
    }

    @Override
    public void convertViewHolder(ReportViewHolder viewHolder, String item, int position) {
        viewHolder.setData(item, position);
    }

    @Override
    public ReportViewHolder getViewHolder(View itemView, int viewType) {
        return new ReportViewHolder(itemView);
    }

    @Override
    public void initViewHolder(final ReportViewHolder holder) {
        // The listener is attached once per holder and looks up the position only when clicked, so
        // a recycled row reports the item it shows at that moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a listener has been set.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    static class ReportViewHolder extends BaseViewHolder<String> {

        private TextView nameView;

        public ReportViewHolder(View view) {
            super(view);
        }

        @Override
        public void setData(String data, int position) {
            // nameView is assigned in bindItemView, which has to run before any setData call.
            nameView.setText(data);
        }

        @Override
        public void bindItemView(View itemView) {
            nameView = (TextView) findView(R.id.tv_name);
        }
    }
}
