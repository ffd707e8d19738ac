/*
 * Turns a filtered lady-list reply into a ListResult message for HomeContentFragment's UI handler.
 * It converts each Lady into the LadyHomeRecommendItem type the list uses, and it copies loadMore
 * from the DeviceIdLadyListCallback that made the request.
 */
package com.quatelin.dating.home;

import android.os.Message;

import com.quatelin.request.OnQueryLadyListCallback;
import com.quatelin.request.item.Lady;
import com.quatelin.request.item.LadyHomeRecommendItem;

class LadyListQueryCallback implements OnQueryLadyListCallback {

    final private DeviceIdLadyListCallback deviceCallback;

    LadyListQueryCallback(final DeviceIdLadyListCallback deviceCallback){
        this.deviceCallback = deviceCallback;
    }

    @Override
    public void OnQueryLadyList(boolean isSuccess, String errno, String errmsg, Lady[] list, int totalCount) {
        // ListResult is an inner class, so it is created through the fragment instance.
        HomeContentFragment.ListResult result = deviceCallback.homeFragment.new ListResult(errno, errmsg);
        Message msg = Message.obtain();
        if(isSuccess){
            msg.what = HomeContentFragment.MessageType.REQUEST_LADY_LIST_SUCCESS.ordinal();
            LadyHomeRecommendItem[] items = null;

            // A null list leaves items null, which handleUiMessage treats as no new rows and which
            // also skips the next-page check.
            if(null != list){
                items = new LadyHomeRecommendItem[list.length];

                Lady l;
                LadyHomeRecommendItem item;
                for(int i = 0;i < list.length; i++){
                    l = list[i];
                    item = new LadyHomeRecommendItem(l);
                    items[i] = item;
                }
            }

            result.items = items;
        }else{
            msg.what = HomeContentFragment.MessageType.REQUEST_LADY_LIST_FAIL.ordinal();
        }

        // Set on failure too, so the handler can roll pageIndex back after a failed load-more.
        result.loadMore = deviceCallback.loadMore;
        msg.obj = result;
        deviceCallback.homeFragment.sendUiMessage(msg);
    }
}
