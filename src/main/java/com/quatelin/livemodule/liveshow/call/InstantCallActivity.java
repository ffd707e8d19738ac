/*
 * Screen where the user confirms an instant or scheduled call to an anchor. The enter type travels
 * as an enum ordinal and chooses the header and note text. A CallPhoneManager presenter reports
 * the user's phones through the CallPhoneListener callbacks. These callbacks switch between the
 * phone row and the add-phone button, and enable Call Now only for a verified number. Call Now
 * creates a CallController for the anchor and phone type and attaches the base listener. It starts
 * an instant call, or a call by the schedule's reference number. Success opens the dialing screen
 * and closes this one.
 */
package com.quatelin.livemodule.liveshow.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSPhoneItem;
import com.quatelin.livemodule.liveshow.WebViewActivity;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.utils.StringUtil;
import com.quatelin.livemodule.view.ViewInstantCallNote;

public class InstantCallActivity extends BaseInstantCallActivity implements CallPhoneManager.CallPhoneListener {

    private static final String ENTER_TYPE_KEY = "ENTER_TYPE";

    public enum EnterType {
        Instant,
        Scheduled,
    }

    //views
    private TextView nameHeaderView;
    private TextView tipsView1;
    private TextView tipsView3;
    private RelativeLayout phoneLayout;
    private TextView phoneNumView;
    private View unverifiedView;
    private View verifiedView;
    private ButtonRaised addPhoneButton;
    private ButtonRaised callNowButton;
    private TextView howItWorksView;
    private ViewInstantCallNote noteView;

    //data
    private EnterType enterType;

    //处理用户点击Call Now后到跳转dialing界面前的切换逻辑
    private CallController callManager;

    private LSPhoneItem phoneItem;

    private CallPhoneManager presenter;

    /**
     * The context must be an Activity, because it is cast to apply the fade transition. No
     * schedule bean is passed.
     */
    public static void startInstantCall(Context context, String anchorId, String anchorName,
                                        String anchorUrl) {
        Intent intent = BaseInstantCallActivity.createIntent(context, InstantCallActivity.class, anchorId,
                anchorName, anchorUrl, null);
        // Stored as an ordinal, so the order of EnterType constants must stay in step with what
        // readExtras decodes through values().
        intent.putExtra(ENTER_TYPE_KEY, EnterType.Instant.ordinal());
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
    }

    public static void startScheduledCall(Context context, String anchorId, String anchorName,
                                          String anchorUrl, ScheduleCallBean scheduleCallBean) {
        Intent intent = BaseInstantCallActivity.createIntent(context, InstantCallActivity.class, anchorId,
                anchorName, anchorUrl, scheduleCallBean);
        intent.putExtra(ENTER_TYPE_KEY, EnterType.Scheduled.ordinal());
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_instant_call;
    }

    @Override
    protected void readExtras(Bundle bundle) {
        // A missing key falls back to Instant's ordinal. For example, a stored ordinal of 1 maps
        // to values()[1], which is Scheduled.
        enterType = EnterType.values()[bundle.getInt(ENTER_TYPE_KEY, EnterType.Instant.ordinal())];
    }

    @Override
    protected void initPresenter() {
        // Created after bindViews has run in the base onCreate, so the views the listener
        // callbacks update are already bound when refresh is called.
        presenter = new CallPhoneManager(activity, this);
        presenter.refresh();
    }

    @Override
    protected void bindViews() {
        nameHeaderView = findViewById(R.id.tv_name2);

        tipsView1 = findViewById(R.id.tv_tips1);
        tipsView3 = findViewById(R.id.tv_tips3);

        phoneNumView = findViewById(R.id.tv_phone_num);
        unverifiedView = findViewById(R.id.v_unverified);
        verifiedView = findViewById(R.id.v_verified);

        phoneLayout = findViewById(R.id.rl_phone);
        addPhoneButton = findViewById(R.id.btn_add_phone);

        callNowButton = findViewById(R.id.btn_call_now);

        howItWorksView = findViewById(R.id.tv_how);

        noteView = findViewById(R.id.v_note);
        // Instant shows an anchor-specific header and note. Scheduled uses the schedule note and
        // hides the header. Any other value leaves both as in the layout.
        if (enterType == EnterType.Instant) {
            noteView.setInstantCallTips(anchorName);

            nameHeaderView.setText(getString(R.string.instant_call_title2, StringUtil.truncateName(anchorName)));
        } else if (enterType == EnterType.Scheduled) {

            noteView.setScheduleCallTips();
            nameHeaderView.setVisibility(View.GONE);
        }

        tipsView1.setText(getString(R.string.instant_call_tips_1, anchorName));
        tipsView3.setText(getString(R.string.instant_call_tips_3, anchorName));

        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the phone row and tapping the add-phone button both go through
                // checkPhones.
                presenter.checkPhones();
            }
        });

        addPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.checkPhones();
            }
        });

        callNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Double-tap guard keyed on the view id, so one burst of taps places at most one
                // call.
                if (ButtonUtils.isFastDoubleClick(v.getId())) {
                    return;
                }
                placeCall();
            }
        });

        TextViewUtil.formatUnderLineText(howItWorksView);
        howItWorksView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonUtils.isFastDoubleClick(v.getId())) {
                    return;
                }
                //how does it work
                WebSiteBean webSiteBean = WebSiteConfigManager.getInstance().getCurrentWebSite();
                if (webSiteBean != null) {
                    // The help page URL is the current site's host followed by a fixed path. With
                    // no current site, the tap does nothing.
                    String url = new StringBuilder(webSiteBean.getWebSiteHost())
                            .append("/member/help/h5/call_how_it_work")
                            .toString();
                    startActivity(WebViewActivity.createIntent(activity,
                            getString(R.string.how_it_works),
                            url, true));
                }
            }
        });

        noteView.setOnEventListener(new ViewInstantCallNote.onEventListener() {
            @Override
            public void onUnderLineClicked() {
                // Opens the scheduling screen for the same anchor, passing false as the last
                // argument.
                ScheduledCallMakeActivity.start(activity
                        , anchorId
                        , anchorName
                        , anchorUrl
                        , false);
            }
        });

    }

    /**
     * Background and enabled state are always changed together, so a disabled button also looks
     * disabled.
     */
    private void updateCallButton(boolean isAble) {
        if (isAble) {
            callNowButton.setBgDrawableRes(R.drawable.circle_angle_instant_call_now_bg);
            callNowButton.setEnabled(true);
        } else {
            callNowButton.setBgDrawableRes(R.drawable.circle_angle_instant_call_now_unable_bg);
            callNowButton.setEnabled(false);
        }
    }

    /**
     * Does nothing without a usable phone number. Each press creates a new controller in the field
     * and attaches the base listener to it. A scheduled call with no bean passes "" as the
     * reference number.
     */
    private void placeCall() {
        if (hasPhoneNumber()) {
            callManager = CallController.create(
                    anchorId,
                    phoneItem.phoneType);
            callManager.setCallEventListener(getCallListener());
            if (enterType == EnterType.Instant) {
                callManager.restartInstantCall();
            } else {
                callManager.makeCallByRefNo(scheduleCallBean == null ? "" : scheduleCallBean.refNo);
            }
        }
    }

    /**
     * Requires both a stored item and a non-empty phone string.
     */
    private boolean hasPhoneNumber() {
        return (phoneItem != null && !TextUtils.isEmpty(phoneItem.phone));
    }

    @Override
    protected void onCallFailed(int errCode, String errMsg, String noReachedErrCode) {
        // The progress indicator is shown from onCallStarted until failure or success clears it.
        callNowButton.setProgressVisible(false);
    }

    @Override
    protected void onCallStarted() {
        callNowButton.setProgressVisible(true);
    }

    @Override
    protected void onCallSucceeded(String refNo) {
        callNowButton.setProgressVisible(false);
        // Passes the formatted text shown on screen as the phone number, not the raw item field.
        InstantCallDialingActivity.startActivity(activity,
                refNo,
                phoneNumView.getText().toString(),
                anchorId,
                anchorName,
                anchorUrl,
                scheduleCallBean);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base onDestroy has detached the call listener.
        presenter.release();
    }

    @Override
    public void onDefaultPhoneChanged(LSPhoneItem item) {
        //有电话
        showPhoneState(true);
        phoneItem = item;
        showPhoneInfo(item);
    }

    @Override
    public void onNoPhonesAvailable() {
        //无电话
        showPhoneState(false);
    }

    @Override
    public void onPhoneUpdated(LSPhoneItem item) {
        // Refreshes only the display. phoneItem keeps the item from onDefaultPhoneChanged, and
        // that is what placeCall uses.
        showPhoneInfo(item);
    }

    private void showPhoneInfo(LSPhoneItem phoneItem) {
        phoneNumView.setText(CallTextFormatter.formatPhoneNumber(phoneItem));
        if (phoneItem.isVerified) {
            verifiedView.setVisibility(View.VISIBLE);
            unverifiedView.setVisibility(View.GONE);
            updateCallButton(true);
        } else {
            verifiedView.setVisibility(View.GONE);
            unverifiedView.setVisibility(View.VISIBLE);
            //未验证电话号码不让呼叫
            updateCallButton(false);
        }
    }

    private void showPhoneState(boolean hasPhone) {
        if (hasPhone) {
            phoneLayout.setVisibility(View.VISIBLE);
            addPhoneButton.setVisibility(View.GONE);
            // Enables the button without looking at verification. The verified check happens in
            // showPhoneInfo.
            updateCallButton(true);
        } else {
            phoneLayout.setVisibility(View.GONE);
            addPhoneButton.setVisibility(View.VISIBLE);
            updateCallButton(false);
        }
    }

}
