/*
 * Wraps a home-recommendation reply in a ListResult and posts it to the fragment's UI handler; the
 * items pass through unchanged, and loadMore comes from DeviceIdRecommendCallback.
 */
package com.quatelin.dating.home;

import android.os.Message;

import com.quatelin.request.OnGetLadyHomeRecommendCallback;
import com.quatelin.request.item.LadyHomeRecommendItem;

class LadyRecommendCallback implements OnGetLadyHomeRecommendCallback {

    final private DeviceIdRecommendCallback deviceCallback;

    LadyRecommendCallback(final DeviceIdRecommendCallback deviceCallback){
        this.deviceCallback = deviceCallback;
    }

    @Override
    public void OnGetLadyHomeRecommend(boolean isSuccess, String errno, String errmsg, int total, LadyHomeRecommendItem[] items) {
        HomeContentFragment.ListResult result = deviceCallback.homeFragment.new ListResult(errno, errmsg);
        Message msg = Message.obtain();
        if(isSuccess){
            msg.what = HomeContentFragment.MessageType.REQUEST_LADY_LIST_SUCCESS.ordinal();
            // Items may be null; the handler then adds no rows and shows the empty state if the
            // list is empty.
            result.items = items;
        }else{
            msg.what = HomeContentFragment.MessageType.REQUEST_LADY_LIST_FAIL.ordinal();
        }
        // Overwrites the constructor's false so load-more results append instead of replacing the
        // list.
        result.loadMore = deviceCallback.loadMore;
        msg.obj = result;
        deviceCallback.homeFragment.sendUiMessage(msg);
    }
}
