/*
 * Keeps an in-memory list behind an Android list adapter and carries out the list operations
 * declared by DataListOperations. Every mutating method changes dataList and then calls the
 * overridden notifyDataSetChanged. That method first sorts the list with the comparator, if one is
 * set, and then tells attached views to redraw. Subclasses supply real rows through getView, since
 * the base version only hands back the recycled view.
 */
package com.quatelin.livemodule.liveshow.livechat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *
 * @param <T> 数据所在集合数据类型
 */
public abstract class BaseDataAdapter<T> extends BaseAdapter implements DataListOperations<T>{



	/**
	 * Backing list read by getCount and getItem; getDataList exposes this same instance, so edits
	 * made through it skip both the sort and the redraw until a notify happens.
	 */
	List<T> dataList;

	/**
	 * Optional ordering; while it is null, items stay in the order they were inserted.
	 */
	Comparator<T> comparator;

	protected String logTag;

	public BaseDataAdapter(){
		logTag = getClass().getSimpleName();
		dataList = new ArrayList<T>();
	}

	@Override
	public void addFirst(T data) {
		dataList.add(0, data);
		notifyDataSetChanged();
	}

	@Override
	public void addLast(T data) {
		dataList.add(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public T getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}

	@Override
	public void addAllIfAbsent(List<T> data) {
		for (int i = 0; i < data.size(); i++) {
			// Matching uses the element's equals, so a value already present, or one added earlier
			// in this same loop, is skipped.
			if(!dataList.contains(data.get(i))){
				dataList.add(data.get(i));
			}
		}
		notifyDataSetChanged();
	}
	@Override
	public void addAllFirst(List<T> data) {
		dataList.addAll(0, data);
		notifyDataSetChanged();
	}

	@Override
	public void addArrayFirst(T[] data) {
		addAllFirst(Arrays.asList(data));
	}

	@Override
	public void addArrayIfAbsent(T[] data) {
		addAllIfAbsent(Arrays.asList(data));
	}

	@Override
	public void replaceAll(List<T> data) {
		dataList.clear();
		dataList.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public void replaceAllArray(T[] data) {
		replaceAll(Arrays.asList(data));
	}

	@Override
	public void clearAll() {
		dataList.clear();
		notifyDataSetChanged();
	}

	public Comparator<T> getComparator() {
		return comparator;
	}

	public List<T> getDataList() {
		return dataList;
	}

	/**
	 * The flag is ignored, and calling the base notify directly means no sort happens here.
	 */
	public void refresh(boolean isAddAll) {
		super.notifyDataSetChanged();
	}

	public void setComparator(Comparator<T> comparator) {
		this.comparator = comparator;
	}

	@Override
	public void notifyDataSetChanged() {
		if (comparator != null && dataList != null && 0 < dataList.size()) {
			try {
				// A process-wide system property is set before each sort; any exception from
				// sorting is only printed, so the list keeps its current order and views are still
				// notified.
				System.setProperty("java.util.Arrays.useLegacyMergeSort",
						"true");
				Collections.sort(dataList, comparator);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.notifyDataSetChanged();
	}


}
