/*
 * Hands screen orientation handling to a SensorActivityHelper. onCreate builds the helper with a
 * listener that turns sensor changes into onEnterLandscape or onEnterPortrait calls, and onCreate,
 * onPause, onResume and configuration changes are forwarded to it. Every method here uses the
 * helper, so they may be called only after onCreate has run.
 */
package com.quatelin.framework.base;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.view.SensorActivityHelper;

public abstract class BaseVideoSensorActionBarFragmentActivity extends
		BaseActionBarFragmentActivity {
	private SensorActivityHelper sensorHelper;

	public SensorActivityHelper.DeviceOrientation getCurrentOrientation() {
		return sensorHelper.getCurrentDeviceOrientation();
	}

	public boolean isSensorEnabled() {
		return sensorHelper.getSensorEnable();
	}

	@SuppressLint("SourceLockedOrientationActivity")
	protected void forceLandscape() {
		sensorHelper.setScreenForceLandscape();
	}

	@SuppressLint("SourceLockedOrientationActivity")
	protected void forcePortrait() {
		sensorHelper.setScreenForcePortrait();
	}

	@SuppressLint("SourceLockedOrientationActivity")
	public void setOrientationSensorEnabled(boolean enable) {
		Log.i("Jagger","设置传感器能否生效："+enable);
		// The flag decides whether the system's screen rotation is used.
		sensorHelper.setUseSystemScreenRotate(enable);
	}

	protected abstract void onEnterPortrait();

	protected abstract void onEnterLandscape();

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Forwarded after the superclass has handled the change.
		sensorHelper.onActivityConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sensorHelper = new SensorActivityHelper(this, new SensorActivityHelper.onScreenEventListener() {
			@Override
			public void onSensorChangeToLandscape() {
				onEnterLandscape();
			}

			@Override
			public void onSensorChangeToPortrait() {
				onEnterPortrait();
			}
		});
		// The helper exists only from this point, after its listener is in place.
		sensorHelper.onActivityCreate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Forwards the pause to the helper.
		sensorHelper.onActivityPause();
	}

	@SuppressLint("SourceLockedOrientationActivity")
	@Override
	protected void onResume() {
		super.onResume();
		// Forwards the resume to the helper, after the superclass has resumed.
		sensorHelper.onActivityResume();
	}
}
