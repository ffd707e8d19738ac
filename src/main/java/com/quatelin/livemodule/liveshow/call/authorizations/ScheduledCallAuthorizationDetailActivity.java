/*
 * Shows one call-me authorization, identified by the reference number in the launching intent, and
 * lets the user remove it, modify it, add a new one for the same anchor, or open the anchor's
 * profile. Each request goes through LiveRequestOperator. Its callback wraps the outcome in an
 * HttpResult and posts it as a Message tagged with a what code. handleUiMessage then consumes that
 * message and updates the screen. The detail is requested again on every onResume, so coming back
 * to this screen shows fresh data. bindDetailItem saves anchorId, the nickname, the cover image
 * and callMeItem, which the modify, add-new and avatar actions read later, so those actions only
 * have real data after a detail load succeeds.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnCheckAddCallMeAuthorizationCallback;
import com.quatelin.livemodule.httprequest.OnGetCallMeAuthorizationDetailCallback;
import com.quatelin.livemodule.httprequest.OnRemoveCallMeAuthorizationCallback;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSCallMeAuthorizationDetailItem;
import com.quatelin.livemodule.httprequest.item.LSCallMeTimeType;
import com.quatelin.livemodule.liveshow.anchor.AnchorProfileActivity;
import com.quatelin.livemodule.liveshow.call.CallTextFormatter;
import com.quatelin.livemodule.liveshow.call.dialog2.AnchorNoAuthMailDialog;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.view.AnchorNormalImageView;
import com.quatelin.livemodule.view.MaterialDialogAlert;

public class ScheduledCallAuthorizationDetailActivity extends BaseActionBarFragmentActivity {
    private final static String EXTRA_REF_NO = "ref_no";
    /**
     * The what codes that tell handleUiMessage which request a result belongs to; they only need
     * to differ from each other.
     */
    private static final int MSG_GET_DETAIL = 11;
    private static final int MSG_REMOVE = 12;
    private static final int MSG_CHECK_ADD = 13;

    private View emptyView, contentView;
    private TextView refNoView;
    private AnchorNormalImageView anchorIconView;
    private TextView anchorNameView;
    private TextView anchorIdView;
    private TextView anchorAgeView;
    private TextView callStatusView;
    private TextView timeActionView;

    private TextView countryCodeView;
    private TextView phoneNumberView;
    private TextView timeZoneView;
    private TextView fromView;
    private TextView onView;
    private TextView anyTimeView;
    private View translationLayout;
    private TextView translationTipView;

    /**
     * refNo comes from the intent and is the key for both the detail and the remove requests. The
     * anchor fields and callMeItem stay null until bindDetailItem runs with a non-null item.
     */
    private String refNo;
    private String anchorId;
    private String anchorNickName;
    private String anchorCoverImg;
    private LSCallMeAuthorizationDetailItem callMeItem;

    /**
     * Returns without launching when refNo is null or empty, so this entry point never opens the
     * screen without a key to query.
     */
    public static void start(Context context, String refNo) {
        if (TextUtils.isEmpty(refNo)) {
            return;
        }
        Intent intent = new Intent(context, ScheduledCallAuthorizationDetailActivity.class);
        intent.putExtra(EXTRA_REF_NO, refNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // inflateContent must run before initViews because every findViewById there needs the
        // layout. readIntentExtras runs here, so refNo is set before onResume sends the first
        // detail request.
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_scheduled_call_authorization_detail);
        readIntentExtras();
        initViews();
        initData();
    }

    private void initViews() {
        setTitleText(getString(R.string.call_me_authorization));
        emptyView = findViewById(R.id.root_view_empty);
        contentView = findViewById(R.id.root_view_content);

        refNoView = findViewById(R.id.tv_ref_no);
        anchorIconView = findViewById(R.id.iv_anchor_icon);
        anchorNameView = findViewById(R.id.tv_anchor_name);
        anchorIdView = findViewById(R.id.tv_anchor_id);
        anchorAgeView = findViewById(R.id.tv_anchor_age);
        callStatusView = findViewById(R.id.tv_call_status);
        timeActionView = findViewById(R.id.tv_time_action);

        translationTipView = findViewById(R.id.tv_translation_tip);
        translationLayout = findViewById(R.id.ll_translation);

        countryCodeView = findViewById(R.id.tv_country_code);
        phoneNumberView = findViewById(R.id.tv_phone_number);

        timeZoneView = findViewById(R.id.tv_time_zone);
        fromView = findViewById(R.id.tv_from);
        onView = findViewById(R.id.tv_on);
        anyTimeView = findViewById(R.id.tv_any_time);

        ButtonRaised addNewBtn = findViewById(R.id.btn_add_new);
        ButtonRaised modifyBtn = findViewById(R.id.btn_modify);
        TextView removeBtn = findViewById(R.id.btn_remove);
        // The activity itself is the click listener for all four views; onClick tells them apart
        // by view id.
        addNewBtn.setOnClickListener(this);
        modifyBtn.setOnClickListener(this);
        removeBtn.setOnClickListener(this);
        anchorIconView.setOnClickListener(this);

        TextViewUtil.formatUnderLineText(removeBtn);
    }

    /**
     * Left empty; the first data load happens in onResume.
     */
    private void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume and on every later one, so returning from the edit or profile
        // screens reloads the detail. No loading toast is shown for this request.
        getCallMeAuthorizationDetail();
    }

    /**
     * Sends the anchorId saved by bindDetailItem, which is null if no detail has loaded yet. The
     * callback keeps refNo as the result data and ignores anchorName; the MSG_CHECK_ADD branch
     * uses neither.
     */
    private void checkAddCallMeAuthorization() {
        showLoading();
        LiveRequestOperator.getInstance().CheckAddCallMeAuthorization(anchorId, new OnCheckAddCallMeAuthorizationCallback() {
            @Override
            public void onCheckAddCallMeAuthorization(boolean isSuccess, int errCode, String errMsg, String refNo, String anchorName) {
                HttpResult result = new HttpResult(isSuccess, errCode, errMsg, refNo);
                Message message = Message.obtain();
                message.what = MSG_CHECK_ADD;
                message.obj = result;
                sendUiMessage(message);
            }
        });
    }

    private void getCallMeAuthorizationDetail() {
        // Fetches by the intent's refNo. The item arrives as HttpResult.data and is cast back in
        // the MSG_GET_DETAIL branch.
        LiveRequestOperator.getInstance().GetCallMeAuthorizationDetail(refNo, new OnGetCallMeAuthorizationDetailCallback() {
            @Override
            public void onGetCallMeAuthorizationDetail(boolean isSuccess, int errCode, String errMsg, LSCallMeAuthorizationDetailItem item) {
                HttpResult result = new HttpResult(isSuccess, errCode, errMsg, item);
                Message message = Message.obtain();
                message.what = MSG_GET_DETAIL;
                message.obj = result;
                sendUiMessage(message);
            }
        });
    }

    private void removeCallMeAuthorization() {
        showLoading();
        // Removes by the refNo from the intent, not by callMeItem.refNo, so it works even before
        // any detail has loaded.
        LiveRequestOperator.getInstance().RemoveCallMeAuthorization(refNo, new OnRemoveCallMeAuthorizationCallback() {
            @Override
            public void onRemoveCallMeAuthorization(boolean isSuccess, int errCode, String errMsg, String refNo) {
                HttpResult result = new HttpResult(isSuccess, errCode, errMsg, refNo);
                Message message = Message.obtain();
                message.what = MSG_REMOVE;
                message.obj = result;
                sendUiMessage(message);
            }
        });
    }

    private void readIntentExtras() {
        refNo = getIntent().getStringExtra(EXTRA_REF_NO);
    }

    private void setStatusText(String status){
        callStatusView.setText(getString(R.string.scheduled_call_authorization_details_status_format, status));
    }

    /**
     * A null item returns early and leaves whatever the views showed before. Otherwise it saves
     * the item and its anchor fields for later clicks and fills every view.
     */
    private void bindDetailItem(LSCallMeAuthorizationDetailItem item) {
        if (item == null) {
            return;
        }
        this.callMeItem = item;
        refNoView.setText(item.refNo);

        anchorId = item.anchorId;
        anchorNickName = item.anchorNickName;
        anchorCoverImg = item.anchorCoverImg;
        anchorIconView.loadPhotoUrl(anchorCoverImg);
        anchorNameView.setText(item.anchorNickName);
        anchorIdView.setText(getString(R.string.anchor_id_format, item.anchorId));
        anchorAgeView.setText(getString(R.string.schedule_details_anchor_age_desc_tips, item.anchorAge + "",
                item.anchorCountry));

        timeActionView.setText(CallTextFormatter.getAuthFlagDescription(activity, item.authStatus, item.actionTime,
                item.addTime));
        timeZoneView.setText(getString(R.string.scheduled_call_authorization_details_timezone_format,
                item.timezoneCity, item.timeZone));

        // An any-time authorization shows one sentence with the anchor's nickname and hides the
        // range rows. Any other date type shows a "from" hour range and the weekday text built
        // from the normal-length week names.
        if (item.dateType == LSCallMeTimeType.anyTime) {
            anyTimeView.setVisibility(View.VISIBLE);
            anyTimeView.setText(getString(R.string.expected_time_of_call_any_time, anchorNickName));

            fromView.setVisibility(View.GONE);
            onView.setVisibility(View.GONE);
        } else {
            anyTimeView.setVisibility(View.GONE);
            fromView.setVisibility(View.VISIBLE);
            onView.setVisibility(View.VISIBLE);
            fromView.setText(getString(R.string.scheduled_call_authorization_details_from_format,
                    CallTextFormatter.formatHourRange(item.startHour, item.endHour)));
            onView.setText(CallTextFormatter.getDateOnText(activity, item.dateOn, R.array.schedule_call_me_week_name_normal));
        }
        // translation tip
        translationTipView.setText(getString(item.isNeedTransaction ?
                R.string.schedule_call_authorization_details_translation_need_tip :
                R.string.schedule_call_authorization_details_translation_normal_tip));

        countryCodeView.setText(getString(R.string.scheduled_call_authorization_details_country_code_format, item.phoneCN));
        // The area code is put directly in front of the number when it is present. For example,
        // phoneAC "12" with phoneNumber "3456" shows "123456", and an empty phoneAC shows "3456".
        phoneNumberView.setText(TextUtils.isEmpty(item.phoneAC) ? item.phoneNumber : item.phoneAC + item.phoneNumber);

        // call-me auth status
        switch (item.authStatus) {
            case toBeConfirmed: {
                setStatusText(getString(R.string.awaiting_confirmation));
                translationLayout.setVisibility(View.GONE);
                break;
            }
            case confirmed: {
                setStatusText(getString(R.string.successful_authorization));
                translationLayout.setVisibility(View.VISIBLE);
                break;
            }
            case decline: {
                setStatusText(getString(R.string.successful_declined));
                translationLayout.setVisibility(View.GONE);
                break;
            }
            default:{
                setStatusText(getString(R.string.successful_revoked));
                translationLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    private void showContent() {
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    private void showLoading() {
        // Opens the progress toast that handleUiMessage cancels when any result arrives.
        showProgressToast(getString(R.string.tip_loading));
    }

    private void showRemoveConfirmDialog() {
        MaterialDialogAlert dialog = new MaterialDialogAlert(this);
        dialog.setMessage("Are you sure you want to remove this authorization?");
        // A null listener on the "No" button just dismisses the dialog without sending a request.
        dialog.addButton(dialog.createButton(getString(R.string.live_common_btn_no), null));
        dialog.addButton(dialog.createButton(getString(R.string.live_common_btn_yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCallMeAuthorization();
            }
        }));
        // When the activity is not resumed, the dialog is never shown and nothing is removed, so
        // the user has to tap again.
        if (isResumed()) {
            dialog.show();
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        HttpResult result;
        result = (HttpResult) msg.obj;
        cancelProgressToastImmediately();
        switch (msg.what) {
            case MSG_GET_DETAIL: {
                LSCallMeAuthorizationDetailItem item = (LSCallMeAuthorizationDetailItem) result.data;
                // A successful response with a null item is handled like a failure. Only the
                // not-found error code switches to the empty view; any other failure shows the
                // server message and leaves the current views as they are.
                if (!result.isSuccess || item == null) {
                    if (IntToEnumUtils.intToHttpErrorType(result.errCode)
                            == HttpLccErrType.HTTP_LCC_ERR_CALLME_AUTHORIZATION_NO_FOUND) {
                        showEmpty();
                    } else {
                        ToastUtil.showToast(activity, result.errMsg);
                    }
                } else {
                    showContent();
                    bindDetailItem(item);
                }
                break;
            }
            case MSG_REMOVE: {
                // On success the activity closes, and the list fragment underneath reloads in its
                // own onResume.
                if (!result.isSuccess) {
                    ToastUtil.showToast(activity, result.errMsg);
                } else {
                    finish();
                }
                break;
            }
            case MSG_CHECK_ADD: {
                // Only the anchor-has-no-privilege error opens the mail dialog. Every other
                // result, failures included, goes on to the edit screen, but only when a detail
                // has already been loaded into callMeItem.
                if (!result.isSuccess
                        && IntToEnumUtils.intToHttpErrorType(result.errCode) == HttpLccErrType.HTTP_LCC_ERR_CALLME_ANCHOR_NO_PRIV) {
                    AnchorNoAuthMailDialog dialog = new AnchorNoAuthMailDialog(activity, result.errMsg, anchorId);
                    dialog.show();
                } else {
                    if (callMeItem != null) {
                        LadyCallMeEditActivity.launchWithDetail(activity, callMeItem);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps that come too quickly on the same view id are dropped, so one tap cannot send two
        // requests or open two screens.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        int vId = v.getId();
        // Modify does not open the editor directly; it runs the add check first, and the
        // MSG_CHECK_ADD branch decides between the mail dialog and the editor.
        if (vId == R.id.btn_modify) {
            checkAddCallMeAuthorization();
        } else if (vId == R.id.btn_remove) {
            // remove confirm dialog
            showRemoveConfirmDialog();
        } else if (vId == R.id.btn_add_new) {
            // Passes the anchor fields saved by bindDetailItem, which are null if no detail has
            // loaded, and an empty last argument. The finish() call closes this screen, so after
            // editing the user does not come back here.
            LadyCallMeEditActivity.launchWithAnchor(activity, anchorId, anchorNickName, anchorCoverImg, "");
            finish();
        } else if (vId == R.id.iv_anchor_icon) {
            // 点击头像进Anchor Page
            AnchorProfileActivity.start(activity,activity.getResources().getString(R.string.live_webview_anchor_profile_title),
                    anchorId,false, AnchorProfileActivity.TagType.Album);
        }
    }
}
