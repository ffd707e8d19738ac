/*
 * Sets which contact icons of a profile are visible in three states: offline, online with the
 * camera open, and online without it. updateOnlineIconsNoCall applies the same rules to a layout
 * that has no call icon. Every view passed in must be non-null.
 */
package com.quatelin.dating.profileview;

import android.view.View;
import android.widget.ImageView;

public class OnlineStatusViewHelper {

    public static void updateOnlineIcons(boolean isOnline, boolean isCamOpen, ImageView ivVideo, ImageView ivChat, ImageView ivEMF, ImageView ivCall) {
        // Offline: only ivCall and ivEMF show.
        if (!isOnline) {
            ivChat.setVisibility(View.GONE);
            ivVideo.setVisibility(View.GONE);
            ivCall.setVisibility(View.VISIBLE);
            ivEMF.setVisibility(View.VISIBLE);
        } else if (isCamOpen) {
            ivChat.setVisibility(View.VISIBLE);
            ivVideo.setVisibility(View.VISIBLE);
            ivCall.setVisibility(View.GONE);
            ivEMF.setVisibility(View.GONE);
        } else {
            ivChat.setVisibility(View.VISIBLE);
            ivVideo.setVisibility(View.GONE);
            ivCall.setVisibility(View.GONE);
            ivEMF.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same three states without ivCall; when offline, only ivEMF is left visible.
     */
    public static void updateOnlineIconsNoCall(boolean isOnline, boolean isCamOpen, ImageView ivVideo, ImageView ivChat, ImageView ivEMF) {
        if (!isOnline) {
            ivChat.setVisibility(View.GONE);
            ivVideo.setVisibility(View.GONE);
            ivEMF.setVisibility(View.VISIBLE);
        } else if (isCamOpen) {
            ivChat.setVisibility(View.VISIBLE);
            ivVideo.setVisibility(View.VISIBLE);
            ivEMF.setVisibility(View.GONE);
        } else {
            ivChat.setVisibility(View.VISIBLE);
            ivVideo.setVisibility(View.GONE);
            ivEMF.setVisibility(View.VISIBLE);
        }
    }

}
