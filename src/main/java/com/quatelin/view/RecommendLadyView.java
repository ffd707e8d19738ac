/*
 * Shows recommended ladies in a RecyclerView, either as a horizontally snapping row with left and
 * right arrow buttons (the default) or as a two-column vertical grid once showAll has been called.
 * loadData polls every 100 ms until onMeasure has run, then builds the list in initRcv and fetches
 * matches through getData, which wraps the request callback in an Observable delivered on the main
 * thread. Fetched items replace mList, the list shared with the adapter, and the listener is told
 * whether any arrived. Favourite taps go through doAddFavour or doRemoveFavour, which flip the
 * flag on the matching item in mList, and a scroll listener records the first visible position
 * that the arrow clicks scroll from.
 */
package com.quatelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.dating.R;
import com.quatelin.dating.advertisement.AdWomanListRangAdvertItem;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.home.LadyListAdapter;
import com.quatelin.dating.lady.LadyListItem;
import com.quatelin.dating.lady.LadyManager;
import com.quatelin.request.OnGetSmartMatchesCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.AdBannerAdvertItem;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.LadyHomeRecommendItem;
import com.quatelin.request.item.LadySmartMatchesItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 *  推荐女士显示View
 */

public class RecommendLadyView extends FrameLayout implements View.OnClickListener {
    private Context mContext;
    private RecyclerView rcv_recommend;
    private LadyListAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Number of matches requested from the server, also used as the upper bound for right-arrow
     * scrolling in onClick.
     */
    private int MAX_LADY = 4;
    private int SPAN_COUNT_IN_VERTICAL = 2;
    /**
     * Divisor for the item width in initRcv, so two items share the row width in horizontal mode.
     */
    private int SPAN_COUNT_IN_HORIZONTAL = 2;
    /**
     * Spacing values are in dp and are converted to pixels in initRcv before being given to
     * SpacingDecoration.
     */
    private int ITEM_TB_SPACE = 4;
    private int ITEM_LR_SPACE = 4;
    /**
     * The same list instance is handed to the adapter, so loadData clears and refills it in place
     * rather than replacing it, and the favourite handlers mutate its items directly.
     */
    private List<LadyListItem> mList;
    private Orientation mOrientation;
    /**
     * Set by onMeasure; the polling in loadData stops only after this becomes true.
     */
    private boolean isMeasure = false;
    private OnRecommendsEventListener mOnRecommendsEventListener;
    //左右箭头
    private ImageView ivLeftArrow, ivRightArrow;
    /**
     * Updated by the scroll listener when scrolling goes idle or starts dragging; onClick scrolls
     * relative to it.
     */
    private int mFirstVisiblePosition = 0;

    public RecommendLadyView(@NonNull Context context) {
        this(context, null);
    }

    public RecommendLadyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mList = new ArrayList<>();
        // Horizontal is the default; showAll switches to the grid but only takes effect if called
        // before initRcv runs.
        mOrientation = Orientation.Horizontal;
        createView();
    }

    private void createView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_recommen_lady, this, false);
        rcv_recommend = rootView.findViewById(R.id.rcv_recommend);
        ivLeftArrow = rootView.findViewById(R.id.ivLeftArraw);
        ivRightArrow = rootView.findViewById(R.id.ivRightArraw);
        ivLeftArrow.setOnClickListener(this);
        ivRightArrow.setOnClickListener(this);
        addView(rootView);
    }

    //添加到收藏
    private void doAddFavour(final String womanId) {
        //判断登录状态，若是未登录则直接退出
        if (!LoginManager.getInstance().checkLogin(mContext)) {
            return;
        }

        Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpRespObject> emitter) {
                LadyManager.getInstance().addFavorite(womanId, new OnRequestCallback() {
                    @Override
                    public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                        // The woman id is carried as the response data so the main-thread consumer
                        // can find the item to update.
                        HttpRespObject httpResp = new HttpRespObject(isSuccess, errno, errmsg, womanId);
                        emitter.onNext(httpResp);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpRespObject>() {
            @Override
            public void accept(HttpRespObject httpRespObject) throws Exception {
                // A failed request leaves the favourite flag as it was; only a success updates the
                // matching item and refreshes the adapter.
                if (httpRespObject.isSuccess) {
                    String id = (String) httpRespObject.data;
                    //遍历调整为收藏成功状态
                    LadyListItem item = getLadyExist(mList, id);
                    if (item != null) {
                        item.lady.isFavorite = true;
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    //移除收藏
    private void doRemoveFavour(final String womanId) {
        //判断登录状态，若是未登录则直接退出
        if (!LoginManager.getInstance().checkLogin(mContext)) {
            return;
        }

        Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpRespObject> emitter) {
                LadyManager.getInstance().removeFavorite(womanId, new OnRequestCallback() {
                    @Override
                    public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                        HttpRespObject httpResp = new HttpRespObject(isSuccess, errno, errmsg, womanId);
                        emitter.onNext(httpResp);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpRespObject>() {
            @Override
            public void accept(HttpRespObject httpRespObject) throws Exception {
                // Mirrors doAddFavour: only a successful removal clears the flag, and an id no
                // longer in mList is ignored.
                if (httpRespObject.isSuccess) {
                    String id = (String) httpRespObject.data;
                    //遍历调整为未收藏状态
                    LadyListItem item = getLadyExist(mList, id);
                    if (item != null) {
                        item.lady.isFavorite = false;
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }



    //Observer触发结果
    private void getData(final Consumer<HttpRespObject> observerResult) {
        Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpRespObject> emitter) {
                RequestOperator.getInstance().GetSmartMatches(MAX_LADY, new OnGetSmartMatchesCallback() {
                    @Override
                    public void OnGetSmartMatches(boolean isSuccess, String errno, String errmsg, LadySmartMatchesItem[] itemList) {
                        // A success with a null array falls to the else branch, which keeps
                        // isSuccess true but supplies an empty list, so loadData then reports
                        // onResult(false) because the list size is 0.
                        if (isSuccess && itemList != null) {
                            //成功
                            List<LadySmartMatchesItem> items = Arrays.asList(itemList);
                            List<LadyListItem> list = new ArrayList<>();
                            for (LadySmartMatchesItem item : items) {
                                LadyListItem mItem = new LadyListItem();
                                mItem.type = LadyListItem.Type.LADY_INFO;
                                mItem.lady = new LadyHomeRecommendItem(item);
                                list.add(mItem);
                            }
                            HttpRespObject respObject = new HttpRespObject(true, errno, errmsg, list);
                            emitter.onNext(respObject);
                        } else {
                            // Failure always sends an empty list, so the consumer can cast data to
                            // a list without a null check.
                            HttpRespObject respObject = new HttpRespObject(isSuccess, errno, errmsg, new ArrayList<LadyListItem>());
                            emitter.onNext(respObject);
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(observerResult);
    }

    /**
     * Linear scan returning the first LADY_INFO item whose womanId equals womanid, skipping other
     * item types, or null when none matches.
     */
    private LadyListItem getLadyExist(List<LadyListItem> mList, String womanid) {
        LadyListItem ladyListItem = null;
        for (int i = 0; i < mList.size(); ++i) {
            LadyListItem item = mList.get(i);
            if (item.type == LadyListItem.Type.LADY_INFO) {
                if (item.lady.womanId.compareTo(womanid) == 0) {
                    ladyListItem = item;
                    break;
                }
            }
        }
        return ladyListItem;
    }

    /**
     * Creates the adapter, layout manager, snap helper, scroll listener and spacing decoration; it
     * reads the RecyclerView width, which is why loadData waits for measurement before calling it.
     */
    private void initRcv() {
        int tb_space = DisplayUtil.dip2px(mContext, ITEM_TB_SPACE);
        int lr_space = DisplayUtil.dip2px(mContext, ITEM_LR_SPACE);
        int ladyNum = SPAN_COUNT_IN_HORIZONTAL;
        // Example: with a width of 1080 px and lr_space of 12 px, the item width is 1080/2 - 2*12
        // = 516 px.
        int itemWidth = rcv_recommend.getWidth()/ladyNum-ladyNum*lr_space;
        mAdapter = new LadyListAdapter(getContext(), mList, itemWidth);
        mAdapter.setOnLadyListItemClickListener(new LadyListAdapter.OnLadyListItemClickListener() {
            @Override
            public void onFavBtnClicked(LadyHomeRecommendItem itemInfo) {
                // The current favourite flag decides the direction of the toggle; the flag itself
                // is only changed after the server answers.
                if(itemInfo.isFavorite){
                    //移除收藏
                    doRemoveFavour(itemInfo.womanId);
                }else{
                    //添加收藏
                    doAddFavour(itemInfo.womanId);
                }
            }

            @Override
            public void onLadyListItemClick(LadyHomeRecommendItem itemInfo) {
                if (mOnRecommendsEventListener != null) {
                    mOnRecommendsEventListener.onVideoDetailClicked(itemInfo);
                }
            }

            @Override
            public void onLadyListBannerAdvertItemClick(AdBannerAdvertItem adBannerAdvertItem) {

            }

            @Override
            public void onLadyListAdvertClick(AdWomanListRangAdvertItem item) {

            }
        });

        rcv_recommend.setAdapter(mAdapter);
        if (mOrientation == Orientation.Horizontal) {
            mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
            // Snapping to the start edge keeps a whole item aligned to the left after each fling.
            GravitySnapHelper gravitySnapHelper = new GravitySnapHelper(Gravity.START);
            gravitySnapHelper.attachToRecyclerView(rcv_recommend);
            rcv_recommend.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Arrow visibility is recomputed only when scrolling settles or a drag begins,
                    // not on every scrolled pixel.
                    if(newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING){
                        RecyclerView.LayoutManager layoutManager = rcv_recommend.getLayoutManager();
                        if(layoutManager instanceof LinearLayoutManager){
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            mFirstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                            int lastVisibelItemPosition = linearLayoutManager.findLastVisibleItemPosition();

                            // An empty list gives a position of -1, which also hides the left
                            // arrow.
                            if(mFirstVisiblePosition <= 0){
                                ivLeftArrow.setVisibility(INVISIBLE);
                            }else{
                                ivLeftArrow.setVisibility(VISIBLE);
                            }

                            // Hides the right arrow when the last visible index is the final
                            // slot of the ladies actually returned.
                            if(lastVisibelItemPosition >= (mList.size()-1)){
                                ivRightArrow.setVisibility(INVISIBLE);
                            }else{
                                ivRightArrow.setVisibility(VISIBLE);
                            }
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
            // The horizontal row gets no top or bottom spacing; only the grid keeps vertical gaps
            // between rows.
            tb_space = 0;
            //初始箭头显示状态
            ivLeftArrow.setVisibility(INVISIBLE);
        } else {
            mLayoutManager = new GridLayoutManager(mContext, SPAN_COUNT_IN_VERTICAL, RecyclerView.VERTICAL, false);
            // The grid shows every item at once, so both arrows are hidden.
            ivLeftArrow.setVisibility(INVISIBLE);
            ivRightArrow.setVisibility(INVISIBLE);
        }
        rcv_recommend.setLayoutManager(mLayoutManager);
        SpacingDecoration spaceDecoration = new SpacingDecoration(lr_space, tb_space, true);
        rcv_recommend.addItemDecoration(spaceDecoration);
    }

    public List<LadyListItem> getList(){
        return mList;
    }

    /**
     * True only after data has been loaded into mList; before loadData completes it returns false.
     */
    public boolean isHasRecommend() {
        return mList.size() > 0;
    }

    /**
     * Stores the listener, then ticks every 100 ms on the io scheduler until isMeasure is true;
     * takeWhile then completes the stream, and onComplete on the main thread sets up the list and
     * starts the fetch.
     */
    public void loadData(OnRecommendsEventListener onRecommendsEventListener) {
        mOnRecommendsEventListener = onRecommendsEventListener;
        Observable.interval(0, 100, TimeUnit.MILLISECONDS).takeWhile(new Predicate<Long>() {
            @Override
            public boolean test(Long aLong) throws Exception {
                return !isMeasure;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposableGuide = d;
            }

            @Override
            public void onNext(Long integer) {

            }

            @Override
            public void onError(Throwable e) {
                mDisposableGuide.dispose();
            }

            @Override
            public void onComplete() {
                // The disposable is the one captured in onSubscribe; after disposal the view is
                // built and the request made exactly once per completed poll stream.
                mDisposableGuide.dispose();
                initRcv();
                getData(new Consumer<HttpRespObject>() {
                    @Override
                    public void accept(HttpRespObject httpRespObject) throws Exception {
                        if (httpRespObject.isSuccess) {
                            List<LadyListItem> list = (List<LadyListItem>) httpRespObject.data;
                            mList.clear();
                            mList.addAll(list);
                            // The adapter must be notified after the in-place refill because it
                            // holds the same list instance.
                            mAdapter.notifyDataSetChanged();
                            if(mOnRecommendsEventListener!=null){
                                // onResult reports whether any ladies were returned, so a
                                // successful but empty answer still yields false.
                                if(mList.size()>0){
                                    mOnRecommendsEventListener.onResult(true);
                                }else{
                                    mOnRecommendsEventListener.onResult(false);
                                }
                            }
                        }else{
                            if(mOnRecommendsEventListener!=null){
                                mOnRecommendsEventListener.onResult(false);
                            }
                        }

                    }
                });
            }
        });
    }

    private  Disposable mDisposableGuide;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.i("Dev-->","RecommendLadyView onMeasure widthMeasureSpec:"+widthMeasureSpec);
        // Setting the flag here ends the polling in loadData on its next 100 ms tick.
        isMeasure = true;
    }

    private enum Orientation {
        Vertical, Horizontal;
    }

    /**
     * Must be called before loadData finishes polling, since initRcv reads mOrientation once when
     * choosing the layout manager.
     */
    public void showAll() {
        mOrientation = Orientation.Vertical;
    }

    public interface OnRecommendsEventListener {
        void onVideoDetailClicked(LadyHomeRecommendItem itemInfo);

        void onResult(boolean isHaveLadyList);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The left arrow scrolls one item back; at position 0 the target is -1 and nothing
        // happens.
        if (id == R.id.ivLeftArraw) {
            int targetPos = mFirstVisiblePosition - 1;
            if(targetPos >= 0){
                rcv_recommend.smoothScrollToPosition(targetPos);
            }
        } else if (id == R.id.ivRightArraw) {
            // Example: with the first visible item at 1 the target is 3, and any target of
            // MAX_LADY+2 = 6 or more is not scrolled to.
            int targetPos = mFirstVisiblePosition+2;
            if(targetPos < (MAX_LADY+2)){
                rcv_recommend.smoothScrollToPosition(targetPos);
            }
        }
    }
}
