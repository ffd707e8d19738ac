package app.tracking;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.bootstrap.AppBootstrap;

import com.appsflyer.AppsFlyerLib;
import com.quatelin.baselibs.appsflyer.AppsFlyerSpUtil;
import com.quatelin.baselibs.appsflyer.AppsFlyerTimeStampUtil;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.ga.GaidManager;
import com.quatelin.baselibs.sysPermissions.AndPermission;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.UUIDUtil;
import com.quatelin.dating.QpidApplication;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniOther;
import com.quatelin.request.item.StartLogTimeItem;

/**
 * Records app-open times in shared preferences and uploads them. Authorized and pre-authorization
 * records use separate keys.
 */
public class AppsFlyerOpenTrackManager {
    private static final String TAG = "msg";
    private Context context;
    private static AppsFlyerOpenTrackManager instance = null;
    private static final int MSG_UPLOAD_TIMESTAMP = 11;
    private static final int MSG_UPLOAD_TIMESTAMP_NO_AUTH = 12;
    private Handler handler;

    private AppsFlyerOpenTrackManager(Context mContext) {
        this.context = mContext.getApplicationContext();
        // Bound to the main looper, so the pending list is cleared on the main thread, whichever
        // thread delivers the request callback.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.i(TAG, "---------AppsFlyerOpenTrackManager-----------clearUploadTimeList");
                switch (msg.what) {
                    case MSG_UPLOAD_TIMESTAMP:
                        clearUploadTimeList();
                        break;
                    case MSG_UPLOAD_TIMESTAMP_NO_AUTH:
                        clearUploadTimeListNoAuth();
                        break;
                }
            }
        };
    }


    /**
     * @param hasAuth 鉴权通过非鉴权
     */
    private boolean hasPendingUpload(boolean hasAuth) {
        String keyOpenTime = AppsFlyerSpUtil.getKeyOpenTime(hasAuth);
        String keyOpenTimeList = AppsFlyerSpUtil.getKeyOpenTimeList(hasAuth);
        long openTimeStampSp = AppsFlyerSpUtil.getOpenTimeStampSp(context,keyOpenTime);
        long nowTimeStamp = System.currentTimeMillis();
        if(openTimeStampSp>0){
            if(AppsFlyerTimeStampUtil.isOverOneDay(openTimeStampSp,nowTimeStamp)){//超过限定时间
                Log.i(TAG, "---------AppsFlyerOpenTrackManager-----------超过限定时间");
                saveOpenTime(nowTimeStamp,keyOpenTime,keyOpenTimeList);
                return true;
            }else{//没超过限定时间
                Log.i(TAG, "---------AppsFlyerOpenTrackManager-----------没有超过限定时间");
                String uploadTimeStampListSp = AppsFlyerSpUtil.getUploadTimeStampListSp(context, keyOpenTimeList);
                if(!TextUtils.isEmpty(uploadTimeStampListSp)){
                    Log.i(TAG, "---------AppsFlyerOpenTrackManager-----------上次提交失败: "+uploadTimeStampListSp);
                    return true;
                }
            }
        }else{
            Log.i(TAG, "---------AppsFlyerOpenTrackManager-----------first install");
            saveOpenTime(nowTimeStamp,keyOpenTime,keyOpenTimeList);
            return true;
        }
        return false;
    }

    private void clearUploadTimeList() {
        AppsFlyerSpUtil.clearUploadTimeStampList(context, AppsFlyerSpUtil.getKeyOpenTimeList(true));
    }

    private void clearUploadTimeListNoAuth() {
        AppsFlyerSpUtil.clearUploadTimeStampList(context, AppsFlyerSpUtil.getKeyOpenTimeList(false));
    }

    public static AppsFlyerOpenTrackManager getInstance() {
        if (instance == null) {
            instance = new AppsFlyerOpenTrackManager(QpidApplication.getContext());
        }
        return instance;
    }

    /**
     * The list is cleared only on success. After a failure, the list stays, so hasPendingUpload
     * reports it again on the next open.
     */
    OnRequestCallback uploadCallback = new OnRequestCallback() {
        @Override
        public void OnRequest(boolean isSuccess, String errno, String errmsg) {
            Log.i(TAG, "---------AppsFlyerOpenTrackManager-----------mUploadTimeStampCallback   OnRequest");
            if (isSuccess) {
                Log.i(TAG, "---------AppsFlyerOpenTrackManager-----------mUploadTimeStampCallback   OnRequest   isSuccess");
                Message message = Message.obtain();
                message.what = MSG_UPLOAD_TIMESTAMP;
                handler.sendMessage(message);
            }
        }
    };


    OnRequestCallback uploadNoAuthCallback = new OnRequestCallback() {
        @Override
        public void OnRequest(boolean isSuccess, String errno, String errmsg) {
            Log.i(TAG, "---------AppsFlyerOpenTrackManager-----------mUploadTimeStampNoAuthCallback OnRequest");
            if (isSuccess) {
                Log.i(TAG, "---------AppsFlyerOpenTrackManager-----------mUploadTimeStampNoAuthCallback OnRequest   isSuccess");
                Message message = Message.obtain();
                message.what = MSG_UPLOAD_TIMESTAMP_NO_AUTH;
                handler.sendMessage(message);
            }
        }
    };

    /**
     * Returns null for a null or empty array. Every item gets the same install and update time.
     */
    private StartLogTimeItem[] buildStartLogItems(int[] timestamps, long installTime, long updateTime) {
        StartLogTimeItem[] resultItems = null;
        int length = 0;
        if (timestamps != null) {
            length = timestamps.length;
        }
        if (length > 0) {
            resultItems = new StartLogTimeItem[length];
            for (int i = 0; i < length; i++) {
                StartLogTimeItem item = new StartLogTimeItem();
                item.startTime = timestamps[i];
                item.installTime = installTime;
                item.lastUpdateTime = updateTime;
                resultItems[i] = item;
            }
        }
        return resultItems;
    }

    /**
     * Requires AppBootstrap.getOrCreate to have run. Once bootstrap has started, permission counts
     * as granted without checking REQUIRED_PERMISSIONS.
     */
    private boolean hasUploadPermission(){
        if(AppBootstrap.getInstance().isStarted()){
            return true;
        }else{
            if(AndPermission.hasPermission(context,QpidApplication.REQUIRED_PERMISSIONS)){
                return true;
            }
        }
        return false;
    }

    private void saveOpenTime(long openTime,String keyOpenTime,String keyOpenTimeList){
        AppsFlyerSpUtil.saveOpenTimeStampSp(context,openTime,keyOpenTime);
        AppsFlyerSpUtil.saveUploadTimeStamp(context,openTime,keyOpenTimeList);
    }

    /**
     * 提交打开时间戳
     */
    private void uploadTimeStamp(boolean isUploadData, final boolean hasAuth) {
        Log.i(TAG, "---------AppsFlyerOpenTrackManager-----------uploadTimeStamp: "+isUploadData);
        if (isUploadData) {
            String keyOpenTimeList = AppsFlyerSpUtil.getKeyOpenTimeList(hasAuth);
            final int[] uploadTimeStamps = AppsFlyerSpUtil.getUploadTimeStamps(context, keyOpenTimeList);
            if (uploadTimeStamps != null) {
                Log.i(TAG, "---------AppsFlyerOpenTrackManager-----------本地待提交记录文件有效: \n");
                GaidManager.getInstance().loadGaid(new GaidManager.OnGetGaidCallback() {

                    @Override
                    public void onGetGaid(final String gaid) {
                        final String appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
                        Log.i(TAG, "---------AppsFlyerOpenTrackManager-----------StartLogs");
                        long installTime = 0L;
                        long updateTime = 0L;
                        try {
                            // If the lookup fails, both times stay 0 and the upload still goes
                            // ahead.
                            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                            if (packageInfo != null) {
                                installTime = packageInfo.firstInstallTime;
                                updateTime = packageInfo.lastUpdateTime;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final StartLogTimeItem[] startLogTimeItems = buildStartLogItems(uploadTimeStamps, installTime, updateTime);
                        final String uuid = UUIDUtil.getUUID(context);
                        // The authorized path waits for the device id before sending. The
                        // pre-authorization path sends an empty device id. Each path logs its own
                        // analytics event first.
                        if (hasAuth) {
                            AnalyticsManager.getInstance().reportEvent(context, "start_logs", String.valueOf(0), appsFlyerUID,gaid);
                            DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
                                @Override
                                public void onGetDeviceId(String deviceId) {
                                    RequestJniOther.StartLogs(appsFlyerUID, gaid, deviceId, startLogTimeItems, uuid,uploadCallback);
                                }
                            });

                        } else {
                            AnalyticsManager.getInstance().reportEvent(context, "start_logs_new", String.valueOf(0), appsFlyerUID,gaid);
                            RequestJniOther.StartLogsBeforeAuth(appsFlyerUID, gaid, "", startLogTimeItems, uuid,uploadNoAuthCallback);
                        }
                    }
                });
            }
        }
    }

    public void trackOpenWithAuth() {
        // Runs before the permission check, so the open time is recorded even when nothing is
        // uploaded.
        boolean hasPendingUpload = hasPendingUpload(true);
        if(hasUploadPermission()){
            uploadTimeStamp(hasPendingUpload,true);
        }
    }

    public void trackOpenBeforeAuth() {
        // Only runs while neither bootstrap nor the required permissions are present.
        if (!hasUploadPermission()) {
            boolean hasPendingUpload = hasPendingUpload(false);
            uploadTimeStamp(hasPendingUpload,false);
        }
    }
}
