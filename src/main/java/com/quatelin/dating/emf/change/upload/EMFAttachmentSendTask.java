/*
 * Wraps one photo attachment's lifecycle: crop or compress the local file, upload the result, and
 * optionally delete it from the server later. startUpload hands the file to the crop helper, whose
 * success listener (set in the constructor) fires the upload request with this object as the
 * result callback. Upload and delete results are packed into Messages and handled on the main
 * looper, where the shared status, attachId, errno and errmsg fields are updated before
 * UploadCallback is told. cancelRequest and release set the canceled flag and clear state so that
 * late crop or request results are ignored.
 */
package com.quatelin.dating.emf.change.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.quatelin.baselibs.util.FileUtil;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.livemodule.liveshow.livechat.album.AlbumPathUtil;
import com.quatelin.livemodule.utils.PhotoMax5mCropHelper;
import com.quatelin.request.OnDeleteAttachCallback;
import com.quatelin.request.OnEMFUploadAttachCallback;
import com.quatelin.request.RequestJni;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestOperator;

import java.io.File;

public class EMFAttachmentSendTask implements OnEMFUploadAttachCallback, OnDeleteAttachCallback {

    /**
     * Sentinel meaning no upload request is in flight; requestId holds this between uploads.
     */
    private static final long NO_REQUEST_ID = -1;


    public interface UploadCallback{
        void onUploadFinish(boolean isSuccess, String errno, String errmsg, EMFAttachmentSendTask sender);
        void onDeleteFinish(boolean isSuccess, String errno, String errmsg, EMFAttachmentSendTask sender);
    }

    /**
     * Ordinals double as Message.what codes, so posting and handling stay in step as long as both
     * use this same enum. Only the four SUCCESS and FAILED values are ever posted.
     */
    public enum RequestFlag {
        NOTHING,
        REQUEST_UPLOAD_SUCCESS,
        REQUEST_UPLOAD_FAILED,
        REQUEST_UPLOADING,
        REQUEST_DELETE_SUCCESS,
        REQUEST_DELETE_FAILED,
        REQUEST_DELETING
    }

    private String attachId = "";
    private String localPath;
    private Handler handler;
    private RequestFlag status = RequestFlag.NOTHING;
    private UploadCallback callback;

    private PhotoMax5mCropHelper cropHelper;
    private boolean canceled = false;
    private long requestId = NO_REQUEST_ID;
    private String errno = "";
    private String errmsg = "";

    public EMFAttachmentSendTask(String localPath, UploadCallback callback){
        this.localPath = localPath;
        this.callback = callback;
        cropHelper = new PhotoMax5mCropHelper();
        // Runs after photoCrop in startUpload; if the task was canceled while cropping, no upload
        // is started. The returned id is what cancelRequest passes to StopRequest.
        cropHelper.setOnCropResultListener(new PhotoMax5mCropHelper.OnCropResultListener() {
            @Override
            public void onCropSuccess(String photoFilePath) {
                if (canceled) {
                    return;
                }
                requestId = RequestOperator.getInstance().UploadAttach(RequestJniEMF.UploadAttachType.IMAGE,
                        photoFilePath, EMFAttachmentSendTask.this);
            }
        });

        // Bound to the main looper so field updates and UploadCallback calls happen on the main
        // thread, whatever thread delivered the request result.
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                RequestFlag action = RequestFlag.values()[msg.what];
                RequestBaseResponse res = (RequestBaseResponse)msg.obj;
                errno = res.errno;
                errmsg = res.errmsg;
                switch (action){
                    case REQUEST_UPLOAD_SUCCESS: {
                        attachId = (String) res.body;
                        requestId = NO_REQUEST_ID;
                        status = RequestFlag.REQUEST_UPLOAD_SUCCESS;
                        // Upload success is not reported after cancellation; upload failure below
                        // is reported regardless.
                        if (callback != null && !canceled) {
                            callback.onUploadFinish(res.isSuccess, errno, errmsg, EMFAttachmentSendTask.this);
                        }
                    }
                    break;
                    case REQUEST_UPLOAD_FAILED: {
                        // The response body is stored even on failure, so a non-empty failure body
                        // makes isUploaded return true.
                        attachId = (String) res.body;
                        requestId = NO_REQUEST_ID;
                        status = RequestFlag.REQUEST_UPLOAD_FAILED;
                        if (callback != null) {
                            callback.onUploadFinish(res.isSuccess, errno, errmsg, EMFAttachmentSendTask.this);
                        }
                    }
                    break;
                    case REQUEST_DELETE_SUCCESS: {
                        status = RequestFlag.REQUEST_DELETE_SUCCESS;
                        if (callback != null) {
                            callback.onDeleteFinish(res.isSuccess, errno, errmsg, EMFAttachmentSendTask.this);
                        }
                    }
                    break;
                    case REQUEST_DELETE_FAILED: {
                        status = RequestFlag.REQUEST_DELETE_FAILED;
                        if (callback != null) {
                            callback.onDeleteFinish(res.isSuccess, errno, errmsg, EMFAttachmentSendTask.this);
                        }
                    }
                    break;
                }
            }
        };
    }

    @Override
    public void OnDeleteAttach(boolean isSuccess, String errno, String errmsg, String data) {
        RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, data);
        Message msg = Message.obtain();
        // The response is forwarded as a message rather than handled directly, so the status
        // change is applied on the main thread.
        msg.what = (isSuccess ? RequestFlag.REQUEST_DELETE_SUCCESS : RequestFlag.REQUEST_DELETE_FAILED).ordinal();
        msg.obj = response;
        handler.sendMessage(msg);
    }

    @Override
    public void OnEMFUploadAttach(boolean isSuccess, String errno, String errmsg, String data) {
        RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, data);
        Message msg = Message.obtain();
        msg.what = (isSuccess ? RequestFlag.REQUEST_UPLOAD_SUCCESS : RequestFlag.REQUEST_UPLOAD_FAILED).ordinal();
        msg.obj = response;
        handler.sendMessage(msg);
    }

    /**
     * Only acts when isUploaded is true. Status is set to REQUEST_UPLOADING while the delete runs,
     * so the adapter shows the loading overlay and cancelRequest treats the task as busy. The
     * result comes back through OnDeleteAttach.
     */
    public void deleteAttach(){
        if(isUploaded()) {
            status = RequestFlag.REQUEST_UPLOADING;
            RequestOperator.getInstance().DeleteAttach(attachId, false, this);
        }
    }

    public String getAttachId() {
        return attachId;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getErrno() {
        return errno;
    }

    public String getLocalPath() {
        return localPath;
    }

    public RequestFlag getStatus(){
        return status;
    }

    /**
     * 是否已经上传成功
     * @return
     */
    public boolean isUploaded(){
        // True either on upload success or whenever attachId is non-empty.
        return status == RequestFlag.REQUEST_UPLOAD_SUCCESS || !TextUtils.isEmpty(attachId);
    }

    /**
     * Resets the task to its initial values and drops any queued result messages, so no callback
     * fires after release. The crop helper is destroyed, so the task is not meant to be started
     * again.
     */
    public void release(){
        cancelRequest();
        status = RequestFlag.NOTHING;
        requestId = NO_REQUEST_ID;
        attachId = "";
        errno = "";
        errmsg = "";
        handler.removeCallbacksAndMessages(null);
        cropHelper.onDestroy();
    }

    /**
     * StopRequest is called only if an upload id is held. During cropping there is none, so the
     * id is cleared and the task is marked canceled.
     */
    public void cancelRequest(){
        if(status == RequestFlag.REQUEST_UPLOADING){
            canceled = true;
            if(requestId != NO_REQUEST_ID){
                RequestJni.StopRequest(requestId);
            }
            requestId = NO_REQUEST_ID;
        }
    }

    /**
     * Returns false without changing state when the path is empty or does not name an existing
     * regular file. Otherwise it marks the task uploading, clears a previous cancellation and
     * starts the crop into an album path built from the source file name. The upload itself starts
     * later, in the crop listener.
     */
    public boolean startUpload(){
        if(TextUtils.isEmpty(localPath)){
            return false;
        }
        File file = new File(localPath);
        if(!file.exists() || !file.isFile()){
            return false;
        }
        status = RequestFlag.REQUEST_UPLOADING;
        canceled = false;
        String destName = FileUtil.getFileName(localPath);
        String destPath = AlbumPathUtil.getDestPhotoPath(destName);
        cropHelper.setDestPhotoPath(destPath);
        cropHelper.photoCrop(localPath);
        return true;
    }
}
