/*
 * A LinearLayout shown when the contact list is empty. It offers a search button that broadcasts a
 * refresh of online ladies and opens the home screen, plus a grid of recommended ladies. The grid
 * stays hidden until refresh() is called. refresh() requests SPAN_COUNT smart matches and wraps
 * the callback result in a RequestBaseResponse through an RxJava Observable observed on the main
 * thread. It then fills the adapter and shows the section only when the list is non-empty. An
 * optional listener is told whether recommendations are shown.
 */
package com.quatelin.dating.contacts;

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

public class ContactEmptyView extends LinearLayout {
    /**
     * hasRecommends is true only when the request succeeded and ListUtils.isList accepts the
     * returned list; on failure it is false.
     */
    public interface OnRecommendsEventListener{
        public void onRecommendsLoaded(boolean hasRecommends);
    }

    private Context context;
    private View recommendLayout;
    private RecyclerView recommendList;
    private EMFEmptyAdapter adapter;
    /**
     * Used both as the number of grid columns and as the number of matches requested, so a full
     * result fills exactly one row of two.
     */
    private static final int SPAN_COUNT = 2;

    public ContactEmptyView(Context context) {
        this(context, null);
    }

    public ContactEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so initView runs exactly once whether the view is
     * built in code or inflated from XML.
     */
    public ContactEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each request callback emits one response, and it reaches observerResult on the main thread
     * whatever thread the callback ran on.
     */
    private void loadRecommends(final Consumer<RequestBaseResponse> observerResult){
        Observable.create(new ObservableOnSubscribe<RequestBaseResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<RequestBaseResponse> emitter) throws Exception {
                RequestOperator.getInstance().GetSmartMatches(SPAN_COUNT, new OnGetSmartMatchesCallback() {
                    @Override
                    public void OnGetSmartMatches(boolean isSuccess, String errno, String errmsg, LadySmartMatchesItem[] list) {
                        // A null array stays a null list in the response, and refresh passes it on
                        // to the adapter and to ListUtils.isList unchanged.
                        List<LadySmartMatchesItem> ladyList = null;
                        if(list != null){
                            ladyList = Arrays.asList(list);
                        }

                        RequestBaseResponse response = new RequestBaseResponse(
                                isSuccess, errno, errmsg, ladyList);

                        emitter.onNext(response);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(observerResult);
    }

    private void initView(final Context context) {
        this.context = context;
        LayoutInflater flater = LayoutInflater.from(context);
        // Inflated without attaching, then configured, and added with addView at the end of this
        // method.
        View view = flater.inflate(R.layout.view_contact_empty,this,false);

        // The button color comes from the current website's site color, matching the other contact
        // screens.
        ButtonRaisedQN btnSearch = view.findViewById(R.id.btnSearch);
        //initial button background color
        btnSearch.setButtonBackground(ContextCompat.getColor(context, WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //刷新在线女士列表并跳转首页
                BroadcastManager.sendBroadcast(ContactEmptyView.this.context,
                        new Intent("qn.ACTION_REFRESH_ONLINE_LADY"));
                // The refresh broadcast goes out before the home screen is launched, so receivers
                // already registered get it first.
                HomeActivity.launch(ContactEmptyView.this.context);

            }
        });

        recommendLayout = view.findViewById(R.id.ll_lady_recommend);
        // Hidden from the start so an empty section never shows before refresh() has results.
        recommendLayout.setVisibility(GONE);

        recommendList = (RecyclerView)view.findViewById(R.id.rv_lady_recommend);
        GridLayoutManager layoutManager = new GridLayoutManager(
                context, SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        recommendList.setLayoutManager(layoutManager);
        //增加分隔线
        // the vertical spacing between items(dp)
        int spacing = DisplayUtil.dip2px(context, 30);
        // The same 30 dp value is passed as both spacing arguments.
        SpacingDecoration spacingDecoration = new SpacingDecoration(spacing, spacing, false);
        recommendList.addItemDecoration(spacingDecoration);

        adapter = new EMFEmptyAdapter(context);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // A position with no bean is ignored; otherwise the lady's detail page opens by
                // womanid.
                LadySmartMatchesItem lady = adapter.getItemBean(position);
                if(lady != null) {
                    LadyDetailActivity.launch(ContactEmptyView.this.context, lady.womanid,true);
                }
            }
        });
        recommendList.setAdapter(adapter);

        addView(view);
    }

    public void refresh(){
        loadRecommends(new Consumer<RequestBaseResponse>() {
            @Override
            public void accept(RequestBaseResponse httpRespObject) throws Exception {
                // On success the adapter always gets the list, even an empty one, but the section
                // is visible only when ListUtils.isList is true.
                if(httpRespObject.isSuccess){
                    List<LadySmartMatchesItem> ladyList = (List<LadySmartMatchesItem>)httpRespObject.body;

                    adapter.setData(ladyList);

                    recommendLayout.setVisibility(
                            ListUtils.isList(ladyList) ? VISIBLE : GONE);

                    if (listener != null) {
                        listener.onRecommendsLoaded(ListUtils.isList(ladyList));
                    }
                } else {
                    // On failure the section is hidden even if an earlier refresh showed it; the
                    // adapter keeps its previous data.
                    recommendLayout.setVisibility(GONE);

                        if (listener != null) {
                            listener.onRecommendsLoaded(false);
                        }
                }
            }
        });
    }

    /**
     * May stay null; both branches of refresh check it before calling.
     */
    private OnRecommendsEventListener listener;
    public void setOnRecommendsEventListener(OnRecommendsEventListener listener){
        this.listener = listener;
    }
}
