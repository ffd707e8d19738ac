package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.ContactItem;

/**
 * type is passed back with the list, so one listener can tell which of the listed kinds each reply
 * holds.
 */
public interface OnGetMyContactListCallback{

	/**
	 * 获取游览过的列表
	 * @param isSuccess
	 * @param errno 错误码
	 * @param errmsg 错误信息
	 * @param lstContacts 游览列表
	 * @param type 127-appContact matchList
							128-auto
							129-all
							130-like
							131-have a message netlist
							132-receive gift
	 */
	void onGetMyContactList(boolean isSuccess, int errno, String errmsg, ContactItem[] lstContacts, int type);
}
