package com.quatelin.dating.contacts;

import com.quatelin.dating.bean.ContactBean;

import java.util.List;

/**
 * 联系人列表事件监听器
 */
public interface ContactUpdateListener {

	/**
	 * 联系人列表更新事件通知
	 * @param contactList
	 */
	void onContactUpdate(List<ContactBean> contactList);
}
