/*
 * Shows the panel for an empty favorites list, which hosts a recommendation grid and a text line.
 * Calling refresh() asks the embedded PVRecommendView to load. Its result callback shows the text
 * when recommendations arrived and hides it otherwise. Tapping a recommended video opens
 * PremiumVideoDetailActivity with that video's videoId and anchorId.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.liveshow.premiumvideo.PremiumVideoDetailActivity;

/**
 * vip点播视频-我的收藏为空时的视图，包含推荐视图
 */

public class FavVideosEmptyView extends FrameLayout {

    private Context context;
    private PVRecommendView recommendView;
    private TextView emptyTextView;

    public FavVideosEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public FavVideosEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated without attaching, so the root is added explicitly below; both child lookups
        // run on this inflated view before it joins the hierarchy.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_pv_fav_video_empty, this, false);
        recommendView = view.findViewById(R.id.pv_commend);
        emptyTextView = view.findViewById(R.id.textView6);
        addView(view);
    }

    private void getRecommendList() {
        recommendView.loadRecommendList(new PVRecommendView.RecommendListener() {
            @Override
            public void onResult(boolean isHasRecommend) {
                // True only when the load succeeded with at least one item; a failed request and
                // an empty list both take the else branch and hide the text.
                if (isHasRecommend) {
                    //显示
                    emptyTextView.setVisibility(View.VISIBLE);
                } else {
                    emptyTextView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onVideoDetailClicked(LSPremiumVideoInfoItem lsPremiumVideoInfoItem) {
                PremiumVideoDetailActivity.start(context, lsPremiumVideoInfoItem.videoId, lsPremiumVideoInfoItem.anchorId);
            }
        });
    }

    public void refresh() {
        getRecommendList();
    }
}
