/*
 * Binds call-me entries to list rows through the hooks of a base recycler adapter: the layout id,
 * holder creation, click wiring and per-item binding. Each row shows the photo, first name, a
 * status label for declined authorisation, an hour range with time-zone text, and the days on
 * which calls are allowed. Row clicks go to the base class's item click listener together with the
 * position.
 */
package com.quatelin.dating.callServices.callme;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.liveshow.call.CallTextFormatter;
import com.quatelin.request.RequestJniLoveCall;
import com.quatelin.request.item.CallMeItem;
import com.quatelin.view.LadyCircleImageView;

public class CallMeListAdapter extends BaseRecyclerViewAdapter<CallMeItem, CallMeListAdapter.CalMeItemViewHolder> {

    protected Context appContext;

    public CallMeListAdapter(Context context) {
        super(context);
        appContext = context;
    }

    @Override
    public void convertViewHolder(CalMeItemViewHolder viewHolder, CallMeItem item, int position) {
        // Binding is handed to the holder, which has the view references and the formatting logic.
        viewHolder.setData(item, position);
    }

    @Override
    public CalMeItemViewHolder getViewHolder(View view, int viewType) {
        return new CalMeItemViewHolder(view);
    }

    @Override
    public void initViewHolder(final CalMeItemViewHolder viewHolder) {
        // The position is looked up when the click happens, not when the row is bound, so the
        // listener receives the row's current position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v,getPosition(viewHolder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.adapter_callme_list_item;
    }

    protected class CalMeItemViewHolder extends BaseViewHolder<CallMeItem> {
        private View contentBody;
        private LadyCircleImageView photoView;
        private TextView nameView;
        private TextView statusView;
        private TextView callTimeFromView;
        private TextView callTimeOnView;

        public CalMeItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Uses the same zero padding as CallMeFormatUtil.formatCallTimeRange but a different
         * template for list rows. For example, 0 and 24 become "00:00" and "24:00".
         */
        private String formatCallTime(int start, int end, String timeZoneDiffTime){
            String startHour = start < 10 ? "0" + start: String.valueOf(start);
            String endHour = end < 10 ? "0" + end: String.valueOf(end);
            return String.format(
                    appContext.getResources().getString(R.string.callme_list_item_time_from_to_format),
                    startHour + ":00", endHour + ":00", timeZoneDiffTime);
        }

        @Override
        public void setData(CallMeItem data, int position) {
            photoView.loadPhotoUrl(data.image, DisplayUtil.dip2px(appContext, 50));
            nameView.setText(data.firstName);

            // The status label appears only for the Decline authorisation flag and is hidden for
            // every other flag.
            if(data.authFlag == RequestJniLoveCall.CallAuthFlag.Decline){
                statusView.setVisibility(View.VISIBLE);
            }else{
                statusView.setVisibility(View.GONE);
            }

            // Anytime entries always show the full 00:00–24:00 range and the everyday text,
            // whatever callWeek holds.
            if(data.callMeTimeType == RequestJniLoveCall.CallMeTimeType.Anytime){
                callTimeFromView.setText(formatCallTime(0, 24, data.timeZoneDiffTime));
                callTimeOnView.setText(appContext.getResources().getString(R.string.callme_list_item_time_on_everyday));
            }else{
                // Begin and end are divided by 3600 to get whole hours for the "HH:00" text, for
                // example 32400 becomes 9, giving "09:00".
                int start = Math.round(data.callTimeBegin / 3600);
                int end = Math.round(data.callTimeEnd / 3600);
                callTimeFromView.setText(formatCallTime(start, end, data.timeZoneDiffTime));

                String[] weeks = data.callWeek;
                // With seven or more day entries the everyday text is shown instead of a list of
                // day names.
                if(weeks.length >= 7){
                    callTimeOnView.setText(appContext.getResources().getString(R.string.callme_list_item_time_on_everyday));
                }else {
                    // Fewer than seven days are turned into text by CallTextFormatter using the
                    // normal weekday-name array.
                    String onText = CallTextFormatter.getDateOnText(appContext, weeks,
                            R.array.call_me_week_name_normal);
                    callTimeOnView.setText(onText);
                }
            }
        }

        @Override
        public void bindItemView(View view) {
            // Looks up the row's views, which setData then fills.
            contentBody = view.findViewById(R.id.contentBody);
            photoView = (LadyCircleImageView) view.findViewById(R.id.iv_icon);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            statusView = (TextView) view.findViewById(R.id.tvStatus);
            callTimeFromView = (TextView) view.findViewById(R.id.tv_schedule_call_time_from);
            callTimeOnView = (TextView) view.findViewById(R.id.tv_schedule_call_time_on);
        }

    }
}
