/*
 * Shows an album entry as locked: the base fragment builds the touch container, then onBindView
 * fills the photo view with one fixed lock drawable instead of the item's image and turns zoom on.
 */
package com.quatelin.livemodule.liveshow.anchor.fragment;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.AnchorAlbumItem;

public class AlbumDetailLockFragment  extends BaseAlbumDetailFragment {

    private SimpleDraweeView photoView;

    public static BaseAlbumDetailFragment newInstance(AnchorAlbumItem item){
        AlbumDetailLockFragment fragment = new AlbumDetailLockFragment();
        fragment.setArguments(createArguments(item));
        return fragment;
    }

    @Override
    protected void onBindView(View view) {
        photoView = view.findViewById(R.id.img_photo);
        // None of the item's image fields are read here, so every locked item shows the same
        // resource.
        FrescoLoadUtil.loadRes(photoView, R.drawable.bg_anchor_profile_ablum_lock);
        setZoomEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_anchor_profile_album_detail_lock;
    }
}
