/*
 * Gets the Play install referrer and caches it in local preferences. requestReferrer emits a
 * cached successful item at once; otherwise it starts an 8-second timer and connects the referrer
 * client. The setup result, a service disconnect, an exception or the timer each emit an item (an
 * empty one on failure), and results reach the caller's consumer on the main thread until
 * cancelReferrerRequest disposes the subscription. getUtmReference works on its own, merging the
 * ad-analysis referrer with the cached one.
 */
package com.quatelin.dating.analysis;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.quatelin.baselibs.bean.GoogleReferrerItem;
import com.quatelin.baselibs.datacache.LocalCorePreferenceManager;
import com.quatelin.baselibs.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class InstallReferrerManager {
    /**
     * 8 * 1000 = 8000 ms before an empty item is emitted in place of a real result.
     */
    private static final int TIMEOUT_MILLIS = 8 * 1000;
    private Context context;
    /**
     * Built once per manager; requestReferrer starts its connection.
     */
    private InstallReferrerClient referrerClient;
    private Disposable referrerDisposable;
    private Disposable timeoutDisposable;

    public InstallReferrerManager(Context context) {
        this.context = context.getApplicationContext();
        referrerClient = InstallReferrerClient.newBuilder(this.context).build();
    }

    /**
     * Does nothing when no timer has started or it has already been disposed.
     */
    private void cancelTimeout () {
        Log.i("InstallReferrerManager", "startConnection cancelTimer ");
        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
            timeoutDisposable.dispose();
        }
    }

    /**
     * The timer fires once after TIMEOUT_MILLIS; it ends the connection and emits an empty item so
     * the caller does not wait forever for a referrer service that never answers.
     */
    private void startTimeout(ObservableEmitter<GoogleReferrerItem> emitter) {
        Observable.timer(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                timeoutDisposable = d;
            }

            @Override
            public void onNext(@NonNull Long aLong) {
                Log.i("InstallReferrerManager", "Timer timeout onNext");
                if (referrerClient != null) {
                    referrerClient.endConnection();
                }
                emitter.onNext(new GoogleReferrerItem());
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Log.i("InstallReferrerManager", "Timer timeout onError");
                cancelTimeout();
            }

            @Override
            public void onComplete() {
                Log.i("InstallReferrerManager", "Timer timeout onComplete");
                cancelTimeout();
            }

        });
    }

    /**
     * Only stops delivery to the consumer; it does not end the client connection or the timer.
     */
    public void cancelReferrerRequest(){
        if (referrerDisposable != null && !referrerDisposable.isDisposed()) {
            referrerDisposable.dispose();
        }
    }

    public void requestReferrer(Consumer<GoogleReferrerItem> observerResult) {
        // Without subscribeOn, this body runs on the calling thread while subscribe is executing;
        // only the results switch to the main thread.
        referrerDisposable = Observable.create(new ObservableOnSubscribe<GoogleReferrerItem>() {
            @Override
            public void subscribe(final ObservableEmitter<GoogleReferrerItem> emitter) {
                LocalCorePreferenceManager localCorePreferenceManager = new LocalCorePreferenceManager(context);
                GoogleReferrerItem googleReferrerItem = localCorePreferenceManager.getGoogleReferrer();
                Log.i("InstallReferrerManager", "getInstallReferrer enter googleReferrerItem: " + googleReferrerItem);
                // Only a cached item with isSuccess skips the lookup; a missing or unsuccessful
                // one falls through to a new connection.
                if (googleReferrerItem != null && googleReferrerItem.isSuccess) {
                    Log.i("InstallReferrerManager", "getInstallReferrer enter googleReferrerItem isSuccess: " + googleReferrerItem.isSuccess);
                    emitter.onNext(googleReferrerItem);
                    return;
                }
                try {
                    // Dropping any earlier timer first keeps at most one timer tied to this
                    // manager.
                    cancelTimeout();
                    startTimeout(emitter);
                    referrerClient.startConnection(new InstallReferrerStateListener() {
                        @Override
                        public void onInstallReferrerSetupFinished(int responseCode) {
                            GoogleReferrerItem googleReferrerItem = new GoogleReferrerItem();
                            Log.i("InstallReferrerManager", "onInstallReferrerSetupFinished responseCode: " + responseCode);
                            switch (responseCode) {
                                case InstallReferrerClient.InstallReferrerResponse.OK:
                                    try {
                                        ReferrerDetails response = referrerClient.getInstallReferrer();
                                        // Success is saved, so later requests take the cached
                                        // branch. A RemoteException leaves the item unsuccessful
                                        // and unsaved, and it is still emitted.
                                        googleReferrerItem.isSuccess = true;
                                        googleReferrerItem.utm_reference = response.getInstallReferrer();
                                        LocalCorePreferenceManager localCorePreferenceManager = new LocalCorePreferenceManager(context);
                                        localCorePreferenceManager.saveGoogleReferrer(googleReferrerItem);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // These codes and any other fall through to emit the empty item.
                                case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                                case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                                default:
                                    break;

                            }
                            // The connection is closed and the timer cancelled before emitting, so
                            // the timer cannot emit a second item.
                            if (referrerClient.isReady()) {
                                referrerClient.endConnection();
                            }
                            cancelTimeout();
                            emitter.onNext(googleReferrerItem);
                        }

                        @Override
                        public void onInstallReferrerServiceDisconnected() {
                            Log.i("InstallReferrerManager", "onInstallReferrerServiceDisconnected ");
                            cancelTimeout();
                            emitter.onNext(new GoogleReferrerItem());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("InstallReferrerManager", "startConnection Exception e: " + e.getMessage());
                    cancelTimeout();
                    emitter.onNext(new GoogleReferrerItem());
                }

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(observerResult);
    }

    /**
     * The ad-analysis utm_referrer wins when it is non-empty; otherwise the cached Play referrer
     * is used, else an empty string. For example, analysis "a" with cached "b" gives "a", and
     * analysis null with cached "b" gives "b".
     */
    public String getUtmReference() {
        String utmReference = "";
        String referrerUfmReference = "";
        String googleUfmReference = "";
        AnalysisItem item = AdAnakysisManager.getInstance().getAnalysisItem();
        if (item != null) {
            if (item.utm_referrer != null && item.utm_referrer.length() > 0) {
                referrerUfmReference = item.utm_referrer;
            }
        }
        LocalCorePreferenceManager localCorePreferenceManager = new LocalCorePreferenceManager(context);
        GoogleReferrerItem googleReferrerItem = localCorePreferenceManager.getGoogleReferrer();
        if (googleReferrerItem != null) {
            if (!TextUtils.isEmpty(googleReferrerItem.utm_reference)) {
                googleUfmReference = googleReferrerItem.utm_reference;
            }
        }

        if (!TextUtils.isEmpty(referrerUfmReference)) {
            utmReference = referrerUfmReference;
        } else {
            utmReference = googleUfmReference;
        }

        return utmReference;
    }

}
