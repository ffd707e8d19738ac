/*
 * Runs a multi-page guide of full-screen images, each page with an optional overlay layout, then
 * closes and opens CouponActivity. onCreate calls initViews, initState, the subclass's initPages
 * and startGuide, in that order, because pages registered with addPage go into the list that
 * initState creates. showPage builds each page, and a chain of one-second fade-ins reveals it:
 * startAnimations fades the child at animatingChildIndex, and each fade's end advances the index
 * and calls startAnimations again, with the overlay fading last.
 */
package com.quatelin.dating.home.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.view.statusBar.ImmersionBar;
import com.quatelin.dating.R;
import com.quatelin.dating.googleanalytics.AnalyticsFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGuidePageActivity extends AnalyticsFragmentActivity{
    private FrameLayout contentContainer;
    private FrameLayout operationContainer;
    private List<GuidePageBuilder> pages;
    private int pageCount;
    private int currentIndex;
    private final int maxPages = 1000;
    /**
     * Index of the next content child to fade in. Child 0 is shown at once, so the chain starts at
     * 1, and a value equal to the child count means the overlay is next.
     */
    private int animatingChildIndex = 1;

    abstract void initPages();
    private void showPage(int index){
        // Both containers are emptied, so only the current page's views exist at any time.
        contentContainer.removeAllViews();
        GuidePageBuilder page = pages.get(index);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < page.getDrawableIds().size(); i++) {
            SimpleDraweeView draweeView = new SimpleDraweeView(this);
            GenericDraweeHierarchy hierarchy =
                new GenericDraweeHierarchyBuilder(getResources())
                    .setFadeDuration(300)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build();
            draweeView.setHierarchy(hierarchy);
            FrescoLoadUtil.loadRes(draweeView, page.getDrawableIds().get(i));
            draweeView.setLayoutParams(params);
            // Only the first image is visible at once; the rest wait, hidden, for their fade-in.
            if(i > 0){
                draweeView.setVisibility(View.GONE);
            }
            contentContainer.addView(draweeView);
        }



        operationContainer.removeAllViews();
        // -1 marks a page without an overlay layout, and likewise a page without a next or close
        // button.
        if(page.getLayoutId() != -1){
            View operationView = LayoutInflater.from(this).inflate(page.getLayoutId(), null);
            operationView.setLayoutParams(params);
            // Hidden until animateOperation fades it in at the end of the chain.
            operationView.setVisibility(View.GONE);
            operationContainer.addView(operationView);
            if(page.getNextButtonId() != -1){
                operationView.findViewById(page.getNextButtonId()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nextPage();
                    }
                });
            }
            if(page.getCloseButtonId() != -1){
                operationView.findViewById(page.getCloseButtonId()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishGuide();
                    }
                });
            }
        }
    }


    private void finishGuide(){
        // Views are reset before the result is set; CouponActivity receives this activity as its
        // context, which its start method casts to Activity.
        resetViews();
        setResult(RESULT_OK);
        finish();
        //关闭后展示优惠券
        CouponActivity.start(this);
    }

    private void initState(){
        pages = new ArrayList<>();
        pageCount = 0;
    }

    private void nextPage(){
        resetViews();
        // Passing the last page ends the guide; for example, with 3 pages, the third next press
        // makes currentIndex 3 and finishes.
        currentIndex++;
        if(currentIndex >= pageCount){
            finishGuide();
            return;
        }
        showPage(currentIndex);
        startAnimations(currentIndex);
    }

    private void startAnimations(int pageIndex){
        int childCount = contentContainer.getChildCount();
        int operationCount = operationContainer.getChildCount();
        // A page with one image and no overlay, or with nothing at all, has nothing to fade.
        if(childCount + operationCount < 2){
            return;
        }
        // With three images and an overlay, indexes 1 and 2 fade images and 3 equals childCount,
        // so the overlay fades; its end raises the index to 4, which resets it to 1 and stops.
        if(animatingChildIndex < childCount){
            View imageView = contentContainer.getChildAt(animatingChildIndex);
            animateView(pageIndex, imageView);
        }else if(animatingChildIndex == childCount){
            animateOperation(pageIndex);
        }else{
            animatingChildIndex = 1;
        }
    }

    /**
     * Usable only once initState has created the list, which is why initPages runs after it.
     */
    protected void addPage(GuidePageBuilder guidePageBuilder){
        pages.add(guidePageBuilder);
        pageCount = pages.size();
    }

    public void initViews(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide2021);
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_full)
                .statusBarDarkFont(true)
                .init();
        contentContainer = findViewById(R.id.fl_frame);
        operationContainer = findViewById(R.id.fl_operation);
    }

    private void resetViews(){
        animatingChildIndex = 1;
        int childCount = contentContainer.getChildCount();
        // Cancels any running fade and shows every view, including the hidden overlay.
        for(int i=0;i<childCount;i++){
            contentContainer.getChildAt(i).clearAnimation();
            contentContainer.getChildAt(i).setVisibility(View.VISIBLE);
        }

        int operationCount = operationContainer.getChildCount();
        for(int i=0;i<operationCount;i++){
            operationContainer.getChildAt(i).clearAnimation();
            operationContainer.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the fade transition however the guide closes.
        overridePendingTransition(R.anim.guide_fade_in, R.anim.guide_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initState();
        initPages();
        startGuide();
    }

    private void startGuide() {
        // With no pages registered, the activity stays open with empty containers.
        if(pageCount == 0){
            return;
        }
        currentIndex = 0;
        showPage(currentIndex);
        startAnimations(currentIndex);
    }

    private void animateView(final int pageIndex, View view){
        view.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000);
        // fillAfter keeps the view at full opacity after the fade ends.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.i("Corvin", "onAnimationEnd pageIndex:"+pageIndex+",mPageIndex:"+currentIndex);
                // Callbacks from an earlier page's animations are ignored, so they cannot advance
                // the chain of the page now shown.
                if(pageIndex != currentIndex){
                    return;
                }

                animatingChildIndex++;
                startAnimations(pageIndex);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(alphaAnimation);
    }

    private void animateOperation(int pageIndex){
        // Without an overlay nothing fades, and the chain ends here.
        if (operationContainer.getChildCount() > 0) {
            View operationView = operationContainer.getChildAt(0);
            animateView(pageIndex, operationView);
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
