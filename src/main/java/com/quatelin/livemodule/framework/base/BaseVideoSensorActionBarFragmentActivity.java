/*
 * Hands screen-orientation handling to a SensorActivityHelper, which onCreate creates and which is
 * then fed the activity's create, resume, pause and configuration-change events. The helper
 * reports sensor rotation through a listener that forwards to the abstract onSensorPortrait and
 * onSensorLandscape. The public and protected methods here pass straight through to the helper, so
 * none of them may run before onCreate assigns it.
 */
package com.quatelin.livemodule.framework.base;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.view.SensorActivityHelper;

public abstract class BaseVideoSensorActionBarFragmentActivity extends
		BaseActionBarFragmentActivity {

	//Sensor屏幕相关辅助对象
	private SensorActivityHelper sensorHelper;
	
	/**
	 * 获取当前屏幕方向，横向or纵向
	 */
	public SensorActivityHelper.DeviceOrientation getDeviceOrientation(){
		return sensorHelper.getCurrentDeviceOrientation();
	}
	
	/**
	 * 判断Sensor是否启用
	 */
	public boolean isSensorEnabled(){
		return sensorHelper.getSensorEnable();
	}
	
	/**
	 * 强制屏幕横向
	 */
	@SuppressLint("SourceLockedOrientationActivity") 
	protected void forceLandscape(){
		sensorHelper.setScreenForceLandscape();
	}
	
	/**
	 * 强制屏幕纵向
	 */
	@SuppressLint("SourceLockedOrientationActivity") 
	protected void forcePortrait(){
		sensorHelper.setScreenForcePortrait();
	}
	
	/**
	 * The helper is told about the new configuration after the superclass has handled it.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		//系统通知屏幕方向发生改变
		sensorHelper.onActivityConfigurationChanged(newConfig);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The anonymous listener turns the helper's sensor callbacks into calls to the subclass's
		// two abstract methods.
		sensorHelper = new SensorActivityHelper(this, new SensorActivityHelper.onScreenEventListener() {
			@Override
			public void onSensorChangeToPortrait() {
				BaseVideoSensorActionBarFragmentActivity.this.onSensorPortrait();
			}
			
			@Override
			public void onSensorChangeToLandscape() {
				BaseVideoSensorActionBarFragmentActivity.this.onSensorLandscape();
			}
		});
		sensorHelper.onActivityCreate();
		
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		sensorHelper.onActivityPause();
	}

	@SuppressLint("SourceLockedOrientationActivity") 
	@Override
	protected void onResume() {
		super.onResume();
		sensorHelper.onActivityResume();
	}
	
	/**
	 * 设置是否允许动态更改屏幕方向
	 */
	@SuppressLint("SourceLockedOrientationActivity") 
	public void setSensorEnabled(boolean enable){
		// Each toggle is logged before being passed to the helper as its system-rotation setting.
		Log.i("Robin", "设置传感器能否生效：" + enable);
		sensorHelper.setUseSystemScreenRotate(enable);
	}
	
	/**
	 * 传感器感应监听函数（纵向）
	 */
	protected abstract void onSensorPortrait();
	
	/**
	 * 传感器感应监听函数（横向）
	 */
	protected abstract void onSensorLandscape();

}
