/*
 * Shows an album entry made of text over a background: onBindView, called by the base fragment
 * after the content layout is inflated, loads the item's fileDescBgResId into the photo view, puts
 * fileDesc in the text view and enables zoom.
 */
package com.quatelin.livemodule.liveshow.anchor.fragment;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.AnchorAlbumItem;

public class AlbumDetailTextFragment  extends BaseAlbumDetailFragment {

    private SimpleDraweeView photoView;
    private TextView descView;

    public static BaseAlbumDetailFragment newInstance(AnchorAlbumItem item){
        AlbumDetailTextFragment fragment = new AlbumDetailTextFragment();
        fragment.setArguments(createArguments(item));
        return fragment;
    }

    @Override
    protected void onBindView(View view) {
        photoView = view.findViewById(R.id.img_photo);
        descView = view.findViewById(R.id.tv_des);
        // Goes through loadRes, the same call the lock fragment uses with an R.drawable id, so
        // this field is used as a resource id, not a URL.
        FrescoLoadUtil.loadRes(photoView, albumItem.fileDescBgResId);
        descView.setText(albumItem.fileDesc);
        setZoomEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_anchor_profile_album_detail_text;
    }
}
