/*
 * Displays one image in a zoomable Fresco view. newInstance stores the item in the fragment
 * arguments; onCreateView inflates the layout, and setupImage reads the item back and builds a
 * request for its origin URL. The view is kept in a field so setUserVisibleHint can call its reset
 * whenever the fragment becomes visible again.
 */
package com.quatelin.livemodule.liveshow.admire;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragment;
import com.quatelin.livemodule.httprequest.item.LoiImgListItem;
import com.quatelin.livemodule.liveshow.livechat.album.ZoomableDraweeView;
import com.quatelin.livemodule.utils.DisplayUtil;

public class NormalPhotoPreviewFragment extends BaseFragment {

    private static final String KEY_PHOTO_ITEM_INFO = "photoItemInfo";

    private ZoomableDraweeView zoomableImageView;

    /**
     * The framework keeps arguments across fragment re-creation, so the item is read from them in
     * setupImage rather than passed in through a field.
     */
    public static NormalPhotoPreviewFragment newInstance(LoiImgListItem imageItem){
        NormalPhotoPreviewFragment fragment = new NormalPhotoPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PHOTO_ITEM_INFO,imageItem);
        fragment.setArguments(bundle);
        return fragment;
    }


    private void setupImage(View view){
        LoiImgListItem item = null;
        Bundle bundle = getArguments();
        if(bundle!=null&&bundle.containsKey(KEY_PHOTO_ITEM_INFO)){
            item = (LoiImgListItem) bundle.getSerializable(KEY_PHOTO_ITEM_INFO);
        }
        zoomableImageView = view.findViewById(R.id.iv_image_source);
        // Fit-center scaling shows the whole image inside the view, with empty bands when the
        // aspect ratios differ.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources()).
                setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build();
        zoomableImageView.setHierarchy(hierarchy);
        // A null item or an empty origin URL leaves the view without a controller, so nothing is
        // loaded.
        if(item!=null && !TextUtils.isEmpty(item.originImg)){
            Uri uri = Uri.parse(item.originImg);
            int width = DisplayUtil.getScreenWidth(context);
            int height = DisplayUtil.getScreenHeight(context);
            // Resize options ask the pipeline to decode the image down toward the screen size
            // rather than at full resolution. For example, a 4000×3000 photo on a 1080×1920 screen
            // is decoded close to screen size, which limits memory use.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(width,height)).build();
            // Animated images start playing as soon as they load.
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true);
            AbstractDraweeController controller =
                    builder.setImageRequest(imageRequest)
                            .setOldController(zoomableImageView.getController())
                            .build();
            zoomableImageView.setController(controller);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.live_fragment_normal_photo_preview,null);
        setupImage(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check skips the call when the hint arrives before onCreateView has run.
        if(isVisibleToUser && zoomableImageView!=null){
            zoomableImageView.reset();
        }
    }
}
