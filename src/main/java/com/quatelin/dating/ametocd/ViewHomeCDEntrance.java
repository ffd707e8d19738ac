/*
 * Home screen entrance that shows up to three lady photos and an underlined HTML-formatted
 * message, and opens the online lady list when tapped. The constructor inflates the layout into
 * the image and text fields. setupViews then sets the text and the click listener. setLadyUlr is
 * called afterwards with online lady items to fill the photo slots. Each click navigates first and
 * then reports the home entrance click.
 */
package com.quatelin.dating.ametocd;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.dating.R;
import com.quatelin.request.item.CDOtherOnlineItem;
import com.quatelin.view.LadyCircleImageView;

/**
 * 首页中的CD入口View
 */
public class ViewHomeCDEntrance extends FrameLayout {
    private LadyCircleImageView ladyImage1;
    private LadyCircleImageView ladyImage2;
    private LadyCircleImageView ladyImage3;
    private TextView contentText;
    private TextView goText;

    private Context context;

    public ViewHomeCDEntrance(@NonNull Context context) {
        this(context, null);
    }

    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_home_cd_entrance, this, false);
        ladyImage1 = view.findViewById(R.id.cimg_lady1);
        ladyImage2 = view.findViewById(R.id.cimg_lady2);
        ladyImage3 = view.findViewById(R.id.cimg_lady3);
        contentText = view.findViewById(R.id.tv_content);
        goText = view.findViewById(R.id.tv_go);
        addView(view);
    }

    /**
     * The underline is applied after the HTML text is set, so it formats the final text.
     */
    private void setupViews(){
        String text = context.getString(R.string.cd_entrance_home);
        contentText.setText(Html.fromHtml(text));
        TextViewUtil.formatUnderLineText(contentText);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdNavigator.openOnlineLadyList(context);
                AdAnalyticsTracker.trackHomeEntranceClick();
            }
        });
    }

    /**
     * Fills the photo slots in order from the start of the list and makes each filled slot
     * visible. Items after the third are ignored. A null or empty list changes nothing. A shorter
     * list leaves the later slots as they were, so a slot shown by an earlier call stays visible.
     * Example: two items load and show ladyImage1 and ladyImage2 and leave ladyImage3 untouched.
     */
    public void setLadyUlr(CDOtherOnlineItem[] list){
        if(list != null && list.length > 0){
            for(int i=0; i<list.length; i++){
                if(i == 0){
                    ladyImage1.loadPhotoUrl(list[i].photoURL);
                    ladyImage1.setVisibility(VISIBLE);
                }else if(i == 1){
                    ladyImage2.loadPhotoUrl(list[i].photoURL);
                    ladyImage2.setVisibility(VISIBLE);
                }else if(i == 2){
                    ladyImage3.loadPhotoUrl(list[i].photoURL);
                    ladyImage3.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * The context must be stored before initView and setupViews run, because setupViews reads the
     * string through it.
     */
    public ViewHomeCDEntrance(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        setupViews();
    }
}
