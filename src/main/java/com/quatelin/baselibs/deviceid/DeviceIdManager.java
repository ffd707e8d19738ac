/*
 * Resolves one persistent device identifier, caches it in memory and in SharedPreferences, and
 * hands it to callers through IOnGetDeviceCallback. A call with no cached ID queues its callback,
 * and only the first such call starts a resolution. That resolution tries local sources in turn:
 * the telephony device ID, then the compat's getLoaclMac, then an MD5 of the hardware serial, then
 * an MD5 of the Android ID. If all of these fail, it asks the IDeviceIdCompat to create an ID,
 * which may answer later. The result is saved, and every queued callback receives it once.
 */
package com.quatelin.baselibs.deviceid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.MD5Util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备唯一标识管理类
 */
public class DeviceIdManager {
    private final static String TAG = DeviceIdManager.class.getName();
	private  static final String PREFS_FILE = "device_id_preference_file";
    private  static final String PREFS_DEVICE_ID = "device_id";

    /**
     * Handed to callbacks when resolution yields nothing; it is never stored in mDeviceId or
     * preferences, so the next getUniqueDeviceId call starts a fresh resolution.
     */
    private static final String DEFAULT_DEVICE_ID = "-";

    private static DeviceIdManager instance = null;

    /**
     * Set while a resolution is pending, which may be asynchronous through the compat, so further
     * requests only queue their callbacks instead of starting a second lookup.
     */
    private boolean mIsDeviceIdCreating = false;//是否正在创建deviceId

    private String mDeviceId;
    private Application mApplication;

    private IDeviceIdCompat mIDeviceIdCompat;//外部获取流程接口

    private List<IOnGetDeviceCallback> mOnGetDeviceCallbackList;

    public DeviceIdManager(Application application) {
        mApplication = application;
        // Loading the saved ID here lets a value stored in an earlier run be returned at once; it
        // is empty when nothing was saved.
        mDeviceId = getDeviceIdSp(application);
        mOnGetDeviceCallbackList = new ArrayList<>();
    }

    /**
     * Only the Application from the first call is used; later calls return the existing instance
     * unchanged.
     */
    public static synchronized DeviceIdManager newInstance(Application application) {
        if(instance==null) {
            instance = new DeviceIdManager(application);
        }
        return instance;
    }

    /**
     * Returns null until newInstance has been called.
     */
    public static DeviceIdManager getInstance(){
        return instance;
    }

    /**
     *
     * 获取唯一设备标识
     *
     */
    public void getUniqueDeviceId(IOnGetDeviceCallback iOnGetDeviceCallback){
        Log.i(TAG,"getUniqueDeviceId mDeviceId: " +  mDeviceId + " mIsDeviceIdCreating: " + mIsDeviceIdCreating);
        if(!TextUtils.isEmpty(mDeviceId)){
            if(iOnGetDeviceCallback!=null){
                iOnGetDeviceCallback.onGetDeviceId(mDeviceId);
            }
        }else{
            // The callback is queued before resolution starts because resolution can finish
            // synchronously inside getUniqueDeviceIdInternal, and onInternalUniqueDeviceIdCreated
            // only notifies callbacks already in the list.
            addIOnGetDeviceCallback(iOnGetDeviceCallback);
            if(!mIsDeviceIdCreating){
                mIsDeviceIdCreating =  true;
                getUniqueDeviceIdInternal();
            }
        }
    }

    /**
     * 添加设备id获取回调列表
     */
    private void addIOnGetDeviceCallback(IOnGetDeviceCallback iOnGetDeviceCallback){
        synchronized (mOnGetDeviceCallbackList) {
            if(iOnGetDeviceCallback!=null){
                mOnGetDeviceCallbackList.add(iOnGetDeviceCallback);
            }
        }
    }

    private void getUniqueDeviceIdInternal(){
        Log.i(TAG,"getUniqueDeviceIdInternal enter");
        // The local lookup is synchronous; the external compat is consulted only when every local
        // source returned empty.
        String deviceId = getLocalUniqueDeviceId(mApplication);
        //流程：1）获取本地设备id,2)本地无则通过外部接口创建，3）写入本地DeviceId存储
        if(!TextUtils.isEmpty(deviceId)){
            onInternalUniqueDeviceIdCreated(deviceId);
        }else{
            createUniqueDeviceId();
        }
    }

    private void createUniqueDeviceId(){//通过外部接口创建unique id
        Log.i(TAG,"createUniqueDeviceId enter mIDeviceIdCompat: " + mIDeviceIdCompat);
        if(mIDeviceIdCompat!=null){
            // The compat may call back later; its result goes through the same completion path as
            // a local ID.
            mIDeviceIdCompat.createUniqueDeviceId(new IOnGetDeviceCallback() {
                @Override
                public void onGetDeviceId(String deviceId) {
                    onInternalUniqueDeviceIdCreated(deviceId);
                }
            });
        }else {//无外部接口时回调默认id
            // With no compat, completing with an empty ID flushes the queued callbacks with the
            // default "-" rather than leaving them waiting.
            onInternalUniqueDeviceIdCreated("");
        }
    }

    /**
     * 内部唯一设备id创建成功
     * @param deviceId
     */
    private void onInternalUniqueDeviceIdCreated(String deviceId){
        // Clearing the flag lets a later request start a new resolution, which matters after a
        // failed one since nothing was cached.
        mIsDeviceIdCreating = false;
        Log.i(TAG,"onInternalUniqueDeviceIdCreated deviceId: " + deviceId);
        // Only a non-empty ID is cached and persisted; for example, an empty result leaves
        // mDeviceId empty and callbacks get "-".
        if(!TextUtils.isEmpty(deviceId)){
            mDeviceId = deviceId;
            saveDeviceIdSp(mApplication,deviceId);
        }else {
            deviceId = DEFAULT_DEVICE_ID;
        }

        //遍历回调结果
        synchronized (mOnGetDeviceCallbackList){
            for(IOnGetDeviceCallback iOnGetDeviceCallback : mOnGetDeviceCallbackList){
                if(iOnGetDeviceCallback!=null){
                    iOnGetDeviceCallback.onGetDeviceId(deviceId);
                }
            }
            // The list is emptied after delivery so each queued callback is invoked exactly once
            // per resolution.
            mOnGetDeviceCallbackList.clear();
        }
    }


    /**
     * 获取独立设备唯一id
     * @param context
     */
    private String getLocalUniqueDeviceId(Context context){
        String deviceId = getIMEI(context);
        Log.i(TAG,"getLocalUniqueDeviceId deviceId IMEI: " + deviceId);
        // An empty value or one equal to the fifteen-zero string counts as missing and triggers
        // the next source.
        if(TextUtils.isEmpty(deviceId) || deviceId.compareTo("000000000000000")==0){
            deviceId = getLoaclMac();
            Log.i(TAG,"getLocalUniqueDeviceId deviceId LoaclMac: " + deviceId);
        }

        // For example, with no IMEI, getLoaclMac returning "" and serial "ABC", deviceId becomes
        // the MD5 of "ABC" and the Android ID step is skipped.
        if(TextUtils.isEmpty(deviceId) || deviceId.compareTo("000000000000000")==0){
            String serialNo = getSerialNo();
            Log.i(TAG,"getLocalUniqueDeviceId deviceId serialNo: " + serialNo);
            if(!TextUtils.isEmpty(serialNo)){
                // The serial is returned only as an MD5 digest, never raw; the same applies to the
                // Android ID below.
                deviceId = MD5Util.getMD5(serialNo);
            }
        }

        if(TextUtils.isEmpty(deviceId) || deviceId.compareTo("000000000000000")==0){
            String android_id = getAndroidID(context);
            Log.i(TAG,"getLocalUniqueDeviceId deviceId androidId: " + android_id);
            if(!TextUtils.isEmpty(android_id)){
                deviceId = MD5Util.getMD5(android_id);
            }
        }
        Log.i(TAG,"getLocalUniqueDeviceId deviceId: " + deviceId);
        return deviceId;
    }

    /**
     * 检查是否已授予指定权限
     * @param context
     * @param permission
     * @return 已授予返回true
     */
    private boolean checkPermission(Context context, String permission) {
        boolean result = false;

        if(context==null){
            return result;
        }

        // On API 23 and above, Context.checkSelfPermission is called by reflection and any failure
        // counts as not granted; older versions ask the PackageManager instead.
        if (Build.VERSION.SDK_INT >= 23) {

            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int rest = (Integer) method.invoke(context, permission);
                if (rest == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Throwable e) {
                result = false;
                e.printStackTrace();
            }
        }else{
            if (context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {//有权限
                result = true;
            }
        }

        return result;
    }

    /**
     * 获取手机IMEI
     * @param context
     */
    @SuppressLint("MissingPermission")
    private String getIMEI(Context context) {
        String deviceId = "";
        if(context==null){
            return deviceId;
        }

        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if(tm!=null){
            try {
                // The device ID is read only when READ_PHONE_STATE is granted; any exception is
                // swallowed and leaves the result "".
                if(checkPermission(context,Manifest.permission.READ_PHONE_STATE)) {
                    deviceId = tm.getDeviceId();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return deviceId;
    }

    /**
     * 获取设备mac地址
     * @return
     */
    private  String getLoaclMac() {
        if(mIDeviceIdCompat!=null){
            return mIDeviceIdCompat.getLoaclMac();
        }
        return "";
    }

    /**
     * 获取设备硬件序列号
     * @return
     */
    private String getSerialNo(){
        String result = "";
        // Below API 9 the result is always ""; from API 26 Build.getSerial is called reflectively,
        // and null, empty or "unknown" values are rejected.
        if (Build.VERSION.SDK_INT >= 9 ) {
            if (Build.VERSION.SDK_INT >= 26 ) {
                try {
                    Class c = Class.forName("android.os.Build");
                    Method getserial = c.getMethod("getSerial");
                    String serial = (String)getserial.invoke(c);//直接返回Build.getSerial()
                    if (serial!=null&&!TextUtils.isEmpty(serial)&&!serial.equals("unknown")) {
                        result = serial;
                    }
                }
                catch (Throwable e) {
                    e.printStackTrace();
                }
            }else if (!"unknown".equals(Build.SERIAL)) {
                result = Build.SERIAL;
            }
        }
        return result;
    }

    /**
     * 获取androidId
     *
     * @param context
     */
    private String getAndroidID(Context context) {
        if(context == null){
            return "";
        }
        // Settings.Secure.getString returns null when the value is absent, which the caller's
        // TextUtils.isEmpty check treats as missing.
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        return android_id;
    }

    /**
     * 本地存储deviceId
     * @param context
     * @param deviceId
     */
    private void saveDeviceIdSp(Context context,String deviceId){
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        // commit writes synchronously, so the value is on disk before callbacks run and is read
        // back by getDeviceIdSp in the constructor on the next launch.
        editor.putString(PREFS_DEVICE_ID,deviceId).commit();
    }

    /**
     * 本地获取deviceId
     * @param context
     * @return
     */
    private String getDeviceIdSp(Context context){
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        // Defaults to "", which makes getUniqueDeviceId treat the ID as not yet resolved.
        return prefs.getString(PREFS_DEVICE_ID, "");
    }

    /**
     * The compat is read only when getLoaclMac or createUniqueDeviceId runs, so it must be set
     * before the first resolution to take part; passing null removes it.
     */
    public void updateDeviceIdCompat(IDeviceIdCompat iDeviceIdCompat){
        mIDeviceIdCompat = iDeviceIdCompat;
    }
}
