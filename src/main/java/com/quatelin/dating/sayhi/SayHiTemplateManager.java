/*
 * Process-wide cache of the say-hi image template, with one in-flight fetch shared by all waiting
 * callers. getTemplate answers at once from the cache when a successful result is held. Otherwise
 * requestTemplate queues the callback and sends a request only if none is already queued.
 * onTemplateResult stores a successful result and calls every queued callback. reset drops the
 * cache and the queued callbacks, so the next getTemplate fetches again.
 */
package com.quatelin.dating.sayhi;

import com.quatelin.request.OnGetSayHiTempateCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.SayHiImgTempateItem;
import com.quatelin.request.item.SayHiTempateItem;

import java.util.ArrayList;
import java.util.List;

public class SayHiTemplateManager {
    /**
     * Cleared only by a successful result and set again by reset; a failed fetch leaves it true,
     * so the next getTemplate retries.
     */
    private boolean needsRefresh = true;
    private SayHiTempateItem template;
    /**
     * Callers waiting on the fetch in progress; a non-empty list means a request is already out,
     * so later callers only join it. It also serves as its own lock.
     */
    private List<OnGetSayHiTempateCallback> callbacks = new ArrayList<>();

    private SayHiTemplateManager() { }

    /**
     * The instance is created when getInstance first touches this holder class, and JVM class
     * initialization guards concurrent first calls.
     */
    private static class InstanceHolder {
        private static final SayHiTemplateManager instance = new SayHiTemplateManager();
    }

    private boolean requestTemplate(OnGetSayHiTempateCallback callback) {
        boolean rst = true;
        boolean requesting;
        // The caller waits in the list before the request goes out: the answer may come at once.
        synchronized (callbacks) {
            // A null callback is not queued, so it does not count as waiting, and a later caller
            // sends its own request.
            requesting = hasPendingCallbacks();
            if( callback != null )
                addCallback(callback);
        }
        if( !requesting ) {
            // A return of -1 counts as a failed send.
            rst = RequestOperator.getInstance().GetSayHiTempate(new OnGetSayHiTempateCallback() {
                @Override
                public void onGetSayHiTempate(boolean isSuccess, String errno, String errmsg, SayHiTempateItem sayHiTempateItem) {
                    onTemplateResult(isSuccess, errno, errmsg, sayHiTempateItem);
                }
            }) != -1;
        }

        // A failed send (-1) keeps nothing, so the caller is never called back and has only
        // the false return.
        if( !rst && callback != null ) {
            synchronized (callbacks) {
                callbacks.remove(callback);
            }
        }
        return rst;
    }

    private void addCallback(OnGetSayHiTempateCallback callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    public static SayHiTemplateManager getInstance() {
        return InstanceHolder.instance;
    }

    private boolean hasPendingCallbacks() {
        synchronized (callbacks) {
            return callbacks.size() > 0;
        }
    }

    private void onTemplateResult(boolean isSuccess, String errno, String errmsg, SayHiTempateItem sayHiTempateItem) {
        if (isSuccess && sayHiTempateItem != null) {
            needsRefresh = false;
            this.template = sayHiTempateItem;
        }

        // Every waiting callback gets the same result; the list is emptied before they are called
        // so the next call starts a new request.
        List<OnGetSayHiTempateCallback> pending;
        synchronized (callbacks) {
            pending = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (OnGetSayHiTempateCallback callback : pending) {
            if( callback != null )
                callback.onGetSayHiTempate(isSuccess, errno, errmsg, sayHiTempateItem);
        }
    }

    /**
     * 获取saylHi图文模板
     */
    public boolean getTemplate(OnGetSayHiTempateCallback callback) {
        boolean rst = true;
        if (needsRefresh || template == null) {
            rst = requestTemplate(callback);
        } else if (callback != null) {
            // In the cached case the callback runs synchronously on the caller's thread, with
            // empty errno and errmsg.
            callback.onGetSayHiTempate(true, "", "", template);
        }

        return rst;
    }

    /**
     * Returns the bgUrl of the first template image whose bgId equals the argument, or an empty
     * string when there is no template, no image list or no match.
     */
    public String getImageUrl(String bgId) {
        String imgUrl = "";
        if (template != null) {
            int templateSize = template.imgList != null ? template.imgList.length : 0;
            if (templateSize > 0) {
                for (SayHiImgTempateItem item : template.imgList) {
                    if (item != null && item.bgId.equals(bgId)) {
                        imgUrl = item.bgUrl;
                        break;
                    }
                }
            }
        }
        return imgUrl;
    }

    /**
     * Callbacks still queued are dropped without being called; a response that arrives after this
     * still stores its template through onTemplateResult.
     */
    public void reset() {
        needsRefresh = true;
        template = null;
        synchronized (callbacks) {
            callbacks.clear();
        }
    }
}
