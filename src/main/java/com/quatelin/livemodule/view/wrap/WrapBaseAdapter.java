package com.quatelin.livemodule.view.wrap;

import android.view.View;
import android.view.ViewGroup;

import com.quatelin.framework.widget.wrap.WrapAdapter;

/**
 * The adapter of a WrapListView: gives the item views that the list lays out in wrapping rows.
 */
public abstract class WrapBaseAdapter extends WrapAdapter {

	int itemCount() {
		return getCount();
	}

	View itemView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}
}
