package com.quatelin.livemodule.utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView helpers.
 */
public class RecyclerViewUtil {

	/**
	 * Drops the item animator, so that a changed item is redrawn without a flash.
	 */
	public static void clearItemAnimator(RecyclerView recyclerView) {
		if (recyclerView != null) {
			recyclerView.setItemAnimator(null);
		}
	}
}
