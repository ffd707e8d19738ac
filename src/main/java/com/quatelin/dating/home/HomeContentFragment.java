/*
 * Shows the home grid of ladies with a collapsing top menu, a list-type drop-down, adverts and
 * invite bubbles. Every load goes through requestLoad, which feeds a debounced RxJava pipeline
 * that picks the recommend or filtered loader by listType. The DeviceId* and *Callback helpers
 * fetch a device id and the page, and the result comes back as a Message to handleUiMessage, which
 * merges it into ladyItems and refreshes the adapter. pageIndex, searchCondition and listType are
 * shared with those helpers. initView must run before initData, and the listeners registered in
 * onAttach are removed in onDetach.
 */
package com.quatelin.dating.home;

import app.chat.cache.BubbleMessageManager;
import app.chat.cache.GuidePrefs;
import app.chat.cache.OtherSynConfigManager;

import com.quatelin.core.sitemanager.SiteActivationManager;
import com.quatelin.dating.QnModule;
import com.quatelin.dating.R;
import com.quatelin.dating.advertisement.AdWomanListRangManager;
import com.quatelin.dating.ametocd.AdAnalyticsTracker;
import com.quatelin.dating.ametocd.AdBannerList;
import com.quatelin.dating.ametocd.AdPrivilegeHelper;
import com.quatelin.dating.callServices.CallEntranceManager;
import com.quatelin.dating.contacts.ContactManager2;
import com.quatelin.dating.home.search.SearchConditionManager;
import com.quatelin.dating.lady.EmailHolder;
import com.quatelin.dating.lady.LadyManager;
import com.quatelin.dating.lovecall.LoveCallManager;
import com.quatelin.framework.util.DateTimeUtil;
import com.quatelin.manager.model.inviteBubble.BubbleMessage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.GridSpanDecoration;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.blur_500px.BlurringView;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.admirer.AdmirersListActivity2021;
import com.quatelin.dating.advertisement.AdWomanListRangAdvertItem;
import com.quatelin.dating.ametocd.ViewHomeCDEntrance;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.dating.authorization.RegisterByHomeActivity;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.callServices.CallListMainActivity;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.contactsorinvite.ContactsInviteListActivity;
import com.quatelin.dating.credit.BuyCreditHelper;
import com.quatelin.dating.emf.EMFListActivity;
import com.quatelin.dating.home.invitebubble.InviteBubblePopView;
import com.quatelin.dating.home.search.HomeLadySearchActivity;
import com.quatelin.dating.home.search.SearchLadyConditionBean;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.dating.lady.LadyListItem;
import com.quatelin.dating.profile.MyProfileChangeLoginEmailActivity;
import com.quatelin.dating.sayhi.SayHiListActivity;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.livemodule.liveshow.bubble.OnHangoutMsgPopListener;
import com.quatelin.dating.googleanalytics.AnalyticsFragmentActivity;
import com.quatelin.request.OnClickInviteAnchorCallback;
import com.quatelin.request.OnGetCDBannerAdvertCallback;
import com.quatelin.request.OnGetCDOtherOnlineCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestJniBubbling;
import com.quatelin.request.RequestJniLady;
import com.quatelin.request.RequestJniMonthlyFee;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.AdBannerAdvertItem;
import com.quatelin.request.item.CDOtherOnlineItem;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.LadyHomeRecommendItem;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;
import com.quatelin.view.BadgeHelper;
import com.quatelin.view.HeaderAndFooterRecyclerViewEx;
import com.quatelin.view.MaterialAppBar;
import com.quatelin.view.MaterialDropDownList;
import com.quatelin.view.MaterialProgressBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import q.rorbin.badgeview.QBadgeView;

/**
 * 主页lady列表
 */
public class HomeContentFragment extends BaseFragment implements LoginManager.LoginCallback, SiteActivationManager.ActivationListener {

    //Manager
    private AdWomanListRangManager advertManager;
    /**
     * Obtained and started in onAttach and destroyed in onDetach; its add, remove and update
     * events are mirrored into bubblePopView.
     */
    private BubbleMessageManager bubbleManager;
	private LoveCallManager loveCallManager;

    /**
     * Subscription of the load pipeline, disposed in onDetach.
     */
    private Disposable loadDisposable;
    /**
     * Set when the pipeline is subscribed; while it is null, requestLoad drops the request.
     */
    private LoadListener loadListener;

    //TopMenu View
    private View topMenuView;
	private MaterialAppBar appBar;
	private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    public boolean isAppBarExpanded() {
		return appBarExpanded;
	}
    private FrameLayout topMenuContent;
    private BlurringView blurringView;
    private LinearLayout mailLayout;
    private LinearLayout admirersLayout;
    private LinearLayout loveCallLayout;
    private LinearLayout sayHiLayout;
    private LinearLayout creditsLayout;
    private LinearLayout sayHiHighlight;
    private LinearLayout callHighlight;
    private FrameLayout mailFrame;
    private FrameLayout loveCallFrame;
    private FrameLayout admirersFrame;
    private FrameLayout sayHiFrame;
    private FrameLayout creditsFrame;
    private ImageView mailImageBig;
    private ImageView loveCallImageBig;
    private ImageView admirersImageBig;
    private ImageView sayHiImageBig;
    private ImageView creditsImageBig;
    private ImageView mailImageSmall;
    private ImageView loveCallImageSmall;
    private ImageView admirersImageSmall;
    private ImageView sayHiImageSmall;
    private ImageView creditsImageSmall;
    private TextView mailText;
    private TextView loveCallText;
    private TextView admirersText;
    private TextView sayHiText;
    private TextView creditsText;
    /**
     * Pixel sizes read in initTopMenu; the app bar offset listener interpolates between each max
     * and min as the bar collapses.
     */
    private int maxMenuImageWidth;
    private int maxMenuImageHeight;
    private int minMenuImageWidth;
    private int minMenuImageHeight;
    private float maxMenuTextSize;
    private float minMenuTextSize;
    private int maxBadgeTextSize;
    private int minBadgeTextSize;
    /**
     * Current badge text size, recomputed on every app bar offset change and also used by
     * createBadge for badges created later.
     */
    private int badgeTextSize;
    private int maxTitleMarginTop;
    private int minTitleMarginTop;
    private q.rorbin.badgeview.Badge sayHiBadge;
    private q.rorbin.badgeview.Badge mailBadge;
    private q.rorbin.badgeview.Badge loveCallBadge;
    private q.rorbin.badgeview.Badge admirersBadge;
    /**
     * Last count passed for MENU_LOVE_CALLS to updateTopMenuBadge.
     */
    private int loveCallCount = 0;
    /**
     * Filters for the current list. It is replaced by a fresh bean on each non-search
     * switchListType and read by DeviceIdLadyListCallback when the device id arrives.
     */
    SearchLadyConditionBean searchCondition;
    /**
     * True only while the app bar offset is 0, that is, fully expanded.
     */
    private boolean appBarExpanded = true;
    private Context context;

	//title
    private MaterialDropDownList dropDownList;
    /**
     * Entries shown in the drop-down, in display order. Positions map through this list rather
     * than enum ordinals because the camshare entry may be absent.
     */
    private ArrayList<DropListType> listTypes;
    /**
     * Starts on the online list unless the fragment arguments override it in initData.
     */
    private DropListType listType = DropListType.ONLINE_MEMBER;
    //view
	private SwipeRefreshLayout swipeRefresh;
    private MaterialProgressBar progressBar;
    private View emptyView;
    private TextView noDataText;
    private HeaderAndFooterRecyclerViewEx ladyListView;
    private LadyListAdapter adapter;
    /**
     * Backing list shared with the adapter. It holds lady entries plus inserted mail-verify,
     * banner and advert rows, so a position is not a lady index.
     */
    private List<LadyListItem> ladyItems;
    private FrameLayout topAdContainer;
    private ViewHomeCDEntrance cdEntranceView;

	//advert
    private Disposable advertDisposable;

    /**
     * Two columns; the span lookup returns this value so a banner fills a whole row.
     */
    private final int spanCount = 2;
    /**
     * Set when a next-page load starts and cleared when its success or failure message is handled.
     */
    public boolean loadingMore = false;
	/**
	 * 1-based page of the last requested load. It is reset to 1 on refresh, incremented on
	 * load-more, and stepped back when a load-more fails.
	 */
	int pageIndex = 1;

    private InviteBubblePopView bubblePopView;
    private HomeCallback callback =null;

    private BroadcastReceiver refreshReceiver;

    /**
     * Message kinds for the UI handler, sent as ordinal() in Message.what and mapped back with
     * values()[msg.what].
     */
    enum MessageType{
        REQUEST_LADY_LIST_SUCCESS,
        REQUEST_LADY_LIST_FAIL,
        REQUEST_LADY_LIST_ADVERT_SUCCESS,
        REQUEST_LADY_LIST_ADVERT_FAIL,
        REQUEST_LADY_LIST_CD_ADVERT_RESULT,
        REQUEST_ADD_FAVOUR_SUCCESS,
        REQUEST_ADD_FAVOUR_FAIL,
        LIVECHAT_CONTACT_MESSAGE,
        REQUEST_REMOVE_FAVOUR_SUCCESS,
        REQUEST_REMOVE_FAVOUR_FAIL,
    }

    public enum TopMenuType{
        MENU_SAY_HI,
        MENU_MAIL_BOX,
        MENU_LOVE_CALLS,
        MENU_MY_ADMIRERS,
        MENU_MY_CONTACTS
    }

    /**
     * Ordinals of these values are stored in the fragment arguments by newInstance and read back
     * in initData.
     */
    public enum DropListType{
        ONLINE_MEMBER,      //在线
        CAMSHARE_MEMBERS,   //camshare
        WITH_VIDEO,         //带视频
        NEWLY_JOINED,       //最新
        SEARCH              //search
    }
	
    /**
     * Carries one page result. items stays null on failure or when the server sent no list, and
     * loadMore tells handleUiMessage whether to append or replace.
     */
    class ListResult{
        public String errno;
        public String errmsg;
        public boolean loadMore = false;
        public LadyHomeRecommendItem[] items;

        /**
         * loadMore starts false; the creating callback overwrites it afterwards.
         */
        public ListResult(String errno, String errmsg) {
            this.errno = errno;
            this.errmsg = errmsg;
            this.loadMore = false;
        }
    }

    private interface LoadListener{
        void onLoad(boolean loadMore);
    }
    
    public View getSayHiHighlightView(){
    	return sayHiHighlight;
    }
    
    public View getCallHighlightView(){
    	return callHighlight;
    }

    public static final String DEFAULT_LIST_TYPE_KEY = "defaultListType";

    private LinearLayout rootLayout;

    /**
     * 根据类型打开对应菜单的筛选列表
     * @param listType
     */
    public void selectListType(DropListType listType){
        // A SEARCH argument opens the search screen instead of switching the list.
        switchListType(listType);
    }

    public static HomeContentFragment newInstance(DropListType defaultListType){
        // Stores the ordinal of the default type; with null, no arguments are set and the fragment
        // starts on ONLINE_MEMBER.
        HomeContentFragment fragment = new HomeContentFragment();
        if(null != defaultListType){
            Bundle bundle = new Bundle();
            bundle.putInt(DEFAULT_LIST_TYPE_KEY, defaultListType.ordinal());
            fragment.setArguments(bundle);
        }
        return fragment;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home_ladylist;
    }

    /**
     * 获取列表类型下拉框title字符串
     * @param dropListType
     * @return
     */
    private String getListTypeTitle(DropListType dropListType){
    	// Needs context, which onAttach sets; the empty string is returned only if no case
    	// matches.
    	String title = "";
    	switch(dropListType){
            case ONLINE_MEMBER:{
	    		title = context.getString(R.string.lady_category_online);
	    	}break;
            case CAMSHARE_MEMBERS:{
                title = context.getString(R.string.lady_category_camshare);
            }break;
            case WITH_VIDEO:{
                title = context.getString(R.string.lady_category_with_video);
            }break;
            case NEWLY_JOINED:{
                title = context.getString(R.string.lady_category_newest);
            }break;
            case SEARCH:{
                title = context.getString(R.string.lady_category_search);
            }
	    };
	    return title;
    }

    /**
     * 初始化列表类型下拉框
     */
    private void initDropDownList(){
        // Rebuilt on each call, including after a site change, so the camshare entry follows
        // hasCamShareHost at that moment. For example, without a camshare host the order is
        // online, with video, newest, search, and position 1 means WITH_VIDEO.
        listTypes = new ArrayList<>();
        listTypes.add(DropListType.ONLINE_MEMBER);
        if(OtherSynConfigManager.getInstance().hasCamShareHost()){
            listTypes.add(DropListType.CAMSHARE_MEMBERS);
        }
        listTypes.add(DropListType.WITH_VIDEO);
        listTypes.add(DropListType.NEWLY_JOINED);
        listTypes.add(DropListType.SEARCH);

        String[] titles = new String[listTypes.size()];
        for(int i = 0; i < listTypes.size(); i++){
            titles[i] = getListTypeTitle(listTypes.get(i));
        }

        dropDownList = new MaterialDropDownList(context, titles);
        dropDownList.setCallback(new MaterialDropDownList.Callback() {
            @Override
            public void onClick(AdapterView<?> parent, View view, int position, long id) {
                DropListType type = listTypeAt(position);
                // Picking search always opens the search screen, even when search is the current
                // type. Picking the current non-search type does nothing, so no reload starts.
                if(type == DropListType.SEARCH){
                    HomeLadySearchActivity.start(context, 2001);
                }else if(listType != type){
                    switchListType(type);
                }
            }
        });
    }

    /**
     * 刷新请求节流处理
     */
    private void initLoadPipeline(){
        // throttleWithTimeout emits a value only after 1 second passes with no newer one. A
        // pull-to-refresh followed by a load-more within that second therefore produces a single
        // load using the last flag, here true. The chosen loader then runs on the main thread.
        loadDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                // Set while subscribing, on the caller's thread, so a load requested right after
                // initLoadPipeline is not lost.
                loadListener = new LoadListener() {
                    @Override
                    public void onLoad(boolean loadMore) {
                        emitter.onNext(loadMore);
                    }
                };
            }
        }).throttleWithTimeout(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean loadMore) throws Exception {
                        // The online list uses the recommendation request; every other type,
                        // including search, uses the filtered query with searchCondition.
                        if(listType == DropListType.ONLINE_MEMBER){
                            loadRecommendPage(loadMore);
                        }else{
                            loadLadyListPage(loadMore);
                        }
                    }
                });
    }
    
	@Override
	public void OnLogin(final boolean bFlag, String errno, String errmsg, final LoginItem item,LoginErrorItem errItem) {
        // Login callbacks touch views, so the work is posted to the UI thread; nothing happens
        // while the fragment is detached.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only a successful login reloads; a failed one leaves the list as it is.
                    if (bFlag) {
                        //加载数据并刷新
                        requestLoad(false);
                        updateLiveButton();
                    }
                }
            });
        }
	}
	
	@Override
	public void OnLogout(boolean bActive) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateLiveButton();
                    //清楚所有氛围
                    clearBubbles();
                    //加载lady数据
                    requestLoad(false);
                }
            });
        }
	}
	
	/**
	 * 列表类型切换
	 * @param dropListType
	 */
	private void switchListType(DropListType dropListType){
		// SEARCH only opens the search screen; listType and searchCondition stay as they were.
		if(dropListType == DropListType.SEARCH){
			HomeLadySearchActivity.start(context, 2001);
		}else{
			listType = dropListType;
			//清空查询条件
			searchCondition = new SearchLadyConditionBean();
			// Each type sets one field on the fresh bean: online and camshare set isOnline,
			// with-video and newest set searchType, and all other filters keep the bean's
			// defaults.
			switch(dropListType){
	            case ONLINE_MEMBER:{
	            	searchCondition.isOnline = RequestJniLady.OnlineType.LiveChatOnline;
				}break;
	            case CAMSHARE_MEMBERS:{
	            	searchCondition.isOnline = RequestJniLady.OnlineType.CamShareOnline;
				}break;
	            case WITH_VIDEO:{
	            	searchCondition.searchType = RequestJniLady.SearchType.WITHVIDEO;
				}break;
	            case NEWLY_JOINED:{
	            	searchCondition.searchType = RequestJniLady.SearchType.NEWEST;
				}break;
	            default:
			}
			applyListType();
		}
        // The callback hears about every requested type, including SEARCH, which left listType
        // unchanged.
        if(null != callback){
            callback.onListTypeChanged(dropListType);
        }
	}
	
	private void applyListType(){
		// Shared by type switches and applySearchCondition. It syncs the drop-down selection,
		// adapter search type and title, empties the list so old rows don't stay under the new
		// title, and then queues a refresh through the debounced pipeline.
		dropDownList.setSelectedItem(indexOfListType(listType));
        if (adapter != null) {
            adapter.updateSearchType(searchCondition.searchType);
        }

		appBar.getTitileView().setText(getListTypeTitle(listType));
		//清空当前item
		clearLadyItems();
		//请求加载
		requestLoad(false);
	}
    private int indexOfListType(DropListType listTypeToFind){
        // Returns 0, the online entry, when the type is not in listTypes; for example,
        // CAMSHARE_MEMBERS without a camshare host selects the first entry.
        int result = 0;
        for(int i=0;i<listTypes.size();i++){
            if(listTypes.get(i)==listTypeToFind) {
                result = i;
                break;
            }
        }
        return result;
    }

    private DropListType listTypeAt(int index){
        // Out-of-range positions fall back to SEARCH, which only opens the search screen.
        if(index<0 || index>=listTypes.size()){
            return DropListType.SEARCH;
        }
        return listTypes.get(index);
    }
	
	private void refreshBlurView(){
		if(null != blurringView){
			blurringView.invalidate();
		}
	}

	private void switchToNewest(){
        switchListType(DropListType.NEWLY_JOINED);
	}
	
	/**
	 * 切换成always online
	 */
	private void switchToOnline(){
        switchListType(DropListType.ONLINE_MEMBER);
	}
	
	private void switchToSearch(){
        switchListType(DropListType.SEARCH);
	}
	
	/**
	 * 清空lady列表
	 */
	private void clearLadyItems(){
		// Notifies right away so the adapter never reads a stale position from the shared list.
		ladyItems.clear();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 从列表中找到相应womanId的Lady对象
	 * @param womanId
	 */
	private LadyListItem findLadyItem(List<LadyListItem> items,String womanId){
		// Linear scan that matches only LADY_INFO rows, so mail-verify, banner and advert rows are
		// skipped; returns null when no lady has the id.
		LadyListItem item = null;
        for(LadyListItem i:items){
            if(i.type == LadyListItem.Type.LADY_INFO && i.lady.womanId.compareTo(womanId) == 0){
                item = i;
                break;
            }
        }
		return item;
	}
	
	private void clearBubbles(){
        //清空氛围
        bubbleManager.clearBubbles();
        bubblePopView.clearBubbles();
	}
	
	
	/**
     * 更新直播按钮
     */
	private void updateLiveButton(){
        // The live button shows only when live is enabled for the login and multi-site is on;
        // otherwise it is removed from the layout with GONE.
        if(LoginManager.getInstance().isLiveEnabled() && SiteActivationManager.peekInstance().isMultiSiteEnabled()) {
        	appBar.getButtonById(R.id.common_button_to_live).setVisibility(View.VISIBLE);
        }else{
        	appBar.getButtonById(R.id.common_button_to_live).setVisibility(View.GONE);
        }
    }
	
	private void requestLoad(boolean loadMore){
        // Before the pipeline is subscribed, the request is dropped rather than queued.
        if(null != loadListener){
            loadListener.onLoad(loadMore);
        }
	}
	
	private void setBadgeCount(q.rorbin.badgeview.Badge badgeView,int count){
		// Counts up to 99 are shown as numbers, with any earlier "..." text cleared; larger counts
		// show "...", so 150 appears as "...".
		if(count<=99){
			badgeView.setBadgeText("");
			badgeView.setBadgeNumber(count);
		}else{
			badgeView.setBadgeText("...");
		}
	}

    //解析身高选项括号内的厘米数
    final int parseHeightCm(int index){
        // Reads the option text at index from R.array.height and parses the integer between "("
        // and "cm)"; an entry such as "... (170cm)" yields 170. It returns 0 when "cm)" is absent
        // or the text between is not an integer, and index must lie within the array.
        String heightText = getResources().getStringArray(R.array.height)[index];
        int start = heightText.indexOf("(") + 1;
        int end = heightText.indexOf("cm)");
        int height = 0;
        if(start != -1 && end != -1){
            String value = heightText.substring(start, end).trim();
            try{
                height = Integer.parseInt(value);
            }catch(NumberFormatException ex){
            }
        }
        return height;
    }

    //解析体重选项括号内的公斤数
    final int parseWeightKg(int index){
        // Same parsing as parseHeightCm, for R.array.weight and "kg)"; "... (60kg)" gives 60, and
        // 0 when nothing parses.
        String weightText = getResources().getStringArray(R.array.weight)[index];
        int start = weightText.indexOf("(") + 1;
        int end = weightText.indexOf("kg)");
        int weight = 0;
        if(start != -1 && end != -1){
            String value = weightText.substring(start, end).trim();
            try{
                weight = Integer.parseInt(value);
            }catch(NumberFormatException ex){
            }
        }
        return weight;
    }

    public void onSiteChanged(WebSiteConfigManager.WebSiteType stype) {
        // Resets the fragment for the new site: toolbar color, search conditions, drop-down
        // entries, adverts, list type, expansion, badges and bubbles. It is skipped while the
        // fragment is detached.
        Activity activity = getActivity();
        if (activity != null) {
            //更新toolbar背景颜色
            appBar.setAppbarBackgroundColor(context.getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
            //region 更改界面数据
            //重置search条件，修改DroinlistType信息
            SearchConditionManager.getInstance().resetConditionBean();
            // Rebuilt so listTypes and the titles follow the current camshare setting.
            initDropDownList();
            //清空首页广告栏
            if (advertManager != null) {
                advertManager.release();
            }
            //切换到Online
            switchListType(DropListType.ONLINE_MEMBER);
            //滚回初始状态
            appBarLayout.setExpanded(true);
            //清空badges
            updateTopMenuBadge(TopMenuType.MENU_SAY_HI, 0);
            // Switching to online above has already queued a reload; these calls only zero the
            // badges.
            updateTopMenuBadge(TopMenuType.MENU_MAIL_BOX, 0);
            updateTopMenuBadge(TopMenuType.MENU_MY_ADMIRERS, 0);
            updateTopMenuBadge(TopMenuType.MENU_LOVE_CALLS, 0);
            //清空氛围消息
            clearBubbles();
            //endregion
        }
    }

    @Override
    public void onActivationChanged(boolean bActivaited) {
        updateLiveButton();
    }

    public void saveLastRefreshTime(){
        // Stores the current time as the verify-mail timestamp. createMailVerifyItem checks it
        // with DateTimeUtil.isSameDay and skips the mail row while that returns true.
        new GuidePrefs(context).saveVerifyMailTimestamp(System.currentTimeMillis());
    }

    public void applySearchCondition(SearchLadyConditionBean searchLadyConditionBean){
        // Search results reuse the filtered query: SEARCH is not ONLINE_MEMBER, so the pipeline
        // calls loadLadyListPage with this bean.
        this.listType = DropListType.SEARCH;
        this.searchCondition = searchLadyConditionBean;

        applyListType();
    }


    public void updateTopMenuBadge(TopMenuType type,int count){
        // Badges are created on their first update and reused afterwards. MENU_MY_CONTACTS has no
        // branch and is ignored, and nothing happens while the fragment is detached.
        Activity activity = getActivity();
        if (activity != null) {
            if(type == TopMenuType.MENU_SAY_HI){
                if(null == sayHiBadge){
                    sayHiBadge = createBadge(sayHiFrame);
                }
                setBadgeCount(sayHiBadge,count);
            }else if(type == TopMenuType.MENU_MAIL_BOX){
                if(null == mailBadge){
                    mailBadge = createBadge(mailFrame);
                }
                setBadgeCount(mailBadge,count);
            }else if(type == TopMenuType.MENU_LOVE_CALLS){
                loveCallCount = count;
                if(null == loveCallBadge){
                    loveCallBadge = createBadge(loveCallFrame);
                }
                setBadgeCount(loveCallBadge,count);
            }else if(type == TopMenuType.MENU_MY_ADMIRERS){
                if(null == admirersBadge){
                    admirersBadge = createBadge(admirersFrame);
                }
                setBadgeCount(admirersBadge,count);
            }
        }
    }

	private q.rorbin.badgeview.Badge createBadge(View targetView){
		// Uses the current badgeTextSize, so a badge created while the bar is collapsed starts
		// with the small size.
		q.rorbin.badgeview.Badge badge = new QBadgeView(context).bindTarget(targetView);
		badge.setBadgeGravity(Gravity.END| Gravity.TOP);

        BadgeHelper.setBaseStyle(context, badge, badgeTextSize);
		return badge;
	}


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Kept for the fragment's lifetime and used by the view, title and load code.
        this.context = activity;
        // Each registration in this method has a matching removal in onDetach: bubble manager
        // destroy, login listener, refresh receiver and activation listener.
        bubbleManager = BubbleMessageManager.getInstance(activity);
        bubbleManager.start();
        //首页注册注册成功回调
        LoginManager.getInstance().addListener(this);

        //registerReceiver for fragment refresh
        registerRefreshReceiver();

        //入站状态刷新
        SiteActivationManager.peekInstance().addListener(this);
    }


    @Override
    protected void initData() {
        super.initData();

        Bundle bundle = getArguments();
        // Restores the default list type stored by newInstance; the stored ordinal must be a valid
        // DropListType index.
        if(null != bundle && bundle.containsKey(DEFAULT_LIST_TYPE_KEY)){
            int defaultListTypeIndex = bundle.getInt(DEFAULT_LIST_TYPE_KEY);
            listType = DropListType.values()[defaultListTypeIndex];
        }

        // Subscribed before anything can call requestLoad, so loads started by switchListType are
        // not dropped.
        initLoadPipeline();
        searchCondition = new SearchLadyConditionBean();
        ladyItems = new LinkedList<>();
        adapter = new LadyListAdapter(context, ladyItems);
        adapter.setOnLadyListItemClickListener(new LadyListAdapter.OnLadyListItemClickListener() {
            @Override
            public void onLadyListItemClick(LadyHomeRecommendItem item) {
                // The detail screen opens in mail-only mode only when the current search type is
                // WITHPHONE.
                boolean isOnlyMail = searchCondition.searchType == RequestJniLady.SearchType.WITHPHONE;
                LadyDetailActivity.launch(context, item.womanId, true, isOnlyMail);
            }

            @Override
            public void onFavBtnClicked(LadyHomeRecommendItem item) {
                //收藏or取消收藏
                if(item.isFavorite){
                    //取消收藏
                    removeFavour(item.womanId);
                }else{
                    //收藏
                    addFavour(item.womanId);
                }
            }

            @Override
            public void onLadyListAdvertClick(AdWomanListRangAdvertItem item) {
                if (item != null && context instanceof AnalyticsFragmentActivity) {
                    // Tracks a click only when the host is an AnalyticsFragmentActivity and the
                    // advert has both an id and a title; label and value are both "id_title".
                    if (null != item.adWomanListAdvert && !TextUtils.isEmpty(item.adWomanListAdvert.id) && !TextUtils.isEmpty(item.adWomanListAdvert.advertTitle)) {
                        ((AnalyticsFragmentActivity) context).trackEvent(context.getResources().getString(R.string.LiveQN_WebAD_Category), item.adWomanListAdvert.id + "_" + item.adWomanListAdvert.advertTitle, item.adWomanListAdvert.id + "_" + item.adWomanListAdvert.advertTitle);
                    }
                }
            }

            @Override
            public void onLadyListBannerAdvertItemClick(AdBannerAdvertItem item) {

                new UrlJumpHelper(context).handleUrl(item.adurl);

                // 广告点击统计
                AdAnalyticsTracker.trackAdmirerEntranceShow();
            }
        });
        adapter.setOnMailVerifyClickListener(new LadyListAdapter.OnMailVerifyClickListener() {
            @Override
            public void onResendClick(final String email) {
                // Assumes the host is HomeActivity; any other host makes this cast throw.
                final HomeActivity activity = (HomeActivity) getActivity();
                activity.requestHandleEmail(RequestEnum.HandleEmailType.ReSend,email);
            }

            @Override
            public void onChangeClick(String email) {
                Intent intent = new Intent(getActivity(), MyProfileChangeLoginEmailActivity.class);
                startActivity(intent);
            }
        });
        adapter.setOnOperateButtonClickListener(new LadyListAdapter.OnOperateButtonClickListener() {
            @Override
            public void onOperateButtonClick(LadyHomeRecommendItem item) {
                // An instant call starts only when checkLogin returns true, with the lady's id,
                // first name and photo.
                if(LoginManager.getInstance().checkLogin(context)) {
                    CallEntranceManager callEntranceManager = new CallEntranceManager(context);
                    String firstName = "";
                    String headUrl = "";
                    if( item != null ){
                        firstName = item.firstName;
                        headUrl = item.photoUrl;
                    }
                    DialBean dialBean = new DialBean(item.womanId, firstName, headUrl);
                    callEntranceManager.startInstantCall(dialBean);
                }
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false);
        // Only a banner at position 2 spans both columns; every other row takes one of the two
        // cells. handleUiMessage inserts the banner at index 2, so it fills a full-width row below
        // the first two items.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 2 && ladyItems.get(position).type == LadyListItem.Type.BannerAD) {
                    return spanCount;
                } else {
                    return 1;
                }
            }
        });
        // ladyListView comes from initView, which must have run before initData.
        ladyListView.setAdapter(adapter);
        ladyListView.setLayoutManager(gridLayoutManager);
        int spaceDis = context.getResources().getDimensionPixelSize(R.dimen.home_ladies_pics_left_right);
        GridSpanDecoration itemDecoration = new GridSpanDecoration(spaceDis);
        ladyListView.addItemDecoration(itemDecoration);

        //设置lsit事件
        ladyListView.setHFRefreshListner(new HeaderAndFooterRecyclerViewEx.HFRefreshListener() {
            @Override
            public void onTopRefreshShow() {

            }

            @Override
            public void onBottomMoreShow() {
                // Reaching the footer asks for the next page; the pipeline's debounce collapses
                // repeated footer events within a second into one load.
                requestLoad(true);

            }
        });

        advertManager = new AdWomanListRangManager(context);
        // Advert results are turned into Messages so list changes happen on the UI handler; the
        // target position travels in arg1.
        advertManager.setListener(new AdWomanListRangManager.OnRangeAdListener() {
            @Override
            public void onRangeAd(boolean isSuccess, AdWomanListRangAdvertItem adWomanListRangAdvertItem, int pos) {
                if(isSuccess){
                    //成功返回数据
                    Message msg = Message.obtain();
                    msg.what = MessageType.REQUEST_LADY_LIST_ADVERT_SUCCESS.ordinal();
                    msg.obj = adWomanListRangAdvertItem;
                    msg.arg1 = pos;
                    sendUiMessage(msg);

                }else{
                    //通知失败
                    Message msg = Message.obtain();
                    msg.what = MessageType.REQUEST_LADY_LIST_ADVERT_FAIL.ordinal();
                    sendUiMessage(msg);
                }
            }
        });
        
        //监听刷新逻辑
        initLoadPipeline();

        //更新联系人信息
        updateContactsBadge(ContactManager2.getInstance().hasUnreadContacts());

        //更改首页显示列表
        switchListType(listType);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);

        rootLayout = v.findViewById(R.id.ll_root);

        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        emptyView = v.findViewById(R.id.id_empty_view);
        noDataText = v.findViewById(R.id.no_data);
        progressBar = v.findViewById(R.id.progress_bar);
        topAdContainer = v.findViewById(R.id.fl_top_ad);
        cdEntranceView = v.findViewById(R.id.v_cd_entrance);

        //down to refresh listening
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestLoad(false);
            }
        });

        // Built before the title becomes clickable; the title click shows it only when it is
        // non-null.
        initDropDownList();

        Drawable dropDownDrawable = context.getResources().getDrawable(R.drawable.ic_expand_more_white_24dp);

        appBar = (MaterialAppBar) v.findViewById(R.id.appbar);
        appBar.setAppbarBackgroundColor(context.getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
        appBar.addButtonToLeft(R.id.common_button_mainmenu, "", R.drawable.ic_menu_white_24dp);
        appBar.addButtonToRight(R.id.common_button_to_live, "", R.drawable.ic_toolbar_live);
        appBar.addButtonToRight(R.id.common_button_contacts, "", R.drawable.ic_menu_chat_list_white);
        appBar.setTitle(
                context.getString(R.string.lady_category_online),
                -1,
                dropDownDrawable,
                true
        );
        appBar.setOnButtonClickListener(this);

        //标题点击事件
        appBar.setOnTitleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until initDropDownList has created the list.
                if(null != dropDownList){
                    //取消滑动事件，否则recyclerview内部类获取不到事件
                    ladyListView.dispatchTouchEvent(
                            MotionEvent.obtain(SystemClock.uptimeMillis(),SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));

                    //下拉菜单
                    dropDownList.showAsDropDown(v);
                }
            }
        });
        //直播按钮
        updateLiveButton();
        
        appBar.getButtonById(R.id.common_button_to_live).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    // The live button switches the whole app to the CharmLive site instead of
                    // opening a screen.
                    QnModule.getInstance().changeWebSite(WebSiteConfigManager.WebSiteType.CharmLive);
                    }
                });

        // ladyListView and toolbar must be assigned before initTopMenu, which binds the blur view
        // and scroll listener to the list and adds the menu to the toolbar.
        ladyListView = (HeaderAndFooterRecyclerViewEx) v.findViewById(R.id.ladylist);
        appBarLayout = v.findViewById(R.id.appBarLayout);
        toolbar = v.findViewById(R.id.toolbar);
        // initTopMenu inflates the menu layout again and keeps that second view in topMenuView.
        topMenuView = LayoutInflater.from(context).inflate(R.layout.view_main_lady_top_menu, null);
        initTopMenu();

        bubblePopView = (InviteBubblePopView) v.findViewById(R.id.view_invite_bubble_pop_layout);
        // Hidden at start; initBubblePopView fills it from bubbleManager.
        bubblePopView.setVisibility(View.GONE);
        initBubblePopView();
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }

    void loadRecommendPage(final boolean loadMore){
        // Sets pageIndex before asking for the device id, 1 on refresh and +1 on load-more;
        // DeviceIdRecommendCallback reads pageIndex when the id arrives. A detached fragment skips
        // the load.
        Activity activity = getActivity();
        if (activity != null) {
            if(!loadMore){
                pageIndex = 1;
            }else{
                loadingMore = true;
                pageIndex++;
            }
            swipeRefresh.setRefreshing(true);
            emptyView.setVisibility(View.GONE);
            DeviceIdManager.getInstance().getUniqueDeviceId(new DeviceIdRecommendCallback(this, loadMore));

        }
    }

    void loadLadyListPage(final boolean loadMore){
        // Same paging as loadRecommendPage; the filtered query also reads searchCondition when the
        // device id arrives.
        Activity activity = getActivity();
        if (activity != null) {
        	if(!loadMore){
        		pageIndex = 1;
        	}else{
        		loadingMore = true;
        		pageIndex++;
        	}
            swipeRefresh.setRefreshing(true);
            emptyView.setVisibility(View.GONE);
            DeviceIdManager.getInstance().getUniqueDeviceId(new DeviceIdLadyListCallback(this, loadMore));

        }
    }

    //请求Lady List空状态处理
    private void showEmptyState(String noDataText){
        // The empty state shows only when ladyItems is empty or null and is hidden otherwise. The
        // adapter is notified in both cases, so callers use this method as their refresh.
        boolean bFlag = false;
        if(ladyItems != null){
            if(ladyItems.size() == 0) bFlag = true;
        }else{
            bFlag = true;
        }

        if(bFlag){
            this.noDataText.setText(noDataText);
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        // Every message, including favourite results, stops the pull-to-refresh spinner.
        super.handleUiMessage(msg);
        //refresh down 处理
        swipeRefresh.setRefreshing(false);

        // The initial progress bar is hidden on the first message of any kind and then dropped, so
        // later messages skip it.
        if(progressBar != null){
            progressBar.setVisibility(View.GONE);
            progressBar = null;
        }

        // msg.what must be a MessageType ordinal; any other value throws here.
        switch(MessageType.values()[msg.what]){
            case REQUEST_LADY_LIST_SUCCESS:{
                ListResult result = (ListResult) msg.obj;
                int startPos = 0;
                // Load-more appends, and startPos keeps the old size so adverts are placed only in
                // the new range. A refresh clears the list, drops advert state and may put the
                // mail-verify row first.
                if (result.loadMore) {
                    loadingMore = false;
                    startPos = ladyItems.size();
                } else {
                    ladyItems.clear();
                    advertManager.release();
                    //创建邮箱验证项
                    LadyListItem item = createMailVerifyItem();
                    if(null != item){
                        ladyItems.add(item);
                        //保存邮箱提示显示时间
                        saveLastRefreshTime();
                    }
                }

                if(null != result.items){
                    // Merges by womanId. A lady already in the list, for example one that moved
                    // from page 1 to page 2 between requests, keeps her row and gets the newer
                    // data instead of a duplicate.
                    for(LadyHomeRecommendItem lady:result.items){
                        LadyListItem t = findLadyItem(ladyItems, lady.womanId);
                        if(t == null){
                            LadyListItem item = new LadyListItem();
                            item.type = LadyListItem.Type.LADY_INFO;
                            item.lady = lady;
                            ladyItems.add(item);
                        }else{
                            //刷新信息
                            t.lady = lady;
                        }
                    }
                }

                if(null != ladyItems && ladyItems.size() != 0){

                    //非下拉加载，且当前女士数量大于1是请求广告
                    if (!result.loadMore && ladyItems.size() >= 2 && AdPrivilegeHelper.canShowOnlinePageAd()) {
                        loadCdBannerAdverts();
                    } else {
                        advertManager.loadAd(startPos, ladyItems.size());
                        //通知刷新
                        adapter.notifyDataSetChanged();
                    }

                }else{
                    //无数据显示，空状态处理
                    showEmptyState(context.getResources().getString(R.string.no_profiles_search));
                }

                if(null != result.items){
                    //加载下一页
                    if(!result.loadMore && result.items.length <= 12){
                        requestLoad(true);
                    }
                }


            }break;

            case REQUEST_LADY_LIST_CD_ADVERT_RESULT: {
                // A null result adds no banner but still reaches the advert placement below.
                if (null != msg.obj) {
                    AdBannerAdvertItem[] adBannerAdvertItems = (AdBannerAdvertItem[]) msg.obj;
                    if (adBannerAdvertItems.length > 0) {
                        AdBannerList adBannerList = new AdBannerList(adBannerAdvertItems);
                        LadyListItem ladyListItem = new LadyListItem();
                        ladyListItem.type = LadyListItem.Type.BannerAD;
                        ladyListItem.banner = adBannerList;
                        // With exactly two rows nothing is inserted, although the banner was
                        // requested; at index 2 the span lookup makes the banner a full-width row.
                        if (ladyItems.size() > 2) { // 大于2才插入
                            ladyItems.add(2, ladyListItem);
                        }
                        AdAnalyticsTracker.trackAdmirerListShow();
                    }
                }
                // Runs even when no banner came back, so range adverts are still placed after an
                // empty banner reply.
                advertManager.loadAd(0, ladyItems.size());
                //通知刷新
                adapter.notifyDataSetChanged();
            } break;

            case REQUEST_LADY_LIST_FAIL:{
                ListResult result = (ListResult) msg.obj;
                if (result.loadMore) {
                    loadingMore = false;
                    // Rolls back the increment from the failed load-more so the next attempt asks
                    // for the same page. For example, pageIndex 3 fails and becomes 2, and the
                    // next load-more requests 3 again; it never goes below 1.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }
                // Existing rows stay visible and only a toast appears; an empty list shows the
                // error in the empty view.
                if(ladyItems.size() > 0){
                    //请求更多失败，toast提示
                    ToastUtil.showToast(context, context.getString(R.string.error_msg));
                }else{
                    //无数据呈现错误提示
                    showEmptyState(context.getString(R.string.error_msg));
                }
            }break;
            case REQUEST_LADY_LIST_ADVERT_SUCCESS:{
                //加载广告成功，广告列表插入首页数据中
                LadyListItem item = new LadyListItem();
                int adverPos = msg.arg1;
                // Adverts whose position is at or past the list end are dropped; accepted
                // positions are reported to advertManager with markPositionTaken.
                if(adverPos < ladyItems.size()){
                    AdWomanListRangAdvertItem advertItem = (AdWomanListRangAdvertItem) msg.obj;
                    item.type = LadyListItem.Type.ADVERT;
                    item.advert = advertItem;

                    //插入女士列表
                    ladyItems.add(adverPos, item);

                    //记录
                    advertManager.markPositionTaken(adverPos);
                }
                // Called for its adapter notification; with rows present, the empty view simply
                // stays hidden.
                showEmptyState(context.getResources().getString(R.string.no_profiles_search));
            }break;
            case REQUEST_LADY_LIST_ADVERT_FAIL:{
                //加载广告失败，呈现女士列表
                showEmptyState(context.getResources().getString(R.string.no_profiles_search));
            }break;
            case REQUEST_ADD_FAVOUR_SUCCESS:{
                // The row is updated only when a callback is set; the response body holds the
                // womanId passed to addFavour.
                if(null != callback){
                    callback.showFavourResult(true, context.getString(R.string.favorites_add_success));

                    //刷新ladylist
                    RequestBaseResponse response = (RequestBaseResponse) msg.obj;
                    String womanId = (String)response.body;

                    LadyListItem item = findLadyItem(ladyItems, womanId);
                    if(item != null){
                    	item.lady.isFavorite = true;
                        adapter.notifyDataSetChanged();
                    }
                }
            }break;
            case REQUEST_REMOVE_FAVOUR_SUCCESS:{
                // Mirrors the add case: only with a callback set is the matching row, if still
                // present, marked as not favourite.
                if(null != callback){
                    callback.showFavourResult(true, context.getString(R.string.favorites_remove_success));

                    //刷新ladylist
                    RequestBaseResponse response = (RequestBaseResponse) msg.obj;
                    String womanId = (String)response.body;

                    LadyListItem item = findLadyItem(ladyItems, womanId);
                    if(item != null){
                    	item.lady.isFavorite = false;
                        adapter.notifyDataSetChanged();
                    }
                }
            }break;
            case REQUEST_ADD_FAVOUR_FAIL:{
                if(null != callback){
                    callback.showFavourResult(false, context.getString(R.string.favorites_add_failed));
                }
            }break;
            case REQUEST_REMOVE_FAVOUR_FAIL:{
                if(null != callback){
                    callback.showFavourResult(false, context.getString(R.string.favorites_remove_failed));
                }
            }break;
        }
    }


    public interface HomeCallback{
        /**
         * 收藏或取消收藏
         * @param state
         * @param result
         */
        void showFavourResult(boolean state, String result);
        void OnClickOpenDrawer(View v);
        void onListTypeChanged(DropListType type);
        void showLoading( String result);
    }
    
    public void setHomeCallback(HomeCallback callback){
        this.callback = callback;
    }

    private void addFavour(final String womanId){
        // Requires login. It shows a loading text through the callback and then posts success or
        // failure with a RequestBaseResponse carrying womanId, so the handler can find the row.
        if (!LoginManager.getInstance().checkLogin(context)) {
            return;
        }

        if(callback!= null){
            callback.showLoading( getString(R.string.favorites_adding));
        }

        LadyManager.getInstance().addFavorite(womanId, new OnRequestCallback() {
            @Override
            public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                Message msg = Message.obtain();
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, womanId);
                if(isSuccess){
                    msg.what = MessageType.REQUEST_ADD_FAVOUR_SUCCESS.ordinal();
                }else{
                    msg.what = MessageType.REQUEST_ADD_FAVOUR_FAIL.ordinal();
                }
                msg.obj = response;
                sendUiMessage(msg);
            }
        });
    }

    private void removeFavour(final String womanId){
        // Same flow as addFavour, posting the remove message kinds.
        if (!LoginManager.getInstance().checkLogin(context)) {
            return;
        }

        if(callback!=null){
            callback.showLoading( getString(R.string.favorites_removeing));
        }

        LadyManager.getInstance().removeFavorite(womanId, new OnRequestCallback() {
            @Override
            public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                Message msg = Message.obtain();
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, womanId);
                if(isSuccess){
                    msg.what = MessageType.REQUEST_REMOVE_FAVOUR_SUCCESS.ordinal();
                }else{
                    msg.what = MessageType.REQUEST_REMOVE_FAVOUR_FAIL.ordinal();
                }
                msg.obj = response;
                sendUiMessage(msg);
            }
        });
    }

    private void adjustTextMargin(TextView tv,  float scale){
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
        // Interpolates the margin: scale 0 (expanded) gives maxTitleMarginTop and scale 1 gives
        // minTitleMarginTop. For example, max 20, min 4 and scale 0.5 give 12.
        lp.topMargin = (int) (minTitleMarginTop + (maxTitleMarginTop - minTitleMarginTop) * (1.0f - scale));
    }

    private LadyListItem createMailVerifyItem(){
        boolean hasEmailVerify = false;
        LadyListItem item = null;
        // Returns null unless other ads may be shown, the list is online, the login's email is
        // unverified and isSameDay is false for the stored timestamp.
        if(!AdPrivilegeHelper.canShowOtherAd()){
            return item;
        }

        if(listType == DropListType.ONLINE_MEMBER){
            LoginParam loginParam = LoginManager.getInstance().getLoginParam();
            if(null != loginParam && null != loginParam.item && loginParam.item.email_unverified){
                boolean isSameDay = DateTimeUtil.isSameDay(new GuidePrefs(context).getVerifyMailTimestamp());
                if(!isSameDay){
                    hasEmailVerify = true;
                }
            }

            if(hasEmailVerify){
                item = new LadyListItem();
                item.type = LadyListItem.Type.MailVerify;
                item.mailVerify = new EmailHolder(loginParam.item.email);
            }
        }

        return item;
    }

    private void loadCdOnlineLadies(){
        Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpRespObject> emitter) throws Exception {
                // Only a successful response with data reaches cdEntranceView; failures are
                // ignored.
                RequestOperator.getInstance().GetCDOtherOnline(3, new OnGetCDOtherOnlineCallback() {
                    @Override
                    public void onGetCDOtherOnline(boolean success, String errno, String errmsg, CDOtherOnlineItem[] ladyInfos) {
                        HttpRespObject ret = new HttpRespObject(success,errno,errmsg,ladyInfos);
                        emitter.onNext(ret);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpRespObject>() {
                    @Override
                    public void accept(HttpRespObject resp) throws Exception {
                        if( resp.isSuccess ) {
                            if (resp.data != null) {
                                CDOtherOnlineItem[] ladyInfos = (CDOtherOnlineItem[])resp.data;
                                cdEntranceView.setLadyUlr(ladyInfos);
                            }
                        }
                    }
                });
    }

    private void loadCdBannerAdverts(){

        // Only one banner request runs at a time. While the previous subscription is not disposed,
        // the call returns and the list refresh waits for that pending result.
        if (advertDisposable != null && !advertDisposable.isDisposed() ) {
            return;
        }

        Observable.create(new ObservableOnSubscribe<AdBannerAdvertItem[]>() {
            @Override
            public void subscribe(final ObservableEmitter<AdBannerAdvertItem[]> emitter) throws Exception {
                DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
                    @Override
                    public void onGetDeviceId(String deviceId) {
                        RequestOperator.getInstance().GetCDBannerAdvert(deviceId, new OnGetCDBannerAdvertCallback() {
                            @Override
                            public void onGetCDBannerAdvert(boolean success, String errno, String errmsg, AdBannerAdvertItem[] adBannerAdvertItems) {
                                // A null array becomes empty, so every reply posts a result
                                // message and the handler can still place range adverts.
                                adBannerAdvertItems = adBannerAdvertItems == null ? new AdBannerAdvertItem[0] : adBannerAdvertItems;
                                emitter.onNext(adBannerAdvertItems);
                                emitter.onComplete();
                            }
                        });
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AdBannerAdvertItem[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored here so the guard above treats the request as in flight until
                        // onComplete or onError disposes it.
                        advertDisposable = d;
                    }

                    @Override
                    public void onNext(AdBannerAdvertItem[] items) {
                        Message message = Message.obtain();
                        message.what = MessageType.REQUEST_LADY_LIST_CD_ADVERT_RESULT.ordinal();
                        message.obj = items;
                        sendUiMessage(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Either ending disposes the subscription, which clears the in-flight
                        // guard for the next refresh.
                        advertDisposable.dispose();
                    }

                    @Override
                    public void onComplete() {
                        advertDisposable.dispose();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so the top entrance shows or hides as ad privileges change, and
        // its ladies are reloaded each time it shows.
        if (AdPrivilegeHelper.canShowOverviewBannerAd()) {
            topAdContainer.setVisibility(View.VISIBLE);
            loadCdOnlineLadies();
            AdAnalyticsTracker.trackOnlineEntranceShow();
        } else {
            topAdContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The toolbar buttons and menu rows share this listener; each menu entry first sends
        // logged-out users to registration.
        if(v.getId() == R.id.common_button_mainmenu){
            //左侧菜单需要
            if(callback!= null){
                callback.OnClickOpenDrawer(v);
            }
        }else if(v.getId() == R.id.common_button_search){
        }else if(v.getId() == R.id.common_button_contacts){
            if(!redirectIfNotLoggedIn()) {
                Intent intent = new Intent();
                intent.setClass(getActivity(),ContactsInviteListActivity.class);
                getActivity().startActivity(intent);
            }
        }else if(v.getId() == R.id.llMail){
            if(!redirectIfNotLoggedIn()) {
                Intent intent = new Intent(context, EMFListActivity.class);
                context.startActivity(intent);
            }
        }else if(v.getId() == R.id.llLoveCall){
            if(!redirectIfNotLoggedIn()) {
				CallListMainActivity.launchScheduled(context);
            }
        }else if(v.getId() == R.id.llAdmirers){
            if(!redirectIfNotLoggedIn()) {
                Intent intent = new Intent(context, AdmirersListActivity2021.class);
                context.startActivity(intent);
            }
        }else if(v.getId() == R.id.llCredits){
            if(!redirectIfNotLoggedIn()) {
                String creditText = creditsText.getText().toString();
                BuyCreditHelper.OrderType orderType = BuyCreditHelper.OrderType.AddCredit;
                // Chooses the monthly-fee order only when the label equals the
                // livechat_monthly_get_premuim string; any other text buys credits.
                if(!TextUtils.isEmpty(creditText) && creditText.equals(context.getResources().
                		getString(R.string.livechat_monthly_get_premuim))){
                	//购买premium
                	orderType = BuyCreditHelper.OrderType.MonthlyFee;
                }
                QnModule.getInstance().buyCredit(context, BuyCreditHelper.getOrderTypeValue(orderType),"","");
            }
        }else if(v.getId() == R.id.llSayHi){
            if(!redirectIfNotLoggedIn()) {
                SayHiListActivity.start(context);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bubble view; the managers set up in onAttach are torn down in onDetach
        // instead.
        if (bubblePopView != null) {
            bubblePopView.release();
        }
        if (loveCallManager != null) {
            loveCallManager.dispose();
        }
    }

    /**
     * 没登陆的情况下跳转登录界面
     * @return true 表示未登录，已跳转登录界面； false表示已登录
     */
    private boolean redirectIfNotLoggedIn() {
        // Any status other than LOGINED counts as logged out.
        if(LoginManager.getInstance().getLoginStatus() != LoginManager.LoginStatus.LOGINED){
            RegisterByHomeActivity.launch(context);
            return true;
        }
        return false;
    }


    /**
     * 更新首页邮箱认证email
     * @param email
     */
    public void updateMailVerifyEmail(String email){
        // Updates the address on every mail-verify row in place and notifies the adapter; does
        // nothing before initData creates the list.
        if(null != ladyItems){
            EmailHolder holder;
            for(LadyListItem item:ladyItems){
                if(item.type == LadyListItem.Type.MailVerify && null != item.mailVerify){
                    holder = item.mailVerify;
                    holder.email = email;
                }
            }
            //刷新ui
            adapter.notifyDataSetChanged();
        }
    }

    private void registerRefreshReceiver() {
        //register app refresh receiver
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Online and newest switch the list, search opens the search screen, and the
                // available-call action is registered but triggers nothing.
                if (action.equals("qn.ACTION_REFRESH_ONLINE_LADY")) {
                    switchToOnline();
                } else if (action.equals("qn.ACTION_REFRESH_NEWEST_LADY")) {
                    switchToNewest();
                } else if (action.equals("qn.ACTION_REFRESH_AVAIABLE_CALL_LADY")) {

                } else if (action.equals("qn.ACTION_REFRESH_SEARCH_LADY")) {
                    switchToSearch();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("qn.ACTION_REFRESH_ONLINE_LADY");
        intentFilter.addAction("qn.ACTION_REFRESH_NEWEST_LADY");
        intentFilter.addAction("qn.ACTION_REFRESH_AVAIABLE_CALL_LADY");
        intentFilter.addAction("qn.ACTION_REFRESH_SEARCH_LADY");
        // Removed in onDetach through unregisterRefreshReceiver.
        BroadcastManager.registerReceiver(context, refreshReceiver, intentFilter);
    }

    private void initTopMenu(){
        topMenuView = LayoutInflater.from(context).inflate(R.layout.view_main_lady_top_menu, null);
        topMenuContent = topMenuView.findViewById(R.id.fl_content);
        blurringView = topMenuView.findViewById(R.id.blurring_view_bg);
        // The blur samples the lady list and is redrawn on every scroll, so the menu background
        // follows the content.
        blurringView.setBlurredView(ladyListView);
        ladyListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                refreshBlurView();
            }
        });

        mailLayout = topMenuView.findViewById(R.id.llMail);
        mailLayout.setOnClickListener(this);
        admirersLayout = topMenuView.findViewById(R.id.llAdmirers);
        admirersLayout.setOnClickListener(this);
        loveCallLayout = topMenuView.findViewById(R.id.llLoveCall);
        loveCallLayout.setOnClickListener(this);
        sayHiLayout = topMenuView.findViewById(R.id.llSayHi);
        sayHiLayout.setOnClickListener(this);
        creditsLayout = topMenuView.findViewById(R.id.llCredits);
        creditsLayout.setOnClickListener(this);
        sayHiHighlight = topMenuView.findViewById(R.id.ll_sayhi_highlight);
        callHighlight = topMenuView.findViewById(R.id.ll_call_highlight);
        
        mailFrame = topMenuView.findViewById(R.id.flMail);
        loveCallFrame = topMenuView.findViewById(R.id.flLoveCall);
        admirersFrame = topMenuView.findViewById(R.id.flAdmirers);
        sayHiFrame = topMenuView.findViewById(R.id.flSayHi);
        creditsFrame = topMenuView.findViewById(R.id.flCredits);
        mailImageBig = topMenuView.findViewById(R.id.imgMailBig);
        loveCallImageBig = topMenuView.findViewById(R.id.imgLoveCallBig);
        admirersImageBig = topMenuView.findViewById(R.id.imgAdmirersBig);
        sayHiImageBig = topMenuView.findViewById(R.id.imgSayHiBig);
        creditsImageBig = topMenuView.findViewById(R.id.imgCreditsBig);
        mailImageSmall = topMenuView.findViewById(R.id.imgMailSmall);
        loveCallImageSmall = topMenuView.findViewById(R.id.imgLoveCallSmall);
        admirersImageSmall = topMenuView.findViewById(R.id.imgAdmirersSmall);
        sayHiImageSmall = topMenuView.findViewById(R.id.imgSayHiSmall);
        creditsImageSmall = topMenuView.findViewById(R.id.imgCreditsSmall);
        mailText = topMenuView.findViewById(R.id.tvMail);
        loveCallText = topMenuView.findViewById(R.id.tvLoveCall);
        admirersText = topMenuView.findViewById(R.id.tvAdmirers);
        sayHiText = topMenuView.findViewById(R.id.tvSayHi);
        creditsText = topMenuView.findViewById(R.id.tvCredits);

        maxMenuImageWidth = context.getResources().getDimensionPixelSize(R.dimen.lady_top_menu_image_view_max_width);
        maxMenuImageHeight = context.getResources().getDimensionPixelSize(R.dimen.lady_top_menu_image_view_max_height);
        minMenuImageWidth = context.getResources().getDimensionPixelSize(R.dimen.lady_top_menu_image_view_min_width);
        minMenuImageHeight = context.getResources().getDimensionPixelSize(R.dimen.lady_top_menu_image_view_min_height);
        maxMenuTextSize = context.getResources().getDimensionPixelSize(R.dimen.lady_top_menu_text_size_big);
        minMenuTextSize = context.getResources().getDimensionPixelSize(R.dimen.lady_top_menu_text_size_small);
        maxTitleMarginTop = context.getResources().getDimensionPixelSize(R.dimen.actionbar_title_text_max_margin_top);
        minTitleMarginTop = context.getResources().getDimensionPixelSize(R.dimen.actionbar_title_text_min_margin_top);
        maxBadgeTextSize = context.getResources().getDimensionPixelSize(R.dimen.lady_top_menu_badge_text_size_big);
        minBadgeTextSize = context.getResources().getDimensionPixelSize(R.dimen.lady_top_menu_badge_text_size_small);
        toolbar.addView(topMenuView);
        topMenuView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        topMenuView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        // Starts expanded, matching appBarExpanded, before the offset listener takes over.
        appBarLayout.setExpanded(true);
        appBarExpanded = true;
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                appBarExpanded = verticalOffset==0;

                // AppBarLayout最大的滑动距离
                int maxScroll = appBarLayout.getTotalScrollRange();

                // 已滑动距离占最大滑动距离的比例
                float v = (float) Math.abs(verticalOffset) / (float) maxScroll;
                // v is the collapsed fraction, 0 when fully expanded and 1 when fully collapsed.
                // For example, a total range of 200 and an offset of -50 give v 0.25, so the big
                // icons get alpha 0.75 and the small ones 0.25.
                mailImageBig.setAlpha(1.0f - v);
                loveCallImageBig.setAlpha(1.0f - v);
                admirersImageBig.setAlpha(1.0f - v);
                sayHiImageBig.setAlpha(1.0f - v);
                creditsImageBig.setAlpha(1.0f - v);

                mailImageSmall.setAlpha(v);
                loveCallImageSmall.setAlpha(v);
                admirersImageSmall.setAlpha(v);
                sayHiImageSmall.setAlpha(v);
                creditsImageSmall.setAlpha(v);

                // Sizes scale with 1 - v and are clamped to the min and max; with max width 100
                // and min 40, v 0.8 gives 20, which is raised to 40.
                int imageWidth = (int) (maxMenuImageWidth * (1.0f - v));
                int imageHeight = (int) (maxMenuImageHeight * (1.0f - v));
                if(imageWidth  <= minMenuImageWidth){
                    imageWidth = minMenuImageWidth;
                }else if(imageWidth >= maxMenuImageWidth){
                    imageWidth = maxMenuImageWidth;
                }

                if(imageHeight  <= minMenuImageHeight){
                    imageHeight = minMenuImageHeight;
                }else if(imageHeight >= maxMenuImageHeight){
                    imageHeight = maxMenuImageHeight;
                }


                // Text size follows the same scaling and clamp, in pixels.
                float textSize = maxMenuTextSize * (1.0f - v);
                if(textSize <= minMenuTextSize){
                    textSize = minMenuTextSize;
                }else if(textSize >= maxMenuTextSize){
                    textSize = maxMenuTextSize;
                }

                //imageView 大小
                mailFrame.getLayoutParams().width = imageWidth;
                mailFrame.getLayoutParams().height = imageHeight;
                loveCallFrame.getLayoutParams().width = imageWidth;
                loveCallFrame.getLayoutParams().height = imageHeight;
                admirersFrame.getLayoutParams().width = imageWidth;
                admirersFrame.getLayoutParams().height = imageHeight;
                sayHiFrame.getLayoutParams().width = imageWidth;
                sayHiFrame.getLayoutParams().height = imageHeight;
                creditsFrame.getLayoutParams().width = imageWidth;
                creditsFrame.getLayoutParams().height = imageHeight;

                // COMPLEX_UNIT_PX because the sizes were read as pixel dimensions.
                mailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                loveCallText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                admirersText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                sayHiText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                creditsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                // Badge text uses the same clamp, and createBadge also uses this size for badges
                // made later.
                badgeTextSize = (int) (maxBadgeTextSize * (1.0f - v));
                if(badgeTextSize <= minBadgeTextSize){
                    badgeTextSize = minBadgeTextSize;
                }else if(badgeTextSize >= maxBadgeTextSize){
                    badgeTextSize = maxBadgeTextSize;
                }
                if(sayHiBadge != null){
                    sayHiBadge.setBadgeTextSize(badgeTextSize, false);
                }
                if(mailBadge != null){
                    mailBadge.setBadgeTextSize(badgeTextSize, false);
                }
                if(loveCallBadge != null){
                    loveCallBadge.setBadgeTextSize(badgeTextSize, false);
                }
                if(admirersBadge != null){
                    admirersBadge.setBadgeTextSize(badgeTextSize, false);
                }

                adjustTextMargin(mailText,  v);
                adjustTextMargin(loveCallText,  v);
                adjustTextMargin(admirersText,  v);
                adjustTextMargin(sayHiText,  v);
                adjustTextMargin(creditsText,  v);
                // The blurred background appears only at v 1, when the bar is fully collapsed.
                if(v < 1.0f){
                    blurringView.setVisibility(View.GONE);
                }else{
                    blurringView.setVisibility(View.VISIBLE);
                }

                // Top padding equals the distance scrolled, for example 50 px at offset -50 with
                // range 200.
                topMenuContent.setPadding(0, (int) (maxScroll * v), 0, 0);
            }
        });
    }

    private void initBubblePopView() {
        bubblePopView.setOnHangoutMsgPopListener(new OnHangoutMsgPopListener() {
            @Override
            public void onItemClick(int bubbleIndex) {
                //移除气泡
                BubbleMessage msg = bubblePopView.getBubble(bubbleIndex);
                // An invalid index yields null and the click is ignored. Otherwise the bubble is
                // removed from the manager, its appUrl is opened, the invite is reported and the
                // entrance is tracked.
                if (msg == null) return;
                bubbleManager.dismissBubble(msg);

                //打开appUrl
                UrlJumpHelper helper = new UrlJumpHelper(context);

                helper.handleUrl(msg.appUrl);

                Log.i("Taylor", "initBubblePopView onHandoutClick: " + msg.appUrl);

                //invite跟踪
                handleBubbleInvite(msg);
                //统计
                BubbleMessageManager.trackEntrance(msg);
            }

            @Override
            public void onItemDismiss(int bubbleIndex) {

            }
        });
        // Seeds the view with the current bubbles before listening, so later add, remove and range
        // events apply on top of that snapshot.
        bubblePopView.setBubbles(bubbleManager.getBubbles());
        //为管理器添加eventListener
        bubbleManager.addEventListener(new BubbleMessageManager.BubbleEventListener() {
            @Override
            public void onBubbleRemoved(int bubbleMessageId) {
                bubblePopView.removeBubbleById(bubbleMessageId);
            }

            @Override
            public void onBubbleAdded(final BubbleMessage bubbleMessage) {
                bubblePopView.addBubble(bubbleMessage);
            }

            @Override
            public void onBubblesUpdated() {
                bubblePopView.refresh();
            }

            @Override
            public void onItemRangeChanged(final int startPosition, final int count) {
                Log.i("Taylor","HomeContent onDataRemove startPosition:"+startPosition+"--count:"+count);
                bubblePopView.notifyRangeChanged(startPosition,count);
            }
        });
    }

    //顶部气泡点击邀请处理
    private void handleBubbleInvite(BubbleMessage msg) {
        // Needs a logged-in user with a manid. The invite click is reported according to bubble
        // type and the replies are ignored; other types send nothing.
        if (msg == null) return;

        LoginParam param = LoginManager.getInstance().getLoginParam();
        if (param == null || param.item == null || TextUtils.isEmpty(param.item.manid)) return;
        String mainId = param.item.manid;
        String anchorId = msg.anchorId;
        switch (msg.messageType) {
            case CLLiveChat:
                RequestJniBubbling.ClickInviteLiveChat(mainId, anchorId, new OnClickInviteAnchorCallback() {
                    @Override
                    public void OnClickInviteAnchor(boolean isSuccess, int errnum, String errmsg) {

                    }
                });
                break;
            case CLOneOnOne:
                RequestJniBubbling.ClickInviteOneOnOne(mainId, anchorId, new OnClickInviteAnchorCallback() {
                    @Override
                    public void OnClickInviteAnchor(boolean isSuccess, int fd, String err) {

                    }
                });
                break;
            case CLHangout:
                RequestJniBubbling.ClickInviteHangOut(mainId, anchorId, new OnClickInviteAnchorCallback() {
                    @Override
                    public void OnClickInviteAnchor(boolean isSuccess, int fd, String err) {

                    }
                });
                break;
        }
    }

    public void updateContactsBadge(boolean unread) {
        Activity activity = getActivity();
        if (activity != null) {
            if (unread) {
                // Shows a red dot on the contacts button when there are unread contacts and
                // removes it otherwise; nothing happens while detached.
                appBar.pushBadgeDrawableById(R.id.common_button_contacts, R.drawable.circle_solid_red_stroke_white_bg);
            } else {
                appBar.cancelBadgeById(R.id.common_button_contacts);
            }
        }
    }
    
    @Override
    public void onDetach() {
    	// Undoes the registrations from onAttach and disposes the latest load pipeline
    	// subscription.
    	super.onDetach();
        //移除气泡监听
        bubbleManager.destroy();

    	//注销首页注册成功回调
    	LoginManager.getInstance().removeListener(this);
    	
    	//注销列表刷新广播
    	unregisterRefreshReceiver();
        
		SiteActivationManager.peekInstance().removeListener(this);
		
		//停止刷新pipeline
		if(null != loadDisposable){
            loadDisposable.dispose();
        }
    }

    private void unregisterRefreshReceiver() {
        if (null != refreshReceiver) {
            BroadcastManager.unregisterReceiver(context, refreshReceiver);
        }
    }

    public void updateTopMenuIcons(RequestJniMonthlyFee.MemberType memberType){

        if (getActivity() != null) {
            switch (memberType){
                // Both no-fee monthly member types show the premium icons and label; every other
                // member type shows add credits.
                case NO_FEED_MONTHLY_MEMBER:
                case NO_FEED_FIRST_MONTHLY_MEMBER:{
                    creditsImageBig.setImageResource(R.drawable.selector_lady_top_premium_big);
                    creditsImageSmall.setImageResource(R.drawable.icon_top_menu_premium_small);
                    creditsText.setText(R.string.top_menu_premium);
                }break;
                default:{
                    creditsImageBig.setImageResource(R.drawable.selector_lady_top_credits_big);
                    creditsImageSmall.setImageResource(R.drawable.icon_top_menu_credits_small);
                    creditsText.setText(R.string.top_menu_addcredits);
                }break;
            }
        }
    }
}
