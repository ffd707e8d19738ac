package com.quatelin.dating.lady;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.quatelin.dating.R;
import com.quatelin.dating.googleanalytics.AnalyticsFragmentActivity;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.livemodule.liveshow.livechat.album.ZoomableDraweeView;

/**
 * One photo of a preview pager, fit-centred and zoomable. The image is loaded when the page is
 * shown or when a neighbour asks for it (loadImage), not when the page is made.
 */
public class NormalPhotoFragment extends BaseFragment {

    private static final String KEY_PHOTO_URL = "photoUrl";

    private ZoomableDraweeView photoView;
    private String photoUrl = "";
    private boolean loaded = false;

    public static NormalPhotoFragment newInstance(String photoUrl) {
        NormalPhotoFragment fragment = new NormalPhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHOTO_URL, photoUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_fragment_normal_photo_preview, container, false);
        photoView = view.findViewById(R.id.iv_image_source);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build();
        photoView.setHierarchy(hierarchy);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(KEY_PHOTO_URL)) {
            photoUrl = bundle.getString(KEY_PHOTO_URL);
        }
        loaded = false;
        return view;
    }

    /**
     * Loads the photo once the view exists; later calls do nothing.
     */
    public void loadImage() {
        if (photoView == null || loaded || TextUtils.isEmpty(photoUrl)) {
            return;
        }
        photoView.setImageURI(Uri.parse(photoUrl));
        loaded = true;
    }

    /**
     * Undoes the user's zoom, e.g. when the page is swiped away.
     */
    public void resetPhotoView() {
        if (photoView != null) {
            photoView.reset();
        }
    }

    @Override
    public void onFragmentSelected(int position) {
        super.onFragmentSelected(position);
        loadImage();
        if (getActivity() instanceof AnalyticsFragmentActivity) {
            ((AnalyticsFragmentActivity) getActivity()).trackFragmentView(this, position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        photoView = null;
    }
}
