/*
 * Adapts a list of strings into clickable text rows for choosing a price or duration input. The
 * base adapter creates holders through getViewHolder and binds them through convertViewHolder.
 * initViewHolder attaches one click listener per holder, which reports clicks to the base
 * adapter's item click listener.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;

/**
 * oneonone模块 , 选择价格 or 时长 的assistMessage列表适配器
 */
public class ScheduleSelectInputListAdapter extends BaseRecyclerViewAdapter<String, ScheduleSelectInputListAdapter.InputViewHolder>{
    public ScheduleSelectInputListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_schedule_select_input_list;
    }

    @Override
    public void convertViewHolder(InputViewHolder babyViewHolder, String data, int position) {
        babyViewHolder.setData(data, position);
    }

    @Override
    public InputViewHolder getViewHolder(View view, int viewType) {
        return new InputViewHolder(view);
    }

    /**
     * Runs once per holder. The listener looks up the position through getPosition at click time
     * instead of capturing it, so a reused holder reports the row it shows now. Clicks are ignored
     * when no item click listener is set.
     */
    @Override
    public void initViewHolder(final InputViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    static class InputViewHolder extends BaseViewHolder<String>{
        private TextView nameText;
        public InputViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(String o, int position) {
            // Depends on nameText having been found in bindItemView.
            nameText.setText(o);
        }

        /**
         * Finds the row's text view, which setData then fills with the string for the row.
         */
        @Override
        public void bindItemView(View view) {
            nameText = (TextView) findView(R.id.tv_name);
        }
    }
}
