package com.quatelin.livemodule.liveshow.adapter;

import android.view.View;

/**
 * The holder of the Live lists: finds its views once, in bindItemView, and shows one bean in
 * setData.
 */
public abstract class BaseViewHolder<T> extends com.quatelin.baselibs.util.BaseViewHolder<T> {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
