/*
 * Callback interface that hands one string result back to its caller.
 */
package com.quatelin.livemodule.liveshow.schedule.listener;

public interface ScheduleCallback {

    void onResult(String result);
}
