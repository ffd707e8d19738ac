package com.takwolf.android.hfrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Stands in for HeaderAndFooterRecyclerView of the hfrecyclerview library (com.takwolf, not
 * served by any registry): a RecyclerView that shows a header container (a vertical LinearLayout
 * holding the added header views) before and a footer container after the rows of the adapter it
 * is given. The given adapter is wrapped; its positions stay its own. The containers take a whole
 * row in grid layouts. Written from the callers.
 */
public class HeaderAndFooterRecyclerView extends RecyclerView {

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final LinearLayout mHeaderContainer;
    private final LinearLayout mFooterContainer;
    private final WrapAdapter mWrapAdapter = new WrapAdapter();

    public HeaderAndFooterRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public HeaderAndFooterRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderAndFooterRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHeaderContainer = container(context);
        mFooterContainer = container(context);
        super.setAdapter(mWrapAdapter);
    }

    private static LinearLayout container(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return container;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        mWrapAdapter.setInner(adapter);
    }

    /** The adapter given to setAdapter, without the header and footer. */
    @Nullable
    public Adapter getInnerAdapter() {
        return mWrapAdapter.mInner;
    }

    /** The parent of the header views (use it to inflate a header's layout params). */
    @NonNull
    public LinearLayout getHeaderContainer() {
        return mHeaderContainer;
    }

    /** The parent of the footer views. */
    @NonNull
    public LinearLayout getFooterContainer() {
        return mFooterContainer;
    }

    public void addHeaderView(@NonNull View view) {
        boolean wasEmpty = mHeaderContainer.getChildCount() == 0;
        mHeaderContainer.addView(view);
        if (wasEmpty) {
            mWrapAdapter.notifyItemInserted(0);
        }
    }

    public void removeHeaderView(@NonNull View view) {
        if (view.getParent() != mHeaderContainer) {
            return;
        }
        mHeaderContainer.removeView(view);
        if (mHeaderContainer.getChildCount() == 0) {
            mWrapAdapter.notifyItemRemoved(0);
        }
    }

    public void addFooterView(@NonNull View view) {
        boolean wasEmpty = mFooterContainer.getChildCount() == 0;
        mFooterContainer.addView(view);
        if (wasEmpty) {
            mWrapAdapter.notifyItemInserted(mWrapAdapter.getItemCount() - 1);
        }
    }

    public void removeFooterView(@NonNull View view) {
        if (view.getParent() != mFooterContainer) {
            return;
        }
        int footerPosition = mWrapAdapter.getItemCount() - 1;
        mFooterContainer.removeView(view);
        if (mFooterContainer.getChildCount() == 0) {
            mWrapAdapter.notifyItemRemoved(footerPosition);
        }
    }

    public int getHeaderViewCount() {
        return mHeaderContainer.getChildCount();
    }

    public int getFooterViewCount() {
        return mFooterContainer.getChildCount();
    }

    private int headerItems() {
        return mHeaderContainer.getChildCount() > 0 ? 1 : 0;
    }

    private int footerItems() {
        return mFooterContainer.getChildCount() > 0 ? 1 : 0;
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup innerLookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (mWrapAdapter.isHeaderOrFooter(position)) {
                        return grid.getSpanCount();
                    }
                    return innerLookup.getSpanSize(position - headerItems());
                }
            });
        }
    }

    private static class HolderFrame extends ViewHolder {
        HolderFrame(View itemView) {
            super(itemView);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private Adapter mInner;
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headerItems(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                notifyItemRangeChanged(positionStart + headerItems(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerItems(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerItems(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + headerItems() + i, toPosition + headerItems() + i);
                }
            }
        };

        @SuppressWarnings("unchecked")
        void setInner(Adapter inner) {
            if (mInner != null) {
                mInner.unregisterAdapterDataObserver(mObserver);
            }
            mInner = inner;
            if (mInner != null) {
                mInner.registerAdapterDataObserver(mObserver);
            }
            notifyDataSetChanged();
        }

        int innerCount() {
            return mInner == null ? 0 : mInner.getItemCount();
        }

        boolean isHeaderOrFooter(int position) {
            return position < headerItems() || position >= headerItems() + innerCount();
        }

        @Override
        public int getItemCount() {
            return headerItems() + innerCount() + footerItems();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerItems()) {
                return TYPE_HEADER;
            }
            int innerPosition = position - headerItems();
            if (innerPosition < innerCount()) {
                return mInner.getItemViewType(innerPosition);
            }
            return TYPE_FOOTER;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new HolderFrame(frame);
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (holder instanceof HolderFrame) {
                View container = position < headerItems() ? mHeaderContainer : mFooterContainer;
                FrameLayout frame = (FrameLayout) holder.itemView;
                if (container.getParent() != frame) {
                    if (container.getParent() instanceof ViewGroup) {
                        ((ViewGroup) container.getParent()).removeView(container);
                    }
                    frame.removeAllViews();
                    frame.addView(container);
                }
                return;
            }
            mInner.onBindViewHolder(holder, position - headerItems());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (holder instanceof HolderFrame) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            } else if (mInner != null) {
                mInner.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof HolderFrame) && mInner != null) {
                mInner.onViewRecycled(holder);
            }
        }
    }
}
