/*
 * Shows one picked image in a preview pager, loaded through Fresco and sized to the screen's width
 * and height. newInstance stores both a file path and a content Uri in the arguments. initData
 * reads them back into the imageView bound by initView, using the Uri when CompatAboveQPhotoUtil
 * reports Android Q and the path otherwise. onFragmentSelected reports a page view to the host,
 * but only when the host is an AnalyticsFragmentActivity.
 */
package com.quatelin.dating.livechat.picture.change;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.CompatAboveQPhotoUtil;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.googleanalytics.AnalyticsFragmentActivity;
import com.quatelin.framework.base.BaseFragment;

public class ChatPhotoAlbumPreviewFragment extends BaseFragment {

    private static final String photoUrlKey = "photoUrl";
    private static final String photoUriKey = "photoUri";
    private SimpleDraweeView imageView;
    /**
     * Defaults to empty, so missing arguments skip loading instead of passing null to the loader.
     */
    private String photoUrl = "";
    private Uri photoUri;

    /**
     * Returns null for any other host, so callers must check before tracking.
     */
    private AnalyticsFragmentActivity getAnalyticsActivity(){
        AnalyticsFragmentActivity analyticsFragmentActivity = null;
        if(getActivity() instanceof AnalyticsFragmentActivity){
            analyticsFragmentActivity = (AnalyticsFragmentActivity)getActivity();
        }
        return analyticsFragmentActivity;
    }

    public static ChatPhotoAlbumPreviewFragment newInstance(String filePath, Uri uri) {
        ChatPhotoAlbumPreviewFragment previewFragment = new ChatPhotoAlbumPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(photoUrlKey, filePath);
        bundle.putParcelable(photoUriKey, uri);
        previewFragment.setArguments(bundle);
        return previewFragment;
    }

    @Override
    protected void initData() {
        super.initData();

        Bundle bundle = getArguments();
        // Both values are read only when the path key is present; the Uri can still be null if it
        // was stored as null.
        if(bundle != null && bundle.containsKey(photoUrlKey)) {
            photoUrl = bundle.getString(photoUrlKey);
            photoUri = bundle.getParcelable(photoUriKey);
        }

        // Loading is gated on the path even on Android Q, where only the Uri is used, so a Uri
        // without a path is never shown.
        if(!TextUtils.isEmpty(photoUrl)) {
            int screenWidth = DisplayUtil.getScreenWidth(mContext);
            int screenHeight = DisplayUtil.getScreenHeight(mContext);
            if (CompatAboveQPhotoUtil.getInstance().isAndroidQ()) {
                FrescoLoadUtil.loadFile(imageView, photoUri, screenWidth, screenHeight, false, 0.0F, -1, 0.0F, 0.0F, 0.0F, 0.0F);
            } else {
                FrescoLoadUtil.loadFile(imageView, photoUrl, screenWidth, screenHeight);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_chat_photo_album_preview;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        imageView = v.findViewById(R.id.imageView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the Drawee controller tells Fresco the view is gone before the reference is
        // cleared.
        if(imageView.getController() != null){
            imageView.getController().onDetach();
        }
        if(imageView != null){
            imageView = null;
        }
    }

    @Override
    public void onFragmentSelected(int position) {
        AnalyticsFragmentActivity analyticsFragmentActivity = getAnalyticsActivity();
        if(analyticsFragmentActivity != null){
            // position is the pager page index that gets tracked.
            analyticsFragmentActivity.trackFragmentView(this, position);
        }
    }

    @Override
    public void onFragmentPause(int position) {

    }
}
