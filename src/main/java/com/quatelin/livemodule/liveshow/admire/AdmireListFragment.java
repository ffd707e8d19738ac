/*
 * Lists received admirer letters on top of BaseMailListFragment, which decides when to call
 * requestPage. Each page request fetches letters with the All tag from start for limit items. The
 * callback wraps the outcome in an HttpResult and posts it to the UI handler as message 1, with
 * arg1 marking a load-more page. Tapping an item opens AdmireDetailActivity and marks the item
 * read in memory.
 */
package com.quatelin.livemodule.liveshow.admire;

import android.os.Bundle;
import android.os.Message;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetLoiListCallback;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter;
import com.quatelin.livemodule.httprequest.item.LetterOrLoiListItem;
import com.quatelin.livemodule.liveshow.adapter.MailListAdapter;
import com.quatelin.livemodule.liveshow.mail.BaseMailListFragment;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;

import java.util.ArrayList;
import java.util.Arrays;

public class AdmireListFragment extends BaseMailListFragment {
    @Override
    protected MailListAdapter.MailType getMailType() {
        return MailListAdapter.MailType.Admire;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setMailEmptyDesc(getResources().getString(R.string.mail_greeting_list_empty_desc));
    }

    @Override
    protected void requestPage(final int start, int limit) {
        // super runs before the request is sent, so base-class paging bookkeeping happens first.
        super.requestPage(start, limit);

        LiveRequestOperator.getInstance().GetLoiList(RequestJniLoiLetter.LetterTag.All, start, limit, new OnGetLoiListCallback() {
            @Override
            public void onGetLoiList(boolean isSuccess, int errCode, String errMsg, LetterOrLoiListItem[] list) {
                // A null list becomes an empty one, so the handler always receives a non-null item
                // list, even on failure.
                ArrayList<LetterOrLoiListItem> items = new ArrayList<>();
                if(list!=null){
                    items.addAll(Arrays.asList(list));
                }

                HttpResult httpResult = new HttpResult(isSuccess, errCode, errMsg, items);
                Message message = Message.obtain();
                //列表请求结果
                message.what = 1;
                message.obj = httpResult;
                // loadingMore is read when the callback fires, not when the request was sent.
                message.arg1 = loadingMore? 1: 0;
                sendUiMessage(message);
            }
        });
    }

    /**
     * Passes letterSendTime straight through as the detail screen's send time in seconds, and the
     * letter id as its mail id.
     */
    @Override
    protected void onMailItemClick(LetterOrLoiListItem item) {
        //打开详情
        AdmireDetailActivity.start(getActivity()
                , item.oppAnchor.anchorId
                , item.oppAnchor.anchorNickName
                , item.oppAnchor.anchorAvatar
                , item.letterId
                , item.letterSendTime);
        //更新已读状态
        item.hasRead = true;
        // Read state changes only on the in-memory item; refreshAdapter redraws the list to show
        // it.
        refreshAdapter();
    }

}
