/*
 * Fetches the main-space HTML advert as a chain of callbacks. fetchOverviewAd creates an
 * Observable whose OverviewSubscriber asks DeviceIdManager for the device id.
 * OverviewDeviceCallback then calls RequestJniAdvert.GetHtmlAdvert, and OverviewAdvertCallback
 * wraps the reply in an OverviewResult and emits it. Each link holds the previous one, so the last
 * callback reaches both the emitter and the manager through deviceCallback.subscriber. Results are
 * observed on the Android main thread and passed to the caller's Consumer.
 */
package com.quatelin.dating.advertisement;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.chat.cache.GuidePrefs;

import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.request.OnGetHtmlAdvertCallback;
import com.quatelin.request.RequestJniAdvert;
import com.quatelin.request.item.AdHtmlAdvert;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AdOverviewManager {
    /**
     * Only the application context is kept; it is used to open GuidePrefs.
     */
    private Context appContext;

    public AdOverviewManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * A non-static inner class, so the callback has to create it with manager.new.
     */
    public class OverviewResult {
        public boolean success;
        public String errNo;
        public String errMsg;
        public AdHtmlAdvert advert;
    }

    /**
     * Second link of the chain. Once the device id is known, it requests the main-space advert
     * with an empty id, zero counts and the filtered overview URL.
     */
    static class OverviewDeviceCallback implements IOnGetDeviceCallback {
        final OverviewSubscriber subscriber;
        final ObservableEmitter emitter;

        OverviewDeviceCallback(OverviewSubscriber subscriber, ObservableEmitter emitter){
            this.subscriber = subscriber;
            this.emitter = emitter;
        }

        @Override
        public void onGetDeviceId(String device) {
            RequestJniAdvert.GetHtmlAdvert(
                    device,
                    "",
                    0L,
                    0,
                    0,
                    RequestJniAdvert.AdvertHtmlSpaceType.SpaceAndroidMain,
                    subscriber.manager.filterOverview(subscriber.adOverview),
                    new OverviewAdvertCallback(this)
            );
        }
    }

    /**
     * First link of the chain. Subscribing starts the device-id lookup, and this object carries
     * the manager and the raw URL on to the later steps.
     */
    static class OverviewSubscriber implements ObservableOnSubscribe<OverviewResult>{
        final AdOverviewManager manager;
        final String adOverview;

        OverviewSubscriber(AdOverviewManager manager, String adOverview){
            this.manager = manager;
            this.adOverview = adOverview;
        }

        @Override
        public void subscribe(ObservableEmitter<OverviewResult> emitter) {
            DeviceIdManager.getInstance().getUniqueDeviceId(new OverviewDeviceCallback(this, emitter));
        }
    }

    /**
     * Last link of the chain. It copies the reply fields into an OverviewResult and emits it; no
     * completion is ever signalled.
     */
    static class OverviewAdvertCallback implements OnGetHtmlAdvertCallback {
        final OverviewDeviceCallback deviceCallback;

        OverviewAdvertCallback(OverviewDeviceCallback deviceCallback){
            this.deviceCallback = deviceCallback;
        }

        @Override
        public void OnGetHtmlAdvert(boolean isSuccess, String errno, String errmsg, AdHtmlAdvert adHtmlAdvert) {
            Log.i("Kestrel" , "getOverViewAD isSuccess:"+isSuccess+"\n" +
                    ",adHtmlAdvert:"+adHtmlAdvert.htmlCode);
            OverviewResult result = deviceCallback.subscriber.manager.new OverviewResult();
            result.errMsg = errmsg;
            result.errNo = errno;
            result.success = isSuccess;
            result.advert = adHtmlAdvert;
            deviceCallback.emitter.onNext(result);
        }
    }

    /**
     * Returns "" when the URL is empty or equal to the one GuidePrefs.getAdOverViewUrl holds;
     * otherwise it returns the URL unchanged. For example, stored "x" and argument "x" give "".
     * The preferences are read again on every call.
     */
    final String filterOverview(String adOverview) {
        GuidePrefs prefs = new GuidePrefs(appContext);
        if(TextUtils.isEmpty(adOverview)
                || adOverview.equals(prefs.getAdOverViewUrl())
                ){
            return "";
        }
        return adOverview;
    }

    /**
     * Nothing starts until subscribe runs here. Disposing the returned Disposable stops further
     * results from reaching the Consumer.
     */
    public Disposable fetchOverviewAd(String adOverview, Consumer<OverviewResult> observerResult){
        Log.i("Kestrel", "请求广告接口 adOverview:"+adOverview);
        return Observable.create(new OverviewSubscriber(this,adOverview))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observerResult);
    }

}
