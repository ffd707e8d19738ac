package com.quatelin.baselibs.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter: a subclass gives the layout and the holder for a view type, sets its listeners
 * once per holder in initViewHolder and fills it in convertViewHolder.
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected List<T> mList = new ArrayList<>();
    protected OnItemClickListener mOnItemClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;

    public BaseRecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    @LayoutRes
    public abstract int getLayoutId(int viewType);

    public abstract VH getViewHolder(View v, int viewType);

    public abstract void initViewHolder(VH holder);

    public abstract void convertViewHolder(VH holder, T data, int position);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        VH holder = getViewHolder(v, viewType);
        initViewHolder(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        convertViewHolder(holder, getItemBean(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces the items with a copy of the list (none for null) and redraws.
     */
    public void setData(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * The item at the position, or null when there is none.
     */
    public T getItemBean(int position) {
        return ListUtils.isValidPosition(mList, position) ? mList.get(position) : null;
    }

    /**
     * The holder's current position in the adapter.
     */
    public int getPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * The listener that a subclass tells of long presses (from its initViewHolder).
     */
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View v, int position);
    }
}
