/*
 * Narrows the CallMe base list to the authorized-and-declined type; the base class passes
 * getListType into every list request and listener callback.
 */
package com.quatelin.dating.callServices.callme;

import com.quatelin.request.RequestJniLoveCall;

/**
 * 授权和拒绝的列表
 */
public class CallMeAuthorizedFragment extends CallMeBaseListFragment {

    @Override
    protected RequestJniLoveCall.CallMeListType getListType() {
        return RequestJniLoveCall.CallMeListType.AuthorizedAndDecline;
    }
}
