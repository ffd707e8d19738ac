/*
 * Runs one photo through a crop-then-upload pipeline and reports each stage to a PreSendCallback.
 * setPhotoPath must come first: it derives destPhotoPath and hands it to PhotoMax5mCropHelper,
 * whose success listener, registered in the constructor, starts the upload of the cropped file.
 * The upload is wrapped in an Observable that emits a start marker and then the server result,
 * both handled on the main thread. The shared step field records where the pipeline stopped, so
 * retry() can resume at either crop or upload, and cancel() disposes pending uploads, destroys the
 * crop helper and sets step to Nothing.
 */
package com.quatelin.livemodule.liveshow.mail.reply;

import android.text.TextUtils;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.util.FileUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnUploadLetterPhotoCallback;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.utils.PhotoMax5mCropHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * 用于把某张图片进行多步操作：选中、裁减、上传
 * 裁剪组件使用 PhotoMax5mCropHelper 类，将图片修改为最多为5M。
 * 上传使用 LiveRequestOperator 的 UploadLetterPhoto 接口。
 */
public class AddPhotoPreSendTask {
    private static final String TAG = AddPhotoPreSendTask.class.getName();

    private PhotoMax5mCropHelper cropHelper;
    /**
     * Holds every upload subscription so cancel() can drop them together; a disposed RxJava
     * CompositeDisposable disposes anything added later right away, so uploads started after
     * cancel() deliver no results.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Null until the first crop failure, crop success or upload event sets it; retry() switches on
     * it.
     */
    private Step step;
    private String photoPath;
    /**
     * Cache-directory file the crop writes to and a failed upload is resent from; derived in
     * setPhotoPath.
     */
    private String destPhotoPath;
    private PreSendCallback callback;

    /**
     * Upload start and upload results arrive on the Android main thread through observeOn, while
     * crop failures are reported synchronously inside the caller of startCrop or retry.
     */
    public interface PreSendCallback {
        void onCropFinish(String newPhotoPath);
        void onUploadStart();

        /**
         *处理完当前步骤后回调
         *
         * @param isSuccess 是否处理成功
         * @param errCode 错误码
         * @param errMsg 错误信息
         * @param photoUrl 此次处理影响到的url[裁减时该值为空]
         * @param photoMd5 此次处理影响到的md5[裁减时该值为空]
         */
        void onResult(boolean isSuccess, int errCode, String errMsg, String photoUrl, String photoMd5);
    }

    /**
     * Carries url and md5 as the HttpResult data so the subscriber can tell a finished upload from
     * the start marker by type.
     */
    private class UploadResult {
        public String url;
        public String md5;
    }

    /**
     * Nothing is set only by cancel(); before any work the field is null, not Nothing.
     */
    public enum Step {
        Nothing,
        CropFinish,

        CropFail,
        Uploading,
        UploadFinish,
        UploadFail

    }

    public AddPhotoPreSendTask() {
        cropHelper = new PhotoMax5mCropHelper();
        // Crop success goes straight on to the upload, which is why startCrop covers both stages.
        cropHelper.setOnCropResultListener(new PhotoMax5mCropHelper.OnCropResultListener() {
            @Override
            public void onCropSuccess(String photoFilePath) {
                Log.logD(TAG, "photoPreCrop Finish: " + destPhotoPath);
                step = Step.CropFinish;
                if (callback != null) {
                    // Reports destPhotoPath, while the upload below uses the path the helper
                    // passes back.
                    callback.onCropFinish(destPhotoPath);
                }
                uploadPhoto(photoFilePath);
            }
        });
    }

    /**
     * Builds a unique temp name by inserting an underscore, the current millis and _temp before
     * the extension: photo.jpg becomes photo_<millis>_temp.jpg. A name without a dot, or whose
     * only dot is its first character such as .jpg (point 0), is returned unchanged.
     */
    private String makeTempFileName(String photoPath) {
        String oldName = FileUtil.getFileName(photoPath);
        int point = oldName.lastIndexOf(".");
        StringBuffer buffer = new StringBuffer();
        if (point > 0) {
            buffer.append(oldName.subSequence(0, point));
            buffer.append("_" + System.currentTimeMillis() + "_temp");
            buffer.append(oldName.subSequence(point, oldName.length()));
        } else {
            buffer.append(oldName);
        }
        return buffer.toString();
    }

    private void release() {
        cropHelper.onDestroy();
    }

    /**
     * Single route to onResult, so every failure and upload result skips a null callback.
     */
    private void notifyCallback(boolean isSuccess, int errCode, String errMsg, String photoUrl,
                                String photoMd5) {
        if (callback != null) {
            callback.onResult(isSuccess, errCode, errMsg, photoUrl, photoMd5);
        }
    }

    /**
     * 裁剪图片，异步操作
     */
    private void cropPhoto(final String filePath) {
        Log.logD(TAG, "photoPreCrop filePath: " + filePath);

        // A missing or empty path fails at once with errCode -1 and empty url and md5; the
        // callback runs before step becomes CropFail, so getStep() inside onResult still returns
        // the earlier value.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            notifyCallback(false, -1, "", "", "");
            step = Step.CropFail;
            Log.logD(TAG, "photoPreCrop CropFail");
        } else {
            cropHelper.photoCrop(filePath);
        }
    }

    /**
     * 上传照片
     */
    private void uploadPhoto(final String filePath) {
        Log.logD(TAG, "uploadPhoto filePath: " + filePath);

        // Same guard as cropPhoto, but the failure is recorded as UploadFail, so retry() will
        // attempt the upload again from destPhotoPath.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            notifyCallback(false, -1, "", "", "");
            step = Step.UploadFail;
        } else {
            Disposable disposable = Observable.create(new ObservableOnSubscribe<HttpResult>() {
                @Override
                public void subscribe(final ObservableEmitter<HttpResult> emitter) throws Exception {
                    // First emission carries a Boolean as data, which the subscriber treats as the
                    // upload-start marker.
                    emitter.onNext(new HttpResult(true, 0, "", true));

                    // The request callback pushes a second HttpResult wrapping an UploadResult
                    // through the same emitter.
                    LiveRequestOperator.getInstance().UploadLetterPhoto(filePath, FileUtil.getFileName(filePath), new OnUploadLetterPhotoCallback() {

                        @Override
                        public void onUploadLetterPhoto(boolean isSuccess, int errCode, String errMsg, String url, String md5, String requestId) {
                            Log.logD(TAG, "OnUploadManPhoto: "
                                    + " isSuccess: " + isSuccess
                                    + " errMsg: " + errMsg
                                    + " photoUrl: " + url);
                            UploadResult uploadResult = new UploadResult();
                            uploadResult.url = url;
                            uploadResult.md5 = md5;
                            HttpResult result = new HttpResult(isSuccess, errCode, errMsg, uploadResult);
                            emitter.onNext(result);
                        }

                    });
                }
            }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult httpResult) throws Exception {
                        // Three kinds of data arrive: null yields onResult with empty url and md5,
                        // Boolean marks the start and returns before the step update, and
                        // UploadResult passes its url and md5 to onResult.
                        if (httpResult.data == null) {
                            notifyCallback(httpResult.isSuccess, httpResult.errCode, httpResult.errMsg, "", "");
                        } else if (httpResult.data instanceof Boolean){
                            step = Step.Uploading;
                            if (null != callback) {
                                callback.onUploadStart();
                            }
                            return;
                        } else if (httpResult.data instanceof UploadResult){
                            UploadResult result = (UploadResult) httpResult.data;
                            notifyCallback(httpResult.isSuccess, httpResult.errCode, httpResult.errMsg, result.url, result.md5);
                        }

                        // Step follows isSuccess only after onResult has run; for example a failed
                        // upload leaves UploadFail, which lets retry() resend.
                        if(httpResult.isSuccess) {
                            step = Step.UploadFinish;
                        } else {
                            step = Step.UploadFail;
                        }
                    }
                });

            // Kept in the composite so cancel() stops delivery of pending results.
            disposables.add(disposable);
        }
    }

    private void reset() {

    }


    public String getDestPhotoPath() {
        return destPhotoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public Step getStep() {
        return step;
    }

    /**
     * Disposes only if not already disposed, then destroys the crop helper and resets the step.
     */
    public void cancel() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
        release();
        step = Step.Nothing;
    }

    /**
     * 由于裁剪流程里面包含了上传流程，retry方法因对应裁剪失败和上传失败，裁剪失败重新执行裁剪操作，上传失败重新执行上传操作
     */
    public void retry() {
        Log.logD(TAG, "photoPreCrop retry mStep: " + step.name());
        // Only the two failure steps act: after a crop failure the whole crop-and-upload chain
        // reruns from photoPath, after an upload failure only the cropped file is sent again.
        // Every other step is ignored.
        switch (step) {
            case CropFail:
                startCrop();
                break;
            case UploadFail:
                uploadPhoto(destPhotoPath);
                break;
        }
    }

    public void setCallback(PreSendCallback callback) {
        this.callback = callback;
    }

    /**
     * Must precede startCrop: it fixes destPhotoPath in the private temp directory and gives it to
     * the crop helper as output target. Each call yields a new temp name because the millis part
     * changes.
     */
    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
        this.destPhotoPath = FileCacheManager.getInstance().getPrivatePhotoTempSavePath() + makeTempFileName(photoPath);
        Log.i("Halvard", "setPhoto mPhotoPath:" + photoPath + ",mDestPhotoPath:" + destPhotoPath);
        cropHelper.setDestPhotoPath(destPhotoPath);
    }

    /**
     * 开始裁剪和上传操作
     */
    public void startCrop() {
        // The upload follows automatically through the crop helper's success listener.
        cropPhoto(this.photoPath);
    }



}
