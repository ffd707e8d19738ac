/*
 * Binds schedule invites into list rows, each showing an avatar, a From or To label chosen by who
 * sent the invite, a name, a schedule id, the start in the invite's own zone and a local time
 * range. Each row's status look (text, color, icon, Start button, countdown) is set in
 * ConfirmedViewHolder.updateStatus from the invite's handle status and confirmed subtype, and the
 * countdown text is filled in only for rows about to start. Taps on a row or on its Start button
 * go to an optional OnConfirmedEventListener. The item list is held by reference, so changes to it
 * show up only after the caller notifies the adapter.
 */
package com.quatelin.livemodule.liveshow.schedule.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteItem.ConfirmedType;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;
import com.quatelin.livemodule.liveshow.schedule.util.ScheduleDurationHelper;

import java.util.List;

public class ConfirmedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<LSScheduleInviteItem> items;
    private OnConfirmedEventListener eventListener;
    private int hourSeconds = 60*60;

    /**
     * The list is stored as passed, not copied; getItemCount and onBindViewHolder read it
     * directly.
     */
    public ConfirmedAdapter(Context context, List<LSScheduleInviteItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_schedule_ooo_list_confirmed, viewGroup, false);
        return new ConfirmedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // onCreateViewHolder only ever returns ConfirmedViewHolder, so this check passes for every
        // holder this adapter creates.
        if (viewHolder instanceof ConfirmedViewHolder) {
            ConfirmedViewHolder holder = (ConfirmedViewHolder) viewHolder;
            // Declared final so the click listeners below can capture it; the listeners are set
            // again on every bind, so a recycled holder reports its current item.
            final LSScheduleInviteItem inviteItem = items.get(position);

            // 设置数据
            FrescoLoadUtil.loadUrl(holder.photo, inviteItem.anchorInfo.avatarImg, context.getResources().getDimensionPixelSize(R.dimen.dimen_size_60dp));
            // Only an Anchor send flag gets "From"; any other value gets "To".
            if (inviteItem.sendFlag == LSScheduleSendFlagType.Anchor) {
                holder.fromLabel.setText("From");
            } else {
                holder.fromLabel.setText("To");
            }
            holder.nameText.setText(inviteItem.anchorInfo.nickName);
            holder.scheduleIdText.setText(inviteItem.scheduleId);

            // GMT Time
            String time = TimeUtils.formatTimeRangeFromStart("MMM dd, HH:mm", inviteItem.isSummerTime, inviteItem.zoneValue, inviteItem.startTime) + " " + inviteItem.cityCode + "(GMT " + inviteItem.zoneValue + ")";
            // The text is built as the formatted start, a space, the city code, then "(GMT
            // <zoneValue>)".
            holder.startTimeGmtText.setText(time);
            // Local time
            String local = TimeUtils.getTimeRangeText(inviteItem.startTime, inviteItem.endTime);
            // The local range is built from both start and end time, not from the zone fields.
            holder.startTimeLocalText.setText(local);

            // 即将开始的倒计时
            if (inviteItem.confirmedType == LSScheduleInviteItem.ConfirmedType.Confirmed_will_start) {
                int startTime = inviteItem.startTime;
                // Converted to seconds so it can be compared and subtracted with startTime.
                int now = TimeUtils.toSeconds(System.currentTimeMillis());
                // A future start shows the minutes left. Otherwise the countdown shows zero.
                if (startTime > now) {
                    // Only a positive number of seconds reaches the helper; a start that is now or
                    // past shows 0 instead.
                    int minutes = ScheduleDurationHelper.secondsToCeilMinutes(startTime - now);
                    holder.willStartTimeText.setText(String.valueOf(minutes));
                } else {
                    holder.willStartTimeText.setText(String.valueOf(0));
                }
            }
            // For rows other than will-start, the countdown text can be left over from a recycled
            // row, but updateStatus hides its layout in every other case.
            holder.updateStatus(context, inviteItem.status, inviteItem.confirmedType);

            // 设置点击监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != eventListener) {
                        eventListener.onItemClick(inviteItem);
                    }
                }
            });

            // The listener is attached on every row, but the button is visible only for rows that
            // updateStatus marks as started.
            holder.startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != eventListener) {
                        eventListener.onStartClick(inviteItem);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Views are looked up once per holder and reused across binds.
     */
    static class ConfirmedViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView photo;
        public TextView fromLabel;
        public TextView nameText;
        public ImageView statusIcon;
        public TextView scheduleIdText;
        public TextView statusText;
        public TextView startTimeGmtText;
        public TextView startTimeLocalText;
        public ButtonRaised startButton;

        private LinearLayout willStartLayout;
        public TextView willStartTimeText;

        public ConfirmedViewHolder(View itemView) {
            super(itemView);

            photo = itemView.findViewById(R.id.img_photo);
            fromLabel = itemView.findViewById(R.id.tv_from);
            nameText = itemView.findViewById(R.id.tv_name);
            statusIcon = itemView.findViewById(R.id.img_schedule_status);
            scheduleIdText = itemView.findViewById(R.id.tv_schedule_id);
            statusText = itemView.findViewById(R.id.tv_status);

            startTimeGmtText = itemView.findViewById(R.id.tv_start_time_gmt);
            startTimeLocalText = itemView.findViewById(R.id.tv_start_time_local);
            startButton = itemView.findViewById(R.id.btn_start);
            willStartLayout = itemView.findViewById(R.id.ll_will_start_time);
            willStartTimeText = itemView.findViewById(R.id.tv_will_start_time);

            // The placeholder and underline are applied once here because the same views are
            // reused for every row bound to this holder.
            FrescoLoadUtil.setHierarchy(itemView.getContext(), photo, R.drawable.ic_default_photo_woman, true);
            TextViewUtil.formatUnderLineText(scheduleIdText);
        }

        public void updateStatus(Context context, LSScheduleInviteHandleStatus status, ConfirmedType confirmedType) {
            // The button and countdown are hidden first so a recycled holder does not keep them
            // from its previous row; a status that matches no branch below leaves the text and
            // icon as they were.
            startButton.setVisibility(View.GONE);
            willStartLayout.setVisibility(View.GONE);
            // Confirmed rows share one text and color, and the subtype then chooses the icon and
            // whether the button or countdown shows; a subtype that matches no branch leaves the
            // icon unchanged.
            if (status == LSScheduleInviteHandleStatus.Confirmed) {
                statusText.setText(R.string.schedule_ooo_confirmed_list_type1);
                statusText.setTextColor(ContextCompat.getColor(context, R.color.schedule_one_on_one_confirmed));

                // 根据 confirm type 动态修改图标和动作
                if (confirmedType == ConfirmedType.Confirmed_activity) {
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.ic_sooo_start);
                    startButton.setVisibility(View.GONE);
                    willStartLayout.setVisibility(View.GONE);
                } else if (confirmedType == ConfirmedType.Confirmed_started) {
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.ic_sooo_is_time);
                    startButton.setVisibility(View.VISIBLE);
                    willStartLayout.setVisibility(View.GONE);
                } else if (confirmedType == ConfirmedType.Confirmed_will_start) {
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.ic_sooo_will);
                    startButton.setVisibility(View.GONE);
                    willStartLayout.setVisibility(View.VISIBLE);
                } else if (confirmedType == ConfirmedType.Confirmed_no_read) {
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.ic_sooo_new);
                    startButton.setVisibility(View.GONE);
                    willStartLayout.setVisibility(View.GONE);
                } else if (confirmedType == ConfirmedType.Confirmed_has_read) {
                    statusIcon.setVisibility(View.GONE);
                    startButton.setVisibility(View.GONE);
                    willStartLayout.setVisibility(View.GONE);
                }
            } else if (status == LSScheduleInviteHandleStatus.Completed) {
                statusIcon.setVisibility(View.GONE);
                statusText.setText(R.string.schedule_ooo_confirmed_list_type2);
                statusText.setTextColor(ContextCompat.getColor(context, R.color.black));
                startButton.setVisibility(View.GONE);
                willStartLayout.setVisibility(View.GONE);
            } else if (status == LSScheduleInviteHandleStatus.Missed) {
                statusIcon.setVisibility(View.GONE);
                statusText.setText(R.string.schedule_ooo_confirmed_list_type3);
                statusText.setTextColor(ContextCompat.getColor(context, R.color.black));
                startButton.setVisibility(View.GONE);
                willStartLayout.setVisibility(View.GONE);
            } else if (status == LSScheduleInviteHandleStatus.Canceled) {
                statusIcon.setVisibility(View.GONE);
                statusText.setText(R.string.schedule_ooo_confirmed_list_type4);
                statusText.setTextColor(ContextCompat.getColor(context, R.color.color_FE6903));
                startButton.setVisibility(View.GONE);
                willStartLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With no listener set, row and Start taps are ignored.
     */
    public void setEventListener(OnConfirmedEventListener mOnEventListener) {
        this.eventListener = mOnEventListener;
    }

    /**
     * Both callbacks receive the invite bound to the row that was tapped.
     */
    public interface OnConfirmedEventListener {
        void onStartClick(LSScheduleInviteItem item);
        void onItemClick(LSScheduleInviteItem item);
    }
}
