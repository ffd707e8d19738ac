package com.quatelin.livemodule.liveshow.call;

import com.quatelin.livemodule.httprequest.RequestJniScheduleCall;
import com.quatelin.livemodule.httprequest.item.LSScheduledCallItem;
import com.quatelin.livemodule.httprequest.item.LSScheduledCallStatus;

import java.util.List;

/**
 * 主播发来的预约电话请求(右侧tab). The first time requests wait for an answer, their tab is
 * opened.
 */
public class ScheduledCallListRequestFragment extends ScheduledCallListBaseFragment {

    private boolean hasSwitched = false;

    @Override
    protected RequestJniScheduleCall.LSScheduleCallListType getListType() {
        return RequestJniScheduleCall.LSScheduleCallListType.RequestCalls;
    }

    @Override
    protected void onFirstPageLoaded(int totalCount, List<LSScheduledCallItem> items) {
        if (listener == null) {
            return;
        }
        listener.onScheduledCountChanged(totalCount);
        if (!hasSwitched) {
            for (LSScheduledCallItem item : items) {
                if (item.callStatus == LSScheduledCallStatus.toBeConfirmed) {
                    hasSwitched = true;
                    listener.onSwitchToCallTab();
                    break;
                }
            }
        }
    }
}
