package com.quatelin.livemodule.liveshow.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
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
public class ScheduleOOODetailActivity extends BaseFragmentActivity {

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
    private static final int PADDING_DP = 16;
    private static final int PHOTO_DP = 72;

    private View actionLayout;
    private Button acceptButton;
    private Button declineButton;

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

        initViews(anchorName, anchorPhotoUrl);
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

    /**
     * The detail is built in code: a title row, the anchor, the invite's status, time and duration,
     * and the answer buttons.
     */
    private void initViews(String anchorName, String anchorPhotoUrl) {
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (PADDING_DP * density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout titleRow = new LinearLayout(this);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        ImageView backButton = new ImageView(this);
        backButton.setImageResource(R.drawable.ic_arrow_back_grey600_24dp);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleRow.addView(backButton);
        TextView titleView = new TextView(this);
        titleView.setText(R.string.schedule_ooo_title);
        titleView.setTypeface(null, Typeface.BOLD);
        titleView.setPadding(padding, 0, 0, 0);
        titleRow.addView(titleView);
        root.addView(titleRow);

        SimpleDraweeView photoView = new SimpleDraweeView(this);
        int photoSize = (int) (PHOTO_DP * density);
        LinearLayout.LayoutParams photoParams = new LinearLayout.LayoutParams(photoSize, photoSize);
        photoParams.topMargin = padding;
        root.addView(photoView, photoParams);
        photoView.setImageURI(anchorPhotoUrl);
        TextView nameView = new TextView(this);
        nameView.setTypeface(null, Typeface.BOLD);
        nameView.setText(anchorName);
        root.addView(nameView);

        statusText = new TextView(this);
        timeText = new TextView(this);
        durationText = new TextView(this);
        root.addView(statusText);
        root.addView(timeText);
        root.addView(durationText);

        LinearLayout actions = new LinearLayout(this);
        acceptButton = new Button(this);
        acceptButton.setText(R.string.schedule_ooo_msg_item_status_confirmed);
        declineButton = new Button(this);
        declineButton.setText(R.string.schedule_ooo_msg_item_status_declined);
        actions.addView(acceptButton);
        actions.addView(declineButton);
        root.addView(actions);
        actionLayout = actions;
        acceptButton.setOnClickListener(this);
        declineButton.setOnClickListener(this);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(root);
        setContentView(scrollView);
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
        if (v == acceptButton) {
            inviteHelper.acceptInvite(detailItem.duration, ScheduleOOOInviteAcceptOrDeclineHelper.InviteAcceptOrDeclineType.ACCEPT_ONLY);
        } else if (v == declineButton) {
            inviteHelper.showDeclinePopWindow(v, ScheduleOOODetailDeclinePopWindow.UIType.SCHEDULE_OOO);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inviteHelper.cancelPendingMessages();
    }
}
