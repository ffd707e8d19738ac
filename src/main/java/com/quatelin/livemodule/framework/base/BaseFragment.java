package com.quatelin.livemodule.framework.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quatelin.baselibs.util.AppFrontBackHelper;

/**
 * The fragment base of the Live screens: keeps the context it is attached to, a log tag, and a
 * handler that runs UI messages on the main thread until the fragment is destroyed. When the app
 * comes back to the front after a while in the background, the fragment hears it in
 * onBackFromHomeInTimeInterval.
 */
public class BaseFragment extends Fragment implements View.OnClickListener, AppFrontBackHelper.OnAppStatusListener {

	/**
	 * How long the app must have been in the background for onBackFromHomeInTimeInterval.
	 */
	private static final long BACK_FROM_HOME_INTERVAL = 5 * 60 * 1000;

	/**
	 * The tag the fragment logs under; subclasses set their own name.
	 */
	protected String logTag = BaseFragment.class.getSimpleName();
	protected String TAG = BaseFragment.class.getSimpleName();

	protected Context mContext;
	protected Context context;
	/**
	 * The activity the fragment is attached to, or null before.
	 */
	protected android.app.Activity activity;

	private long backgroundTime = 0;
	private boolean resumedBefore = false;

	protected final Handler mUiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A message that arrives after the fragment left its activity is dropped.
			if (getActivity() != null && !getActivity().isFinishing()) {
				handleUiMessage(msg);
			}
		}
	};

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
		this.context = context;
		if (context instanceof android.app.Activity) {
			activity = (android.app.Activity) context;
		}
	}

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppFrontBackHelper.getInstance() != null) {
			AppFrontBackHelper.getInstance().register(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mUiHandler.removeCallbacksAndMessages(null);
		if (AppFrontBackHelper.getInstance() != null) {
			AppFrontBackHelper.getInstance().unRegister(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (resumedBefore) {
			onReVisible();
			onLazyLoad();
		} else {
			resumedBefore = true;
			onFirstVisible();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		onReUnVisible();
	}

	/**
	 * The fragment is shown for the first time.
	 */
	public void onFirstVisible() {
	}

	/**
	 * The fragment is shown again (back from another screen, or its tab chosen again).
	 */
	protected void onReVisible() {
	}

	/**
	 * The fragment is shown again: what it loads only while seen may load now.
	 */
	protected void onLazyLoad() {
	}

	/**
	 * The fragment is no longer seen (another screen or tab in front).
	 */
	protected void onReUnVisible() {
	}

	@Override
	public void onBack() {
		backgroundTime = System.currentTimeMillis();
	}

	@Override
	public void onFront() {
		if (backgroundTime > 0 && System.currentTimeMillis() - backgroundTime >= BACK_FROM_HOME_INTERVAL && isAdded()) {
			onBackFromHomeInTimeInterval();
		}
		backgroundTime = 0;
	}

	/**
	 * The app came back to the front after a while in the background: a list may load again.
	 */
	protected void onBackFromHomeInTimeInterval() {
	}

	@Override
	public void onClick(View v) {
	}

	public void sendUiMessage(Message msg) {
		mUiHandler.sendMessage(msg);
	}

	public void sendEmptyUiMessage(int what) {
		mUiHandler.sendEmptyMessage(what);
	}

	public void postUiRunnable(Runnable runnable) {
		mUiHandler.post(runnable);
	}

	/**
	 * A message sent with sendUiMessage, on the main thread.
	 */
	protected void handleUiMessage(Message msg) {
	}
}
