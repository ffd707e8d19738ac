package com.quatelin.livemodule.httprequest.item;

/**
 * 主播权限
 */
public class HttpAuthorityItem {

	public boolean isHasOneOnOneAuth;	// 是否有私密直播权限
	public boolean isHasBookingAuth;	// 是否有预约权限
	public boolean callInstantPriv;	// 即时Call权限
	public boolean callSchedulePriv;	// 预约Call权限

	public HttpAuthorityItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public HttpAuthorityItem(boolean isHasOneOnOneAuth, boolean isHasBookingAuth, boolean callInstantPriv, boolean callSchedulePriv){
		this.isHasOneOnOneAuth = isHasOneOnOneAuth;
		this.isHasBookingAuth = isHasBookingAuth;
		this.callInstantPriv = callInstantPriv;
		this.callSchedulePriv = callSchedulePriv;
	}
}
