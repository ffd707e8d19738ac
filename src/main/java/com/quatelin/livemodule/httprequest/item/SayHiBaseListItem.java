/*
 * The constants 0 and 1 name the two list kinds that getDataType may return.
 */
package com.quatelin.livemodule.httprequest.item;

public interface SayHiBaseListItem {
	public final static int DATA_TYPE_ALL = 0;
	public final static int DATA_TYPE_RESPONSE = 1;
	
	/**
	 * 数据列表类型
	 */
	int getDataType();
}
