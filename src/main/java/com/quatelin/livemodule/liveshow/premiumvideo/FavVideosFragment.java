/*
 * Shows the user's interested premium videos in the shared grid, with a custom empty view.
 * fetchVideos asks LiveRequestOperator for a page by offset and limit and passes it to the base
 * class as an HttpResult on the main thread. When the list ends up empty, onListEmpty refreshes
 * the empty view. Each revisit restarts from the first page.
 */
package com.quatelin.livemodule.liveshow.premiumvideo;

import android.view.View;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetInterestedPremiumVideoListCallback;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.premiumvideo.view.FavVideosEmptyView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 收藏的视频
 */

public class FavVideosFragment extends BasePVideosFragment {

    /**
     * Created in initView and installed as the list's empty view; onListEmpty refreshes it.
     */
    private FavVideosEmptyView emptyView;

    @Override
    protected void initView(View v) {
        super.initView(v);

        // 为列表设置空白页
        emptyView = new FavVideosEmptyView(getContext());
        setEmptyView(emptyView);
    }

    @Override
    protected void onReVisible() {
        // super.onReVisible already requests page one; reloadFromTop then resets the loading flag
        // and sends a second request, and the request counter makes only the second result apply.
        super.onReVisible();
        // 重新显示需要从第一页开始
        reloadFromTop();
    }

    @Override
    protected void fetchVideos(final int offset, final int limit,
                               Consumer<HttpResult> observerResult) {
        Observable.create(new ObservableOnSubscribe<HttpResult>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpResult> emitter) throws Exception {

                LiveRequestOperator.getInstance().GetInterestedPremiumVideoList(
                        offset, limit, new OnGetInterestedPremiumVideoListCallback() {
                    @Override
                    public void onGetInterestedPremiumVideoList(boolean isSuccess, int errCode,
                                                                String errMsg, int count,
                                                                LSPremiumVideoInfoItem[] videos) {
                        // Failure or a null array gives an empty list with the original success
                        // flag, so the base class always receives a list from here.
                        if (isSuccess && videos != null) {
                            List<LSPremiumVideoInfoItem> itemList = Arrays.asList(videos);
                            HttpResult result = new HttpResult(true, errCode, errMsg, itemList);
                            emitter.onNext(result);

                        } else {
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
     * Relies on initView having run, since emptyView is created there.
     */
    @Override
    protected void onListEmpty() {
        emptyView.refresh();
    }
}
