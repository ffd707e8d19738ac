/*
 * Shows a two-column grid of recommended premium videos and reports load results to one
 * RecommendListener. loadRecommendList stores the listener and starts a request through
 * LiveRequestOperator. The callback's data is wrapped in an HttpResult and delivered on the main
 * thread. On success its items replace the held list before the adapter is notified. Taps on grid
 * items go to the same listener, which is null until the first load.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnRecommendPremiumVideoListCallback;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.premiumvideo.adapter.PVideosAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PVRecommendView extends FrameLayout {

    private Context context;
    private RecyclerView recyclerView;
    private PVideosAdapter videoAdapter;
    /**
     * List given to the adapter at construction and afterwards changed only in place, by clear and
     * addAll.
     */
    private List<LSPremiumVideoInfoItem> videoList;
    private GridLayoutManager layoutManager;
    /**
     * Latest listener passed to loadRecommendList; it is read when each response or tap arrives,
     * so an earlier request's result goes to whichever listener is current.
     */
    private RecommendListener recommendListener;


    public PVRecommendView(@NonNull Context context) {
        this(context, null);
    }

    public PVRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_pv_recommend, this, false);
        recyclerView = view.findViewById(R.id.rcv_recommend);
        layoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        videoList = new ArrayList<>();
        videoAdapter = new PVideosAdapter(getContext(), videoList);
        videoAdapter.setDetailListener(new PVideosAdapter.VideoDetailClickListener() {
            @Override
            public void onVideoDetailClicked(LSPremiumVideoInfoItem lsPremiumVideoInfoItem) {
                // Taps made before any load find no listener and are ignored.
                if (recommendListener != null) {
                    recommendListener.onVideoDetailClicked(lsPremiumVideoInfoItem);
                }
            }
        });
        recyclerView.setAdapter(videoAdapter);
        //recyclerview背景白色
        recyclerView.setBackgroundResource(R.color.white);

        //设置间距
        int horSpacing = DisplayUtil.dip2px(context, 2);
        int verSpacing = DisplayUtil.dip2px(context, 4);
        // Spacing of 4 dp vertically and 2 dp horizontally between grid cells.
        SpacingDecoration decoration = new SpacingDecoration(verSpacing, horSpacing, true);
        recyclerView.addItemDecoration(decoration);

        addView(view);
    }

    private void requestRecommendList(Consumer<HttpResult> observerResult) {
        // Emits one HttpResult per request callback and never completes or errors; observeOn moves
        // the consumer to the main thread whatever thread the callback uses.
        Observable.create(new ObservableOnSubscribe<HttpResult>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpResult> emitter) throws Exception {
                LiveRequestOperator.getInstance().RecommendPremiumVideoList(2, new OnRecommendPremiumVideoListCallback() {
                    @Override
                    public void onRecommendPremiumVideoList(boolean isSuccess, int errCode, String errMsg, LSPremiumVideoInfoItem[] list) {
                        HttpResult httpRespObject;
                        // A success with a null array is reported as success with an empty list,
                        // so the consumer ends with onResult(false); any failure keeps its flag,
                        // code and message and carries an empty list.
                        if (isSuccess && list != null) {
                            List<LSPremiumVideoInfoItem> recommendList = Arrays.asList(list);
                            httpRespObject = new HttpResult(true, errCode, errMsg, recommendList);
                            emitter.onNext(httpRespObject);
                        } else {
                            httpRespObject = new HttpResult(isSuccess, errCode, errMsg, new ArrayList<LSPremiumVideoInfoItem>());
                            emitter.onNext(httpRespObject);
                        }
                    }
                });
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observerResult);
    }

    public boolean hasVideos() {
        // Reflects the last successful load only, since a failed response leaves the list
        // untouched.
        return videoList.size() > 0;
    }

    public void loadRecommendList(RecommendListener listener) {
        recommendListener = listener;
        requestRecommendList(new Consumer<HttpResult>() {
            @Override
            public void accept(HttpResult httpRespObject) throws Exception {
                if (httpRespObject.isSuccess) {
                    List<LSPremiumVideoInfoItem> recommendData = (List<LSPremiumVideoInfoItem>) httpRespObject.data;
                    // Items are replaced, not appended: 4 earlier items followed by a 2-item
                    // response leave 2.
                    videoList.clear();
                    videoList.addAll(recommendData);
                    videoAdapter.notifyDataSetChanged();
                    if (recommendListener != null) {
                        if (videoList.size() > 0) {
                            recommendListener.onResult(true);
                        } else {
                            recommendListener.onResult(false);
                        }
                    }
                } else {
                    // Failure keeps the previously shown items but still reports that there are no
                    // recommendations.
                    if (recommendListener != null) {
                        recommendListener.onResult(false);
                    }
                }
            }
        });
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<LSPremiumVideoInfoItem> getVideoList() {
        return videoList;
    }

    public interface RecommendListener {
        void onResult(boolean isHasRecommend);
        void onVideoDetailClicked(LSPremiumVideoInfoItem videoInfo);
    }
}
