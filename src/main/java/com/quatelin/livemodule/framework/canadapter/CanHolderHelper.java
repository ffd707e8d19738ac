package com.quatelin.livemodule.framework.canadapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one item of a CanAdapter, found once and kept; a child registered with
 * setItemChildClickListener reports its taps, with the item's position, to the adapter's listener.
 */
public class CanHolderHelper {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private final CanAdapter<?> adapter;
    private int position;

    CanHolderHelper(View convertView, CanAdapter<?> adapter) {
        this.convertView = convertView;
        this.adapter = adapter;
    }

    void setPosition(int position) {
        this.position = position;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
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
