package com.quatelin.livemodule.liveshow.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.urlRouter.LiveUrlBuilder;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.ProgramInfoItem;
import com.quatelin.livemodule.httprequest.item.ProgramStatus;
import com.quatelin.livemodule.httprequest.item.ProgramTicketStatus;
import com.quatelin.livemodule.liveshow.access.UrlAccessGuard;
import com.quatelin.livemodule.liveshow.personal.tickets.ViewHolderProgramme;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.utils.DateUtil;

import java.util.List;

/**
 * The programmes of the member's calendar. A programme still to come shows the time left to its
 * start; once it can be entered its button opens the broadcaster's room. A tap on a row opens the
 * room too.
 */
public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<ProgramInfoItem> programmeList;

    public CalendarAdapter(Context context, List<ProgramInfoItem> programmeList) {
        this.context = context;
        this.programmeList = programmeList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolderProgramme.create(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderProgramme) {
            ViewHolderProgramme holderProgramme = (ViewHolderProgramme) holder;
            ProgramInfoItem item = programmeList.get(position);
            holderProgramme.coverImage.setImageURI(item.cover);
            holderProgramme.anchorAvatar.setImageURI(item.anchorAvatar);
            setItemStatus(holderProgramme, item);
        }
    }

    @Override
    public int getItemCount() {
        return programmeList == null ? 0 : programmeList.size();
    }

    /**
     * Fills the row of a programme still to come or running.
     */
    protected void setItemStatus(final ViewHolderProgramme holderProgramme, final ProgramInfoItem item) {
        holderProgramme.startTimeText.setText(DateUtil.getDateStr(item.startTime * 1000L, DateUtil.FORMAT_MMMDDhmm_24));
        holderProgramme.durationText.setText(context.getString(R.string.live_duration_time, String.valueOf(item.duration)));
        holderProgramme.priceText.setText(context.getString(R.string.live_credits, String.valueOf(item.price)));
        holderProgramme.titleText.setText(item.showTitle);
        holderProgramme.anchorNameText.setText(item.anchorNickname);
        holderProgramme.animView.setVisibility(View.GONE);
        holderProgramme.extraInfoLayout.setVisibility(View.VISIBLE);
        holderProgramme.followIcon.setImageResource(item.isHasFollow
                ? R.drawable.ic_live_programme_follow : R.drawable.ic_live_programme_unfollow);

        if (item.leftSecToStart > 0) {
            long minutes = item.leftSecToStart / 60;
            holderProgramme.countdownView.setText(String.format(java.util.Locale.ENGLISH, "%02d:%02d", minutes / 60, minutes % 60));
            holderProgramme.countdownView.setVisibility(View.VISIBLE);
        } else {
            holderProgramme.countdownView.setVisibility(View.GONE);
        }

        View.OnClickListener openRoom = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                    onItemClicked(item);
                }
            }
        };
        holderProgramme.contentLayout.setOnClickListener(openRoom);

        boolean ended = item.status == ProgramStatus.ProgramEnd || item.status == ProgramStatus.OutTime;
        boolean canceled = item.status == ProgramStatus.ProgramCancel || item.ticketStatus == ProgramTicketStatus.Refund;
        holderProgramme.actionButton.setButtonBackground(context.getResources().getColor(R.color.live_programme_list_btn_canceled));
        if (canceled) {
            holderProgramme.actionButton.setButtonTitle(context.getString(R.string.live_programme_btn_refunded));
            holderProgramme.actionButton.setEnabled(false);
        } else if (ended) {
            holderProgramme.actionButton.setButtonTitle(context.getString(R.string.live_programme_btn_finished));
            holderProgramme.actionButton.setEnabled(false);
        } else {
            holderProgramme.actionButton.setButtonTitle(item.showTitle);
            holderProgramme.actionButton.setEnabled(item.leftSecToEnter <= 0);
            holderProgramme.actionButton.setOnClickListener(openRoom);
        }
    }

    /**
     * Opens the broadcaster's public room, where the programme is shown.
     */
    protected void onItemClicked(ProgramInfoItem item) {
        String url = LiveUrlBuilder.createPublicLiveRoomUrl(item.anchorId, item.anchorNickname, item.anchorAvatar);
        new UrlAccessGuard(context).canAccessUrl(url);
    }
}
