package com.quatelin.livemodule.httprequest.item;

/**
 * video type
 *
 */
public enum  LSVideoDirectionType {
    /**
     * 未知
     */
    unknown,

    /**
     * 风景图
     */
    horizontal,

    /**
     * 竖屏图片
     */
    vertical,
}
