/*
 * Loads the lady lists for the call-me selector as a chain of requests: recent contacts first,
 * then favorites, then smart matches only when either of the first two lists came back empty. Each
 * request wraps a callback API in an Observable, and its result is handled on the Android main
 * thread. The three result arrays are kept in fields that the next step and notifyResult read. Any
 * failed step ends the chain with notifyResult(false). load() must be called to set the listener
 * and start the chain.
 */
package com.quatelin.dating.callServices.callme;

import com.quatelin.dating.callServices.bean.BaseLadyInfoBean;
import com.quatelin.request.OnGetFavoriteListCallback;
import com.quatelin.request.OnGetSmartMatchesCallback;
import com.quatelin.request.OnLadyRecentContactListCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.Lady;
import com.quatelin.request.item.LadyFavoriteItem;
import com.quatelin.request.item.LadyRecentContactItem;
import com.quatelin.request.item.LadySmartMatchesItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class CallMeLadyLoader {

    /**
     * The three arrays are filled as each step succeeds and are never cleared, so a second load()
     * call begins with the previous results still present.
     */
    private LadyRecentContactItem[] recentContacts;
    private LadyFavoriteItem[] favorites;
    private LadySmartMatchesItem[] smartMatches;
    /**
     * Set by load() before the first request and read only when the chain ends.
     */
    private OnLadyListLoadedListener callback;

    /**
     * The first step. Only a successful response moves on to loadFavorites, so the favorites
     * request is never sent after a failure here.
     */
    private void loadRecentContacts() {
        Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpRespObject> emitter) throws Exception {
                // The callback emits exactly one HttpRespObject and then completes, which turns
                // the callback API into a single-value Observable.
                RequestOperator.getInstance().RecentContact(new OnLadyRecentContactListCallback() {
                    @Override
                    public void OnLadyRecentContactList(boolean isSuccess, String errno, String errmsg, LadyRecentContactItem[] recentcontactArray) {
                        HttpRespObject objcet = new HttpRespObject(isSuccess, errno, errmsg, recentcontactArray);
                        emitter.onNext(objcet);
                        emitter.onComplete();
                    }
                });
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpRespObject>() {
                    @Override
                    public void accept(HttpRespObject httpRespObject) throws Exception {
                        if (httpRespObject.isSuccess) {
                            // data carries the array passed to the callback, so this cast matches
                            // the type that was wrapped above.
                            recentContacts = (LadyRecentContactItem[]) httpRespObject.data;

                            //load favorite list
                            loadFavorites();
                        } else {
                            notifyResult(false);
                        }
                    }
                });
    }

    private void loadFavorites(){
        Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpRespObject> emitter) throws Exception {
                // Only the favorites array is passed on. The recordCount argument of the callback
                // is not used.
                RequestOperator.getInstance().GetFavoriteList(1, 50,
                        "", RequestEnum.FindFavLadyOnlineType.UnLimit,
                        new OnGetFavoriteListCallback() {
                    @Override
                    public void OnGetFavoriteList(boolean isSuccess, String errno, String errmsg,
                                                  LadyFavoriteItem[] favoritelistArray, int recordCount) {
                        HttpRespObject objcet = new HttpRespObject(isSuccess, errno, errmsg, favoritelistArray);
                        emitter.onNext(objcet);
                        emitter.onComplete();
                    }
                });
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<HttpRespObject>() {
            @Override
            public void accept(HttpRespObject httpRespObject) throws Exception {
                if (httpRespObject.isSuccess) {
                    favorites = (LadyFavoriteItem[]) httpRespObject.data;

                    //check need smart matches
                    if(needSmartMatches()){
                        loadSmartMatches();
                    }else{
                        notifyResult(true);
                    }
                } else {
                    notifyResult(false);
                }
            }
        });
    }

    private void loadSmartMatches(){
        Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpRespObject> emitter) throws Exception {
                // Its result is the last step. Success or failure is reported straight away.
                RequestOperator.getInstance().GetSmartMatches(4,new OnGetSmartMatchesCallback() {
                    @Override
                    public void OnGetSmartMatches(boolean isSuccess, String errno, String errmsg,
                                                  LadySmartMatchesItem[] listArray) {
                        HttpRespObject objcet = new HttpRespObject(isSuccess, errno, errmsg, listArray);
                        emitter.onNext(objcet);
                        emitter.onComplete();
                    }
                });
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<HttpRespObject>() {
            @Override
            public void accept(HttpRespObject httpRespObject) throws Exception {
                if (httpRespObject.isSuccess) {
                    smartMatches = (LadySmartMatchesItem[]) httpRespObject.data;
                    notifyResult(true);
                } else {
                    notifyResult(false);
                }
            }
        });
    }

    private boolean isRecentEmpty(){
        return recentContacts == null || recentContacts.length == 0;
    }

    /**
     * True when either list is null or has length zero. notifyResult(true) after the favorites
     * step is reached only when this is false, so smartMatches has been loaded whenever a list has
     * to fall back to it.
     */
    private boolean needSmartMatches(){
        return isRecentEmpty() || isFavoriteEmpty();
    }

    private boolean isFavoriteEmpty(){
        return favorites == null || favorites.length == 0;
    }

    /**
     * On failure both lists are returned empty, but the empty flags are still worked out from the
     * fields, which may hold data from a step that succeeded. On success, an empty list is
     * replaced by the smart matches. For example, 3 recent contacts and 0 favorites give a
     * recentList of 3 contact beans, a favoriteList filled from smartMatches, and isFavoriteEmpty
     * set to true.
     */
    private void notifyResult(boolean success){
        ArrayList<BaseLadyInfoBean> mRecentList = new ArrayList<>();
        ArrayList<BaseLadyInfoBean> mFavoriteList = new ArrayList<>();
        if(success) {
            if (!isRecentEmpty()) {
                for (LadyRecentContactItem recent : recentContacts) {
                    mRecentList.add(new BaseLadyInfoBean(
                            recent.womanid,
                            recent.firstname,
                            recent.photoURL,
                            recent.age
                    ));
                }
            } else {
                // Fallback branch: the recent list is filled from smart matches, turned into the
                // same bean shape as the contacts.
                for (Lady lady : smartMatches) {
                    mRecentList.add(new BaseLadyInfoBean(
                            lady.womanid,
                            lady.firstname,
                            lady.photoURL,
                            lady.age
                    ));
                }
            }

            if (!isFavoriteEmpty()) {
                for (LadyFavoriteItem recent : favorites) {
                    mFavoriteList.add(new BaseLadyInfoBean(
                            recent.womanid,
                            recent.firstname,
                            recent.photoURL,
                            recent.age
                    ));
                }
            } else {
                // The same smart matches fill the favorite list when it is empty, so both lists
                // can hold the same ladies if both sources came back empty.
                for (Lady lady : smartMatches) {
                    mFavoriteList.add(new BaseLadyInfoBean(
                            lady.womanid,
                            lady.firstname,
                            lady.photoURL,
                            lady.age
                    ));
                }
            }
        }

        // With no listener set, the lists are built and then dropped.
        if(null != callback){
            callback.onLadyListLoaded(
                    success,
                    mRecentList,
                    mFavoriteList,
                    isRecentEmpty(),
                    isFavoriteEmpty()
            );
        }
    }

    //public method
    public void load(OnLadyListLoadedListener callback){
        // The listener is stored before the chain starts because every exit path of the chain
        // reads it.
        this.callback = callback;
        loadRecentContacts();
    }

    /**
     * The empty flags let the receiver tell when a list holds smart-match substitutes instead of
     * its own source.
     */
    public interface OnLadyListLoadedListener{
        void onLadyListLoaded(boolean success,
                              ArrayList<BaseLadyInfoBean> recentList,
                              ArrayList<BaseLadyInfoBean> favoriteList,
                              boolean isRecentEmpty,
                              boolean isFavoriteEmpty);
    }

}
