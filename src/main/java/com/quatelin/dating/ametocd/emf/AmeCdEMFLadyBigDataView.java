/*
 * Hosts an AmeCdEMFLadyBigView and fills it with online items fetched for cdType 9 as soon as it
 * is constructed. Every constructor ends in initView, which creates the child, sets its entrance
 * to the EMFList use type, adds it, then calls loadData. loadData turns the callback-based
 * GetCDOtherOnline request into an Observable and runs the returned array through
 * AdPrivilegeHelper.markLastItemAsMore. It delivers the result on the main thread, where only a
 * successful response with non-null data reaches bigView.setData.
 */
package com.quatelin.dating.ametocd.emf;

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
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;

/**
 * 列表视图
 */
public class AmeCdEMFLadyBigDataView extends FrameLayout {
    /**
     * Request type passed to GetCDOtherOnline; the small data view asks for type 8.
     */
    private final int cdType = 9;
    private AmeCdEMFLadyBigView bigView;

    public AmeCdEMFLadyBigDataView(@NonNull Context context) {
        this(context, null);
    }

    public AmeCdEMFLadyBigDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AmeCdEMFLadyBigDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The request starts during construction, including when the view is inflated from XML.
        initView(context);
    }

    private void initView(Context context) {
        bigView = new AmeCdEMFLadyBigView(context);
        bigView.setUseType(ViewMailCDEntrance.UseType.EMFList);
        addView(bigView);
        // Called only after bigView is assigned, because the main-thread consumer writes into it.
        loadData();
    }

    public void loadData() {
        Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpRespObject> emitter) throws Exception {
                // Whatever thread this callback runs on, it only emits; observeOn below moves
                // delivery to the main thread before bigView is touched.
                RequestOperator.getInstance().GetCDOtherOnline(cdType, new OnGetCDOtherOnlineCallback() {
                    @Override
                    public void onGetCDOtherOnline(boolean isSuccess, String errno, String errmsg, CDOtherOnlineItem[] list) {
                        // The array goes through markLastItemAsMore before it is wrapped; the big
                        // view's click handler checks isMoreItem to open the full online list
                        // instead of a detail page.
                        HttpRespObject object = new HttpRespObject(isSuccess, errno, errmsg, AdPrivilegeHelper.markLastItemAsMore(list));
                        emitter.onNext(object);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpRespObject>() {
            @Override
            public void accept(HttpRespObject httpRespObject) throws Exception {
                // Failed responses and null arrays are dropped, leaving whatever the adapter
                // already holds.
                if (httpRespObject.isSuccess && httpRespObject.data != null) {
                    // Arrays.asList gives a fixed-size list backed by the array, not a copy.
                    List<CDOtherOnlineItem> data = Arrays.asList((CDOtherOnlineItem[]) httpRespObject.data);
                    bigView.setData(data);
                }
            }
        });
    }
}
