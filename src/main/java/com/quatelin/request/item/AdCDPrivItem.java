package com.quatelin.request.item;

import java.io.Serializable;

/**
 * Carries independent on/off flags that say which banner ads and invite-bubble pushes may be shown
 * on each screen. Every flag defaults to false, so an object built with the no-argument
 * constructor and left unchanged allows none of them.
 */
public class AdCDPrivItem implements Serializable{
	private static final long serialVersionUID = -4123705640992437822L;
	/**
	 * 是否显示总览列表页顶部banner广告
	 */
	public boolean isOverviewBannerADPriv = false;
	/**
	 * 是否显示Admirer Digest 列表页banner广告
	 */
	public boolean isAdmirerADPriv = false;
	/**
	 * 是否显示Invite Unreplied Mail 
	 */
	public boolean isEMFADPriv = false;
	/**
	 * 是否显示lady信息页banner广告
	 */
	public boolean isLadyPageADPriv = false;
	/**
	 * 是否显示OnLine 列表页banner广告
	 */
	public boolean isOnLinePageADPriv = false;
	/**
	 * 是否显示左侧菜单banner广告
	 */
	public boolean isLeftNavADPriv = false;
	/**
	 * 是否显示邀请气泡推送
	 */
	public boolean isInviteBubblePushPriv = false;

	public AdCDPrivItem(){
		
	}
	/**
	 * Prints each flag as name:value, separated by spaces and in declaration order, for example
	 * AdCDPrivItem[isOverviewBannerADPriv:true isAdmirerADPriv:false ...].
	 */
	public String toString(){
		final String TAG = " ";
		return "AdCDPrivItem[" +
				"isOverviewBannerADPriv:" + isOverviewBannerADPriv +
				TAG + "isAdmirerADPriv:" + isAdmirerADPriv +
				TAG + "isEMFADPriv:" + isEMFADPriv +
				TAG + "isLadyPageADPriv:" + isLadyPageADPriv +
				TAG + "isOnLinePageADPriv:" + isOnLinePageADPriv +
				TAG + "isLeftNavADPriv:" + isLeftNavADPriv +
				TAG + "isInviteBubblePushPriv:" + isInviteBubblePushPriv +
				"]";
	}
	/**
	 * Takes all seven flags by position, in the same order as the fields. Because every parameter
	 * is a boolean, swapping two arguments still compiles, so the call site must match this order
	 * exactly.
	 */
	public AdCDPrivItem(boolean isOverviewBannerADPriv , boolean isAdmirerADPriv , boolean isEMFADPriv , boolean isLadyPageADPriv , boolean isOnLinePageADPriv , boolean isLeftNavADPriv , boolean isInviteBubblePushPriv ){
		this.isOverviewBannerADPriv = isOverviewBannerADPriv;
		this.isAdmirerADPriv = isAdmirerADPriv;
		this.isEMFADPriv = isEMFADPriv;
		this.isLadyPageADPriv = isLadyPageADPriv;
		this.isOnLinePageADPriv = isOnLinePageADPriv;
		this.isLeftNavADPriv = isLeftNavADPriv;
		this.isInviteBubblePushPriv = isInviteBubblePushPriv;
	}
}
