/*
 * Supplies the pending-requests list to the base fragment, covering key requests not yet answered.
 * It differs from the granted list only in its adapter type, its empty view page type and the
 * unreply filter sent to the server. Paging, spacer rows and error handling all live in the base
 * class.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.request;

import android.os.Message;
import android.view.View;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetPremiumVideoKeyRequestListCallback;
import com.quatelin.livemodule.httprequest.item.LSAccessKeyRepyType;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoAccessKeyItem;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.premiumvideo.adapter.PremiumVideoRequestAdapter;
import com.quatelin.livemodule.liveshow.premiumvideo.view.PremiumVideoRequestEmptyView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的视频开启密钥列表（已发起密钥请求，尚未收到回复）
 */
public class PremiumVideoPendingRequestsFragment extends BasePremiumVideoRequestsFragment {

    @Override
    protected PremiumVideoRequestAdapter.RequestType getRequestType() {
        return PremiumVideoRequestAdapter.RequestType.Pending;
    }

    @Override
    protected View createEmptyView() {
        PremiumVideoRequestEmptyView emptyView = new PremiumVideoRequestEmptyView(getActivity());
        emptyView.setPageType(PremiumVideoRequestEmptyView.EmptyPageType.Pending);
        return emptyView;
    }

    @Override
    protected void requestList(int start, int pageSize) {
        super.requestList(start, pageSize);
        // Taken now, so the reply appends or replaces as the loadData call that made this
        // request asked.
        final boolean loadMore = loadingMore;
        // The unreply type asks for requests still waiting for an answer, paged by the start
        // offset that the base computed.
        LiveRequestOperator.getInstance().GetPremiumVideoKeyRequestList(LSAccessKeyRepyType.unreply, start, pageSize, new OnGetPremiumVideoKeyRequestListCallback() {
            @Override
            public void onGetPremiumVideoKeyRequestList(boolean isSuccess, int errCode, String errMsg, int totalCount, LSPremiumVideoAccessKeyItem[] list) {
                List<LSPremiumVideoAccessKeyItem> itemList = new ArrayList<>();
                // With no array in the reply, an empty list is posted; on success the base then
                // shows the empty view if it holds no rows.
                if(list!=null){
                    itemList.addAll(Arrays.asList(list));
                }
                HttpResult result = new HttpResult(isSuccess, errCode, errMsg, itemList);
                Message msg = Message.obtain();
                msg.what = MSG_LOAD_LIST;
                msg.obj = result;
                // The load-more flag captured above is sent as arg1, so a late reply is still
                // appended or replaced as its own request asked.
                msg.arg1 = loadMore?1:0;
                sendUiMessage(msg);
            }
        });
    }

}
