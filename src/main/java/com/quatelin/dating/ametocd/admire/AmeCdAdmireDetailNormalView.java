/*
 * Shows a horizontal strip of admirer cards together with an admirer CD entrance, inflated from
 * layout_amecd_admire_detail_normal_view. Construction inflates the layout and wires the
 * RecyclerView and adapter once. setData and setUseType then rely on the fields set during that
 * setup. The adapter reports a tap as a position, as a read-all tap, or as a secondary tap at a
 * position. This view resolves positions to CDOtherAdmirerItem, opens the matching screen through
 * AdNavigator, and logs each tap as an admirer-detail click.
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
import com.quatelin.dating.ametocd.ViewAdmirerCDEntrance;
import com.quatelin.dating.ametocd.adapter.AmeCdAdmireDetailNormalAdapter;
import com.quatelin.dating.ametocd.AdAnalyticsTracker;
import com.quatelin.dating.ametocd.AdNavigator;
import com.quatelin.request.item.CDOtherAdmirerItem;

import java.util.List;

public class AmeCdAdmireDetailNormalView extends FrameLayout {

    private ViewAdmirerCDEntrance entrance;
    private RecyclerView recyclerView;

    private AmeCdAdmireDetailNormalAdapter adapter;
    public AmeCdAdmireDetailNormalView(@NonNull Context context) {
        this(context, null);
    }

    public AmeCdAdmireDetailNormalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so views built from XML and views built in code get the same
     * setup.
     */
    public AmeCdAdmireDetailNormalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateContent(context);
    }

    private void inflateContent(Context context) {
        // attachToRoot is false, so the inflated root is returned, its children are bound, and
        // only then is it added with addView.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_amecd_admire_detail_normal_view,this,false);
        bindViews(contentView);
        addView(contentView);
    }

    private void bindViews(View root) {
        // The entrance is what setUseType configures later.
        entrance = root.findViewById(R.id.v_cd_entrance);

        recyclerView = root.findViewById(R.id.rv_ladys);
        // Cards scroll horizontally in normal, non-reversed order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each card gets 20dp on both sides, so neighbouring cards end up 40dp apart.
                outRect.right = getResources().getDimensionPixelSize(R.dimen.dimen_size_20dp);
                outRect.left = getResources().getDimensionPixelSize(R.dimen.dimen_size_20dp);
            }
        });

        adapter = new AmeCdAdmireDetailNormalAdapter(getContext());
        adapter.setListener(new AmeCdAdmireDetailNormalAdapter.OnNormalAdmireClickListener() {
            @Override
            public void onItemClick(int pos) {
                // getItemBean can return null here, and the null check makes such a tap do
                // nothing.
                CDOtherAdmirerItem cdOtherAdmirerItem = adapter.getItemBean(pos);
                if (null != cdOtherAdmirerItem){
                    // A card tap opens that woman's profile by womanId.
                    AdNavigator.openVoucherLadyDetail(getContext(), cdOtherAdmirerItem.womanId);
                    AdAnalyticsTracker.trackAdmirerDetailClick(cdOtherAdmirerItem.womanId);
                }
            }

            @Override
            public void onReadAllClick() {
                AdNavigator.openAdmirerList(getContext());
                // A read-all tap has no single woman, so an empty id is tracked.
                AdAnalyticsTracker.trackAdmirerDetailClick("");
            }

            @Override
            public void onSecondaryClick(int pos) {
                CDOtherAdmirerItem cdOtherAdmirerItem = adapter.getItemBean(pos);
                if (null != cdOtherAdmirerItem){
                    // A secondary tap opens the admirer detail, which needs both the admirerId and
                    // the womanId.
                    AdNavigator.openAdmirerDetail(getContext(), cdOtherAdmirerItem.admirerId, cdOtherAdmirerItem.womanId);
                    AdAnalyticsTracker.trackAdmirerDetailClick(cdOtherAdmirerItem.womanId);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }


    /**
     * The list goes straight to the adapter; the loader passes a fixed-size list backed by the
     * reply array.
     */
    public void setData(List<CDOtherAdmirerItem> list){
        adapter.setData(list);
    }

    public void setUseType(ViewAdmirerCDEntrance.UseType type){
        entrance.setUseType(type);
    }

}
