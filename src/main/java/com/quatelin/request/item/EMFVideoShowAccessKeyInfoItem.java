/*
 * Holds a video's display details, its access key with expiry and unlock times as text, and its
 * lock status. The status arrives as an int and is mapped to an EMFUnlockStatus constant by
 * ordinal.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniEMF;

/**
 * 据依据视频id查询该视频是否已经解锁
 *
 */
public class EMFVideoShowAccessKeyInfoItem {
    public String videoId;
    public String title;
    public String description;
    public String duration;
    public String coverUrlPng;
    public String accessKey;
    /**
     * The times are kept as the strings received, and nothing here parses or compares them.
     */
    public String codeExprieTime;
    public String unlockDateTime;
    public RequestJniEMF.EMFUnlockStatus lockStatus;


    public EMFVideoShowAccessKeyInfoItem() {
    }

    @Override
    public String toString() {
        // Every field, accessKey included, appears in the text.
        return "EMFVideoShowAccessKeyInfoItem["
                + "videoId:" + videoId
                + " title:" + title
                + " description:" + description
                + " duration:" + duration
                + " coverUrlPng:" + coverUrlPng
                + " accessKey:" + accessKey
                + " codeExprieTime:" + codeExprieTime
                + " unlockDateTime:" + unlockDateTime
                + " lockStatus:" + lockStatus
                + "]";
    }

    public EMFVideoShowAccessKeyInfoItem(String videoId, String title, String description, String duration, String coverUrlPng, String accessKey, String codeExprieTime, String unlockDateTime, int lockStatus) {
        this.videoId = videoId;
        this.title = title;
        this.description = description;
        this.duration = duration;
        this.coverUrlPng = coverUrlPng;
        this.accessKey = accessKey;
        this.codeExprieTime = codeExprieTime;
        this.unlockDateTime = unlockDateTime;

        // lockStatus is an ordinal: 0 selects the first EMFUnlockStatus constant, and any value
        // below 0 or at least the constant count falls back to UNLOCKCODENOCREATE.
        if (lockStatus >= 0 && lockStatus < RequestJniEMF.EMFUnlockStatus.values().length) {
            this.lockStatus = RequestJniEMF.EMFUnlockStatus.values()[lockStatus];
        } else {
            this.lockStatus = RequestJniEMF.EMFUnlockStatus.UNLOCKCODENOCREATE;
        }
    }
}
