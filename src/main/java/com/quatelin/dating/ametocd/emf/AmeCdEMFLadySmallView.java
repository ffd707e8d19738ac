/*
 * Shows a ViewMailCDEntrance header with an eight-column grid of online items from
 * AmeCdEMFLadySmallAdapter. The inflated layout is bound in the constructor. Later, setData fills
 * the adapter, setEMFList picks the click-tracking mode and setUseType configures the header.
 * Every click on a resolved item opens that lady's detail page, then logs a list or a detail event
 * depending on the emfList value last set.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.BaseRecyclerViewAdapter;
import com.quatelin.dating.R;
import com.quatelin.dating.ametocd.AdAnalyticsTracker;
import com.quatelin.dating.ametocd.AdNavigator;
import com.quatelin.dating.ametocd.ViewMailCDEntrance;
import com.quatelin.dating.ametocd.adapter.AmeCdEMFLadySmallAdapter;
import com.quatelin.request.item.CDOtherOnlineItem;

import java.util.List;

/**
 * 小模块
 */
public class AmeCdEMFLadySmallView extends FrameLayout {
    private final int cdType = 8;
    private boolean enabled;
    /**
     * Picks the analytics event for clicks; it stays false until setEMFList is called, so clicks
     * count as detail clicks by default.
     */
    private boolean emfList;

    private ViewMailCDEntrance cdEntrance;
    private RecyclerView ladyList;
    private AmeCdEMFLadySmallAdapter adapter;

    public AmeCdEMFLadySmallView(@NonNull Context context) {
        this(context, null);
    }

    public AmeCdEMFLadySmallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AmeCdEMFLadySmallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_amecd_emf_lady_small_view, this, false);
        bindViews(view);
        addView(view);
    }

    private void bindViews(View view) {
        cdEntrance = view.findViewById(R.id.v_cd_entrance);
        ladyList = view.findViewById(R.id.rv_ladys);
        // Eight spans per row, so up to eight items share a row and any further items wrap to new
        // rows.
        ladyList.setLayoutManager(new GridLayoutManager(getContext(), 8));
        ladyList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view);
                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
                int count = manager.getItemCount();
                // Every item except the last gets a 2dp right gap. With 3 items, positions 0 and 1
                // get 2dp and position 2 gets none. The test uses the overall position, so the
                // last cell of a full row still gets the gap.
                if(itemPosition < count - 1){
                    outRect.right = getResources().getDimensionPixelSize(R.dimen.dimen_size_2dp);
                }
            }
        });
        adapter = new AmeCdEMFLadySmallAdapter(getContext());
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                CDOtherOnlineItem item = adapter.getItemBean(position);
                if(item != null){
                    AdNavigator.openVoucherLadyDetail(getContext(), item.womanId);
                    // Navigation has already happened; this only chooses which click event to log.
                    if(emfList){
                        AdAnalyticsTracker.trackEmfListClick(item.womanId);
                    }else{
                        AdAnalyticsTracker.trackEmfDetailClick(item.womanId);
                    }
                }
            }
        });
        ladyList.setAdapter(adapter);
    }

    public void setData(List<CDOtherOnlineItem> data) {
        adapter.setData(data);
    }

    public void setEMFList(boolean EMFList){
        emfList = EMFList;
    }

    public void setUseType(ViewMailCDEntrance.UseType useType){
        cdEntrance.setUseType(useType);
    }
}
