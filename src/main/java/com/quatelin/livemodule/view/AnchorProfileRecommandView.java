/*
 * Shows up to six recommended anchors in a horizontal list sized to the screen width minus 40dp on
 * each side, with left and right arrows and a more-broadcasters link. A start-gravity snap helper
 * lines items up with the left edge. A scroll-state listener stores the first visible position in
 * mFirstVisiblePosition and shows or hides the arrows. Arrow taps scroll relative to that stored
 * position. The link calls OnAnchorRecommandItemClickListener when one is set. Each setData builds
 * a new adapter whose item width fits two items into the list.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.quatelin.baselibs.recycle.decoration.HorizontalItemDecoration;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.PageRecommendItem;
import com.quatelin.livemodule.liveshow.anchor.AnchorRecommandAdapter;
import com.quatelin.livemodule.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AnchorProfileRecommandView extends FrameLayout implements View.OnClickListener {
    private ImageView ivLeftArraw;
    private ImageView ivRightArraw;
    /**
     * Set only by the scroll-state listener, so until the user scrolls it stays 0 and arrow taps
     * count from item 0.
     */
    private int mFirstVisiblePosition = 0;
    private RecyclerView mRecyclerView;
    private Context mContext;

    public AnchorProfileRecommandView(Context context) {
        super(context);
        // init must run before createView, which reads mContext for the screen width and dp
        // conversions.
        init(context);
        createView();
    }

    public AnchorProfileRecommandView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        createView();
    }

    private void createView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_anchor_profile_recommand, this, false);
        ivLeftArraw = (ImageView) contentView.findViewById(R.id.ivLeftArraw);
        ivRightArraw = (ImageView) contentView.findViewById(R.id.ivRightArraw);
        TextView tvMoreBroadcaster = (TextView) contentView.findViewById(R.id.tvMoreBroadcaster);
        // setFlags replaces the paint's whole flag set with the underline flag alone.
        tvMoreBroadcaster.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recycleView);
        // This cast needs the RecyclerView's parent in the inflated layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // At density 3 on a 1080px-wide screen, 40dp is 120px, so the list is 1080 - 240 = 840px
        // wide.
        int recycleViewWidth = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 40) * 2;
        layoutParams.width = recycleViewWidth;
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        HorizontalItemDecoration itemDecoration = new HorizontalItemDecoration(10, mContext);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setNestedScrollingEnabled(false);

        // Snapping to the start aligns the first visible item with the left edge, and the arrow
        // steps are counted from that item.
        GravitySnapHelper gravitySnapHelper = new GravitySnapHelper(Gravity.START);
        gravitySnapHelper.attachToRecyclerView(mRecyclerView);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Arrow visibility is updated only when the list is idle or being dragged, not
                // while it is settling. The left arrow hides at item 0, and also at -1 when the
                // list is empty. The right arrow hides once the last item of the list is visible.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            mFirstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                            if (mFirstVisiblePosition <= 0) {
                                ivLeftArraw.setVisibility(View.INVISIBLE);
                            } else {
                                ivLeftArraw.setVisibility(View.VISIBLE);
                            }
                            // With an empty list both the count minus one and the last visible
                            // position are -1, so the right arrow hides.
                            if (lastVisibleItemPosition >= linearLayoutManager.getItemCount() - 1) {
                                ivRightArraw.setVisibility(View.INVISIBLE);
                            } else {
                                ivRightArraw.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
            }
        });

        //向两侧滚动

        ivLeftArraw.setOnClickListener(this);
        ivRightArraw.setOnClickListener(this);

        tvMoreBroadcaster.setOnClickListener(this);

        addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void init(Context context) {
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivLeftArraw) {//向左滚动
            // Scrolls back one item from the first visible one. At item 0 the target would be -1,
            // so nothing happens.
            int currentIndex = mFirstVisiblePosition - 1;
            if (currentIndex >= 0) {
                mRecyclerView.smoothScrollToPosition(currentIndex);
            }
        } else if (id == R.id.ivRightArraw) {//向右滚动
            // Aims two items past the first visible one, just beyond the two-item viewport. For
            // example, first visible 1 scrolls to 3. Targets of 6 or more are skipped because
            // setData shows at most six items.
            int currentIndex2 = mFirstVisiblePosition + 2;
            if (currentIndex2 < 6) {
                mRecyclerView.smoothScrollToPosition(currentIndex2);
            }
        } else if (id == R.id.tvMoreBroadcaster) {
            // With no listener set, taps on the link do nothing.
            if (mOnAnchorRecommandItemClickListener != null) {
                mOnAnchorRecommandItemClickListener.onMoreBroadcastClick();
            }
        }
    }

    /**
     * A null array is ignored and the current adapter and arrows stay unchanged.
     */
    public void setData(PageRecommendItem[] pageRecommandList) {
        if (pageRecommandList != null) {
            List<PageRecommendItem> videoShowList = new ArrayList<>();
            //不够6个，全量展示
            if (pageRecommandList.length <= 6) {
                videoShowList.addAll(Arrays.asList(pageRecommandList));
            } else {
                // More than six items are cut to the first six; with 10 items, indices 0 to 5 are
                // kept.
                for (int i = 0; i < 6; i++) {
                    videoShowList.add(pageRecommandList[i]);
                }
            }

            // Half the list width less one 10dp gap, so two items fill the list. At density 3 on a
            // 1080px screen this is (840 - 30) / 2 = 405px.
            int itemWidth = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 40) * 2 - DisplayUtil.dip2px(mContext, 10)) / 2;
            // A new adapter replaces any earlier one on each call.
            AnchorRecommandAdapter mAdapter = new AnchorRecommandAdapter(mContext, videoShowList, itemWidth);
            mRecyclerView.setAdapter(mAdapter);

            // A new adapter starts at item 0, so there is nothing to the left to scroll to.
            ivLeftArraw.setVisibility(View.INVISIBLE);
            //如果只有两个，则隐藏右箭头
            if (pageRecommandList.length <= 2) {
                ivRightArraw.setVisibility(View.INVISIBLE);
            } else {
                ivRightArraw.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Optional; stays null until setOnAnchorRecommandItemClickListener is called.
     */
    private OnAnchorRecommandItemClickListener mOnAnchorRecommandItemClickListener;

    public void setOnAnchorRecommandItemClickListener(OnAnchorRecommandItemClickListener listener) {
        this.mOnAnchorRecommandItemClickListener = listener;
    }

    public interface OnAnchorRecommandItemClickListener {
        void onMoreBroadcastClick();
    }
}
