/*
 * Binds the invites held by DeclinedFragment into rows showing the anchor's avatar and name, a
 * From or To label, the schedule id and two time texts. It reads the list it was given by
 * reference, so the owner fills that list and calls notifyDataSetChanged. A row tap is forwarded
 * to the ItemClickListener if one is set.
 */
package com.quatelin.livemodule.liveshow.schedule.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;

import java.util.List;

public class DeclinedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The same list object as the owner's; it is never copied here.
     */
    private List<LSScheduleInviteItem> items;
    private int durationSeconds = 60 * 60;
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(LSScheduleInviteItem item);
    }

    public DeclinedAdapter(Context context, List<LSScheduleInviteItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates this holder type, so the check always passes.
        if (holder instanceof DeclinedItemViewHolder){
            DeclinedItemViewHolder holderItem = (DeclinedItemViewHolder)holder;
            final LSScheduleInviteItem item = items.get(position);

            FrescoLoadUtil.loadUrl(holderItem.avatarView, item.anchorInfo.avatarImg, context.getResources().getDimensionPixelSize(R.dimen.dimen_size_60dp));

            // An anchor as sender shows From; every other send flag shows To.
            if (item.sendFlag == LSScheduleSendFlagType.Anchor){
                holderItem.fromLabel.setText("From");
            } else {
                holderItem.fromLabel.setText("To");
            }
            holderItem.nameText.setText(item.anchorInfo.nickName);
            // The status icon is always hidden in this list.
            holderItem.statusIcon.setVisibility(View.GONE);
            holderItem.scheduleIdText.setText(item.scheduleId);
            // Reads as the formatted start time, a space, then the city code followed by the zone
            // value, in the form city(GMT zone).
            String startGmt = TimeUtils.formatTimeRangeFromStart("MMM dd, HH:mm", item.isSummerTime, item.zoneValue, item.startTime) + " " + item.cityCode + "(GMT " + item.zoneValue + ")";
            holderItem.startTimeGmtText.setText(startGmt);
            // The second line is a range built by TimeUtils from the start and end times.
            String startLocal = TimeUtils.getTimeRangeText(item.startTime, item.endTime);
            holderItem.startTimeLocalText.setText(startLocal);
            // The listener captures this position's item; with no listener set, taps do nothing.
            holderItem.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null){
                        itemClickListener.onItemClick(item);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Rows are inflated against the parent without attaching, as RecyclerView requires.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_schedule_ooo_list_delined, viewGroup, false);
        return new DeclinedItemViewHolder(view);
    }

    static class DeclinedItemViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView avatarView;
        public TextView fromLabel;
        public TextView nameText;
        public ImageView statusIcon;
        public TextView scheduleIdText;
        public TextView statusText;
        public TextView startTimeGmtText;
        public TextView startTimeLocalText;

        public DeclinedItemViewHolder(View v) {
            super(v);
            avatarView = v.findViewById(R.id.img_photo);
            fromLabel = v.findViewById(R.id.tv_from);
            nameText = v.findViewById(R.id.tv_name);
            statusIcon = v.findViewById(R.id.img_schedule_status);
            scheduleIdText = v.findViewById(R.id.tv_schedule_id);
            statusText = v.findViewById(R.id.tv_status);
            startTimeGmtText = v.findViewById(R.id.tv_start_time_gmt);
            startTimeLocalText = v.findViewById(R.id.tv_start_time_local);

            // The placeholder image and the schedule id underline are set once per holder, not on
            // each bind.
            FrescoLoadUtil.setHierarchy(v.getContext(), avatarView, R.drawable.ic_default_photo_woman, true);
            TextViewUtil.formatUnderLineText(scheduleIdText);
        }
    }
}
