/*
 * Shows the details of one call-me authorization, identified by an order ID in the launch intent,
 * and lets the user modify or remove it. onCreate looks up the views first, then reads the extras.
 * With no order ID the screen closes; otherwise loadCallMeDetail asks RequestOperator for the
 * detail, and its callback moves to the UI thread to store the result in callMeItem and fill the
 * layout. The modify and remove handlers read callMeItem, which only a successful load sets. A
 * successful removal broadcasts a list refresh and shows a dialog whose button closes the screen.
 */
package com.quatelin.dating.callServices.callme;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;
import com.quatelin.livemodule.utils.DateUtil;
import com.quatelin.request.OnDeleteCallMeAuthrizedCallback;
import com.quatelin.request.OnGetCallMeDetailCallback;
import com.quatelin.request.RequestJniLoveCall.CallAuthFlag;
import com.quatelin.request.RequestJniLoveCall.CallMeTimeType;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.CallMeDetailItem;
import com.quatelin.view.CallMeRemoveSuccessDialog;
import com.quatelin.view.LadyNormalImageView;
import com.quatelin.view.MaterialAppBar;
import com.quatelin.view.MaterialDialogAlert;

public class CallMeDetailActivity extends BaseActionBarFragmentActivity {
    /**
     * These extra keys are shared by start and readIntentExtras, so both sides must use the same
     * strings or the order ID arrives empty and the screen closes.
     */
    private static final String KEY_ORDER_ID = "orderID";
    private static final String KEY_LADY_ID = "ladyID";

    private LinearLayout contentLayout;
    private LadyNormalImageView photoView;
    private TextView nameText, idText, ageCountryText, callStatusText, timeActionText, timePeriodText, weekText;
    private TextView countryCodeText, phoneNumberText;
    private Button modifyButton, removeButton;

    private String ladyId;
    private String orderId;

    /**
     * Null until a detail request succeeds with a non-null item; a later failed reload leaves the
     * previous value in place.
     */
    private CallMeDetailItem callMeItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up before the extras are read, because reading the extras can start the
        // load that binds into them.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_callme_detail);
        initViews();
        readIntentExtras();
    }

    private void readIntentExtras() {
        // Both extras are optional in the bundle, but only the order ID decides what happens next:
        // null or empty finishes the screen without sending any request.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(KEY_ORDER_ID)) {
                orderId = bundle.getString(KEY_ORDER_ID);
            }

            if (bundle.containsKey(KEY_LADY_ID)) {
                ladyId = bundle.getString(KEY_LADY_ID);
            }
        }

        if (TextUtils.isEmpty(orderId)) {
            finish();
        } else {
            loadCallMeDetail();
        }
    }

    private void initViews() {
        getAppBar().setTitle(getString(R.string.callme_detail_title), getResources().getColor(R.color.text_color_dark));
        getAppBar().setAppbarBackgroundColor(Color.WHITE);
        getBackButton().setBackgroundResource(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        getAppBar().changeIconById(R.id.common_button_back, R.drawable.ic_arrow_back_grey600_24dp);
        contentLayout = (LinearLayout) findViewById(R.id.llContent);

        photoView = (LadyNormalImageView) findViewById(R.id.ivPhoto);
        nameText = (TextView) findViewById(R.id.tvName);
        idText = (TextView) findViewById(R.id.tvId);
        ageCountryText = (TextView) findViewById(R.id.tvAgeCountry);
        callStatusText = (TextView) findViewById(R.id.tvCallStatus);
        timeActionText = (TextView)findViewById(R.id.tv_time_action);
        timePeriodText = (TextView) findViewById(R.id.tvTimePeriod);
        weekText = (TextView) findViewById(R.id.tvWeek);
        countryCodeText = (TextView) findViewById(R.id.tv_country_code);
        phoneNumberText = (TextView) findViewById(R.id.tv_phone_number);

        modifyButton = (Button)findViewById(R.id.btn_modify);
        removeButton = (Button)findViewById(R.id.btn_remove);
        modifyButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);
    }

    private void loadCallMeDetail(){
        showProgressDialog("Loading...");
        // The second argument is always an empty string here; the callback's work is posted with
        // runOnUiThread so the progress dialog and the views are touched on the UI thread.
        RequestOperator.getInstance().GetCallMeDetail(orderId, "", new OnGetCallMeDetailCallback() {
            @Override
            public void onGetCallMeDetail(final boolean isSuccess, String errno, final String errmsg, final CallMeDetailItem detail) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // A failure, or a success with no item, only shows the server's message in
                        // a long toast and leaves the content as it was.
                        if( isSuccess && detail!=null ){
                            callMeItem = detail;
                            bindDetail(detail);
                        }else{
                            Toast.makeText(activity, errmsg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Launch helper. The order ID must be non-empty, or the new screen finishes at once.
     */
    public static void start(Context context, String orderId, String ladyId) {
        Intent intent = new Intent(context, CallMeDetailActivity.class);
        intent.putExtra(KEY_ORDER_ID, orderId);
        intent.putExtra(KEY_LADY_ID, ladyId);
        context.startActivity(intent);
    }

    /**
     * 打开callme编辑页面
     */
    private void openEditPage(){
        // Does nothing until a detail has loaded, since the editor needs the full item.
        if( callMeItem!=null ) {
            CallMeEditActivity.startForResult(activity, callMeItem);
        }
    }

    /**
     * 发广播刷新auth list
     */
    private void sendAuthListRefreshBroadcast(){
        // The action string is the only link to listeners, so it must match their filter exactly
        // for the authorization list to reload.
        Intent intent = new Intent("ACTION_AUTHORIZATION_LIST_REFRESH");
        BroadcastManager.sendBroadcast(activity, intent);
    }

    private void bindDetail(CallMeDetailItem item){
        // The content layout is made visible here, once data is available.
        contentLayout.setVisibility(View.VISIBLE);
        photoView.loadPhotoUrl(item.image);
        nameText.setText(item.firstName);
        idText.setText(getResources().getString(R.string.callme_detail_lady_id_format, item.womanId));
        ageCountryText.setText(getResources().getString(R.string.callme_detail_lady_age_country_format, String.valueOf(item.age), item.country));

        // The status text and its timestamp depend on authFlag: pending shows the submit time from
        // addTime, while confirmed and declined show actionTime. Any other flag leaves both views
        // unchanged. All times are formatted with the zero offset from TimeUtils.
        CallAuthFlag authFlag = item.authFlag;
        if(authFlag == CallAuthFlag.ToBeCounfirmed){
            callStatusText.setText(getResources().getString(R.string.callme_detail_callstatus_tobeconfirmed));
            timeActionText.setText(getResources().getString(R.string.callme_detail_time_summit_format, TimeUtils.formatTime(DateUtil.FORMAT_MMDDyyyyhhmm_24, TimeUtils.getZeroOffset(), item.addTime)));
        }else if(authFlag == CallAuthFlag.Confirmed){
            callStatusText.setText(getResources().getString(R.string.callme_detail_callstatus_confirmed));
            timeActionText.setText(getResources().getString(R.string.callme_detail_time_accept_format, TimeUtils.formatTime(DateUtil.FORMAT_MMDDyyyyhhmm_24, TimeUtils.getZeroOffset(), item.actionTime)));
        }else if(authFlag == CallAuthFlag.Decline){
            callStatusText.setText(getResources().getString(R.string.callme_detail_callstatus_declined));
            timeActionText.setText(getResources().getString(R.string.callme_detail_time_declined_format, TimeUtils.formatTime(DateUtil.FORMAT_MMDDyyyyhhmm_24, TimeUtils.getZeroOffset(), item.actionTime)));
        }

        // The defaults 0 and 24 cover the whole day and are what an Anytime authorization shows,
        // together with the everyday label.
        String weekDesc = "";
        int startTime = 0;
        int endTime = 24;
        //call me time str
        if( item.callMeTimeType == CallMeTimeType.Anytime ){
            weekDesc = getResources().getString(R.string.callme_detail_week_everyday);
        }else{
            // Begin and end are divided by 3600 to get whole hours; for example 32400 gives 9 and
            // 64800 gives 18.
            startTime = Math.round(item.callTimeBegin/3600);
            endTime = Math.round(item.callTimeEnd/3600);
            String[] weeks = item.callWeek;
            // Seven or more week entries collapse to the everyday label; fewer are joined with the
            // normal week-name array.
            if( weeks.length >= 7 ){
                weekDesc = getResources().getString(R.string.callme_detail_week_everyday);
            }else{
                weekDesc = CallMeFormatUtil.formatWeekDays(this, weeks, R.array.call_me_week_name_normal);
            }
        }

        // The item's time zone difference is passed along with the hour range for formatting.
        timePeriodText.setText(CallMeFormatUtil.formatCallTimeRange(this, startTime, endTime, item.timeZoneDiffTime));
        weekText.setText(weekDesc);

        //phone number
        countryCodeText.setText(item.phoneCC);
        phoneNumberText.setText(item.phoneNumber);
    }

    /**
     * 删除授权
     */
    private void deleteAuthorization(){
        showProgressDialog("");
        // The result is handed to RemoveAutohirznationRunnable on the UI thread, which dismisses
        // this progress dialog.
        RequestOperator.getInstance().DeleteCallMeAuthrized(orderId, new OnDeleteCallMeAuthrizedCallback() {

            @Override
            public void onDeleteCallMeAuthrized(boolean isSuccess, String errno, String errmsg) {
                runOnUiThread(new RemoveAutohirznationRunnable(isSuccess, errmsg));
            }
        });
    }

    /**
     * Shows modify call me authorization dialog
     */
    private void showModifyDialog() {
        // OK leads to the edit page; cancel has no listener of its own. The dialog is shown only
        // while the activity is resumed, otherwise it is dropped.
        MaterialDialogAlert dialog = new MaterialDialogAlert(activity);
        dialog.setMessage(getResources().getString(R.string.callme_detail_btn_modify_tips));
        dialog.addButton(dialog.createButton(getString(R.string.common_btn_cancel), null));
        dialog.addButton(dialog.createButton(getString(R.string.common_btn_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditPage();
            }
        }));

        if( isActivityResumed() ) {
            dialog.show();
        }
    }

    /**
     * 显示Remove成功提示
     */
    private void showRemoveSuccessDialog(){
        CallMeRemoveSuccessDialog dialog = new CallMeRemoveSuccessDialog(this);
        // The guide text depends on whether the removed authorization was still pending; the only
        // button closes this screen and the cancel button is hidden.
        if(callMeItem.authFlag == CallAuthFlag.ToBeCounfirmed) {
            dialog.setDesc(getResources().getString(R.string.callme_to_detail_remove_success_guide));
        }else{
            dialog.setDesc(getResources().getString(R.string.callme_authorization_detail_remove_success_guide));
        }
        dialog.setButtonDesc(getResources().getString(R.string.callme_detail_emove_success_btn));
        dialog.hideCancelButton();
        dialog.setOnDialogClickListener(new CallMeRemoveSuccessDialog.OnDialogClickListener() {
            @Override
            public void onButtonOKClick() {
                finish();
            }

            @Override
            public void onButtonCancelClick() {

            }
        });

        if( isActivityResumed() ) {
            dialog.show();
        }
    }

    /**
     * Shows remove call me authorization dialog
     */
    private void showRemoveDialog() {
        // OK sends the delete request for the current order ID; nothing is sent until the user
        // confirms.
        MaterialDialogAlert dialog = new MaterialDialogAlert(activity);
        dialog.setMessage(getResources().getString(R.string.callme_detail_btn_remove_tips));
        dialog.addButton(dialog.createButton(getString(R.string.common_btn_cancel), null));
        dialog.addButton(dialog.createButton(getString(R.string.common_btn_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAuthorization();
            }
        }));

        if( isActivityResumed() ) {
            dialog.show();
        }
    }

    @Override
    protected void hideError() {
        super.hideError();
        loadCallMeDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the editor returns RESULT_OK for request 10001, this detail screen closes as well.
        if( requestCode == 10001){
            if(resultCode == RESULT_OK){
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this switch only adds the two buttons.
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_modify:{
                // A pending authorization opens the editor directly; a confirmed or declined one
                // first asks for confirmation.
                if( callMeItem.authFlag == CallAuthFlag.ToBeCounfirmed ){
                    openEditPage();
                }else{
                    showModifyDialog();
                }
            }break;
            case R.id.btn_remove:{
                showRemoveDialog();
            }break;
        }
    }

    /**
     * Remove call me authorization runnable
     */
    private class RemoveAutohirznationRunnable implements Runnable{
        /**
         * Result values captured from the delete callback so they can be used later on the UI
         * thread.
         */
        private boolean isSuccess;
        private String msg;

        public RemoveAutohirznationRunnable(boolean isSuccess, String msg) {
            this.isSuccess = isSuccess;
            this.msg = msg;
        }

        @Override
        public void run() {
            dismissProgressDialog();
            // On success the list is told to refresh before the success dialog appears; on failure
            // the server message is toasted and the screen stays open.
            if( isSuccess ) { //移除成功刷新
                sendAuthListRefreshBroadcast();
                showRemoveSuccessDialog();
            }else{
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
        }
    }
}
