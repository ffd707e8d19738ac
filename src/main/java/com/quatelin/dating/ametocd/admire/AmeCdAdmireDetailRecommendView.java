/*
 * Shows a horizontal strip of recommended online women together with a mail CD entrance, inflated
 * from layout_amecd_admire_detail_recommend_view. Construction wires the RecyclerView and adapter,
 * and setData later fills the adapter. Tapping a woman opens her profile, and the more tap opens
 * the online-lady list. Both taps record an analytics click whose event depends on isAdmireList,
 * so setAdmireList must be called before a tap for its choice to take effect.
 */
package com.quatelin.dating.ametocd.admire;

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

import com.quatelin.dating.R;
import com.quatelin.dating.ametocd.ViewMailCDEntrance;
import com.quatelin.dating.ametocd.adapter.AmeCdAdmireDetailRecommendAdapter;
import com.quatelin.dating.ametocd.AdAnalyticsTracker;
import com.quatelin.dating.ametocd.AdNavigator;
import com.quatelin.request.item.CDOtherOnlineItem;

import java.util.List;

public class AmeCdAdmireDetailRecommendView extends FrameLayout {

    private ViewMailCDEntrance entrance;
    private RecyclerView recyclerView;

    /**
     * Defaults to false, so taps count as admirer-detail clicks unless setAdmireList(true) is
     * called.
     */
    private boolean isAdmireList;
    private AmeCdAdmireDetailRecommendAdapter adapter;

    public AmeCdAdmireDetailRecommendView(@NonNull Context context) {
        this(context, null);
    }

    public AmeCdAdmireDetailRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AmeCdAdmireDetailRecommendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateContent(context);
    }

    private void inflateContent(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_amecd_admire_detail_recommend_view,this,false);
        bindViews(contentView);
        addView(contentView);
    }

    /**
     * Picks the analytics event for the current screen: a list-screen click or a detail-screen
     * click.
     */
    private void trackWomanView(String womanId){
        if (isAdmireList){
            AdAnalyticsTracker.trackAdmirerListClick(womanId);
        }else{
            AdAnalyticsTracker.trackAdmirerDetailClick(womanId);
        }
    }

    private void bindViews(View root) {
        entrance = root.findViewById(R.id.v_cd_entrance);

        recyclerView = root.findViewById(R.id.rv_ladys);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets 8dp on both sides, so neighbours end up 16dp apart.
                outRect.right = getResources().getDimensionPixelSize(R.dimen.dimen_size_8dp);
                outRect.left = getResources().getDimensionPixelSize(R.dimen.dimen_size_8dp);
            }
        });

        adapter = new AmeCdAdmireDetailRecommendAdapter(getContext());
        adapter.setListener(new AmeCdAdmireDetailRecommendAdapter.OnRecommendAdmireClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The item's womanId drives both the opened profile and the tracked click.
                CDOtherOnlineItem item = adapter.getItemBean(pos);
                AdNavigator.openVoucherLadyDetail(getContext(), item.womanId);
                trackWomanView(item.womanId);
            }

            @Override
            public void onMoreClick() {
                AdNavigator.openOnlineLadyList(getContext());
                // The more tap tracks the womanId of the adapter's last item.
                CDOtherOnlineItem item = adapter.getItemBean(adapter.getItemCount() - 1);
                trackWomanView(item.womanId);
            }
        });
        recyclerView.setAdapter(adapter);

    }

    /**
     * Only changes which event later taps record; nothing is redrawn.
     */
    public void setAdmireList(boolean admireList) {
        isAdmireList = admireList;
    }

    /**
     * The list goes to the adapter unchanged.
     */
    public void setData(List<CDOtherOnlineItem> data){
        adapter.setData(data);
    }

    public void setUseType(ViewMailCDEntrance.UseType type){
        entrance.setUseType(type);
    }

}
