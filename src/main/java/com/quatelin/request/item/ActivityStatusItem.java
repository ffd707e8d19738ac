/*
 * Holds one user's recent-activity and activity-tip state as a serializable value object. It is
 * filled either field by field after the no-argument constructor or all at once through the
 * six-argument constructor.
 */
package com.quatelin.request.item;

import java.io.Serializable;

public class ActivityStatusItem implements Serializable{
	private static final long serialVersionUID = -2817598787905328071L;
	/**
	 * 最近活动时间
	 */
	public int recentTime = 0;
	/**
	 * 最近活动描述
	 */
	public String recentTitle = "" ;
	/**
	 * 活动标记
	 */
	public boolean isActivityFlag = false;
	/**
	 * 活动描述
	 */
	public String activityTitle = "";
	/**
	 * tips描述
	 */
	public String activityDesc = "";
	/**
	 * 活动对象id
	 */
	public String userId = "";
	public ActivityStatusItem(){}
	
	/**
	 * Copies each argument as given, so a null string replaces that field's empty-string default.
	 */
	public ActivityStatusItem(int recentTime,String recentTitle,boolean isActivityFlag,String activityTitle,String activityDesc,String userId){
		this.recentTime = recentTime;
		this.recentTitle = recentTitle;
		this.isActivityFlag = isActivityFlag;
		this.activityTitle = activityTitle;
		this.activityDesc = activityDesc;
		this.userId = userId;
	}
}
