package com.quatelin.livechat;

import java.util.HashMap;

/**
 * Tracks the photo messages that wait on a request (by request id).
 */
public class LCPhotoManager {

    private final HashMap<Long, LCMessageItem> requestMap = new HashMap<Long, LCMessageItem>();

    /**
     * False when the request id is already taken.
     */
    public synchronized boolean addRequest(long requestId, LCMessageItem item) {
        if (requestMap.containsKey(requestId)) {
            return false;
        }
        requestMap.put(requestId, item);
        return true;
    }

    /**
     * Takes the message out: each request answers once.
     */
    public synchronized LCMessageItem getItemByRequestId(long requestId) {
        return requestMap.remove(requestId);
    }

    public synchronized void clearRequests() {
        requestMap.clear();
    }

    /**
     * A sent photo is shown from the file that was sent, in every size.
     */
    public synchronized void updatePhotoItem(LCPhotoItem photoItem, String filePath) {
        if (photoItem != null) {
            photoItem.srcFilePath = filePath;
            photoItem.showSrcFilePath = filePath;
            photoItem.thumbSrcFilePath = filePath;
            photoItem.charge = true;
        }
    }

}
