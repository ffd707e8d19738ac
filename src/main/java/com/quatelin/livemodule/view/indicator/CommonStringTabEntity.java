package com.quatelin.livemodule.view.indicator;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A tab with a title only, no icons.
 */
public class CommonStringTabEntity implements CustomTabEntity {

	private final String title;

	public CommonStringTabEntity(String title) {
		this.title = title;
	}

	@Override
	public String getTabTitle() {
		return title;
	}

	@Override
	public int getTabSelectedIcon() {
		return 0;
	}

	@Override
	public int getTabUnselectedIcon() {
		return 0;
	}
}
