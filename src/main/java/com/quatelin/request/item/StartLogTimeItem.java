/*
 * Serializable record of a log-upload count plus install and last-update times as long values; all
 * three default to 0 until the three-argument constructor sets them.
 */
package com.quatelin.request.item;

import java.io.Serializable;

public class StartLogTimeItem implements Serializable{
	private static final long serialVersionUID = -1954442991423789276L;
	
	/** 应用上传LOG次数 */
	public int startTime = 0;
	/** 应用的安装时间 */ 
	public long installTime = 0;
	/**  应用的最近升级时间*/
	public long lastUpdateTime = 0;
	
	public StartLogTimeItem(){}
	
	public StartLogTimeItem(int startTime, long installTime, long lastUpdateTime){
		this.startTime = startTime;
		this.installTime = installTime;
		this.lastUpdateTime = lastUpdateTime;
	}
}
