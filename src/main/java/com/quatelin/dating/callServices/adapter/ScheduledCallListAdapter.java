/*
 * A RecyclerView adapter showing scheduled calls as rows with an avatar, a name and a preformatted
 * time string. The list type given at construction decides how each row looks. REQUEST rows show a
 * status area with either a declined label or a new badge, and other types show the call ID
 * instead. The type is copied into each holder when it is created, and row clicks go to
 * mOnItemClickListener with the holder's position.
 */
package com.quatelin.dating.callServices.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.ScheduledCallItemBean;
import com.quatelin.dating.callServices.bean.ScheduledCallListType;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.view.LadyCircleImageView;

public class ScheduledCallListAdapter extends BaseRecyclerViewAdapter<ScheduledCallItemBean, ScheduledCallListAdapter.ItemViewHolder> {

    private ScheduledCallListType callType;

    public ScheduledCallListAdapter(Context context, ScheduledCallListType scheduledCallListType) {
        super(context);
        callType = scheduledCallListType;
    }

    @Override
    public void convertViewHolder(ScheduledCallListAdapter.ItemViewHolder holder, ScheduledCallItemBean scheduledCallItemBean, int position) {
        holder.setData(scheduledCallItemBean, position);
    }

    @Override
    public ScheduledCallListAdapter.ItemViewHolder getViewHolder(View view, int viewType) {
        return new ItemViewHolder(view);
    }

    @Override
    public void initViewHolder(final ItemViewHolder holder) {
        // The type is copied once, when the holder is created; the adapter sets callType only in
        // its constructor.
        holder.setCallType(callType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The position is looked up when the click happens, not captured at holder
                    // creation, so it follows the row's current place in the list.
                    mOnItemClickListener.onItemClick(view, getPosition(holder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_schedule_call_list_qn;
    }

    static class ItemViewHolder extends BaseViewHolder<ScheduledCallItemBean> {

        /**
         * Decides which branch setData takes; it is set through setCallType right after
         * construction.
         */
        private ScheduledCallListType callType;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        private LadyCircleImageView avatarView;
        private TextView nameView;
        private View statusLayout;
        private TextView declinedView;
        private TextView newBadge;
        private TextView timeView;
        private TextView idView;

        @Override
        public void bindItemView(View itemView) {
            avatarView = findView(R.id.iv_icon);
            nameView = findView(R.id.tv_name);
            statusLayout = findView(R.id.fl_status);
            newBadge = findView(R.id.iv_new);
            declinedView = findView(R.id.tv_declined);
            timeView = findView(R.id.tv_schedule_call_time_desc);
            idView = findView(R.id.tv_schedule_call_id);
        }

        @Override
        public void setData(ScheduledCallItemBean scheduledCallItemBean, int position) {
            avatarView.loadPhotoUrl(scheduledCallItemBean.image);
            nameView.setText(scheduledCallItemBean.firstname);
            timeView.setText(scheduledCallItemBean.scheduledTimeAndTimeZoneString);
            // Each branch sets every visibility it toggles because recycled holders keep the
            // previous row's state. Without this, a declined row reused for a new one would still
            // show the declined label.
            if (callType == ScheduledCallListType.REQUEST) {
                idView.setVisibility(View.GONE);
                statusLayout.setVisibility(View.VISIBLE);
                if (scheduledCallItemBean.isDecline) {
                    declinedView.setVisibility(View.VISIBLE);
                    newBadge.setVisibility(View.GONE);
                } else {
                    declinedView.setVisibility(View.GONE);
                    newBadge.setVisibility(View.VISIBLE);
                }
            } else {
                // idView text is set only here; in the REQUEST branch the view is hidden, so any
                // stale text is never seen.
                idView.setVisibility(View.VISIBLE);
                idView.setText(context.getString(R.string.scheduled_call_ID, scheduledCallItemBean.callid));
                statusLayout.setVisibility(View.GONE);
            }
        }

        public void setCallType(ScheduledCallListType scheduledCallListType) {
            this.callType = scheduledCallListType;
        }
    }
}
