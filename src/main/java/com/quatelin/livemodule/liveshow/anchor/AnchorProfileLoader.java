/*
 * Loads an anchor's profile data by firing several independent requests at once and reporting all
 * of their results together in one listener call. fetchProfile picks the path: a logged-in viewer
 * first fetches their own user info, then startLoggedInRequests sends the three basic requests,
 * plus premium videos and hangout friends when permitted; any other viewer gets startGuestRequests
 * with only the three basic ones. Every request callback decrements the shared waitRequestCount,
 * ANDs its success into requestSuccess and stores its array. The callback that drops the count to
 * zero calls onRequestsFinished, which clears processing and hands a snapshot to the listener.
 */
package com.quatelin.livemodule.liveshow.anchor;

import android.app.Activity;
import android.text.TextUtils;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAnchorAlbumListCallback;
import com.quatelin.livemodule.httprequest.OnGetAnchorPremiumVideoListCallback;
import com.quatelin.livemodule.httprequest.OnGetHangoutFriendsCallback;
import com.quatelin.livemodule.httprequest.OnGetInterestListCallback;
import com.quatelin.livemodule.httprequest.OnGetPageRecommendAnchorListCallback;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.RequestJniAnchorDetail;
import com.quatelin.livemodule.httprequest.RequestJniLiveShow;
import com.quatelin.livemodule.httprequest.item.AnchorAlbumItem;
import com.quatelin.livemodule.httprequest.item.AnchorInfoItem;
import com.quatelin.livemodule.httprequest.item.HangoutAnchorInfoItem;
import com.quatelin.livemodule.httprequest.item.LSAnchorPrivItem;
import com.quatelin.livemodule.httprequest.item.LSFansiInfoItem;
import com.quatelin.livemodule.httprequest.item.LSFansiPrivItem;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.httprequest.item.PageRecommendItem;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;

/**
 * 主播详情信息拉取器
 */
public class AnchorProfileLoader {
    private static final String TAG = "com.quatelin.livemodule.liveshow.anchor.AnchorProfileLoader";

    /**
     * Snapshot handed to the listener. requestSuccess is true only if every request sent in the
     * round reported success. Each array is whatever the last response for that request stored,
     * and stays null if this loader has never sent that request, since premium videos and hangout
     * friends are skipped for guests and for viewers without permission.
     */
    public class AnchorProfileResult {
        public boolean requestSuccess;
        public AnchorAlbumItem[] albumList;
        public String[] interestList;
        public PageRecommendItem[] recommendList;
        public LSPremiumVideoInfoItem[] premiumVideoList;
        public HangoutAnchorInfoItem[] hangoutList;
    }

    /**
     * Receives the combined result once per completed round, after the last outstanding request
     * has answered.
     */
    public interface OnProfileLoadListener {
        void onProfileResult(AnchorProfileResult result);
    }

    /**
     * Page length for the album request, which starts at offset 0, so albums come back in a single
     * page.
     */
    private static final int PAGE_SIZE = 1000;

    private Activity activity;
    private UserInfoItem anchorInfo;

    /**
     * Set when a round starts and cleared in onRequestsFinished; while it is true, fetchProfile
     * refuses to start another round. For logged-in viewers it is only set once the user-info
     * response has arrived.
     */
    private boolean processing = false;
    private OnProfileLoadListener listener;

    /**
     * Captured from LoginManager in fetchProfile. Its userId drives loadUserInfo, and its
     * isHangoutRisk flag gates the hangout request.
     */
    private LoginItem loginItem;
    /**
     * Number of responses still outstanding in the current round; it is set before any request is
     * sent and decremented by each callback.
     */
    private int waitRequestCount = 0;
    /**
     * Combined with AND across callbacks, so a single failed request makes the whole round report
     * failure.
     */
    private boolean requestSuccess = true;
    private AnchorAlbumItem[] albumList;
    private String[] interestList;
    private PageRecommendItem[] recommendList;
    private LSPremiumVideoInfoItem[] premiumVideoList;
    private HangoutAnchorInfoItem[] hangoutList;

    public AnchorProfileLoader(Activity activity, UserInfoItem anchorInfo) {
        this.activity = activity;
        this.anchorInfo = anchorInfo;
    }

    private void loadAlbums() {
        RequestJniAnchorDetail.GetAnchorAlbumList(anchorInfo.userId, 0, PAGE_SIZE, new OnGetAnchorAlbumListCallback() {
            @Override
            public void onGetAnchorAlbumList(boolean isSuccess, int errCode, String errMsg, int itemCount, AnchorAlbumItem[] albumList) {
                com.quatelin.baselibs.util.Log.i(TAG, "getAnchorAlbumList isSuccess: " + isSuccess + " albumList: " + albumList);
                synchronized (this) {
                    // Same bookkeeping as every other loader callback: count down, fold in this
                    // request's success, and keep the returned array even when the request failed.
                    // The last responder then triggers onRequestsFinished.
                    waitRequestCount--;
                    requestSuccess = (requestSuccess && isSuccess);
                    AnchorProfileLoader.this.albumList = albumList;
                    if (waitRequestCount <= 0) {
                        onRequestsFinished();
                    }
                    com.quatelin.baselibs.util.Log.i(TAG, "getAnchorAlbumList end mRequestSuccess: " + requestSuccess + " mWaitRequestCount: " + waitRequestCount);
                }
            }
        });
    }

    private void loadHangoutFriends() {
        // Sent only from startLoggedInRequests when isHangoutPermit holds; its response fills
        // hangoutList.
        LiveRequestOperator.getInstance().GetHangoutFriends(anchorInfo.userId, new OnGetHangoutFriendsCallback() {
            @Override
            public void onGetHangoutFriends(boolean isSuccess, int errCode, String errMsg, HangoutAnchorInfoItem[] anchorList) {
                com.quatelin.baselibs.util.Log.i(TAG, "getAnchorHangoutFriends isSuccess: " + isSuccess + " audienceList: " + anchorList);
                synchronized (this) {
                    waitRequestCount--;
                    requestSuccess = (requestSuccess && isSuccess);
                    AnchorProfileLoader.this.hangoutList = anchorList;
                    if (waitRequestCount <= 0) {
                        onRequestsFinished();
                    }
                    com.quatelin.baselibs.util.Log.i(TAG, "getAnchorHangoutFriends end mRequestSuccess: " + requestSuccess + " mWaitRequestCount: " + waitRequestCount);
                }
            }
        });
    }

    private void loadInterests() {
        RequestJniAnchorDetail.GetInterestList(anchorInfo.userId, new OnGetInterestListCallback() {
            @Override
            public void onGetInterestList(boolean isSuccess, int errCode, String errMsg, String[] interestList) {
                com.quatelin.baselibs.util.Log.i(TAG, "getAnchorInterests isSuccess: " + isSuccess + " interestList: " + interestList);
                synchronized (this) {
                    waitRequestCount--;
                    requestSuccess = (requestSuccess && isSuccess);
                    AnchorProfileLoader.this.interestList = interestList;
                    if (waitRequestCount <= 0) {
                        onRequestsFinished();
                    }
                    com.quatelin.baselibs.util.Log.i(TAG, "getAnchorInterests end mRequestSuccess: " + requestSuccess + " mWaitRequestCount: " + waitRequestCount);
                }
            }
        });
    }

    private void loadPremiumVideos() {
        // Sent only when the viewer's own user info grants premiumVideoPriv; its response fills
        // premiumVideoList.
        LiveRequestOperator.getInstance().GetAnchorPremiumVideoList(anchorInfo.userId, new OnGetAnchorPremiumVideoListCallback() {
            @Override
            public void onGetAnchorPremiumVideoList(boolean isSuccess, int errCode, String errMsg, LSPremiumVideoInfoItem[] lsPremiumVideoInfoItems) {
                com.quatelin.baselibs.util.Log.i(TAG, "getPremiumVideoList isSuccess: " + isSuccess + " list: " + lsPremiumVideoInfoItems);
                synchronized (this) {
                    waitRequestCount--;
                    requestSuccess = (requestSuccess && isSuccess);
                    AnchorProfileLoader.this.premiumVideoList = lsPremiumVideoInfoItems;
                    if (waitRequestCount <= 0) {
                        onRequestsFinished();
                    }
                    com.quatelin.baselibs.util.Log.i(TAG, "getPremiumVideoList end mRequestSuccess: " + requestSuccess + " mWaitRequestCount: " + waitRequestCount);
                }
            }
        });
    }

    private void loadRecommendAnchors() {
        // Asks for recommendations for the anchor-data page, keyed by this anchor's id.
        RequestJniLiveShow.GetPageRecommendAnchorList(RequestJniLiveShow.RecommendPagType.anchorDataPage, anchorInfo.userId, new OnGetPageRecommendAnchorListCallback() {
            @Override
            public void onGetPageRecommendAnchorList(boolean isSuccess, int errCode, String errMsg, PageRecommendItem[] anchorList) {
                com.quatelin.baselibs.util.Log.i(TAG, "getRecommandAnchorList isSuccess: " + isSuccess + " anchorList: " + anchorList);
                synchronized (this) {
                    waitRequestCount--;
                    requestSuccess = (requestSuccess && isSuccess);
                    AnchorProfileLoader.this.recommendList = anchorList;
                    if (waitRequestCount <= 0) {
                        onRequestsFinished();
                    }
                    com.quatelin.baselibs.util.Log.i(TAG, "getRecommandAnchorList end mRequestSuccess: " + requestSuccess + " mWaitRequestCount: " + waitRequestCount);
                }
            }
        });
    }

    private void loadUserInfo() {
        com.quatelin.baselibs.util.Log.i(TAG, "getUserSelfInfo enter");
        // Looks up the logged-in viewer's own info, not the anchor's; the result decides whether
        // premium videos may be loaded.
        LiveRequestOperator.getInstance().GetUserInfo(loginItem.userId, new OnGetUserInfoCallback() {
            @Override
            public void onGetUserInfo(boolean isSuccess, int errCode, String errMsg, final UserInfoItem userInfoItem) {
                // Hands off to the UI thread before starting the round. isSuccess is not
                // consulted, so only the returned item matters, and a null item simply leaves the
                // premium-video request out.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startLoggedInRequests(userInfoItem);
                    }
                });
            }
        });
    }

    /**
     * Runs inside whichever callback answers last. It always clears processing so a new fetch can
     * start, and it builds and delivers a fresh result from the current fields only if a listener
     * is set.
     */
    private void onRequestsFinished() {
        processing = false;
        com.quatelin.baselibs.util.Log.i(TAG, "onAllRequestFinishCallback end mRequestSuccess: " + requestSuccess + " mWaitRequestCount: " + waitRequestCount);
        if (listener != null) {
            AnchorProfileResult result = new AnchorProfileResult();
            result.requestSuccess = requestSuccess;
            result.albumList = albumList;
            result.interestList = interestList;
            result.recommendList = recommendList;
            result.premiumVideoList = premiumVideoList;
            result.hangoutList = hangoutList;
            listener.onProfileResult(result);
        }
    }

    private void startLoggedInRequests(UserInfoItem userInfoItem) {
        processing = true;
        // Premium videos depend on the viewer: userInfoItem, fansiInfo and fansiPriv must all be
        // non-null, and premiumVideoPriv must be true.
        boolean isPremiumVideoPermit = userInfoItem != null
                && userInfoItem.fansiInfo != null
                && userInfoItem.fansiInfo.fansiPriv != null
                && userInfoItem.fansiInfo.fansiPriv.premiumVideoPriv;
        // Hangouts need both sides to qualify: the viewer's login item must not be flagged
        // isHangoutRisk, and the anchor's anchorPriv must grant hangoutPriv.
        boolean isHangoutPermit = loginItem != null
                && !loginItem.isHangoutRisk
                && anchorInfo != null
                && anchorInfo.anchorInfo != null
                && anchorInfo.anchorInfo.anchorPriv != null
                && anchorInfo.anchorInfo.anchorPriv.hangoutPriv;

        // 相册、兴趣、推荐主播三个基本请求
        waitRequestCount = 3;
        // The full count is fixed before the first request goes out, so an early response cannot
        // bring it to zero too soon. For example, both permits true gives 3 + 1 + 1 = 5, and only
        // one true gives 4.
        if (isPremiumVideoPermit) {
            waitRequestCount++;
        }
        if (isHangoutPermit) {
            waitRequestCount++;
        }

        // The requests sent here must match the count above one for one, or onRequestsFinished
        // either fires early or never fires.
        loadAlbums();
        loadInterests();
        loadRecommendAnchors();
        if (isPremiumVideoPermit) {
            loadPremiumVideos();
        }
        if (isHangoutPermit) {
            loadHangoutFriends();
        }

        com.quatelin.baselibs.util.Log.i(TAG, "onLoginStartInternal isPremiumVideoPermit: " + isPremiumVideoPermit
                + " isHangoutPermit: " + isHangoutPermit + " mWaitRequestCount: " + waitRequestCount);
    }

    /**
     * Guests, and viewers whose login is incomplete, get only the three basic requests, so the
     * listener fires after the third response.
     */
    private void startGuestRequests() {
        processing = true;
        waitRequestCount = 3;
        loadAlbums();
        loadInterests();
        loadRecommendAnchors();
        com.quatelin.baselibs.util.Log.i(TAG, "onNoLoginStartInternal mWaitRequestCount: " + waitRequestCount);
    }

    /**
     * Stores the listener even when it returns false, so a refused call still redirects the result
     * of a round already running to the new listener. Returns true once a round, or the user-info
     * lookup that precedes it, has been started. Returns false while a round is in progress or
     * when the anchor id is empty.
     */
    public boolean fetchProfile(OnProfileLoadListener listener) {
        this.listener = listener;
        com.quatelin.baselibs.util.Log.i(TAG, "getAnchorProfileInfo mIsProcessing: " + processing + " anchorId: " + anchorInfo.userId);
        if (!processing && anchorInfo != null && !TextUtils.isEmpty(anchorInfo.userId)) {
            LoginManager loginManager = LoginManager.getInstance();
            LoginManager.LoginStatus loginStatus = loginManager.getLoginStatus();
            loginItem = loginManager.getLoginItem();
            // A viewer counts as logged in only when the status is Logined and the login item has
            // a non-empty userId; anything else takes the guest path.
            if (loginStatus == LoginManager.LoginStatus.Logined && loginItem != null && !TextUtils.isEmpty(loginItem.userId)) {
                loadUserInfo();
            } else {
                startGuestRequests();
            }
            return true;
        }
        return false;
    }
}
