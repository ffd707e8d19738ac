/*
 * A FrameLayout that inflates a loading layout and puts a click listener with an empty body on its
 * root. It has no other state or public methods.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.quatelin.livemodule.R;

/**
 * 一对一约邀页-加载状态
 *
 */
public class ViewPreBidLoading extends FrameLayout{
    private Context mContext;
    private FrameLayout fl_root_loading;

    public ViewPreBidLoading(Context context) {
        super(context);
        mContext = context;
        createView();
    }

    public ViewPreBidLoading(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        createView();
    }

    private void createView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_pre_bid_loading, this, false);
        fl_root_loading = view.findViewById(R.id.fl_root_loading);
        // Setting a listener makes the root clickable, so it takes the touches and they don't
        // reach views lying under the loading overlay.
        fl_root_loading.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截点击事件
            }
        });

        addView(view);
    }
}
