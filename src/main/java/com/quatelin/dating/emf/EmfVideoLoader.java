/*
 * Loads one mail video in two asynchronous steps: getting its URL, then downloading it into the
 * cache. loadVideo stores the ids and callback in fields; the URL answer and the download result
 * are both posted to a handler, which reports failures, signals onFeedReady when the URL arrives,
 * and starts the download. The file is written to a temporary path and moved to its final path
 * before success is reported.
 */
package com.quatelin.dating.emf;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.request.OnGetVideoCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.tool.CacheUtil;

//视频下载类
//1.获取视频链接
//2.下载视频
//3.存储视频到相应目录
public class EmfVideoLoader {

    private static final int MSG_GET_VIDEO_URL = 0;
    private static final int MSG_DOWNLOAD_VIDEO = 1;

    private VideoCacheManager.VideoDownloadCallback callback;
    private Handler handler;
    private Context context;

    private String womanId;
    private String sendId;
    private String videoId;
    private String messageId;
    private VideoCacheManager manager;

    public EmfVideoLoader(Context context, VideoCacheManager manager){
        this.context = context;
        this.manager = manager;
        // A Handler built without a looper uses the looper of the constructing thread, so the
        // loader must be created on a thread that has one, and all callbacks then run there.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                RequestBaseResponse baseResponse = (RequestBaseResponse) msg.obj;
                // A failure at any step is reported through onDownloadResult with an empty path,
                // and no further step runs.
                if( !baseResponse.isSuccess ){
                    if(callback != null ){
                        //请求或下载失败
                        callback.onDownloadResult(baseResponse.isSuccess, baseResponse.errno, baseResponse.errmsg, "");
                    }
                }else{//成功后处理
                    switch (msg.what){
                        case MSG_GET_VIDEO_URL:
                            // On success the URL travels in the response body; onFeedReady fires
                            // before the download starts.
                            String url = (String) baseResponse.body;
                            if(callback != null ){
                                //通知视频地址已获取
                                callback.onFeedReady(true);
                            }
                            //开始下载
                            downloadVideo(url);
                            break;
                        case MSG_DOWNLOAD_VIDEO:
                            String path = (String) baseResponse.body;
                            if(callback != null ){
                                //下载结果
                                callback.onDownloadResult(baseResponse.isSuccess, baseResponse.errno, baseResponse.errmsg, path);
                            }
                            break;
                    }
                }
            }
        };
    }

    //下载视频
    private void downloadVideo(String url){
        // The temporary path uses the same ids as the final path, taken from the fields loadVideo
        // set.
        final String tempPath = manager.getTempVideoPath(womanId, sendId, videoId, messageId);
        CacheUtil cacheUtil = new CacheUtil(context);
        // Overwrite is on and resume is off, so each attempt starts a fresh file at the temporary
        // path.
        cacheUtil.setOverwrite(true);
        cacheUtil.setResumable(false);
        cacheUtil.download(url, tempPath, new CacheUtil.DownloadCallback() {
            @Override
            public void onError(CacheUtil request) {
                Message message = Message.obtain();
                message.what = MSG_DOWNLOAD_VIDEO;
                // Download errors carry empty errno and errmsg, so the callback gets failure
                // without detail.
                message.obj = new RequestBaseResponse(false, "", "", "");
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(CacheUtil request) {
                String photoPath = manager.getVideoFilePath(womanId, sendId, videoId, messageId);
                // If the move fails, isSuccess is false, so the handler reports failure with an
                // empty path instead of photoPath.
                boolean isSuccess = manager.moveFile(tempPath, photoPath);
                Message message = Message.obtain();
                message.what = MSG_DOWNLOAD_VIDEO;
                message.obj = new RequestBaseResponse(isSuccess, "", "", photoPath);
                handler.sendMessage(message);
            }

            @Override
            public void onProgress(CacheUtil request, int percent) {
                //不做处理
            }
        });
    }


    //获取视频url
    private void requestVideoUrl(){
        // The URL answer is wrapped with its error fields and handed to the handler as
        // MSG_GET_VIDEO_URL.
        RequestOperator.getInstance().GetVideoUrl(womanId, sendId, videoId, messageId, new OnGetVideoCallback() {
            @Override
            public void OnLCGetVideo(long requestId, boolean isSuccess, String errno, String errmsg, String videoUrl) {
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, videoUrl);
                Message message = Message.obtain();
                message.obj = response;
                message.what = MSG_GET_VIDEO_URL;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 加载视频入口
     * @param womanId
     * @param sendId
     * @param videoId
     * @param messageId
     * @param callback
     */
    public void loadVideo(String womanId, String sendId, String videoId, String messageId, VideoCacheManager.VideoDownloadCallback callback){
        // Each call replaces the stored ids and callback, which the later steps read, so one
        // loader serves one video at a time.
        this.womanId = womanId;
        this.sendId = sendId;
        this.videoId = videoId;
        this.messageId = messageId;
        this.callback = callback;
        //请求视频url
        requestVideoUrl();
    }
}
