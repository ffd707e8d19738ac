/*
 * Sends a one-time install log to the server, guarded by a flag saved in local preferences.
 * submitInstallLogs returns at once when the flag is set; otherwise it chains callbacks
 * (advertising ID, then push registration token, then install referrer) and gathers screen size,
 * install and update times, the current time and several IDs along the way. The request's result
 * comes back through OnRequest on this singleton, which posts a message to the handler, and only a
 * success saves the flag. initInstance must run before getInstance is used.
 */
package com.quatelin.dating.analysis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.appsflyer.AppsFlyerLib;
import com.quatelin.baselibs.bean.GoogleReferrerItem;
import com.quatelin.baselibs.datacache.LocalCorePreferenceManager;
import com.quatelin.baselibs.fcm.FCMPushManager;
import com.quatelin.baselibs.ga.GaidManager;
import com.quatelin.baselibs.interfaces.OnGcmGenerateRegisterIdCallback;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.UUIDUtil;
import com.quatelin.dating.QpidApplication;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniOther;

import io.reactivex.functions.Consumer;

public class InstallLogsManager implements OnRequestCallback{
	private Context context;
	private static InstallLogsManager instance;
	/**
	 * Message codes posted from OnRequest; a failure saves nothing, so the next submitInstallLogs
	 * call tries again.
	 */
	private int successMessage = 1;
	private int failureMessage = 0;
	private InstallReferrerManager referrerManager;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==successMessage){
                saveSubmitStatus();
			}
		}
	};

    private InstallLogsManager(Context context){
        this.context = context.getApplicationContext();
    }

    /**
     * Returns null until initInstance has run.
     */
    public static synchronized InstallLogsManager getInstance(){
        return instance;
    }

    /**
     * Only the first call creates the instance, so the context passed to later calls is ignored.
     */
    public static InstallLogsManager initInstance(Context context){
        if (instance==null) {
            instance = new InstallLogsManager(context);
        }
        return instance;
    }

	public void submitInstallLogs(){
		boolean summitStatus = getSubmitStatus();
		if(summitStatus){
			return;
		}
		GaidManager.getInstance().loadGaid(new GaidManager.OnGetGaidCallback(){
			@Override
			public void onGetGaid(final String gaid){
				final FCMPushManager manager = FCMPushManager.getInstance(context);
				manager.generateRegId(new OnGcmGenerateRegisterIdCallback() {
					@Override
					public void onGcmGenerateRegisterId(String registerId) {

						DisplayMetrics metrics = new DisplayMetrics();
						((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
								.getDefaultDisplay().getMetrics(metrics);
						// Whole seconds, for example 12345678 ms becomes 12345.
						long currentTime = System.currentTimeMillis()/1000;
						// Both stay 0 when the package lookup fails.
						long fir = 0 , last = 0;
						PackageInfo info;
						try {
							info = context.getPackageManager()
									.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
							if(info!=null){
								fir = info.firstInstallTime;
								last = info.lastUpdateTime;
							}
						} catch (PackageManager.NameNotFoundException e) {}

						final String appsFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(context);

                        // Copied into final locals because the anonymous referrer consumer below
                        // captures them.
                        final int width    = metrics.widthPixels;
                        final int height   = metrics.heightPixels;
						final long installTime  = fir;
						final long updateTime   = last;
						final long appValidTime = currentTime;
						final String devToken   = registerId;
						final String uniqueId   = UUIDUtil.getUUID(context);
						// Kept in a field so the consumer can cancel this request after its first
						// result.
						InstallLogsManager.this.referrerManager = new InstallReferrerManager(context);
						referrerManager.requestReferrer(new Consumer<GoogleReferrerItem>() {
							@Override
							public void accept(GoogleReferrerItem googleReferrerItem) throws Exception {
                                AnalyticsManager.getInstance().reportEvent(context,"install_logs_new", String.valueOf(0), appsFlyerUid, gaid);
                                // When the referrer lookup failed or timed out, the item is a
                                // fresh GoogleReferrerItem, so utm_reference is whatever that
                                // empty item holds. Passing instance routes the server result to
                                // OnRequest.
                                RequestJniOther.InstallLogsBeforeAuth("", width, height,
										installTime, updateTime, appValidTime, QpidApplication.versionCode,
										googleReferrerItem.utm_reference, appsFlyerUid,
										gaid, devToken, uniqueId, instance);

								// Disposing after the first delivery stops a later emission, such
								// as a service disconnect after setup, from sending the log again.
								if (referrerManager != null) {
									referrerManager.cancelReferrerRequest();
								}
							}
						});

					}
				});
			}
		});
	}

    /**
     * A failed save is only logged, so the log is submitted again on the next call.
     */
    private void  saveSubmitStatus(){
        LocalCorePreferenceManager cp = new LocalCorePreferenceManager(context);
        try {
            cp.saveInstallLogSummitedStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean getSubmitStatus(){
        LocalCorePreferenceManager cp = new LocalCorePreferenceManager(context);
        boolean isDone = cp.getInstallLogSummitStatus();
        Log.i("Corvin" , "InstallLogsManager getSummitStatus:"+isDone);
        return isDone;
    }

	@Override
	public void OnRequest(boolean isSuccess, String errno, String errmsg) {
        // Only success or failure is used; errno and errmsg are dropped.
        handler.sendEmptyMessage(isSuccess?successMessage:failureMessage);
	}

}
