/*
 * Process-wide singleton that fetches EMF video thumbnails and videos while collapsing duplicate
 * requests for the same video id. Each caller's callback is queued in a per-id list; only the
 * first caller issues the request, and when the result arrives every queued callback is told and
 * the list is dropped, so the next call starts a fresh request. Thumbnails download to a "_temp"
 * path and are renamed to their final path by moveFile. File names are a hash of the woman, man,
 * video and invite ids under the EMF video directory, and each map is guarded by synchronizing on
 * the map itself.
 */
package com.quatelin.dating.emf;

import android.content.Context;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.request.OnRequestFileCallback;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.RequestOperator;
import com.quatelin.tool.HashUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoCacheManager {

    private Context context;

    /**
     * Directory for cached files, kept ending in "/" when non-empty.
     */
    private String videoPath = "";

    /**
     * A video id present here means a thumbnail request is in flight; its value is the request id.
     */
    private HashMap<String, Long> thumbRequestIds;
    private HashMap<String, List<OnRequestFileCallback>> thumbCallbacks;

    /**
     * A video id present here means a download is running; EmfVideoLoader instances are kept only
     * until onDownloadResult.
     */
    private HashMap<String, EmfVideoLoader> downloadTasks;
    private HashMap<String, List<VideoDownloadCallback>> videoCallbacks;


    private static VideoCacheManager instance;

    /**
     * Holds the application context because the singleton outlives the caller that first creates
     * it.
     */
    private VideoCacheManager(Context context) {
        this.context = context.getApplicationContext();
        thumbRequestIds = new HashMap<>();
        thumbCallbacks = new HashMap<>();
        downloadTasks = new HashMap<>();
        videoCallbacks = new HashMap<>();
        initVideoPath();
    }


    private void putRequestId(long requestId, String videoId) {
        synchronized (thumbRequestIds) {
            thumbRequestIds.put(videoId, requestId);
        }
    }

    private void putDownloadTask(String videoId, EmfVideoLoader downloader){
        synchronized (downloadTasks){
            downloadTasks.put(videoId, downloader);
        }
    }

    private long getRequestId(String videoId) {
        synchronized (thumbRequestIds) {
            Long requestId = thumbRequestIds.get(videoId);
            // -1 stands for no request in flight, which isThumbRequesting relies on.
            return requestId == null ? -1 : requestId;
        }
    }

    /**
     * regionMatches tests the last character, so "/data/emf" becomes "/data/emf/" while
     * "/data/emf/" stays as is; returns whether a directory was obtained.
     */
    private boolean initVideoPath() {
        videoPath = FileCacheManager.getInstance().GetEMFVideoPath();
        if (!videoPath.isEmpty()) {
            if (!videoPath.regionMatches(videoPath.length() - 1, "/", 0, 1)) {
                videoPath += "/";
            }
        }
        return !videoPath.isEmpty();
    }

    private void addVideoCallback(String videoId, VideoDownloadCallback callback){
        synchronized (videoCallbacks){
            if(videoCallbacks.containsKey(videoId)){
                videoCallbacks.get(videoId).add(callback);
            }else{
                List<VideoDownloadCallback> callbacks = new ArrayList<>();
                callbacks.add(callback);
                videoCallbacks.put(videoId, callbacks);
            }
        }
    }

    private void addThumbCallback(String videoId, OnRequestFileCallback callback) {
        synchronized (thumbCallbacks) {
            if (thumbCallbacks.containsKey(videoId)) {
                thumbCallbacks.get(videoId).add(callback);
            } else {
                List<OnRequestFileCallback> callbacks = new ArrayList<>();
                callbacks.add(callback);
                thumbCallbacks.put(videoId, callbacks);
            }
        }
    }

    private boolean isThumbRequesting(String videoId) {
        return getRequestId(videoId) == -1 ? false : true;
    }

    /**
     * The context only matters on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static VideoCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoCacheManager(context);
        }
        return instance;
    }

    private void removeRequestId(String videoId) {
        synchronized (thumbRequestIds) {
            thumbRequestIds.remove(videoId);
        }
    }

    private void removeDownloadTask(String videoId){
        synchronized (downloadTasks){
            downloadTasks.remove(videoId);
        }
    }

    /**
     * The callback is queued before the in-flight check, so a caller arriving during a request
     * joins its list instead of issuing another.
     */
    public void loadThumbPhoto(final String womanid, final String manid, final String videoid, final String inviteid, final RequestJniLiveChat.VideoPhotoType ptype, OnRequestFileCallback callback) {
        addThumbCallback(videoid, callback);
        if (!isThumbRequesting(videoid)) {
            String temppath = getTempThumbPhotoPath(womanid, manid, videoid, inviteid, ptype);
            long requestId = RequestOperator.getInstance().GetVideoThumbPhoto(womanid, manid, videoid, inviteid, ptype, temppath, new OnRequestFileCallback() {
                @Override
                public void OnRequestFile(long requestId, boolean success, String errno, String errmsg, String filePath) {
                    // realsuccess needs both a successful request and a successful rename; respath
                    // is set whenever the server reported success, even if the rename failed.
                    boolean realsuccess = false;
                    String respath = "";
                    if (success) {
                        respath = getThumbPhotoPath(womanid, manid, videoid, inviteid, ptype);
                        realsuccess = moveFile(filePath, respath);
                    }
                    // 清除记录
                    removeRequestId(videoid);
                    // 通知回调
                    synchronized (thumbCallbacks) {
                        if (thumbCallbacks.containsKey(videoid)) {
                            List<OnRequestFileCallback> fileCallbacks = thumbCallbacks.get(videoid);
                            for (OnRequestFileCallback listener : fileCallbacks) {
                                listener.OnRequestFile(requestId, realsuccess, errno, errmsg, respath);
                            }
                            fileCallbacks.clear();
                            thumbCallbacks.remove(videoid);
                        }
                    }
                }
            });
            // A -1 id is not recorded, so isThumbRequesting stays false and the next call issues
            // another request.
            if (requestId != -1) {
                putRequestId(requestId, videoid);
            }
        }
    }

    public VideoCacheManager getCurrent(){
        return instance;
    }

    public void downloadVideo(String womanId, String manId, final String videoId, String inviteId, VideoDownloadCallback callback){
        // Checked before queuing the callback; only the first caller for an id creates a loader,
        // later ones just wait in the list.
        boolean isDownloading = isDownloading(videoId);
        addVideoCallback(videoId, callback);
        if(!isDownloading){
            EmfVideoLoader videoLoader = new EmfVideoLoader(context, this);
            // Registered before loadVideo runs so concurrent calls already see the download as
            // running.
            putDownloadTask(videoId, videoLoader);
            videoLoader.loadVideo(womanId, manId, videoId, inviteId, new VideoDownloadCallback() {
                @Override
                public void onFeedReady(boolean success) {
                    synchronized (videoCallbacks) {
                        if (videoCallbacks.containsKey(videoId)) {
                            List<VideoDownloadCallback>fileCallbacks = videoCallbacks.get(videoId);
                            for (VideoDownloadCallback listener : fileCallbacks) {
                                listener.onFeedReady(success);
                            }
                        }
                    }
                }

                @Override
                public void onDownloadResult(boolean success, String errno, String errmsg, String videoUrl) {
                    // Removes the task before notifying, so a listener may start a new download
                    // for the same id.
                    removeDownloadTask(videoId);
                    // 通知回调
                    synchronized (videoCallbacks) {
                        if (videoCallbacks.containsKey(videoId)) {
                            List<VideoDownloadCallback> fileCallbacks = videoCallbacks.get(videoId);
                            for (VideoDownloadCallback listener : fileCallbacks) {
                                listener.onDownloadResult(success, errno, errmsg, videoUrl);
                            }
                            fileCallbacks.clear();
                            videoCallbacks.remove(videoId);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns "" unless all four ids are non-empty; ids "w", "m", "v" and "i" give the key "wmvi",
     * whose hash is the file name under videoPath.
     */
    public String getVideoFilePath(String womanid, String manid, String videoid, String inviteid) {
        String respath = "";
        if (!womanid.isEmpty() && !manid.isEmpty() && !videoid.isEmpty() && !inviteid.isEmpty()) {
            String uniquekey = womanid + manid + videoid + inviteid;
            String filename = HashUtil.hash(uniquekey.getBytes(), uniquekey.getBytes().length);
            respath = videoPath + filename;
        }
        return respath;
    }

    /**
     * Appends "_temp" to the final path, or stays "" when that path is "".
     */
    public String getTempVideoPath(String womanid, String manid, String videoid, String inviteid) {
        String respath = getVideoFilePath(womanid, manid, videoid, inviteid);
        return !respath.isEmpty() ? (respath + "_temp") : "";
    }

    public String getThumbPhotoPath(String womanid, String manid, String videoid, String inviteid, RequestJniLiveChat.VideoPhotoType ptype) {
        String respath = "";
        if (!womanid.isEmpty() && !manid.isEmpty() && !videoid.isEmpty() && !inviteid.isEmpty()) {
            String uniquekey = womanid + manid + videoid + inviteid;
            // Adds "_img_" and the photo type name so each type of thumbnail for one video gets
            // its own file.
            String filename = HashUtil.hash(uniquekey.getBytes(), uniquekey.getBytes().length) + "_img_" + ptype.name();
            respath = videoPath + filename;
        }
        return respath;
    }

    public String getTempThumbPhotoPath(String womanid, String manid, String videoid, String inviteid, RequestJniLiveChat.VideoPhotoType ptype) {
        String respath = getThumbPhotoPath(womanid, manid, videoid, inviteid, ptype);
        return !respath.isEmpty() ? (respath + "_temp") : "";
    }

    public boolean isDownloading(String videoId){
        synchronized (downloadTasks){
           return downloadTasks.containsKey(videoId);
        }
    }

    /**
     * Succeeds only if both paths are non-empty, the temp path is an existing regular file and
     * File.renameTo reports the rename happened.
     */
    public boolean moveFile(String tempPath, String destPath) {
        boolean result = false;
        if (tempPath != null && !tempPath.isEmpty() && destPath != null && !destPath.isEmpty()) {
            File tmpfile = new File(tempPath);
            File destfile = new File(destPath);
            if (tmpfile.exists() && tmpfile.isFile() && tmpfile.renameTo(destfile)) {
                result = true;
            }
        }
        return result;
    }


    /**
     * Listeners may get onFeedReady before onDownloadResult; they are dropped only after
     * onDownloadResult.
     */
    public interface VideoDownloadCallback{
        void onFeedReady(boolean success);
        void onDownloadResult(boolean success, String errno, String errmsg, String videoPath);
    }


}
