/*
 * Shows an unlocked album photo loaded from the network with a loading indicator over it.
 * onBindView, called by the base fragment once the content layout is inflated, finds both views,
 * builds a Fresco ControllerListener and passes both image URLs with it to FrescoLoadUtil.loadUrl,
 * then enables zoom. The loading view is the state shared between the load and the listener.
 */
package com.quatelin.livemodule.liveshow.anchor.fragment;

import android.graphics.drawable.Animatable;
import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.AnchorAlbumItem;
import com.quatelin.livemodule.view.ThreeBallLoading;

public class AlbumDetailUnLockFragment  extends BaseAlbumDetailFragment {

    private SimpleDraweeView photoView;
    private ThreeBallLoading loadingView;

    public static BaseAlbumDetailFragment newInstance(AnchorAlbumItem item){
        AlbumDetailUnLockFragment fragment = new AlbumDetailUnLockFragment();
        fragment.setArguments(createArguments(item));
        return fragment;
    }

    @Override
    protected void onBindView(View view) {
        photoView = view.findViewById(R.id.img_photo);
        loadingView = view.findViewById(R.id.loading);

        // onFinalImageSet and onFailure hide the loading view. Every other callback leaves it as it is.
        ControllerListener controllerListener = new ControllerListener() {
            @Override
            public void onSubmit(String id, Object callerContext) {
            }

            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                // Waiting for the final image rather than an intermediate one keeps the indicator
                // up until the full result is shown.
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // Hiding it on failure as well means a failed load does not leave the indicator
                // over an empty photo.
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onRelease(String id) {
            }
        };

        // imgUrl goes with the 100dp dimension in pixels and bigerImgUrl with the screen width,
        // and the listener above is what ends the loading state.
        FrescoLoadUtil.loadUrl(photoView, albumItem.imgUrl, getResources().getDimensionPixelSize(R.dimen.dimen_size_100dp), albumItem.bigerImgUrl, DisplayUtil.getScreenWidth(getContext()), controllerListener);
        setZoomEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_anchor_profile_album_detail_unlock;
    }
}
