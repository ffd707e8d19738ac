package com.quatelin.livemodule.framework.base;

import android.app.Activity;
import android.widget.Toast;

/**
 * The fragment base of the Live screens: the app's fragment base (context, UI handler, clicks)
 * with the log tag and the helpers of the Live screens.
 */
public class BaseFragment extends com.quatelin.framework.base.BaseFragment {

	/**
	 * The tag the fragment logs under; subclasses set their own name.
	 */
	protected String logTag = BaseFragment.class.getSimpleName();

	/**
	 * The Live activity the fragment is in, or null in another host.
	 */
	public BaseFragmentActivity getBaseActivity() {
		Activity activity = getActivity();
		return activity instanceof BaseFragmentActivity ? (BaseFragmentActivity) activity : null;
	}

	/**
	 * Whether the fragment is still in a screen that is not closing.
	 */
	public boolean isActivityVisible() {
		Activity activity = getActivity();
		return activity != null && !activity.isFinishing() && isAdded();
	}

	public void showToast(String message) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}

	public void showToast(int resId) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
		}
	}
}
