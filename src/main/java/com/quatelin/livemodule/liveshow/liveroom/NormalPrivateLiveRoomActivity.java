/*
 * Sets up a full-screen live room in which the gift and like buttons are made visible once the
 * base class has been created. It also reacts to system notices by showing any non-empty warning
 * text. The rebate, room-ready and destroy hooks run the base behaviour, and the room-ready hook
 * then calls initPrivateRoomViews.
 */
package com.quatelin.livemodule.liveshow.liveroom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quatelin.livemodule.im.listener.IMMessageItem;
import com.quatelin.livemodule.im.listener.IMSysNoticeMessageContent;

public class NormalPrivateLiveRoomActivity extends BaseCommonFullScreenLiveRoomActivity{

    private void showRoomControls(){
        giftButton.setVisibility(View.VISIBLE);
        likeButton.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void onRebateGranted(double lastRebatePoints) {
        super.onRebateGranted(lastRebatePoints);
    }

    @Override
    public void onRoomReady() {
        super.onRoomReady();
        initPrivateRoomViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // the tag is set before the base class initialises
        TAG = NormalPrivateLiveRoomActivity.class.getSimpleName();
        super.onCreate(savedInstanceState);
        // Runs only after super.onCreate, so the base class has initialised before these buttons
        // are touched.
        showRoomControls();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSysNoticeReceived(final IMMessageItem item) {
        super.onSysNoticeReceived(item);
        // Checks both the item and its content for null, because the content's fields are read
        // below and a notice with no content is ignored.
        if(item != null && item.sysNoticeContent != null){
            // only non-empty warning notices are shown
            if(item.sysNoticeContent.sysNoticeType == IMSysNoticeMessageContent.SysNoticeType.Warning
                    && !TextUtils.isEmpty(item.sysNoticeContent.message)){
                // The view change is posted to the UI thread rather than assuming which thread
                // delivers the notice; item is final so the Runnable can read it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showWarningMessage(item.sysNoticeContent.message);
                    }
                });
            }
        }
    }
}
