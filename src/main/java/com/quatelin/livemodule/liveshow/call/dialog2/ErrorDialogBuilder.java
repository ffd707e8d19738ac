/*
 * Collects the inputs for an error dialog through chained setters, each of which returns this. The
 * fields are package-private and are read directly by ErrorDialogHelper.showErrorDialog. That
 * method picks a dialog from errCode and uses only the fields that dialog needs. A field that is
 * never set stays null, or 0 for errCode.
 */
package com.quatelin.livemodule.liveshow.call.dialog2;

import android.content.Context;
import android.os.Handler;

public class ErrorDialogBuilder {
    Context context;
    Handler handler;

    int errCode;
    String errorMsg;

    String title;
    String anchorId;
    String anchorName;
    String anchorUrl;
    /**
     * Schedule date and time are passed only to the dialog for calls outside the allowed period.
     */
    String scheduleDate;
    String scheduleTime;
    /**
     * Code text shown after the Error: prefix by the two no-reach dialogs.
     */
    String noReachErrorCode;

    public ErrorDialogBuilder(Context context){
        this.context = context;
    }

    public ErrorDialogBuilder setAnchorId(String anchorId){
        this.anchorId = anchorId;
        return this;
    }

    public ErrorDialogBuilder setAnchorName(String anchorName){
        this.anchorName = anchorName;
        return this;
    }

    public ErrorDialogBuilder setAnchorUrl(String anchorUrl){
        this.anchorUrl = anchorUrl;
        return this;
    }

    public ErrorDialogBuilder setHandler(Handler handler){
        this.handler = handler;
        return this;
    }

    public ErrorDialogBuilder setErrCode(int errCode){
        this.errCode = errCode;
        return this;
    }

    public ErrorDialogBuilder setErrorMsg(String errMsg){
        this.errorMsg = errMsg;
        return this;
    }

    public ErrorDialogBuilder setNoReachErrorCode(String noReachedErrCode){
        this.noReachErrorCode = noReachedErrCode;
        return this;
    }

    public ErrorDialogBuilder setScheduleDate(String scheduleDate){
        this.scheduleDate = scheduleDate;
        return this;
    }

    public ErrorDialogBuilder setScheduleTime(String scheduleTime){
        this.scheduleTime = scheduleTime;
        return this;
    }

    public ErrorDialogBuilder setTitle(String title){
        this.title = title;
        return this;
    }
}
