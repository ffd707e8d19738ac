/*
 * Shows a horizontal row of video type tags with an "All" tag always at adapter position 0, and
 * reports the chosen type ids to an OnSelectorEventListener. setTypeItemList rebuilds the shared
 * typeItemList from the request items, marks the default ones, reports them at once and scrolls to
 * the first of them. Later taps go through the adapter's click handler to singleChoice, which
 * leaves exactly one tag selected. The outer view and the adapter share typeItemList and
 * selectedSum, so both must stay in step. Set the listener before setTypeItemList, or the default
 * selection is never reported.
 */
package com.quatelin.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.request.item.VSVideoTypeItem;

import java.util.ArrayList;
import java.util.List;

public class ViewVSTypesSelector extends FrameLayout {
    private Context mContext;
    private RecyclerView rcv_types;
    private TypeAdapter mAdapter;
    private List<TypeItem> typeItemList;
    private OnSelectorEventListener onSelectorEventListener;
    /**
     * Index of the "All" tag, which setTypeItemList always inserts at 0 after the request items.
     */
    private final int ALL_POSITION = 0;
    /**
     * Number of selected tags; the click handler reads it to refuse deselecting the only selected
     * tag, so every path that changes selection resets it.
     */
    private int selectedSum = 0;


    public ViewVSTypesSelector(@NonNull Context context) {
        this(context, null);
    }

    public ViewVSTypesSelector(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        createView();
        initData();
    }

    private void initData() {
        typeItemList = new ArrayList<TypeItem>();
    }

    private void createView() {
        // Inflated without attaching, then added once by addView at the end of this method.
        View viewRoot = LayoutInflater.from(getContext()).inflate(R.layout.view_vs_types_selector, this, false);
        rcv_types = viewRoot.findViewById(R.id.rcv_types);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        // No spacing before the first or after the last tag, 8dp between neighbours.
        int beginAndEndSpacing = DisplayUtil.dip2px(mContext, 0);
        int middleSpacing = DisplayUtil.dip2px(mContext, 8);
        SpacingDecoration spacingDecoration = new SpacingDecoration(middleSpacing, beginAndEndSpacing, true);
        mAdapter = new TypeAdapter();
        rcv_types.setLayoutManager(llm);
        rcv_types.addItemDecoration(spacingDecoration);
        rcv_types.setAdapter(mAdapter);
        addView(viewRoot);
    }

    /**
     * 设置标签列表，并在首位插入“全部”标签
     * @param listTypes
     */
    public void setTypeItemList(List<VSVideoTypeItem> listTypes) {
        // Each call replaces the whole list, so old tags and the old count are dropped first.
        typeItemList.clear();
        selectedSum = 0;
        // Adapter position of the first default type, counting the "All" tag at index 0; it stays
        // 0 when none is default.
        int firstSelectedPosition = 0;
        String ids = "";
        // Example: A (default), B, C (default) gives ids "A,C", firstSelectedPosition 1 (A shifts
        // to 1 once "All" is inserted) and selectedSum 2.
        for (int i=0; i<listTypes.size(); i++) {
            VSVideoTypeItem item = listTypes.get(i);
            TypeItem typeItem = new TypeItem();
            typeItem.isSelected = item.isDefault;
            typeItem.VSVideoTypeItem = item;
            typeItemList.add(typeItem);
            if (item.isDefault) {
                if (TextUtils.isEmpty(ids)) {
                    ids = item.typeId;
                    firstSelectedPosition = i + 1;
                } else {
                    ids = ids + "," + item.typeId;
                }
                selectedSum ++;
            }
        }
        //插入全部标签
        VSVideoTypeItem item = new VSVideoTypeItem();
        item.typeId = "";
        item.typeName = "All";
        // "All" starts selected only when no request item is default.
        item.isDefault = TextUtils.isEmpty(ids);
        TypeItem typeItem = new TypeItem();
        typeItem.isSelected = item.isDefault;
        typeItem.VSVideoTypeItem = item;
        typeItemList.add(0, typeItem);
        // When "All" is the selection it is the only one, so the count and scroll target are
        // forced to it.
        if (typeItem.isSelected) {
            selectedSum = 1;
            firstSelectedPosition = 0;
        }
        // Reports the defaults before the redraw; with no default the listener gets the same empty
        // id string that "All" carries.
        onSelectDefault(ids, firstSelectedPosition);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 默认选中
     * @param ids
     */
    private void onSelectDefault(String ids, int firstSelectedPosition) {
        if(onSelectorEventListener != null){
            onSelectorEventListener.onTypeSelected(ids);
        }
        rcv_types.scrollToPosition(firstSelectedPosition);
    }

    public void setOnSelectorEventListener(OnSelectorEventListener onSelectorEventListener) {
        this.onSelectorEventListener = onSelectorEventListener;
    }

    private class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.ViewHolder>{

        private class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_des;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_des = itemView.findViewById(R.id.tv_des);
            }
        }

        @Override
        public int getItemCount() {
            return typeItemList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
            final TypeItem item = typeItemList.get(position);
            viewHolder.tv_des.setText(item.VSVideoTypeItem.typeName);
            viewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the only selected tag does nothing, so the row never ends up with no
                    // selection.
                    if (item.isSelected) {
                        if(selectedSum == 1){
                            return;
                        }
                        // This flip is overwritten by singleChoice, which reselects the tapped
                        // tag: with A and C selected, tapping C leaves only C selected and reports
                        // "C".
                        item.isSelected = false;
                    } else {
                        item.isSelected = true;
                    }
                    onItemSelected(position);
                }
            });
            if (item.isSelected) {
                // Selected tags take the current website's colour, the others a fixed grey.
                viewHolder.tv_des.setTextColor(mContext.getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
            } else {
                viewHolder.tv_des.setTextColor(mContext.getResources().getColor(R.color.color_383838));
            }

        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_vs_types, viewGroup, false));
        }

        /**
         * 选中某个标签
         * @param position
         */
        private void onItemSelected(int position) {
            singleChoice(position);
        }

        /**
         * 单选
         * @param position
         */
        private void singleChoice(int position) {
            String ids = "";
            // Sets the tapped position true and every other false, keeping the tapped tag's id as
            // the only reported id.
            for (int i = 0; i < typeItemList.size(); i++) {  //只能选择一个数据(类似单选按钮)
                if (i == position) {
                    typeItemList.get(i).isSelected = true;  //设置选择中的数据状态true
                    ids = typeItemList.get(i).VSVideoTypeItem.typeId;
                } else {
                    typeItemList.get(i).isSelected = false;
                }
            }
            // Exactly one tag is selected after the loop, so later taps on it are refused by the
            // click handler.
            selectedSum = 1;
            if(onSelectorEventListener != null){
                onSelectorEventListener.onTypeSelected(ids);
            }
            notifyDataSetChanged();
        }

        /**
         * 多选
         * @param position
         */
        private void multiChoice(int position) {
            String ids = "";
            selectedSum = 0;
            if (position == ALL_POSITION) {
                for (int i = 1; i < typeItemList.size(); i++) {
                    typeItemList.get(i).isSelected = false;
                }
                if(onSelectorEventListener != null){
                    onSelectorEventListener.onTypeSelected(ids);
                }
                selectedSum = 1;
            } else {
                typeItemList.get(ALL_POSITION).isSelected = false;
                //保存所有选中 typeid
                if(onSelectorEventListener != null){
                    for(int i=1;i<typeItemList.size();i++){
                        if(typeItemList.get(i).isSelected){
                            ids = TextUtils.isEmpty(ids) ? typeItemList.get(i).VSVideoTypeItem.typeId : ids + "," + typeItemList.get(i).VSVideoTypeItem.typeId;
                            selectedSum ++;
                        }
                    }
                    onSelectorEventListener.onTypeSelected(ids);
                }
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Pairs a request item with its on-screen selection flag; isSelected decides both the text
     * colour and which ids get reported.
     */
    private class TypeItem {
        public VSVideoTypeItem VSVideoTypeItem;
        public boolean isSelected;
    }

    /**
     * Receives a comma-joined list of type ids from setTypeItemList and a single id after a tap.
     */
    public interface OnSelectorEventListener{
        void onTypeSelected(String ids);
    }

}
