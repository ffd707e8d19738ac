/*
 * RecyclerView adapter that shows one toggleable cell for each weekday item. Each WeekItem carries
 * its own selected flag. A tap flips that flag, notifies the optional OnWeekSelectListener, and
 * redraws every cell so the highlights match. getSelectedWeeks reads the flags back in list order,
 * so the list handed to the constructor holds all selection state.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.livemodule.R;

import java.util.ArrayList;
import java.util.List;

public class WeekSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    /**
     * The caller's list is stored by reference, so taps change its items in place and the caller
     * sees the same flags.
     */
    protected List<WeekItem> weekList;

    protected OnWeekSelectListener listener;

    public WeekSelectAdapter(Context context, List<WeekItem> weekList) {
        this.context = context;
        this.weekList = weekList;
    }

    /**
     * Builds a new list on each call; e.g. with Mon and Wed selected among seven items it returns
     * those two, with Mon first.
     */
    public List<WeekItem> getSelectedWeeks() {
        List<WeekItem> selected = new ArrayList<>();
        for(WeekItem week : weekList) {
            if (week.selected) {
                selected.add(week);
            }
        }

        return selected;
    }

    @Override
    public int getItemCount() {
        return weekList.size();
    }

    public void setOnWeekSelectListener(OnWeekSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Final so the click listener below can flip this exact item.
        final WeekItem item = weekList.get(position);

        WeekViewHolder viewHolder = (WeekViewHolder) holder;
        viewHolder.dayText.setText(item.weekName);

        // Both branches set the background and the text color, because a recycled holder still
        // carries the previous item's look.
        if (item.selected) {
            viewHolder.rootLayout.setBackgroundResource(R.drawable.ic_callme_week_select);
            viewHolder.dayText.setTextColor(context.getResources().getColor(R.color.color_EA4E87));
        } else {
            viewHolder.rootLayout.setBackgroundResource(R.drawable.rectangle_radius_4dp_solid_white_stroke_99999);
            viewHolder.dayText.setTextColor(context.getResources().getColor(R.color.text_color_grey_light));
        }

        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the shared item itself; no separate selection set exists.
                item.selected = !item.selected;

                if (null != listener) {
                    // The listener runs before the redraw, and a call to getSelectedWeeks inside
                    // it already sees the new flag.
                    listener.onSelectChanged();
                }

                // Rebinds every cell, which also replaces each cell's click listener with one
                // bound to its current item.
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView  = LayoutInflater.from(context).inflate(R.layout.adapter_week_item, parent, false);
        return new WeekViewHolder(itemView);
    }

    /**
     * Plain data holder whose selected flag is changed in place by taps.
     */
    public static class WeekItem {
        public int index;
        public String weekName;
        public boolean selected;

        public WeekItem(int index, String weekName, boolean selected) {
            this.index = index;
            this.weekName = weekName;
            this.selected = selected;
        }
    }

    class WeekViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rootLayout;
        public TextView dayText;

        public WeekViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.llRoot);
            dayText = (TextView) itemView.findViewById(R.id.tvWeekDay);
        }
    }

    /**
     * Fired after each toggle with no arguments; callers read getSelectedWeeks for the current
     * selection.
     */
    public interface OnWeekSelectListener {
        public void onSelectChanged();
    }
}
