/*
 * Process-wide singleton that fetches the country phone code list and keeps it in memory for later
 * screens. loadCountryCodes wraps the request callback in an RxJava Observable so the result
 * reaches the caller on the main thread. The cache is filled only from a successful, non-empty
 * response. findByPhoneCC then searches that cache, so it finds nothing until a load has stored
 * items.
 */
package com.quatelin.livemodule.liveshow.call.addPhone;

import android.text.TextUtils;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetCountryPhoneCodeListCallback;
import com.quatelin.livemodule.httprequest.item.LSCountryPhoneCodeItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CountryCodeManager {

    private static CountryCodeManager instance;
    /**
     * This is the in-memory cache. notifyListener hands it to callbacks as is, so callers read the
     * manager's own list.
     */
    private List<LSCountryPhoneCodeItem> countryCodes;

    private CountryCodeManager() {
        countryCodes = new ArrayList<>();
    }

    private void notifyListener(CountryCodesCallback callback) {
        if (null != callback) {
            callback.onLoaded(countryCodes);
        }
    }

    /**
     * The method is synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized CountryCodeManager getInstance() {
        if (null == instance) {
            instance = new CountryCodeManager();
        }
        return instance;
    }

    /**
     * A non-empty cache is served at once on the calling thread. Otherwise the list is fetched and
     * the callback runs on the main thread. If the request fails or returns no items, the cache
     * stays empty and the callback gets the empty list.
     */
    public void loadCountryCodes(final CountryCodesCallback callback) {
        if (countryCodes.size() > 0) {
            notifyListener(callback);
        } else {
            // No subscribeOn is set, so the request starts on the calling thread. observeOn only
            // moves where the result is delivered.
            Observable.create(new ObservableOnSubscribe<LSCountryPhoneCodeItem[]>() {
                @Override
                public void subscribe(final ObservableEmitter<LSCountryPhoneCodeItem[]> emitter) throws Exception {
                    LiveRequestOperator.getInstance().GetCountryPhoneCodeList(new OnGetCountryPhoneCodeListCallback() {
                        @Override
                        public void onGetCountryPhoneCodeList(
                                boolean isSuccess, int errCode, String errMsg, LSCountryPhoneCodeItem[] itemList) {
                            // A failed request is turned into an empty array, so failure reaches
                            // the subscriber as an ordinary value rather than as an error.
                            emitter.onNext(isSuccess ? itemList : new LSCountryPhoneCodeItem[0]);
                            emitter.onComplete();
                        }
                    });
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<LSCountryPhoneCodeItem[]>() {
                @Override
                public void accept(LSCountryPhoneCodeItem[] lsPhoneItems) throws Exception {
                    // This is the only place the cache is replaced. Clearing before addAll drops
                    // any old entries.
                    if (null != lsPhoneItems && lsPhoneItems.length > 0) {
                        countryCodes.clear();
                        countryCodes.addAll(Arrays.asList(lsPhoneItems));
                        notifyListener(callback);
                    } else {
                        notifyListener(callback);
                    }
                }
            });
        }
    }

    public LSCountryPhoneCodeItem findByPhoneCC(final String phoneCC) {
        // Null or empty input returns null without scanning.
        if (TextUtils.isEmpty(phoneCC)) {
            return null;
        }
        for (LSCountryPhoneCodeItem item: countryCodes) {
            // This matches countryCode exactly and case-sensitively, returning the first hit in
            // list order.
            if (item.countryCode.equals(phoneCC)) {
                return item;
            }
        }
        return null;
    }

    public interface CountryCodesCallback {
        void onLoaded(List<LSCountryPhoneCodeItem> codeItems);
    }
}
