package com.quatelin.livemodule.framework.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The fragment base of the Live screens: keeps the context it is attached to, a log tag, and a
 * handler that runs UI messages on the main thread until the fragment is destroyed.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

	/**
	 * The tag the fragment logs under; subclasses set their own name.
	 */
	protected String logTag = BaseFragment.class.getSimpleName();
	protected String TAG = BaseFragment.class.getSimpleName();

	protected Context mContext;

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
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mUiHandler.removeCallbacksAndMessages(null);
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
