package com.quatelin.baselibs.util;

import java.util.List;

public class ListUtils {

    /**
     * True when the list holds at least one item.
     */
    public static boolean isList(List<?> list) {
        return list != null && list.size() > 0;
    }

    /**
     * True when position indexes an item of the list.
     */
    public static boolean isValidPosition(List<?> list, int position) {
        return list != null && position >= 0 && position < list.size();
    }
}
