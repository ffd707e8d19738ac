package com.quatelin.livemodule.liveshow.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list adapter of the Live screens: the base adapter, whose subclass gives the layout and
 * holder of a view type, sets its listeners once in initViewHolder and fills the holder in
 * convertViewHolder.
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder>
        extends com.quatelin.baselibs.util.BaseRecyclerViewAdapter<T, VH> {

    public BaseRecyclerViewAdapter(Context context) {
        super(context);
    }
}
