/*
 * Sets the list type used by CallMeBaseListFragment to ToBeConfirmed. All other behaviour comes
 * from that base class.
 */
package com.quatelin.dating.callServices.callme;

import com.quatelin.request.RequestJniLoveCall;

public class CallMeToBeComfirmedFragment extends CallMeBaseListFragment{

    @Override
    protected RequestJniLoveCall.CallMeListType getListType() {
        return RequestJniLoveCall.CallMeListType.ToBeConfirmed;
    }
}
