/*
 * Shows one premium video's detail page: a header player, title and description, the anchor's
 * other videos, a recommendation list, and a lock panel where the user unlocks by credits or by an
 * access key, or asks for a key and sends reminders. Each network call goes through
 * LiveRequestOperator. Its callback wraps the result in an HttpResult and posts it as a Message,
 * and handleUiMessage applies it on the UI thread, so the request methods never touch views. The
 * detail response drives the rest: it sets detailItem and viewState, then starts the anchor list,
 * user info and recommendation loads and any pending key unlock. The video box switches between an
 * inline 16:9 box for horizontal videos, a square box for vertical videos that shrinks as the app
 * bar collapses, and a full-screen container that videoLayout is moved into.
 */
package com.quatelin.livemodule.liveshow.premiumvideo;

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
import android.text.SpannableString;
import android.text.Spanned;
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
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ThreadPoolExecutorUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.util.UIUtils;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseVideoSensorActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnAddInterestedPremiumVideoCallback;
import com.quatelin.livemodule.httprequest.OnDeleteInterestedPremiumVideoCallback;
import com.quatelin.livemodule.httprequest.OnGetAnchorPremiumVideoListCallback;
import com.quatelin.livemodule.httprequest.OnGetEmfStatusCallback;
import com.quatelin.livemodule.httprequest.OnGetPremiumVideoDetailCallback;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.OnRemindeSendPremiumVideoKeyRequestCallback;
import com.quatelin.livemodule.httprequest.OnSendPremiumVideoKeyRequestCallback;
import com.quatelin.livemodule.httprequest.OnUnlockPremiumVideoCallback;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSLockStatus;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoDetailItem;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.httprequest.item.LSUnlockActionType;
import com.quatelin.livemodule.httprequest.item.LSVideoDirectionType;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.anchor.AnchorProfileActivity;
import com.quatelin.livemodule.liveshow.mail.MailDetailRecvActivity;
import com.quatelin.livemodule.liveshow.manager.ConfigManager;
import com.quatelin.livemodule.liveshow.manager.FullScreenLiveRoomCommonManager;
import com.quatelin.livemodule.liveshow.model.PurchaseRequest;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.premiumvideo.adapter.PremiumVideoAnchorListAdapter;
import com.quatelin.livemodule.liveshow.premiumvideo.util.PremiumVideoHelper;
import com.quatelin.livemodule.liveshow.premiumvideo.video.PremiumVideoPlayControl;
import com.quatelin.livemodule.liveshow.premiumvideo.view.PVDetailHeadView;
import com.quatelin.livemodule.liveshow.premiumvideo.view.PVRecommendView;
import com.quatelin.livemodule.liveshow.premiumvideo.view.VideoCodeEditText;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.utils.DateUtil;
import com.quatelin.livemodule.utils.RecyclerViewUtil;
import com.quatelin.livemodule.view.ThreeBallLoading;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Page state lives in fields that the posted result messages read and write. currentVideoId and
 * currentAnchorId identify what is shown, detailItem holds the latest successful detail, and
 * viewState records which status layout is up.
 */
public class PremiumVideoDetailActivity extends BaseVideoSensorActionBarFragmentActivity {
    /**
     * Request code passed to MailDetailRecvActivity when openMailDetail opens the video's mail.
     */
    private static final int REQUEST_MAIL_DETAIL = 101;
    //推荐主播视频列表最多展示个数
    private static final int ANCHOR_VIDEO_COUNT = 3;
    /**
     * Message what-codes for the request callbacks. handleUiMessage switches on them and casts
     * msg.obj to HttpResult, whose data type is fixed per code: UserInfoItem,
     * LSPremiumVideoInfoItem[], LSPremiumVideoDetailItem, a String id, KeyRequestInfo, Boolean or
     * Bitmap.
     */
    private static final int MSG_USER_INFO = 20;
    private static final int MSG_ANCHOR_VIDEO_LIST = 21;
    private static final int MSG_VIDEO_DETAIL = 30;
    /**
     * Delay before the first detail request in initPage. The loading ball stays visible during it.
     */
    private static final int LOAD_DELAY_MILLIS = 1000;
    private static final int MSG_UNLOCK_VIDEO = 31;
    private static final int MSG_SEND_KEY_REQUEST = 32;
    private static final int MSG_REMIND_KEY_REQUEST = 33;
    private static final int MSG_ADD_INTEREST = 40;
    private static final int MSG_DELETE_INTEREST = 41;
    private static final int MSG_EMF_STATUS = 50;
    private static final int MSG_VIDEO_FRAME = 51;


    /**
     * 视频默认高度（屏幕宽度的16:9）
     */
    private static int videoHeight;
    /**
     * Screen width in pixels, set in initViews. Like videoHeight it is static, so all instances
     * share the last measured value. It is the inline height of a vertical video's square box and
     * the upper bound in offsetListener.
     */
    private static int screenWidth;

    /**
     * EXTRA_VIDEO_ID and EXTRA_IS_LOAD_DETAIL_SUCCESS are public because finish writes them into
     * the result Intent that the caller reads.
     */
    public static final String EXTRA_VIDEO_ID = "videoId";
    private static final String EXTRA_ANCHOR_ID = "anchorId";
    private static final String EXTRA_ACCESS_KEY = "accessKey";
    public static final String EXTRA_IS_LOAD_DETAIL_SUCCESS = "isLoadDetailSuccess";
    /**
     * Only startForResult puts this extra. parseIntent reads it to decide whether finish returns a
     * result.
     */
    private static final String EXTRA_REQUEST_CODE = "requestCode";

    //锁定信息布局下 输入页面
    private TextView unlockByCreditTip;
    private View keyInputLayout;
    private VideoCodeEditText keyInputEdit;
    /**
     * Only one of watchEnableButton and watchDisableButton is shown at a time: the enabled one in
     * the lock_reply state, the disabled twin in lock_un_reply.
     */
    private ButtonRaised watchEnableButton;
    private Button watchDisableButton;
    //锁定信息布局下 发送页面
    private View sendAccessKeyLayout;
    private View sendKeyUnReplyLayout;
    private TextView sendKeyUnReplyText;
    private View sendKeyReplyLayout;
    private TextView sendKeyReplyText;

    //视频ID
    private String currentVideoId;
    //主播ID
    private String currentAnchorId;
    //主播名称
    private String anchorNickName;
    //密钥请求ID
    private String keyRequestId;
    //发起解锁视频需要的密钥access key
    private String accessKey;
    //是否包含access key
    private boolean hasAccessKeyFlag;
    //解锁后自动播放
    private boolean playAfterUnlock;
    //是否为自动使用密钥解锁
    private boolean keyUnlockAttempt;

    //config
    private ConfigItem liveConfig;
    //视频详情
    private LSPremiumVideoDetailItem detailItem;
    //视频详情是否加载成功
    private boolean detailLoaded;

    /**
     * ui
     */
    private CoordinatorLayout coordinatorRoot;
    /**
     * When true, finish sets RESULT_OK with detailLoaded and initialVideoId before closing.
     */
    private boolean returnResultRequired;
    private NestedScrollView nestedScroll;
    /**
     * Video id from the launching Intent. switchVideo and onNewIntent do not change it, so finish
     * reports the video the caller asked for, not the one shown at the end.
     */
    private String initialVideoId;

    private AppBarLayout appBar;       //AppBar 总容器
    /**
     * Inline parent of the player. Its own height is set by resetVideoHeight and
     * restoreVideoLayout.
     */
    private FrameLayout videoContainer;               //视频父布局
    /**
     * The view that actually holds the player. It is moved between videoContainer and
     * fullScreenContainer, and the layout methods change its height.
     */
    private FrameLayout videoLayout;                  //视频布局
    private PVDetailHeadView headView;                //顶部视频布局
    /**
     * Its visibility serves as the full-screen flag that isFullScreen reads. videoLayout is moved
     * into it when full screen starts.
     */
    private FrameLayout fullScreenContainer;

    private View guideView;
    private View titleAndContentLayout;
    private TextView videoTitleText;
    private TextView contentText;
    private ImageView contentToggle;
    private View anchorListLayout;
    private TextView anchorListTitle;
    private RecyclerView anchorListRecycler;
    private PremiumVideoAnchorListAdapter anchorListAdapter;
    private View recommendLayout;
    private TextView recommendTitle;
    private PVRecommendView recommendView;

    private View videoRetryLayout;
    private ImageView videoRetryBack;
    private ThreeBallLoading videoLoadingBall;
    private View noExistLayout;
    private View backToListLayout;
    private ImageView noExistBack;
    private View contentStatusLayout;
    private View unlockViewLayout;
    private TextView unlockUntilTimeText;

    //上一次视频布局的高度，全屏和横屏的时候用
    private int savedVideoHeight = 0;
    /**
     * Set by the show* methods and read by the retry button and by the height rule in
     * changeToPortraitHorizontal. It starts as loading before the first detail arrives.
     */
    private ViewState viewState = ViewState.loading;

    /**
     * Stays horizontal until applyVideoDirection runs, which also treats an unknown direction as
     * horizontal.
     */
    private LSVideoDirectionType videoDirection = LSVideoDirectionType.horizontal;

    /**
     * Fills the section that lists the anchor's other videos. Null or empty input hides it and
     * clears the adapter. Otherwise the helper gets currentVideoId and the cap ANCHOR_VIDEO_COUNT,
     * and a result that fails ListUtils.isList also hides the section and clears the adapter, so a
     * stale list is never kept while the section is hidden.
     */
    private void updateAnchorVideoList(LSPremiumVideoInfoItem[] data) {
        int len = (data != null) ? data.length : 0;
        logInfo("-------setAnchorVideoList------------ len: " + len);
        //更新主播视频列表UI
        if (len > 0) {
            List<LSPremiumVideoInfoItem> filterOtherVideos = PremiumVideoHelper.filterOtherVideos(currentVideoId, ANCHOR_VIDEO_COUNT, data);
            if (!ListUtils.isList(filterOtherVideos)) {
                anchorListLayout.setVisibility(View.GONE);
                anchorListAdapter.setData(null);
            } else {
                anchorListLayout.setVisibility(View.VISIBLE);
                anchorListAdapter.setData(filterOtherVideos);
            }
        } else {
            anchorListLayout.setVisibility(View.GONE);
            anchorListAdapter.setData(null);
        }
    }

    private void logInfo(String val) {
        Log.i("info", val);
    }

    /**
     * 切换到横屏全屏
     */
    private void changeToFullLandscapeView() {
        // Reached from onSensorLandscape for horizontal videos. After the shared full-screen move,
        // an end-of-play overlay is resized for full screen. The back icons on the not-exist and
        // retry layouts are shown because the action bar is hidden in full screen; their clicks
        // call onBackToNormalClicked.
        Log.i("info", "---------change2FullLandscapeView__________________");
        setFullViewStatus();
        if (headView.isPlayEndedShowing()) {
            headView.setVideoUnLockPlayEndedViewSize(true);
        }

        if (isNoExistVisible()) {
            noExistBack.setVisibility(View.VISIBLE);
        }
        if (isRetryVisible()) {
            videoRetryBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True when view is a direct child of parent. It guards addView so the layout is not added
     * again to a parent that already holds it; addView throws for a view that already has a
     * parent.
     */
    private boolean containsView(ViewGroup parent, View view) {
        return parent.indexOfChild(view) >= 0;
    }

    /**
     * Shared entry to full screen for both video directions. It hides the action bar, shows
     * fullScreenContainer and moves videoLayout into it with MATCH_PARENT height. The inline
     * height is saved first so the portrait restore can put it back: a vertical video shrunk to
     * 800 px by the app bar comes back at 800. The header's lock and title controls switch from
     * their inline set to their full-screen set.
     */
    private void setFullViewStatus() {
        Log.i("info", "---------setFullViewStatus__________________");
        //隐藏ActionBar
        setActionBarVisible(false);
        fullScreenContainer.setVisibility(View.VISIBLE);
        videoContainer.removeView(videoLayout);
        FrameLayout.LayoutParams videoLayoutParams = (FrameLayout.LayoutParams) videoLayout.getLayoutParams();
        //保存视频高度，恢复的时候用
        savedVideoHeight = videoLayoutParams.height;
        videoLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        videoLayout.setLayoutParams(videoLayoutParams);
        if (!containsView(fullScreenContainer, videoLayout)) {
            fullScreenContainer.addView(videoLayout);
        }
        headView.setFullLockVisible(false);
        headView.setNormalLockVisible(true);
        headView.setBackToNormalVisible(true);
        headView.setFullTitleVisible(true);
    }

    /**
     * 切换到竖屏全屏
     */
    private void changeToFullPortraitView() {
        // Used for vertical videos, which enter full screen without rotating. Only the shared move
        // happens, with no resizing of an end-of-play overlay and no change to the back icons.
        Log.i("info", "---------change2FullPortraitView__________________");
        setFullViewStatus();
    }

    // 横屏视频退出全屏切换到竖屏
    private void changeToPortraitHorizontal() {
        // Reverse of setFullViewStatus for horizontal videos, reached from onSensorPortrait and
        // refreshAfterUnlock. The scroll to top is posted 100 ms later, so it runs after this
        // method's layout changes instead of at once.
        Log.i("info", "---------change2PortraitViewForHorizontal__________________");
        //显示ActionBar
        nestedScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                nestedScroll.scrollTo(0, 0);
            }
        }, 100);
        setActionBarVisible(true);
        fullScreenContainer.setVisibility(View.GONE);
        fullScreenContainer.removeView(videoLayout);
        // The inline 16:9 videoHeight is used after a load failure, when no height was saved, or
        // when an unlocked vertical video shows its end-of-play overlay. Otherwise the height
        // saved on entering full screen comes back. Example: saved 800 in state unlock with no
        // overlay gives 800; state load_failed gives videoHeight whatever was saved.
        FrameLayout.LayoutParams videoLayoutParams = (FrameLayout.LayoutParams) videoLayout.getLayoutParams();
        //恢复保存的视频高度
        if (!isUnlocked() || !headView.isPlayEndedShowing() || isHorizontalVideo()) {
            if (viewState == ViewState.load_failed) {
                videoLayoutParams.height = videoHeight;
            } else if (savedVideoHeight != 0) {
                videoLayoutParams.height = savedVideoHeight;
            } else {
                videoLayoutParams.height = videoHeight;
            }
        } else {
            videoLayoutParams.height = videoHeight;
        }
        videoLayout.setLayoutParams(videoLayoutParams);
        if (!containsView(videoContainer, videoLayout)) {
            videoContainer.addView(videoLayout);
        }

        // The header controls go back to their inline set, mirroring setFullViewStatus.
        // setPortraitHeadState makes the same four calls and also expands the app bar.
        headView.setFullLockVisible(true);
        headView.setNormalLockVisible(false);
        headView.setBackToNormalVisible(false);
        headView.setFullTitleVisible(false);

        if (headView.isPlayEndedShowing()) {
            headView.setVideoUnLockPlayEndedViewSize(false);
        }

        if (isNoExistVisible()) {
            noExistBack.setVisibility(View.GONE);
        }
        if (isRetryVisible()) {
            videoRetryBack.setVisibility(View.GONE);
        }
    }

    private boolean isNoExistVisible() {
        return noExistLayout.getVisibility() == View.VISIBLE;
    }

    private boolean isRetryVisible() {
        return videoRetryLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Switches the recommendation heading between the centred text used on the not-exist page and
     * the left-aligned default. hideAllStatusViews resets it to the default on each state change.
     */
    private void setRecommendTitle(boolean isVideoNoExistTitle) {
        if (isVideoNoExistTitle) {
            recommendTitle.setText(R.string.premium_video_detail_recommend_list_title_here);
            recommendTitle.setGravity(Gravity.CENTER);
        } else {
            recommendTitle.setText(R.string.premium_video_detail_recommend_list_title_you);
            recommendTitle.setGravity(Gravity.LEFT);
        }
    }

    /**
     * 竖屏全屏的切换到竖屏的
     */
    private void changeToPortraitVertical() {
        // Exit from full screen for vertical videos, reached from onBackToNormalClicked. When no
        // height was saved it falls back to screenWidth, the square height vertical videos use
        // inline. Unlike the horizontal path it leaves the back icons and the end-of-play overlay
        // alone.
        Log.i("info", "---------change2PortraitViewForVertical__________________");
        nestedScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                nestedScroll.scrollTo(0, 0);
            }
        }, 100);
        //显示ActionBar
        setActionBarVisible(true);
        fullScreenContainer.setVisibility(View.GONE);
        fullScreenContainer.removeView(videoLayout);
        FrameLayout.LayoutParams videoLayoutParams = (FrameLayout.LayoutParams) videoLayout.getLayoutParams();
        //恢复保存的视频高度，未保存时使用屏幕宽度
        videoLayoutParams.height = savedVideoHeight == 0 ? screenWidth : savedVideoHeight;
        videoLayout.setLayoutParams(videoLayoutParams);
        if (!containsView(videoContainer, videoLayout)) {
            videoContainer.addView(videoLayout);
        }

        headView.setFullLockVisible(true);
        headView.setNormalLockVisible(false);
        headView.setBackToNormalVisible(false);
        headView.setFullTitleVisible(false);
    }

    /**
     * Direction comes from the last detail through applyVideoDirection, so it stays horizontal
     * until a detail loads.
     */
    private boolean isHorizontalVideo() {
        return videoDirection == LSVideoDirectionType.horizontal;
    }

    /**
     * Full screen is not stored separately. Only initViews, setFullViewStatus and the two
     * portrait-restore methods change this container's visibility.
     */
    private boolean isFullScreen() {
        return fullScreenContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Live check of the current key. hasAccessKeyFlag is a snapshot of it taken only in initPage
     * and onNewIntent, so a key typed into the input later never triggers the automatic unlock
     * after a detail load. TextUtils.isEmpty treats a null key as empty.
     */
    private boolean hasAccessKey() {
        return !TextUtils.isEmpty(accessKey);
    }

    /**
     * 隐藏所有状态布局
     */
    private void hideAllStatusViews() {
        // The loading, load-failed and not-exist states, and each detail through
        // prepareDetailView, start from this blank slate. A status layout ends up visible only if
        // the new state turns it on.
        headView.setVisibility(View.GONE);
        guideView.setVisibility(View.GONE);
        titleAndContentLayout.setVisibility(View.GONE);
        anchorListLayout.setVisibility(View.GONE);
        videoLoadingBall.setVisibility(View.GONE);
        videoRetryLayout.setVisibility(View.GONE);
        recommendLayout.setVisibility(View.GONE);
        setRecommendTitle(false);
        noExistLayout.setVisibility(View.GONE);
        backToListLayout.setVisibility(View.GONE);
        unlockViewLayout.setVisibility(View.GONE);

        contentStatusLayout.setVisibility(View.GONE);
        sendAccessKeyLayout.setVisibility(View.GONE);
        keyInputLayout.setVisibility(View.GONE);
        sendKeyUnReplyLayout.setVisibility(View.GONE);
        sendKeyReplyLayout.setVisibility(View.GONE);

    }

    /**
     * Called before the fixed 16:9 height is applied, so scrolling the app bar stops resizing
     * horizontal videos.
     */
    private void removeOffsetListener() {
        appBar.removeOnOffsetChangedListener(offsetListener);
    }

    private void expandAppBar() {
        appBar.setExpanded(true);
    }

    /**
     * Paired with removeOffsetListener. restoreVideoLayout removes the listener before adding it,
     * so it is registered at most once.
     */
    private void addOffsetListener() {
        appBar.addOnOffsetChangedListener(offsetListener);
    }

    /**
     * 默认跳转解锁视频详情页
     */
    public static void start(Context context, String videoId, String anchorId) {
        // Opens with an empty access key and no clear-top flags, so no automatic key unlock
        // happens.
        startWithAccessKey(context, videoId, anchorId, "", false);
    }

    /**
     * With isClearTop, an instance already in the task is brought to the top (activities above it
     * are closed) and gets onNewIntent instead of a new instance being created. onNewIntent then
     * unlocks at once if the id matches the video shown and a key came with it.
     */
    public static void startWithAccessKey(Context context, String videoId, String anchorId, String accessKey, boolean isClearTop) {
        Intent intent = new Intent(context, PremiumVideoDetailActivity.class);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        intent.putExtra(EXTRA_ANCHOR_ID, anchorId);
        intent.putExtra(EXTRA_ACCESS_KEY, accessKey);
        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * The request code is also put in as an extra, because the activity checks that extra, not the
     * launch code, to decide whether finish returns a result. No access key is passed on this
     * path.
     */
    public static void startForResult(Activity context, String videoId, String anchorId, int requestCode) {
        Intent intent = new Intent(context, PremiumVideoDetailActivity.class);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        intent.putExtra(EXTRA_ANCHOR_ID, anchorId);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Runs once from onCreate, after the views exist. The key flag is taken before the delayed
     * detail request so the response handler knows whether to try a key unlock. The two link texts
     * are built here, once, for the lock panel.
     */
    private void initPage() {
        showLoading();
        refreshAccessKeyFlag();
        //解锁点数提示
        showLockCreditTip();
        setupKeyRequestText();
        setupKeyReplyText();
        //延迟加载视频详情
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first load passes false because the loading ball is already showing, so no
                // progress toast is added on top.
                requestVideoDetail(false);
            }
        }, LOAD_DELAY_MILLIS);
    }

    private void refreshAccessKeyFlag() {
        hasAccessKeyFlag = hasAccessKey();
    }

    /**
     * 重置视频高度恢复为竖屏（非全屏）的时候
     */
    private void resetVideoHeight() {
        // Fixed 16:9 inline box for horizontal videos. The offset listener is removed first so app
        // bar scrolling cannot resize the video afterwards, then the container and the video both
        // get videoHeight, for example 607 px on a 1080 px wide screen.
        removeOffsetListener();
        LinearLayout.LayoutParams videoContainerParams = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
        videoContainerParams.height = videoHeight;
        videoContainer.setLayoutParams(videoContainerParams);
        FrameLayout.LayoutParams videoLayoutParams = (FrameLayout.LayoutParams) videoLayout.getLayoutParams();
        videoLayoutParams.height = videoHeight;
        videoLayout.setLayoutParams(videoLayoutParams);
    }

    /**
     * Builds the key-reply tip with a clickable part. The link string must appear inside the tip
     * string: indexOf gives its start and the span ends after its length, and a -1 start would
     * make setSpan throw. A click, with fast repeats ignored, asks for the mail status only while
     * the video is still lock_reply and has a mail id. MSG_EMF_STATUS then opens the mail or shows
     * the tariff dialog.
     */
    private void setupKeyReplyText() {
        String sendKeyReplyText2 = activity.getResources().getString(R.string.access_key_request_sent_reply_tip);
        String sendKeyReplyText2Link = activity.getResources().getString(R.string.access_key_request_sent_reply_tip_link);
        int sendKeyReplyText2LinkStart = sendKeyReplyText2.indexOf(sendKeyReplyText2Link);
        SpannableString spannableString = new SpannableString(sendKeyReplyText2);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NotNull View widget) {
                //快速点击判断
                if (ButtonUtils.isFastDoubleClick(widget.getId())) {
                    return;
                }
                if (detailItem != null && !TextUtils.isEmpty(detailItem.emfId) && detailItem.lockStatus == LSLockStatus.lock_reply) {
                    requestEmfStatus(detailItem.emfId);
                }
            }

            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                super.updateDrawState(ds);
                PremiumVideoHelper.setLinkStyle(activity, ds);
            }
        };
        spannableString.setSpan(clickableSpan, sendKeyReplyText2LinkStart, sendKeyReplyText2LinkStart + sendKeyReplyText2Link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sendKeyReplyText.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan.
        sendKeyReplyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same span setup as setupKeyReplyText, for the request-sent tip. Its link sends a reminder
     * for the stored keyRequestId, and fast repeats are ignored.
     */
    private void setupKeyRequestText() {
        String sendKeyRequestText = activity.getResources().getString(R.string.access_key_request_sent_tip);
        String sendKeyRequestTextLink = activity.getResources().getString(R.string.access_key_request_sent_tip_link);
        int sendKeyRequestTextLinkStart = sendKeyRequestText.indexOf(sendKeyRequestTextLink);
        SpannableString spannableString = new SpannableString(sendKeyRequestText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NotNull View widget) {
                //快速点击判断
                if (ButtonUtils.isFastDoubleClick(widget.getId())) {
                    return;
                }
                requestRemindKey();
            }

            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                super.updateDrawState(ds);
                PremiumVideoHelper.setLinkStyle(activity, ds);
            }
        };
        spannableString.setSpan(clickableSpan, sendKeyRequestTextLinkStart, sendKeyRequestTextLinkStart + sendKeyRequestTextLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sendKeyUnReplyText.setText(spannableString);
        sendKeyUnReplyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 显示点数解锁提示
     */
    private void showLockCreditTip() {
        // liveConfig also marks the tip as done. The tip is built only on the first call that
        // finds a config. While ConfigManager returns null the call does nothing, and it runs
        // again after each detail response.
        if (liveConfig == null) {
            liveConfig = ConfigManager.getInstance().getConfigItem();
            if (liveConfig != null) {
                // The credit amount is formatted once and highlighted inside the full tip, so the
                // same string has to appear in both.
                String tipNumber = ApplicationSettingUtil.formatCoinValueNoZero(liveConfig.premiumVideoCredit);
                String tip = getString(R.string.premium_video_detail_lock_by_credits_tip, tipNumber);
                PremiumVideoHelper.highlightText(activity, unlockByCreditTip, tip, tipNumber);
            }
        }
    }

    /**
     * Fills the action bar with the anchor's nickname, photo (with a default placeholder) and
     * online indicator. Tapping the title then opens the profile through onTitleClick.
     */
    private void showAnchorInfo(String title, String url, boolean isOnline) {
        setTitleWithColor(title, R.color.color_383838);
        loadTitleImage(url, true, R.drawable.ic_default_photo_woman);
        setOnlineVisible(isOnline);
    }

    /**
     * False until a detail has loaded. The header view asks the same question through
     * headViewListener.isUnlocked.
     */
    private boolean isUnlocked() {
        return detailItem != null && detailItem.lockStatus == LSLockStatus.unlock;
    }

    /**
     * 接口请求
     * 请求用户信息
     */
    private void requestUserInfo() {
        // The callback does not touch views. It wraps the result and posts it, so the title update
        // happens in handleUiMessage.
        LiveRequestOperator.getInstance().GetUserInfo(currentAnchorId, new OnGetUserInfoCallback() {
            @Override
            public void onGetUserInfo(boolean isSuccess, int errCode, String errMsg, UserInfoItem userItem) {
                HttpResult result = new HttpResult(isSuccess, errCode, errMsg, userItem);
                Message o = Message.obtain();
                o.what = MSG_USER_INFO;
                o.obj = result;
                sendUiMessage(o);
            }
        });
    }

    /**
     * 请求主播视频列表
     */
    private void requestAnchorVideoList() {
        // Same posting pattern. The list is filtered against currentVideoId when the message is
        // handled, not when the request is made.
        LiveRequestOperator.getInstance().GetAnchorPremiumVideoList(currentAnchorId, new OnGetAnchorPremiumVideoListCallback() {
            @Override
            public void onGetAnchorPremiumVideoList(boolean isSuccess, int errCode, String errMsg, LSPremiumVideoInfoItem[] list) {
                HttpResult result = new HttpResult(isSuccess, errCode, errMsg, list);
                Message o = Message.obtain();
                o.what = MSG_ANCHOR_VIDEO_LIST;
                o.obj = result;
                sendUiMessage(o);
            }
        });
    }

    /**
     * The one place where request results are applied. Every message that reaches here is read as
     * carrying an HttpResult, and the meaning of its data depends on msg.what.
     */
    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        HttpResult obj = (HttpResult) msg.obj;
        switch (msg.what) {
            case MSG_USER_INFO: {
                // A failed lookup leaves the blank title set in initViews and the list heading as
                // it was.
                if (obj.isSuccess && obj.data != null) {
                    UserInfoItem userItem = (UserInfoItem) obj.data;
                    showAnchorInfo(userItem.nickName, userItem.photoUrl, userItem.isOnline);
                    anchorNickName = userItem.nickName;
                    anchorListTitle.setText(getString(R.string.premium_video_detail_anchor_list_title, anchorNickName));
                }
                break;
            }

            case MSG_ANCHOR_VIDEO_LIST: {
                if (obj.isSuccess) {
                    LSPremiumVideoInfoItem[] data = (LSPremiumVideoInfoItem[]) obj.data;
                    updateAnchorVideoList(data);
                } else {
                    anchorListLayout.setVisibility(View.GONE);
                }
                break;
            }

            // Favourite results. A success echoes the video id, and only the header's favourite
            // state changes, and only if that id is still the current video. Failures go to
            // handleErrorResult.
            case MSG_ADD_INTEREST:
                if (obj.isSuccess) {
                    String aisId = (String) obj.data;
                    updateFavStatus(true, aisId);
                } else {
                    handleErrorResult(obj, null);
                }
                break;
            case MSG_DELETE_INTEREST:
                if (obj.isSuccess) {
                    String aisId = (String) obj.data;
                    updateFavStatus(false, aisId);
                } else {
                    handleErrorResult(obj, null);
                }
                break;

            case MSG_VIDEO_DETAIL: {
                // Order matters. Any playing video is released and the silent flag cleared before
                // the new detail replaces the player source, then the state layout is chosen from
                // the result. The deleted-or-missing error code gets the not-exist page, and any
                // other failure shows the retry layout.
                cancelProgressToastImmediately();
                //停止当前视频播放
                headView.getVideoView().releasePlayer();
                FullScreenLiveRoomCommonManager.getInstance().setPlayerSilent(false);

                LSPremiumVideoDetailItem result = (LSPremiumVideoDetailItem) obj.data;
                if (obj.isSuccess && result != null) {
                    showVideoDetail(result);
                } else {
                    if (IntToEnumUtils.intToHttpErrorType(obj.errCode) == HttpLccErrType.HTTP_LCC_ERR_PREMIUMVIDEO_VIDEO_DELETE_OR_EXIST) {
                        showVideoNotExist();
                    } else {
                        showLoadFailed();
                    }
                }
                // Follow-up loads after every detail response, successful or not. The credit tip
                // is retried, the anchor list is skipped only on the not-exist page, and user info
                // and recommendations are always reloaded.
                showLockCreditTip();
                if (viewState != ViewState.video_no_exist) {
                    requestAnchorVideoList();
                }
                requestUserInfo();
                bindRecommendList();
                // Automatic key unlock. It runs only when a key was present at launch or
                // onNewIntent (hasAccessKeyFlag), the key is still set and a detail exists. A
                // locked video is unlocked with the key, and keyUnlockAttempt makes an invalid-key
                // reply reload instead of showing a toast. An already unlocked video just drops
                // the key so it is not used again.
                if (hasAccessKeyFlag && hasAccessKey() && detailItem != null) {
                    //在锁定情况下，使用密钥访问
                    if (!isUnlocked()) {
                        keyUnlockAttempt = true;
                        unlockVideo(LSUnlockActionType.key);
                    } else {
                        resetAccessKey();
                    }
                }
                //解锁后自动播放
                if (playAfterUnlock && isUnlocked()) {
                    headView.clickPlayButton();
                }
                // A successful unlock sets playAfterUnlock. The next detail starts playback once,
                // and the flag is cleared on each detail response, so later reloads never
                // autoplay.
                playAfterUnlock = false;
            }
            break;
            case MSG_UNLOCK_VIDEO:
                // The key is cleared whether the unlock worked or not, so it is used for one
                // attempt only. On success the detail is reloaded to get the unlocked state, and
                // playback is armed for that reload. keyUnlockAttempt is cleared only after
                // handleErrorResult has read it.
                cancelProgressToastImmediately();
                resetAccessKey();
                if (obj.isSuccess) {
                    hideSoftKeyboard();
                    playAfterUnlock = true;
                    requestVideoDetail(false);
                } else {
                    handleErrorResult(obj, null);
                }
                keyUnlockAttempt = false;
                break;
            case MSG_SEND_KEY_REQUEST:
            case MSG_REMIND_KEY_REQUEST: {
                cancelProgressToastImmediately();
                // keyRequestId is taken from the response before the success check, so a failed
                // send or reminder also replaces the stored id with whatever the response held. On
                // success a notice is shown and the detail reloads to show the new lock state.
                // Failures pass the bean along so a too-early reminder can show a countdown.
                KeyRequestInfo keySendRespBean = (KeyRequestInfo) obj.data;
                keyRequestId = keySendRespBean.keyRequestId;
                if (obj.isSuccess) {
                    if (msg.what == MSG_SEND_KEY_REQUEST) {
                        showToastDialog(getString(R.string.access_key_request_sent_up));
                    } else {
                        showToastDialog(getString(R.string.reminder_sent));
                    }
                    requestVideoDetail(false);
                } else {
                    handleErrorResult(obj, keySendRespBean);
                }
            }
            break;
            case MSG_VIDEO_FRAME: {
                // The frame task always reports success, so the cover image is used when no frame
                // could be read (null data). The cover is loaded at screen width.
                if (obj.isSuccess && obj.data != null) {
                    headView.getVideoPicImageView().setImageBitmap((Bitmap) obj.data);
                } else {
                    if (detailItem != null && !TextUtils.isEmpty(detailItem.coverUrlPng)) {
                        FrescoLoadUtil.loadUrl(headView.getVideoPicImageView(), detailItem.coverUrlPng, screenWidth);
                    }
                }
                break;
            }
            case MSG_EMF_STATUS:
                // hasOpen true opens the mail at once; otherwise the tariff dialog asks before
                // opening it.
                if (obj.isSuccess) {
                    boolean hasOpen = (boolean) obj.data;
                    if (hasOpen) {
                        openMailDetail();
                    } else {
                        showMailTariffDialog();
                    }
                } else {
                    handleErrorResult(obj, null);
                }
                break;
        }
    }

    /**
     * Loads the detail for currentVideoId as it is at call time. true adds the progress toast,
     * used for reloads the user starts. MSG_VIDEO_DETAIL always cancels the toast, so both forms
     * can be mixed.
     */
    private void requestVideoDetail(boolean isShowPageLoading) {
        if (isShowPageLoading) {
            showProgressDialog();
        }

        LiveRequestOperator.getInstance().GetPremiumVideoDetail(currentVideoId, new OnGetPremiumVideoDetailCallback() {
            @Override
            public void onGetPremiumVideoDetail(boolean isSuccess, int errCode, String errMsg, LSPremiumVideoDetailItem videodetail) {
                HttpResult result = new HttpResult(isSuccess, errCode, errMsg, videodetail);
                Message o = Message.obtain();
                o.what = MSG_VIDEO_DETAIL;
                o.obj = result;
                sendUiMessage(o);
            }
        });
    }

    /**
     * Checks whether the mail tied to the video has been opened. The answer decides between
     * opening it directly and showing the tariff dialog.
     */
    private void requestEmfStatus(String emfid) {
        LiveRequestOperator.getInstance().GetEmfStatus(emfid, new OnGetEmfStatusCallback() {
            @Override
            public void onGetEmfStatus(boolean isSuccess, int errCode, String errMsg, boolean hasOpen) {
                HttpResult httpResult = new HttpResult(isSuccess, errCode, errMsg, hasOpen);
                Message msg = Message.obtain();
                msg.what = MSG_EMF_STATUS;
                msg.obj = httpResult;
                sendUiMessage(msg);
            }

        });
    }

    /**
     * Asks for an access key for the current video. The progress toast is cancelled in the
     * send/remind branch of handleUiMessage.
     */
    private void requestSendKey() {
        showProgressDialog();
        LiveRequestOperator.getInstance().SendPremiumVideoKeyRequest(currentVideoId, new OnSendPremiumVideoKeyRequestCallback() {
            @Override
            public void onSendPremiumVideoKeyRequest(boolean isSuccess, int errCode, String errMsg, String videoId, String keyRequestId) {
                KeyRequestInfo keyRequestInfo = new KeyRequestInfo();
                keyRequestInfo.videoId = videoId;
                keyRequestInfo.keyRequestId = keyRequestId;
                HttpResult result = new HttpResult(isSuccess, errCode, errMsg, keyRequestInfo);
                Message o = Message.obtain();
                o.what = MSG_SEND_KEY_REQUEST;
                o.obj = result;
                sendUiMessage(o);
            }
        });
    }

    /**
     * Reminder for keyRequestId, which comes from the detail's requestId or an earlier send
     * response. The timing fields feed the countdown shown when the reminder comes too early.
     */
    private void requestRemindKey() {
        showProgressDialog();
        LiveRequestOperator.getInstance().RemindeSendPremiumVideoKeyRequest(keyRequestId, new OnRemindeSendPremiumVideoKeyRequestCallback() {
            @Override
            public void onRemindeSendPremiumVideoKeyRequest(boolean isSuccess, int errCode, String errMsg, String keyRequestId, int currentTime, int limitSeconds, int lastSendTime) {
                KeyRequestInfo keyRequestInfo = new KeyRequestInfo();
                keyRequestInfo.keyRequestId = keyRequestId;
                keyRequestInfo.currentTime = currentTime;
                keyRequestInfo.limitSeconds = limitSeconds;
                keyRequestInfo.lastSendTime = lastSendTime;
                HttpResult result = new HttpResult(isSuccess, errCode, errMsg, keyRequestInfo);
                Message o = Message.obtain();
                o.what = MSG_REMIND_KEY_REQUEST;
                o.obj = result;
                sendUiMessage(o);
            }
        });
    }

    /**
     * Takes an explicit id because list items can be marked as favourites without being the
     * current video.
     */
    private void requestAddInterest(String videoId) {
        LiveRequestOperator.getInstance().AddInterestedPremiumVideo(videoId, new OnAddInterestedPremiumVideoCallback() {
            @Override
            public void onAddInterestedPremiumVideo(boolean isSuccess, int errCode, String errMsg, String videoId) {
                HttpResult result = new HttpResult(isSuccess, errCode, errMsg, videoId);
                Message o = Message.obtain();
                o.what = MSG_ADD_INTEREST;
                o.obj = result;
                sendUiMessage(o);
            }
        });
    }

    /**
     * Counterpart of requestAddInterest. Its reply updates the header only when the id matches
     * currentVideoId.
     */
    private void requestDeleteInterest(String videoId) {
        LiveRequestOperator.getInstance().DeleteInterestedPremiumVideo(videoId, new OnDeleteInterestedPremiumVideoCallback() {
            @Override
            public void onDeleteInterestedPremiumVideo(boolean isSuccess, int errCode, String errMsg, String videoId) {
                HttpResult result = new HttpResult(isSuccess, errCode, errMsg, videoId);
                Message o = Message.obtain();
                o.what = MSG_DELETE_INTEREST;
                o.obj = result;
                sendUiMessage(o);
            }
        });
    }

    /**
     * Opens the video's mail with REQUEST_MAIL_DETAIL. With no mail id a fixed toast is shown
     * instead.
     */
    private void openMailDetail() {
        //跳转到该emf详情
        if (detailItem != null && !TextUtils.isEmpty(detailItem.emfId)) {
            MailDetailRecvActivity.start(this, detailItem.emfId, currentAnchorId, false, REQUEST_MAIL_DETAIL);
        } else {
            ToastUtil.showToast(activity, "Mail emf id is null");
        }
    }

    /**
     * Reads the first frame of the given URL on the thread pool and posts it to uiHandler as
     * MSG_VIDEO_FRAME. An empty URL returns at once and posts nothing, so the preview image keeps
     * what it had.
     */
    private void requestVideoFrame(final String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        ThreadPoolExecutorUtil.doTask(new Runnable() {
            @Override
            public void run() {
                Bitmap frame = null;
                MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                try {
                    // Uses the URL-with-headers overload with an empty header map. Any exception
                    // here or in getFrameAtTime leaves frame null.
                    metadataRetriever.setDataSource(videoUrl, new HashMap<String, String>());
                    // 获得第一帧图片
                    frame = metadataRetriever.getFrameAtTime(0);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // release runs in finally so the retriever is freed even when reading the
                        // frame threw. Its own failure is caught so the result message is still
                        // sent.
                        metadataRetriever.release();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Message msg = Message.obtain();
                    msg.what = MSG_VIDEO_FRAME;
                    // Success is always true here. The UI tells a missing frame apart by its null
                    // data.
                    msg.obj = new HttpResult(true, 1, "", frame);
                    uiHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Finds every view and wires the listeners. It must run before initPage, which uses these
     * fields, and it sets the default 16:9 video size before any detail arrives.
     */
    private void initViews() {
        coordinatorRoot = findViewById(R.id.cdl_root);
        nestedScroll = findViewById(R.id.nsv);
        appBar = findViewById(R.id.appBarLayout);
        videoContainer = findViewById(R.id.fl_video_container);
        videoLayout = findViewById(R.id.fl_video);
        fullScreenContainer = findViewById(R.id.fl_video_full_screen_container);
        fullScreenContainer.setVisibility(View.GONE);
        //视频全屏点击事件
        fullScreenContainer.setOnClickListener(new View.OnClickListener() {
            // The empty listener makes the container clickable, so taps in full screen are
            // consumed here and do not reach the page underneath.
            @Override
            public void onClick(View v) {
            }
        });
        //顶部视频布局设置
        headView = findViewById(R.id.head_view);
        headView.setOnViewOperaListener(headViewListener);
        headView.setVideoPlayOperaListener(playControlListener);

        guideView = findViewById(R.id.view_guide);
        ImageView guideCloseIcon = findViewById(R.id.view_guide_iv_close);
        titleAndContentLayout = findViewById(R.id.ll_title_and_content);
        videoTitleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        contentToggle = findViewById(R.id.tv_content_toggle);
        anchorListLayout = findViewById(R.id.ll_anchor_video_list);
        anchorListTitle = findViewById(R.id.tv_anchor_video_list_title);
        anchorListRecycler = findViewById(R.id.rv_anchor_video_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        anchorListRecycler.setLayoutManager(linearLayoutManager);
        anchorListRecycler.setNestedScrollingEnabled(false);
        RecyclerViewUtil.clearItemAnimator(anchorListRecycler);
        anchorListAdapter = new PremiumVideoAnchorListAdapter(activity);
        anchorListRecycler.setAdapter(anchorListAdapter);
        anchorListAdapter.setOnAnchorListOperaListener(new PremiumVideoAnchorListAdapter.OnAnchorListOperaListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping another of the anchor's videos reloads this page in place through
                // switchVideo instead of opening a new activity.
                LSPremiumVideoInfoItem item = anchorListAdapter.getItemBean(position);
                if (item != null) {
                    String anchorId = item.anchorId;
                    String videoId = item.videoId;

                    switchVideo(anchorId, videoId);
                }
            }

            @Override
            public void onFavoriteClick(int position) {
                // The item's flag is flipped and redrawn at once, before the server replies. The
                // reply updates only the header, and only for the current video.
                LSPremiumVideoInfoItem item = anchorListAdapter.getItemBean(position);
                if (item != null) {
                    boolean isInterested = item.isInterested;
                    item.isInterested = !isInterested;
                    anchorListAdapter.notifyItemChanged(position);
                    updateInterest(item.videoId, !isInterested);
                }

            }
        });
        recommendLayout = findViewById(R.id.ll_recommend_video_list);
        recommendTitle = findViewById(R.id.tv_recommend_video_list_title);
        recommendView = findViewById(R.id.rv_recommend_video_list);

        videoRetryLayout = findViewById(R.id.ll_video_retry);
        videoRetryBack = findViewById(R.id.iv_video_retry_back);
        ButtonRaised videoRetryButton = findViewById(R.id.btn_video_retry);
        videoLoadingBall = findViewById(R.id.v_video_loading_ball);

        noExistLayout = findViewById(R.id.ll_video_no_exist);
        backToListLayout = findViewById(R.id.ll_back_to_list);
        ButtonRaised backToListButton = findViewById(R.id.btn_back_to_list);
        noExistBack = findViewById(R.id.iv_video_no_exist_back);

        unlockViewLayout = findViewById(R.id.ll_video_unlock_view);
        unlockUntilTimeText = findViewById(R.id.tv_video_unlock_until_time_tip);

        contentStatusLayout = findViewById(R.id.ll_video_content_status);
        ButtonRaised unlockByCreditButton = findViewById(R.id.btn_unlock_by_credit);
        unlockByCreditTip = findViewById(R.id.tv_unlock_by_credit_tip);
        keyInputLayout = findViewById(R.id.ll_key_input);
        keyInputEdit = findViewById(R.id.et_key_input);
        watchEnableButton = findViewById(R.id.btn_watch_video_enable);
        watchDisableButton = findViewById(R.id.btn_watch_video_un_enable);
        sendAccessKeyLayout = findViewById(R.id.ll_send_access_key);
        ButtonRaised sendAccessKeyButton = findViewById(R.id.btn_send_access_key);
        sendKeyUnReplyLayout = findViewById(R.id.ll_send_key_un_reply);
        sendKeyUnReplyText = findViewById(R.id.tv_send_key_un_reply);
        sendKeyReplyLayout = findViewById(R.id.ll_send_key_reply);
        sendKeyReplyText = findViewById(R.id.tv_send_key_reply);

        // All these clicks go to onClick, which drops fast repeats per view id.
        watchEnableButton.setOnClickListener(this);
        sendAccessKeyButton.setOnClickListener(this);
        unlockByCreditButton.setOnClickListener(this);
        backToListButton.setOnClickListener(this);
        videoRetryButton.setOnClickListener(this);
        guideCloseIcon.setOnClickListener(this);
        guideView.setOnClickListener(this);
        contentToggle.setOnClickListener(this);
        noExistBack.setOnClickListener(this);
        videoRetryBack.setOnClickListener(this);
        //先设置为空格标题
        setTitleWithColor(" ", R.color.color_383838);
        keyInputEdit.clearFocus();
        // The local hides the static field of the same name. Multiplying before dividing keeps
        // precision: a width of 1080 gives 1080 * 9 / 16 = 607, since integer division drops the
        // .5.
        int screenWidth = DisplayUtil.getScreenWidth(activity);
        PremiumVideoDetailActivity.screenWidth = screenWidth;
        videoHeight = screenWidth * 9 / 16;
        resetVideoHeight();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing access-key extra gives null, which hasAccessKey treats as no key.
            currentVideoId = intent.getStringExtra(EXTRA_VIDEO_ID);
            currentAnchorId = intent.getStringExtra(EXTRA_ANCHOR_ID);
            accessKey = intent.getStringExtra(EXTRA_ACCESS_KEY);
            //如果没有requestCode  finish的时候不会返回数据到originActivity
            int requestCode = intent.getIntExtra(EXTRA_REQUEST_CODE, 0);
            // A result is returned only when a positive request code was passed. start and
            // startWithAccessKey never set it, so they yield 0 and no result.
            returnResultRequired = requestCode > 0;
            initialVideoId = currentVideoId;
        }
    }

    /**
     * Reloads this activity for another video. The ids are replaced, any pending key is dropped so
     * it is not applied to the new video, and the detail is requested with the progress toast.
     * initialVideoId does not change.
     */
    private void switchVideo(String anchorId, String videoId) {
        currentAnchorId = anchorId;
        currentVideoId = videoId;
        resetAccessKey();
        requestVideoDetail(true);
    }

    /**
     * Clears both the key and its launch snapshot, which turns off the automatic unlock in the
     * detail handler.
     */
    private void resetAccessKey() {
        hasAccessKeyFlag = false;
        accessKey = "";
    }


    /**
     * Needs a non-null currentVideoId. A reply for another video, such as a list item, leaves the
     * header as it was.
     */
    private void updateFavStatus(boolean isFav, String videoId) {
        if (currentVideoId.equals(videoId)) {
            headView.setVideoFavStatus(isFav);
        }
    }

    /**
     * 显示视频详情
     */
    private void showVideoDetail(LSPremiumVideoDetailItem item) {
        // Applies a successful detail. It stores the item, takes the anchor id from it only when
        // the caller gave none, and sets detailLoaded for the activity result. Lock status is
        // applied after prepareDetailView, because that call hides every lock layout. The URL is
        // chosen once, so the player and the frame request use the same one.
        detailItem = item;
        if (TextUtils.isEmpty(currentAnchorId)) {
            currentAnchorId = item.anchorId;
        }
        detailLoaded = true;

        prepareDetailView();
        //视频介绍
        contentText.setText(item.description);
        //标题和视频类型标签
        PremiumVideoHelper.setTitleWithTags(activity, videoTitleText, item.title, item.typeList);
        keyRequestId = item.requestId;
        //是否收藏
        headView.setVideoFavStatus(item.isInterested);
        headView.setTimeDurationDefault(item.duration);
        headView.setFullViewTitleText(item.title);
        //已解锁显示完整视频，否则显示试看视频
        String videoUrl = (item.lockStatus == LSLockStatus.unlock) ? item.videoUrlFull : item.videoUrlShort;
        headView.getVideoView().setUp(videoUrl);
        //获取第一帧图片
        requestVideoFrame(videoUrl);
        applyLockStatus(item);
        applyVideoDirection(item.videoDirectionType);
    }

    /**
     * The description starts collapsed on each detail load, including after switchVideo.
     */
    private void prepareDetailView() {
        hideAllStatusViews();
        titleAndContentLayout.setVisibility(View.VISIBLE);
        setContentExpanded(false);
        headView.setVisibility(View.VISIBLE);
    }

    /**
     * Horizontal videos get sensor rotation and the fixed 16:9 box; the box is skipped while in
     * full screen so that layout stays in place. Vertical videos turn the sensor off and get a
     * square screenWidth box that offsetListener shrinks as the app bar collapses. On a 1080 px
     * wide screen that is 607 px for horizontal and 1080 px for vertical.
     */
    private void applyVideoDirection(LSVideoDirectionType videoDirectionType) {
        if (videoDirectionType == LSVideoDirectionType.unknown) {
            videoDirectionType = LSVideoDirectionType.horizontal;
        }
        videoDirection = videoDirectionType;
        Log.i("info", "=================== videoDirectionType: " + videoDirectionType + "==================");
        if (isHorizontalVideo()) {
            setSensorEnabled(true);
            removeOffsetListener();
            //非全屏时恢复竖屏布局
            if (!isFullScreen()) {
                resetVideoHeight();
                setPortraitHeadState();
            }
        } else {
            setSensorEnabled(false);
            restoreVideoLayout();
            //设置非全屏头部状态
            setPortraitHeadState();
        }
    }

    /**
     * 视频加载失败
     */
    private void showLoadFailed() {
        // The sensor is turned off on the retry page. The back icon shows only when the failure
        // happens in full screen, where the action bar is hidden.
        viewState = ViewState.load_failed;
        hideAllStatusViews();
        videoRetryLayout.setVisibility(View.VISIBLE);
        videoRetryBack.setVisibility(isFullScreen() ? View.VISIBLE : View.GONE);
        setSensorEnabled(false);
    }

    /**
     * Picks one of four lock panels. lock_unreply shows the request-sent tip with its reminder
     * link and the disabled watch button. lock_reply shows the reply tip and the enabled watch
     * button. unlock shows the play button and the date until which the video stays unlocked. Any
     * other status shows the send-key panel.
     */
    private void applyLockStatus(LSPremiumVideoDetailItem item) {
        if (item == null) {
            return;
        }
        switch (item.lockStatus) {
            case lock_unreply:
                showLockUnreplyView();
                break;
            case lock_reply:
                showLockReplyView();
                break;
            case unlock:
                showUnlockedView();
                // unlockTime goes through TimeUtils.toMillis before it is formatted as a
                // year-month-day date.
                String untilTime = DateUtil.getDateStr(TimeUtils.toMillis(item.unlockTime), DateUtil.FORMAT_YYYYMMDD);
                unlockUntilTimeText.setText(getString(R.string.premium_video_detail_unlock_until_time_tip, untilTime));
                break;
            default:
                showLockedView();
                break;
        }
    }

    /**
     * Used only for the first load. Later reloads use the progress toast and leave the current
     * layout visible.
     */
    private void showLoading() {
        viewState = ViewState.loading;
        hideAllStatusViews();
        videoLoadingBall.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog is built first but shown only while the activity still exists. Buttons are read
     * after show, since AlertDialog creates them then, and set to mixed case.
     */
    private void showMessageDialog(String msg) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(activity.getResources().getString(R.string.common_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        if (!UIUtils.isActExist(activity)) {
            return;
        }
        dialog.show();
        Button b1 = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        b1.setAllCaps(false);
    }

    /**
     * 视频和解锁内容锁定
     */
    private void showLockedView() {
        // Unlike the two request states, this leaves the key input as it is and shows only the
        // send-key layout.
        viewState = ViewState.lock;
        contentStatusLayout.setVisibility(View.VISIBLE);
        sendAccessKeyLayout.setVisibility(View.VISIBLE);
        keyInputLayout.setVisibility(View.GONE);
        sendKeyUnReplyLayout.setVisibility(View.GONE);
        sendKeyReplyLayout.setVisibility(View.GONE);
        unlockViewLayout.setVisibility(View.GONE);
        headView.showPreviewState();
    }

    /**
     * The message includes the stamp and credit prices only when the whole mail tariff chain in
     * liveConfig is present; otherwise the generic text is used. Continue opens the mail, and
     * Later just closes the dialog.
     */
    private void showMailTariffDialog() {
        String msg;
        if (liveConfig != null && liveConfig.mailTariff != null && liveConfig.mailTariff.mailReadBase != null) {
            msg = activity.getResources().getString(R.string.schedule_ooo_go_to_mail_detail_tip2,
                    ApplicationSettingUtil.formatCoinValueNoZero(liveConfig.mailTariff.mailReadBase.stampPrice),
                    ApplicationSettingUtil.formatCoinValueNoZero(liveConfig.mailTariff.mailReadBase.creditPrice));
        } else {
            msg = activity.getResources().getString(R.string.schedule_ooo_go_to_mail_detail_tip);
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(activity.getResources().getString(R.string.txt_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openMailDetail();
                    }
                }).setNegativeButton(activity.getResources().getString(R.string.common_btn_later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        if (!UIUtils.isActExist(activity)) {
            return;
        }
        dialog.show();
        Button b1 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button b2 = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        b1.setAllCaps(false);
        b2.setAllCaps(false);
    }

    /**
     * 锁定且已回复密钥
     */
    private void showLockReplyView() {
        // The input is cleared and unfocused each time this state is shown, so a reload after a
        // failed key drops what was typed.
        viewState = ViewState.lock_reply;
        contentStatusLayout.setVisibility(View.VISIBLE);
        sendKeyReplyLayout.setVisibility(View.VISIBLE);
        keyInputEdit.setText("");
        keyInputEdit.clearFocus();
        keyInputLayout.setVisibility(View.VISIBLE);
        watchEnableButton.setVisibility(View.VISIBLE);
        watchDisableButton.setVisibility(View.GONE);
        sendAccessKeyLayout.setVisibility(View.GONE);
        sendKeyUnReplyLayout.setVisibility(View.GONE);
        unlockViewLayout.setVisibility(View.GONE);
        headView.showPreviewState();
    }

    /**
     * 显示引导界面
     */
    private void animateGuideView(boolean isShow) {
        // updateGuideView runs first, so the sensor and full-screen state are settled before the
        // overlay appears. Showing makes the guide visible at alpha 0 and fades it in. Hiding
        // fades it from 1 to 0 and sets it GONE when the animation ends.
        updateGuideView(isShow);

        if (isShow) {
            guideView.setVisibility(View.VISIBLE);
            guideView.setAlpha(0f);
            guideView.animate().alpha(1.0f).setListener(new Animator.AnimatorListener() {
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
            guideView.setAlpha(1.0f);
            guideView.animate().alpha(0f).setListener(new Animator.AnimatorListener() {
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

    /**
     * 视频和解锁内容未回复密钥
     */
    private void showLockUnreplyView() {
        // The watch button is swapped for its disabled twin, so a typed key cannot start an unlock
        // in this state.
        viewState = ViewState.lock_un_reply;
        contentStatusLayout.setVisibility(View.VISIBLE);
        sendKeyUnReplyLayout.setVisibility(View.VISIBLE);
        keyInputEdit.setText("");
        keyInputEdit.clearFocus();
        keyInputLayout.setVisibility(View.VISIBLE);
        watchEnableButton.setVisibility(View.GONE);
        watchDisableButton.setVisibility(View.VISIBLE);
        sendAccessKeyLayout.setVisibility(View.GONE);
        sendKeyReplyLayout.setVisibility(View.GONE);
        unlockViewLayout.setVisibility(View.GONE);
        headView.showPreviewState();
    }

    /**
     * Fast repeats on the same id are dropped before dispatch. A tap on the guide overlay itself
     * does nothing; only its close icon hides it.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        //快速点击判断
        if (ButtonUtils.isFastDoubleClick(id)) {
            return;
        }

        if (id == R.id.view_guide_iv_close) {
            animateGuideView(false);
        } else if (id == R.id.view_guide) {
        } else if (id == R.id.tv_content_toggle) {
            // Toggles from the description's current visibility, not from a stored flag.
            setContentExpanded(!(contentText.getVisibility() == View.VISIBLE));
        } else if (id == R.id.btn_video_retry) {
            // Retry depends on why the retry layout is up. After a playback error only the player
            // restarts through clickPlayLock, and the current detail is kept. In any other state
            // the whole detail reloads.
            switch (viewState) {
                case video_play_error:
                    videoRetryLayout.setVisibility(View.GONE);
                    headView.clickPlayLock();
                    break;
                case load_failed:
                default:
                    viewState = ViewState.loading;
                    requestVideoDetail(true);
                    break;
            }
        } else if (id == R.id.btn_back_to_list) {
            PremiumVideoListActivity.startWithOptions(activity, true);
            finish();
        } else if (id == R.id.btn_unlock_by_credit) {
            //使用点数解锁
            showCreditUnlockDialog();
        } else if (id == R.id.btn_watch_video_enable) {
            //输入密钥观看
            String accessKey = keyInputEdit.getRawText();
            // getRawText is the typed key, and empty input only shows a toast. keyUnlockAttempt
            // stays false on this path, so an invalid-key reply is shown as a toast instead of
            // reloading.
            if (TextUtils.isEmpty(accessKey)) {
                ToastUtil.showToast(activity, R.string.premium_video_detail_key_access_null_tip);
            } else {
                this.accessKey = accessKey;
                unlockVideo(LSUnlockActionType.key);
            }
        } else if (id == R.id.btn_send_access_key) {
            //请求密钥
            requestSendKey();
        } else if (id == R.id.iv_video_no_exist_back || id == R.id.iv_video_retry_back) {
            // Both back icons act like the header's back-to-normal control.
            headViewListener.onBackToNormalClicked();
        }
    }

    /**
     * Not-exist page with the back-to-list button and the centred recommendation title. The sensor
     * stays on, and the detail handler skips the anchor list for this state.
     */
    private void showVideoNotExist() {
        viewState = ViewState.video_no_exist;
        hideAllStatusViews();
        noExistLayout.setVisibility(View.VISIBLE);
        backToListLayout.setVisibility(View.VISIBLE);
        setRecommendTitle(true);
        noExistBack.setVisibility(isFullScreen() ? View.VISIBLE : View.GONE);
        setSensorEnabled(true);
    }

    /**
     * Shows the credit price from liveConfig, or a fixed fallback string when no config has
     * loaded. Continue starts a credit unlock, which sends no key.
     */
    private void showCreditUnlockDialog() {
        String creditStr = "2";
        if (liveConfig != null) {
            creditStr = ApplicationSettingUtil.formatCoinValueNoZero(liveConfig.premiumVideoCredit);
        }
        String msg = activity.getResources().getString(R.string.premium_video_detail_unlock_by_credits_dialog_tip, creditStr);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(activity.getResources().getString(R.string.txt_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unlockVideo(LSUnlockActionType.credit);
                    }
                }).setNegativeButton(activity.getResources().getString(R.string.common_btn_later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        if (!UIUtils.isActExist(activity)) {
            return;
        }
        dialog.show();
        Button b1 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button b2 = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        b1.setAllCaps(false);
        b2.setAllCaps(false);
    }

    private void showToastDialog(String msg) {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMessage(msg);
        messageDialog.show();
    }

    /**
     * While the guide shows, the sensor is off and full screen is left first with the app bar
     * expanded, so the overlay is seen inline. When it hides, sensor control comes back only for
     * horizontal videos.
     */
    private void updateGuideView(boolean isShowGuideView) {
        if (isShowGuideView) {
            setSensorEnabled(false);
            if (isFullScreen()) {
                headViewListener.onBackToNormalClicked();
                expandAppBar();
            }
        } else {
            setSensorEnabled(isHorizontalVideo());
        }
    }

    /**
     * Full screen hides the action bar and the portrait restores show it again.
     */
    private void setActionBarVisible(boolean isShow) {
        setTitleBarVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike showLoadFailed it hides no other layouts and leaves the sensor alone, so the detail
     * stays loaded. The video_play_error state makes the retry button restart only playback.
     */
    private void showPlayError() {
        viewState = ViewState.video_play_error;
        videoRetryLayout.setVisibility(View.VISIBLE);
        videoRetryBack.setVisibility(isFullScreen() ? View.VISIBLE : View.GONE);
    }


    /**
     * Square inline box for vertical videos. The container and the video get screenWidth height
     * and the app bar is expanded, so offsetListener starts from full size.
     */
    private void restoreVideoLayout() {
        removeOffsetListener();
        addOffsetListener();
        //恢复形变高度
        LinearLayout.LayoutParams videoContainerParams = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
        videoContainerParams.height = screenWidth;
        videoContainer.setLayoutParams(videoContainerParams);
        FrameLayout.LayoutParams videoLayoutParams = (FrameLayout.LayoutParams) videoLayout.getLayoutParams();
        videoLayoutParams.height = screenWidth;
        videoLayout.setLayoutParams(videoLayoutParams);
        expandAppBar();
    }

    /**
     * Hides the lock panel. applyLockStatus fills in the until-date text after this returns.
     */
    private void showUnlockedView() {
        viewState = ViewState.unlock;
        unlockViewLayout.setVisibility(View.VISIBLE);
        contentStatusLayout.setVisibility(View.GONE);
        headView.showPlayButton();
    }

    /**
     * 顶部视频布局操作监听
     */
    PVDetailHeadView.PlayerOperaListener headViewListener = new PVDetailHeadView.PlayerOperaListener() {
        // Full screen and back depend on the video direction. Horizontal videos go through
        // forceLandscape and forcePortrait, and the layout then moves in the sensor callbacks.
        // Vertical videos call the portrait and full-portrait layout methods directly.
        @Override
        public void onFullScreenClicked() {
            if (isHorizontalVideo()) {
                forceLandscape();
            } else {
                changeToFullPortraitView();
            }
        }

        @Override
        public boolean isUnlocked() {
            return PremiumVideoDetailActivity.this.isUnlocked();
        }

        @Override
        public void onReplayClicked() {
            // Replaying an inline vertical video brings back the square box that
            // refreshAfterUnlock shrank to 16:9.
            if (!isFullScreen() && !isHorizontalVideo()) {
                restoreVideoLayout();
            }
        }

        @Override
        public void onBackToNormalClicked() {
            if (isHorizontalVideo()) {
                forcePortrait();
            } else {
                changeToPortraitVertical();
            }
        }

        @Override
        public void onFavClicked(boolean isFav) {
            updateInterest(currentVideoId, isFav);
        }

        @Override
        public void onUpNextClicked(LSPremiumVideoInfoItem data) {
            // The up-next card switches in place, the same way as a list tap.
            switchVideo(data.anchorId, data.videoId);
        }
    };

    private void updateInterest(String videoId, boolean isFav) {
        if (isFav) {
            //添加收藏
            requestAddInterest(videoId);
        } else {
            //取消收藏
            requestDeleteInterest(videoId);
        }
    }

    /**
     * Picks the card shown after an unlocked video ends: the anchor's first other video if that
     * list has items, else the first recommendation, else null.
     */
    private LSPremiumVideoInfoItem getFirstRecommendVideo() {
        LSPremiumVideoInfoItem videoFirst = null;
        if (ListUtils.isList(anchorListAdapter.getList())) {
            videoFirst = anchorListAdapter.getList().get(0);
        } else if (ListUtils.isList(recommendView.getVideoList())) {
            videoFirst = recommendView.getVideoList().get(0);
        }
        return videoFirst;
    }

    /**
     * Reloaded after every detail response. The section shows only when the view reports results,
     * and tapping one switches in place.
     */
    private void bindRecommendList() {
        recommendView.loadRecommendList(new PVRecommendView.RecommendListener() {
            @Override
            public void onResult(boolean isHasRecommend) {
                recommendLayout.setVisibility(isHasRecommend ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onVideoDetailClicked(LSPremiumVideoInfoItem item) {
                switchVideo(item.anchorId, item.videoId);
            }
        });
    }

    /**
     * AppBarLayout偏移监听器，随折叠调整视频布局高度（不小于默认视频高度，不大于屏幕宽度）
     */
    AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            Log.i("info", "---------onOffsetChanged__________________start");
            // Ignored in full screen, where videoLayout sits in the other container at
            // MATCH_PARENT.
            if (isFullScreen()) {
                return;
            }
            //视频最小高度
            int totalScrollRange = videoHeight;
            int height;
            //AppBarLayout 展开高度
            int appBarRemainHeight = screenWidth - Math.abs(verticalOffset);
            if (appBarRemainHeight <= totalScrollRange) {
                height = totalScrollRange;
            } else {
                height = appBarRemainHeight < screenWidth ? appBarRemainHeight : screenWidth;
            }
            Log.i("info", "---------onOffsetChanged__________________height cal");
            FrameLayout.LayoutParams videoLayoutParams = (FrameLayout.LayoutParams) videoLayout.getLayoutParams();
            if (videoLayoutParams.height != height) {
                Log.i("info", "---------onOffsetChanged__________________height change");
                videoLayoutParams.height = height;
                videoLayout.setLayoutParams(videoLayoutParams);
            }
        }
    };

    /**
     * Inline header controls plus an expanded app bar, applied after each direction change outside
     * full screen.
     */
    private void setPortraitHeadState() {
        headView.setFullLockVisible(true);
        headView.setNormalLockVisible(false);
        headView.setBackToNormalVisible(false);
        headView.setFullTitleVisible(false);
        expandAppBar();
    }

    /**
     * Page states. Only the show* methods set them, apart from the retry button, which sets
     * loading before it reloads.
     */
    private enum ViewState {
        loading,
        load_failed,
        video_no_exist,
        video_play_error,
        lock,
        lock_un_reply,
        lock_reply,
        unlock
    }

    /**
     * The arrow follows the description: up when it is shown, down when it is hidden.
     */
    private void setContentExpanded(boolean activated) {
        if (activated) {
            contentToggle.setImageResource(R.drawable.ic_arrow_top);
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentToggle.setImageResource(R.drawable.ic_arrow_bottom);
            contentText.setVisibility(View.GONE);
        }
    }

    /**
     * Sensor callbacks from the base class. The sensor is on for horizontal videos and the
     * not-exist page, and these move the layout into and out of full screen.
     */
    @Override
    protected void onSensorLandscape() {
        changeToFullLandscapeView();
    }

    @Override
    protected void onSensorPortrait() {
        changeToPortraitHorizontal();
    }

    /**
     * Opens the anchor's profile on the album tab when an anchor id is known.
     */
    @Override
    protected void onTitleClick() {
        super.onTitleClick();
        //跳转主播资料页
        if (!TextUtils.isEmpty(currentAnchorId)) {
            AnchorProfileActivity.start(this, getResources().getString(R.string.live_webview_anchor_profile_title), currentAnchorId,
                    false, AnchorProfileActivity.TagType.Album);
        }
    }

    /**
     * Back from full screen turns a horizontal video back to portrait instead of leaving. In other
     * cases, including a vertical video in full screen, the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (isFullScreen() && isHorizontalVideo()) {
            headViewListener.onBackToNormalClicked();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 视频播放器操作监听
     */
    PremiumVideoPlayControl.PlayOperaListener playControlListener = new PremiumVideoPlayControl.PlayOperaListener() {
        @Override
        public void onPlay() {
            // The shared silent flag is set while this page plays. It is cleared on completion, on
            // error, on activity pause and destroy, and on each detail response.
            FullScreenLiveRoomCommonManager.getInstance().setPlayerSilent(true);
        }

        @Override
        public void onComplete() {
            // When an unlocked video finishes, the up-next card is filled and the layout resized.
            // When a preview finishes, the guide fades in.
            FullScreenLiveRoomCommonManager.getInstance().setPlayerSilent(false);
            if (isUnlocked()) {
                headView.setUnLockAnchorInfoData(getFirstRecommendVideo());
                refreshAfterUnlock();
            } else {
                animateGuideView(true);
            }
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onError() {
            FullScreenLiveRoomCommonManager.getInstance().setPlayerSilent(false);
            showPlayError();
        }

        @Override
        public void onClickVideo() {
        }

        @Override
        public void onPreparing() {
        }

        @Override
        public void onTopBottomVisibilityChanged(boolean b) {
        }
    };

    /**
     * Sizes the end-of-play overlay. Horizontal videos keep their layout and enlarge the overlay
     * only in full screen. Vertical videos go back to the fixed 16:9 box with the offset listener
     * removed. If in full screen they leave through changeToPortraitHorizontal, whose height rule
     * picks videoHeight for this case, and then expand the app bar.
     */
    private void refreshAfterUnlock() {
        headView.setVideoUnLockPlayEndedViewSize(false);
        if (isHorizontalVideo()) {
            if (isFullScreen()) {
                headView.setVideoUnLockPlayEndedViewSize(true);
            }
        } else {
            resetVideoHeight();
            if (isFullScreen()) {
                changeToPortraitHorizontal();
            }
            expandAppBar();
        }
    }

    /**
     * Sends the unlock for currentVideoId. The stored key is sent only for key unlocks and only
     * when one is set, so credit unlocks always send an empty key. The progress toast is cancelled
     * when MSG_UNLOCK_VIDEO is handled.
     */
    private void unlockVideo(LSUnlockActionType type) {
        showProgressDialog();
        String accessKey = "";
        if (type == LSUnlockActionType.key && hasAccessKey()) {
            accessKey = this.accessKey;
        }
        LiveRequestOperator.getInstance().UnlockPremiumVideo(type, accessKey, currentVideoId, new OnUnlockPremiumVideoCallback() {
            @Override
            public void onUnlockPremiumVideo(boolean isSuccess, int errCode, String errMsg, String videoId, String videoUrlFull) {
                HttpResult result = new HttpResult(isSuccess, errCode, errMsg, videoUrlFull);
                Message o = Message.obtain();
                o.what = MSG_UNLOCK_VIDEO;
                o.obj = result;
                sendUiMessage(o);
            }
        });
    }

    /**
     * Maps a failed result's error code to a reaction. Already-sent, already-replied and timed-out
     * key requests reload the detail to show the current state. A too-early reminder shows a
     * countdown when the reminder bean is present. Missing credit opens the add-credit dialog, and
     * already-unlocked reloads with progress. An invalid key reloads only for automatic unlocks
     * (keyUnlockAttempt); otherwise the message is shown as a toast, as for any code not listed.
     */
    private void handleErrorResult(HttpResult result, KeyRequestInfo keySendRespBean) {
        HttpLccErrType errType = IntToEnumUtils.intToHttpErrorType(result.errCode);
        switch (errType) {
            case HTTP_LCC_ERR_PREMIUMVIDEO_REQUEST_ALREADY_SEND:
                showToastDialog(getString(R.string.access_key_request_sent_up));
                requestVideoDetail(false);
                break;
            case HTTP_LCC_ERR_PREMIUMVIDEO_REQUEST_ALREADY_REPLY:
            case HTTP_LCC_ERR_PREMIUMVIDEO_REQUEST_OUTTIME:
                ToastUtil.showToast(activity, result.errMsg);
                requestVideoDetail(false);
                break;
            case HTTP_LCC_ERR_PREMIUMVIDEO_REQUEST_LESS_ONEDAY_SEND:
                if (keySendRespBean != null) {
                    String tip = getString(R.string.reminder_sent_later_tip, PremiumVideoHelper.formatCountdown(keySendRespBean.currentTime, keySendRespBean.lastSendTime, keySendRespBean.limitSeconds));
                    ToastUtil.showToast(activity, tip);
                } else {
                    ToastUtil.showToast(activity, result.errMsg);
                }
                break;
            case HTTP_LCC_ERR_PREMIUMVIDEO_VIDEO_DELETE_OR_EXIST:
                showMessageDialog(result.errMsg);
                break;
            case HTTP_LCC_ERR_SCHEDULE_NO_CREDIT:
                LiveShowManager.getInstance().showAddCreditDialog(activity, new PurchaseRequest());
                break;
            case HTTP_LCC_ERR_PREMIUMVIDEO_ACCESSKEY_INVLID:
                if (keyUnlockAttempt) {
                    requestVideoDetail(true);
                } else {
                    ToastUtil.showToast(activity, result.errMsg);
                }
                break;
            case HTTP_LCC_ERR_PREMIUMVIDEO_VIDEO_HAS_UNLOCKED:
                requestVideoDetail(true);
                break;
            default:
                ToastUtil.showToast(activity, result.errMsg);
                break;
        }
    }

    private void showProgressDialog() {
        showProgressToast(getString(R.string.tip_loading));
    }

    /**
     * The result is set before super.finish so the caller receives it. It holds whether any detail
     * loaded on this page and the launch video id.
     */
    @Override
    public void finish() {
        if (returnResultRequired) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_IS_LOAD_DETAIL_SUCCESS, detailLoaded);
            intent.putExtra(EXTRA_VIDEO_ID, initialVideoId);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * Order is required: Intent fields first, then views (which compute the video sizes), then
     * initPage, which uses both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_premium_video_detail);
        logInfo("+++++++ onCreate ++++++++++++");
        parseIntent();
        initViews();
        initPage();
    }

    /**
     * Reached when startWithAccessKey reopens an existing instance with clear-top. The ids and key
     * are replaced and the key snapshot refreshed. For the same video with a key, the unlock
     * starts at once and is marked automatic. Otherwise the detail reloads, and its handler tries
     * the key unlock if the new video is still locked.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logInfo("+++++++ onNewIntent ++++++++++++");
        String videoId = intent.getStringExtra(EXTRA_VIDEO_ID);
        String anchorId = intent.getStringExtra(EXTRA_ANCHOR_ID);
        String accessKey = intent.getStringExtra(EXTRA_ACCESS_KEY);
        boolean isSameVideoOpen = this.currentVideoId.equals(videoId);
        currentVideoId = videoId;
        currentAnchorId = anchorId;
        this.accessKey = accessKey;
        refreshAccessKeyFlag();
        if (isSameVideoOpen && hasAccessKey()) {
            keyUnlockAttempt = true;
            unlockVideo(LSUnlockActionType.key);
        } else {
            requestVideoDetail(true);
        }
    }

    /**
     * A playing video is paused so onResume can continue it. One still preparing is released
     * instead, and the header goes back to the play button or the preview state depending on the
     * lock.
     */
    @Override
    protected void onPause() {
        super.onPause();
        FullScreenLiveRoomCommonManager.getInstance().setPlayerSilent(false);
        if (headView.getVideoView().isPlaying()) {
            headView.getVideoView().pauseIfPlaying();
        } else if(headView.getVideoView().isPreparing()){
            headView.getVideoView().releasePlayer();
            if (isUnlocked()) {
                headView.showPlayButton();
            } else {
                headView.showPreviewState();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        headView.getVideoView().resumeIfPaused();
    }

    /**
     * Clears the shared silent flag and destroys the player view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FullScreenLiveRoomCommonManager.getInstance().setPlayerSilent(false);
        headView.getVideoView().destroy();
    }

    /**
     * Holds key send and reminder results. A send fills videoId and keyRequestId; a reminder fills
     * keyRequestId and the three timing fields.
     */
    private static class KeyRequestInfo {
        /**
         * 视频id
         */
        public String videoId;

        /**
         * keyRequestId
         */
        public String keyRequestId;

        /**
         * Passed unchanged to PremiumVideoHelper.formatCountdown for the too-early reminder
         * message.
         */
        public int lastSendTime;
        public int currentTime;
        public int limitSeconds;
    }

}
