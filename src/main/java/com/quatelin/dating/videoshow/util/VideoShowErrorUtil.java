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
}
