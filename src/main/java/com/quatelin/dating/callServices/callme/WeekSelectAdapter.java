/*
 * Shows weekdays as toggle tiles. Each WeekItem keeps its own selected flag, which a tap inverts
 * in place. The listener is then told and every row is redrawn with the selected or unselected
 * style. getSelectedWeeks collects the items selected at the time of the call.
 */
package com.quatelin.dating.callServices.callme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.R;

import java.util.ArrayList;
import java.util.List;

public class WeekSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnWeekChangedListener{
        void onWeekChanged();
    }

    protected Context context;
    protected List<WeekItem> weekList;
    protected OnWeekChangedListener listener;

    /**
     * The caller's list is kept as it is, so toggling changes the caller's WeekItem objects
     * directly.
     */
    public WeekSelectAdapter(Context context, List<WeekItem> weekList){
        this.context = context;
        this.weekList = weekList;
    }

    /**
     * Returns the selected items in list order, in a new list on each call. The list is empty when
     * nothing is selected.
     */
    public List<WeekItem> getSelectedWeeks(){
        List<WeekItem> weeks = new ArrayList<>();
        for (WeekItem item:weekList){
            if(item.selected){
                weeks.add(item);
            }
        }
        return weeks;
    }

    @Override
    public int getItemCount() {
        return weekList.size();
    }

    public void setOnWeekChangedListener(OnWeekChangedListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final WeekItem item = weekList.get(position);

        // The cast holds because onCreateViewHolder only creates WeekViewHolder instances.
        WeekViewHolder baseHolder = (WeekViewHolder) holder;
        baseHolder.dayText.setText(item.weekName);

        // The selected state uses an orange border, orange text and a visible check icon. The
        // unselected state uses grey and hides the icon.
        if (item.selected) {
            baseHolder.rootLayout.setBackgroundResource(R.drawable.rectangle_radius_4dp_solid_white_stroke_ff6600);
            baseHolder.dayText.setTextColor(context.getResources().getColor(R.color.color_FF6600));
            baseHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            baseHolder.rootLayout.setBackgroundResource(R.drawable.rectangle_radius_4dp_solid_white_stroke_99999);
            baseHolder.dayText.setTextColor(context.getResources().getColor(R.color.color_999999));
            baseHolder.selectedIcon.setVisibility(View.GONE);
        }

        baseHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the listener runs, so a listener that calls
                // getSelectedWeeks sees the new state.
                item.selected = !item.selected;

                if(null != listener){
                    listener.onWeekChanged();
                }

                // The row is redrawn through a full refresh, which applies the new style to the
                // tapped tile.
                notifyDataSetChanged();
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_qn_week_item, parent, false);
        return new WeekViewHolder(v);
    }

    /**
     * The adapter never reads index; it is carried for the caller along with the displayed name
     * and the selection flag.
     */
    public static class WeekItem{
        public int index;
        public String weekName;
        public boolean selected;

        public WeekItem(int index, String weekName, boolean selected){
            this.index = index;
            this.weekName = weekName;
            this.selected = selected;
        }
    }

    class WeekViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout rootLayout;
        public TextView dayText;
        public ImageView selectedIcon;

        public WeekViewHolder(View v) {
            super(v);
            rootLayout = (RelativeLayout) v.findViewById(R.id.llRoot);
            dayText = (TextView) v.findViewById(R.id.tvWeekDay);
            selectedIcon = (ImageView) v.findViewById(R.id.ivSelected);
        }
    }
}
