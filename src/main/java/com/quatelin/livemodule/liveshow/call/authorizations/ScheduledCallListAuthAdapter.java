/*
 * Binds call-me authorization list items to rows. Each row shows the anchor's avatar, nickname and
 * formatted id, then either an any-time label or a pair of "from" and "on" lines. The adapter does
 * no time formatting of its own: it shows dateOnString and fromString, which the list fragment
 * writes into each item before passing the data in. Row taps reach mOnItemClickListener together
 * with the holder's position.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSCallMeAuthorizationItem;
import com.quatelin.livemodule.httprequest.item.LSCallMeTimeType;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.view.AnchorImageView;

public class ScheduledCallListAuthAdapter extends BaseRecyclerViewAdapter<LSCallMeAuthorizationItem, ScheduledCallListAuthAdapter.ItemViewHolder> {

    public ScheduledCallListAuthAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_schedule_call_list_auth;
    }

    @Override
    public void convertViewHolder(ItemViewHolder itemViewHolder, LSCallMeAuthorizationItem itemBean, int position) {
        itemViewHolder.setData(itemBean, position);
    }

    @Override
    public ItemViewHolder getViewHolder(View view, int viewType) {
        return new ItemViewHolder(view);
    }

    @Override
    public void initViewHolder(final ItemViewHolder viewHolder) {
        // The listener is set once for each holder and reads the position when the click happens,
        // not when the holder is created, so a recycled holder reports the row it currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(viewHolder));
                }
            }
        });
    }

    /**
     * Looks up its views in bindItemView, then fills them in setData each time it is bound.
     * setData uses the fields that bindItemView has filled.
     */
    static class ItemViewHolder extends BaseViewHolder<LSCallMeAuthorizationItem> {

        private AnchorImageView imageView;
        private TextView nameView;
        private TextView idView;

        private TextView fromTimeView;
        private TextView onTimeView;
        private TextView anyTimeView;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(LSCallMeAuthorizationItem data, int position) {
            imageView.loadPhotoUrl(data.anchorCoverImg);
            nameView.setText(data.anchorNickName);
            idView.setText(context.getString(R.string.anchor_id_format, data.anchorId));

            // Any-time rows hide both time lines. Other rows show the precomputed strings, which
            // stay null unless the fragment has formatted them.
            if(data.dateType == LSCallMeTimeType.anyTime) {
                anyTimeView.setVisibility(View.VISIBLE);
                fromTimeView.setVisibility(View.GONE);
                onTimeView.setVisibility(View.GONE);
            } else {
                anyTimeView.setVisibility(View.GONE);
                fromTimeView.setVisibility(View.VISIBLE);
                onTimeView.setVisibility(View.VISIBLE);
                onTimeView.setText(data.dateOnString);
                fromTimeView.setText(data.fromString);
            }
        }

        @Override
        public void bindItemView(View itemView) {
            imageView = (AnchorImageView) findViewById(R.id.iv_icon);
            nameView = (TextView) findViewById(R.id.tv_name);
            idView = (TextView) findViewById(R.id.tv_id);

            fromTimeView = (TextView) findViewById(R.id.tv_schedule_call_time_from);
            onTimeView = (TextView) findViewById(R.id.tv_schedule_call_time_on);
            anyTimeView = (TextView) findViewById(R.id.tv_schedule_call_time_any);
        }
    }
}
