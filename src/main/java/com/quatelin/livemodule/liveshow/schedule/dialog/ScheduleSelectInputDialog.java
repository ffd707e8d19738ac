/*
 * Generic base for bottom-anchored, full-width picker lists in which each displayed label is
 * backed by a bean of type T. Subclasses fill mDataList with beans and mAdapter with labels in the
 * same order, because a tap uses one position to index both. Tapping a row dismisses the dialog
 * and calls onValueSelect with the position, the label and the bean.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class ScheduleSelectInputDialog<T> extends BaseCommonDialog{
    private RecyclerView mRvList;
    /**
     * Holds the display labels, which must stay aligned one-to-one with mDataList.
     */
    protected ScheduleSelectInputListAdapter mAdapter;

    protected List<T> mDataList;

    public ScheduleSelectInputDialog(Context context) {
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
        // Created here, so a subclass's setData can only run after initView.
        mDataList = new ArrayList<>();

        mRvList = view.findViewById(R.id.rv_select_input);
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));

        mAdapter = new ScheduleSelectInputListAdapter(mContext);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dismiss();
                String data = mAdapter.getItemBean(position);
                onValueSelect(position, data, mDataList.get(position));
            }
        });
        mRvList.setAdapter(mAdapter);
    }

    public abstract void loadData();

    public abstract void onValueSelect(int index, String data, T bean);

}
