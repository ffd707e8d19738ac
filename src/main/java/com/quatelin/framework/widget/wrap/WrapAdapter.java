package com.quatelin.framework.widget.wrap;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of a wrapping (flow) layout: it gives the layout its item views, and notifyDataChanged
 * tells the registered layouts to build them again.
 */
public abstract class WrapAdapter {

	private final DataSetObservable observable = new DataSetObservable();

	protected abstract int getCount();

	protected abstract Object getItem(int position);

	protected abstract int getItemId(int position);

	/**
	 * @param convertView the view this position had before, to be reused, or null
	 */
	protected abstract View getView(int position, View convertView, ViewGroup parent);

	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	public void notifyDataChanged() {
		observable.notifyChanged();
	}
}
