/*
 * Static helpers for mail attachment lists: a fixed three-column grid, the matching per-item width
 * and the combined time and id label.
 */
package com.quatelin.livemodule.liveshow.mail.helper;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;
import com.quatelin.livemodule.utils.DateUtil;
import com.quatelin.livemodule.utils.DisplayUtil;

public class AttachmentGridHelper {
    public static final int GRID_SPAN_COUNT = 3;

    private AttachmentGridHelper() {
    }

    /**
     * Integer division of the screen width; for example, 1080 px gives 360 px per item and any
     * remainder is dropped.
     */
    public static int getItemWidth(Context context) {
        return DisplayUtil.getScreenWidth(context) / GRID_SPAN_COUNT;
    }

    public static void setupAttachmentGrid(Context mContext, RecyclerView mRvAttachments) {
        // Keeps the grid out of nested scrolling with its parent.
        mRvAttachments.setNestedScrollingEnabled(false);
        mRvAttachments.setLayoutManager(new GridLayoutManager(mContext, GRID_SPAN_COUNT));

        int space = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_size_6dp);
        // Each call adds one more decoration, so set up each RecyclerView only once or the spacing
        // accumulates.
        mRvAttachments.addItemDecoration(new SpacingDecoration(space, space, false));
    }

    public static void bindMailTimeAndId(TextView mTvMailTimeAndId, int letterSendTime, String letterId) {
        // A send time of zero or less becomes an empty time, leaving only the id filled in the
        // formatted label.
        String mailTime = letterSendTime > 0
                ? DateUtil.getDateStr(TimeUtils.toMillis(letterSendTime), DateUtil.FORMAT_SHOW_MONTH_YEAR_DATE) : "";
        mTvMailTimeAndId.setText(mTvMailTimeAndId.getContext().getString(R.string.mail_time_and_id, mailTime, letterId));
    }
}
