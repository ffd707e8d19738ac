package com.quatelin.livemodule.livechat.contact;

import java.util.List;

/**
 * Told of each change of the Live chat contact list, with the whole list.
 */
public interface OnLCContactUpdateCallback {
    void onContactUpdate(List<ContactBean> contactList);
}
