/*
 * Wraps an AmeCdEMFLadySmallView and loads online items of cdType 8 into it as soon as it is
 * built. The constructors chain into initView, which adds the child and calls loadData right away.
 * loadData adapts the GetCDOtherOnline callback into an Observable, switches to the main thread,
 * and passes only successful, non-null results to the child. setEMFList and setUseType just pass
 * values through, so callers such as EmfModuleHelper set them after construction, possibly while
 * the request is still running.
 */
package com.quatelin.dating.ametocd.emf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
 * 小模块数据视图
 */
public class AmeCdEMFLadySmallDataView extends FrameLayout {
    /**
     * Request type passed to GetCDOtherOnline; the big list asks for type 9.
     */
    private final int cdType = 8;
    private AmeCdEMFLadySmallView smallView;

    public AmeCdEMFLadySmallDataView(@NonNull Context context) {
        this(context, null);
    }

    public AmeCdEMFLadySmallDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AmeCdEMFLadySmallDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        smallView= new AmeCdEMFLadySmallView(context);
        addView(smallView);
        // Unlike the big data view, no use type is set here; the caller supplies it through
        // setUseType.
        loadData();
    }

    public void loadData() {
        Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpRespObject> emitter) throws Exception {
                RequestOperator.getInstance().GetCDOtherOnline(cdType, new OnGetCDOtherOnlineCallback() {
                    @Override
                    public void onGetCDOtherOnline(boolean isSuccess, String errno, String errmsg, CDOtherOnlineItem[] list) {
                        // The array is wrapped exactly as returned; unlike the big list, no last
                        // item is marked as more.
                        HttpRespObject object = new HttpRespObject(isSuccess, errno, errmsg, list);
                        emitter.onNext(object);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpRespObject>() {
            @Override
            public void accept(HttpRespObject httpRespObject) throws Exception {
                // Failures and null arrays are dropped with no retry and no error shown.
                if (httpRespObject.isSuccess && httpRespObject.data != null) {
                    List<CDOtherOnlineItem> data = Arrays.asList((CDOtherOnlineItem[]) httpRespObject.data);
                    smallView.setData(data);
                }
            }
        });
    }

    /**
     * Only changes which analytics event a click sends; it can be set before or after the data
     * arrives.
     */
    public void setEMFList(boolean EMFList){
        smallView.setEMFList(EMFList);
    }

    public void setUseType(ViewMailCDEntrance.UseType useType){
        smallView.setUseType(useType);
    }

}
