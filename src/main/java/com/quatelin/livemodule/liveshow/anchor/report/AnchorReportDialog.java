/*
 * Bottom dialog that lets the user pick a report reason. initView fills AnchorReportAdapter with
 * reason strings from resources. On a row click it closes the dialog, turns the row position into
 * an LSReportType and passes it to onReportTypeSelected, which the subclass implements. The cancel
 * button only closes the dialog.
 */
package com.quatelin.livemodule.liveshow.anchor.report;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSReportType;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AnchorReportDialog extends BaseCommonDialog {

    private RecyclerView reportList;
    private AnchorReportAdapter adapter;
    private List<String> reportTypes;

    public AnchorReportDialog(Context context) {
        super(context, R.layout.dialog_anchor_report, R.style.bottomPopDialog);
    }

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams params) {
        // Anchored to the bottom and stretched to the full screen width, then applied through
        // setDialogParams.
        params.gravity = Gravity.BOTTOM;
        params.width = DisplayUtil.getScreenWidth(mContext);
        setDialogParams(params);
    }

    @Override
    public void initView(View view) {
        String[] reportTypeDatas = mContext.getResources().getStringArray(R.array.anchor_data_report_type);
        reportTypes = new ArrayList<>();
        // The order of this array fixes the row positions that the click handler maps to enum
        // constants.
        reportTypes.addAll(Arrays.asList(reportTypeDatas));

        TextView cancelBtn = view.findViewById(R.id.tv_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        reportList = view.findViewById(R.id.rv_report_list);
        reportList.setLayoutManager(new LinearLayoutManager(mContext));

        adapter = new AnchorReportAdapter(mContext);
        reportList.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dismiss();

                //列表项对应从第二个枚举值开始的举报类型
                LSReportType type = LSReportType.values()[position + 1];
                onReportTypeSelected(type);
            }
        });
        adapter.setData(reportTypes);

    }

    public abstract void onReportTypeSelected(LSReportType type);
}
