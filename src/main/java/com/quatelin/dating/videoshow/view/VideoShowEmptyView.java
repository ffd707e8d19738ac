/*
 * Empty-state view with a title, a description and a recommendations section that stays hidden
 * until a load returns videos. loadRecommends asks the embedded VSRecommendView for videos and
 * opens the detail screen when one is tapped. It also relays whether any videos were found to an
 * optional RecommendsEventListener.
 */
package com.quatelin.dating.videoshow.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.quatelin.dating.R;
import com.quatelin.dating.videoshow.VideoShowDetailActivity;
import com.quatelin.request.item.VSVideoListItem;

public class VideoShowEmptyView extends LinearLayout {

    private Context context;
    private TextView titleText;
    private TextView descText;
    private View recommendLayout;
    private VSRecommendView recommendView;
    /**
     * Optional; when null, recommendation results only affect visibility.
     */
    private RecommendsEventListener eventListener;

    public interface RecommendsEventListener{
        void onHasRecommend(boolean hasRecommends);
    }

    public VideoShowEmptyView(Context context) {
        this(context, null);
    }

    public VideoShowEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoShowEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;

        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.view_vs_empty, this, false);

        titleText =  rootView.findViewById(R.id.tvTitle);
        descText =  rootView.findViewById(R.id.tv_desc);

        recommendLayout = rootView.findViewById(R.id.ll_lady_recommend);
        // Hidden at start so an empty or failed load shows nothing.
        recommendLayout.setVisibility(GONE);

        recommendView = rootView.findViewById(R.id.rv_lady_recommend);

        addView(rootView);
    }

    public void setTitle(@StringRes int resId){
        titleText.setText(resId);
    }

    public void setDesc(@StringRes int resId){
        descText.setText(resId);
    }

    public void setDesc(SpannableString spannableString){
        descText.setText(spannableString);
        // LinkMovementMethod is needed for clickable spans in the string to respond to taps.
        descText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Each call issues a new request and replaces the listener held by the recommend view.
     */
    public void loadRecommends(){
        recommendView.requestRecommendList(new VSRecommendView.RecommendListener() {
            @Override
            public void onItemClick(VSVideoListItem item) {
                // Opens the detail screen for the tapped video, using the item's video id and
                // woman id.
                VideoShowDetailActivity.launch(context, item.videoId, item.womanId);
            }

            @Override
            public void onResult(boolean isHasRecommend) {
                // Only shows the section; a later false result does not hide it again.
                if(isHasRecommend){
                    recommendLayout.setVisibility(VISIBLE);
                }
                // Notified on every result, true or false.
                if(eventListener!=null){
                    eventListener.onHasRecommend(isHasRecommend);
                }
            }
        });
    }

    public void setOnRecommendsEventListener(RecommendsEventListener recommendListener){
        this.eventListener = recommendListener;
    }
}
