/*
 * Shows recommended videos in a two-column vertical grid and fetches them on request.
 * requestRecommendList stores the caller's listener, then loadRecommendList wraps the
 * callback-style recommend request in an Observable delivered on the main thread. The result
 * replaces the list the adapter shows, and the listener hears whether anything came back. Item
 * taps go through the adapter to whichever listener was stored last.
 */
package com.quatelin.dating.videoshow.view;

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
import com.quatelin.dating.R;
import com.quatelin.dating.videoshow.adapter.VideoShowAdapter;
import com.quatelin.request.OnRecommendVideoShowVideoListCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.VSVideoListItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VSRecommendView extends FrameLayout{

    private Context context;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private VideoShowAdapter adapter;
    /**
     * The same list instance is given to the adapter, so every change here must be followed by an
     * adapter notify.
     */
    private List<VSVideoListItem> videoList;
    /**
     * Stays null until requestRecommendList runs; item clicks before then are ignored.
     */
    private RecommendListener listener;

    public VSRecommendView(@NonNull Context context) {
        this(context, null);
    }

    public VSRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView(){

        View contentLayer = LayoutInflater.from(getContext()).inflate(R.layout.view_vs_recommend, this, false);
        recyclerView = ((RecyclerView) contentLayer.findViewById(R.id.rcv_recommend));
        // Two columns, vertical, not reversed.
        layoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        videoList = new ArrayList<>();
        // The adapter shares videoList, so clearing and refilling it below changes what the grid
        // shows.
        adapter = new VideoShowAdapter(getContext(), videoList, false);
        adapter.setListener(new VideoShowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(VSVideoListItem item) {
                if(listener!=null){
                    listener.onItemClick(item);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setBackgroundResource(R.color.white);
        // Spacing in pixels: 4dp outer padding and 2dp between items, converted for this screen's
        // density.
        int gap = DisplayUtil.dip2px(context, 2);
        int padding = DisplayUtil.dip2px(context, 4);
        SpacingDecoration mItemDecoration = new SpacingDecoration(padding, gap, true);
        recyclerView.addItemDecoration(mItemDecoration);
        addView(contentLayer);
    }

    /**
     * Emits one HttpRespObject per request callback and never completes; results are observed on
     * the main thread.
     */
    private void loadRecommendList(final Consumer<HttpRespObject> observerResult){
        Observable
                .create(new ObservableOnSubscribe<HttpRespObject>() {
                    @Override
                    public void subscribe(final ObservableEmitter<HttpRespObject> emitter) {
                        // Callback-based request; the emitter is fed from inside its callback.
                        RequestOperator.getInstance().RecommendVideoShowVideoList(2, new OnRecommendVideoShowVideoListCallback() {
                            @Override
                            public void onRecommendVideoShowVideoList(boolean isSuccess, String errno, String errmsg, VSVideoListItem[] vsVideoListItems) {
                                // Only a success with a non-null array carries real items; the
                                // array is wrapped as a fixed-size list view.
                                if(isSuccess && vsVideoListItems!=null){
                                    List<VSVideoListItem> list = Arrays.asList(vsVideoListItems);
                                    HttpRespObject obj = new HttpRespObject(true, errno, errmsg, list);
                                    emitter.onNext(obj);
                                }else {
                                    // Failure or a null array gives an empty list, keeping the
                                    // original success flag, so a success with no array still
                                    // passes the isSuccess check below.
                                    HttpRespObject obj = new HttpRespObject(isSuccess, errno, errmsg, new ArrayList<VSVideoListItem>());
                                    emitter.onNext(obj);
                                }
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observerResult);
    }

    /**
     * Reflects only the last successful load; false before any load.
     */
    public boolean hasVideos(){
        return (videoList.size()>0);
    }

    /**
     * Each call replaces the stored listener, so both the result and later item taps go to the
     * newest caller.
     */
    public void requestRecommendList(final RecommendListener listener){
        this.listener = listener;
        loadRecommendList(new Consumer<HttpRespObject>() {
            @Override
            public void accept(HttpRespObject httpRespObject) throws Exception {
                // On failure the old list stays as it was and only onResult(false) is sent.
                if(httpRespObject.isSuccess){
                    List<VSVideoListItem> list = (List<VSVideoListItem>) httpRespObject.data;
                    // Copies the items into the shared list rather than swapping references, so
                    // the adapter keeps seeing the same list.
                    videoList.clear();
                    videoList.addAll(list);
                    adapter.notifyDataSetChanged();

                    // A success with an empty list is reported as false, the same as a failure.
                    if(VSRecommendView.this.listener!=null){
                        if(videoList.size()>0){
                            VSRecommendView.this.listener.onResult(true);
                        }else {
                            VSRecommendView.this.listener.onResult(false);
                        }
                    }
                }else {
                    if(VSRecommendView.this.listener!=null){
                        VSRecommendView.this.listener.onResult(false);
                    }
                }
            }
        });

    }

    /**
     * Returns the live list backing the adapter, not a copy.
     */
    public List<VSVideoListItem> getVideoList(){
        return videoList;
    }

    /**
     * onResult is called once per completed request; onItemClick for each grid tap.
     */
    public interface RecommendListener{
        void onItemClick(VSVideoListItem item);
        void onResult(boolean isHasRecommend);
    }
}
