package com.quatelin.livemodule.framework.canadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list view adapter on one item layout that keeps its own items: a subclass registers the
 * item's clickable children once in setItemListener and fills the item in setView.
 */
public abstract class ListItemAdapter<T> extends BaseAdapter {

    protected Context mContext;
    private final int itemLayoutId;
    private final List<T> mList = new ArrayList<>();
    private CanOnItemListener onItemListener;

    public ListItemAdapter(Context context, int itemLayoutId) {
        this.mContext = context;
        this.itemLayoutId = itemLayoutId;
    }

    protected abstract void setView(ItemViewHelper helper, int position, T bean);

    protected abstract void setItemListener(ItemViewHelper helper);

    public void setOnItemListener(CanOnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    CanOnItemListener getOnItemListener() {
        return onItemListener;
    }

    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        synchronized (mList) {
            mList.clear();
            if (list != null) {
                mList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    public void addLastItem(T model) {
        synchronized (mList) {
            mList.add(model);
        }
        notifyDataSetChanged();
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
        ItemViewHelper helper;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(itemLayoutId, parent, false);
            helper = new ItemViewHelper(convertView, this);
            convertView.setTag(helper);
            setItemListener(helper);
        } else {
            helper = (ItemViewHelper) convertView.getTag();
        }
        helper.setPosition(position);
        setView(helper, position, getItem(position));
        return convertView;
    }
}
