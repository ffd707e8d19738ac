/*
 * Shows one photo attached to a mail reply and drives its cropping and upload through an
 * AddPhotoPreSendTask registered in PhotoPreSendTaskManager. bindPath either creates and registers
 * a task for a new path and starts it, or reattaches to the existing task for that path and
 * restores the overlay from its step. Task callbacks load the preview after cropping, then show
 * done or retry and forward success or error to the listener. The delete button clears the view,
 * unregisters the task and reports onRemoved.
 */
package com.quatelin.livemodule.liveshow.mail.reply;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;

/**
 * 用于添加写信时添加图片的View
 */
public class AddPhotoItemView extends FrameLayout {

    private enum UploadState {
        nothing,//无任务
        uploading,//上传执行中
        uploadFinish
    }

    public interface OnAddPhotoEventListener {
        /**
         * 开始上传图片到服务器
         */
        void onUploadStart();

        /**
         * 开始上传图片到服务器失败
         * @param errorMsg
         */
        void onUploadError(String errorMsg);


        /**
         * 上传图片到服务器，成功
         * @param photoUrl
         * @param photoMd5
         */
        void onUploadSuccess(String photoUrl, String photoMd5);

        /**
         * 图片被移除
         */
        void onRemoved();
    }

    private AddPhotoPreSendTask preSendTask;
    private UploadState uploadState;//用于标记当前是否在执行任务中

    private OnAddPhotoEventListener listener;

    private SimpleDraweeView photoView;
    private ImageView deleteButton;
    private LinearLayout retryLayout;
    private LinearLayout loadingLayout;

    /**
     * Decides what retry does: true re-runs the task, while false only repeats the last error to
     * the listener. It starts true, and reset sets it back to true.
     */
    private boolean connectFailed;
    private String errorMessage;

    public AddPhotoItemView(@NonNull Context context) {
        super(context);
        initView(context);
        initListener();
    }

    public AddPhotoItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initListener();
    }

    private void reset() {
        uploadState = UploadState.nothing;
        connectFailed = true;
        errorMessage = "";
        photoView.setImageResource(R.color.transparent_full);
        loadingLayout.setVisibility(GONE);
        retryLayout.setVisibility(GONE);

        PhotoPreSendTaskManager.peekInstance().removeTask(preSendTask);

        if (listener != null) {
            listener.onRemoved();
        }
    }

    private AddPhotoPreSendTask.PreSendCallback preSendListener;

    private void initListener() {
        uploadState = UploadState.nothing;

        // Created once per view and given to whichever task bindPath binds, so a task reused from
        // the manager reports to this view from then on.
        preSendListener = new AddPhotoPreSendTask.PreSendCallback() {
            @Override
            public void onUploadStart() {
                uploadState = UploadState.uploading;
            }

            @Override
            public void onCropFinish(String finalPhotoPath) {
                loadPreview(finalPhotoPath);
            }

            @Override
            public void onResult(boolean isSuccess, int errCode, String errMsg, String photoUrl, String photoMD5) {
                // The retry overlay appears on failure even without a listener.
                uploadState = UploadState.uploadFinish;
                if (isSuccess) {
                    showUploadDone();
                    if (listener != null) {
                        listener.onUploadSuccess(photoUrl, photoMD5);
                    }
                } else {
                    showRetry();
                    errorMessage = errMsg;
                    if (listener != null) {
                        // Only a connection failure lets retry re-run the task; other errors make
                        // retry just repeat the message. connectFailed changes here only while a
                        // listener is set.
                        if (IntToEnumUtils.intToHttpErrorType(errCode) == HttpLccErrType.HTTP_LCC_ERR_CONNECTFAIL) {
                            connectFailed = true;
                        } else {
                            connectFailed = false;
                        }
                        listener.onUploadError(errMsg);
                    }
                }
            }
        };

        connectFailed = true;
        errorMessage = "";
    }

    private void initView(Context context) {
        // With a null root the attach flag has no effect, so the inflated tree is added to this
        // view explicitly at the end.
        View layout = LayoutInflater.from(context).inflate(R.layout.view_mail_photo_attachment, null, true);
        photoView = layout.findViewById(R.id.img_photo);

        deleteButton = layout.findViewById(R.id.img_del);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                reset();
            }
        });

        retryLayout = layout.findViewById(R.id.ll_retry);
        retryLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onRetryClicked();
            }
        });

        loadingLayout = layout.findViewById(R.id.ll_loading);
        this.addView(layout);
    }

    private void loadPreview(String path) {
        Log.i("Morgan", "AddPhotoItemView loadPic:" + path);
        // Passes the photo view's current width and height, which are zero until it has been laid
        // out.
        FrescoLoadUtil.loadFile(photoView, path, photoView.getWidth(), photoView.getHeight()
                , getResources().getDimensionPixelSize(R.dimen.mail_reply_add_photo_radius));
    }

    private void onRetryClicked() {
        if (connectFailed) {
            startUpload(true);
        } else {
            if (listener != null) {
                listener.onUploadError(errorMessage);
            }
        }
    }

    private void showRetry() {
        loadingLayout.setVisibility(GONE);
        retryLayout.setVisibility(VISIBLE);
    }

    private void showUploadDone() {
        loadingLayout.setVisibility(GONE);
        retryLayout.setVisibility(GONE);
    }

    private void showLoading() {
        loadingLayout.setVisibility(VISIBLE);
        retryLayout.setVisibility(GONE);
    }

    /**
     * reset picks between retrying the existing task and starting it from cropping. With no task,
     * only the loading overlay and the listener call happen. The listener's onUploadStart fires
     * here, before the task reports its own start.
     */
    private void startUpload(boolean reset) {
        showLoading();
        if (preSendTask != null) {
            if (reset) {//重试
                preSendTask.retry();
            } else {//上传
                preSendTask.startCrop();
            }
        }

        if (listener != null) {
            listener.onUploadStart();
        }
    }

    public void bindPath(String path) {
        // A dark placeholder shows until the crop callback or the reattach branch loads the real
        // preview.
        FrescoLoadUtil.loadRes(photoView, R.color.black3);

        // Binding a path that already has a task reuses it, so the same photo is not started
        // twice.
        if (PhotoPreSendTaskManager.peekInstance().getTask(path) == null) {
            //初始配置任务类
            preSendTask = new AddPhotoPreSendTask();
            preSendTask.setPhotoPath(path);
            preSendTask.setCallback(preSendListener);
            PhotoPreSendTaskManager.peekInstance().addTask(preSendTask);
            startUpload(false);
        } else {
            preSendTask = PhotoPreSendTaskManager.peekInstance().getTask(path);
            preSendTask.setCallback(preSendListener);
            // Any step other than UploadFail or UploadFinish is treated as still running and shows
            // loading.
            if (preSendTask.getStep() == AddPhotoPreSendTask.Step.UploadFail) {
                showRetry();
            } else if (preSendTask.getStep() == AddPhotoPreSendTask.Step.UploadFinish) {
                showUploadDone();
            } else {
                showLoading();
            }

            Log.i("Morgan", "rebindSendTask  path:" + preSendTask.getDestPhotoPath());
            // The reused task's destination path is previewed directly rather than waiting for a
            // crop callback.
            loadPreview(preSendTask.getDestPhotoPath());
        }
    }

    public void setOnAddPhotoEventListener(OnAddPhotoEventListener listener) {
        this.listener = listener;
    }
}
