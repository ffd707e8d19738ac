/*
 * Holds a schedule start notice as public Serializable fields. The full constructor maps an
 * integer status code onto IMChatOnlineStatus by ordinal and uses Unknown for any code outside the
 * range. toString prints all fields for logging.
 */
package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * 预约开始信息
 * 
 */
public class IMScheduleStartInfoItem implements Serializable {

	private static final long serialVersionUID = -2781675685594191161L;
	public String anchorId;
	public String anchorNickName;
	public IMClientListener.IMChatOnlineStatus status;
	public String anchorAvatar;
	public int startTime;
	public int endTime;
	public String msg;
	public int schNum;
	public int countdownNum;

	/**
	 * References stay null and ints zero. Here status is null, not Unknown as the full constructor
	 * would set.
	 */
	public IMScheduleStartInfoItem() {
	}

	@Override
	public String toString() {
		return "IMScheduleStartInfo[" +
				"anchorId:"+anchorId+
				" anchorNickName:"+anchorNickName+ 
				" status:"+status+ 
				" anchorAvatar:"+anchorAvatar+ 
				" startTime:"+startTime+ 
				" endTime:"+endTime+ 
				" msg:"+msg+ 
				" schNum:"+schNum+ 
				" countdownNum:"+countdownNum+ 
				"]";
	}
	
	public IMScheduleStartInfoItem(String anchorId, String anchorNickName,
			int status, String anchorAvatar, int startTime, int endTime,
			String msg, int schNum, int countdownNum) {
		super();
		this.anchorId = anchorId;
		this.anchorNickName = anchorNickName;
		// The bounds check avoids an index exception. For example, a code equal to
		// values().length, or any negative code, maps to Unknown.
		if (status >= 0
				&& status < IMClientListener.IMChatOnlineStatus.values().length) {
			this.status = IMClientListener.IMChatOnlineStatus.values()[status];
		} else {
			this.status = IMClientListener.IMChatOnlineStatus.Unknown;
		}
		
		this.anchorAvatar = anchorAvatar;
		this.startTime = startTime;
		this.endTime = endTime;
		this.msg = msg;
		this.schNum = schNum;
		this.countdownNum = countdownNum;
	}
}
