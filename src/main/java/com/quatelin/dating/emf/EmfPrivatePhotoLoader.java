/*
 * Fetches private photos to a local cache path and merges requests for the same photo, mode and
 * type, so only one network request runs per key. Callers' callbacks are stored in a map under
 * that key while the request is pending. When the single request answers, every stored callback
 * gets the same result and the key is dropped, so a later request starts a new fetch. All map
 * access is synchronized on the map itself, and the class exists as one lazily built instance.
 */
package com.quatelin.dating.emf;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.dating.bean.PrivatePhotoBean;
import com.quatelin.request.OnEMFPrivatePhotoViewCallback;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestOperator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmfPrivatePhotoLoader {

    //按照片Key保存等待结果的回调列表
    private HashMap<String, List<OnEMFPrivatePhotoViewCallback>> callbacksByKey;

    /**
     * 保存新增的callback回调
     * @param key
     * @param callback
     */
    private void addCallback(String key, OnEMFPrivatePhotoViewCallback callback){
        // Creates the list the first time a key is seen; later callers for the same key join that
        // list.
        synchronized (callbacksByKey){
            List<OnEMFPrivatePhotoViewCallback> callbacks = null;
            if(callbacksByKey.containsKey(key)){
                callbacks = callbacksByKey.get(key);
            }else{
                callbacks  = new ArrayList<OnEMFPrivatePhotoViewCallback>();
                callbacksByKey.put(key, callbacks);
            }
            callbacks.add(callback);
        }
    }

    /**
     * 移除相应key的callback回调
     * @param key
     * @return
     */
    private List<OnEMFPrivatePhotoViewCallback> removeCallbacks(String key){
        // Taking the list out of the map ends the pending state for the key; null means nothing
        // was waiting.
        synchronized (callbacksByKey){
            if(callbacksByKey.containsKey(key)){
                return callbacksByKey.remove(key);
            }
            return null;
        }
    }


    /****************************单例模式<start>****************************************************/
    private static final class InstanceHolder {
        /**
         * The holder class is loaded only on the first getInstance call, so the single instance is
         * built lazily by the class loader.
         */
        private static final EmfPrivatePhotoLoader INSTANCE = new EmfPrivatePhotoLoader();
    }

    public static final EmfPrivatePhotoLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private EmfPrivatePhotoLoader() {
        callbacksByKey = new HashMap<String, List<OnEMFPrivatePhotoViewCallback>>();
    }
    /****************************单例模式<end>****************************************************/

    /**
     * 构建区分不同照片缓存Key
     * @param item
     * @param photoMode
     * @param photoType
     * @return
     */
    private String buildKey(PrivatePhotoBean item, RequestJniEMF.PrivatePhotoMode photoMode, RequestJniEMF.PrivatePhotoType photoType){
        // Joins photoId, sendId and the enum names, for example photo "p1" sent as "s2" gives
        // "p1_s2_" followed by the mode name, "_" and the type name.
        String key = "";
        if(item != null){
            key += (item.photoId + "_" + item.sendId);
        }

        if(photoMode != null){
            key += ("_" + photoMode.name());
        }

        if(photoType != null){
            key += ("_" + photoType.name());
        }
        return key;
    }


    private boolean hasPendingRequest(String key){
        synchronized (callbacksByKey){
            return callbacksByKey.containsKey(key);
        }
    }


    private void notifyCallbacks(String key, boolean isSuccess, String errno, String errmsg, String realPath){
        // The list is removed before the callbacks run, so a callback that requests the same photo
        // starts a new fetch instead of joining the finished one.
        List<OnEMFPrivatePhotoViewCallback> callbacks = removeCallbacks(key);
        if(callbacks != null){
            for(OnEMFPrivatePhotoViewCallback callback : callbacks){
                callback.OnEMFPrivatePhotoView(isSuccess, errno, errmsg, realPath);
            }
        }
    }

    /**
     * 加载私密照片本地路径及关联回调的业务入口接口
     * @param item
     * @param photoMode
     * @param photoType
     * @param callback
     * @return false 表示参数无效或本次请求发起失败
     */
    public boolean requestPrivatePhoto(PrivatePhotoBean item, RequestJniEMF.PrivatePhotoMode photoMode, RequestJniEMF.PrivatePhotoType photoType, OnEMFPrivatePhotoViewCallback callback){
        boolean result = false;
        // If any argument is null, nothing is queued and false is returned.
        if(item != null && photoMode != null && photoType != null){
            final String key = buildKey(item, photoMode, photoType);
            if(!hasPendingRequest(key)){
                // The caller's callback is stored before the request is issued, so an answer that
                // arrives at once still finds it.
                addCallback(key, callback);
                // The save path depends on sendId, photoId, type and mode, the same parts that
                // make up the key.
                String savePath = FileCacheManager.getInstance().CachePrivatePhotoImagePath(item.sendId, item.photoId, photoType.name(), photoMode.name());
                Long requestId = RequestOperator.getInstance().PrivatePhotoView(
                        item.womanid,
                        item.photoId,
                        item.sendId,
                        item.messageid,
                        savePath,
                        photoType,
                        photoMode,
                        new OnEMFPrivatePhotoViewCallback() {
                    @Override
                    public void OnEMFPrivatePhotoView(boolean isSuccess, String errno, String errmsg, String path) {
                        // One network callback fans the result out to every caller queued under
                        // the key.
                        notifyCallbacks(key, isSuccess, errno, errmsg, path);
                    }
                });

                // -1 means the request was not issued. The callback is then removed again and
                // false is returned.
                if(requestId != -1L){
                    result = true;
                }else{
                    removeCallbacks(key);
                }
            }else{
                //有效的才加入到回调列表当中
                addCallback(key, callback);
                // A request for this key is already running, so the caller only waits for its
                // result and true is returned.
                result = true;
            }
        }
        return result;
    }

}
