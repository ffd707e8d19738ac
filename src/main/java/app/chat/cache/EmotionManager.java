/*
 * Loads the emotion category list once per process, indexes its items by their sign text,
 * downloads each item's icon to a local file, and turns sign markers in chat text into image
 * spans. fetchEmotionList answers from the cached categories when they are present. Otherwise it
 * queues the callback and starts a request only when none is in flight; the response handler fills
 * itemsByTag, starts icon downloads, then notifies and clears the queued callbacks. toSpannable
 * relies on both steps: a marker becomes an image only when its item is indexed and its icon file
 * is already on disk.
 */
package app.chat.cache;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.dating.QpidApplication;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.livemodule.utils.ImageSpanJ;
import com.quatelin.livemodule.utils.ImageUtil;
import com.quatelin.livemodule.utils.SystemUtils;
import com.quatelin.request.OnGetLiveEmotionListCallback;
import com.quatelin.request.RequestJniBubbling;
import com.quatelin.request.item.LiveEmotionCategory;
import com.quatelin.request.item.LiveEmotionItem;
import com.quatelin.tool.CacheUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionManager {

    private static EmotionManager instance;
    /**
     * Callers waiting for the in-flight list request; access is guarded by locking on the list
     * itself.
     */
    private List<OnGetLiveEmotionListCallback> callbacks;

    public static EmotionManager getInstance(){
        if(instance==null){
            instance = new EmotionManager();
        }
        return instance;
    }

    /**
     * Stays null until a request succeeds, which is what makes fetchEmotionList send a new request
     * on later calls after a failure.
     */
    private LiveEmotionCategory[] categories;
    /**
     * Maps each item's emoSign to the item; a later item with the same sign replaces an earlier
     * one.
     */
    private Map<String,LiveEmotionItem> itemsByTag;
    public EmotionManager(){
        itemsByTag = new HashMap<>();
        loadingList = false;

        downloadTasks = new HashMap<>();
        callbacks = new ArrayList<>();
    }

    public void fetchEmotionList(final OnGetLiveEmotionListCallback callback){
        if(categories!=null){
            if(callback!=null){
                // The cached path reports success with error code 0 and no message, the same shape
                // as a fresh successful response.
                callback.OnGetLiveEmotionList(true,0,null,categories);
            }
        }else{
            if(callback!=null){
                addCallback(callback);
            }
            // loadingList stops concurrent callers from sending duplicate requests; they only
            // queue their callback and are answered by the single response.
            if(!loadingList){
                loadingList = true;
                RequestJniBubbling.GetLiveEmotionList(new OnGetLiveEmotionListCallback() {
                    @Override
                    public void OnGetLiveEmotionList(boolean isSuccess, int errCode, String errMsg, LiveEmotionCategory[] emotionCategoryList) {
                        // Reset first so that, after a failed response, the next fetchEmotionList
                        // call can retry.
                        loadingList = false;
                        if(isSuccess&&emotionCategoryList!=null){
                            categories = emotionCategoryList;
                            itemsByTag.clear();
                            for(LiveEmotionCategory cat:emotionCategoryList){
                                LiveEmotionItem[] items = cat.emotionList;
                                if(items!=null){
                                    for(LiveEmotionItem item:items){
                                        itemsByTag.put(item.emoSign,item);
                                        downloadIcon(item);
                                    }
                                }
                            }
                        }
                        // Runs on success and on failure, so each queued caller is notified before
                        // the queue is cleared.
                        notifyCallbacks(isSuccess,errCode,errMsg,emotionCategoryList);
                    }
                });
            }
        }
    }

    /**
     * Skips items with no icon URL and icons whose local file already exists; the local path is
     * derived from the item's id and URL.
     */
    private void downloadIcon(LiveEmotionItem item){
        if(!TextUtils.isEmpty(item.emoIconUrl)){
            String path = FileCacheManager.getInstance().parseQNEmotionImgLocalPath(item.emotionId,item.emoIconUrl);
            if(!SystemUtils.fileExists(path)){
                startDownload(item.emoIconUrl,path);
            }
        }
    }

    //下载任务
    private Map<String, CacheUtil> downloadTasks;
    private void addDownloadTask(String url,CacheUtil task){
        synchronized (downloadTasks){
            if(!downloadTasks.containsKey(url)){
                downloadTasks.put(url,task);
            }
        }
    }
    private CacheUtil removeDownloadTask(String url){
        synchronized (downloadTasks){
            if(downloadTasks.containsKey(url)){
                return downloadTasks.remove(url);
            }else{
                return null;
            }
        }
    }
    private boolean isDownloading(String url){
        synchronized (downloadTasks){
            return downloadTasks.containsKey(url);
        }
    }
    private void addCallback(OnGetLiveEmotionListCallback callback){
        synchronized (callbacks){
            if(callback!=null){
                callbacks.add(callback);
            }
        }
    }
    private void notifyCallbacks(boolean isSuccess, int errCode, String errMsg, LiveEmotionCategory[] emotionCategoryList){
        synchronized (callbacks){
            for(OnGetLiveEmotionListCallback c:callbacks){
                if(c!=null){
                    c.OnGetLiveEmotionList(isSuccess,errCode,errMsg,emotionCategoryList);
                }
            }
            callbacks.clear();
        }
    }
    private boolean loadingList;
    /**
     * The isDownloading check, together with this method being synchronized, keeps two downloads
     * of the same URL from running at once.
     */
    private synchronized void startDownload(String url,String path){
        if(!isDownloading(url)){
            CacheUtil task = new CacheUtil(QpidApplication.getContext());
            addDownloadTask(url,task);
            task.download(url, path, new CacheUtil.DownloadCallback() {
                @Override
                public void onSuccess(CacheUtil loader) {
                    // Both outcomes drop the task, so an icon that failed can be downloaded again
                    // on a later list load.
                    removeDownloadTask(loader.getUrl());
                }
                @Override
                public void onProgress(CacheUtil loader,int progress) { }

                @Override
                public void onFailed(CacheUtil loader) {
                    removeDownloadTask(loader.getUrl());
                }
            });
        }
    }

    /**
     * Scans the message for markers such as "|[smile]|" and puts an image span over each one that
     * has an indexed item and a local icon; other markers stay as plain text. For "hi |[smile]|"
     * the match starts at 3 and is 9 characters long, so the span covers 3 to 12. A null or empty
     * message yields an empty SpannableString.
     */
    public SpannableString toSpannable(Context context, String message, int width, int height){
        if(TextUtils.isEmpty(message)){
            message="";
        }
        SpannableString spannableString = new SpannableString(message);
        if (null == itemsByTag) {
            return spannableString;
        }
        Pattern mPattern = Pattern.compile(EMOJI_PATTERN);
        Matcher mMatcher = mPattern.matcher(message);
        while (mMatcher.find()) {
            String emotionKey = mMatcher.group();
            int startIndex = mMatcher.start();
            if (TextUtils.isEmpty(emotionKey) || startIndex < 0) {
                continue;
            }
            // The lookup key is the whole marker, pipes and brackets included, so a marker matches
            // only an item whose emoSign is stored in that same form.
            LiveEmotionItem emotion = itemsByTag.get(emotionKey);
            if (null == emotion) {//避免数据未返回，此处直接返回本地无法显示
                continue;
            }

            Drawable drawable = createDrawable(context,emotion.emoSign,width,height);
            if (null == drawable) {
                continue;
            }

            ImageSpanJ mImageSpan = new ImageSpanJ(drawable, 2);
            spannableString.setSpan(mImageSpan, startIndex, startIndex + emotionKey.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Returns null when the tag is unknown or its icon file is missing. A width or height of 0
     * means the image is decoded at 14dp and that bound is set to the drawable's intrinsic size
     * instead of the given value.
     */
    private Drawable createDrawable(final Context context, String tag, final int width, final int height){
        LiveEmotionItem item = itemsByTag.get(tag);
        if(item==null){
            return null;
        }

        Drawable drawable = null;
        String localPath = FileCacheManager.getInstance().parseQNEmotionImgLocalPath(item.emotionId,item.emoIconUrl);
        if (SystemUtils.fileExists(localPath)) {
            drawable = new BitmapDrawable(ImageUtil.decodeSampledBitmapFromFile(localPath,
                    width==0? DisplayUtil.dip2px(context,14.0F):width, height==0?DisplayUtil.dip2px(context,14.0F):height));
            drawable.setBounds(0, 0,
                    width==0?drawable.getIntrinsicWidth():width,
                    height==0?drawable.getIntrinsicHeight():height);
        }
        return drawable;
    }

    /**
     * Matches a literal pipe and opening bracket, zero or more word characters, then a closing
     * bracket and pipe.
     */
    private final static String EMOJI_PATTERN = "\\|\\[\\w*\\]\\|";

}
