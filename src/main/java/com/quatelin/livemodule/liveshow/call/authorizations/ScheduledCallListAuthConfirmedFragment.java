/*
 * The confirmed variant: it returns confiremd, which turns on the base class's first-load and
 * confirmed-count callbacks, and it requests that list type by offset and page size with itself as
 * the callback.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.item.LSCallMeAutorizationListType;

public class ScheduledCallListAuthConfirmedFragment extends ScheduledCallListAuthBaseFragment{

    @Override
    protected LSCallMeAutorizationListType getListType() {
        return LSCallMeAutorizationListType.confiremd;
    }

    @Override
    protected void requestList(boolean isLoadMore, int offset) {
        LiveRequestOperator.getInstance().GetCallMeAuthorizationList(
                LSCallMeAutorizationListType.confiremd,
                offset, AUTHORIZATION_PAGE_SIZE, this);
    }
}
