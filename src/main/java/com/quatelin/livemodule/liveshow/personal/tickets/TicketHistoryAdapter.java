/*
 * Reuses the CalendarAdapter list for past tickets and replaces how each programme row is bound.
 * onBindViewHolder loads the cover and anchor avatar for programme rows, then calls setItemStatus.
 * setItemStatus fills the time, duration, price, title, anchor name and follow icon, and hides the
 * countdown, animation and extra info. It also shows a disabled action button labelled refunded or
 * finished. Row taps reach the inherited onItemClicked after a fast double-click check.
 */
package com.quatelin.livemodule.liveshow.personal.tickets;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.ProgramInfoItem;
import com.quatelin.livemodule.httprequest.item.ProgramStatus;
import com.quatelin.livemodule.httprequest.item.ProgramTicketStatus;
import com.quatelin.livemodule.liveshow.home.CalendarAdapter;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.utils.DateUtil;

import java.util.List;

public class TicketHistoryAdapter extends CalendarAdapter {

    public TicketHistoryAdapter(Context context, List<ProgramInfoItem> programmelist){
        super(context,programmelist);
    }

    //设置每条显示状态
    @Override
    protected void setItemStatus(final ViewHolderProgramme holderProgramme, final ProgramInfoItem item) {

        //set Time
        holderProgramme.startTimeText.setText(DateUtil.getDateStr(item.startTime*1000L, DateUtil.FORMAT_MMMDDhmm_24));
        //set Duration
        holderProgramme.durationText.setText(context.getString(R.string.live_duration_time,String.valueOf(item.duration)));
        //set Price
        holderProgramme.priceText.setText(context.getString(R.string.live_credits, String.valueOf(item.price)));
        //set Title
        holderProgramme.titleText.setText(item.showTitle);
        //set Anchor name
        holderProgramme.anchorNameText.setText(item.anchorNickname);

        //set COUNTDOWN
        holderProgramme.countdownView.setVisibility(View.GONE);

        holderProgramme.animView.setVisibility(View.GONE);
        // The listener is replaced on each bind, so a recycled row reports the item it now shows.
        holderProgramme.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is passed on only when ButtonUtils does not report it as a fast double
                // click for this view id.
                if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                    onItemClicked(item);
                }
            }
        });

        if(item.isHasFollow){
            holderProgramme.followIcon.setImageResource(R.drawable.ic_live_programme_follow);
        }else {
            holderProgramme.followIcon.setImageResource(R.drawable.ic_live_programme_unfollow);
        }

        holderProgramme.extraInfoLayout.setVisibility(View.GONE);
        //set same button
        if(item.status == ProgramStatus.ProgramCancel){
            holderProgramme.actionButton.setButtonBackground(context.getResources().getColor(R.color.live_programme_list_btn_canceled));
            holderProgramme.actionButton.setButtonTitle(context.getString(R.string.live_programme_btn_refunded));
            holderProgramme.actionButton.setEnabled(false);
        }else {
            holderProgramme.actionButton.setButtonBackground(context.getResources().getColor(R.color.live_programme_list_btn_canceled));
            holderProgramme.actionButton.setButtonTitle(context.getString(R.string.live_programme_btn_finished));
            holderProgramme.actionButton.setEnabled(false);
        }
        // This runs after the status check and overrides it, so a refunded ticket reads refunded
        // even when its programme is not cancelled.
        if(item.ticketStatus == ProgramTicketStatus.Refund){
            holderProgramme.actionButton.setButtonBackground(context.getResources().getColor(R.color.live_programme_list_btn_canceled));
            holderProgramme.actionButton.setButtonTitle(context.getString(R.string.live_programme_btn_refunded));
            holderProgramme.actionButton.setEnabled(false);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left untouched by this override.
        if (holder instanceof ViewHolderProgramme) {
            ViewHolderProgramme holderProgramme = (ViewHolderProgramme)holder;

            // programmeList is inherited from CalendarAdapter and is indexed by adapter position.
            ProgramInfoItem item = programmeList.get(position);

            holderProgramme.coverImage.setImageURI(item.cover);
            holderProgramme.anchorAvatar.setImageURI(item.anchorAvatar);

            setItemStatus(holderProgramme, item);
        }
    }
}
