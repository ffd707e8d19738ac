/*
 * Places the EMF lady modules into host screens when AdPrivilegeHelper.canShowEmfAd allows it.
 * showSmallModule puts a small data view into a bottom container, reusing a given instance after
 * detaching it or creating a new one, then sets its list-or-detail mode and logs a show event.
 * attachBigModule wraps an EMFEmptyView in a new full-size frame with a big data view pinned to
 * the bottom. When ads are not allowed, it leaves the empty view alone and has it load its own
 * recommends. Both methods can take an existing module view, so one instance can move between
 * containers.
 */
package com.quatelin.dating.ametocd.emf;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.ametocd.AdAnalyticsTracker;
import com.quatelin.dating.ametocd.AdPrivilegeHelper;
import com.quatelin.dating.ametocd.ViewMailCDEntrance;
import com.quatelin.dating.emf.EMFEmptyView;

public class EmfModuleHelper {
    private EmfModuleHelper(){

    }

    /**
     * 加载小模块到传入的控件组内
     * @param mBottomGroup
     * @param isEMFList
     */
    public static void showSmallModule(Context context, ViewGroup mBottomGroup, AmeCdEMFLadySmallDataView moduleView, boolean isEMFList){
        // Runs only when ads are allowed and the container is hidden or empty, so repeat calls on
        // a visible container that already has children do nothing.
        if (AdPrivilegeHelper.canShowEmfAd()
                && (mBottomGroup.getVisibility() == View.GONE || mBottomGroup.getChildCount() <= 0)) {
            Log.i("handlerEMFSmallModule", "----handlerEMFSmallModule--small-- enter");
            // A hidden container may still hold old children; they are cleared before the module
            // is added.
            if (mBottomGroup.getChildCount() > 0) {
                mBottomGroup.removeAllViews();
            }
            mBottomGroup.setVisibility(View.VISIBLE);
            // A view can have only one parent, and adding one that is still attached throws
            // IllegalStateException, so a reused module is detached first.
            if(moduleView != null){
                removeFromParent(moduleView);
            }else{
                moduleView = new AmeCdEMFLadySmallDataView(context);
            }
            // Mode and use type are set before the view is added, so the header and click tracking
            // match from the first layout.
            moduleView.setEMFList(isEMFList);
            if(isEMFList){
                moduleView.setUseType(ViewMailCDEntrance.UseType.EMFList);
            }else {
                moduleView.setUseType(ViewMailCDEntrance.UseType.EMFDetail);
            }
            mBottomGroup.addView(moduleView);

            if(isEMFList){
                AdAnalyticsTracker.trackEmfListShow();
            }else{
                AdAnalyticsTracker.trackEmfDetailShow();
            }
        }

    }

    public static void showSmallModule(Context context, ViewGroup mBottomGroup, boolean isEMFList){
        showSmallModule(context, mBottomGroup, null, isEMFList);
    }

    /**
     * 构建大模块
     * @param mContext
     * @param emfEmptyView
     * @return
     */
    public static View buildEmptyView(Context mContext, EMFEmptyView emfEmptyView){
        return attachBigModule(mContext, emfEmptyView, null);
    }

    /**
     * 构建大模块
     * @param mContext
     * @param emfEmptyView
     * @return
     */
    public static View attachBigModule(Context mContext, EMFEmptyView emfEmptyView, View moduleView){
        View v = emfEmptyView;
        // When this is false, the same EMFEmptyView is returned, changed only by loadRecommends.
        if (AdPrivilegeHelper.canShowEmfAd()) {
            // The empty view's own recommends are hidden while the big module is shown.
            emfEmptyView.showRecommends(false);
            FrameLayout layout = new FrameLayout(mContext);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The empty view is added directly, so it must not already have a parent.
            layout.addView(emfEmptyView);
            if(moduleView != null){
                removeFromParent(moduleView);
            }else {
                moduleView = new AmeCdEMFLadyBigDataView(mContext);
            }
            // Full width and its own height, pinned to the bottom. Because the empty view was
            // added first, it fills the frame underneath this module.
            FrameLayout.LayoutParams fllp=  new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fllp.gravity= Gravity.BOTTOM;
            layout.addView(moduleView, fllp);
            AdAnalyticsTracker.trackEmfListShow();
            v = layout;
        }else {
            emfEmptyView.loadRecommends();
        }

        return v;
    }

    /**
     * Treats any parent as a ViewGroup, which is the case for views attached in a layout tree.
     */
    private static void removeFromParent(View moduleView){
        ViewParent parent = moduleView.getParent();
        if(parent != null){
            ((ViewGroup)parent).removeView(moduleView);
        }
    }

}
