/*
 * Inflates a layout that holds a ViewMailCDEntrance and a horizontal RecyclerView, and shows
 * CDOtherOnlineItem cards through AmeCdEMFLadyBigAdapter. The constructor inflates and binds both
 * children before any setter can run, so setData and setUseType only forward to the adapter and
 * the entrance. An item decoration spaces the cards. A click listener sends each tapped item
 * either to the online lady list or to a lady detail page, and reports the click to the analytics
 * tracker in both cases.
 */
package com.quatelin.dating.ametocd.emf;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.BaseRecyclerViewAdapter;
import com.quatelin.dating.R;
import com.quatelin.dating.ametocd.AdAnalyticsTracker;
import com.quatelin.dating.ametocd.AdNavigator;
import com.quatelin.dating.ametocd.ViewMailCDEntrance;
import com.quatelin.dating.ametocd.adapter.AmeCdEMFLadyBigAdapter;
import com.quatelin.request.item.CDOtherOnlineItem;

import java.util.List;

/**
 * 列表模块
 */
public class AmeCdEMFLadyBigView extends FrameLayout {
    private ViewMailCDEntrance cdEntrance;
    private RecyclerView ladyList;
    private AmeCdEMFLadyBigAdapter adapter;

    public AmeCdEMFLadyBigView(@NonNull Context context) {
        this(context, null);
    }

    public AmeCdEMFLadyBigView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AmeCdEMFLadyBigView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with attachToRoot false, so bindViews can find the children before the root is
        // added to this frame.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_amecd_emf_lady_big_view, this, false);
        bindViews(view);
        addView(view);
    }

    private void bindViews(View view){
        cdEntrance = view.findViewById(R.id.v_cd_entrance);
        ladyList = view.findViewById(R.id.rv_ladys);
        // Horizontal and not reversed, so position 0 is the leftmost card.
        ladyList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        ladyList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view);
                LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
                int count = manager.getItemCount();
                // With 4 items, position 0 gets 12dp on the left, positions 1 and 2 get 5dp on the
                // left, and position 3 gets 5dp left plus 12dp right. That gives 12dp at both ends
                // of the row and 5dp gaps between cards. A single item only takes this first
                // branch, so it gets no right margin.
                if(itemPosition == 0) {
                    outRect.left = getResources().getDimensionPixelSize(R.dimen.dimen_size_12dp);
                }else if(itemPosition == count - 1){
                    outRect.left = getResources().getDimensionPixelSize(R.dimen.dimen_size_5dp);
                    outRect.right = getResources().getDimensionPixelSize(R.dimen.dimen_size_12dp);
                } else{
                    outRect.left = getResources().getDimensionPixelSize(R.dimen.dimen_size_5dp);
                }
            }
        });
        adapter = new AmeCdEMFLadyBigAdapter(getContext());
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A null bean is ignored, so nothing opens and nothing is tracked.
                CDOtherOnlineItem item = adapter.getItemBean(position);
                if(item !=  null){
                    // The item flagged as the more entry opens the full online list instead of one
                    // lady's detail page.
                    if(item.isMoreItem){
                        AdNavigator.openOnlineLadyList(getContext());
                    }else{
                        AdNavigator.openVoucherLadyDetail(getContext(), item.womanId);
                    }
                    // Logged after either branch with the item's womanId, including for the more
                    // item.
                    AdAnalyticsTracker.trackEmfListClick(item.womanId);
                }
            }
        });
        ladyList.setAdapter(adapter);
    }

    /**
     * Forwards to the adapter; the data view calls it on the main thread after a successful load.
     */
    public void setData(List<CDOtherOnlineItem> data){
        adapter.setData(data);
    }

    /**
     * Forwards to the entrance header; the big data view sets EMFList here right after
     * construction.
     */
    public void setUseType(ViewMailCDEntrance.UseType type){
        cdEntrance.setUseType(type);
    }

}
