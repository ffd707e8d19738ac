package com.quatelin.livemodule.liveshow.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetScheduleLiveInviteDetailCallback;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteDetailItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleOOODetailDeclinePopWindow;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;

/**
 * 预约邀请详情: one schedule invite with its anchor, status, time and duration. A pending invite
 * the anchor sent can be accepted or declined here.
 */
public class ScheduleOOODetailActivity extends BaseActionBarFragmentActivity {

    private static final String TAG = ScheduleOOODetailActivity.class.getSimpleName();

    private static final String KEY_SCHEDULE_ID = "scheduleId";
    private static final String KEY_ANCHOR_ID = "anchorId";
    private static final String KEY_ANCHOR_NAME = "anchorName";
    private static final String KEY_ANCHOR_PHOTO = "anchorPhotoUrl";

    private String scheduleId;
    private LSScheduleInviteDetailItem detailItem;
    private ScheduleOOOInviteAcceptOrDeclineHelper inviteHelper;

    private TextView statusText;
    private TextView timeText;
    private TextView durationText;
    private View actionLayout;

    public static void start(Context context, String scheduleId, String anchorId, String anchorName, String anchorPhotoUrl) {
        Intent intent = new Intent(context, ScheduleOOODetailActivity.class);
        intent.putExtra(KEY_SCHEDULE_ID, scheduleId);
        intent.putExtra(KEY_ANCHOR_ID, anchorId);
        intent.putExtra(KEY_ANCHOR_NAME, anchorName);
        intent.putExtra(KEY_ANCHOR_PHOTO, anchorPhotoUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        scheduleId = intent.getStringExtra(KEY_SCHEDULE_ID);
        String anchorId = intent.getStringExtra(KEY_ANCHOR_ID);
        String anchorName = intent.getStringExtra(KEY_ANCHOR_NAME);
        String anchorPhotoUrl = intent.getStringExtra(KEY_ANCHOR_PHOTO);

        inflateContent(R.layout.activity_schedule_ooo_detail);
        setTitle3(anchorName);

        ((SimpleDraweeView) findViewById(R.id.iv_schedule_detail_anchor_photo)).setImageURI(anchorPhotoUrl);
        ((TextView) findViewById(R.id.tv_schedule_detail_anchor_name)).setText(anchorName);
        statusText = (TextView) findViewById(R.id.tv_schedule_detail_status);
        timeText = (TextView) findViewById(R.id.tv_schedule_detail_time);
        durationText = (TextView) findViewById(R.id.tv_schedule_detail_duration);
        actionLayout = findViewById(R.id.ll_schedule_detail_actions);
        findViewById(R.id.btn_schedule_detail_accept).setOnClickListener(this);
        findViewById(R.id.btn_schedule_detail_decline).setOnClickListener(this);
        actionLayout.setVisibility(View.GONE);

        inviteHelper = new ScheduleOOOInviteAcceptOrDeclineHelper(this, new ScheduleOOOInviteAcceptOrDeclineHelper.OnAcceptOrDeclineListener() {
            @Override
            public void onStatusChanged() {
                loadDetail();
            }
        });
        inviteHelper.setInviteId(scheduleId);
        inviteHelper.setAnchorId(anchorId);
        inviteHelper.setAnchorName(anchorName);
        inviteHelper.setAnchorUrl(anchorPhotoUrl);

        loadDetail();
    }

    private void loadDetail() {
        showProgressDialog(getString(R.string.tip_loading));
        LiveRequestOperator.getInstance().GetScheduleLiveInviteDetail(scheduleId, new OnGetScheduleLiveInviteDetailCallback() {
            @Override
            public void onGetScheduleLiveInviteDetail(final boolean isSuccess, int errCode, final String errMsg, final LSScheduleInviteDetailItem item) {
                Log.d(TAG, "onGetScheduleLiveInviteDetail isSuccess: %b errCode: %d", isSuccess, errCode);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        if (isSuccess && item != null) {
                            showDetail(item);
                        } else {
                            showToastText(errMsg);
                        }
                    }
                });
            }
        });
    }

    private void showDetail(LSScheduleInviteDetailItem item) {
        detailItem = item;
        inviteHelper.setRefId(item.refId);
        statusText.setText(getStatusText(item.status));
        timeText.setText(TimeUtils.formatSummerTimeRange(TimeUtils.FORMAT_MMM_DD_HH_MM, item.isSummerTime, item.zoneValue,
                item.startTime, item.endTime) + " " + item.cityCode);
        durationText.setText(getString(R.string.live_minutes, item.duration));
        // Only an invite the anchor sent waits for the man's answer.
        boolean canAnswer = item.status == LSScheduleInviteHandleStatus.Pending && item.sendFlag == LSScheduleSendFlagType.Anchor;
        actionLayout.setVisibility(canAnswer ? View.VISIBLE : View.GONE);
    }

    private String getStatusText(LSScheduleInviteHandleStatus status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case Pending:
                return getString(R.string.schedule_ooo_msg_item_status_pending);
            case Confirmed:
                return getString(R.string.schedule_ooo_msg_item_status_confirmed);
            case Canceled:
                return getString(R.string.schedule_ooo_msg_item_status_canceled);
            case Expired:
                return getString(R.string.schedule_ooo_msg_item_status_expired);
            case Completed:
                return getString(R.string.schedule_ooo_msg_item_status_completed);
            case Declined:
                return getString(R.string.schedule_ooo_msg_item_status_declined);
            case Missed:
                return getString(R.string.schedule_ooo_msg_item_status_missed);
            default:
                return "";
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (detailItem == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_schedule_detail_accept) {
            inviteHelper.acceptInvite(detailItem.duration, ScheduleOOOInviteAcceptOrDeclineHelper.InviteAcceptOrDeclineType.ACCEPT_ONLY);
        } else if (id == R.id.btn_schedule_detail_decline) {
            inviteHelper.showDeclinePopWindow(v, ScheduleOOODetailDeclinePopWindow.UIType.SCHEDULE_OOO);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inviteHelper.cancelPendingMessages();
    }
}
