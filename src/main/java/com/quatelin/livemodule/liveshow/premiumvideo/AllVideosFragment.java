/*
 * Lists premium videos filtered by the categories chosen in a type selector, and pages through
 * them using the shared loading logic of BasePVideosFragment. initData fetches the category list
 * and hands it to the selector. When the user picks categories, the listener stores their id
 * string and calls reloadFromTop, which makes the base class call fetchVideos for page one.
 * fetchVideos sends the stored ids, offset and limit to LiveRequestOperator and turns its callback
 * into an HttpResult delivered on the main thread. typeSelector is assigned in initView, so
 * initView has to run before the category result arrives or the listener is registered.
 */
package com.quatelin.livemodule.liveshow.premiumvideo;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetPremiumVideoListCallback;
import com.quatelin.livemodule.httprequest.OnGetPremiumVideoTypeListCallback;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoTypeItem;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.view.ViewPVTypesSelector;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 所有视频
 */

public class AllVideosFragment extends BasePVideosFragment {

    /**
     * Receives the category list and reports the user's choice back through its listener.
     */
    private ViewPVTypesSelector typeSelector;

    /**
     * Category ids last reported by the selector, passed unchanged to every video request; the
     * field starts empty until a choice is made.
     */
    private String selectedTypeIds = "";

    /**
     * Wraps the callback-based category request in an Observable so the result reaches
     * observerResult on the main thread, where the selector can be updated.
     */
    private void fetchVideoTypes(Consumer<List<LSPremiumVideoTypeItem>> observerResult) {
        Observable.create(new ObservableOnSubscribe<List<LSPremiumVideoTypeItem>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<LSPremiumVideoTypeItem>> emitter)
                    throws Exception {

                LiveRequestOperator.getInstance().GetPremiumVideoTypeList(
                        new OnGetPremiumVideoTypeListCallback() {
                    @Override
                    public void onGetPremiumVideoTypeList(boolean isSuccess, int errCode,
                                                          String errMsg,
                                                          LSPremiumVideoTypeItem[] menus) {
                        // A failed request or a null array still emits a list, an empty one, so
                        // the selector is handed something in either case.
                        if (isSuccess && menus != null) {
                            List<LSPremiumVideoTypeItem> typeList = Arrays.asList(menus);
                            emitter.onNext(typeList);

                        } else {
                            emitter.onNext(new ArrayList<LSPremiumVideoTypeItem>());
                        }
                    }
                });

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(observerResult);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_premium_all_video;
    }

    @Override
    protected void initData() {
        super.initData();
        // 获取视频分类
        fetchVideoTypes(new Consumer<List<LSPremiumVideoTypeItem>>() {
            @Override
            public void accept(List<LSPremiumVideoTypeItem> lsPremiumVideoTypeItems) throws Exception {
                typeSelector.setTypeItemList(lsPremiumVideoTypeItems);
            }
        });
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // Must be set here because both the category callback and the selection listener
        // dereference it.
        typeSelector = v.findViewById(R.id.pv_type_selector);
        setEmptyDesc(getString(R.string.premium_video_list_empty));
        // Pull-down refresh is turned off, so reloads come from category changes and from the base
        // class's visibility and pull-up hooks.
        disablePullDown();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 分类选择
        typeSelector.setOnSelectorEventListener(new ViewPVTypesSelector.OnSelectorEventListener() {
            @Override
            public void onTypeSelected(String tids) {
                Log.i("Alex", "PV分类:"+tids);
                // The ids are stored before reloading so that the fetchVideos call made by
                // reloadFromTop already uses the new categories.
                selectedTypeIds = tids;
                reloadFromTop();
            }
        });
    }

    /**
     * offset and limit come from BasePVideosFragment.requestVideos; the second page, for example,
     * arrives as offset 24 and limit 24.
     */
    @Override
    protected void fetchVideos(final int offset
            , final int limit
            , Consumer<HttpResult> observerResult) {
        Observable.create(new ObservableOnSubscribe<HttpResult>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpResult> emitter)
                    throws Exception {
                LiveRequestOperator.getInstance().GetPremiumVideoList(
                        selectedTypeIds, offset, limit,
                        new OnGetPremiumVideoListCallback() {
                    @Override
                    public void onGetPremiumVideoList(boolean isSuccess, int errCode,
                                                      String errMsg, int count,
                                                      LSPremiumVideoInfoItem[] videos) {
                        // Success with an array is wrapped as a successful result whose data the
                        // base class reads as a list of video items.
                        if (isSuccess && videos != null) {
                            List<LSPremiumVideoInfoItem> itemList = Arrays.asList(videos);
                            HttpResult result = new HttpResult(true, errCode, errMsg, itemList);
                            emitter.onNext(result);

                        } else {
                            // On failure or a null array the original success flag is kept with an
                            // empty list, so the base class still gets a list to read; a success
                            // with a null array therefore counts as an empty page.
                            HttpResult result = new HttpResult(isSuccess, errCode, errMsg,
                                    new ArrayList<>());
                            emitter.onNext(result);
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(observerResult);
    }

    /**
     * Nothing extra happens when the list is empty; the base class has already called
     * showEmptyView.
     */
    @Override
    protected void onListEmpty() {

    }
}
