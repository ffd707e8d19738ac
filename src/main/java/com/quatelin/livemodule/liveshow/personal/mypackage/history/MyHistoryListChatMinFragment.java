/*
 * Supplies the chat-minute variant of the paged history list; the base fragment chooses startSize
 * and receives the answer through this object, passed as the callback.
 */
package com.quatelin.livemodule.liveshow.personal.mypackage.history;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.RequestJniPackage;

/**
 * Lists chat-minute history with the newest first, HISTORY_PAGE_SIZE rows from startSize.
 */
public class MyHistoryListChatMinFragment extends MyPackageHistoryListBaseFragment{

    @Override
    protected MyPackageHistoryListEnum getHistoryListEnum() {
        return MyPackageHistoryListEnum.CHAT_MIN;
    }

    @Override
    protected void requestHistory(boolean isLoadMore, int startSize) {
        // Requests one page of HISTORY_PAGE_SIZE rows from startSize, sorted most recent first.
        LiveRequestOperator.getInstance().GetChatMinHistory(startSize, HISTORY_PAGE_SIZE, 
                RequestJniPackage.LSConsumeTimeSortType.Recently, "", "", this);
    }
}
