/*
 * Shows a vertical list of admirer rows together with an admirer CD entrance, inflated from
 * layout_amecd_admire_list_view. Construction wires the RecyclerView, a 1dp gap below each row and
 * the adapter; setData then fills the adapter and setUseType configures the entrance. The adapter
 * reports a tap on a woman by her id and a detail tap by the whole item. These taps open the
 * woman's profile or the admirer detail through AdNavigator, and each one logs an admirer-list
 * click.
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
import com.quatelin.dating.ametocd.adapter.AmeCdAdmireListAdapter;
import com.quatelin.dating.ametocd.AdAnalyticsTracker;
import com.quatelin.dating.ametocd.AdNavigator;
import com.quatelin.request.item.CDOtherAdmirerItem;

import java.util.List;

public class AmeCdAdmireListView extends FrameLayout {

    private ViewAdmirerCDEntrance entrance;
    private RecyclerView recyclerView;

    private AmeCdAdmireListAdapter adapter;

    public AmeCdAdmireListView(@NonNull Context context) {
        this(context, null);
    }

    public AmeCdAdmireListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so views built from XML and views built in code get the same
     * setup.
     */
    public AmeCdAdmireListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateContent(context);
    }

    private void inflateContent(Context context) {
        // attachToRoot is false, so the root is returned, its children are bound, and only then is
        // it added with addView.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_amecd_admire_list_view, this, false);
        bindViews(contentView);
        addView(contentView);
    }

    private void bindViews(View root) {
        entrance = root.findViewById(R.id.v_cd_entrance);
        recyclerView = root.findViewById(R.id.rv_admire);
        // Rows stack vertically in normal, non-reversed order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only a bottom offset is set, leaving a 1dp gap below each row.
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dimen_size_1dp);
            }
        });

        adapter = new AmeCdAdmireListAdapter(getContext());
        adapter.setListener(new AmeCdAdmireListAdapter.OnAdmireListClickListener() {
            @Override
            public void onWomanClick(String womanId) {
                // The adapter supplies just the womanId, which opens her profile.
                AdNavigator.openVoucherLadyDetail(getContext(), womanId);
                AdAnalyticsTracker.trackAdmirerListClick(womanId);
            }

            @Override
            public void onDetailClick(CDOtherAdmirerItem item) {
                // The admirer detail needs both the admirerId and the womanId taken from the
                // tapped item.
                AdNavigator.openAdmirerDetail(getContext(), item.admirerId, item.womanId);
                AdAnalyticsTracker.trackAdmirerListClick(item.womanId);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * The list goes to the adapter unchanged; the loader passes a fixed-size list backed by the
     * reply array.
     */
    public void setData(List<CDOtherAdmirerItem> list) {
        adapter.setData(list);
    }

    public void setUseType(ViewAdmirerCDEntrance.UseType type) {
        entrance.setUseType(type);
    }
}
