package com.quatelin.livemodule.framework.canadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter on one item layout: a subclass registers the item's clickable children
 * once in setItemListener and fills the item in setView. An item added at the end gets its own
 * change notice, so that an item animator can show it.
 */
public abstract class ListItemAdapter<T> extends RecyclerView.Adapter<ItemViewHelper> {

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
        int position;
        synchronized (mList) {
            mList.add(model);
            position = mList.size() - 1;
        }
        notifyItemInserted(position);
    }

    @NonNull
    @Override
    public ItemViewHelper onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(itemLayoutId, parent, false);
        ItemViewHelper helper = new ItemViewHelper(view, this);
        setItemListener(helper);
        return helper;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHelper holder, int position) {
        setView(holder, position, mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
