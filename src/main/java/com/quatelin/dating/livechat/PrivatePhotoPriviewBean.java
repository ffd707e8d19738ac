package com.quatelin.dating.livechat;

import com.quatelin.livechat.LCMessageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the private photo preview shows: the photo and video messages of a chat, and the one to
 * open first.
 */
public class PrivatePhotoPriviewBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public int currPosition;
    public List<LCMessageItem> msgList;

    public PrivatePhotoPriviewBean() {
    }

    public PrivatePhotoPriviewBean(int currPosition, List<LCMessageItem> msgList) {
        this.currPosition = currPosition;
        // Copied into an ArrayList, so the bean stays serializable whatever list is passed.
        this.msgList = msgList == null ? new ArrayList<LCMessageItem>() : new ArrayList<LCMessageItem>(msgList);
    }
}
