/*
 * Bundles program info, a play type and display text. The int constructor converts a raw type
 * ordinal to the enum.
 */
package com.quatelin.livemodule.im.listener;

public class IMOngoingShowItem {
	public IMProgramInfoItem showInfo;	//节目信息
	public IMClientListener.IMProgramPlayType type;	//显示类型
	public String msg;				//显示文案

	public IMOngoingShowItem(){
		
	}
	public IMOngoingShowItem(IMProgramInfoItem showInfo, int type, String msg) {
		super();
		this.showInfo = showInfo;
		// A negative type, or one at or beyond the constant count, becomes Unknown rather than
		// causing an index error.
		if (type >= 0 
				&& type < IMClientListener.IMProgramPlayType.values().length) {
			this.type = IMClientListener.IMProgramPlayType.values()[type];
		}else
		{
			this.type = IMClientListener.IMProgramPlayType.Unknown;
		}
		this.msg = msg;
	}
}
