/*
 * Wraps an AmeCdAdmireDetailRecommendView and fills it with online women fetched from the server.
 * Building the view starts a request for pageSize items. The reply passes through
 * AdPrivilegeHelper.markLastItemAsMore and is moved to the main thread; a successful reply with
 * non-null data is then handed to the inner view. If the view is detached while its subscription
 * is still active, the subscription is disposed and a flag makes the next attach run the request
 * again. setAdmireList and setUseType only forward to the inner view.
 */
package com.quatelin.dating.ametocd.admire;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.dating.ametocd.AdPrivilegeHelper;
import com.quatelin.dating.ametocd.ViewMailCDEntrance;
import com.quatelin.request.OnGetCDOtherOnlineCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.CDOtherOnlineItem;
import com.quatelin.request.item.HttpRespObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;

public class AmeCdAdmireDetailRecommendDataView extends FrameLayout {
    /**
     * Number of online women requested per load.
     */
    private final int pageSize = 9;

    private AmeCdAdmireDetailRecommendView recommendView;
    /**
     * Holds the subscription of the latest load, which onDetachedFromWindow disposes if it is
     * still active.
     */
    private Disposable loadDisposable;
    /**
     * Set only when detaching cancelled a live load, and cleared again on the next attach.
     */
    private boolean reloadOnAttach;
    public AmeCdAdmireDetailRecommendDataView(@NonNull Context context) {
        this(context, null);
    }

    public AmeCdAdmireDetailRecommendDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AmeCdAdmireDetailRecommendDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Runs from the constructor, so the request starts before the view is attached and before
     * callers can call setAdmireList or setUseType.
     */
    private void initView(Context context) {
        recommendView = new AmeCdAdmireDetailRecommendView(context);
        addView(recommendView);

        loadRecommendations();
    }


    /**
     * 加载推荐女士
     */
    public void loadRecommendations() {
        // Each call overwrites this field, so only the newest subscription can be cancelled on
        // detach.
        loadDisposable = Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
                    @Override
                    public void subscribe(final ObservableEmitter<HttpRespObject> emitter) {
                        RequestOperator.getInstance().GetCDOtherOnline(pageSize, new OnGetCDOtherOnlineCallback() {
                            @Override
                            public void onGetCDOtherOnline(boolean isSuccess, String errno, String errmsg, CDOtherOnlineItem[] optItems) {
                                // The array passes through markLastItemAsMore before it is stored
                                // as the reply data.
                                HttpRespObject httpRespObject = new HttpRespObject(isSuccess, errno, errmsg, AdPrivilegeHelper.markLastItemAsMore(optItems));
                                emitter.onNext(httpRespObject);
                                // Completing after the single value ends the stream, so once the
                                // reply is delivered the disposable reads as disposed and a later
                                // detach schedules no reload.
                                emitter.onComplete();
                            }
                        });
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpRespObject>() {
                    @Override
                    public void accept(HttpRespObject httpRespObject) throws Exception {
                        // Failures and null data leave the inner view with whatever data it
                        // already had.
                        if(httpRespObject.isSuccess){
                            CDOtherOnlineItem[] onlineItemArr = (CDOtherOnlineItem[])httpRespObject.data;
                            if(null != onlineItemArr) {
                                List<CDOtherOnlineItem> list = Arrays.asList(onlineItemArr);
                                recommendView.setData(list);
                            }
                        }
                    }
                });
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // If the view is detached mid-request, the flag is set; on reattach it is cleared and the
        // request runs again, so the strip is not left empty.
        if (reloadOnAttach) {
            reloadOnAttach = false;
            loadRecommendations();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a load still in flight sets the flag; a finished load leaves it false, so
        // reattaching does not fetch again.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
            reloadOnAttach = true;
        }
        super.onDetachedFromWindow();
    }

    /**
     * true switches the inner view's click tracking to admirer-list events.
     */
    public void setAdmireList(boolean isAdmireList){
        recommendView.setAdmireList(isAdmireList);
    }

    public void setUseType(ViewMailCDEntrance.UseType type){
        recommendView.setUseType(type);
    }
}
