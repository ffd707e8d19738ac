/*
 * Fragment for the to-be-confirmed call-me authorization list: it reports toBeConfirmed as its
 * list type and requests pages of that type from LiveRequestOperator, with itself as the result
 * callback.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.item.LSCallMeAutorizationListType;

/**
 * 授权列表 to be confirmed
 */
public class ScheduledCallListAuthToBeConfirmedFragment extends ScheduledCallListAuthBaseFragment {

    @Override
    protected LSCallMeAutorizationListType getListType() {
        return LSCallMeAutorizationListType.toBeConfirmed;
    }

    @Override
    protected void requestList(boolean isLoadMore, int start) {
        // start is the offset supplied by the base class, and each request asks for
        // AUTHORIZATION_PAGE_SIZE entries from there.
        LiveRequestOperator.getInstance().GetCallMeAuthorizationList(
                LSCallMeAutorizationListType.toBeConfirmed,
                start,
                AUTHORIZATION_PAGE_SIZE, this);
    }
}
