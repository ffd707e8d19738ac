package com.quatelin.dating.lady;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.request.OnGetLadyHomeRecommendCallback;
import com.quatelin.request.OnQueryLadyDetailCallback;
import com.quatelin.request.OnQueryLadyListCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestJniLady;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 女士管理: the ladies' lists, their details (kept once fetched, for the screens that only need
 * a name or a photo) and the member's favourites. The details are dropped when the member logs
 * out.
 */
public class LadyManager implements LoginManager.LoginCallback {

	private static final String TAG = LadyManager.class.getName();

	/**
	 * The answer to a detail request, on the main thread.
	 */
	public interface LadyDetailCallback {
		void onLadyDetail(boolean isSuccess, String errno, String errmsg, LadyDetail ladyDetail);
	}

	private static LadyManager gLadyManager;

	private Context mContext;
	private Handler mHandler;
	private final Map<String, LadyDetail> mLadyDetails;
	/**
	 * Callbacks waiting for a detail that is being fetched, by lady id.
	 */
	private final Map<String, List<LadyDetailCallback>> mPendingCallbacks;

	public static synchronized LadyManager newInstance(Context context) {
		if (gLadyManager == null) {
			gLadyManager = new LadyManager(context);
		}
		return gLadyManager;
	}

	public static LadyManager getInstance() {
		return gLadyManager;
	}

	/**
	 * A screen may make its own manager; the details are shared with the module's one.
	 */
	public LadyManager(Context context) {
		mContext = context.getApplicationContext();
		mHandler = new Handler(Looper.getMainLooper());
		if (gLadyManager != null) {
			mLadyDetails = gLadyManager.mLadyDetails;
			mPendingCallbacks = gLadyManager.mPendingCallbacks;
		} else {
			mLadyDetails = new HashMap<String, LadyDetail>();
			mPendingCallbacks = new HashMap<String, List<LadyDetailCallback>>();
		}
	}

	/**
	 * The detail fetched before, or null.
	 */
	public LadyDetail getLadyDetail(String womanId) {
		if (TextUtils.isEmpty(womanId)) {
			return null;
		}
		synchronized (mLadyDetails) {
			return mLadyDetails.get(womanId);
		}
	}

	/**
	 * Same as getLadyDetail(womanId): the detail fetched before, or null.
	 */
	public LadyDetail getCachedLadyDetail(String womanId) {
		return getLadyDetail(womanId);
	}

	/**
	 * Gives the detail fetched before at once, or fetches it; the callback runs on the main
	 * thread.
	 */
	public void getLadyDetail(final String womanId, final LadyDetailCallback callback) {
		final LadyDetail cached = getLadyDetail(womanId);
		if (cached != null) {
			if (callback != null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onLadyDetail(true, "", "", cached);
					}
				});
			}
			return;
		}
		queryLadyDetail(womanId, callback);
	}

	/**
	 * Fetches the detail from the server; callers asking for the same lady meanwhile share one
	 * request.
	 */
	public void queryLadyDetail(final String womanId, LadyDetailCallback callback) {
		boolean isRequesting;
		synchronized (mPendingCallbacks) {
			List<LadyDetailCallback> callbacks = mPendingCallbacks.get(womanId);
			isRequesting = callbacks != null;
			if (callbacks == null) {
				callbacks = new ArrayList<LadyDetailCallback>();
				mPendingCallbacks.put(womanId, callbacks);
			}
			if (callback != null) {
				callbacks.add(callback);
			}
		}
		if (isRequesting) {
			return;
		}
		RequestOperator.getInstance().QueryLadyDetail(womanId, new OnQueryLadyDetailCallback() {
			@Override
			public void OnQueryLadyDetail(final boolean isSuccess, final String errNo, final String errmsg, final LadyDetail item) {
				if (isSuccess && item != null) {
					synchronized (mLadyDetails) {
						mLadyDetails.put(womanId, item);
					}
				} else {
					Log.i(TAG, "QueryLadyDetail fail womanId: " + womanId + " errno: " + errNo);
				}
				final List<LadyDetailCallback> callbacks;
				synchronized (mPendingCallbacks) {
					callbacks = mPendingCallbacks.remove(womanId);
				}
				if (callbacks == null) {
					return;
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						for (LadyDetailCallback cb : callbacks) {
							cb.onLadyDetail(isSuccess, errNo, errmsg, item);
						}
					}
				});
			}
		});
	}

	/**
	 * 查询女士列表 (search and the home lists).
	 */
	public long queryLadyList(int pageIndex, int pageSize, RequestJniLady.SearchType searchType, String womanId,
							  RequestJniLady.OnlineType onlineType, int ageRangeFrom, int ageRangeTo, String country,
							  RequestJniLady.OrderType orderType, String deviceId, int heightFrom, int heightTo,
							  int weightFrom, int weightTo, RequestEnum.Drink drink, RequestEnum.Smoke smoke,
							  RequestEnum.Education education, RequestEnum.English english, RequestEnum.Marry marry,
							  RequestEnum.Children children, String[] interests, OnQueryLadyListCallback callback) {
		return RequestJniLady.QueryLadyList(pageIndex, pageSize, searchType, womanId, onlineType, ageRangeFrom,
				ageRangeTo, country, orderType, deviceId, heightFrom, heightTo, weightFrom, weightTo, drink, smoke,
				education, english, marry, children, interests, callback);
	}

	/**
	 * 首页推荐女士
	 */
	public long getHomeRecommend(int pageIndex, int pageSize, OnGetLadyHomeRecommendCallback callback) {
		return RequestJniLady.GetLadyHomeRecommend(pageIndex, pageSize, callback);
	}

	/**
	 * 收藏女士
	 */
	public long addFavorite(String womanId, OnRequestCallback callback) {
		return RequestOperator.getInstance().AddFavouritesLady(womanId, callback);
	}

	/**
	 * 取消收藏女士
	 */
	public long removeFavorite(String womanId, OnRequestCallback callback) {
		return RequestOperator.getInstance().RemoveFavouritesLady(womanId, callback);
	}

	@Override
	public void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem item, LoginErrorItem errItem) {
	}

	/**
	 * The details depend on the member (chat rights, paid photos), so they go with the login.
	 */
	@Override
	public void OnLogout(boolean bActive) {
		synchronized (mLadyDetails) {
			mLadyDetails.clear();
		}
	}
}
