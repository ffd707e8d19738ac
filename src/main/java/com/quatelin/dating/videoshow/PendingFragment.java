/*
 * Lists the video unlock requests that have no reply yet. It asks the server for UNREPLY requests
 * within the range given by the base class. It wraps each reply in an HttpRespObject and posts it
 * as MSG_REQUEST_LIST, and the base class's handleUiMessage then puts the rows into the list.
 */
package com.quatelin.dating.videoshow;

import android.os.Message;

import com.quatelin.dating.videoshow.adapter.VideoShowRequestAdapter;
import com.quatelin.request.OnGetVideoShowUnlockRequestListCallback;
import com.quatelin.request.RequestJniVideoShow;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.VSUnlockVideoListItem;

/*
 *   VideoShow Pending Request
 */
public class PendingFragment extends BaseVideoShowRequestsFragment {

    @Override
    protected VideoShowRequestAdapter.RequestType getRequestType() {
        return VideoShowRequestAdapter.RequestType.Pending;
    }

    @Override
    protected void fetchList(int startIndex, int pageCount) {
        super.fetchList(startIndex, pageCount);
        // Taken now, so the reply appends or replaces as the loadPage call that made this
        // request asked.
        final boolean loadMore = isLoadingMore;
        RequestOperator.getInstance().GetVideoShowUnlockRequestList(RequestJniVideoShow.UnlockRequestReplyType.UNREPLY, startIndex, pageCount,
                new OnGetVideoShowUnlockRequestListCallback() {
                    @Override
                    public void onGetVideoShowUnlockRequestList(boolean isSuccess, String errno, String errmsg, VSUnlockVideoListItem result) {
                        HttpRespObject object = new HttpRespObject(isSuccess, errno, errmsg, result);
                        Message msg = Message.obtain();
                        msg.what = MSG_REQUEST_LIST;
                        msg.obj = object;
                        // arg1 carries the load-more flag taken before the request, because
                        // isLoadingMore may have changed by the time the callback runs.
                        msg.arg1 = loadMore ? 1 : 0;
                        sendUiMessage(msg);
                    }
                });
    }
}
