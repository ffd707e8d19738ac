/*
 * Sends numbered trace events about launch, install, open, advertising ID and device ID to both an
 * analytics manager and a native request layer, attaching the package's install time, update time
 * and version code. A stored AnalysisItem, read and written through LocalCorePreferenceManager
 * under one key, supplies the referrer for most reports and holds the isSummit flag. A successful
 * trace of type 3 or 4 sets that flag true, and reportLaunchTrace sends the install traces again
 * while it is still false. Reports that need the advertising ID send only once GaidManager's
 * callback runs.
 */
package com.quatelin.dating.analysis;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.quatelin.baselibs.datacache.LocalCorePreferenceManager;
import com.quatelin.baselibs.ga.GaidManager;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniOther;

public class AnalysisTraceReporter {

	private Context context;
	/**
	 * Preference key under which AnalysisItem is saved and read; renaming it leaves earlier saved
	 * items unreadable.
	 */
	static public String analysisItemKey = "KeyInstallAnalysisItem";

	public AnalysisTraceReporter(Context context) {
		this.context = context;
	}


	/**
	 * Shared sender for every report: gathers package data, logs an analytics event, then fires
	 * the native trace whose callback may update the stored item.
	 */
	private void sendTraceLog(final int traceType, String deviceId, String gaid, String afDeviceId, String referrer) {

		// Captured before the package lookup, so the reported time is when the trace was
		// requested.
		long oldtime = System.currentTimeMillis();
		long firstInstallTime = 0;
		long lastUpdateTime = 0;
		// If the package lookup fails, the trace still goes out with version 1 and both times 0.
		int versionCode = 1;

		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (packageInfo != null){
				firstInstallTime = packageInfo.firstInstallTime;
				lastUpdateTime = packageInfo.lastUpdateTime;
				versionCode = packageInfo.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Logged regardless of whether the native trace later succeeds.
		AnalyticsManager.getInstance().reportEvent(context, "trace_logs", String.valueOf(traceType), afDeviceId, gaid);

		RequestJniOther.TraceLog(
				deviceId,
				oldtime,
				traceType,
				versionCode,
				gaid,
				referrer,
				afDeviceId,
				firstInstallTime,
				lastUpdateTime,
				new OnRequestCallback() {
					@Override
					public void OnRequest(boolean isSuccess, String errno, String errmsg) {
						if (isSuccess) {
							// Install traces mark the stored item as submitted
							if (traceType == 3 || traceType == 4) {
								AnalysisItem analysisItem = loadAnalysisItem();
								if (analysisItem != null) {
									// Writes only when the flag actually changes; if no item was
									// ever saved, nothing is created here, so isSummit stays
									// unset.
									if (!analysisItem.isSummit) {
										analysisItem.isSummit = true;
										saveAnalysisItem(analysisItem);
									}
								}
							}
						}
					}
				}
		);
	}

	/**
	 * Returns null when nothing is stored or reading or casting fails; callers treat null as an
	 * empty referrer.
	 */
	private AnalysisItem loadAnalysisItem() {
		LocalCorePreferenceManager localCorePreferenceManager = new LocalCorePreferenceManager(this.context);
		AnalysisItem analysisItem = null;
		try {
			analysisItem = (AnalysisItem) localCorePreferenceManager.getObject(analysisItemKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return analysisItem;
	}

	/**
	 * Failures are printed and swallowed, so callers cannot tell whether the item was written.
	 */
	public void saveAnalysisItem(AnalysisItem analysisItem) {
		LocalCorePreferenceManager localCorePreferenceManager = new LocalCorePreferenceManager(this.context);
		try {
			localCorePreferenceManager.save(analysisItemKey, analysisItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Sends type 3 without and type 4 with the AppsFlyer ID, both with the same referrer; either
	 * one succeeding marks the item submitted.
	 */
	public void reportInstallTrace() {
		AnalysisItem analysisItem = loadAnalysisItem();
		String utmReferrer = "";
		if (analysisItem != null && !TextUtils.isEmpty(analysisItem.utm_referrer)) {
			utmReferrer = analysisItem.utm_referrer;
		}
		sendTraceLog(3, "","",
				"",
				utmReferrer);
		sendTraceLog(4, "","",
				AppsFlyerLib.getInstance().getAppsFlyerUID(context),
				utmReferrer);

	}

	public void reportLaunchTrace() {
		AnalysisItem analysisItem = loadAnalysisItem();
		String utmReferrer = "";
		if (analysisItem != null && !TextUtils.isEmpty(analysisItem.utm_referrer)) {
			utmReferrer = analysisItem.utm_referrer;
		}
		sendTraceLog(2, "","",
				AppsFlyerLib.getInstance().getAppsFlyerUID(context),
				utmReferrer);

		// A second load checks the flag; with no stored item the install traces are not resent.
		AnalysisItem item = loadAnalysisItem();
		if (item != null && !item.isSummit) {
			reportInstallTrace();
		}
	}

	/**
	 * Type 1 carries only the referrer, with every ID left empty.
	 */
	public void reportOpenTrace() {
		AnalysisItem analysisItem = loadAnalysisItem();
		String uri = "";

		if (analysisItem != null && !TextUtils.isEmpty(analysisItem.utm_referrer)) {
			uri = analysisItem.utm_referrer;
		}
		sendTraceLog(1, "","",
				"",
				uri);
	}

	/**
	 * Sends type 10 only after the advertising ID arrives; the referrer and AppsFlyer ID are read
	 * inside the callback, so they reflect values at that moment.
	 */
	public void reportGaidTraceTen() {
		GaidManager.getInstance().loadGaid(new GaidManager.OnGetGaidCallback() {
			@Override
			public void onGetGaid(String googleAdsId) {
				String afDeviceId = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
				String utmReferrer = "";
				AnalysisItem analysisItem = loadAnalysisItem();
				if (analysisItem != null && !TextUtils.isEmpty(analysisItem.utm_referrer)) {
					utmReferrer = analysisItem.utm_referrer;
				}


				sendTraceLog(10, "", googleAdsId, afDeviceId, utmReferrer);
			}
		});
	}

	/**
	 * Same flow as reportGaidTraceTen but tagged as type 12.
	 */
	public void reportGaidTraceTwelve() {
		GaidManager.getInstance().loadGaid(new GaidManager.OnGetGaidCallback() {
			@Override
			public void onGetGaid(String googleAdsId) {
				String afDeviceId = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
				String utmReferrer = "";
				AnalysisItem analysisItem = loadAnalysisItem();
				if (analysisItem != null && !TextUtils.isEmpty(analysisItem.utm_referrer)) {
					utmReferrer = analysisItem.utm_referrer;
				}

				sendTraceLog(12, "", googleAdsId, afDeviceId, utmReferrer);
			}
		});
	}

	public void reportDeviceIdTrace(final String deviceId) {
		// Read before waiting for the advertising ID, unlike the type 10 and 12 reports, which
		// read it inside the callback.
		final String afDeviceId = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
		GaidManager.getInstance().loadGaid(new GaidManager.OnGetGaidCallback() {
			@Override
			public void onGetGaid(String googleAdsId) {
				String utmReferrer = "";
				AnalysisItem analysisItem = loadAnalysisItem();
				if (analysisItem != null && !TextUtils.isEmpty(analysisItem.utm_referrer)) {
					utmReferrer = analysisItem.utm_referrer;
				}

				sendTraceLog(5, deviceId, googleAdsId, afDeviceId, utmReferrer);
			}
		});
	}

	/**
	 * Maps the outcome to a type, e.g. true sends 7 and false sends 8, using caller-supplied IDs
	 * and referrer rather than the stored item.
	 */
	public void reportFetchResult(boolean isGetSuccess, String deviceId, String gaid, String afDeviceId, String referrer) {
		sendTraceLog(isGetSuccess ? 7 : 8, deviceId, gaid, afDeviceId, referrer);
	}

}
