package com.quatelin.dating.analysis;

import android.content.Context;

import com.quatelin.baselibs.datacache.LocalCorePreferenceManager;
import com.quatelin.dating.QpidApplication;

/**
 * 推广统计: the install's promotion data (AnalysisItem: the utm referrer and whether the install
 * trace went out), as the trace reporter keeps it on the device.
 */
public class AdAnakysisManager {

	private static AdAnakysisManager gAdAnakysisManager;

	private Context mContext;

	public static synchronized AdAnakysisManager newInstance(Context context) {
		if (gAdAnakysisManager == null) {
			gAdAnakysisManager = new AdAnakysisManager(context);
		}
		return gAdAnakysisManager;
	}

	public static AdAnakysisManager getInstance() {
		return gAdAnakysisManager;
	}

	private AdAnakysisManager(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * The stored item, else the one the application was given; null when there is neither.
	 */
	public AnalysisItem getAnalysisItem() {
		Object item = new LocalCorePreferenceManager(mContext).getObject(AnalysisTraceReporter.analysisItemKey);
		if (item instanceof AnalysisItem) {
			return (AnalysisItem) item;
		}
		return QpidApplication.analysisItem;
	}
}
