package com.quatelin.dating.emf;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.request.OnGetSmartMatchesCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LadySmartMatchesItem;

import java.util.Arrays;

/**
 * Empty state of the mail and say hi lists: a title, a description and, below, a grid of ladies
 * recommended to write to. The grid can give its place to the ad module (see EmfModuleHelper).
 */
public class EMFEmptyView extends LinearLayout {

    private static final int SPAN_COUNT = 2;

    private TextView titleView;
    private TextView descView;
    private RecyclerView recommendList;
    private EMFEmptyAdapter adapter;
    private String title = "";
    private String desc = "";

    public EMFEmptyView(Context context) {
        this(context, null);
    }

    public EMFEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EMFEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DisplayUtil.dip2px(context, 24);
        setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        descView = new TextView(context);
        descView.setGravity(Gravity.CENTER);
        addView(descView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        recommendList = new RecyclerView(context);
        recommendList.setLayoutManager(new GridLayoutManager(context, SPAN_COUNT, GridLayoutManager.VERTICAL, false));
        adapter = new EMFEmptyAdapter(context);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                LadySmartMatchesItem lady = adapter.getItemBean(position);
                if (lady != null) {
                    LadyDetailActivity.launch(getContext(), lady.womanid, true);
                }
            }
        });
        recommendList.setAdapter(adapter);
        recommendList.setVisibility(GONE);
        LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        listParams.topMargin = padding;
        addView(recommendList, listParams);
    }

    public void setTitle(@StringRes int resId) {
        title = getContext().getString(resId);
    }

    public void setDesc(@StringRes int resId) {
        desc = getContext().getString(resId);
    }

    /**
     * Shows the title and description set; an empty one is hidden.
     */
    public void updateView() {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        descView.setText(desc);
        descView.setVisibility(TextUtils.isEmpty(desc) ? GONE : VISIBLE);
    }

    /**
     * Shows or hides the recommended ladies (hidden while the ad module takes their place).
     */
    public void showRecommends(boolean showRecommends) {
        recommendList.setVisibility(showRecommends && adapter.getItemCount() > 0 ? VISIBLE : GONE);
    }

    /**
     * Loads the recommended ladies and shows them once they come.
     */
    public void loadRecommends() {
        RequestOperator.getInstance().GetSmartMatches(SPAN_COUNT, new OnGetSmartMatchesCallback() {
            @Override
            public void OnGetSmartMatches(final boolean isSuccess, String errno, String errmsg, final LadySmartMatchesItem[] items) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess && items != null && items.length > 0) {
                            adapter.setData(Arrays.asList(items));
                            recommendList.setVisibility(VISIBLE);
                        } else {
                            recommendList.setVisibility(GONE);
                        }
                    }
                });
            }
        });
    }
}
