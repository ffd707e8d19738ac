/*
 * Base for the album detail pages. onCreate reads the AnchorAlbumItem from the arguments.
 * onCreateView then inflates a shared frame holding a SmartTouchLayout and sizes it from the item.
 * It inflates the subclass layout from getLayoutId into that frame and hands it to onBindView.
 * Subclasses are built by their newInstance through createArguments, and zoom starts off until a
 * subclass turns it on.
 */
package com.quatelin.livemodule.liveshow.anchor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.view.SmartTouchLayout;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragment;
import com.quatelin.livemodule.httprequest.item.AnchorAlbumItem;

public abstract class BaseAlbumDetailFragment extends BaseFragment {

    public static final String EXTRA_ALBUM_ITEM = "ALBUM_ITEM";

    private View rootView;
    private SmartTouchLayout touchLayout;
    protected AnchorAlbumItem albumItem;

    /**
     * Stores the item under EXTRA_ALBUM_ITEM, the key onCreate reads it back with.
     */
    protected static Bundle createArguments(AnchorAlbumItem album){
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_ALBUM_ITEM, album);
        return bundle;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments or this key, albumItem stays null.
            if (bundle.containsKey(EXTRA_ALBUM_ITEM)) {
                albumItem = bundle.getParcelable(EXTRA_ALBUM_ITEM);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //初始化视图
        rootView = View.inflate(getContext(), R.layout.fragment_anchor_profile_album_detail_base, null);
        touchLayout = rootView.findViewById(R.id.stl);
        // Needs a non-null albumItem, so the fragment must have been created with arguments from
        // createArguments.
        touchLayout.setEndViewLocalSize(albumItem.width, albumItem.height, albumItem.localX, albumItem.localY, SmartTouchLayout.EndViewScaleSide.Width);
        touchLayout.setMoveExitEnable(true);
        touchLayout.setZoomEnable(false);

        View contentView = View.inflate(getContext(), getLayoutId(), null);
        touchLayout.addView(contentView);

        // Runs after touchLayout is assigned and the content is added, so subclasses may call
        // setZoomEnabled from onBindView.
        onBindView(contentView);

        return rootView;
    }

    /**
     * Both setters use touchLayout, so they work only after onCreateView has run.
     */
    protected void setMoveExitEnabled(boolean enabled) {
        touchLayout.setMoveExitEnable(enabled);
    }

    protected void setZoomEnabled(boolean enabled) {
        touchLayout.setZoomEnable(enabled);
    }

    protected abstract void onBindView(View view);

    protected abstract int getLayoutId();

}
