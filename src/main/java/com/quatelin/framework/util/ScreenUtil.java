package com.quatelin.framework.util;

/**
 * Screen size helpers; the work is done by the base library's DisplayUtil.
 */
public class ScreenUtil extends com.quatelin.baselibs.util.DisplayUtil {
}
