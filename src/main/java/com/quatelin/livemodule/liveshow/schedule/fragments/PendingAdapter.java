/*
 * Shows pending schedule invitations as a RecyclerView list, reading from a list that the caller
 * owns and fills. onCreateViewHolder inflates a row, and PendingViewHolder looks up its views once
 * and styles the avatar placeholder and schedule id. onBindViewHolder fills each row from its
 * item. On top of what an expired row shows, a pending row has a duration and a status text, plus
 * Accept and View buttons. Those buttons appear only when the invitation's send flag is Anchor.
 * Row clicks, Accept and View each pass the bound item to the matching method of the optional
 * OnPendingActionListener.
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
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;

import java.util.List;

public class PendingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private int expireSeconds = 3600;
    private OnPendingActionListener eventListener;

    /**
     * Held by reference, so the owner must change it in place and notify for rows to update.
     */
    private List<LSScheduleInviteItem> items;

    public PendingAdapter(Context context, List<LSScheduleInviteItem> list){
        this.context = context;
        this.items = list;
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the shared list, which therefore must not be null.
        return items.size();
    }

    public void setEventListener(OnPendingActionListener listener){
        this.eventListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only PendingViewHolder is ever created, so the check passes for this adapter's own
        // holders.
        if(holder instanceof PendingViewHolder){
            PendingViewHolder viewHolder = (PendingViewHolder) holder;
            final LSScheduleInviteItem item = items.get(position);

            // Loads the avatar at the 60dp size in pixels; each item needs a non-null anchorInfo.
            FrescoLoadUtil.loadUrl(viewHolder.photo, item.anchorInfo.avatarImg,
                    context.getResources().getDimensionPixelSize(R.dimen.dimen_size_60dp));
            // Both branches set the label, the status text and the button visibility, so a
            // recycled row never keeps its previous item's state; only Anchor shows the buttons.
            if(item.sendFlag == LSScheduleSendFlagType.Anchor) {
                viewHolder.fromText.setText("From");
                viewHolder.statusText.setText(R.string.schedule_ooo_pending_list_type1);
                viewHolder.buttonLayout.setVisibility(View.VISIBLE);
            }else{
                viewHolder.fromText.setText("To");
                viewHolder.statusText.setText(R.string.schedule_ooo_pending_list_type2);
                viewHolder.buttonLayout.setVisibility(View.GONE);
            }
            viewHolder.nameText.setText(item.anchorInfo.nickName);
            viewHolder.statusImage.setVisibility(View.GONE);
            viewHolder.scheduleIdText.setText(item.scheduleId);
            // Gives the formatted start followed by the city and zone; a start text S, city "LON"
            // and zone 0 give "S LON(GMT 0)".
            viewHolder.gmtTimeText.setText(TimeUtils.formatTimeRangeFromStart("MMM dd, HH:mm",
                    item.isSummerTime, item.zoneValue,
                    item.startTime) + " " + item.cityCode + "(GMT " + item.zoneValue + ")");
            viewHolder.localTimeText.setText(
                    TimeUtils.getTimeRangeText(item.startTime, item.endTime));
            // The duration is the format argument of the live_minutes string, so a duration of 30
            // fills that string with 30.
            viewHolder.durationText.setText(context.getString(R.string.live_minutes, item.duration));

            // Set again on each bind so the captured item matches the row's current position.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(eventListener != null){
                        eventListener.onItemClick(item);
                    }
                }
            });

            // The Accept and View listeners are bound even when the buttons are GONE; a GONE view
            // gets no taps, so they fire only on Anchor rows.
            viewHolder.acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(eventListener != null){
                        eventListener.onAccept(item);
                    }
                }
            });

            viewHolder.viewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(eventListener != null){
                        eventListener.onView(item);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_schedule_ooo_list_pending, viewGroup, false);
        return new PendingViewHolder(view);
    }

    /**
     * A listener that the adapter calls with the bound item when Accept, View or the row itself is
     * tapped.
     */
    public interface OnPendingActionListener{
        void onAccept(LSScheduleInviteItem item);
        void onView(LSScheduleInviteItem item);
        void onItemClick(LSScheduleInviteItem item);
    }

    /**
     * Finds each row view once at inflation, including the button container and both buttons.
     */
    static class PendingViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView photo;
        public TextView fromText;
        public TextView nameText;
        public ImageView statusImage;
        public TextView scheduleIdText;
        public TextView gmtTimeText;
        public TextView localTimeText;
        public TextView durationText;

        public TextView statusText;
        public LinearLayout buttonLayout;
        public ButtonRaised acceptButton;
        public ButtonRaised viewButton;

        public PendingViewHolder(View itemView) {
            super(itemView);

            photo = itemView.findViewById(R.id.img_photo);
            fromText = itemView.findViewById(R.id.tv_from);
            nameText = itemView.findViewById(R.id.tv_name);
            statusImage = itemView.findViewById(R.id.img_schedule_status);
            scheduleIdText = itemView.findViewById(R.id.tv_schedule_id);
            statusText = itemView.findViewById(R.id.tv_status);
            gmtTimeText = itemView.findViewById(R.id.tv_start_time_gmt);
            localTimeText = itemView.findViewById(R.id.tv_start_time_local);
            durationText = itemView.findViewById(R.id.tv_duration);
            buttonLayout = itemView.findViewById(R.id.ll_btn);
            acceptButton = itemView.findViewById(R.id.btn_accept);
            viewButton = itemView.findViewById(R.id.btn_view);

            // The placeholder is set once because it stays on the view across rebinds.
            FrescoLoadUtil.setHierarchy(itemView.getContext(), photo, R.drawable.ic_default_photo_woman, true);

            // The underline styling is applied once here, and each bind only changes the text.
            TextViewUtil.formatUnderLineText(scheduleIdText);
        }
    }

}
