package com.quatelin.dating.emf.listener;

import android.view.View;

/**
 * A long press on a row of a mail list.
 */
public interface OnListItemLongClickListener {
    void onItemLongClick(int position, View v);
}
