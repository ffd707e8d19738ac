/*
 * Empty-state view for the favorites list. Its button broadcasts an online-lady refresh and opens
 * the home screen. It also holds a two-column grid of recommended ladies, hidden until
 * refreshRecommends loads data. refreshRecommends wraps the callback-based smart-matches request
 * in an RxJava Observable, delivers the result on the main thread, fills the adapter, toggles the
 * section's visibility and tells the optional listener whether recommendations are showing.
 * Tapping a grid item opens that lady's detail screen.
 */
package com.quatelin.dating.favorites;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.emf.EMFEmptyAdapter;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.request.OnGetSmartMatchesCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LadySmartMatchesItem;
import com.quatelin.view.ButtonRaisedQN;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;

public class FavoriteEmptyView extends LinearLayout {

    /**
     * Serves both as the grid's column count and as the number of matches requested, so a full
     * response fills exactly one row of two.
     */
    private static final int SPAN_COUNT = 2;

    private Context context;

    private RecyclerView recommendList;

    private EMFEmptyAdapter adapter;

    private View recommendLayout;

    private OnRecommendsEventListener eventListener;

    public FavoriteEmptyView(Context context) {
        this(context, null);
    }

    public FavoriteEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavoriteEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Converts the request callback into an Observable. No subscribeOn is applied, so the request
     * is started from the thread that calls refreshRecommends.
     */
    private void loadRecommends(Consumer<RequestBaseResponse> observerResult){
        Observable.create(new ObservableOnSubscribe<RequestBaseResponse>(){
            @Override
            public void subscribe(final ObservableEmitter<RequestBaseResponse> emitter) throws Exception {
                RequestOperator.getInstance().GetSmartMatches(SPAN_COUNT, new OnGetSmartMatchesCallback() {
                    @Override
                    public void OnGetSmartMatches(boolean isSuccess, String errno, String errmsg, LadySmartMatchesItem[] ladyList) {
                        RequestBaseResponse httpResp = new RequestBaseResponse(isSuccess, errno, errmsg,
                                (ladyList != null ? Arrays.asList(ladyList) : null));
                        emitter.onNext(httpResp);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observerResult);
    }

    private void initView(Context context){
        this.context = context;
        // Inflated with attachToRoot false and then added with addView at the end of setup, after
        // its children are configured.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_favorite_empty, FavoriteEmptyView.this, false);
        ButtonRaisedQN btnView = (ButtonRaisedQN) contentView.findViewById(R.id.btnSearch);
        btnView.setButtonBackground(ContextCompat.getColor(context, WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));

        btnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                BroadcastManager.sendBroadcast(context, new Intent("qn.ACTION_REFRESH_ONLINE_LADY"));
                HomeActivity.launch(context);
            }
        });

        recommendLayout = contentView.findViewById(R.id.ll_lady_recommend);
        // Stays hidden until a successful load returns a non-empty list.
        recommendLayout.setVisibility(View.GONE);

        //emf recommend list
        recommendList = contentView.findViewById(R.id.rv_lady_recommend);
        GridLayoutManager mGridLayoutMgr = new GridLayoutManager(this.context, SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        recommendList.setLayoutManager(mGridLayoutMgr);
        int space = DisplayUtil.dip2px(this.context, 30);
        SpacingDecoration spacingDecoration = new SpacingDecoration(space, space, false);
        recommendList.addItemDecoration(spacingDecoration);
        adapter = new EMFEmptyAdapter(context);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter may have no bean at this position, so the detail screen only opens
                // for a non-null item.
                LadySmartMatchesItem item = adapter.getItemBean(position);
                if( item != null){
                    LadyDetailActivity.launch(context, item.womanid, true);
                }
            }
        });
        recommendList.setAdapter(adapter);


        addView(contentView);
    }

    /**
     * 刷新推荐女士列表
     */
    public void refreshRecommends(){
        loadRecommends(new Consumer<RequestBaseResponse>() {
            @Override
            public void accept(RequestBaseResponse httpRespObject) throws Exception {
                // On success the adapter takes the list whatever its size, and both the section
                // visibility and the listener flag come from whether the list is non-empty.
                if( httpRespObject.isSuccess){
                    List<LadySmartMatchesItem> list = (List<LadySmartMatchesItem>)httpRespObject.body;
                    adapter.setData(list);
                    recommendLayout.setVisibility(ListUtils.isList(list) ? VISIBLE : GONE);
                    if( eventListener != null){
                        eventListener.onRecommendsChanged(ListUtils.isList(list));
                    }
                }else{
                    // On failure the adapter keeps its previous data, but the section is hidden
                    // and the listener is told there are no recommendations.
                    recommendLayout.setVisibility(GONE);
                    if( eventListener != null){
                        eventListener.onRecommendsChanged(false);
                    }
                }
            }
        });
    }

    public void setOnRecommendsEventListener(OnRecommendsEventListener mOnRecommendsEventListener) {
        this.eventListener = mOnRecommendsEventListener;
    }


    public interface OnRecommendsEventListener{

        void onRecommendsChanged(boolean isShowRecommends);
    }
}
