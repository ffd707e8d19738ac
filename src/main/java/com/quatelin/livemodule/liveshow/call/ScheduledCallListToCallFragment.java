package com.quatelin.livemodule.liveshow.call;

import com.quatelin.livemodule.httprequest.RequestJniScheduleCall;
import com.quatelin.livemodule.httprequest.item.LSScheduledCallItem;

import java.util.List;

/**
 * 待拨打的预约电话(左侧tab): the calls the man has asked for.
 */
public class ScheduledCallListToCallFragment extends ScheduledCallListBaseFragment {

    @Override
    protected RequestJniScheduleCall.LSScheduleCallListType getListType() {
        return RequestJniScheduleCall.LSScheduleCallListType.ScheduleCalls;
    }

    @Override
    protected void onFirstPageLoaded(int totalCount, List<LSScheduledCallItem> items) {
        if (listener != null) {
            listener.onRequestCountChanged(totalCount);
        }
    }
}
