/*
 * Loads what the say-hi detail screen needs as a chain of requests and reports once to an
 * OnDetailDataListener. start fetches the detail. If the detail has responses, the first page of
 * responses is fetched and one is chosen; if that one is unread, a read-fee request runs, and on
 * success the chain restarts from the detail. Each request callback is posted to a main-looper
 * Handler, so the steps and the listener call run on the main thread. The loading flag blocks
 * overlapping starts until notifyResult.
 */
package com.quatelin.dating.sayhi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.request.OnGetSayHiDetailCallback;
import com.quatelin.request.OnGetSayHiResponseListCallback;
import com.quatelin.request.OnReadFeeSayHiCallback;
import com.quatelin.request.RequestJniSayHi;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.SayHiDetailItem;
import com.quatelin.request.item.SayHiReadFeeItem;
import com.quatelin.request.item.SayHiResponseItem;
import com.quatelin.request.item.SayHiResponseListItem;

import java.util.Arrays;
import java.util.List;

/**
 * sayHi详情加载器
 */
public class SayHiDetailLoader {
    /**
     * Only page 1, with up to 100 responses, is requested, so the chosen response is searched for
     * only among those.
     */
    public static final int PAGE_NUMBER = 1;
    public static final int PAGE_SIZE = 100;

    /**
     * Message codes that tell handleMessage which request a posted response belongs to.
     */
    private static final int MSG_DETAIL = 10;
    private static final int MSG_RESPONSE_LIST = 20;
    private static final int MSG_READ_FEE = 30;

    /**
     * Set by start. sayHiId drives every request in the chain, and responseId may be filled in
     * once a response is picked.
     */
    private String sayHiId;
    private String responseId;
    private OnDetailDataListener listener;
    /**
     * True from start until notifyResult; while it is true, start calls are dropped.
     */
    private boolean loading;

    public interface OnDetailDataListener {
        void onDetailResult(boolean result,
                            String errno,
                            String errmsg,
                            SayHiDetailItem sayHiDetailItem,
                            SayHiResponseListItem sayHiResponseListItem,
                            SayHiResponseItem curRespItem);
    }

    /**
     * Kept across steps, so later messages can report the detail and list fetched earlier.
     */
    private SayHiDetailItem detailItem;
    private SayHiResponseListItem responseListItem;

    /**
     * Each request callback wraps its success flag, error fields and body in one
     * RequestBaseResponse and posts it to the handler.
     */
    private void loadDetail(String sayHiId) {
        RequestOperator.getInstance().GetSayHiDetail(sayHiId, new OnGetSayHiDetailCallback() {
            @Override
            public void onGetSayHiDetail(boolean isSuccess, String errno, String errmsg, SayHiDetailItem sayHiDetailItem) {
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, sayHiDetailItem);
                Message msg = Message.obtain();
                msg.what = MSG_DETAIL;
                msg.obj = response;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Runs only for a picked response that SayHiUtils.isUnread reports as unread; on success the
     * handler reloads the detail.
     */
    private void readFee(String sayHiId, String responseId){
        RequestOperator.getInstance().ReadFeeSayHi(sayHiId, responseId, new OnReadFeeSayHiCallback() {
            @Override
            public void onReadFeeSayHi(boolean isSuccess, String errno, String errmsg, SayHiReadFeeItem sayHiReadFeeItem) {
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, sayHiReadFeeItem);
                Message msg = Message.obtain();
                msg.what = MSG_READ_FEE;
                msg.obj = response;
                handler.sendMessage(msg);
            }
        });
    }

    private void loadResponseList(String sayHiId) {
        RequestOperator.getInstance().GetSayHiResponseList(RequestJniSayHi.SayHiResponseOrderType.UnRead,
                sayHiId,
                PAGE_NUMBER,
                PAGE_SIZE,
                new OnGetSayHiResponseListCallback() {
                    @Override
                    public void onGetSayHiResponseList(boolean isSuccess, String errno, String errmsg, SayHiResponseListItem sayHiResponseListItem) {
                        RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, sayHiResponseListItem);
                        Message msg = Message.obtain();
                        msg.what = MSG_RESPONSE_LIST;
                        msg.obj = response;
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     * The only place loading is cleared, so every end of the chain, success or error, passes
     * through here. Without a listener the result is dropped, but loading still resets.
     */
    private void notifyResult(boolean isSuccess, String errno, String errmsg, SayHiDetailItem sayHiDetailItem, SayHiResponseListItem sayHiResponseListItem, SayHiResponseItem curRespItem) {
        loading = false;
        if( listener != null ) {
            listener.onDetailResult(isSuccess, errno, errmsg, sayHiDetailItem, sayHiResponseListItem, curRespItem);
        }
    }

    /**
     * Returns the first non-null response whose responseId equals repsId or, when repsId is null
     * or empty, that is marked isReadFree. It returns null if none matches or the list is null or
     * empty. For example, a null id over [not free, free A, free B] returns A.
     */
    public SayHiResponseItem findResponse(String repsId, List<SayHiResponseItem> repList){
        SayHiResponseItem curRespItem = null;
        boolean hasResp = TextUtils.isEmpty(repsId);
        int respCount = repList != null ? repList.size() : 0;
        if( respCount > 0) {
            for(SayHiResponseItem resp : repList){
                if( resp != null && ( (hasResp && resp.isReadFree)
                        || resp.responseId.equals(repsId) )
                        ){
                    curRespItem = resp;
                    break;
                }
            }
        }
        return curRespItem;
    }

    /**
     * Wraps the array as a fixed-size List view and searches it with findResponse.
     */
    public SayHiResponseItem findResponseInArray(String repsId, SayHiResponseItem[] repList){
        return findResponse(repsId, Arrays.asList(repList));
    }

    /**
     * 开始加载
     */
    public void start(String sayHiId, String responseId){
        // A call made while a chain is running is ignored together with its ids, and the listener
        // hears only the running chain's result.
        if( loading ) {
            return;
        }

        loading = true;
        this.sayHiId = sayHiId;
        this.responseId = responseId;
        // load detail
        loadDetail(sayHiId);
    }

    public void setListener(OnDetailDataListener listener) {
        this.listener = listener;
    }

    /**
     * Bound to the main looper, so handleMessage runs on the main thread whichever thread the
     * request callbacks arrive on.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            RequestBaseResponse response = (RequestBaseResponse) msg.obj;
            boolean isSuccess = response.isSuccess;
            switch (msg.what) {
                case MSG_DETAIL:
                {
                    detailItem = (SayHiDetailItem) response.body;
                    if (isSuccess && detailItem != null) {
                        // More than zero responses starts the list request; otherwise the chain
                        // ends successfully with the detail only.
                        if( detailItem.responseNum > 0){
                            // load response list
                            loadResponseList(sayHiId);
                        }else {
                            // no response
                            notifyResult(true, response.errno, response.errmsg, detailItem, null, null);
                        }
                    }else{
                        // error
                        notifyResult(false, response.errno, response.errmsg, null, null, null);
                    }
                }break;
                case MSG_RESPONSE_LIST:
                {
                    responseListItem = (SayHiResponseListItem)response.body;
                    if (isSuccess && responseListItem != null) {
                        // find response
                        SayHiResponseItem responseItem = findResponseInArray(SayHiDetailLoader.this.responseId, responseListItem.responseList);
                        // With no id given, the picked response's id is stored, so a restart after
                        // the read-fee step finds the same response by id instead of by the
                        // read-free rule.
                        if( TextUtils.isEmpty(SayHiDetailLoader.this.responseId) && responseItem != null ){
                            SayHiDetailLoader.this.responseId = responseItem.responseId;
                        }

                        // An unread pick is charged first, and the listener hears only after the
                        // restarted chain finishes.
                        if( SayHiUtils.isUnread(responseItem) ) {
                            readFee(responseItem.sayHiId, responseItem.responseId);
                        }else{
                            notifyResult(true, response.errno, response.errmsg, detailItem, responseListItem, responseItem);
                        }
                    } else {
                        // error
                        notifyResult(false, response.errno, response.errmsg, detailItem, null, null);
                    }
                }break;
                case MSG_READ_FEE:{
                    // Success restarts at the detail request with loading still true, so nothing
                    // is reported for this step. Failure reports the detail and list already
                    // fetched, but no current response.
                    if (isSuccess) {
                        // reload detail
                        loadDetail(sayHiId);
                    }else{
                        // error
                        notifyResult(false, response.errno, response.errmsg, detailItem, responseListItem, null);
                    }
                }break;
            }
        }
    };
}
