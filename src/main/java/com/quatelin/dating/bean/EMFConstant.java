/*
 * Holds shared int request and result codes and the string keys used for message, woman, deletion,
 * read-state and short-video values.
 */
package com.quatelin.dating.bean;

/**
 * Dating-Android
 * EMF应用的常量类
 */
public class EMFConstant {
    /**
     * Both codes are plain ints, so callers must compare against these exact values.
     */
    public static final int EMFDETAIL_REQUEST_CODE = 0;
    public static final int EMFDETAIL_RESULT_ATTACHMENT = 1;
    public static final String EMF_WOMANID = "emfWomanId";
    public static final String EMF_MESSAGEID = "emfId";
    public static final String EMF_DELETE = "emfdelete";
    public static final String EMF_BASE_BEAN = "emfBean";
    public static final String EMF_DETAIL_READED = "emfreaded";//用于列表页更新已读状态

    /*Short Video*/
    public static final String SHORT_VIDEO_VIDEOID = "videoId";
    public static final String ACTION_SHORT_VIDEO_FEE = "videoFee";
}
