/*
 * Shows expired schedule invitations as a RecyclerView list with one row per item, reading from a
 * list that the caller owns and fills. onCreateViewHolder inflates a row, and ExpiredViewHolder
 * looks up its child views once and applies the avatar placeholder and the underline styling.
 * onBindViewHolder then fills those views from the item at each position. It also wires a row
 * click that passes that item to the optional OnItemClickListener. Since the list is not copied,
 * the owner must change it in place and call a notify method before rows reflect the change.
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

public class ExpiredAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private int expireSeconds = 3600;
    private OnItemClickListener eventListener;

    /**
     * Held by reference from the constructor, so later additions or removals by the owner show up
     * after a notify call.
     */
    private List<LSScheduleInviteItem> items;

    public ExpiredAdapter(Context context, List<LSScheduleInviteItem> list){
        this.context = context;
        this.items = list;
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the shared list, so the constructor needs a non-null list.
        return items.size();
    }

    public void setEventListener(OnItemClickListener listener){
        this.eventListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates ExpiredViewHolder, so this check passes for every holder
        // this adapter made and skips any other kind.
        if(holder instanceof ExpiredAdapter.ExpiredViewHolder){
            ExpiredAdapter.ExpiredViewHolder viewHolder = (ExpiredAdapter.ExpiredViewHolder) holder;
            final LSScheduleInviteItem item = items.get(position);

            // The avatar loads at the pixel size of the 60dp dimension and reads anchorInfo, so
            // every item needs a non-null anchorInfo.
            FrescoLoadUtil.loadUrl(viewHolder.photo, item.anchorInfo.avatarImg,
                    context.getResources().getDimensionPixelSize(R.dimen.dimen_size_60dp));
            // Only the Anchor flag gives "From"; every other send flag gives "To".
            if(item.sendFlag == LSScheduleSendFlagType.Anchor) {
                viewHolder.fromText.setText("From");
            }else{
                viewHolder.fromText.setText("To");
            }
            viewHolder.nameText.setText(item.anchorInfo.nickName);
            viewHolder.statusImage.setVisibility(View.GONE);
            viewHolder.scheduleIdText.setText(item.scheduleId);
            // The GMT line is the formatted start, a space, the city code, then the zone in
            // brackets; a start text S, city "LON" and zone 0 give "S LON(GMT 0)".
            viewHolder.gmtTimeText.setText(TimeUtils.formatTimeRangeFromStart("MMM dd, HH:mm",
                    item.isSummerTime, item.zoneValue, item.startTime) + " " + item.cityCode + "(GMT " + item.zoneValue + ")");
            viewHolder.localTimeText.setText(
                    TimeUtils.getTimeRangeText(item.startTime, item.endTime));

            // Holders are recycled, so the listener is set again on each bind to capture this
            // position's item; the listener field is read at click time, so one set after binding
            // still receives clicks.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(eventListener != null){
                        eventListener.onItemClick(item);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // gives the row the parent's layout params.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_schedule_ooo_list_expired, viewGroup, false);
        return new ExpiredViewHolder(view);
    }

    public interface OnItemClickListener{
        void onItemClick(LSScheduleInviteItem item);
    }

    /**
     * Finds the row's views once when inflated so that binding does no lookups.
     */
    static class ExpiredViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView photo;
        public TextView fromText;
        public TextView nameText;
        public ImageView statusImage;
        public TextView scheduleIdText;
        public TextView gmtTimeText;
        public TextView localTimeText;

        public TextView statusText;

        public ExpiredViewHolder(View itemView) {
            super(itemView);

            photo = itemView.findViewById(R.id.img_photo);
            fromText = itemView.findViewById(R.id.tv_from);
            nameText = itemView.findViewById(R.id.tv_name);
            statusImage = itemView.findViewById(R.id.img_schedule_status);
            scheduleIdText = itemView.findViewById(R.id.tv_schedule_id);
            statusText = itemView.findViewById(R.id.tv_status);
            gmtTimeText = itemView.findViewById(R.id.tv_start_time_gmt);
            localTimeText = itemView.findViewById(R.id.tv_start_time_local);

            // The placeholder is set here because it stays on the view across rebinds, while the
            // image URL changes per bind.
            FrescoLoadUtil.setHierarchy(itemView.getContext(), photo, R.drawable.ic_default_photo_woman, true);

            TextViewUtil.formatUnderLineText(scheduleIdText);

        }
    }

}
