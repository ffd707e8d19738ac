/*
 * Chooses which admirer panel the admirer detail screen shows and hands the built view to a
 * ViewClickHandler. Nothing happens when admirer ads are not allowed. If the user is not logged in
 * to CD, a recommendation panel is built at once. Otherwise up to pageSize admirers are requested
 * through RequestOperator, and the reply is moved to the main thread. There, a successful reply
 * with at least pageSize items becomes an AmeCdAdmireDetailNormalView, fewer items fall back to
 * the recommendation panel, and a failed reply shows nothing.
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

public class AmeCdAdmireDetailLoader {
    /**
     * Tag for the item-count log line written after each successful admirer reply.
     */
    private final String logTag = AmeCdAdmireDetailLoader.class.getSimpleName();
    private Context context;
    private ViewClickHandler listener;
    /**
     * Used both as the number of admirers requested and as the minimum count needed to show them;
     * with 3, a reply of 2 items falls back to recommendations.
     */
    private final int pageSize = 3;

    public AmeCdAdmireDetailLoader(Context mContext, ViewClickHandler mOnAmeCdAdmireListListener) {
        context = mContext;
        listener = mOnAmeCdAdmireListListener;
    }

    /**
     * The data view starts its own online-women request in its constructor, so building this panel
     * already triggers a network call.
     */
    private View createRecommendView() {
        AmeCdAdmireDetailRecommendDataView recommendDataView = new AmeCdAdmireDetailRecommendDataView(context);
        // false makes taps on recommended women track as detail-screen clicks rather than
        // list-screen clicks.
        recommendDataView.setAdmireList(false);
        recommendDataView.setUseType(ViewMailCDEntrance.UseType.AdmirerDetail);
        return recommendDataView;
    }

    /**
     * Forwards the finished view through onViewClick and records a mail-entrance show; with no
     * handler, the view is dropped and nothing is tracked.
     */
    private void dispatchView(View view) {
        if (null != this.listener) {
            listener.onViewClick(view);
            AdAnalyticsTracker.trackMailEntranceShow();
        }
    }

    /**
     * isLoginedCD picks between an immediate recommendation panel and an asynchronous admirer
     * request.
     */
    public void loadAdmirers(boolean isLoginedCD) {
        if (!AdPrivilegeHelper.canShowAdmirerAd()) return;
        //没登录CD ，显示推荐
        if (!isLoginedCD) {
            View recommendView = createRecommendView();
            dispatchView(recommendView);
            return;
        }

        //已登录CD ，判断仰慕者数量，显示对应view
        Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
                    @Override
                    public void subscribe(final ObservableEmitter<HttpRespObject> emitter) {
                        RequestOperator.getInstance().GetCDOtherAdmirer(pageSize, new OnGetCDOtherAdmirerCallback() {
                            @Override
                            public void onGetCDOtherAdmirer(boolean isSuccess, String errno, String errmsg, CDOtherAdmirerItem[] optItems) {
                                // Packs the callback arguments into one object whose data holds
                                // the admirer array, which may be null.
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
                            // null data counts as zero items and so leads to the recommendation
                            // branch.
                            int len = optItems != null ? optItems.length : 0;
                            Log.i(logTag, "----admire data len: " + len);
                            //仰慕者数据足够
                            if (len >= pageSize) {
                                List<CDOtherAdmirerItem> list = Arrays.asList(optItems);
                                AmeCdAdmireDetailNormalView adminerView = new AmeCdAdmireDetailNormalView(context);
                                adminerView.setData(list);
                                // Tells the entrance inside the view that it sits on the admirer
                                // detail screen.
                                adminerView.setUseType(ViewAdmirerCDEntrance.UseType.AdmirerDetail);
                                dispatchView(adminerView);
                            } else {
                                View recommendView = createRecommendView();
                                dispatchView(recommendView);
                            }
                        }
                    }
                });
    }


}
