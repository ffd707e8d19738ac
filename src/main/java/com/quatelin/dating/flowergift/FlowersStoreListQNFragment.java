/*
 * Shows the gift store as a two-column grid of gifts narrowed by a type drop-down, with an
 * optional advert banner above it. initData starts the gift list and advert requests; their
 * callbacks prepare data and post a message to mUiHandler, and handleUiMessage changes the views
 * for each message kind. buildTypeTabs fills the shared typeBeans list and giftsByType map, both
 * keyed by each type's title, which selectType later reads to feed the adapter. The cart count is
 * reloaded on resume and refresh and passed to the listener. anchorId is read at request and tap
 * time, so setAnchorId must run before initData for the first requests to use it.
 */
package com.quatelin.dating.flowergift;

import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.NoDoubleOnClickListener;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.advertisement.AdFlowerGiftListAdvertItem;
import com.quatelin.dating.advertisement.AdCacheHelper;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.callServices.bean.BaseLadyInfoBean;
import com.quatelin.dating.callServices.callme.CallMeLadyLoader;
import com.quatelin.dating.flowergift.adapter.FlowersStoreAdapter;
import com.quatelin.dating.flowergift.bean.FlowerGiftInfo;
import com.quatelin.dating.flowergift.mycart.MyCartListActivity;
import com.quatelin.dating.flowergift.view.FlowersTypeLayout;
import com.quatelin.dating.flowergift.view.FlowersTypeNameItemView;
import com.quatelin.framework.base.BaseRecyclerViewFragment;
import com.quatelin.framework.base.BaseWebViewClient;
import com.quatelin.request.OnGetCartGiftTypeNumCallback;
import com.quatelin.request.OnGetFlowerGiftListCallback;
import com.quatelin.request.OnGetHtmlAdvertCallback;
import com.quatelin.request.OnGetMyCartListCallback;
import com.quatelin.request.RequestJniAdvert;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.AdHtmlAdvert;
import com.quatelin.request.item.FlowerGiftItem;
import com.quatelin.request.item.MyCartItem;
import com.quatelin.request.item.StoreFlowerGiftItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gifts Store主界面
 */
public class FlowersStoreListQNFragment extends BaseRecyclerViewFragment {

    /**
     * Its only use here is as the last argument to FlowersGiftDetailActivity.launch.
     */
    public static final int PAGE_SIZE3 = 20;
    /**
     * Number of columns in the gift grid.
     */
    private static final int GRID_SPAN_COUNT = 2;

    /**
     * Message codes read by handleUiMessage; gift list and cart count messages carry a
     * RequestBaseResponse in obj, while the two advert codes carry no obj.
     */
    private static final int MSG_CART_COUNT = 10;    //加载购物车数量
    private static final int MSG_GIFT_LIST = 11;    //加载礼物列表
    private static final int MSG_AD_SHOW = 12;    //加载html广告成功后, ui显示
    private static final int MSG_AD_FAILED = 13;    //加载html广告失败后, ui隐藏

    private FlowersTypeNameItemView typeNameView;   //类型控件（点击后展开下拉框）
    private FlowersTypeLayout typeLayout;
    /**
     * Holds only the selected type's gifts, so getItemCount tells handleUiMessage whether earlier
     * content is still on screen.
     */
    private FlowersStoreAdapter adapter;

    /**
     * Null or empty switches both the cart count request and the add button's behaviour.
     */
    private String anchorId;

    private WebView adWebView;

    private SimpleDraweeView adImageView;
    /**
     * Cached advert state or a fresh object; its advert id, first-got time and show and click
     * counts go into each advert request.
     */
    private AdFlowerGiftListAdvertItem adItem;

    //保存不同类型的礼物数据
    private Map<String, List<FlowerGiftItem>> giftsByType;

    //保存礼物类型
    private List<FlowerGiftInfo> typeBeans;

    /**
     * May be null; each call site checks it first.
     */
    private OnFlowersStoreListener listener;

    /**
     * 接口回调（购物车数量更新、添加礼物）
     */
    public interface OnFlowersStoreListener {

        /**
         * Receives counts already clamped to zero or more.
         */
        void onCartCountUpdated(int num);

        /**
         * startView is the animView of the tapped item's view holder.
         */
        void onGiftAddToCart(FlowerGiftItem giftItem, View startView);
    }

    /**
     * anchorId是否为空
     */
    private boolean isAnchorIdEmpty() {
        // TextUtils.isEmpty treats null and "" the same.
        return TextUtils.isEmpty(anchorId);
    }



    @Override
    protected void initData() {
        super.initData();

        //隐藏礼物类型（礼物列表加载后再显示）
        setTypeNameVisible(false);

        //显示加载中
        showLoading();

        //请求礼物列表
        requestGiftList();

        // Loaded before loadHtmlAd so the request can include the cached advert's id and counters.
        adItem = AdCacheHelper.getFlowerGiftListAdvertItem(mContext);
        if (adItem == null) {
            //无缓存的广告对象时新建
            adItem = new AdFlowerGiftListAdvertItem();
        }

        loadHtmlAd();
    }

    /**
     * The tabs are rebuilt inside the callback before the message is posted, so typeBeans and
     * giftsByType already hold the new data when handleUiMessage runs. The callback does nothing
     * once getActivity() returns null, meaning the fragment is no longer attached.
     */
    private void requestGiftList() {
        //获取礼物列表
        RequestOperator.getInstance().GetFlowerGiftList(anchorId, new OnGetFlowerGiftListCallback() {
            @Override
            public void onGetFlowerGiftList(boolean isSuccess, String errno, String errmsg, StoreFlowerGiftItem[] flowerGiftList) {
                if (getActivity() != null) {
                    //过滤空数据
                    List<StoreFlowerGiftItem> groupList = filterGiftGroups(flowerGiftList);
                    //处理标签页数据
                    buildTypeTabs(groupList);

                    //全部加载完成，通知UI更新
                    Message msg = Message.obtain();
                    msg.what = MSG_GIFT_LIST;
                    // The body is the filtered group list, which is null when the server array was
                    // null.
                    msg.obj = new RequestBaseResponse(isSuccess, errno, errmsg, groupList);
                    mUiHandler.sendMessage(msg);
                }
            }
        });
    }


    /**
     * 发送更新购物车UI
     */
    private void sendCartCountMessage(boolean isSuccess, String errno, String errmsg, int cartCount) {
        // The count is boxed into the body as an Integer, which the MSG_CART_COUNT branch unboxes.
        Message msg = Message.obtain();
        msg.obj = new RequestBaseResponse(isSuccess, errno, errmsg, cartCount);
        msg.what = MSG_CART_COUNT;
        mUiHandler.sendMessage(msg);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);

        giftsByType = new HashMap<>();
        typeBeans = new ArrayList<>();

        adWebView = (WebView) v.findViewById(R.id.webView_ad);
        // Returning false leaves every touch to the WebView's own handling.
        adWebView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //不拦截触摸事件
                return false;
            }
        });
        adWebView.getSettings().setJavaScriptEnabled(true);
        adWebView.getSettings().setDomStorageEnabled(true);
        WebChromeClient chromeClient = new WebChromeClient();
        adWebView.setWebChromeClient(chromeClient);
        adImageView = (SimpleDraweeView) v.findViewById(R.id.img_ad);
        adImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the banner loads the current advert's adUrl into adWebView.
                adWebView.loadUrl(adItem.adHtmlAdvert.adUrl);
            }
        });

        //顶部类型控件（点击后展开下拉框）
        typeNameView = (FlowersTypeNameItemView) v.findViewById(R.id.flowers_type_root_view);
        typeNameView.setOnClickListener(typeNameClickListener);
        typeNameView.setIconVisible(true);
        typeNameView.setBackgroundResource(R.drawable.bg_flowers_store_type_shape);
        // The arrow starts pointing down because the drop-down starts closed.
        setTypeArrowIcon(false);

        //展开后的类型选择框
        typeLayout = (FlowersTypeLayout) v.findViewById(R.id.layout_flowers_type_root);
        typeLayout.setOnFlowersTypeSelectListener(typeSelectListener);

        // Refresh has no swipe gesture, and load-more is off because the whole gift list arrives
        // from one request with no paging.
        disableSwipeRefresh();
        getEmptyContainer().setGravity(Gravity.CENTER_HORIZONTAL);
        setPullUpDisabled(true);
        recyclerView.getRecyclerView().setFocusable(false);
        //创建布局管理器
        GridLayoutManager manager = new GridLayoutManager(mContext, GRID_SPAN_COUNT);
        recyclerView.getRecyclerView().setLayoutManager(manager);
        int spacing = DisplayUtil.dip2px(mContext, 12);
        // 12dp of horizontal and vertical spacing between grid items.
        SpacingDecoration decoration = new SpacingDecoration(spacing, spacing, true);
        recyclerView.getRecyclerView().addItemDecoration(decoration);

        adapter = new FlowersStoreAdapter(mContext);
        adapter.setItemListener(adapterItemListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_flowers_store_list_qn;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so the count picks up cart changes made while this screen was
        // paused.
        loadCartCount();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing the drop-down on pause also resets the arrow, so both are in step when the user
        // returns.
        if (typeLayout != null && typeLayout.isShowing()) {
            //离开页面时收起类型选择框
            typeLayout.hide();
            setTypeArrowIcon(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);

        // For the two advert messages obj is null, so response is null there, and only the list
        // and cart branches read it.
        RequestBaseResponse response = (RequestBaseResponse) msg.obj;
        switch (msg.what) {
            // Four outcomes: success with types selects the first type, which is All whenever
            // buildTypeTabs found gifts; success with no types and an empty adapter shows the
            // empty view; failure with an empty adapter shows the error view; failure while items
            // are still shown keeps them and toasts errmsg.
            case MSG_GIFT_LIST:
                showList();
                if (response.isSuccess) {
                    if (ListUtils.isList(typeBeans)) {
                        setTypeNameVisible(true);
                        showContent();
                        showList();
                        typeLayout.setData(typeBeans);
                        //设置默认选中的类型
                        selectType(typeBeans.get(0));
                    } else if (adapter.getItemCount() == 0) {
                        adapter.setData(null);
                        setTypeNameVisible(false);
                        showEmptyView(createEmptyView());
                    }
                } else if (adapter.getItemCount() == 0) {
                    setTypeNameVisible(false);
                    showErrorView();
                } else {
                    setTypeNameVisible(true);
                    ToastUtil.showToast(getContext(), response.errmsg);
                }
                finishRefresh();
                break;
            case MSG_CART_COUNT:
                // sendCartCountMessage always supplies an Integer, so the unboxing holds; a
                // negative count such as -1 is shown as 0.
                int cartCount = (Integer)response.body;
                if (cartCount < 0) {
                    cartCount = 0;
                }
                if (listener != null) {
                    listener.onCartCountUpdated(cartCount);
                }
                break;

            case MSG_AD_SHOW:
                // isShow is read after setAdvert ran, so a successful request can still end with
                // the banner hidden.
                if (adItem.isShow) {
                    BaseWebViewClient webViewClient = new BaseWebViewClient(getActivity()){
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                            return super.shouldOverrideUrlLoading(webView, url);
                        }
                    };
                    adWebView.setWebViewClient(webViewClient);
                    adImageView.setVisibility(View.VISIBLE);

                    // The image is requested at full screen width.
                    FrescoLoadUtil.loadUrl(adImageView, adItem.adHtmlAdvert.image, DisplayUtil.getScreenWidth(mContext));
                    adItem.onShow(mContext);
                    //动态修改展开类型框展示位置
                    int titleLayoutHeight = getResources().getDimensionPixelSize(R.dimen.flowers_list_top_ad_height) +
                            getResources().getDimensionPixelSize(R.dimen.flowers_type_name_height);
                    // With the banner shown, the drop-down must open below both the banner and the
                    // type bar, so its top margin is their sum; for example, 150px and 44px give a
                    // 194px margin.
                    typeLayout.setLayoutMarginTop(titleLayoutHeight);
                } else {
                    adImageView.setVisibility(View.GONE);
                }
                break;

            case MSG_AD_FAILED:
                //广告显示失败
                adImageView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void loadHtmlAd() {
        // Skipped entirely when the fragment is not attached.
        if (getActivity() != null) {
            DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
                @Override
                public void onGetDeviceId(String deviceId) {
                    // Sends the cached advert id, or "" when there is none, together with the
                    // stored first-got time and show and click counts.
                    RequestJniAdvert.GetHtmlAdvert(deviceId,
                            adItem != null && adItem.adHtmlAdvert != null?adItem.adHtmlAdvert.id:"",
                            adItem.firstGotTime,
                            adItem.showTimes, adItem.clickTimes,
                            RequestJniAdvert.AdvertHtmlSpaceType.SpaceGift, "",
                            new OnGetHtmlAdvertCallback() {
                                @Override
                                public void OnGetHtmlAdvert(boolean isSuccess, String errno, String errmsg, AdHtmlAdvert adHtmlAdvert) {
                                    // A successful call with a null advert is treated the same as
                                    // a failure and hides the banner.
                                    if (isSuccess && adHtmlAdvert != null) {
                                        //保存广告对象
                                        adItem.setAdvert(mContext, adHtmlAdvert);
                                        //获取广告成功，通知UI显示广告
                                        Message msg = Message.obtain();
                                        msg.what = MSG_AD_SHOW;
                                        sendUiMessage(msg);
                                    } else {
                                        //获取广告失败，通知UI隐藏广告
                                        Message msg = Message.obtain();
                                        msg.what = MSG_AD_FAILED;
                                        sendUiMessage(msg);
                                    }
                                }
                            });
                }
            });
        }
    }

    /**
     * Used when the request succeeds but yields no types: 14sp grey text placed 100dp below the
     * top.
     */
    private View createEmptyView() {
        TextView tv = new TextView(mContext);
        tv.setTextSize(14);
        tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
        tv.setText(R.string.flowers_store_empty_tips);

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DisplayUtil.dip2px(mContext, 100);
        tv.setLayoutParams(layoutParams);
        return tv;
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Loading is shown here because refreshData itself never calls showLoading.
        showLoading();
        refreshData();
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();

        refreshData();
    }

    /**
     * Starts two independent requests; each posts its own UI message, so either may finish first.
     */
    public void refreshData() {
        //刷新商品数据
        requestGiftList();

        //刷新购物车数量
        loadCartCount();
    }

    /**
     * 刷新购物车数量
     */
    public void loadCartCount() {
        // With no anchor the count comes from the full cart list request; otherwise from the count
        // request for this anchor.
        if (isAnchorIdEmpty()) {
            //anchorId为空，获取购物车列表
            RequestOperator.getInstance().GetMyCartList(new OnGetMyCartListCallback() {
                @Override
                public void onGetMyCartList(boolean isSuccess, String errno, String errmsg, MyCartItem[] myCartItems, int totalPrice) {
                    sendCartCountMessage(isSuccess, errno, errmsg, totalPrice);
                }
            });
        } else {
            //anchorId有值，获取该anchorId的购物车礼物数量
            RequestOperator.getInstance().GetCartGiftTypeNum(anchorId, new OnGetCartGiftTypeNumCallback() {
                @Override
                public void onGetCartGiftTypeNum(boolean isSuccess, String errno, String errmsg, int num) {
                    sendCartCountMessage(isSuccess, errno, errmsg, num);
                }
            });
        }
    }

    /**
     * 设置anchorId
     */
    public void setAnchorId(String anchorId) {
        // Only stored; it takes effect on the next request or tap.
        this.anchorId = anchorId;
    }

    public void setListener(OnFlowersStoreListener listener) {
        this.listener = listener;
    }

    /**
     * 选中某个类型
     */
    private void selectType(FlowerGiftInfo flowersTypeBean) {
        //更新顶部类型展示UI
        bindTypeName(flowersTypeBean);
        //设置该类型下的数据
        adapter.setData(giftsByType.get(flowersTypeBean.title));
        // Jumps to the top so a newly chosen type does not open at the previous scroll offset.
        recyclerView.getRecyclerView().scrollToPosition(0);
    }


    /**
     * 绑定顶部类型的UI
     */
    private void bindTypeName(FlowerGiftInfo flowersTypeBean) {
        // A null type leaves the bar and its tag unchanged.
        if (flowersTypeBean != null) {
            typeNameView.setName(flowersTypeBean.message);
            typeNameView.setFreeCardVisible(flowersTypeBean.showCancel);
            // The tag keeps the selected type so the click listener can tell the drop-down which
            // title to mark.
            typeNameView.setTag(flowersTypeBean);
        }
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Only the cart view's id is handled here; other ids go only to super.
        if (v.getId() == R.id.fg_flowers_store_list_ll_cart) {
            //点击购物车
            MyCartListActivity.launch(mContext);
        }
    }

    /**
     * 顶部类型item被点击
     */
    NoDoubleOnClickListener typeNameClickListener = new NoDoubleOnClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Taps during the show or hide animation are ignored, keeping the arrow and the open
            // state in step.
            if (typeLayout.isAnimating()) {
                //正在执行动画，直接返回
                return;
            }

            if (typeLayout.isShowing()) {
                //执行隐藏动画
                typeLayout.hide();
                setTypeArrowIcon(false);
            } else {
                FlowerGiftInfo info = (FlowerGiftInfo) typeNameView.getTag();
                // With no tagged type, "" is passed to show as the selected id.
                String selectId = "";
                if (info != null) {
                    selectId = info.title;
                }
                //执行显示动画
                typeLayout.show(selectId);
                setTypeArrowIcon(true);
            }
        }
    };

    /**
     * 设置类型箭头
     * @param show 是否向上
     */
    private void setTypeArrowIcon(boolean show) {
        typeNameView.setIcon(show? R.drawable.ic_flowers_store_up : R.drawable.ic_flowers_store_down);
    }

    private void setTypeNameVisible(boolean show) {
        // GONE rather than INVISIBLE, so the hidden bar takes no space.
        typeNameView.setVisibility(show? View.VISIBLE : View.GONE);
    }

    private void chooseLadyForGift(final String giftId) {
        CallMeLadyLoader callMeLadyLoader = new CallMeLadyLoader();
        callMeLadyLoader.load(new CallMeLadyLoader.OnLadyListLoadedListener() {
            @Override
            public void onLadyListLoaded(boolean isSuccess, ArrayList<BaseLadyInfoBean> contactList, ArrayList<BaseLadyInfoBean> favoriteList, boolean isContactEmpty, boolean isFavoriteEmpty) {
                // On failure nothing happens and no message is shown.
                if (isSuccess) {
                    FLowersGiftLadyChooseActivity.start(getActivity(),contactList,favoriteList, isContactEmpty, isFavoriteEmpty, giftId);
                }
            }
        });
    }


    FlowersStoreAdapter.FlowersStoreItemListener adapterItemListener = new FlowersStoreAdapter.FlowersStoreItemListener() {
        @Override
        public void onAddClick(int position) {
            FlowerGiftItem giftItem = adapter.getItemBean(position);
            if (giftItem != null) {
                // With no anchor, the gift id goes to the lady chooser instead of the listener.
                if (isAnchorIdEmpty()) {
                    //先选择女士
                    String giftId = giftItem.giftId;
                    chooseLadyForGift(giftId);
                } else {
                    // findViewHolderForLayoutPosition returns null when the row is not laid out;
                    // the add is then skipped, as it is when no listener is set.
                    FlowersStoreAdapter.FlowersStoreViewHolder viewHolder = (FlowersStoreAdapter.FlowersStoreViewHolder) recyclerView.getRecyclerView().findViewHolderForLayoutPosition(position);
                    if (viewHolder != null && listener != null) {
                        listener.onGiftAddToCart(giftItem, viewHolder.animView);
                    }
                }
            }
        }

        @Override
        public void onItemClick(int position) {
            FlowerGiftItem giftItem = adapter.getItemBean(position);
            // The detail screen receives the current anchorId, which may be empty.
            if (giftItem != null) {
                //礼物详情
                FlowersGiftDetailActivity.launch(mContext, anchorId, giftItem.giftId, PAGE_SIZE3);
            }
        }
    };

    FlowersTypeLayout.OnFlowersTypeSelectListener typeSelectListener = new FlowersTypeLayout.OnFlowersTypeSelectListener() {
        @Override
        public void onFlowersTypeSelected(FlowerGiftInfo flowersTypeBean) {
            // The arrow is reset on every callback, even when flowersTypeBean is null.
            setTypeArrowIcon(false);

            if (flowersTypeBean != null) {
                //选中某个类型
                selectType(flowersTypeBean);
            }
        }
    };

    /**
     * 过滤空数据
     */
    private List<StoreFlowerGiftItem> filterGiftGroups(StoreFlowerGiftItem[] flowerGiftList) {
        // Returns null rather than an empty list for a null array, and drops null groups and
        // groups without gifts; for example, [A with 3 gifts, null, B with 0 gifts] yields [A].
        List<StoreFlowerGiftItem> result = null;
        if (flowerGiftList != null) {
            result = new ArrayList<>();

            for (StoreFlowerGiftItem item : flowerGiftList) {
                if (item != null && item.giftList != null && item.giftList.length > 0) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * 处理请求回来的类型数据
     */
    private void buildTypeTabs(List<StoreFlowerGiftItem> groupList) {
        // A null or empty list leaves the previous typeBeans and giftsByType untouched.
        if (ListUtils.isList(groupList)) {
            //保存All (bonus和非bonus)
            List<FlowerGiftItem> allGifts = new ArrayList<>();
            //保存bonus
            List<FlowerGiftItem> bonusGifts = new ArrayList<>();

            //清空旧数据
            typeBeans.clear();
            giftsByType.clear();

            //按类型分别保存礼物数据
            for (int i = 0; i < groupList.size(); i++) {
                final StoreFlowerGiftItem item = groupList.get(i);
                // Arrays.asList wraps the server array without copying; here it is only read and
                // copied into other lists.
                List<FlowerGiftItem> gifts = Arrays.asList(item.giftList);
                allGifts.addAll(gifts);
                if (item.isBonus) {
                    //Bonus
                    bonusGifts.addAll(gifts);
                } else {
                    //普通礼物处理类型列表
                    String title = item.typeId + "";
                    FlowerGiftInfo info = new FlowerGiftInfo();
                    info.title = title;
                    info.message = item.typeName;
                    info.showCancel = item.isGiveFreeCard;
                    // Always false in this branch, since bonus groups never reach it.
                    info.showConfirm = item.isBonus;
                    info.cancelable = false;
                    typeBeans.add(info);

                    List<FlowerGiftItem> typeGifts = giftsByType.get(title);
                    if (typeGifts == null) {
                        typeGifts = new ArrayList<>();
                    }
                    typeGifts.addAll(gifts);
                    giftsByType.put(title, typeGifts);
                }
            }

            // Bonus and then All are both inserted at index 0, so the final order is All, Bonus,
            // then the normal types in server order; for example, groups [Roses, a bonus group,
            // Cakes] become All, Bonus, Roses, Cakes.
            if (ListUtils.isList(bonusGifts)) {
                String bonusTitle = getString(R.string.flowers_store_type_bp);
                FlowerGiftInfo info = new FlowerGiftInfo();
                info.title = bonusTitle;
                info.message = bonusTitle;
                info.showConfirm = true;
                info.showCancel = false;
                info.cancelable = false;
                typeBeans.add(0, info);
                giftsByType.put(bonusTitle, bonusGifts);
            }

            // allGifts holds every gift of every kept group, bonus gifts included, in server
            // order.
            if (ListUtils.isList(allGifts)) {
                String allTitle = getString(R.string.flowers_store_type_all);
                FlowerGiftInfo info = new FlowerGiftInfo();
                info.title = allTitle;
                info.message = allTitle;
                info.showConfirm = false;
                info.showCancel = false;
                info.cancelable = false;
                typeBeans.add(0, info);
                giftsByType.put(allTitle, allGifts);
            }
        }
    }
}
