/*
 * Serializable envelope for a schedule invite. roomId serves the sending side and toId the
 * receiving side, alongside the schedule id, the recipient nickname and an IMScheduleMsgItem with
 * the schedule parameters.
 */
package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

public class IMScheduleInviteInfoItem implements Serializable{
	private static final long serialVersionUID = -2781675685594191161L;
	/**< roomId  消息发送方roomId ,发送预约用*/
    public String roomId;
    /**< toId  消息接收方talentId  接收预约用*/
    public String toId;
    /**< 预约Id*/
    public String scheduleId;
	/**< nickName 接收方昵称*/
	public String nickName;
	/**< 预约相关参数*/
	public IMScheduleMsgItem msg;

	public IMScheduleInviteInfoItem(){
		// Every string field starts as empty rather than null, while msg is left null.
		roomId = "";
		nickName = "";
		toId = "";
		scheduleId = "";
		msg = null;
	}

	@Override
	public String toString(){
		// msg is appended through its own toString, and a null msg prints as "null".
		return "IMScheduleInviteInfoItem[" 
        		+"roomId:"+roomId
        		+" nickName:"+nickName
				+" toId:"+toId
				+" scheduleId:"+scheduleId
				+" msg:"+msg
        		+"]";
	}

	/**
	 * The parameter order differs from the field order: nickName comes before toId, so callers
	 * must pass them in this order.
	 */
	public IMScheduleInviteInfoItem(String roomId,
	                                String nickName,
	                                String toId,
	                                String scheduleId,
	                                IMScheduleMsgItem msg){
		this.roomId = roomId;
        this.nickName = nickName;
        this.toId = toId;
        this.scheduleId = scheduleId;
        this.msg = msg;
    }
}
