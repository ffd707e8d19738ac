package com.quatelin.livemodule.framework.canadapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The holder of one item of a ListItemAdapter: finds its views once; a child registered with
 * setItemChildClickListener reports its taps, with the item's position, to the adapter's listener.
 */
public class ItemViewHelper extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final ListItemAdapter<?> adapter;

    ItemViewHelper(View itemView, ListItemAdapter<?> adapter) {
        super(itemView);
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void setItemChildClickListener(int viewId) {
        View view = getView(viewId);
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CanOnItemListener listener = adapter.getOnItemListener();
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemChildClick(v, position);
                }
            }
        });
    }
}
