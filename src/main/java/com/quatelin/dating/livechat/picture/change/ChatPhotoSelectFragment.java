/*
 * Chat version of the photo picker that uses the PHOTO_SELECT bar. It sends the chosen path to the
 * hosting ChatActivity or CamShareActivity2020, opens the album or preview screen with a request
 * code, and records an analytics event for each action. It also clears the shared selection
 * manager when it is destroyed.
 */
package com.quatelin.dating.livechat.picture.change;

import androidx.fragment.app.FragmentActivity;

import com.quatelin.baselibs.view.camera.AlbumDataHolderManager;
import com.quatelin.dating.cam.CamShareActivity2020;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.livemodule.liveshow.livechat.album.AlbumPathUtil;

public class ChatPhotoSelectFragment extends ChatPhotoSelectBaseFragment{



    @Override
    protected ChatPhotoSelectBottomView.ViewType getViewType() {
        return ChatPhotoSelectBottomView.ViewType.PHOTO_SELECT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The base class only unregisters its listener, so this clear is what keeps the selection
        // and list from being kept after this picker is gone.
        AlbumDataHolderManager.getInstance().clear();
    }

    @Override
    protected void onAlbumClick() {
        super.onAlbumClick();
        ChatPhotoAlbumActivity.start(mContext, 1001);
        AnalyticsManager.getInstance().trackEvent("livechat_window_interaction_tracking", "11106");
    }

    @Override
    protected void onSendClick(String selectPath, int clickPosition) {
        // The raw path is converted by AlbumPathUtil before it is handed to the activity.
        String validPath = AlbumPathUtil.getAlbumPath(selectPath);
        FragmentActivity activity = getActivity();
        if(activity != null){
            if(activity instanceof ChatActivity){
                ((ChatActivity)activity).sendPhotoPath(validPath);
            }else if(activity instanceof CamShareActivity2020){
                ((CamShareActivity2020)activity).sendPhoto(validPath);
            }
            // 清除选中状态
            clearSelection();
        }
        // 执行统计
        AnalyticsManager.getInstance().trackEvent("livechat_window_interaction_tracking", "11107");
    }

    @Override
    protected void onPreviewClick(String selectPath, int clickPosition) {
        // The preview screen gets the selected position, not the path.
        ChatPhotoAlbumPreviewActivity.start(mContext, clickPosition, 1003);
        AnalyticsManager.getInstance().trackEvent("livechat_window_interaction_tracking", "11105");
    }

    public void refreshPhotoList(){
        // Redraws every cell from its bean flag and updates send to match the manager, for when
        // the selection was changed outside this fragment.
        adapter.notifyDataSetChanged();
        // 更新底部按钮状态
        bottomView.setSendEnabled(AlbumDataHolderManager.getInstance().isValidLastPosition());
    }
}
