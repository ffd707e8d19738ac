package com.quatelin.livemodule.liveshow.adapter;

import android.view.View;

import androidx.annotation.IdRes;

/**
 * The holder of the Live lists: finds its views once, in bindItemView, and shows one bean in
 * setData.
 */
public abstract class BaseViewHolder<T> extends com.quatelin.baselibs.util.BaseViewHolder<T> {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * A view of the item by id.
     */
    @SuppressWarnings("unchecked")
    protected <V extends View> V findView(@IdRes int id) {
        return (V) itemView.findViewById(id);
    }

    protected <V extends View> V findViewById(@IdRes int id) {
        return findView(id);
    }
}
