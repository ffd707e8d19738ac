package com.quatelin.livemodule.framework.canadapter;

import android.util.SparseArray;
import android.view.View;

/**
 * The views of one item of a ListItemAdapter, found once and kept; a child registered with
 * setItemChildClickListener reports its taps, with the item's position, to the adapter's listener.
 */
public class ItemViewHelper {

    private final SparseArray<View> views = new SparseArray<>();
    private final View itemView;
    private final ListItemAdapter<?> adapter;
    private int position;

    ItemViewHelper(View itemView, ListItemAdapter<?> adapter) {
        this.itemView = itemView;
        this.adapter = adapter;
    }

    void setPosition(int position) {
        this.position = position;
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
                if (listener != null) {
                    listener.onItemChildClick(v, position);
                }
            }
        });
    }
}
