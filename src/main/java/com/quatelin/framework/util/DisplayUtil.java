package com.quatelin.framework.util;

/**
 * The QN name of the screen helpers; they live in the base library's DisplayUtil.
 */
public class DisplayUtil extends com.quatelin.baselibs.util.DisplayUtil {
}
