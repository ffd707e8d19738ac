/*
 * Keeps an in-memory item list behind an Android adapter and exposes the ListDataManager
 * mutations, each of which changes the list and then calls notifyDataSetChanged. The overridden
 * notifyDataSetChanged first sorts the list with the comparator when one is set. So every mutation
 * re-sorts, and prepend and append keep their positions only while no comparator is set.
 */
package com.quatelin.framework.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * the base list adapter
 */

public abstract  class BaseListAdapter<T>  extends BaseAdapter implements ListDataManager<T> {
    protected  String  tag  = this.getClass().getSimpleName();
    /**
     * This is the single backing list; getItems returns this same instance, so changes made
     * through it skip both sorting and notification.
     */
    List<T> items = new  ArrayList<T>();

    /**
     * A null comparator keeps insertion order; a non-null one makes every notifyDataSetChanged
     * re-sort items.
     */
    Comparator<T> comparator ;


    @Override
    public  void  prependList(List<T>  list){
        // Inserts the whole list at index 0 in its own order, e.g. items [c] with list [a,b] gives
        // [a,b,c].
        items.addAll(0,list);
        notifyDataSetChanged();
    }

    public  void  prependArray(T[]  array){
        prependList(Arrays.asList(array));
    }

    public void  replaceArray(T[] array){
        replaceList(Arrays.asList(array));
    }

    public void  replaceList(List<T> value){
        // The copy is taken before clear, so passing getItems() itself still works; otherwise
        // clearing would empty the source before it was added back.
        List<T> copy = new ArrayList<T>(value);
        items.clear();
        items.addAll(copy);
        notifyDataSetChanged();
    }

    /**
     * append item to list
     * @param item
     */
    public  void	appendItem(T  item){
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * prepend item to list
     * @param item
     */
    public  void prependItem(T  item){
        items.add(0,item);
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return	items.size();
	}

	@Override
	public T getItem(int index) {
		return	items.get(index);
	}

	@Override
	public long getItemId(int index) {
		return	0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return convertView;
	}

	@Override
	public void  appendUniqueList(List<T>  list){
	    // Each element is checked with contains (equals) against the current items, including ones
	    // added earlier in this loop, so [a,a,b] appended to [b] gives [b,a].
	    for(int i  = 0 ;  i < list.size() ; i++)
        {
            if(!items.contains(list.get(i))){
                items.add(list.get(i));
            }
        }
		notifyDataSetChanged();
	}

	@Override
	public void  appendUniqueArray(T[]  array) {
		appendUniqueList(Arrays.asList(array));
	}


	@Override
	public  void clearItems(){
		items.clear();
		notifyDataSetChanged();
	}

    /**
     * 获取所有Item
     * @return
     */
	public List<T> getItems(){
		return items;
	}


    /**
     * The flag is not read; this calls BaseAdapter's notify directly and so skips sorting.
     */
    public  void forceNotifyDataSetChanged(boolean  flag){
        super.notifyDataSetChanged();
    }

    public  void setComparator(Comparator<T>  comparator){
        this.comparator = comparator;
    }

    public  Comparator<T>  getComparator(){
        return this.comparator;
    }

    @Override
    public  void notifyDataSetChanged() {
        // 有排序器时先排序
        if(comparator != null && items != null && items.size() > 0){
            // If sorting throws, the trace is printed and views are still notified with the
            // unsorted list.
            try {
                // The property is set process-wide on every sort and is never restored.
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                Collections.sort(items, comparator);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        super.notifyDataSetChanged();
    }
}
