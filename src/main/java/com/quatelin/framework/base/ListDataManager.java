/*
 * Defines the list mutations an adapter offers: insert at front or back, append while skipping
 * duplicates, replace and clear; BaseListAdapter notifies its views after each call.
 */
package com.quatelin.framework.base;

import java.util.List;

public  interface ListDataManager<T> {
    void  prependList(List<T> list) ;
    void appendUniqueList(List<T>  list);
    void  prependArray(T[] array) ;
    void  replaceArray(T[]  array);
    void  replaceList(List<T> value);
    void	appendItem(T item);
	void appendUniqueArray(T[]  array) ;
    void prependItem(T item);
    void clearItems();
}
