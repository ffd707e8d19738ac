/*
 * Shows quick-message strings in a RecyclerView and keeps at most one row selected. A tap on a row
 * and a call to selectItem both go through notifySelection. It reports the string to the listener,
 * records the new selected index and refreshes the old and new rows. onBindViewHolder then styles
 * each row as selected or not by comparing its position with selectedPosition.
 */
package com.quatelin.dating.livechat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.R;

import java.util.List;

/**
 * 快捷消息列表适配器
 */
public class ChatQuickMsgAdapter extends RecyclerView.Adapter<ChatQuickMsgAdapter.ViewHolder> {

    private List<String> items;
    private Context context;
    private OnItemSelectListener listener;
    /**
     * Index of the highlighted row; -1 means nothing is selected yet, so no row draws as selected
     * until the first selection.
     */
    private int selectedPosition = -1;
    /**
     * Last selected index, kept so the next selection can redraw that row back to its unselected
     * look.
     */
    private int previousPosition = -1;

    public ChatQuickMsgAdapter(List<String> datas) {
        this.items = datas;
    }

    public interface OnItemSelectListener {
        void onItemSelected(String quickMsg);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cached here because ViewHolder.setSelectedState reads it for colors, so it is set once
        // the first holder is created.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_in_chat_quick_msg, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String item = items.get(position);
        // Both the selected flag and the explicit styling are applied on every bind, because
        // recycled rows must be reset when they are no longer the selection.
        holder.itemView.setSelected(selectedPosition == position);
        holder.textView.setText(item);
        if (selectedPosition == position) {
            holder.setSelectedState(true);   // 显示选中状态
        } else {
            holder.setSelectedState(false);
        }

        holder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifySelection(item, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public FrameLayout background;
        public TextView textView;
        public ImageView selectedFlag;

        public ViewHolder(View view) {
            super(view);
            background = view.findViewById(R.id.fl_chat_quick_msg_bg);
            textView = view.findViewById(R.id.tv_chat_quick_msg);
            selectedFlag = view.findViewById(R.id.img_chat_quick_msg_selected_flag);
        }

        public void setSelectedState(boolean isSelected){
            if (isSelected) {
                background.setBackgroundResource(R.drawable.circle_angle_chat_quick_msg_select);
                textView.setTextColor(ContextCompat.getColor(context, R.color.chat_text_tips_title));
                selectedFlag.setVisibility(View.VISIBLE);
            } else {
                background.setBackgroundResource(R.drawable.circle_angle_chat_quick_msg_unselect);
                textView.setTextColor(ContextCompat.getColor(context, R.color.text_color_dark));
                selectedFlag.setVisibility(View.GONE);
            }
        }
    }

    public void setOnItemClickListener(OnItemSelectListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    /**
     * 选中指定位置
     *
     * @param position
     */
    public void selectItem(int position) {
        // A null or empty list does nothing; otherwise position has to be a valid index into
        // items.
        if (items != null && items.size() != 0) {
            notifySelection(items.get(position), position);
        }
    }

    private void notifySelection(String item, int position) {
        // The listener hears about the choice before the selection state and row refresh change.
        if(listener != null){
            listener.onItemSelected(item);
        }
        // Example: selecting row 2 after row 0 sets selectedPosition to 2 and refreshes rows 0 and
        // 2, so only row 2 rebinds as selected; 2 is then kept as previousPosition.
        selectedPosition = position;
        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedPosition);
        previousPosition = selectedPosition;
    }
}
