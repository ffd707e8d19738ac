/*
 * Sends a local photo as a chat message: init prepares a temp JPEG path and a crop helper,
 * startPhotoSend checks the source file and asks the helper to shrink it, and the helper's success
 * callback calls sendPhoto. sendPhoto issues the upload request, records its request id in the
 * shared LCPhotoManager, and the request callback updates the message's photo item before emitting
 * a response bean. That bean is delivered on the Android main thread to notifyResult, which tells
 * the listener and then disposes the task. init must run before startPhotoSend, and setListener
 * before the result arrives, or the outcome is dropped.
 */
package com.quatelin.livechat;

import android.text.TextUtils;

import com.quatelin.baselibs.bean.BaseHttpResponseBean;
import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.utils.PhotoMax5mCropHelper;
import com.quatelin.request.OnLCSendPhotoCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LCSendPhotoItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

public class LCPhotoSendTask {

    private static final String TAG = "com.quatelin.livechat.LCPhotoSendTask";
    /**
     * Set only by init; startPhotoSend does nothing while it is false.
     */
    private boolean initialized = false;
    private LCPhotoManager photoManager;
    private LCMessageItem messageItem;
    private String userId;
    private String sessionId;
    private String tempFilePath;    //压缩后图片的存放位置
    private PhotoMax5mCropHelper cropHelper;

    private OnPhotoSendListener listener;   //发送结果回调接口
    /**
     * Holds the send subscription so dispose can stop a pending main-thread delivery.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public interface OnPhotoSendListener {
        void onPhotoSendResult(LCPhotoSendTask photoSendTask, boolean isSuccess, String errno, String errMsg, LCMessageItem messageItem, String tempFilePath);
    }

    /**
     * 初始化
     * @param photoManager
     * @param messageItem
     * @param userId
     * @param sessionId
     */
    public void init(LCPhotoManager photoManager, LCMessageItem messageItem, String userId, String sessionId){
        Log.i(TAG, "init msgId: " + messageItem.msgId + " userId: " + userId + "  sid: " + sessionId);
        this.initialized = true;
        this.photoManager = photoManager;
        this.messageItem = messageItem;
        this.userId = userId;
        this.sessionId = sessionId;
        // Each task writes its compressed copy to its own file under the private photo temp
        // folder, e.g. userId "u1", msgId 7 and time 1000 give "u1_7_1000_temp.jpg".
        this.tempFilePath = FileCacheManager.getInstance().getPrivatePhotoTempSavePath() + buildTempFileName(this.messageItem, this.userId) + ".jpg";
        this.cropHelper = new PhotoMax5mCropHelper();
        this.cropHelper.setDestPhotoPath(tempFilePath);
        // Sending starts only from this crop success callback, with the compressed file's path.
        this.cropHelper.setOnCropResultListener(new PhotoMax5mCropHelper.OnCropResultListener() {
            @Override
            public void onCropSuccess(String photoFilePath) {
                sendPhoto(photoFilePath);
            }
        });

    }
    //销毁方法
    public void dispose(){
        // notifyResult always calls dispose, so a second call from the owner finds the composite
        // already disposed.
        if(!this.disposables.isDisposed()){
            this.disposables.dispose();
        }
        this.cropHelper.onDestroy();
    }
    /**
     * 设置结果回调监听
     * */
    public void setListener(OnPhotoSendListener listener){
        this.listener = listener;
    }

    /**
     * 图片发送
     */
    public boolean startPhotoSend(){
        // True means the work was started, not that the photo was sent; the outcome arrives
        // through the listener.
        boolean bRet = false;
        if(initialized){
            bRet = true;
            preCropPhoto(this.messageItem.getPhotoItem().srcFilePath);
        }
        return bRet;
    }

    /**
     * Every end of the task passes through here, and the listener is told before resources are
     * released.
     */
    private void notifyResult(boolean isSuccess, String errno, String errMsg, LCMessageItem messageItem){
        if(this.listener != null){
            this.listener.onPhotoSendResult(this, isSuccess
                    , errno, errMsg, messageItem, this.tempFilePath);
        }

        //释放任务所占用的资源
        dispose();
    }
    /**
     * 图片预处理
     * @param filePath
     */
    private void preCropPhoto(final String filePath) {
        Log.logD(TAG,"photoPreCrop filePath: " + filePath);
        // A missing or empty source path ends the task at once as a failure with empty error codes
        // and no message item.
        if(!TextUtils.isEmpty(filePath) && new File(filePath).exists()){
            this.cropHelper.photoCrop(filePath);
        }else{
            notifyResult(false, "", "", null);
        }
    }
    /**
     * 发送图片
     */
    private void sendPhoto(final String photoUrl) {
        Log.logD(TAG,"sendPhoto photoUrl: " + photoUrl);
        // With no subscribeOn, the body below runs on the thread that calls subscribe, so the
        // request is issued from the crop callback's thread.
        Observable<BaseHttpResponseBean> observable = Observable.create(new ObservableOnSubscribe<BaseHttpResponseBean>() {
            @Override
            public void subscribe(final ObservableEmitter<BaseHttpResponseBean>  emitter) {
                LCUserItem userItem = messageItem.getUserItem();
                // The answer may come before addRequest below: it waits for the lock until the request is recorded.
                synchronized (photoManager) {
                long reqId = RequestOperator.getInstance().SendPhoto(userItem.userId, userItem.inviteId
                        , userId, sessionId, photoUrl, new OnLCSendPhotoCallback() {
                            @Override
                            public void OnLCSendPhoto(long reqId, boolean isSuccess, String errno, String errmsg, LCSendPhotoItem item) {
                                // The item is looked up by request id in the shared manager rather
                                // than taken from this task's field; an unknown id is only logged
                                // and nothing is emitted.
                                LCMessageItem messageItem = photoManager.getItemByRequestId(reqId);
                                if (messageItem == null) {
                                    Log.logD(TAG,"OnLCSendPhoto isSuccess: " + isSuccess + " errno： " + errno + ",errmsg:" + errmsg);
                                    return;
                                }

                                if (isSuccess) {
                                    LCPhotoItem item1 = messageItem.getPhotoItem();
                                    // Server-assigned ids are copied into the local photo item
                                    // before the manager stores it with the uploaded path.
                                    item1.photoId = item.photoId;
                                    item1.sendId = item.sendId;

                                    photoManager.updatePhotoItem(item1, photoUrl);
                                    //删除临时文件
                                    deleteTempFile();
                                } else {
                                    messageItem.statusType = LCMessageItem.StatusType.Fail;
                                }
                                Log.logD(TAG,"OnLCSendPhoto isSuccess: " + isSuccess + " errno: " + errno);
                                // The message item travels as the bean's data and is cast back to
                                // LCMessageItem in the consumer.
                                BaseHttpResponseBean responseBean = new BaseHttpResponseBean(isSuccess, errno, errmsg, messageItem);
                                emitter.onNext(responseBean);
                            }
                        });
                // A request id of -1 means no request was issued, so no callback will come and
                // failure is emitted here.
                if(-1 != reqId){
                    /*
                     * 记录reqId与messageItem，
                     * 后续在OnLCSendPhoto回调中处理该messageItem
                     * */
                    if (!photoManager.addRequest(reqId, messageItem)) {
                        Log.e(
                                "livechat",
                                String.format(
                                        "%s::%s() add request item fail, requestId:%d",
                                        "LiveChatManager",
                                        "SendPhoto",
                                        reqId
                                )
                        );
                    }
                }else{
                    //发送图片失败
                    messageItem.statusType = LCMessageItem.StatusType.Fail;
                    // This failure carries null data, so the listener receives a null message item
                    // even though the field's status was set to Fail.
                    emitter.onNext(new BaseHttpResponseBean(false, "", "", null));
                }
                }
            }
        });

        Consumer<BaseHttpResponseBean> consumer = new Consumer<BaseHttpResponseBean>() {
            @Override
            public void accept(BaseHttpResponseBean baseHttpResponseBean) throws Exception {
                notifyResult(baseHttpResponseBean.isSuccess, baseHttpResponseBean.errno, baseHttpResponseBean.errMsg, (LCMessageItem) baseHttpResponseBean.data);
            }
        };
        // Results are switched to the main thread before notifyResult runs, so the listener is
        // always called there.
        Disposable disposable = observable.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
        disposables.add(disposable);
    }

    /**
     * The time in milliseconds keeps names apart when the same user and message are sent more than
     * once.
     */
    private String buildTempFileName(LCMessageItem messageItem, String userId) {
        String tempFileName = "";
        tempFileName += userId;
        if(null != messageItem){
            tempFileName += ("_" + messageItem.msgId);
        }
        tempFileName += "_" +  System.currentTimeMillis();
        //加一个_temp的尾缀，标志该文件为临时文件
        tempFileName += "_temp";
        return tempFileName;
    }

    /**
     * 删除临时文件
     */
    private void deleteTempFile(){
        File file = new File(this.tempFilePath);
        // The existence and isFile checks keep a missing path or a folder of that name from being
        // touched.
        if(file.exists() && file.isFile()){
            file.delete();
        }
    }
}
