/*
 * Shows a bottom-anchored, full-width list of schedule duration and price options. loadData asks
 * ScheduleDataManager to load durations, passing this dialog as the listener. onPriceList then
 * copies the manager's list, reports a default item through onDefaultData and fills the adapter.
 * Tapping a row dismisses the dialog and passes the row's position and item to onValueSelect.
 * onPriceList uses mDataList and mAdapter, which initView creates, so loading must follow view
 * setup.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSScheduleDurationItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.schedule.ScheduleDataManager;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加至排程，选择时间段+价格
 */
public abstract class ScheduleSelectDurationDialog extends BaseCommonDialog implements ScheduleDataManager.DataListener{
    private RecyclerView mRvList;
    private ScheduleSelectPriceDurationAdapter mAdapter;

    private List<LSScheduleDurationItem> mDataList;

    public ScheduleSelectDurationDialog(Context context) {
        super(context, R.layout.dialog_schedule_select_input_list, R.style.bottomPopDialog);
    }

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams params) {
        params.gravity = Gravity.BOTTOM;
        params.width = DisplayUtil.getScreenWidth(mContext);
        setDialogParams(params);
    }

    @Override
    public void initView(View view) {
        mDataList = new ArrayList<>();

        mRvList = view.findViewById(R.id.rv_select_input);
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));

        View rootView = view.findViewById(R.id.ll_select_input_list_root);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        // Height is switched to wrap content so the sheet is only as tall as its rows.
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        rootView.setLayoutParams(lp);

        mAdapter = new ScheduleSelectPriceDurationAdapter(mContext);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dismiss();
                LSScheduleDurationItem data = mAdapter.getItemBean(position);
                onValueSelect(position, data);
            }
        });
        mRvList.setAdapter(mAdapter);
    }

    public void loadData() {
        ScheduleDataManager.getInstance().loadDurationList(this);
    }

    @Override
    public void onPriceList() {
        // Clearing first makes a repeated callback replace the list rather than append to it.
        mDataList.clear();
        List<LSScheduleDurationItem> tempList = ScheduleDataManager.getInstance().getDurationList();
        if(ListUtils.isList(tempList)){
            mDataList.addAll(tempList);

            boolean hasDefaultValue = false;
            // The first item flagged isDefault wins; later flagged items are ignored.
            for(LSScheduleDurationItem item : mDataList){
                if(item.isDefault){
                    hasDefaultValue = true;
                    onDefaultData(item);
                    break;
                }
            }
            if(!hasDefaultValue){
                // With no flagged item, the first item becomes the default.
                onDefaultData(mDataList.get(0));
            }
        }
        // Runs even when ListUtils.isList rejects the manager's list, in which case the adapter is
        // given an empty list.
        mAdapter.setData(mDataList);
    }

    @Override
    public void onZoneList() {

    }

    public abstract void onDefaultData(LSScheduleDurationItem item);

    public abstract void onValueSelect(int index, LSScheduleDurationItem data);

}
