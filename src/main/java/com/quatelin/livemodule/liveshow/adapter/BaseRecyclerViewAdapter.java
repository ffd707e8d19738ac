package com.quatelin.livemodule.liveshow.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The list adapter of the Live screens: the base adapter, whose subclass gives the layout and
 * holder of a view type, sets its listeners once in initViewHolder and fills the holder in
 * convertViewHolder; items may be added to and replaced in the list as pages come.
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder>
        extends com.quatelin.baselibs.util.BaseRecyclerViewAdapter<T, VH> {

    public BaseRecyclerViewAdapter(Context context) {
        super(context);
    }

    /**
     * A page of items: added after the items shown (append), or in their place.
     */
    public void updateData(List<T> list, boolean append) {
        if (!append) {
            setData(list);
            return;
        }
        addData(list);
    }

    public void addData(T item) {
        mList.add(item);
        notifyItemInserted(mList.size() - 1);
    }

    /**
     * Inserts the item at the position (the end for a position past it).
     */
    public void addData(int position, T item) {
        int index = Math.max(0, Math.min(position, mList.size()));
        mList.add(index, item);
        notifyItemInserted(index);
    }

    public void addData(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * Inserts the items at the position (the end for a position past it).
     */
    public void addData(int position, List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int index = Math.max(0, Math.min(position, mList.size()));
        mList.addAll(index, list);
        notifyItemRangeInserted(index, list.size());
    }

    /**
     * Takes the item at the position away.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < mList.size()) {
            mList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Redraws the item at the position.
     */
    public void changedItem(int position) {
        if (position >= 0 && position < mList.size()) {
            notifyItemChanged(position);
        }
    }
}
