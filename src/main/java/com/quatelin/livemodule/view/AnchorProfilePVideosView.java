/*
 * Shows an anchor's premium videos in a two-column grid, showing the first two until the more
 * button is pressed. setData keeps the full array, points item taps at the video detail screen
 * with the item's video and anchor ids, and refills mVideoShowList, which the adapter was given in
 * createView. The more button calls showMore to append the remaining videos and then hides itself.
 * showMore reads mVideoList, so it relies on a prior setData with a non-null array.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.liveshow.anchor.AnchorPVideosAdapter;
import com.quatelin.livemodule.liveshow.premiumvideo.PremiumVideoDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class AnchorProfilePVideosView extends FrameLayout {
    private RecyclerView rcv_video;
    private ButtonRaised btn_video_more;
    private AnchorPVideosAdapter mAdapter;
    private Context mContext;
    /**
     * The full array from the last non-null setData; showMore takes the videos after the first two
     * from here.
     */
    private LSPremiumVideoInfoItem[]  mVideoList;
    /**
     * Shared with the adapter from createView, so it is changed in place and each change is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<LSPremiumVideoInfoItem> mVideoShowList =new ArrayList<LSPremiumVideoInfoItem>();

    public AnchorProfilePVideosView(@NonNull Context context) {
        super(context);
        createView(context);
    }

    public AnchorProfilePVideosView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        createView(context);
    }

    public AnchorProfilePVideosView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView(context);
    }

    private void createView(Context context){
        mContext = context;
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_anchor_profile_pvideos,this, false);
        btn_video_more = (ButtonRaised) contentView.findViewById(R.id.btn_video_more);
        // After the rest are appended, the button hides, so the list can only be expanded from
        // this view once.
        btn_video_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMore();
                btn_video_more.setVisibility(GONE);
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,2,GridLayoutManager.VERTICAL,false);
        rcv_video = (RecyclerView) contentView.findViewById(R.id.rcv_video);
        rcv_video.setLayoutManager(layoutManager);
        int spanH = DisplayUtil.dip2px(mContext,4);
        int spanV =  DisplayUtil.dip2px(mContext,4);
        SpacingDecoration itemDecoration = new SpacingDecoration(spanV, spanH, true);
        rcv_video.addItemDecoration(itemDecoration);
        // The adapter starts empty and fills only when setData adds to mVideoShowList.
        mAdapter = new AnchorPVideosAdapter(mContext,mVideoShowList);
        rcv_video.setAdapter(mAdapter);

        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    }

    /**
     * A null array is ignored, and the earlier content and listener stay as they were.
     */
    public void setData(LSPremiumVideoInfoItem[]  albumList){
        if(albumList != null){
            mVideoList = albumList;

            //监听
            mAdapter.setListener(new AnchorPVideosAdapter.OnVideoDetailClickListener() {
                @Override
                public void onVideoDetailClicked(LSPremiumVideoInfoItem item) {
                    PremiumVideoDetailActivity.start(mContext,item.videoId,item.anchorId);
                }
            });

            //展示数据
            mVideoShowList.clear();
            // With two or fewer videos, all show and the button is hidden. With 5 videos, the
            // first two show with the button; showMore then adds indices 2 to 4.
            if(mVideoList.length<=2){
                mVideoShowList.addAll(Arrays.asList(mVideoList));
                if(btn_video_more != null){
                    btn_video_more.setVisibility(GONE);
                }
            }else{
                if(btn_video_more != null){
                    btn_video_more.setVisibility(VISIBLE);
                }
                for(int i = 0; i< 2; i++){
                    mVideoShowList.add(mVideoList[i]);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts at index 2 because setData already shows indices 0 and 1. With two or fewer videos
     * the loop does not run.
     */
    public void showMore(){
        for(int i=2;i<mVideoList.length;i++){
            mVideoShowList.add(mVideoList[i]);
            mAdapter.notifyDataSetChanged();
        }
    }
}
