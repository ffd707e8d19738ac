package com.quatelin.dating.emf;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.R;
import com.quatelin.dating.ametocd.emf.EmfModuleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the inbox and outbox adapters: the mail rows, and below them, when the site allows the
 * ad, the small module of other sites' ladies (EmfModuleHelper). Subclasses bind the mail rows.
 */
public abstract class AmeCdEMFModuleHelper<T> extends RecyclerView.Adapter<ItemHolder> {

    private static final int TYPE_MODULE = -1;

    protected Activity mContext;
    /** The placeholder of the ladies' photos. */
    protected int mDefaultPhoto = R.drawable.female_default_profile_photo_40dp;
    private final List<T> dataList = new ArrayList<T>();

    public AmeCdEMFModuleHelper(Activity context) {
        this.mContext = context;
    }

    protected abstract int getItemType(int position);

    protected abstract void bindHolder(int position, ItemHolder itemHolder);

    /**
     * The backing list itself.
     */
    public List<T> getDataList() {
        return dataList;
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    public void setData(List<T> items) {
        dataList.clear();
        if (items != null) {
            dataList.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void appendData(List<T> items) {
        if (items != null) {
            dataList.addAll(items);
        }
        notifyDataSetChanged();
    }

    private boolean hasModule() {
        return !dataList.isEmpty();
    }

    @Override
    public int getItemCount() {
        return dataList.size() + (hasModule() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= dataList.size()) {
            return TYPE_MODULE;
        }
        return getItemType(position);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MODULE) {
            FrameLayout moduleGroup = new FrameLayout(mContext);
            moduleGroup.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            moduleGroup.setVisibility(View.GONE);
            return new ItemHolder(moduleGroup, viewType);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_email_item, parent, false);
        return new EmfViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        if (holder.viewType == TYPE_MODULE) {
            // Added once; the helper leaves a group that already shows the module.
            EmfModuleHelper.showSmallModule(mContext, (ViewGroup) holder.itemView, true);
            return;
        }
        bindHolder(position, holder);
    }
}
