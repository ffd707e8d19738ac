package com.quatelin.baselibs.util;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A holder that finds its views once, in bindItemView, and shows one bean in setData.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected Context context;

    public BaseViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        bindItemView(itemView);
    }

    /**
     * Finds a view of the item by id.
     */
    @SuppressWarnings("unchecked")
    protected <V extends View> V f(@IdRes int id) {
        return (V) itemView.findViewById(id);
    }

    public abstract void bindItemView(View view);

    public abstract void setData(T bean, int position);
}
