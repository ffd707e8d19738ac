/*
 * Declares the list-editing operations an adapter offers: adding at the head or tail, adding only
 * absent items, clearing, and replacing everything, with list and array forms where given.
 */
package com.quatelin.livemodule.liveshow.livechat;

import java.util.List;

/**
 *  为了重用 {@link java.util.List}的单个对象操作
 */
public interface DataListOperations<T> {
	/**
	 *  添加一个在队列头
	 */
	public void addFirst(T data);

	/**
	 *  添加一个数组在队列头
	 */
	public void addArrayFirst(T[] data);

	/**
	 *  添加一个集合在队列头
	 */
	public void addAllFirst(List<T> data);
	/**
	 *  添加一个数据给队列尾
	 */
	public void addLast(T data);




	/**
	 *  添加一个集合在队列尾
	 */
	public void addAllIfAbsent(List<T> data);

	/**
	 *  添加一个数组在队列尾
	 */
	public void addArrayIfAbsent(T[] data);

	/**
	 *  执行一次清空
	 */
	public void clearAll();

	/**
	 *  全部替换为新的数据集合
	 */
	public void replaceAll(List<T> data);

	/**
	 * Array form of replaceAll.
	 */
	public void replaceAllArray(T[] data);

}
