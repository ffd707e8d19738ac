/*
 * Supplies the post-stamp variant of the paged history list; only this variant gets a
 * refKey:refValue description added in the base fragment's callback.
 */
package com.quatelin.livemodule.liveshow.personal.mypackage.history;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.RequestJniPackage;

public class MyHistoryListPostStampFragment extends MyPackageHistoryListBaseFragment{

    @Override
    protected MyPackageHistoryListEnum getHistoryListEnum() {
        return MyPackageHistoryListEnum.POST_STAMP;
    }

    @Override
    protected void requestHistory(boolean isLoadMore, int startSize) {
        // Requests one page of post-stamp use from startSize, sorted most recent first.
        LiveRequestOperator.getInstance().GetUsePostStampHistory(startSize, HISTORY_PAGE_SIZE, 
                RequestJniPackage.LSConsumeTimeSortType.Recently, "", "", this);
    }
}
