/*
 * Chooses the admirer panel for the admirer list screen and hands the view to a ViewClickHandler,
 * recording a home-entrance show. When admirer ads are allowed, it requests pageSize admirers and
 * handles the reply on the main thread. A successful reply with at least one item becomes an
 * AmeCdAdmireListView. An empty or null reply becomes an AmeCdAdmireDetailRecommendDataView set up
 * for the list screen, and a failed reply shows nothing. Unlike the detail loader it takes no
 * login flag, so the request is made whenever ads are allowed.
 */
package com.quatelin.dating.ametocd.admire;

import android.content.Context;
import android.view.View;

import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.ametocd.AdAnalyticsTracker;
import com.quatelin.dating.ametocd.AdPrivilegeHelper;
import com.quatelin.dating.ametocd.ViewAdmirerCDEntrance;
import com.quatelin.dating.ametocd.ViewClickHandler;
import com.quatelin.dating.ametocd.ViewMailCDEntrance;
import com.quatelin.request.OnGetCDOtherAdmirerCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.CDOtherAdmirerItem;
import com.quatelin.request.item.HttpRespObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;

public class AmeCdAdmireListLoader {
    private final String logTag = AmeCdAdmireListLoader.class.getSimpleName();
    private Context context;
    private ViewClickHandler listener;
    /**
     * Two admirers are requested, but any non-zero count is enough to show them; a reply of 1 item
     * still builds the list view.
     */
    private final int pageSize = 2;

    public AmeCdAdmireListLoader(Context mContext, ViewClickHandler mOnAmeCdAdmireListListener) {
        context = mContext;
        listener = mOnAmeCdAdmireListListener;
    }

    /**
     * The view is dropped, and no show is tracked, when no handler was given.
     */
    private void dispatchView(View view) {
        if (null != this.listener) {
            listener.onViewClick(view);
            AdAnalyticsTracker.trackHomeEntranceShow();
        }
    }

    /**
     * Static so callers can run the same check loadAdmirers uses without making a loader.
     */
    public static boolean isCdEnabled() {
        return AdPrivilegeHelper.canShowAdmirerAd();
    }

    public void loadAdmirers() {
        if (!isCdEnabled()) return;

        // The callback result is wrapped in an Observable so views are built and dispatched on the
        // Android main thread.
        Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
                    @Override
                    public void subscribe(final ObservableEmitter<HttpRespObject> emitter) {
                        RequestOperator.getInstance().GetCDOtherAdmirer(pageSize, new OnGetCDOtherAdmirerCallback() {
                            @Override
                            public void onGetCDOtherAdmirer(boolean isSuccess, String errno, String errmsg, CDOtherAdmirerItem[] optItems) {
                                // data holds the admirer array, which may be null.
                                HttpRespObject httpRespObject = new HttpRespObject(isSuccess, errno, errmsg, optItems);
                                emitter.onNext(httpRespObject);
                            }
                        });
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpRespObject>() {
                    @Override
                    public void accept(HttpRespObject httpRespObject) throws Exception {
                        // Unsuccessful replies are ignored, so no view is dispatched.
                        if (httpRespObject.isSuccess) {
                            CDOtherAdmirerItem[] optItems = (CDOtherAdmirerItem[]) httpRespObject.data;
                            // null data counts as zero items, which selects the recommendation
                            // branch.
                            int len = optItems != null ? optItems.length : 0;
                            Log.i(logTag, "----admire data len: " + len);
                            //仰慕者数据足够
                            if (len > 0) {
                                List<CDOtherAdmirerItem> list = Arrays.asList(optItems);
                                AmeCdAdmireListView adminerView = new AmeCdAdmireListView(context);
                                adminerView.setData(list);
                                // Tells the entrance inside the view that it sits on the admirer
                                // list screen.
                                adminerView.setUseType(ViewAdmirerCDEntrance.UseType.AdmirerList);
                                dispatchView(adminerView);
                            } else {
                                // The fallback panel starts its own online-women request as soon
                                // as it is built.
                                AmeCdAdmireDetailRecommendDataView recommendDataView = new AmeCdAdmireDetailRecommendDataView(context);
                                // true makes the panel's taps track as admirer-list clicks.
                                recommendDataView.setAdmireList(true);
                                recommendDataView.setUseType(ViewMailCDEntrance.UseType.AdmirerList);
                                dispatchView(recommendDataView);
                            }
                        }
                    }
                });
    }
}
