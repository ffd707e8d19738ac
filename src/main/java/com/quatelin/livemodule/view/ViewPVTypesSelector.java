/*
 * A horizontal RecyclerView of premium-video type chips with multi-select, where an "All" entry at
 * index 0 cannot be selected together with the specific types. setTypeItemList builds the list
 * from the input, selects the defaults, reports the first selection and scrolls to the first
 * selected chip. Each click toggles a chip, then onItemSelected works out the selection again and
 * reports the chosen type ids as a comma-separated string, or "" for All. Register the listener
 * before setTypeItemList to receive the first report.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoTypeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播类型选择
 */
public class ViewPVTypesSelector extends FrameLayout {

    /**
     * Index of the "All" entry, which setTypeItemList always inserts first.
     */
    private final int ALL_POSITION = 0;

    /**
     * Number of selected items. The click handler reads it to refuse deselecting the last selected
     * item, so at least one chip stays on.
     */
    private int selectedSum = 0;

    private Context mContext;
    private RecyclerView rcv_types;

    private TypeAdapter mAdapter;
    private List<TypeItem> typeItemList;

    private OnSelectorEventListener onSelectorEventListener;

    public ViewPVTypesSelector(@NonNull Context context) {
        super(context);
        mContext = context;
        createView();
        initData();
    }

    public ViewPVTypesSelector(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        createView();
        initData();
    }

    private void createView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_pv_types_selector, this, false);
        rcv_types = view.findViewById(R.id.rcv_types);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        int space = DisplayUtil.dip2px(mContext, 0);
        int spaceDou = DisplayUtil.dip2px(mContext, 8);
        SpacingDecoration spacingDecoration = new SpacingDecoration(spaceDou, space, true);
        mAdapter = new TypeAdapter();
        rcv_types.setLayoutManager(linearLayoutManager);
        rcv_types.addItemDecoration(spacingDecoration);
        rcv_types.setAdapter(mAdapter);

        addView(view);
    }

    private void initData(){
        typeItemList = new ArrayList<>();
    }

    private void onSelectDefault(String ids, int firstSelectedPosition){
        if(onSelectorEventListener != null){
            onSelectorEventListener.onTypeSelected(ids);
        }
        rcv_types.scrollToPosition(firstSelectedPosition);
    }

    private class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.ViewHolder>{
        @Override
        public int getItemCount() {
            return typeItemList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            final TypeItem item = typeItemList.get(i);
            final int position = i;
            viewHolder.tv_des.setText(item.lsPremiumVideoTypeItem.typeName);
            viewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a selected chip deselects it, unless it is the only one selected, in
                    // which case the tap is ignored; tapping an unselected chip selects it. For
                    // example, with A and B selected, tapping A leaves only B, and tapping B after
                    // that does nothing.
                    if(item.isSelected){
                        if(selectedSum == 1){
                            return;
                        }else{
                            item.isSelected = false;
                        }
                    }else{
                        item.isSelected = !item.isSelected;
                    }
                    onItemSelected(position);
                }
            });

            if(item.isSelected){
                viewHolder.img_pv_type_selected_flag.setVisibility(VISIBLE);
                viewHolder.itemView.setBackgroundResource(R.drawable.circle_angle_pv_type_selected);
            }else{
                viewHolder.img_pv_type_selected_flag.setVisibility(GONE);
                viewHolder.itemView.setBackgroundResource(R.drawable.circle_angle_pv_type_unselect);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_pv_types, viewGroup, false));
        }

        /**
         * Choosing All clears every specific type and reports "". Choosing a specific type clears
         * All, then builds the id string and the count again from every selected specific item.
         * With A (id "3") and C (id "9") selected, the report is "3,9" and the count is 2.
         */
        private void onItemSelected(int itemPosition){
            String selectedTypeIds = "";
            selectedSum = 0;
            if(itemPosition == ALL_POSITION){
                for(int i = 1; i < typeItemList.size(); i++){
                    typeItemList.get(i).isSelected = false;
                }
                if(onSelectorEventListener != null){
                    onSelectorEventListener.onTypeSelected("");
                }
                // Only All is left selected, so the count is set to 1 without counting again.
                selectedSum = 1;
            }else{
                typeItemList.get(ALL_POSITION).isSelected = false;
                if(onSelectorEventListener != null){
                    for(int i = 1 ; i < typeItemList.size(); i++){
                        if(typeItemList.get(i).isSelected){
                            // Ids are joined in list order, with a comma only between ids.
                            selectedTypeIds =
                                    TextUtils.isEmpty(selectedTypeIds) ?
                                            typeItemList.get(i).lsPremiumVideoTypeItem.typeId :
                                            selectedTypeIds + "," +typeItemList.get(i).lsPremiumVideoTypeItem.typeId;
                            selectedSum++;
                        }
                    }
                    onSelectorEventListener.onTypeSelected(selectedTypeIds);
                }
            }
            // Rebinding every row updates both the selection marks and the click handlers, which
            // hold a reference to each item.
            notifyDataSetChanged();
        }

        private class ViewHolder extends RecyclerView.ViewHolder{
            public TextView tv_des;
            public ImageView img_pv_type_selected_flag;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_des = itemView.findViewById(R.id.tv_des);
                img_pv_type_selected_flag = itemView.findViewById(R.id.img_pv_type_selected_flag);
            }
        }
    }

    public void setOnSelectorEventListener(OnSelectorEventListener listener){
        onSelectorEventListener = listener;
    }

    public void setTypeItemList(List<LSPremiumVideoTypeItem> typeItems){
        // Any earlier list and selection count are dropped, and the list is built again from
        // scratch.
        typeItemList.clear();
        selectedSum = 0;

        int firstSelectedPosition = 0; //第一个defaultSelected
        String selectedTypeIds = "";
        // Collects default ids comma-joined in input order and remembers the adapter position of
        // the first default, counting the "All" entry at index 0.
        for(int i = 0 ; i < typeItems.size(); i++){
            LSPremiumVideoTypeItem lsPremiumVideoTypeItem = typeItems.get(i);
            TypeItem typeItem = new TypeItem();
            typeItem.isSelected = lsPremiumVideoTypeItem.isDefault;
            typeItem.lsPremiumVideoTypeItem = lsPremiumVideoTypeItem;
            typeItemList.add(typeItem);
            if(lsPremiumVideoTypeItem.isDefault){
                //选择类型情况
                if(TextUtils.isEmpty(selectedTypeIds)){
                    selectedTypeIds = lsPremiumVideoTypeItem.typeId;
                    firstSelectedPosition = i + 1;
                }else{
                    selectedTypeIds = selectedTypeIds + "," + lsPremiumVideoTypeItem.typeId;
                }
                selectedSum++;
            }
        }

        LSPremiumVideoTypeItem lsPremiumVideoTypeItem = new LSPremiumVideoTypeItem();
        lsPremiumVideoTypeItem.typeId = "";
        lsPremiumVideoTypeItem.typeName = "All";
        // All starts selected only when no input item is marked default. For example, an empty
        // input gives a list holding just All, selected, and the report is "".
        boolean isDefaultSelected = TextUtils.isEmpty(selectedTypeIds) ?
                true :
                false;
        lsPremiumVideoTypeItem.isDefault = isDefaultSelected;
        TypeItem typeItem = new TypeItem();
        typeItem.isSelected = lsPremiumVideoTypeItem.isDefault;
        typeItem.lsPremiumVideoTypeItem = lsPremiumVideoTypeItem;
        // Inserting All at index 0 moves every input item down by one, which is why
        // firstSelectedPosition above uses i + 1.
        typeItemList.add(ALL_POSITION, typeItem);

        //回调返回自定义类型
        if(typeItem.isSelected){
            // With All selected, the count is 1 and the view scrolls to the start.
            selectedSum = 1;
            firstSelectedPosition = ALL_POSITION;
        }
        // Reports the default ids ("" when All is chosen) and scrolls to the first selected chip.
        onSelectDefault(selectedTypeIds, firstSelectedPosition);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Pairs an input item with its selection state, which starts from the item's isDefault flag
     * and after that changes only through clicks.
     */
    private class TypeItem{
        public boolean isSelected;
        public LSPremiumVideoTypeItem lsPremiumVideoTypeItem;
    }

    public interface OnSelectorEventListener{
        void onTypeSelected(String selectedTypeId);
    }

}
