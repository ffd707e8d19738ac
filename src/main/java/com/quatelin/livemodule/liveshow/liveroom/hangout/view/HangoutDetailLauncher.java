package com.quatelin.livemodule.liveshow.liveroom.hangout.view;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.quatelin.baselibs.urlRouter.LiveUrlBuilder;
import com.quatelin.livemodule.httprequest.item.HangoutAnchorInfoItem;
import com.quatelin.livemodule.httprequest.item.HangoutOnlineAnchorItem;
import com.quatelin.livemodule.liveshow.access.UrlAccessGuard;

/**
 * 打开主播的多人互动详情; choosing to hang out opens the hangout through the access guard.
 */
public class HangoutDetailLauncher {

    private HangoutDetailLauncher() {
    }

    public static void start(final Activity activity, HangoutAnchorInfoItem anchorInfo) {
        if (!(activity instanceof FragmentActivity) || anchorInfo == null) {
            return;
        }
        HangOutDetailDialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), toOnlineAnchorItem(anchorInfo),
                new HangOutDetailDialogFragment.OnHangoutSelectListener() {
                    @Override
                    public void onHangoutSelected(HangoutOnlineAnchorItem item) {
                        String url = LiveUrlBuilder.createHangoutTransitionActivity(item.anchorId, item.nickName);
                        new UrlAccessGuard(activity).canAccessUrl(url);
                    }
                });
    }

    /**
     * 好友资料转为互动主播项
     */
    static HangoutOnlineAnchorItem toOnlineAnchorItem(HangoutAnchorInfoItem anchorInfo) {
        HangoutOnlineAnchorItem item = new HangoutOnlineAnchorItem();
        item.anchorId = anchorInfo.anchorId;
        item.nickName = anchorInfo.nickName;
        item.avatarImg = anchorInfo.photoUrl;
        return item;
    }
}
