package com.quatelin.livemodule.framework.canadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter of a list or grid view built on one item layout: a subclass registers the item's
 * clickable children once in setItemListener and fills the item in setView.
 */
public abstract class CanAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;
    private final int itemLayoutId;
    private CanOnItemListener onItemListener;

    public CanAdapter(Context context, int itemLayoutId, List<T> list) {
        this.mContext = context;
        this.itemLayoutId = itemLayoutId;
        this.mList = list == null ? new ArrayList<T>() : list;
    }

    protected abstract void setItemListener(CanHolderHelper helper);

    protected abstract void setView(CanHolderHelper helper, int position, T entity);

    public void setOnItemListener(CanOnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    CanOnItemListener getOnItemListener() {
        return onItemListener;
    }

    public void setList(List<T> list) {
        this.mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CanHolderHelper helper;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(itemLayoutId, parent, false);
            helper = new CanHolderHelper(convertView, this);
            convertView.setTag(helper);
            setItemListener(helper);
        } else {
            helper = (CanHolderHelper) convertView.getTag();
        }
        helper.setPosition(position);
        setView(helper, position, getItem(position));
        return convertView;
    }
}
