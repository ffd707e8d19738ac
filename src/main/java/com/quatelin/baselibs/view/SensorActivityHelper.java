/*
 * Turns gravity readings into a coarse device orientation and, when the system auto-rotate setting
 * is on and no forced orientation is active, requests the matching activity orientation. The
 * owning activity calls onActivityCreate to pick the sensor, onActivityResume and onActivityPause
 * to register and unregister this listener, and passes its configuration changes to
 * onActivityConfigurationChanged, which reports landscape or portrait to the callback.
 * onSensorChanged writes the shared mOrientation field, which setScreenAsSensor and the two check
 * methods compare against the activity's current configuration. A force flag blocks sensor-driven
 * rotation until the device is physically held in the forced orientation and the configuration
 * already agrees.
 */
package com.quatelin.baselibs.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.provider.Settings;

import com.quatelin.baselibs.util.Log;

/**
 * Sensor相关
 */
public class SensorActivityHelper implements SensorEventListener {
    private Activity mActivity;

    private SensorManager mSensorManager;
    private Sensor mSensor;

    /**
     * Written by onSensorChanged; null until the first event that passes the enable checks, and
     * reset to ORIENTATION_UNKNOWN at the start of each such event.
     */
    private DeviceOrientation mOrientation; // 方向
    /**
     * While true, portrait readings only test whether the force can be released, and landscape
     * readings never rotate the screen.
     */
    private boolean mIsForcePortrait = false; // 是否强制竖向
    private boolean mIsForceLandscape = false; // 是否强制横向

    /**
     * When false, onSensorChanged ignores every event and setUseSystemScreenRotate locks the
     * activity to portrait.
     */
    private boolean mUseSystemScreenRotate = true; // 是否允许系统旋转设置改变方向

    /* 屏幕从横向变成竖向，或从竖向变成横向时产生的事件 */
    private onScreenEventListener mOnScreenEventListener;

    public interface onScreenEventListener {
        /* 当前屏幕从横向变成竖向 */
        void onSensorChangeToPortrait();
        /* 当前屏幕从竖向变成横向*/
        void onSensorChangeToLandscape();
    }

    /**
     * 设备朝向
     * 由重力感应器拿到
     */
    public enum DeviceOrientation {
        ORIENTATION_UNKNOWN,
        ORIENTATION_LANDSCAPE_R, //向右横着
        ORIENTATION_LANDSCAPE_L, //向左横着
        ORIENTATION_PORTRAIT, //竖向
    }

    public SensorActivityHelper(Activity activity, onScreenEventListener onScreenEventListener){
        mActivity = activity;
        mOnScreenEventListener = onScreenEventListener;
    }

    /**
     * 强制横向
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public void setScreenForceLandscape() {
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Only one force flag is set at a time, so sensor rotation stays blocked in every pose
        // until checkIsNeedCancelForceLandscape clears this flag.
        mIsForceLandscape = true;
        mIsForcePortrait = false;
    }

    /**
     * 强制竖向
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public void setScreenForcePortrait() {
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mIsForcePortrait = true;
        mIsForceLandscape = false;
    }

    /**
     * 检测是否需要取消强制横向
     */
    private void checkIsNeedCancelForceLandscape() {

        int nowOrientation = mActivity.getResources().getConfiguration().orientation;

        //如果当前activity的方向已经同步过去， 且当前的方面方向和mOrientation的方向一致方向，那么恢复传感器控制
        if (nowOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Either landscape reading clears the force, because the configuration value does not
            // tell left from right.
            if (mOrientation == DeviceOrientation.ORIENTATION_LANDSCAPE_R ||
                    mOrientation == DeviceOrientation.ORIENTATION_LANDSCAPE_L) {
                mIsForceLandscape = false;
            }
        }

    }

    /**
     * 检测是否需要取消强制竖向
     */
    private void checkIsNeedCancelForcePortrait() {

        int nowOrientation = mActivity.getResources().getConfiguration().orientation;

        //如果当前activity的方向已经同步过去， 且当前的方面方向和mOrientation的方向一致方向，那么恢复传感器控制
        if (mOrientation == DeviceOrientation.ORIENTATION_PORTRAIT &&
                nowOrientation == Configuration.ORIENTATION_PORTRAIT) {
            mIsForcePortrait = false;
        }

    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy){

    }

    public DeviceOrientation getCurrentDeviceOrientation(){
        return mOrientation;
    }
    /**
     * 设置传感器是否生效
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public void setUseSystemScreenRotate(boolean enable){
        Log.i("Jagger", "\u8bbe\u7f6e\u4f20\u611f\u5668\u80fd\u5426\u751f\u6548\uff1a"+enable);
        mUseSystemScreenRotate = enable;
        if (mUseSystemScreenRotate){
            //判断当前是否强制竖向，或者强制横排，同时判断当前是否用户是否设置自动旋转
            if (!mIsForcePortrait && !mIsForceLandscape && isScreenAutoRotate()){
                // Rotating here relies on mOrientation from an earlier event; if it is null or
                // unknown, no branch in setScreenAsSensor matches and only the force flags are
                // cleared.
                setScreenAsSensor();
            }
        }else{
            // Locks to portrait even while landscape is forced, and leaves both force flags
            // unchanged.
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public boolean getSensorEnable(){
        return mUseSystemScreenRotate;
    }

    /**
     * 获取系统设置中，是否允许自动转屏
     */
    private boolean isScreenAutoRotate(){
        boolean autoRotate = false;
        try {
            int result = Settings.System.getInt(mActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            // ACCELEROMETER_ROTATION is 1 when the user turned auto-rotate on; a missing setting
            // falls through as false.
            autoRotate = (result == 1);
        } catch (Settings.SettingNotFoundException e) {
            Log.i("Jagger","isScreenAutoRotate\uff1a"+e.toString());
        }
        Log.i("Jagger","\u5c4f\u5e55\u81ea\u52a8\u65cb\u8f6c\u662f\u5426\u5f00\u542f\uff1a"+autoRotate);
        return autoRotate;
    }

    /**
     * 重置成由传感器控制方向
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void setScreenAsSensor() {

        //传感器提示是竖向，但当前屏幕为横向
        if (mOrientation == DeviceOrientation.ORIENTATION_PORTRAIT && mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // A change is requested only when the reading and the current configuration disagree,
            // so repeated events in the same pose request nothing.
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Log.i("Jagger", " -----------------> \u5c4f\u5e55\u65b9\u5411\u4e3a: \u6a2a\u5411\uff0c \u8f6c\u4e3a\u7ad6\u5411");
        } else if (mOrientation == DeviceOrientation.ORIENTATION_LANDSCAPE_R && mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // A right-hand reading (negative x) maps to reverse landscape, while a left-hand
            // reading (positive x) maps to normal landscape.
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            Log.i("Jagger", " -----------------> \u5c4f\u5e55\u65b9\u5411\u4e3a: \u7ad6\u5411\uff0c \u8f6c\u4e3a\u53f3\u6a2a\u5411");
        } else if (mOrientation == DeviceOrientation.ORIENTATION_LANDSCAPE_L && mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Log.i("Jagger", " -----------------> \u5c4f\u5e55\u65b9\u5411\u4e3a: \u7ad6\u5411\uff0c \u8f6c\u4e3a\u5de6\u6a2a\u5411");
        }
        // Flags are cleared even when no orientation was requested, which hands control back to
        // the sensor.
        mIsForcePortrait = false;
        mIsForceLandscape = false;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {

        if (!mUseSystemScreenRotate){//不允许传感器活动时
            return;
        }

        // The setting is read on every event, so toggling auto-rotate takes effect without
        // registering again.
        if (!isScreenAutoRotate()){
            return;
        }

        // If the event is then rejected as flat or out of range, mOrientation stays UNKNOWN, which
        // no later comparison matches.
        mOrientation = DeviceOrientation.ORIENTATION_UNKNOWN;

        // values[0] and values[1] are the gravity components along the screen's x and y axes in
        // m/s², each at most about 9.81 in size.
        final float[] arrayOfFloat = event.values;
        float px = arrayOfFloat[0];
        float py = arrayOfFloat[1];

        /*
         * 规则
         * 重力感应返回的事件比较频繁， 当dirX, dirY很小，表示手机被平放的情况， 此时不处理
         * 当dirX的绝对值超过5.0, 表示手机处于横向的状态
         * dirX小于0表示向右横向，大于0表示向左横向
         */

        if ( (-4f < px && px < 4) && (-1.2 < py && py < 1.2) ) { // 当dirX, dirY很小，表示手机被平放的情况， 此时不处理
            Log.i("Jagger", "====================== \u624b\u673a\u6c34\u5e73\u653e\u7f6e\uff0c\u4e0d\u5904\u7406 =======================");
            return;
        }

        // Example: px = 1, py = 9 is upright portrait, while px = 1, py = 0.5 was already dropped
        // as flat. Readings with |px| from 4 to 5 inclusive, or 10 and beyond, reach the final log
        // branch and leave mOrientation UNKNOWN.
        if (-4 < px && px < 4) { //竖向放置手机
            mOrientation = DeviceOrientation.ORIENTATION_PORTRAIT;
            Log.i("Jagger", " \u4f20\u611f\u5668\u6d4b\u5f97\u624b\u673a\u65b9\u5411: \u7ad6\u5411,  mIsForcePortrait:" + mIsForcePortrait
                    + ",dirX:" + px + ",dirY:" + py);

            // A forced landscape ignores portrait readings entirely; a forced portrait only checks
            // for release.
            if (mIsForcePortrait) {
                checkIsNeedCancelForcePortrait();
            } else if (!mIsForceLandscape){
                setScreenAsSensor();
                }

        } else if (-10 < px && px < -5) { //向右水平方向放置
            // Negative x between -10 and -5 means the device is tipped onto its right side.
            mOrientation = DeviceOrientation.ORIENTATION_LANDSCAPE_R;
            Log.i("Jagger", " \u4f20\u611f\u5668\u6d4b\u5f97\u624b\u673a\u65b9\u5411: \u53f3\u6a2a\u5411,  mIsForceLandscape:" + mIsForceLandscape);
            if (mIsForceLandscape) {
                checkIsNeedCancelForceLandscape();
            } else if (!mIsForcePortrait){
                setScreenAsSensor();
                }

        } else if (5 < px && px < 10) { //向左水平方向放置
            mOrientation = DeviceOrientation.ORIENTATION_LANDSCAPE_L;
            Log.i("Jagger", " \u4f20\u611f\u5668\u6d4b\u5f97\u624b\u673a\u65b9\u5411: \u5de6\u6a2a\u5411,  mIsForceLandscape:" + mIsForceLandscape);
            if (mIsForceLandscape) {
                checkIsNeedCancelForceLandscape();
            } else if (!mIsForcePortrait){
                setScreenAsSensor();
                }

        } else {
            Log.i("Jagger", " \u4f20\u611f\u5668\u6d4b\u5f97\u624b\u673a dirX:" + px + ",dirY:" + py);
        }
    }

    /**
     * Reports the configuration actually applied, so the callback fires for forced and system
     * rotations as well as sensor ones; other orientation values are ignored.
     */
    public void onActivityConfigurationChanged(Configuration newConfig){
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("Jagger", " \u5c4f\u5e55\u6a2a\u6392");

            if (mOnScreenEventListener != null){
                mOnScreenEventListener.onSensorChangeToLandscape();
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("Jagger", " \u5c4f\u5e55\u7ad6\u6392");

            if (mOnScreenEventListener != null){
                mOnScreenEventListener.onSensorChangeToPortrait();
            }

        }
    }

    public void onActivityCreate(){
        mSensorManager = (SensorManager)mActivity.getSystemService(Context.SENSOR_SERVICE);
        // The rotation-vector sensor only gates the lookup; the gravity sensor is the one kept,
        // and if that lookup returns null, onActivityResume registers nothing.
        if(mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null){
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        }else{
            Log.i("Jagger", " \u8bbe\u5907\u4e0d\u652f\u6301\u4f60\u9700\u8981\u7684sensor");
        }

    }

    @SuppressLint("SourceLockedOrientationActivity")
    public void onActivityResume(){
        // Events arrive only between this registration and the unregister in onActivityPause.
        if (mSensor != null){
            // 为传感器注册监听器
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void onActivityPause(){
        // Needs onActivityCreate to have run first, since mSensorManager is only assigned there.
        mSensorManager.unregisterListener(this);
    }
}
