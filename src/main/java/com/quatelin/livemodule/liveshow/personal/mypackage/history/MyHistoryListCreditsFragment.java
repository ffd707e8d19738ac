/*
 * Supplies the credits variant of the paged history list; the base fragment chooses startSize and
 * receives the answer through this object, passed as the callback.
 */
package com.quatelin.livemodule.liveshow.personal.mypackage.history;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.RequestJniPackage;

public class MyHistoryListCreditsFragment extends MyPackageHistoryListBaseFragment{

    @Override
    protected MyPackageHistoryListEnum getHistoryListEnum() {
        return MyPackageHistoryListEnum.CREDITS;
    }

    @Override
    protected void requestHistory(boolean isLoadMore, int startSize) {
        // Requests one page of credit history from startSize, sorted most recent first.
        LiveRequestOperator.getInstance().GetCreditHistory(startSize, HISTORY_PAGE_SIZE, 
                RequestJniPackage.LSConsumeTimeSortType.Recently, "", "", this);
    }

}
