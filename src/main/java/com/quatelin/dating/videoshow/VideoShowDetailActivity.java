/*
 * Shows one video-show item: the player head, title and description, anchor profile, lock status
 * panels, the anchor's other videos and recommendations. onCreate reads the launch extras and
 * builds the views, then requests the video info after a one-second delay. Every network callback
 * and background task wraps its result in a RequestBaseResponse inside a Message, and
 * onHandleMessage applies it to the views. bindVideoInfo picks the full or short URL by lock
 * status, starts thumbnail and orientation detection in the background, and chooses the lock
 * panel. Unlocking by key or by credits ends in another info reload. pageState, videoInfo and the
 * accessKey/pendingKeyUnlock pair are shared by these paths, and full screen works by moving
 * videoLayout between videoContainer and fullScreenContainer.
 */
package com.quatelin.dating.videoshow;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.quatelin.baselibs.util.Authorization5179Util;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ThreadPoolExecutorUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.util.UIUtils;
import com.quatelin.baselibs.view.ButtonRaised;
import app.chat.cache.OtherSynConfigManager;
import com.quatelin.dating.QpidApplication;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.EMFBean;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.emf.change.EMFDetailNewActivity;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.dating.lady.LadyManager;
import com.quatelin.dating.livechat.dialog.CreditsPurchaseDialog;
import com.quatelin.dating.videoshow.adapter.VideoShowAnchorListAdapter;
import com.quatelin.dating.videoshow.util.VideoShowErrorUtil;
import com.quatelin.dating.videoshow.util.VideoShowUtil;
import com.quatelin.dating.videoshow.view.VSDetailHeadView;
import com.quatelin.dating.videoshow.view.VSRecommendView;
import com.quatelin.framework.base.BaseVideoSensorActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.item.LSUnlockActionType;
import com.quatelin.livemodule.httprequest.item.LSVideoDirectionType;
import com.quatelin.livemodule.liveshow.premiumvideo.MessageDialog;
import com.quatelin.livemodule.liveshow.premiumvideo.util.PremiumVideoHelper;
import com.quatelin.livemodule.liveshow.premiumvideo.video.PremiumVideoPlayControl;
import com.quatelin.livemodule.liveshow.premiumvideo.view.VideoCodeEditText;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.utils.RecyclerViewUtil;
import com.quatelin.livemodule.view.ThreeBallLoading;
import com.quatelin.request.OnBuyVideoShowVideoCallback;
import com.quatelin.request.OnGetVideoShowVideoInfoCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.OnSendVideoShowUnlockRequestCallback;
import com.quatelin.request.OnSendVideoShowUnlockRequestReminderCallback;
import com.quatelin.request.OnUnlockVideoShowVideoCallback;
import com.quatelin.request.OnVSRemoveVideoCallback;
import com.quatelin.request.OnVSSaveVideoCallback;
import com.quatelin.request.OnVSVideoListCallback;
import com.quatelin.request.RequestJniVideoShow;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.EMFInboxListItem;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.request.item.OtherSynConfigSiteItem;
import com.quatelin.request.item.VSSendUnlockRequestItem;
import com.quatelin.request.item.VSUnlockOrBuyVideoItem;
import com.quatelin.request.item.VSVideoInfoItem;
import com.quatelin.request.item.VSVideoListItem;
import com.quatelin.view.LadyCircleImageView;
import com.quatelin.view.MaterialAppBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request callbacks and worker tasks never update views themselves. Each one sends a Message whose
 * what code selects a case in onHandleMessage, so all view work for a result happens in one place.
 */
public class VideoShowDetailActivity extends BaseVideoSensorActionBarFragmentActivity {
    /**
     * Records which status panel is showing. Each show* method sets it, and the retry button sets
     * loading directly. The retry button, the anchor-list load after an info result and the height
     * chosen on leaving full screen all branch on it.
     */
    private enum PageState {
        loading,  //初始状态请求成功前
        load_failed, //加载失败（正常显示视频信息），且该视频不是没有权限或不存在
        video_no_exist,  //该 Premium 视频不存在,或无权限访问
        video_play_error, //该 Premium 视频播放出错
        lock,  //视频加锁
        lock_un_reply, //视频未回复
        lock_reply, //视频已回复请求
        unlock, //视频已解锁
    }

    /**
     * Codes for onHandleMessage. Each code must stay distinct, and a new code needs its own case
     * there, because a code with no case is ignored after the base handler runs.
     */
    private final static int MSG_VIDEO_LIST = 21;
    private final static int MSG_ADD_FAVORITE = 22;
    private final static int MSG_REMOVE_FAVORITE = 23;
    private final static int MSG_VIDEO_INFO = 30;
    private static final int MSG_UNLOCK_RESULT = 31;
    private static final int MSG_SEND_UNLOCK_REQUEST = 32;
    private static final int MSG_SEND_UNLOCK_REMINDER = 33;
    /*视频保存收藏*/
    private static final int MSG_SAVE_VIDEO = 40;
    /*视频取消收藏*/
    private static final int MSG_REMOVE_VIDEO = 41;
    /**
     * These two are sent from pool threads through handler.sendMessage rather than through
     * sendMessage. They still carry a RequestBaseResponse, which they must, because
     * onHandleMessage casts every msg.obj to that type.
     */
    private static final int MSG_THUMBNAIL = 51;
    private static final int MSG_DIRECTION = 52;

    /*************************** 变量定义 ************************/
    public static final String EXTRA_VIDEO_ID = "videoId";
    /**
     * Intent extra keys. Only EXTRA_VIDEO_ID and EXTRA_LOAD_DETAIL_SUCCESS are public, because a
     * caller that used startForResult reads them from the result Intent.
     */
    private static final String EXTRA_ANCHOR_ID = "anchorId";
    private static final String EXTRA_ACCESS_KEY = "accessKey";
    private static final String EXTRA_REQUEST_CODE = "requestCode";
    /**
     * Coin amounts shown in tips and dialogs while siteConfig is null; formatMinVideoCoin and
     * formatMinEmfCoin fall back to them.
     */
    private static final double DEFAULT_MIN_VIDEO = 2;
    private static final double DEFAULT_MIN_EMF = 1;
    private static final int REQUEST_CODE_DEFAULT = 101;
    /**
     * Result extra written by finish; it is true once any video info has been bound.
     */
    public static final String EXTRA_LOAD_DETAIL_SUCCESS = "isLoadDetailSuccess";
    /**
     * Upper limit passed to VideoShowUtil.getRelatedVideos when filling the anchor's other-videos
     * list.
     */
    private static final int LADY_VIDEO_LIST_COUNT = 3;
    private static final int FIRST_PAGE = 1;
    /**
     * Delay before the first info request in loadInitialData; the loading spinner and placeholder
     * show during this time.
     */
    private static final int REFRESH_DELAY_MS = 1000;
    /**
     * Static, so every instance shares the values. initViews sets them: videoHeight is screenWidth
     * * 9 / 16 in integer math, so a 1080 px wide screen gives 607.
     */
    private static int videoHeight;
    private static int screenWidth;
    private PageState pageState = PageState.loading;
    /**
     * Video height saved by setFullViewStatus before it switches to MATCH_PARENT. 0 means nothing
     * is saved yet, and both restore methods then use a fallback height.
     */
    private int savedVideoHeight = 0;
    /**
     * Starts as horizontal and changes only when a MSG_DIRECTION result arrives;
     * applyVideoDirection maps unknown to horizontal.
     */
    private LSVideoDirectionType videoDirection = LSVideoDirectionType.horizontal;
    //参数：当前视频Id、视频对应女士id、解锁用的accessKey
    private String currentVideoId;
    private String currentAnchorId;
    private String accessKey;
    /**
     * True when the launch Intent carried a request code above 0 (only startForResult sets one);
     * finish then returns a result.
     */
    private boolean returnResultRequested;
    /**
     * Set only from the launch Intent. Later switches through onNewIntent or playOtherVideo do not
     * change it, so the result always reports the launch-time id.
     */
    private String resultVideoId;
    /**
     * Set to true in bindVideoInfo and never set back to false, so one success is enough for the
     * result flag.
     */
    private boolean loadDetailSuccess;
    //请求id
    private String requestId;
    private boolean pendingKeyUnlock;//带有accessKey时，加载完详情后用此KEY 解锁
    /**
     * Set after a successful unlock. The next MSG_VIDEO_INFO then auto-plays if the full video is
     * available and clears the flag.
     */
    private boolean justUnlocked;
    /**
     * Fetched by loadMinVideoConfig. While it is null, the coin tips use the DEFAULT_MIN_* values.
     */
    private OtherSynConfigSiteItem siteConfig;
    /**
     * True only while a key unlock started automatically (onNewIntent or the pendingKeyUnlock
     * path) is outstanding. handleErrorResponse reads it before MSG_UNLOCK_RESULT clears it.
     */
    private boolean keyUnlockRequested;
    /**
     * Set when the user confirms going to the mail page. onResume then reloads the info once and
     * clears it.
     */
    private boolean refreshOnResume;
    /**
     * The last info that was bound. Only bindVideoInfo assigns it, so a failed load leaves the
     * previous value in place.
     */
    private VSVideoInfoItem videoInfo;
    private boolean descriptionExpanded;

    private View guideView;
    private View contentStatusLayout;
    private ImageView contentToggleIcon;
    private FrameLayout fullScreenContainer;
    private View recommendLayout;
    private VideoShowAnchorListAdapter anchorVideoAdapter;

    /**************************** UI定义 ********************************/
    private NestedScrollView scrollView;
    private FrameLayout videoContainer;
    private FrameLayout videoLayout;
    private AppBarLayout appBarLayout;
    private LadyCircleImageView ladyIcon;
    private ButtonRaised favButton;
    private TextView ladyIdView;
    private TextView ladyNameView;
    private TextView ladyDescView;
    private View titleAndContentLayout;
    private TextView titleView;
    private TextView contentView;
    private TextView videoTypeView;

    private VSDetailHeadView headView;
    //主播其他视频
    private View anchorVideoListLayout;
    private RecyclerView anchorVideoList;
    //相关推荐
    private TextView recommendTitleView;
    private VSRecommendView recommendView;
    private View ladyInfoLayout;
    private View noExistLayout;
    private View backToListLayout;
    private ImageView noExistBackIcon;
    private ImageView retryBackIcon;
    private View retryLayout;
    private View unlockViewLayout;
    private TextView unlockUntilTimeView;
    private TextView unlockByCreditTipView;
    //Key输入栏
    private View keyInputLayout;
    private VideoCodeEditText keyInputEdit;
    private ButtonRaised watchEnableButton;
    //发送key 按钮
    private View sendAccessKeyLayout;
    //发送请求未回复 tip
    private View keyUnReplyLayout;
    private TextView keyUnReplyView;
    //发送请求已回复 tip
    private View keyReplyLayout;
    private TextView keyReplyView;
    private ThreeBallLoading loadingView;
    private SimpleDraweeView bodyLayerImage;

    /**
     * Plain launch: no access key and no Intent flags.
     */
    public static void launch(Context context, String videoId, String anchorId) {
        launchWithOptions(context, videoId, anchorId, "", false);
    }

    /**
     * Stores requestCode as an extra as well, so a positive code makes finish return the success
     * flag and the video id. No access key is passed on this path.
     */
    public static void startForResult(Activity context, String videoId, String anchorId, int requestCode) {
        Intent intent = new Intent(context, VideoShowDetailActivity.class);
        intent.putExtra(VideoShowDetailActivity.EXTRA_VIDEO_ID, videoId);
        intent.putExtra(VideoShowDetailActivity.EXTRA_ANCHOR_ID, anchorId);
        intent.putExtra(VideoShowDetailActivity.EXTRA_REQUEST_CODE, requestCode);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * With isClearTop, SINGLE_TOP | CLEAR_TOP lets an existing instance in the task receive
     * onNewIntent with these extras instead of creating a new one. A non-empty accessKey triggers
     * a key unlock after the info loads.
     */
    public static void launchWithOptions(Context context, String videoId, String anchorId, String accessKey, boolean isClearTop) {
        Intent intent = new Intent(context, VideoShowDetailActivity.class);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        intent.putExtra(EXTRA_ANCHOR_ID, anchorId);
        intent.putExtra(EXTRA_ACCESS_KEY, accessKey);
        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must come before loadInitialData. initBodyLayer reads the videoHeight that
        // initViews computes last, and every state method uses the views it finds.
        setContentLayout(R.layout.activity_premium_video_detail_qn);
        setStatusBarColor(R.color.transparent_7);
        logEvent("+++++++ onCreate ++++++++++++");
        // 先取参数，后初始化view
        readIntentExtras();
        initViews();
        loadInitialData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logEvent("+++++++ onNewIntent ++++++++++++");
        String newVideoId = intent.getStringExtra(EXTRA_VIDEO_ID);
        String anchorId = intent.getStringExtra(EXTRA_ANCHOR_ID);
        String key = intent.getStringExtra(EXTRA_ACCESS_KEY);
        // Compared before the fields are overwritten. currentVideoId must already be set here,
        // because equals is called on it.
        boolean sameVideo = currentVideoId.equals(newVideoId);
        currentVideoId = newVideoId;
        currentAnchorId = anchorId;
        accessKey = key;
        updateAccessKeyFlag();
        // For the same video with a key, the page is already showing, so the unlock request goes
        // straight out; a successful unlock reloads the info. Otherwise a full reload runs, and
        // pendingKeyUnlock, just recomputed, makes MSG_VIDEO_INFO start the key unlock afterwards.
        if (sameVideo && hasAccessKey()) {
            //同一视频且带有accessKey，直接用key解锁
            keyUnlockRequested = true;
            requestUnlock(LSUnlockActionType.key);
        } else {
            loadVideoInfo(true);
        }
    }

    private void loadInitialData() {
        // Sizes the placeholder to the 16:9 height, then sets pageState to loading with only the
        // spinner and placeholder visible.
        initBodyLayer();
        showLoading();
        updateAccessKeyFlag();
        // Fills the credit-unlock tip. It uses the default coin value if no site config is cached
        // yet, and it runs again after each info result.
        loadMinVideoConfig();
        bindKeyUnReplyText();
        bindKeyReplyText();
        // The first request runs without a progress toast, because the loading view already covers
        // the page.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadVideoInfo(false);
            }
        }, REFRESH_DELAY_MS);
    }
    private void loadLadyVideoList() {
        // Asks for page 1 with up to 20 of this anchor's videos; the answer reaches
        // bindAnchorVideoList through MSG_VIDEO_LIST.
        RequestOperator.getInstance().VideoList(FIRST_PAGE, 20, "", currentAnchorId, new OnVSVideoListCallback() {
            @Override
            public void OnVSVideoList(boolean isSuccess, String errno, String errmsg, int page, int pagesize, int count, VSVideoListItem[] items) {
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, items);
                Message msg = Message.obtain();
                msg.what = MSG_VIDEO_LIST;
                msg.obj = response;
                sendMessage(msg);
            }
        });
    }

    /**
     * Null or empty input hides the section. Otherwise getRelatedVideos picks up to
     * LADY_VIDEO_LIST_COUNT items with currentVideoId as an argument. An empty pick also hides the
     * section and clears the adapter, so rows from the previous video never stay on screen.
     */
    private void bindAnchorVideoList(VSVideoListItem[] items) {
        int itemCount = items != null ? items.length : 0;
        if (itemCount > 0) {
            List<VSVideoListItem> subList = VideoShowUtil.getRelatedVideos(currentVideoId,
                    LADY_VIDEO_LIST_COUNT, items);
            if (ListUtils.isList(subList)) {
                anchorVideoListLayout.setVisibility(View.VISIBLE);
                anchorVideoAdapter.setData(subList);
            } else {
                anchorVideoListLayout.setVisibility(View.GONE);
                anchorVideoAdapter.setData(null);
            }
        } else {
            anchorVideoListLayout.setVisibility(View.GONE);
            anchorVideoAdapter.setData(null);
        }
    }

    /**
     * Feeds the up-next panel shown when playback ends. It takes the first anchor video if there
     * is one, else the first recommendation, and returns null when both lists are empty.
     */
    private VSVideoListItem getUnlockAnchorVideo() {
        VSVideoListItem videoListItem = null;
        if (ListUtils.isList(anchorVideoAdapter.getList())) {
            videoListItem = anchorVideoAdapter.getList().get(0);
        } else {
            //显示主播视频为空，然后解锁要用推荐的第一个解锁
            if (ListUtils.isList(recommendView.getVideoList())) {
                videoListItem = recommendView.getVideoList().get(0);
            }
        }
        return videoListItem;
    }

    private void addFavorite(String anchorId){
        // The progress toast stays until MSG_ADD_FAVORITE replaces it with a success or failure
        // toast. On success the cached videoInfo flag and the heart icon are updated together.
        showProgressToast(getString(R.string.favorites_adding));
        LadyManager.getInstance().addFavorite(anchorId, new OnRequestCallback() {
            @Override
            public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, null);
                Message msg = Message.obtain();
                msg.what = MSG_ADD_FAVORITE;
                msg.obj = response;
                sendMessage(msg);
            }
        });
    }

    private void removeFavorite(String anchorId){
        // Mirror of addFavorite. On success MSG_REMOVE_FAVORITE clears videoInfo.isFavoritedLady,
        // so the next tap on the heart adds again.
        showProgressToast(getString(R.string.favorites_removeing));
        LadyManager.getInstance().removeFavorite(anchorId, new OnRequestCallback() {
            @Override
            public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, null);
                Message msg = Message.obtain();
                msg.what = MSG_REMOVE_FAVORITE;
                msg.obj = response;
                sendMessage(msg);
            }
        });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            currentVideoId = intent.getStringExtra(EXTRA_VIDEO_ID);
            currentAnchorId = intent.getStringExtra(EXTRA_ANCHOR_ID);
            accessKey = intent.getStringExtra(EXTRA_ACCESS_KEY);
            // A missing extra reads as 0, which leaves returnResultRequested false.
            int requestCode = intent.getIntExtra(EXTRA_REQUEST_CODE, 0);
            returnResultRequested = requestCode > 0;
            resultVideoId = currentVideoId;
        }
    }

    private void initViews() {
        getAppBar().setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        getAppBar().addButtonToLeft(R.id.common_button_back,
                "", R.drawable.ic_arrow_back_grey600_24dp);
        getAppBar().setTitle("Video Show", ContextCompat.getColor(this, R.color.black));
        getAppBar().setAppbarBackgroundColor(ContextCompat.getColor(this, R.color.theme_actionbar_secoundary));
        //内容区域
        scrollView = findViewById(R.id.nsv);
        //1、视频区域
        appBarLayout = findViewById(R.id.appBarLayout);

        videoContainer = findViewById(R.id.fl_video_container);
        videoLayout = findViewById(R.id.fl_video);

        // Full screen is shown by reparenting videoLayout into this container. The empty listener
        // consumes taps so they never reach the page beneath it.
        fullScreenContainer = findViewById(R.id.fl_video_full_screen_container);
        fullScreenContainer.setVisibility(View.GONE);
        //拦截点击
        fullScreenContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        headView = findViewById(R.id.head_view);
        headView.setOnViewOperaListener(headViewListener);
        headView.setVideoPlayOperaListener(videoPlayListener);
        //2、新手引导区域
        guideView = findViewById(R.id.view_guide);
        ImageView closeGuideImg = (ImageView) findViewById(R.id.view_guide_iv_close);
        //3、基本信息区域
        titleAndContentLayout = findViewById(R.id.ll_title_and_content);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        videoTypeView = findViewById(R.id.tv_video_type);
        contentToggleIcon = findViewById(R.id.tv_content_toggle);
        ladyInfoLayout = findViewById(R.id.cl_lady_info);
        //4、展开后显示女士信息：头像，Name，ID
        ladyIcon = (LadyCircleImageView) findViewById(R.id.iv_lady_icon);
        ladyNameView = (TextView) findViewById(R.id.iv_lady_name);
        ladyIdView = (TextView) findViewById(R.id.iv_lady_id);
        ladyDescView = (TextView) findViewById(R.id.iv_lady_desc);
        //5、展开后显示 关注女士按钮
        favButton=findViewById(R.id.btn_lady_fav);
        //6、主播视频列表
        anchorVideoListLayout = findViewById(R.id.ll_anchor_video_list);
        anchorVideoList = (RecyclerView) findViewById(R.id.rv_anchor_video_list);
        // Nested scrolling is off, so the list scrolls with the outer NestedScrollView instead of
        // on its own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        anchorVideoList.setLayoutManager(linearLayoutManager);
        anchorVideoList.setNestedScrollingEnabled(false);
        RecyclerViewUtil.clearItemAnimator(anchorVideoList);
        anchorVideoAdapter = new VideoShowAnchorListAdapter(activity);
        anchorVideoList.setAdapter(anchorVideoAdapter);
        // A row tap switches this page to the other video in place. A heart tap flips the row's
        // flag and redraws it before the request answers. The save/remove result only updates the
        // head view's star, and only when the id matches the current video.
        anchorVideoAdapter.setListener(new VideoShowAnchorListAdapter.OnAnchorListOperaListener() {
            @Override
            public void onItemClick(int position) {
                VSVideoListItem videoListItem = anchorVideoAdapter.getItemBean(position);
                if (videoListItem != null) {
                    playOtherVideo(videoListItem.womanId, videoListItem.videoId);
                }
            }

            @Override
            public void onFavClick(int position) {
                VSVideoListItem videoListItem = anchorVideoAdapter.getItemBean(position);
                if (videoListItem != null) {
                    videoListItem.isInterested = !videoListItem.isInterested;
                    anchorVideoAdapter.notifyItemChanged(position);
                    updateVideoFavorite(videoListItem.videoId, videoListItem.isInterested);
                }
            }
        });
        //7、相关推荐（UnLock & UnLockPlayEnd ）
        recommendLayout = findViewById(R.id.ll_recommend_video_list);
        recommendTitleView = findViewById(R.id.tv_recommend_video_list_title);
        recommendView = findViewById(R.id.rv_recommend_video_list);
        //*******0、视频加载失败，需要重试显示区********
        retryLayout = findViewById(R.id.ll_video_retry);
        retryBackIcon = (ImageView) findViewById(R.id.iv_video_retry_back);
        ButtonRaised retryButton = (ButtonRaised) findViewById(R.id.btn_video_retry);
        bodyLayerImage = (SimpleDraweeView) findViewById(R.id.iv_body_layer);
        loadingView = (ThreeBallLoading) findViewById(R.id.v_video_loading_ball);
        //**********************************************
        //*******1、Video不存在显示区********
        noExistLayout = findViewById(R.id.ll_video_no_exist);
        //返回列表
        backToListLayout = findViewById(R.id.ll_back_to_list);
        ButtonRaised backButton = (ButtonRaised) findViewById(R.id.btn_back_to_list);
        //回到小窗口
        noExistBackIcon = (ImageView) findViewById(R.id.iv_video_no_exist_back);
        //**********************************************
        //*******2,3、已解锁显示区********
        unlockViewLayout = findViewById(R.id.ll_video_unlock_view);
        unlockUntilTimeView = (TextView) findViewById(R.id.tv_video_unlock_until_time_tip);
        //**********************************************
        //*******4,5、视频内容状态显示区********
        contentStatusLayout = findViewById(R.id.ll_video_content_status);
        ButtonRaised unlockCreditButton = (ButtonRaised) findViewById(R.id.btn_unlock_by_credit);
        unlockByCreditTipView = (TextView) findViewById(R.id.tv_unlock_by_credit_tip);
        //Key输入栏
        keyInputLayout = findViewById(R.id.ll_key_input);
        keyInputEdit = (VideoCodeEditText) findViewById(R.id.et_key_input);
        watchEnableButton = (ButtonRaised) findViewById(R.id.btn_watch_video_enable);
        //发送key 按钮
        sendAccessKeyLayout = findViewById(R.id.ll_send_access_key);
        ButtonRaised sendAccessKeyButton = (ButtonRaised) findViewById(R.id.btn_send_access_key);
        //发送请求未回复 tip
        keyUnReplyLayout = findViewById(R.id.ll_send_key_un_reply);
        keyUnReplyView = (TextView) findViewById(R.id.tv_send_key_un_reply);
        //发送请求已回复 tip
        keyReplyLayout = findViewById(R.id.ll_send_key_reply);
        keyReplyView = (TextView) findViewById(R.id.tv_send_key_reply);
        //设置监听区
        watchEnableButton.setOnClickListener(this);
        sendAccessKeyButton.setOnClickListener(this);
        unlockCreditButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        closeGuideImg.setOnClickListener(this);
        guideView.setOnClickListener(this);
        contentToggleIcon.setOnClickListener(this);
        noExistBackIcon.setOnClickListener(this);
        retryBackIcon.setOnClickListener(this);
        favButton.setOnClickListener(this);
        ladyIcon.setOnClickListener(this);

        keyInputEdit.clearFocus();
        //布局区域高度
        screenWidth = DisplayUtil.getScreenWidth(activity);
        videoHeight = screenWidth * 9 / 16;
        resetVideoSizeToDefault();
    }

    private void updateLadyFavorite(String anchorId, boolean check) {
        if (check) {
            addFavorite(anchorId);
        } else {
            removeFavorite(anchorId);
        }
    }

    private void updateFavIcon(boolean isAdd) {
        //更新图标
        favButton.setIcon(isAdd?R.drawable.ic_ladylist_favorite:R.drawable.ic_ladylist_unfavorite);
    }

    private void initBodyLayer() {
        // The cast means the placeholder image must be a direct child of a CoordinatorLayout. Its
        // height matches the 16:9 video area.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bodyLayerImage.getLayoutParams();
        layoutParams.height = videoHeight;
        bodyLayerImage.setLayoutParams(layoutParams);
        FrescoLoadUtil.loadRes(bodyLayerImage, R.drawable.bg_vs_detail_loading);
    }

    private void loadMinVideoConfig() {
        // Runs only while no config is cached. If getSiteConfig returns null, the tip is built
        // from the default value and the fetch is tried again on the next call.
        if (siteConfig == null) {
            siteConfig = OtherSynConfigManager.getInstance().getSiteConfig();
            String minVideo = formatMinVideoCoin();
            String text = getString(R.string.premium_video_detail_lock_by_credits_tip, minVideo);
            // Highlights the formatted coin amount inside the full tip text, so the same string is
            // passed both as text and as the highlight.
            PremiumVideoHelper.highlightText(activity, unlockByCreditTipView, text, minVideo);
        }
    }

    private String formatMinVideoCoin() {
        double minVideo = (siteConfig != null) ? siteConfig.minVideo : DEFAULT_MIN_VIDEO;
        return ApplicationSettingUtil.formatCoinValueNoZero(minVideo);
    }

    private String formatMinEmfCoin() {
        double minEmf = (siteConfig != null) ? siteConfig.minEmf : DEFAULT_MIN_EMF;
        return ApplicationSettingUtil.formatCoinValueNoZero(minEmf);
    }

    private void showLoading() {
       // Every panel is hidden first, so only the spinner and placeholder remain, whatever state
       // came before.
       pageState = PageState.loading;
        //1、隐藏所有状态
        hideAllStateViews();
        //2、显示加载中+占位图
        loadingView.setVisibility(View.VISIBLE);
        bodyLayerImage.setVisibility(View.VISIBLE);
    }

    private void showLoadFailed() {
        pageState = PageState.load_failed;
        //1、隐藏所有状态
        hideAllStateViews();
        //2、显示重试
        retryLayout.setVisibility(View.VISIBLE);
        // The back-to-window icon makes sense only in full screen. Rotation is turned off so the
        // failed page stays put.
        retryBackIcon.setVisibility(isFullScreenShowing()?View.VISIBLE:View.GONE);
        setOrientationSensorEnabled(false);
    }

    private void showVideoNotExist() {
        pageState = PageState.video_no_exist;
        hideAllStateViews();
        //1、显示返回列表
        noExistLayout.setVisibility(View.VISIBLE);
        backToListLayout.setVisibility(View.VISIBLE);

        // Must follow hideAllStateViews, which sets the title back to its default form. The
        // recommendation list itself is still loaded by MSG_VIDEO_INFO, but the anchor list is
        // not.
        setRecommendTitle(true);
        //2、全屏时显示回到小窗口操作
        noExistBackIcon.setVisibility(isFullScreenShowing()?View.VISIBLE:View.GONE);

        setOrientationSensorEnabled(true);
    }

    private void showUnlockedState() {
        // Does not hide the other panels. It relies on bindVideoInfo having called
        // showDetailContent just before updateLockState.
        pageState = PageState.unlock;
        //1、展示unlock view
        unlockViewLayout.setVisibility(View.VISIBLE);
        //2、隐藏Content View
        contentStatusLayout.setVisibility(View.GONE);
        //3、顶部显示已解锁
        headView.showPlayReady();
    }

    private void showLockedState() {
        // Each of the three lock views sets every key-related panel explicitly. That way, moving
        // between them without hideAllStateViews leaves no stale panel behind.
        pageState = PageState.lock;
        //1、显示contentStatusLayout
        contentStatusLayout.setVisibility(View.VISIBLE);
        //2、显示发送key按钮
        sendAccessKeyLayout.setVisibility(View.VISIBLE);
        keyInputLayout.setVisibility(View.GONE);
        keyUnReplyLayout.setVisibility(View.GONE);
        keyReplyLayout.setVisibility(View.GONE);
        unlockViewLayout.setVisibility(View.GONE);
        //3、顶部显示加锁图
        headView.showLockedPreview();
    }

    private void showLockUnReplyState() {
        pageState = PageState.lock_un_reply;
        //1、显示contentStatusLayout
        contentStatusLayout.setVisibility(View.VISIBLE);
        //2、显示发送key tip,未回复 未响应 文案
        keyUnReplyLayout.setVisibility(View.VISIBLE);
        // Clears any typed key, so a key entered earlier does not survive into the waiting state.
        keyInputEdit.setText("");
        keyInputEdit.clearFocus();
        keyInputLayout.setVisibility(View.GONE);
        sendAccessKeyLayout.setVisibility(View.GONE);
        keyReplyLayout.setVisibility(View.GONE);
        unlockViewLayout.setVisibility(View.GONE);
        //3、顶部显示加锁图
        headView.showLockedPreview();
    }

    private void showLockReplyState() {
        pageState = PageState.lock_reply;
        //1、显示contentStatusLayout
        contentStatusLayout.setVisibility(View.VISIBLE);
        //2、显示Key输入框 + 已回复Tip
        keyReplyLayout.setVisibility(View.VISIBLE);
        // The input is shown empty because the key arrives by mail, which the reply-tip link
        // opens.
        keyInputEdit.setText("");
        keyInputEdit.clearFocus();
        keyInputLayout.setVisibility(View.VISIBLE);

        sendAccessKeyLayout.setVisibility(View.GONE);
        keyUnReplyLayout.setVisibility(View.GONE);
        unlockViewLayout.setVisibility(View.GONE);
        //3、顶部显示加锁图
        headView.showLockedPreview();
    }

    private void saveVideo(final String videoId){
        // The id is put in the response body so the handler can check it against currentVideoId,
        // which may have changed before the answer arrives.
        RequestOperator.getInstance().SaveVideo(videoId, new OnVSSaveVideoCallback() {
            @Override
            public void OnVSSaveVideo(boolean isSuccess, String errno, String errmsg) {
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, videoId);
                Message msg = Message.obtain();
                msg.what = MSG_SAVE_VIDEO;
                msg.obj = response;
                sendMessage(msg);
            }
        });
    }

    private void removeVideo(final String videoId){
        RequestOperator.getInstance().RemoveVideo(videoId, new OnVSRemoveVideoCallback() {
            @Override
            public void OnVSRemoveVideo(boolean isSuccess, String errno, String errmsg) {
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, videoId);
                Message msg = Message.obtain();
                msg.what = MSG_REMOVE_VIDEO;
                msg.obj = response;
                sendMessage(msg);
            }
        });
    }

    private void loadRecommendList() {
        // onResult alone decides whether the section shows. hideAllStateViews hides it first, so
        // it stays hidden until a result says it can recommend.
        recommendView.requestRecommendList(new VSRecommendView.RecommendListener() {
            @Override
            public void onItemClick(VSVideoListItem item) {
                playOtherVideo(item.womanId, item.videoId);
            }

            @Override
            public void onResult(boolean canRecommend) {
                recommendLayout.setVisibility(canRecommend ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void setRecommendTitle(boolean isVideoNoExist) {
        if (isVideoNoExist) {
            //1、 视频不存在的情况，就显示在这里可以找到
            recommendTitleView.setText(R.string.premium_video_detail_recommend_list_title_here_qn);
            recommendTitleView.setGravity(Gravity.CENTER);
        } else {
            //2、视频存在的情况，就显示 你可能也喜欢
            recommendTitleView.setText(R.string.premium_video_detail_recommend_list_title_you);
            recommendTitleView.setGravity(Gravity.LEFT);
        }
    }

    private void sendAccessKeyRequest() {
        showPageLoadingDialog();
        // On success MSG_SEND_UNLOCK_REQUEST stores the new requestId, shows the sent dialog and
        // reloads the info, which switches to the waiting panel.
        RequestOperator.getInstance().SendVideoShowUnlockRequest(currentVideoId, currentAnchorId, new OnSendVideoShowUnlockRequestCallback() {
            @Override
            public void onSendVideoShowUnlockRequest(boolean isSuccess, String errno, String errmsg, VSSendUnlockRequestItem item) {
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, item);
                Message msg = Message.obtain();
                msg.what = MSG_SEND_UNLOCK_REQUEST;
                msg.obj = response;
                sendMessage(msg);
            }
        });

    }

    private void showPageLoadingDialog() {
        showProgressToast(getString(R.string.tip_loading));
    }

    private void bindKeyUnReplyText() {
        String templeteText = activity.getResources().getString(R.string.access_key_request_sent_tip_qn);
        String contactUsText = activity.getResources().getString(R.string.access_key_request_sent_tip_link);
        // The link covers the first place where the link string appears inside the template.
        // setMovementMethod is needed for the ClickableSpan to receive taps.
        int start_url = templeteText.indexOf(contactUsText);
        SpannableString spannableString = new SpannableString(templeteText);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Taps on the same view within the fast-double-click window are dropped, so one
                // tap sends one reminder.
                if (ButtonUtils.isFastDoubleClick(view.getId())) {
                    return;
                }
                sendUnlockReminder();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                PremiumVideoHelper.setLinkStyle(activity, ds);
            }
        }, start_url, start_url + contactUsText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        keyUnReplyView.setText(spannableString);
        keyUnReplyView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void sendUnlockReminder() {
        showPageLoadingDialog();
        RequestOperator.getInstance().SendVideoShowUnlockRequestReminder(requestId,currentVideoId, currentAnchorId, new OnSendVideoShowUnlockRequestReminderCallback() {
            @Override
            public void onSendVideoShowUnlockRequestReminder(boolean isSuccess, String errno, String errmsg, int remainder_left_time) {
                // Built from the current requestId and the remaining time. unlockStatus is set to
                // null, so an error with the same code goes to handleErrorResponse's wait-time
                // toast instead of its sent dialog.
                VSSendUnlockRequestItem respBean = new VSSendUnlockRequestItem(requestId, remainder_left_time, 0);
                respBean.unlockStatus = null;
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, respBean);
                Message msg = Message.obtain();
                msg.what = MSG_SEND_UNLOCK_REMINDER;
                msg.obj = response;
                sendMessage(msg);
            }
        });

    }

    private void bindKeyReplyText() {
        String templeteText = activity.getResources().getString(R.string.access_key_request_sent_reply_tip);
        String contactUsText = activity.getResources().getString(R.string.access_key_request_sent_reply_tip_link);
        int start_url = templeteText.indexOf(contactUsText);
        SpannableString spannableString = new SpannableString(templeteText);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (ButtonUtils.isFastDoubleClick(view.getId())) {
                    return;
                }
                // Opens the mail only under the same lock status that makes updateLockState show
                // this reply panel, and only when a mail id exists.
                if (videoInfo != null && !TextUtils.isEmpty(videoInfo.emfId) &&
                        (videoInfo.lockStatus == RequestJniVideoShow.VideoUsedStatus.UNLOCKCODENOUSE)) {
                    openMailOrConfirm(videoInfo.emfReadTime);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                PremiumVideoHelper.setLinkStyle(activity, ds);
            }
        }, start_url, start_url + contactUsText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        keyReplyView.setText(spannableString);
        keyReplyView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showLadyInfo(VSVideoInfoItem videoInfoItem){
        if(videoInfoItem == null){
            return;
        }
        // The avatar is requested at 30 dp in pixels; the age, province and country go into a
        // single formatted string.
        int size = DisplayUtil.dip2px(activity, 30);
        ladyIcon.loadPhotoUrl(videoInfoItem.photoURL, size);
        ladyNameView.setText(videoInfoItem.firstName);
        ladyIdView.setText(getString(R.string.video_show_detail_lady_id, videoInfoItem.womanId));
        ladyDescView.setText(getString(R.string.video_show_detail_lady_age_and_country, videoInfoItem.age, videoInfoItem.province, videoInfoItem.country));
        //刷新Fav 图标
        updateFavIcon(videoInfoItem.isFavoritedLady);
    }

    private void logEvent(String value) {
        Log.i("info", value);
    }

    private void showPlayError() {
        // Unlike the other states, this one hides nothing and sets only the retry panel. The retry
        // button then replays the video instead of reloading the page.
        pageState = PageState.video_play_error;
        retryLayout.setVisibility(View.VISIBLE);
        retryBackIcon.setVisibility(isFullScreenShowing()?View.VISIBLE:View.GONE);
    }

    private void onUnlockResult(boolean isSuccess, String errno, String errMsg, VSUnlockOrBuyVideoItem item) {
        // The key and credit unlock paths both end here, so MSG_UNLOCK_RESULT does not know which
        // one ran.
        RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errMsg, item);
        Message msg = Message.obtain();
        msg.what = MSG_UNLOCK_RESULT;
        msg.obj = response;
        sendMessage(msg);
    }

    private boolean isFullScreenShowing() {
        return fullScreenContainer.getVisibility() == View.VISIBLE;
    }

    private void toggleGuideView(boolean show) {
        // Runs first, so showing the guide leaves full screen and stops rotation before the fade
        // starts.
        updateGuideLayout(show);
        if (show) {
            guideView.setVisibility(View.VISIBLE);
            // Fades from 0 to 1 after the view is made visible. On hide, the view stays visible
            // for the whole fade-out and becomes GONE only when the animation ends.
            guideView.setAlpha(0);
            guideView.animate().alpha(1).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            }).start();
        } else {
            guideView.setAlpha(1);
            guideView.animate().alpha(0).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    guideView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    guideView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        }
    }

    private void updateGuideLayout(boolean show){
        if(show){
            // While the guide is shown rotation is off, and a full-screen player is returned to
            // the window first. Hiding the guide turns rotation back on for horizontal videos
            // only.
            setOrientationSensorEnabled(false);
            if (isFullScreenShowing()) {
                headViewListener.onBackToNormalClick();
                expandAppBar();
            }
        } else {
            setOrientationSensorEnabled(isHorizontalVideo());
        }
    }

    private void setDescriptionToggleIcon(boolean expand) {
        if (expand) {
            contentToggleIcon.setImageResource(R.drawable.ic_arrow_top);
        } else {
            contentToggleIcon.setImageResource(R.drawable.ic_arrow_bottom);
        }
    }

    private void setExpandedInfoVisible(boolean expand) {
        ladyInfoLayout.setVisibility(expand ? View.VISIBLE : View.GONE);
    }

    private void updateAccessKeyFlag() {
        // Arms the automatic key unlock whenever the current accessKey is non-empty.
        // MSG_VIDEO_INFO checks this flag after the next load.
        pendingKeyUnlock  = hasAccessKey();
    }

    private void resetPendingUnlock() {
        // Clears the key as well as the flag, so later reloads and later videos never resend a
        // key.
        pendingKeyUnlock  = false;
        accessKey = "";
    }

    private boolean hasAccessKey() {
        return !TextUtils.isEmpty(accessKey);
    }

    private void showAccessKeyDialog(String tip) {
        MessageDialog accessDialog = new MessageDialog(this);
        accessDialog.setMessage(tip);
        accessDialog.show();
    }

    private void showUnlockByCreditDialog() {
        // Continue calls requestUnlock(credit). Because the action is not key, that takes the
        // purchase path even when an access key is set.
        String unlockTip = activity.getResources().getString(R.string.premium_video_detail_unlock_by_credits_dialog_tip, formatMinVideoCoin());
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setMessage(unlockTip)
                .setPositiveButton(activity.getResources().getString(R.string.txt_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        requestUnlock(LSUnlockActionType.credit);
                    }
                })
                .setNegativeButton(activity.getResources().getString(R.string.common_btn_later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        alertDialog.setCanceledOnTouchOutside(false);
        // Shown only while the activity still exists. The buttons exist only after show(), which
        // is why setAllCaps is called afterwards.
        if (UIUtils.isActExist(activity)) {
            alertDialog.show();
            Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            negativeButton.setAllCaps(false);
            positiveButton.setAllCaps(false);
        }
    }

    private void showErrorDialog(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(activity.getResources().getString(R.string.common_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .create();
        alertDialog.setCanceledOnTouchOutside(false);
        if (UIUtils.isActExist(activity)) {
            alertDialog.show();
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
        }
    }

    private void setDescriptionMaxLines(boolean collapse) {
        // true collapses the text to one line; false removes the limit, so onClick passes
        // !descriptionExpanded.
        contentView.setMaxLines(collapse ? 1 : Integer.MAX_VALUE);
    }

    private void handleErrorResponse(RequestBaseResponse response, VSSendUnlockRequestItem responseBean) {
        // Dispatches on the exact error code string, so errno must not be null; a switch on a null
        // String throws NullPointerException.
        switch (response.errno) {
            case "VSE00002":
            case "VSE00022":
            case "VSE00025":
            case "VSE00032":
            case "MBCE-VSE00082":
            case "MBCE0002":
                // These codes only show the server's message in a dialog, with no reload.
                showErrorDialog(response.errmsg);
                break;
            case "VSE00005":
                //重复响应
                if (responseBean != null) {
                    // A bean with this status yields the sent dialog and a reload. The reminder
                    // path sets the status to null, so it shows the wait time, for example a toast
                    // built from remainderLeftTime by formatDuration.
                    if (responseBean.unlockStatus == RequestJniVideoShow.UnlockStatus.UNLOCKCODENOCREATE) {
                        //回复中，显示已发送key的dialog
                        showAccessKeyDialog(getString(R.string.access_key_request_sent_up));
                        loadVideoInfo(false);
                    } else {
                        //重复发送，距离下次能发送需要一点时间，请稍后再试
                        String fMatterTip = getString(R.string.reminder_sent_later_tip, PremiumVideoHelper.formatDuration(responseBean.remainderLeftTime));
                        ToastUtil.showToast(activity, fMatterTip);
                    }
                } else {
                    ToastUtil.showToast(activity, response.errmsg);
                }
                break;
            case "VSE00007":
            case "VSE00010":
                ToastUtil.showToast(activity, response.errmsg);
                // Toast, then a silent reload so the panels match the server state.
                loadVideoInfo(false);
                break;
            case "VSE00036":
            case "VSE00037":
                // After an automatic key unlock this reloads with progress and shows no toast; a
                // key typed into the input gets the toast. The flag is still set here, because
                // MSG_UNLOCK_RESULT clears it only after this call.
                if (keyUnlockRequested) {
                    loadVideoInfo(true);
                } else {
                    ToastUtil.showToast(activity, response.errmsg);
                }
                break;
            case "VSE00311":
            case "MBCE-VSE00086":
                loadVideoInfo(true);
                break;
            case "MBCE-VSE00087": {
                //信用点不足，显示充值弹窗
                String anchorName;
                String anchorPhoto = "";
                if (videoInfo != null) {
                    anchorPhoto = videoInfo.photoURL;
                    anchorName = videoInfo.firstName;
                } else {
                    LadyDetail detail = LadyManager.getInstance().getLadyDetail(currentAnchorId);
                    if (detail != null) {
                        anchorPhoto = detail.photoURL;
                        anchorName = detail.firstname;
                    } else {
                        anchorName = "";
                    }
                }
                String verifyTip = getString(R.string.video_show_detail_watch_no_credits, formatMinVideoCoin());
                CreditsPurchaseDialog.showPurchaseDialog(activity, currentAnchorId, anchorPhoto, anchorName, verifyTip);
                break;
            }
            default:
                ToastUtil.showToast(activity, response.errmsg);
                break;
        }
    }

    /**
     * 打开邮件，或先弹出确认框
     */
    private void openMailOrConfirm(String emfReadTime) {
        // A non-empty read time opens the mail right away. Otherwise the user must first confirm
        // the dialog that shows the minimum mail cost.
        if (!TextUtils.isEmpty(emfReadTime)) {
            openEmfDetail();
        } else {
            //弹出提示框先，而后进入邮件
            showGoMailDialog();
        }
    }

    /**
     * 打开邮件详情
     */
    private void openEmfDetail() {
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.emfId)) {
            // Only the fields shown here are filled; EMFBean wraps this minimal inbox item for the
            // detail page.
            EMFInboxListItem emfInboxListItem = new EMFInboxListItem();
            emfInboxListItem.id = videoInfo.emfId;
            emfInboxListItem.womanid = videoInfo.womanId;
            emfInboxListItem.firstName = videoInfo.firstName;
            emfInboxListItem.photoURL = videoInfo.photoURL;
            EMFBean emfBean = new EMFBean(emfInboxListItem);
            startActivity(EMFDetailNewActivity.createIntent(activity, emfBean));
        } else {
            ToastUtil.showToast(activity, "Mail emf id is null");
        }
    }

    /**
     * 确认后再进入邮件详情
     */
    private void showGoMailDialog() {
        String minEmf_coin = formatMinEmfCoin();
        String message = activity.getResources().getString(R.string.video_show_detail_go_mail_tip, minEmf_coin);
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(activity.getResources().getString(R.string.txt_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Set before navigating, so onResume reloads the info when the user comes
                        // back from the mail.
                        refreshOnResume = true;
                        //跳转邮件页面
                        openEmfDetail();
                    }
                })
                .setNegativeButton(activity.getResources().getString(R.string.common_btn_later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        alertDialog.setCanceledOnTouchOutside(false);
        if (UIUtils.isActExist(activity)) {
            alertDialog.show();
            Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            negativeButton.setAllCaps(false);
            positiveButton.setAllCaps(false);
        }

    }

    private void setUnlockEndPlayRight() {
        // The end panel is first reset to window size and enlarged again only for a horizontal
        // video in full screen. A vertical video goes back to the 16:9 height, leaves full screen
        // and expands the app bar.
        headView.setVideoUnLockPlayEndedViewSize(false);
        if (isHorizontalVideo()) {
            //横版全屏时，更新解锁播放结束挂件尺寸
            if (isFullScreenShowing()) {
                headView.setVideoUnLockPlayEndedViewSize(true);
            }
        } else {
            //竖版恢复为初始高度，全屏时先退出全屏
            resetVideoSizeToDefault();
            if (isFullScreenShowing()) {
                // onComplete calls this method only when isLockedVideo is true. So when the head
                // view reports its play-ended panel showing, restorePortraitForHorizontal takes
                // its first branch for a vertical video and uses videoHeight.
                restorePortraitForHorizontal();
            }
            expandAppBar();
        }
    }


    private boolean isLockedVideo() {
        // True once info is loaded and VideoShowUtil.isUnlockUsed accepts its lock status.
        // bindVideoInfo applies the same test to choose the full URL, and the head view's
        // isUnlocked callback returns this value.
        return videoInfo != null && VideoShowUtil.isUnlockUsed(videoInfo.lockStatus);
    }

    private void updateFavStatusIfCurrent(boolean isFav, String videoId) {
        // Save/remove results for list rows or for a video already left behind do not touch the
        // head view's star.
        if (currentVideoId.equals(videoId)) {
            headView.setVideoFavStatus(isFav);
        }
    }

    private void expandAppBar() {
        appBarLayout.setExpanded(true);
    }

    private void playOtherVideo(String anchorId, String videoId) {
        currentAnchorId = anchorId;
        currentVideoId = videoId;
        // Drops any pending key so it is not applied to the new video. resultVideoId is left
        // alone.
        resetPendingUnlock();
        loadVideoInfo(true);
    }

    private void setVideoSizeToScreenWidth() {
        //设置播放区域大小值，正方形，宽等于高，并监听滚动调整高度
        removeOffsetListener();
        addOffsetListener();
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
        linearLayoutParams.height = screenWidth;
        videoContainer.setLayoutParams(linearLayoutParams);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoLayout.getLayoutParams();
        layoutParams.height = screenWidth;
        videoLayout.setLayoutParams(layoutParams);
        expandAppBar();
    }

    private void resetVideoSizeToDefault() {
        // Removing the listener stops scroll-driven resizing, so the 16:9 height stays fixed.
        removeOffsetListener();
        //设置播放区域大小值，16:9
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
        linearLayoutParams.height = videoHeight;
        videoContainer.setLayoutParams(linearLayoutParams);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoLayout.getLayoutParams();
        layoutParams.height = videoHeight;
        videoLayout.setLayoutParams(layoutParams);
    }

    private void applyHeadViewDefaults() {
        // Window-mode head controls: the full-screen lock is visible, and the normal lock,
        // back-to-window button and title are hidden. setFullViewStatus sets the opposite.
        headView.setFullLockVisible(true);
        headView.setNormalLockVisible(false);
        headView.setBackToNormalVisible(false);
        headView.setTitleVisible(false);
        expandAppBar();
    }

    private void updateLockState(VSVideoInfoItem info) {
        if (info == null) {
            return;
        }
        // No code received means a lock panel, an unlocked panel or, for any other status, the
        // plain locked view with the request button. The unlocked case also shows unlockDate in
        // the tip.
        switch (info.lockStatus) {
            case UNLOCKCODENOCREATE:
                showLockUnReplyState();
                break;
            case UNLOCKCODENOUSE:
                showLockReplyState();
                break;
            case CREDITBUYNOEXPIRE:
            case UNLOCKCODEUSED:
                showUnlockedState();
                unlockUntilTimeView.setText(getString(R.string.premium_video_detail_unlock_until_time_tip_qn, info.unlockDate));
                break;
            default:
                showLockedState();
                break;
        }
    }

    private void showDetailContent() {
        // Resets every panel, then shows the head and basic info; updateLockState later adds the
        // lock panel.
        hideAllStateViews();
        //base 基本内容显示
        titleAndContentLayout.setVisibility(View.VISIBLE);
        setDescriptionToggleIcon(false);
        headView.setVisibility(View.VISIBLE);
    }

    private void setActionBarVisible(boolean visible) {
        getAppBar().setVisibility(visible ? View.VISIBLE : View.GONE);
        // The content top margin follows the bar: the action bar height when shown, 0 when hidden,
        // so full screen fills the window. The content container's params must be RelativeLayout
        // params.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)getContentContainer().getLayoutParams();
        int h = visible ? activity.getResources().getDimensionPixelSize(R.dimen.actionbar_height) : 0;
        layoutParams.topMargin = h;
        getContentContainer().setLayoutParams(layoutParams);
    }


    private boolean isChildOf(ViewGroup parent, View view) {
        // Checks direct children only; indexOfChild returns -1 otherwise.
        return parent.indexOfChild(view) >= 0;
    }

    private void enterFullPortraitView() {
        Log.i("info", "---------change2FullPortraitView__________________");
        // Vertical videos get full view without rotating the screen; restorePortraitForVertical
        // undoes it.
        setFullViewStatus();
    }

    private void hideAllStateViews() {
        //头部view
        headView.setVisibility(View.GONE);
        //引导区
        guideView.setVisibility(View.GONE);
        //主播基本视频信息状态展示区置空
        titleAndContentLayout.setVisibility(View.GONE);
        anchorVideoListLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        bodyLayerImage.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
        recommendLayout.setVisibility(View.GONE);
        // Resets the recommend title to the form used when the video exists; showVideoNotExist
        // switches it back afterwards.
        setRecommendTitle(false);
        noExistLayout.setVisibility(View.GONE);
        backToListLayout.setVisibility(View.GONE);
        unlockViewLayout.setVisibility(View.GONE);
        contentStatusLayout.setVisibility(View.GONE);
        sendAccessKeyLayout.setVisibility(View.GONE);
        keyInputLayout.setVisibility(View.GONE);
        keyUnReplyLayout.setVisibility(View.GONE);
        keyReplyLayout.setVisibility(View.GONE);
    }

    private void bindDescription(String desc) {
        // Each new description starts collapsed, with the lady info hidden.
        descriptionExpanded = false;
        setExpandedInfoVisible(false);
        setDescriptionToggleIcon(false);
        // The line limit is removed first so the posted check sees the full line count after
        // layout. For example, a 3-line text is then cut to one line, while a one-line text stays
        // unlimited.
        setDescriptionMaxLines(false);
        contentView.setText(desc);
        contentView.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = contentView.getLineCount();
                if (lineCount > 1) {
                    setDescriptionMaxLines(true);
                } else {
                    setDescriptionMaxLines(false);
                }
            }
        });
    }

    private boolean isHorizontalVideo() {
        return videoDirection == LSVideoDirectionType.horizontal;
    }

    private void bindVideoInfo(VSVideoInfoItem info) {
        videoInfo = info;
        // A launch with an empty anchor id takes the id from the loaded info, and later requests
        // use that id.
        if (TextUtils.isEmpty(currentAnchorId)) {
            currentAnchorId = info.womanId;
        }
        loadDetailSuccess = true;
        requestId = info.requestId;
        showDetailContent();
        //中部 -女方基本信息显示 Start ------------------->
        showLadyInfo(info);
        titleView.setText(info.title);
        videoTypeView.setText(getString(R.string.video_show_type_tag, info.typeName));
        bindDescription(info.description);

        //底部 -视频 处理加载
        headView.setVideoFavStatus(info.isInterested);
        headView.setTimeDurationDefault(info.time);
        headView.setFullViewTitleText(info.title);
        String videoUrl;
        // The full URL is used when isUnlockUsed accepts the lock status, else the short one.
        if (VideoShowUtil.isUnlockUsed(info.lockStatus)) {
            videoUrl = info.videoUrlFull;
        } else {
            videoUrl = info.videoUrlShort;
        }
        Map<String, String> header = new HashMap<>();
        // On demo builds the player and both background tasks send the demo authorization headers;
        // otherwise the header map is empty.
        if (QpidApplication.isDemo) {
            header = Authorization5179Util.getDemoAuthorizationHeaderMap();
        }
        headView.getVideoView().setUpWithHeaders(videoUrl, header);
        //提取视频第一帧作为视频图片
        extractVideoThumbnail(videoUrl, header);
        //检测视频方向
        detectVideoDirection(videoUrl, header);
        // Runs last because showDetailContent hid every lock panel.
        updateLockState(info);
    }

    private void applyVideoDirection(LSVideoDirectionType directionType) {
        // An undetectable direction is treated like horizontal.
        if (directionType == LSVideoDirectionType.unknown) {
            directionType = LSVideoDirectionType.horizontal;
        }
        videoDirection = directionType;
        Log.i("info", "=================== videoDirectionType: " + directionType + "==================");
        if (isHorizontalVideo()) {
            //横版视频开启感应旋转
            setOrientationSensorEnabled(true);
            removeOffsetListener();
            // When the direction arrives in full screen, the size is not reset, so the full-screen
            // layout stays.
            if (!isFullScreenShowing()) {
                //设为初始高度，横版窗口状态
                resetVideoSizeToDefault();
                //重设头部值
                applyHeadViewDefaults();
            }
        } else {
            //竖版关闭感应旋转，内容设为正方形
            setOrientationSensorEnabled(false);
            //设置视频内容宽高相等
            setVideoSizeToScreenWidth();
            //重设头部值
            applyHeadViewDefaults();
        }
    }

    @Override
    protected void onEnterLandscape() {
        // Landscape always means full screen. Leaving it comes through onEnterPortrait.
        enterFullScreenView();
    }

    private void enterFullScreenView() {
        Log.i("info", "---------change2FullLandscapeView__________________");
        //1、设置全屏显示
        setFullViewStatus();
        if (headView.isUnlockPlayEndedShowing()) {
            //解锁 播放结束 UI调整，全屏显示解锁时使用
            headView.setVideoUnLockPlayEndedViewSize(true);
        }

        // In full screen the no-exist and retry panels get a back icon, because the action bar is
        // hidden.
        if (isNoExistVisible()) {
            noExistBackIcon.setVisibility(View.VISIBLE);
        }
        if (isRetryVisible()) {
            retryBackIcon.setVisibility(View.VISIBLE);
        }
    }

    private boolean isNoExistVisible() {
        return noExistLayout.getVisibility() == View.VISIBLE;
    }

    private boolean isRetryVisible() {
        return retryLayout.getVisibility() == View.VISIBLE;
    }

    private void setFullViewStatus() {
        Log.i("info", "---------setFullViewStatus__________________");

        setActionBarVisible(false);
        //1、显示视频全屏view
        fullScreenContainer.setVisibility(View.VISIBLE);

        //2、去除父布局中的视频布局，重置到全屏父布局中(此处代表，移除视频视图)
        videoContainer.removeView(videoLayout);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoLayout.getLayoutParams();
        //记录原来窗口尺寸
        savedVideoHeight = layoutParams.height;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoLayout.setLayoutParams(layoutParams);

        if (!isChildOf(fullScreenContainer, videoLayout)) {
            //3、添加全屏视图
            fullScreenContainer.addView(videoLayout);
        }

        //4、设置头部布局的全屏显示状态
        headView.setFullLockVisible(false);
        headView.setNormalLockVisible(true);
        headView.setBackToNormalVisible(true);
        headView.setTitleVisible(true);
    }

    @Override
    protected void onEnterPortrait() {
        restorePortraitForHorizontal();
    }

    private void restorePortraitForVertical() {
        Log.i("info", "---------change2PortraitViewForVertical__________________");
        //竖版退出全屏
        //1.去除全屏视图
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 100);
        setActionBarVisible(true);
        fullScreenContainer.setVisibility(View.GONE);
        fullScreenContainer.removeView(videoLayout);
        //2.还原窗口高度
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoLayout.getLayoutParams();
        // No saved height (0) falls back to screenWidth, the square height vertical videos use.
        layoutParams.height = savedVideoHeight == 0 ? screenWidth : savedVideoHeight;
        videoLayout.setLayoutParams(layoutParams);

        //3.重新添加进入原始视图
        if(!isChildOf(videoContainer, videoLayout)) {
            videoContainer.addView(videoLayout);
        }

        //4.重置头部布局的显示状态
        headView.setFullLockVisible(true);
        headView.setNormalLockVisible(false);
        headView.setBackToNormalVisible(false);
        headView.setTitleVisible(false);
    }

    private void restorePortraitForHorizontal() {
        Log.i("info", "---------change2PortraitViewForHorizontal__________________");
        //横版退出全屏
        //1.去除全屏视图
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 100);
        setActionBarVisible(true);
        fullScreenContainer.setVisibility(View.GONE);
        fullScreenContainer.removeView(videoLayout);

        //2.还原窗口高度
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoLayout.getLayoutParams();
        // The play-ended panel on a full video that is not horizontal gets the 16:9 height. A
        // failed load or no saved height also gets 16:9; anything else gets its saved height back.
        // For example, with 1080 saved and pageState unlock the result is 1080, and with
        // load_failed it is 607.
        if (isLockedVideo() && headView.isUnlockPlayEndedShowing() && !isHorizontalVideo()) {
            layoutParams.height = videoHeight;
        } else {
            //加载失败或没有记录时，使用默认高度
            if (pageState != PageState.load_failed && savedVideoHeight != 0) {
                layoutParams.height = savedVideoHeight;
            } else {
                layoutParams.height = videoHeight;
            }
        }

        videoLayout.setLayoutParams(layoutParams);

        //3.重新添加进入原始视图
        if (!isChildOf(videoContainer, videoLayout)) {
            videoContainer.addView(videoLayout);
        }


        //4.重置头部布局的显示状态
        headView.setFullLockVisible(true);
        headView.setNormalLockVisible(false);
        headView.setBackToNormalVisible(false);
        headView.setTitleVisible(false);

        if (headView.isUnlockPlayEndedShowing()) {
            //解锁 播放结束 UI调整，恢复小窗口尺寸
            headView.setVideoUnLockPlayEndedViewSize(false);
        }

        if (isNoExistVisible()) {
            noExistBackIcon.setVisibility(View.GONE);
        }

        if (isRetryVisible()) {
            retryBackIcon.setVisibility(View.GONE);
        }
    }


    private void requestUnlock(LSUnlockActionType action) {
        showPageLoadingDialog();
        // The key path runs only with the key action and a non-empty accessKey; otherwise the
        // credit purchase is sent. The key is read once into a local before the request starts.
        if (action == LSUnlockActionType.key && hasAccessKey()) {
            final String key = accessKey;
            RequestOperator.getInstance().UnlockVideoShowVideo(currentVideoId, key, currentAnchorId, new OnUnlockVideoShowVideoCallback() {
                @Override
                public void onUnlockVideoShowVideo(boolean isSuccess, String errno, String errmsg, VSUnlockOrBuyVideoItem item) {
                    onUnlockResult(isSuccess, errno, errmsg, item);
                }
            });
        } else {
            RequestOperator.getInstance().BuyVideoShowVideo(currentVideoId, currentAnchorId, new OnBuyVideoShowVideoCallback() {
                @Override
                public void onBuyVideoShowVideo(boolean isSuccess, String errno, String errmsg, VSUnlockOrBuyVideoItem item) {
                    onUnlockResult(isSuccess, errno, errmsg, item);
                }
            });
        }
    }


    PremiumVideoPlayControl.PlayOperaListener videoPlayListener = new PremiumVideoPlayControl.PlayOperaListener() {
        @Override
        public void onPlay() {
        }

        @Override
        public void onComplete() {
            // At the end of a full video the up-next panel is filled and sized. At the end of the
            // short URL the guide overlay is shown instead.
            if (isLockedVideo()) {
                headView.setUnLockAnchorInfoData(getUnlockAnchorVideo());
                setUnlockEndPlayRight();
            } else {
                toggleGuideView(true);
            }
        }

        @Override
        public void onClickVideo() {
        }

        @Override
        public void onError() {
            // Playback errors show the retry panel; a tap on retry replays instead of reloading.
            showPlayError();
        }

        @Override
        public void onPreparing() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onTopBottomVisibilityChanged(boolean isShow) {

        }
    };

    VSDetailHeadView.ViewOperaListener headViewListener = new VSDetailHeadView.ViewOperaListener() {
        @Override
        public void onFullScreenClick() {
            // A horizontal video goes full screen by rotating, which reaches onEnterLandscape. A
            // vertical one enters full view in portrait.
            if (isHorizontalVideo()) {
                forceLandscape();
            } else {
                enterFullPortraitView();
            }
        }

        @Override
        public boolean isUnlocked() {
            return isLockedVideo();
        }

        @Override
        public void onReplayClick() {
            // setUnlockEndPlayRight shrinks a vertical video to 16:9 when playback ends, so a
            // replay in the window makes it square again.
            if (!isFullScreenShowing() && !isHorizontalVideo()) {
                setVideoSizeToScreenWidth();
            }
        }

        @Override
        public void onBackToNormalClick() {
            // Mirrors onFullScreenClick: a horizontal video returns by forcing portrait, a
            // vertical one by reparenting directly.
            if (isHorizontalVideo()) {
                forcePortrait();
            } else {
                restorePortraitForVertical();
            }
        }

        @Override
        public void onFavoriteClick(boolean check) {
            updateVideoFavorite(currentVideoId, check);
        }

        @Override
        public void onUpNextClick(VSVideoListItem itemBean) {
            playOtherVideo(itemBean.womanId, itemBean.videoId);
        }
    };


    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Every message reaching this method must carry a RequestBaseResponse or null, because the
        // cast runs before the switch.
        RequestBaseResponse response = (RequestBaseResponse) msg.obj;
        switch (msg.what) {
            case MSG_VIDEO_LIST:
                if (response.isSuccess) {
                    VSVideoListItem[] items = (VSVideoListItem[]) response.body;
                    bindAnchorVideoList(items);
                } else {
                    anchorVideoListLayout.setVisibility(View.GONE);
                }
                break;
            case MSG_ADD_FAVORITE:
                // On success the cached flag and the icon change together, so the next heart tap
                // sends the opposite request.
                if(response.isSuccess){
                    updateToastSuccess(activity.getString(R.string.favorites_add_success));
                    if(videoInfo != null){
                        videoInfo.isFavoritedLady = true;
                    }
                    updateFavIcon(true);
                }else{
                    updateToastFailed(activity.getString(R.string.favorites_add_failed));
                }
                break;
            case MSG_REMOVE_FAVORITE:
                if(response.isSuccess){
                    updateToastSuccess(activity.getString(R.string.favorites_remove_success));
                    if(videoInfo != null){
                        videoInfo.isFavoritedLady = false;
                    }
                    updateFavIcon(false);
                }else{
                    updateToastFailed(activity.getString(R.string.favorites_remove_failed));
                }
                break;
            case MSG_VIDEO_INFO:
                cancelToastImmediately();
                // The player is released before any new URL is set up, so switching videos does
                // not keep the old stream.
                headView.getVideoView().releasePlayer();

                VSVideoInfoItem info = (VSVideoInfoItem) response.body;

                if (response.isSuccess && info != null) {
                    //绑定数据，设置显示详情数据和播放数据
                    bindVideoInfo(info);
                } else {
                    //加载失败，或者 不存在
                    if (VideoShowErrorUtil.isVideoNotExistError(response.errno)) {
                        showVideoNotExist();
                    } else {
                        //失败 显示
                        showLoadFailed();
                    }
                }
                loadMinVideoConfig();

                // Only a not-exist result skips the anchor list; failed loads still request it.
                if (pageState != PageState.video_no_exist) {
                    //视频不存在，这里不加载主播视频列表
                    loadLadyVideoList();
                }
                loadRecommendList();

                //3、自动解锁
                if (pendingKeyUnlock && hasAccessKey() && videoInfo != null) {
                    if (!isLockedVideo()) {
                        keyUnlockRequested = true;
                        requestUnlock(LSUnlockActionType.key);
                    } else {
                        //已解锁，清除accessKey
                        resetPendingUnlock();
                    }
                }
                //4、处理解锁成功
                if (justUnlocked && isLockedVideo()) {
                    headView.performPlayClick();
                }

                // Cleared on every info result, so only the first reload after an unlock
                // auto-plays.
                justUnlocked = false;
                break;
            case MSG_UNLOCK_RESULT:
                cancelToastImmediately();
                // The key is used up whether the unlock succeeds or fails, so later reloads never
                // resend it.
                resetPendingUnlock();
                if (response.isSuccess) {
                    //刷新主页
                    hideSoftKeyboard();
                    justUnlocked = true;
                    // A reload without progress brings the full URL and the unlocked panel.
                    // justUnlocked then makes it start playing.
                    loadVideoInfo(false);
                } else {
                    handleErrorResponse(response, null);
                }
                // Cleared only after handleErrorResponse has read it.
                keyUnlockRequested = false;
                break;
            case MSG_SEND_UNLOCK_REQUEST:
            case MSG_SEND_UNLOCK_REMINDER:
                cancelToastImmediately();
                VSSendUnlockRequestItem keySendRespBean = (VSSendUnlockRequestItem) response.body;
                // Both paths give back a requestId; the reminder bean carries the id that was
                // sent.
                requestId = keySendRespBean.requestId;
                if (response.isSuccess) {
                    if (msg.what == MSG_SEND_UNLOCK_REQUEST) {
                        showAccessKeyDialog(getString(R.string.access_key_request_sent_up));
                    } else {
                        showAccessKeyDialog(getString(R.string.reminder_sent));
                    }

                    // A silent reload moves the page to whichever lock panel matches the server
                    // state.
                    loadVideoInfo(false);
                } else {
                    handleErrorResponse(response, keySendRespBean);
                }

                break;
            case MSG_SAVE_VIDEO:
                if(response.isSuccess){
                    updateFavStatusIfCurrent(true, (String)response.body);
                }else{
                    handleErrorResponse(response, null);
                }
                break;
            case MSG_REMOVE_VIDEO:
                if(response.isSuccess){
                    updateFavStatusIfCurrent(false, (String)response.body);
                }else{
                    handleErrorResponse(response, null);
                }
                break;
            case MSG_THUMBNAIL:
                // The worker always reports success, so the fallback runs when frame extraction
                // gave no bitmap; it then loads thumbURL at screen width.
                if (response.isSuccess && response.body != null) {
                    Bitmap bitmap = (Bitmap) response.body;
                    headView.getVideoPicImageView().setImageBitmap(bitmap);
                } else if (videoInfo != null && !TextUtils.isEmpty(videoInfo.thumbURL)) {
                    FrescoLoadUtil.loadUrl(headView.getVideoPicImageView(), videoInfo.thumbURL, screenWidth);
                }

                break;
            case MSG_DIRECTION:
                //获取资源方向成功
                if (response.isSuccess) {
                    // Only a null body is ignored; applyVideoDirection itself maps unknown to
                    // horizontal.
                    if (response.body != null) {
                        LSVideoDirectionType videoDirectionType = (LSVideoDirectionType) response.body;
                        applyVideoDirection(videoDirectionType);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The base class sees every click first; then repeated clicks on the same id within the
        // fast-double-click window are dropped.
        if (ButtonUtils.isFastDoubleClick(id)) {
            return;
        }
        if (id == R.id.view_guide_iv_close) {
            toggleGuideView(false);
        } else if (id == R.id.view_guide) {
            //空事件，仅仅为了 拦截下面视图事件
        } else if(id == R.id.btn_lady_fav){
            // Ignored until info has loaded. The request asks for the opposite of the cached
            // lady-favorite flag.
            if(videoInfo != null){
                updateLadyFavorite(currentAnchorId, !videoInfo.isFavoritedLady);
            }
        } else if(id == R.id.iv_lady_icon){
            if (!TextUtils.isEmpty(currentAnchorId)) {
                LadyDetailActivity.launch(activity, currentAnchorId, true);
            }
        } else if (id == R.id.tv_content_toggle) {
            // When expanded, the line limit is removed and the lady info shows; when collapsed,
            // the text goes back to one line.
            descriptionExpanded = !descriptionExpanded;
            setDescriptionToggleIcon(descriptionExpanded);
            setExpandedInfoVisible(descriptionExpanded);
            setDescriptionMaxLines(!descriptionExpanded);
        } else if (id == R.id.btn_video_retry) {
            // After a playback error the retry only replays. Any other failure resets pageState
            // and reloads with progress.
            if (pageState == PageState.video_play_error) {
                retryLayout.setVisibility(View.GONE);
                headView.performPlayLockClick();
            } else {
                //页面加载错误，刷新数据
                pageState = PageState.loading;
                loadVideoInfo(true);
            }
        } else if (id == R.id.btn_back_to_list) {
            //页面状态是 没有权限或不存在，显示返回列表
            VideoShowListActivity.launchWithClearTop(activity, true);
            finish();
        } else if (id == R.id.btn_unlock_by_credit) {
            showUnlockByCreditDialog();
        } else if (id == R.id.btn_watch_video_enable) {
            // An empty key stops with a toast. keyUnlockRequested stays false on this path, so
            // handleErrorResponse toasts those two key errors instead of reloading.
            String key = keyInputEdit.getRawText();
            if (TextUtils.isEmpty(key)) {
                ToastUtil.showToast(activity, R.string.premium_video_detail_key_access_null_tip);
                return;
            }
            accessKey = key;
            requestUnlock(LSUnlockActionType.key);
        } else if (id == R.id.btn_send_access_key) {
            sendAccessKeyRequest();
        } else if (id == R.id.iv_video_no_exist_back || id == R.id.iv_video_retry_back) {
            //点击回到小窗口
            headViewListener.onBackToNormalClick();
        }
    }

    @Override
    public void onBackPressed() {
        // Only horizontal full screen is intercepted, to rotate back. Back in vertical full view
        // goes to super.onBackPressed.
        if (isFullScreenShowing() && isHorizontalVideo()) {
            //点击回到小窗口
            headViewListener.onBackToNormalClick();
        } else {
            super.onBackPressed();
        }
    }
    //****************************************生命周期*********************************************

    @Override
    public void finish() {
        // When a result was requested, it is always RESULT_OK, carrying the load-success flag and
        // the launch-time video id.
        if (returnResultRequested) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_LOAD_DETAIL_SUCCESS, loadDetailSuccess);
            intent.putExtra(EXTRA_VIDEO_ID, resultVideoId);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    private void loadVideoInfo(boolean needProgress){
        if(needProgress) {
            showPageLoadingDialog();
        }
        // Uses the ids current at call time. Answers are bound in the order they arrive, each
        // through MSG_VIDEO_INFO.
        RequestOperator.getInstance().GetVideoShowVideoInfo(currentVideoId, currentAnchorId, new OnGetVideoShowVideoInfoCallback() {
            @Override
            public void onGetVideoShowVideoInfo(boolean isSuccess, String errno, String errmsg, VSVideoInfoItem item) {
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, item);
                Message msg = Message.obtain();
                msg.what = MSG_VIDEO_INFO;
                msg.obj = response;
                sendMessage(msg);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A playing video is paused and resumeIfPaused picks it up in onResume. A video still
        // preparing is released, and the head goes back to the ready or locked preview by
        // isLockedVideo.
        if (headView.getVideoView().isPlaying()) {
            headView.getVideoView().pauseIfPlaying();
        } else if (headView.getVideoView().isPreparing()) {
            headView.getVideoView().releasePlayer();
            //重置头部显示
            if (isLockedVideo()) {
                headView.showPlayReady();
            } else {
                headView.showLockedPreview();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        headView.getVideoView().resumeIfPaused();

        // Set only when the user confirmed going to the mail page; the reload with progress picks
        // up any change made there.
        if (refreshOnResume) {
            refreshOnResume = false;
            loadVideoInfo(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is destroyed after super.onDestroy.
        headView.getVideoView().destroy();
    }

    private void addOffsetListener() {
        appBarLayout.addOnOffsetChangedListener(offsetListener);
    }

    private void removeOffsetListener() {
        appBarLayout.removeOnOffsetChangedListener(offsetListener);
    }


    private void updateVideoFavorite(String videoId, boolean fav) {
        if (fav) {
            saveVideo(videoId);
        } else {
            removeVideo(videoId);
        }
    }

    //竖版视频随滚动调整视频高度
    AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        // Only vertical videos register this listener. The height follows the app bar between
        // square and 16:9: with a width of 1080 and videoHeight 607, offset 0 gives 1080, offset
        // -300 gives 780, and offset -600 gives 480, which stays at 607. Full screen is skipped.
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            Log.i("info", "---------onOffsetChanged__________________start");
            if (isFullScreenShowing()) {
                return;
            }
            int resetHeight = videoHeight;
            int normalHeight = screenWidth;
            // 计算 差值
            int offsetHeight = normalHeight - Math.abs(verticalOffset);
            if (offsetHeight > resetHeight) {
                if (offsetHeight >= normalHeight) {
                    offsetHeight = normalHeight;
                }
                resetHeight = offsetHeight;
            }
            Log.i("info", "---------onOffsetChanged__________________height cal");
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoLayout.getLayoutParams();
            //将最新的高度 交给调整
            if (layoutParams.height != resetHeight) {
                Log.i("info", "---------onOffsetChanged__________________height change");
                layoutParams.height = resetHeight;
                videoLayout.setLayoutParams(layoutParams);
            }
        }
    };


    private void detectVideoDirection(final String videoUrl, final Map<String, String> headerMap) {
        ThreadPoolExecutorUtil.doTask(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread. The result is always marked successful; its body is
                // whatever direction getVideoDirection returned.
                LSVideoDirectionType videoDirectionType = VideoShowUtil.getVideoDirection(videoUrl, headerMap);
                Message message = Message.obtain();
                message.what = MSG_DIRECTION;
                RequestBaseResponse response = new RequestBaseResponse(true, "", "", videoDirectionType);
                message.obj = response;
                handler.sendMessage(message);
            }
        });
    }

    private void extractVideoThumbnail(final String videoUrl, final Map<String, String> headerMapExt) {
        ThreadPoolExecutorUtil.doTask(new Runnable() {
            @Override
            public void run() {
                // Reads the frame at time 0 from the same URL and headers the player uses. Any
                // exception leaves the bitmap null.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                Bitmap b = null;
                try {
                    retriever.setDataSource(videoUrl, headerMapExt);
                    b = retriever.getFrameAtTime(0);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The retriever is released and the message is sent in finally, so a failed
                    // read still reaches MSG_THUMBNAIL with a null body, which triggers the
                    // thumbURL fallback.
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Message message = Message.obtain();
                    message.what = MSG_THUMBNAIL;
                    RequestBaseResponse response = new RequestBaseResponse(true, "", "", b);
                    message.obj = response;
                    handler.sendMessage(message);
                }
            }
        });
    }
}
