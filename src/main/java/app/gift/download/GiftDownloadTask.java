/*
 * Downloads one gift file into the save path that GiftUrls gives for its id, trying two addresses
 * in turn. download() first fetches the fallback URL using retryCallback. If that fails, the
 * primary URL is fetched with forwardCallback, and only that second attempt's failure reaches the
 * caller's callback. Progress from both attempts and the first success are passed through, and the
 * downloading flag clears when a final success or failure arrives.
 */
package app.gift.download;

import app.chat.cache.GiftUrls;

import android.content.Context;

import com.quatelin.tool.CacheUtil;

public class GiftDownloadTask {

    private Context appContext;
    private String giftId;
    /**
     * Set by download() and cleared by either success callback or the second failure, so it stays
     * true while the primary-URL retry runs.
     */
    private boolean downloading = false;

    private CacheUtil.FileDownloadCallback retryCallback;
    private CacheUtil.FileDownloadCallback forwardCallback;
    /**
     * Caller's listener; every forward is null-checked because clearCallback may null it
     * mid-download.
     */
    private CacheUtil.FileDownloadCallback callback;

    public GiftDownloadTask(Context appContext, String giftId, CacheUtil.FileDownloadCallback callback){
        this.appContext = appContext.getApplicationContext();
        this.giftId = giftId;
        this.callback = callback;
        // 首次下载失败后改用另一个地址重试
        retryCallback = new CacheUtil.FileDownloadCallback() {
            @Override
            public void onSuccess(CacheUtil cacheUtil) {
                if(GiftDownloadTask.this.callback != null) {
                    GiftDownloadTask.this.callback.onSuccess(cacheUtil);
                }
                downloading = false;
            }

            @Override
            public void onFailure(CacheUtil cacheUtil) {
                // The first failure is not reported; the same gift is fetched again from the
                // primary URL, with results going to forwardCallback.
                fetchGift(GiftDownloadTask.this.giftId, forwardCallback);
            }

            @Override
            public void onProgress(CacheUtil cacheUtil, int process) {
                if(GiftDownloadTask.this.callback != null) {
                    GiftDownloadTask.this.callback.onProgress(cacheUtil, process);
                }
            }
        };
        forwardCallback = new CacheUtil.FileDownloadCallback() {
            @Override
            public void onSuccess(CacheUtil cacheUtil) {
                if(GiftDownloadTask.this.callback != null) {
                    GiftDownloadTask.this.callback.onSuccess(cacheUtil);
                }
                downloading = false;
            }

            @Override
            public void onFailure(CacheUtil cacheUtil) {
                // Second and final failure, so the caller is told and the task stops counting as
                // downloading.
                if(GiftDownloadTask.this.callback != null) {
                    GiftDownloadTask.this.callback.onFailure(cacheUtil);
                }
                downloading = false;
            }

            @Override
            public void onProgress(CacheUtil cacheUtil, int process) {
                if(GiftDownloadTask.this.callback != null) {
                    GiftDownloadTask.this.callback.onProgress(cacheUtil, process);
                }
            }
        };
    }

    private void fetchGift(String giftId, CacheUtil.FileDownloadCallback callback){
        String giftUrl = GiftUrls.getInstance().getGiftUrl(giftId);
        String giftPath = GiftUrls.getInstance().getGiftSavePath(giftId);
        CacheUtil cacheUtil = new CacheUtil(appContext);
        cacheUtil.download(giftUrl, giftPath, callback);
    }

    private void fetchGiftFallback(String giftId, CacheUtil.FileDownloadCallback callback){
        String giftUrl = GiftUrls.getInstance().getGiftFallbackUrl(giftId);
        String giftPath = GiftUrls.getInstance().getGiftSavePath(giftId);
        CacheUtil cacheUtil = new CacheUtil(appContext);
        cacheUtil.download(giftUrl, giftPath, callback);
    }

    /**
     * Starts with the fallback address; the primary address is used only if that attempt fails.
     */
    public void download(){
        downloading = true;
        fetchGiftFallback(giftId, retryCallback);
    }

    public boolean isDownloading(){
        return downloading;
    }

    /**
     * Stops results reaching the caller but does not stop the download; isDownloading still turns
     * false when it ends.
     */
    public void clearCallback(){
        callback = null;
    }
}
