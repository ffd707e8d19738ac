package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * 直播间权限（进入房间、入邀失败时随结果返回）
 */
public class IMAuthorityItem implements Serializable {
	private static final long serialVersionUID = 4182367709263545001L;
	/**< 是否有私密直播权限 */
	public boolean isHasOneOnOneAuth;
	/**< 是否有预约私密直播权限 */
	public boolean isHasBookingAuth;

	public IMAuthorityItem() {
	}

	public IMAuthorityItem(boolean isHasOneOnOneAuth, boolean isHasBookingAuth) {
		this.isHasOneOnOneAuth = isHasOneOnOneAuth;
		this.isHasBookingAuth = isHasBookingAuth;
	}

	@Override
	public String toString() {
		return "IMAuthorityItem[isHasOneOnOneAuth:" + isHasOneOnOneAuth + " isHasBookingAuth:" + isHasBookingAuth + "]";
	}
}
