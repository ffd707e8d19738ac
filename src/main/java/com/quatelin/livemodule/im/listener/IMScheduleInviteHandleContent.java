/*
 * Serializable record of how a schedule invite was handled, keyed by scheduleId. handleType tells
 * whether the anchor or the user accepted or declined, or whether it is still in the initial
 * state.
 */
package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * 邀请用户主动接收预约发送 消息通知
 */
public class IMScheduleInviteHandleContent implements Serializable{
	private static final long serialVersionUID = 7609905357155287469L;

	public IMScheduleInviteHandleContent(){}

	public IMScheduleInviteHandleContent(String scheduleId, HandleType handleType){
		this.scheduleId = scheduleId;
		this.handleType = handleType;
	}

	public String scheduleId;
	/**
	 * Default holds only for the no-arg constructor; the two-argument constructor stores whatever
	 * it is passed, including null.
	 */
	public HandleType handleType = HandleType.Default;  //Default--初始状态 Anchor_Decline--邀请已拒绝 Anchor_Accept--预约已接受 User_Decline--用户主动拒绝 User_Accept--用户主动接受


	public enum  HandleType{
		Default,
		Anchor_Decline,
		Anchor_Accept,
		User_Decline,
		User_Accept,
	}

}
