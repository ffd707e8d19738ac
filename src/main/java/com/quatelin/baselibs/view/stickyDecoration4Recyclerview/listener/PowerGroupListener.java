package com.quatelin.baselibs.view.stickyDecoration4Recyclerview.listener;

import android.view.View;

/**
 * The group of each item of a list: its name (null for no group) and the view drawn as its header.
 */
public interface PowerGroupListener {
    String getGroupName(int position);

    View getGroupView(int position);
}
