/*
 * Renders the rows of the schedule confirmation-status dialog from a list of
 * ScheduleConfirmStatusListItem entries, choosing one of five holder classes by the ordinal of
 * each entry's itemType. Confirmed sessions and sessions waiting on the lady share a read-only
 * layout whose status text depends on the session status. Sessions waiting on the man get a
 * duration picker and an accept button instead. A duration chosen in the picker is written back
 * into the bound session item, so the accept callback sent to the OnConfirmClickListener carries
 * that duration. Header rows show a count or whose turn it is, and the note row binds no data.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSScheduleDurationItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LSScheduleSessionItem;
import com.quatelin.livemodule.liveshow.schedule.ScheduleDataManager;
import com.quatelin.livemodule.liveshow.schedule.util.ScheduleDurationHelper;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.view.ViewPreBidSelectInput;

import java.util.ArrayList;
import java.util.List;

/**
 * The list is stored by reference, so the caller and this adapter work on the same entries;
 * nothing here calls a notify method after construction.
 */
public class ScheduleConfirmStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the session whose accept button was tapped; while it is null, accept taps do
     * nothing.
     */
    private OnConfirmClickListener listener;

    public interface OnConfirmClickListener {
        void onConfirmClick(LSScheduleSessionItem sessionItem);
    }

    private Context context;
    private List<ScheduleConfirmStatusListItem> items;


    public ScheduleConfirmStatusAdapter(Context context, ArrayList<ScheduleConfirmStatusListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal doubles as the view type, and onCreateViewHolder compares against the
        // same ordinals, so the two stay in step if ItemType constants are reordered.
        return items.get(position).itemType.ordinal();
    }

    public void setOnConfirmListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ScheduleConfirmStatusListItem item = items.get(position);
        // CONFIRMED and PENDING_4_LADY rows both get this holder, and the status check below is
        // what separates them.
        if (holder instanceof ConfirmedViewHolder) {
            ConfirmedViewHolder convertHolder = (ConfirmedViewHolder) holder;
            convertHolder.scheduleIdText.setText(item.sessionItem.scheduleId);
            // Sent time is always formatted at a fixed "+0:00" offset, while the line below uses
            // the session's own zone and summer-time flag.
            convertHolder.sentTimeText.setText(TimeUtils.formatTime("MMM dd, HH:mm", "+0:00", item.sessionItem.sendTime));
            convertHolder.startTimeGmtText.setText(TimeUtils.formatTimeRangeFromStart("MMM dd, HH:mm", item.sessionItem.isSummerTime, item.sessionItem.zoneValue, item.sessionItem.startTime) + " " + item.sessionItem.cityCode + "("+"GMT " + item.sessionItem.zoneValue+")");
            convertHolder.startTimeLocalText.setText(TimeUtils.getTimeRangeText(item.sessionItem.startTime, item.sessionItem.endTime));
            convertHolder.durationText.setText(context.getString(R.string.live_minutes, item.sessionItem.duration));
            // Only Confirmed status shows the confirmation time and the green label; any other
            // status, such as a lady-pending row, shows the not-confirmed text in orange.
            if (item.sessionItem.status == LSScheduleInviteHandleStatus.Confirmed) {
                // The typeface is set only in this branch, so a recycled holder keeps whatever
                // typeface it already had when it takes the pending branch.
                convertHolder.optTimeText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                convertHolder.optTimeText.setText(context.getString(R.string.schedule_ooo_msg_item_confirmation_time, TimeUtils.formatTime("MMM dd, HH:mm", "+0:00", item.sessionItem.statusUpdateTime)));
                convertHolder.statusText.setText(context.getString(R.string.schedule_ooo_msg_item_status_confirmed));
                convertHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.color_04C456));
            } else {
                convertHolder.optTimeText.setText(context.getString(R.string.schedule_ooo_msg_item_not_confirmation));
                convertHolder.statusText.setText(context.getString(R.string.schedule_ooo_msg_item_status_pending));
                convertHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.color_FF8837));
            }
        } else if (holder instanceof PendingViewHolder) {
            PendingViewHolder convertHolder = (PendingViewHolder) holder;
            convertHolder.scheduleIdText.setText(item.sessionItem.scheduleId);
            convertHolder.sentTimeText.setText(TimeUtils.formatTime("MMM dd, HH:mm", "+0:00", item.sessionItem.sendTime));
            int startTime = item.sessionItem.isSummerTime ? item.sessionItem.startTime + summerTimeOffset : item.sessionItem.startTime;
            int endTime = item.sessionItem.isSummerTime ? item.sessionItem.endTime + summerTimeOffset : item.sessionItem.endTime;
            convertHolder.startTimeGmtText.setText(TimeUtils.formatDateTimeRange(item.sessionItem.zoneValue, startTime, endTime) + " " +
                    item.sessionItem.cityCode + "(" + "GMT " + item.sessionItem.zoneValue + ")");
            // The local range uses the unshifted start and end times.
            convertHolder.startTimeLocalText.setText(TimeUtils.getTimeRangeText(item.sessionItem.startTime, item.sessionItem.endTime));
            // Preselects the picker with the duration entry that ScheduleDataManager returns for
            // the session's current duration.
            convertHolder.setDurationItem(ScheduleDataManager.getInstance().getDurationItem(item.sessionItem.duration));
            // A new listener is installed on every bind, so a picker change on a recycled holder
            // updates only the session now bound to it; the change mutates that session, which the
            // accept tap then sends.
            convertHolder.setDurationListener(new DurationListener() {
                @Override
                public void onDurationChanged(int duration) {
                    item.sessionItem.duration = duration;
                }
            });
            convertHolder.acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that ButtonUtils reports as a fast double click on this view id are
                    // ignored, so a quick double tap does not fire two accept callbacks.
                    if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                        if (listener != null) {
                            listener.onConfirmClick(item.sessionItem);
                        }
                    }
                }
            });

        } else if (holder instanceof SumViewHolder) {
            SumViewHolder convertHolder = (SumViewHolder) holder;
            convertHolder.sumText.setText(String.valueOf(item.count));
            // The plural string is used for counts above 1, and the singular for 1 or less.
            if (item.count > 1) {
                convertHolder.utilText.setText(R.string.schedule_ooo_scs_dialog_pending_sums);
            } else {
                convertHolder.utilText.setText(R.string.schedule_ooo_scs_dialog_pending_sum);
            }

            // Man-side header variants say "your" and lady-side variants say "her"; these are
            // literal strings, not string resources.
            if (item.itemType == ScheduleConfirmStatusListItem.ItemType.PENDING_SUM_4_MAN) {
                convertHolder.whoText.setText("your");
            } else {
                convertHolder.whoText.setText("her");
            }

        } else if (holder instanceof SortViewHolder) {
            SortViewHolder convertHolder = (SortViewHolder) holder;

            if (item.itemType == ScheduleConfirmStatusListItem.ItemType.PENDING_SORT_4_MAN) {
                convertHolder.whoText.setText("your");
            } else {
                convertHolder.whoText.setText("her");
            }
        } else if (holder instanceof NoteViewHolder) {
            // The note layout carries fixed content, so nothing is bound here.
            NoteViewHolder convertHolder = (NoteViewHolder) holder;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int itemType) {
        // Each layout serves one or two item types; CONFIRMED and PENDING_4_LADY share the
        // confirmed layout.
        if (itemType == ScheduleConfirmStatusListItem.ItemType.CONFIRMED.ordinal()
                || itemType == ScheduleConfirmStatusListItem.ItemType.PENDING_4_LADY.ordinal()
        ) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_list_scs_dialog_confirmed, viewGroup, false);
            return new ConfirmedViewHolder(itemView);
        } else if (itemType == ScheduleConfirmStatusListItem.ItemType.PENDING_4_MAN.ordinal()) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_list_scs_dialog_pending, viewGroup, false);
            return new PendingViewHolder(itemView);
        } else if (itemType == ScheduleConfirmStatusListItem.ItemType.PENDING_SUM_4_LADY.ordinal()
                || itemType == ScheduleConfirmStatusListItem.ItemType.PENDING_SUM_4_MAN.ordinal()
        ) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_list_scs_dialog_pending_sum, viewGroup, false);
            return new SumViewHolder(itemView);
        } else if (itemType == ScheduleConfirmStatusListItem.ItemType.PENDING_SORT_4_LADY.ordinal()
                || itemType == ScheduleConfirmStatusListItem.ItemType.PENDING_SORT_4_MAN.ordinal()
        ) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_list_scs_dialog_pending_sort, viewGroup, false);
            return new SortViewHolder(itemView);
        } else if (itemType == ScheduleConfirmStatusListItem.ItemType.NOTE.ordinal()) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_list_scs_note, viewGroup, false);
            return new NoteViewHolder(itemView);
        }

        // Reached only for a view type that matches none of the branches above.
        return null;
    }

    /**
     * Read-only holder whose status text and colour are set per row in onBindViewHolder.
     */
    private class ConfirmedViewHolder extends RecyclerView.ViewHolder {

        public TextView scheduleIdText;
        public TextView sentTimeText;
        public TextView statusText;
        public TextView optTimeText;
        public TextView startTimeGmtText;
        public TextView startTimeLocalText;
        public TextView durationText;

        public ConfirmedViewHolder(@NonNull View itemView) {
            super(itemView);
            scheduleIdText = itemView.findViewById(R.id.tv_schedule_id);
            sentTimeText = itemView.findViewById(R.id.tv_time_sent);
            // Uses the tv_status_pending id, the same id PendingViewHolder uses for its fixed
            // status label.
            statusText = itemView.findViewById(R.id.tv_status_pending);
            optTimeText = itemView.findViewById(R.id.tv_opt_time);
            startTimeGmtText = itemView.findViewById(R.id.tv_start_time_gmt);
            startTimeLocalText = itemView.findViewById(R.id.tv_start_time_local);
            durationText = itemView.findViewById(R.id.tv_duration);
        }
    }

    /**
     * Holder for sessions awaiting the man's action; its status label, the hidden duration text
     * and the visible picker are set once at creation because they do not change per row.
     */
    private class PendingViewHolder extends RecyclerView.ViewHolder {
        public TextView scheduleIdText;
        public TextView sentTimeText;
        public TextView pendingStatusText;
        public TextView startTimeGmtText;
        public TextView startTimeLocalText;
        public TextView durationText;
        public ViewPreBidSelectInput durationPicker;
        public ButtonRaised acceptButton;

        private DurationListener durationListener;

        public PendingViewHolder(@NonNull View itemView) {
            super(itemView);
            scheduleIdText = itemView.findViewById(R.id.tv_schedule_id);
            sentTimeText = itemView.findViewById(R.id.tv_time_sent);
            pendingStatusText = itemView.findViewById(R.id.tv_status_pending);
            startTimeGmtText = itemView.findViewById(R.id.tv_start_time_gmt);
            startTimeLocalText = itemView.findViewById(R.id.tv_start_time_local);
            durationText = itemView.findViewById(R.id.tv_duration);
            durationPicker = itemView.findViewById(R.id.v_select_time);
            acceptButton = itemView.findViewById(R.id.btn_accept);

            pendingStatusText.setText(context.getString(R.string.schedule_ooo_msg_item_pending_your));
            durationText.setVisibility(View.GONE);
            durationPicker.setVisibility(View.VISIBLE);

            // Each tap builds a new ScheduleSelectDurationDialog, loads its data and shows it; a
            // selection first updates the picker, then forwards the duration to the listener
            // installed by the most recent bind.
            durationPicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScheduleSelectDurationDialog durationDialog = new ScheduleSelectDurationDialog(context) {
                        @Override
                        public void onValueSelect(int pos, LSScheduleDurationItem bean) {
                            //选择时长
                            PendingViewHolder.this.setDurationItem(bean);

                            if(PendingViewHolder.this.durationListener != null) {
                                PendingViewHolder.this.durationListener.onDurationChanged(bean.duration);
                            }
                        }

                        @Override
                        public void onDefaultData(LSScheduleDurationItem bean) {

                        }
                    };
                    durationDialog.loadData();
                    durationDialog.show();
                }
            });

        }

        /**
         * Only updates the picker display through ScheduleDurationHelper and does not call
         * durationListener, so binding a row never changes its session.
         */
        public void setDurationItem(LSScheduleDurationItem lsScheduleDurationItem) {
            ScheduleDurationHelper.bindDurationItemToView(lsScheduleDurationItem, durationPicker);
        }

        public void setDurationListener(DurationListener listener) {
            this.durationListener = listener;
        }


    }

    private class SumViewHolder extends RecyclerView.ViewHolder {
        public TextView sumText;
        public TextView utilText;
        public TextView whoText;

        public SumViewHolder(@NonNull View itemView) {
            super(itemView);
            sumText = itemView.findViewById(R.id.tv_sum);
            utilText = itemView.findViewById(R.id.tv_util);
            whoText = itemView.findViewById(R.id.tv_who);
        }
    }

    private class SortViewHolder extends RecyclerView.ViewHolder {
        public TextView whoText;

        public SortViewHolder(@NonNull View itemView) {
            super(itemView);
            whoText = itemView.findViewById(R.id.tv_who);
        }
    }

    private class NoteViewHolder extends RecyclerView.ViewHolder {

        public NoteViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Lets a holder report picker changes without knowing which list entry it is bound to.
     */
    private interface DurationListener {
        void onDurationChanged(int duration);
    }

    /**
     * Added to both the start and the end time of PendingViewHolder rows whose session has
     * isSummerTime set.
     */
    private int summerTimeOffset = 1 * 60 * 60;
}
