package com.quatelin.dating.quickmatch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.request.OnQueryQuickMatchLadyListCallback;
import com.quatelin.request.OnQueryQuickMatchLikeLadyListCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniQuickMatch;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;
import com.quatelin.request.item.QuickMatchLady;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 快速配对: the ladies offered to the member one by one (swiped right to like, left to pass),
 * the liked ones the server keeps ("I like", paged), and the member and site they belong to.
 * Results reach the callbacks on the main thread.
 */
public class QuickMatchManager implements LoginManager.LoginCallback {

    private static final String TAG = QuickMatchManager.class.getName();

    /**
     * Ladies asked for per page of the "I like" list.
     */
    private static final int LIKE_PAGE_SIZE = 30;

    public interface ListCallback {
        /**
         * @param canDrawLadies the ladies of this answer, in order
         * @param hasMore whether another page can be asked for
         */
        void onResult(boolean success, String errno, String errmsg, List<QuickMatchLady> canDrawLadies, boolean hasMore);
    }

    private static QuickMatchManager gQuickMatchManager;

    private Context mContext;
    private Handler mHandler;
    private String manId = "";
    private WebSiteConfigManager.WebSiteType siteType;
    /**
     * The last page of the "I like" list that was loaded (0 for none).
     */
    private int likePageIndex = 0;

    public static synchronized QuickMatchManager newInstance(Context context) {
        if (gQuickMatchManager == null) {
            gQuickMatchManager = new QuickMatchManager(context);
        }
        return gQuickMatchManager;
    }

    public static QuickMatchManager getInstance() {
        return gQuickMatchManager;
    }

    private QuickMatchManager(Context context) {
        mContext = context.getApplicationContext();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The site changed: what was loaded for the old one no longer holds.
     */
    public void updateLocalSiteId(WebSiteConfigManager.WebSiteType siteType) {
        if (this.siteType != siteType) {
            likePageIndex = 0;
        }
        this.siteType = siteType;
    }

    /**
     * The next ladies to swipe.
     */
    public void getMatchLadies(final ListCallback callback) {
        RequestJniQuickMatch.QueryQuickMatchLadyList(manId, new OnQueryQuickMatchLadyListCallback() {
            @Override
            public void OnQueryQuickMatchLadyList(boolean isSuccess, String errno, String errmsg, QuickMatchLady[] items) {
                List<QuickMatchLady> ladies = items != null ? Arrays.asList(items) : new ArrayList<QuickMatchLady>();
                post(callback, isSuccess, errno, errmsg, ladies, !ladies.isEmpty());
            }
        });
    }

    /**
     * The liked ladies, from the first page or (isMore) the page after the last one loaded.
     */
    public void getLikeLadies(final boolean isMore, final ListCallback callback) {
        final int pageIndex = isMore ? likePageIndex + 1 : 1;
        RequestJniQuickMatch.QueryQuickMatchLikeLadyList(pageIndex, LIKE_PAGE_SIZE, new OnQueryQuickMatchLikeLadyListCallback() {
            @Override
            public void OnQueryQuickMatchLikeLadyList(boolean isSuccess, String errno, String errmsg, QuickMatchLady[] items, int lastOnlineTime) {
                List<QuickMatchLady> ladies = items != null ? Arrays.asList(items) : new ArrayList<QuickMatchLady>();
                if (isSuccess) {
                    likePageIndex = pageIndex;
                }
                post(callback, isSuccess, errno, errmsg, ladies, isSuccess && ladies.size() >= LIKE_PAGE_SIZE);
            }
        });
    }

    /**
     * Marks the lady as liked by the member (a right swipe).
     */
    public void likeLady(final QuickMatchLady lady) {
        if (lady == null || TextUtils.isEmpty(manId)) {
            return;
        }
        RequestJniQuickMatch.SubmitQuickMatchMarkLadyList(new String[]{manId}, new String[]{lady.womanid}, new OnRequestCallback() {
            @Override
            public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                Log.i(TAG, "likeLady womanId: " + lady.womanid + " isSuccess: " + isSuccess + " errno: " + errno);
            }
        });
    }

    private void post(final ListCallback callback, final boolean success, final String errno, final String errmsg,
                      final List<QuickMatchLady> ladies, final boolean hasMore) {
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(success, errno, errmsg, ladies, hasMore);
            }
        });
    }

    @Override
    public void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem item, LoginErrorItem errItem) {
        if (isSuccess && item != null) {
            manId = item.manid;
            likePageIndex = 0;
        }
    }

    @Override
    public void OnLogout(boolean bActive) {
        manId = "";
        likePageIndex = 0;
    }
}
