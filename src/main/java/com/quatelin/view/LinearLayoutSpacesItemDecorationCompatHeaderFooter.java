package com.quatelin.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView;

/**
 * Spaces for a vertical linear list: each row gets the horizontal space on its left and right and
 * the vertical space below it. In a HeaderAndFooterRecyclerView the header and footer rows get
 * none.
 */
public class LinearLayoutSpacesItemDecorationCompatHeaderFooter extends RecyclerView.ItemDecoration {

	private final int horizontalSpace;
	private final int verticalSpace;

	public LinearLayoutSpacesItemDecorationCompatHeaderFooter(int horizontalSpace, int verticalSpace) {
		this.horizontalSpace = horizontalSpace;
		this.verticalSpace = verticalSpace;
	}

	@Override
	public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
							   @NonNull RecyclerView.State state) {
		if (parent instanceof HeaderAndFooterRecyclerView && isHeaderOrFooter((HeaderAndFooterRecyclerView) parent, view)) {
			outRect.set(0, 0, 0, 0);
			return;
		}
		outRect.set(horizontalSpace, 0, horizontalSpace, verticalSpace);
	}

	private static boolean isHeaderOrFooter(HeaderAndFooterRecyclerView parent, View view) {
		return holds(view, parent.getHeaderContainer()) || holds(view, parent.getFooterContainer());
	}

	private static boolean holds(View row, View container) {
		if (row == container) {
			return true;
		}
		return row instanceof ViewGroup && container != null && container.getParent() == row;
	}
}
