package com.quatelin.dating.emf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the mail lists, with the view type it was made for.
 */
public class ItemHolder extends RecyclerView.ViewHolder {

    public int viewType;

    public ItemHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
    }
}
