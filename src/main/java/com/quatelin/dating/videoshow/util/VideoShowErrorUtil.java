package com.quatelin.dating.videoshow.util;

/**
 * Class: VideoShow error code util
 */
public class VideoShowErrorUtil {

    private VideoShowErrorUtil(){}

    /**
     * True only for the two listed codes; null or any other code gives false.
     */
    public static boolean isUnlockErrorCode(String errno){
        if("VSE00022".equals(errno) || "VSE00025".equals(errno)){
            return true;
        }
        return false;
    }

    /**
     * True when the server says the video is not available (removed or never existed).
     */
    public static boolean isVideoNotExistError(String errno){
        return "VSE00002".equals(errno);
    }
}
