/*
 * Fills the base fragment's photo grid with the album list held by AlbumDataHolderManager and
 * wires the two bottom-bar actions. Send returns the path straight through the hosting
 * ChatPhotoAlbumActivity. Preview opens ChatPhotoAlbumPreviewActivity, whose result comes back to
 * that activity's onActivityResult.
 */
package com.quatelin.dating.livechat.picture.change;

import androidx.fragment.app.FragmentActivity;

import com.quatelin.baselibs.view.camera.AlbumDataHolderManager;
import com.quatelin.baselibs.view.camera.ImageBean;
import com.quatelin.dating.googleanalytics.AnalyticsManager;

import java.util.List;

public class ChatPhotoAlbumFragment extends ChatPhotoSelectBaseFragment {
    @Override
    protected void initData() {
        List<ImageBean> imageBeanList = AlbumDataHolderManager.getInstance().getDataList();
        adapter.setData(imageBeanList);
    }

    @Override
    protected ChatPhotoSelectBottomView.ViewType getViewType() {
        return ChatPhotoSelectBottomView.ViewType.PHOTO_SELECT_ALBUM;
    }

    @Override
    protected void onSendClick(String imgPath, int count) {
        FragmentActivity activity = getActivity();
        // The cast assumes ChatPhotoAlbumActivity is the host; once detached, getActivity is null
        // and no path is returned, but the event below is still sent.
        if (null != activity){
            ((ChatPhotoAlbumActivity) activity).returnPicturePath(imgPath);
        }
        //统计
        AnalyticsManager.getInstance().sendEvent("livechat_window_interaction_tracking", "11107");
    }

    @Override
    protected void onPreviewClick(String imgPath, int count) {
        ChatPhotoAlbumPreviewActivity.start(mContext, count, ChatPhotoAlbumActivity.previewRequestCode);
        //统计
        AnalyticsManager.getInstance().sendEvent("livechat_window_interaction_tracking", "11105");
    }
}
