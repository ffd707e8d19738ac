/*
 * Screen for creating or editing a call-me authorization for one woman: it collects a country and
 * time zone, a time type (any time, or an hour range on chosen weekdays) and a verified phone,
 * then sends an add or modify request. onCreate loads time zones and binds views, then
 * readArguments picks the mode: with an order id but no passed detail it fetches the detail first,
 * otherwise it goes straight to initData, which fills the week grid, time zone and phone from any
 * existing detail. Each picker updates the shared fields (timeType, startTime, endTime,
 * timeZoneIndex, timeZoneId, selectedPhone) and rechecks isFormValid to switch the submit button.
 * The request result comes back through SubmitResultRunnable on the UI thread.
 */
package com.quatelin.dating.callServices.callme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.CallTimezoneManager;
import com.quatelin.dating.callServices.bean.CallTimeZoneBean;
import com.quatelin.dating.callServices.dial.CallPhoneManager;
import com.quatelin.dating.callServices.dialog.CityChoiceDialog;
import com.quatelin.dating.callServices.dialog.CountryChoiceDialog;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.dating.lady.LadyManager;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.view.ViewPreBidSelectInput;
import com.quatelin.livemodule.view.dialog.LadyCallmeEditTimePickerDialog;
import com.quatelin.request.OnAddCallMeAuthrizedCallback;
import com.quatelin.request.OnGetCallMeDetailCallback;
import com.quatelin.request.OnModifyCallMeAuthrizedCallback;
import com.quatelin.request.RequestJniLoveCall;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.CallMeDetailItem;
import com.quatelin.request.item.CallPhoneItem;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.view.LadyNormalImageView;
import com.quatelin.view.MaterialAppBar;
import com.quatelin.view.MaterialDialogAlert;
import com.quatelin.view.MaterialDialogSingleChoice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements PhoneListener so the CallPhoneManager created in initPhone can hand the listed or
 * user-chosen phone back into selectedPhone.
 */
public class CallMeEditActivity extends BaseActionBarFragmentActivity implements CallPhoneManager.PhoneListener {
    private static final java.lang.String WOMAN_ID_EXTRA = "womanId";
    private static final java.lang.String ORDER_ID_EXTRA = "orderId";
    /**
     * Extra keys shared by the three start methods and readArguments; the detail extra carries a
     * serialized CallMeDetailItem.
     */
    private static final String AUTHORIZATION_DETAIL_EXTRA = "authorization_detail";

    private LadyNormalImageView photoView;
    /**
     * Package-private because SubmitResultRunnable reads the shown name for its no-permit message.
     */
    TextView nameText;
    private TextView idText;
    private TextView ageText;
    private ViewPreBidSelectInput countryInput;
    private ViewPreBidSelectInput timeZoneInput;
    private ViewPreBidSelectInput timeTypeInput;

    private LinearLayout specifyAreaLayout;
    private ViewPreBidSelectInput startTimeInput;
    private ViewPreBidSelectInput endTimeInput;
    private RecyclerView weekRecycler;

    private TextView phoneNumText;
    private TextView unverifiedText;
    private ImageView verifiedIcon;

    private Button submitButton;

    private WeekSelectAdapter weekAdapter;

    /**
     * Starts as Anytime; initWeekSelect replaces it with the saved type when a detail exists.
     */
    private RequestJniLoveCall.CallMeTimeType timeType = RequestJniLoveCall.CallMeTimeType.Anytime;
    /**
     * Both times are seconds from the start of the day and the pickers work in whole hours, so the
     * defaults span hour 0 to hour 24 (86400 / 3600 = 24).
     */
    private int startTime = 0;
    private int endTime = 24 * 60 * 60;

    /**
     * Country position in CountryChoiceDialog, also handed to CityChoiceDialog to pick its city
     * list.
     */
    private int timeZoneIndex = 0;
    /**
     * Stays empty until a city is picked or a saved zone is loaded, and an empty id keeps
     * isFormValid false.
     */
    private String timeZoneId = "";

    private CallTimezoneManager timeZoneManager;

    /**
     * Non-null means edit mode: fields are prefilled from it and submit sends a modify request
     * with its order id; null means a new authorization is added for womanId3.
     */
    private CallMeDetailItem authorizationDetail;
    /**
     * Package-private because SubmitResultRunnable puts it in the no-permit message.
     */
    String womanId3;
    private String orderId;

    /**
     * Created in initPhone, so it is null until initData has run.
     */
    private CallPhoneManager callPhoneDialer;
    private CallPhoneItem selectedPhone;

    /** This screen, for the helpers of the screen (SubmitResultRunnable) and the listeners. */
    final Context context = this;

    /**
     * Add mode for the given woman, with no order and no saved detail.
     */
    public static void start(Context context, String womanId3){
        Intent intent = new Intent(context, CallMeEditActivity.class);
        intent.putExtra(WOMAN_ID_EXTRA, womanId3);
        context.startActivity(intent);
    }

    /**
     * With an order id readArguments fetches the saved detail before filling the form.
     */
    public static void startWithOrder(Context context, String womanId3, String orderId){
        Intent intent = new Intent(context, CallMeEditActivity.class);
        intent.putExtra(WOMAN_ID_EXTRA, womanId3);
        intent.putExtra(ORDER_ID_EXTRA, orderId);
        context.startActivity(intent);
    }

    /**
     * Edit mode with a known detail; request code 10001 is answered with RESULT_OK by
     * OkClickListener after a successful submit.
     */
    public static void startForResult(Activity context, CallMeDetailItem detail){
        Intent intent = new Intent(context, CallMeEditActivity.class);
        intent.putExtra(AUTHORIZATION_DETAIL_EXTRA, detail);
        context.startActivityForResult(intent, 10001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_call_edit);

        timeZoneManager = CallTimezoneManager.getInstance();
        // Time zones are loaded before readArguments because loadTimeZone and both zone pickers
        // query the manager.
        timeZoneManager.loadTimeZones(this);

        // Views must be bound first: readArguments can reach initData synchronously, which writes
        // to them.
        initViews();
        readArguments();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        // One handler for all clickable views; initViews registers this activity as their
        // listener.
        if (id == R.id.ivPhoto) {
            LadyDetailActivity.launch(context, womanId3, true);
        } else if (id == R.id.viewCountry) {
            pickCountry();
        } else if (id == R.id.viewTimeZone) {
            pickTimeZone();
        } else if (id == R.id.viewTimeType) {
            pickTimeType();
        } else if (id == R.id.viewStartTime) {
            pickStartTime();
        } else if (id == R.id.viewEndTime) {
            pickEndTime();
        } else if (id == R.id.rl_phone) {
            callPhoneDialer.chooseDialPhone();
        } else if (id == R.id.btnSubmit) {
            submit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(callPhoneDialer!=null){
            callPhoneDialer.release();
        }
    }

    private void readArguments(){
        Bundle bundle = getIntent().getExtras();
        // A womanId extra is read first, but a passed detail overrides it with the detail's own
        // woman id.
        if(bundle.containsKey(WOMAN_ID_EXTRA)){
            this.womanId3 = getIntent().getStringExtra(WOMAN_ID_EXTRA);
        }

        if(bundle.containsKey(AUTHORIZATION_DETAIL_EXTRA)){
            authorizationDetail = (CallMeDetailItem) getIntent().getSerializableExtra(AUTHORIZATION_DETAIL_EXTRA);
            if(authorizationDetail!=null){
                womanId3 = authorizationDetail.womanId;
            }
        }

        if(bundle.containsKey(ORDER_ID_EXTRA)){
            this.orderId = getIntent().getStringExtra(ORDER_ID_EXTRA);
        }

        // The lady header loads in every mode; the form is filled only once the detail question is
        // settled.
        loadLady();
        // Fetches the detail only when an order id came without a detail; otherwise the form is
        // filled now, from the detail or from defaults.
        if(authorizationDetail==null && !TextUtils.isEmpty(orderId)){
            loadCallMeDetail();
        }else{
            initData();
        }
    }

    private void initPhone(){
        // When editing, a phone is rebuilt from the saved detail before start() runs: an area code
        // present means landline, none means mobile, and it is marked default and verified so
        // validation can pass without waiting for the phone list. Listener callbacks can later
        // replace selectedPhone.
        callPhoneDialer = new CallPhoneManager(context, this);

        if(authorizationDetail!=null){
            CallPhoneItem phoneItem = new CallPhoneItem();
            if(!TextUtils.isEmpty(authorizationDetail.phoneAC)){
                phoneItem.phoneType = RequestJniLoveCall.CallPhoneType.Landline;
            }else{
                phoneItem.phoneType = RequestJniLoveCall.CallPhoneType.Mobile;
            }
            phoneItem.countryCode = authorizationDetail.phoneCC;
            phoneItem.areaCode = authorizationDetail.phoneAC;
            phoneItem.number = authorizationDetail.phoneNumber;
            phoneItem.isDefault = true;
            phoneItem.verifiedStatus = RequestJniLoveCall.CallPhoneVerifyStatus.Verify;
            selectedPhone = phoneItem;

            showPhone(phoneItem);
            callPhoneDialer.setSelectedPhone(phoneItem);
        }
        callPhoneDialer.start();
    }

    private void initViews(){
        getAppBar().setTitle(getString(R.string.callme_detail_title), getResources().getColor(R.color.text_color_dark));
        getAppBar().setAppbarBackgroundColor(Color.WHITE);
        getBackButton().setBackgroundResource(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        getAppBar().changeIconById(R.id.common_button_back, R.drawable.ic_arrow_back_grey600_24dp);

        photoView = (LadyNormalImageView) findViewById(R.id.ivPhoto);
        nameText = (TextView) findViewById(R.id.tvName);
        idText = (TextView) findViewById(R.id.tvId);
        ageText = (TextView) findViewById(R.id.tvAge);

        countryInput = (ViewPreBidSelectInput) findViewById(R.id.viewCountry);
        timeZoneInput = (ViewPreBidSelectInput) findViewById(R.id.viewTimeZone);

        // Hint texts stay until a country and a city are chosen or loadTimeZone fills the saved
        // ones.
        countryInput.setTextContent(getResources().getString(R.string.callme_edit_country_hint));
        timeZoneInput.setTextContent(getResources().getString(R.string.callme_edit_timezone_hint));

        timeTypeInput = (ViewPreBidSelectInput) findViewById(R.id.viewTimeType);
        specifyAreaLayout = (LinearLayout) findViewById(R.id.llSpecifyArea);
        startTimeInput = (ViewPreBidSelectInput) findViewById(R.id.viewStartTime);
        endTimeInput = (ViewPreBidSelectInput) findViewById(R.id.viewEndTime);

        weekRecycler = (RecyclerView) findViewById(R.id.rfWeekSelect);

        RelativeLayout phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
        phoneNumText = (TextView) findViewById(R.id.tv_phone_num);
        unverifiedText = (TextView) findViewById(R.id.v_unverified);
        verifiedIcon = (ImageView) findViewById(R.id.v_verified);

        submitButton = (Button) findViewById(R.id.btnSubmit);

        photoView.setOnClickListener(this);
        countryInput.setOnClickListener(this);
        timeZoneInput.setOnClickListener(this);
        timeTypeInput.setOnClickListener(this);
        startTimeInput.setOnClickListener(this);
        endTimeInput.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // All five select inputs share one look.
        styleTimeInputs();
    }

    private void initWeekSelect(){
        // Only an Appoint detail supplies begin and end times; an Anytime detail keeps the 0 to
        // 86400 defaults, so switching to a specified range later starts with hours 0 and 24.
        if(authorizationDetail!=null){
            if(authorizationDetail.callMeTimeType == RequestJniLoveCall.CallMeTimeType.Appoint){
                startTime = authorizationDetail.callTimeBegin;
                endTime = authorizationDetail.callTimeEnd;
            }

            this.timeType = authorizationDetail.callMeTimeType;
        }

        // Applied before the adapter exists, since setTimeType only touches the time views.
        setTimeType(timeType);

        weekAdapter = new WeekSelectAdapter(this, buildWeekItems());
        // Ticking or unticking a weekday can make an Appoint form valid or invalid, so the button
        // is rechecked on every change.
        weekAdapter.setOnWeekChangedListener(new WeekSelectAdapter.OnWeekChangedListener() {
            @Override
            public void onWeekChanged() {
                setSubmitEnabled(isFormValid());
            }
        });
        // Seven weekdays laid out three per row, with 10dp gaps and no outer edge spacing.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
        weekRecycler.setAdapter(weekAdapter);
        weekRecycler.setLayoutManager(layoutManager);
        int spacing = DisplayUtil.dip2px(context, 10);
        int spacing2 = DisplayUtil.dip2px(context, 10);
        boolean includeEdge = false;
        SpacingDecoration spacingDecoration = new SpacingDecoration(spacing2, spacing, includeEdge);
        weekRecycler.addItemDecoration(spacingDecoration);
        // Scrolling is left to the enclosing layout.
        weekRecycler.setNestedScrollingEnabled(false);
    }

    /**
     * Uses the cached detail when LadyManager has one, else fetches it; the result is posted to
     * the UI thread, and a failure or null detail just leaves the header empty.
     */
    private void loadLady(){
        LadyManager ladyManager = LadyManager.getInstance();
        LadyDetail cachedDetail = ladyManager.getLadyDetail(womanId3);
        if(cachedDetail!=null){
            showLady(cachedDetail);
        }else{
            ladyManager.getLadyDetail(womanId3, new LadyManager.LadyDetailCallback() {
                @Override
                public void onLadyDetail(final boolean isSuccess, String errno, String errmsg, LadyDetail ladyDetailItem) {
                    final LadyDetail ladyDetail = ladyDetailItem;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(isSuccess){
                                if(ladyDetail!=null){
                                    showLady(ladyDetail);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    private void showLoading(String tips) {
        showProgressDialog(tips);
    }

    private void hideLoading() {
        dismissProgressDialog();
    }

    /**
     * Whether the screen is still up (not closing), so a dialog can still be shown on it.
     */
    boolean isActivityAlive() {
        // Checked before showing dialogs so none is shown on a closing screen.
        return !isFinishing() && !isDestroyed();
    }

    /**
     * Fetches the saved detail for orderId with an empty second argument. On failure only a toast
     * is shown and initData still runs with a null detail, so the screen falls back to add mode;
     * after destruction the callback returns without touching views.
     */
    private void loadCallMeDetail(){
        showLoading("Loading...");
        RequestOperator.getInstance().GetCallMeDetail(orderId, "", new OnGetCallMeDetailCallback() {
            @Override
            public void onGetCallMeDetail(final boolean isSuccess, String errno, final String errmsg, final CallMeDetailItem item) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(isDestroyed()){
                            return;
                        }
                        hideLoading();
                        if(isSuccess){
                            authorizationDetail = item;
                        }else{
                            Toast.makeText(context, errmsg, Toast.LENGTH_SHORT).show();
                        }

                        initData();
                    }
                });
            }
        });
    }

    /**
     * Shows the number and its verified state, then rechecks the form because an unverified phone
     * makes it invalid.
     */
    private void showPhone(CallPhoneItem phoneItem){
        //set phone text
        phoneNumText.setText(CallMeFormatUtil.formatPhoneNumber(phoneItem));

        //set verify status
        if(phoneItem.verifiedStatus == RequestJniLoveCall.CallPhoneVerifyStatus.Verify){
            verifiedIcon.setVisibility(View.VISIBLE);
            unverifiedText.setVisibility(View.GONE);
        }else{
            verifiedIcon.setVisibility(View.GONE);
            unverifiedText.setVisibility(View.VISIBLE);
        }

        setSubmitEnabled(isFormValid());
    }

    /**
     * Request callbacks go through runOnUiThread before any dialog or toast is shown; authrizedId
     * is not passed on.
     */
    private void showSubmitResult(final boolean isSuccess, final String errno, final String errmsg, String authrizedId){
        runOnUiThread(new SubmitResultRunnable(this, isSuccess, errno, errmsg));
    }

    /**
     * Broadcast with this action so list screens can reload after a successful submit.
     */
    final void sendRefreshBroadcast() {
        Intent intent = new Intent("ACTION_AUTHORIZATION_LIST_REFRESH");
        BroadcastManager.sendBroadcast(context, intent);
    }

    private void styleTimeInputs(){
        List<ViewPreBidSelectInput> inputViews = new ArrayList<>();
        inputViews.add(countryInput);
        inputViews.add(timeZoneInput);
        inputViews.add(timeTypeInput);
        inputViews.add(startTimeInput);
        inputViews.add(endTimeInput);

        // 46dp tall with 10dp side padding, converted to pixels for this display.
        int height = DisplayUtil.dip2px(context, 46);
        int paddingHorizontal = DisplayUtil.dip2px(context, 10);
        for(ViewPreBidSelectInput item: inputViews){
            item.setContentTextNoBold();
            item.setInputBackground(R.drawable.rectangle_conner_4_stroke_cccccc_bg);
            item.setContentViewHeight(height);
            item.setContentPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        }
    }

    private void showLady(LadyDetail ladyDetail){
        nameText.setText(ladyDetail.firstname);
        idText.setText(getResources().getString(R.string.callme_detail_lady_id_format, ladyDetail.womanid));
        // Age is turned into a string to fill the age-and-country format.
        ageText.setText(getResources().getString(R.string.callme_detail_lady_age_country_format, String.valueOf(ladyDetail.age), ladyDetail.country));

        int diameter = DisplayUtil.dip2px(context, 80);
        photoView.loadPhotoUrl(ladyDetail.photoURL, diameter);
    }

    /**
     * Order matters: initWeekSelect sets timeType and creates weekAdapter, which isFormValid needs
     * when the type is Appoint; loadTimeZone sets timeZoneId; initPhone may call showPhone, which
     * runs isFormValid.
     */
    private void initData(){
        initWeekSelect();
        loadTimeZone();
        initPhone();

        // Overrides whatever showPhone set: edit mode starts with submit enabled, add mode starts
        // disabled until a picker rechecks the form.
        setSubmitEnabled(authorizationDetail!=null);
    }

    private void pickCountry(){
        // Reacts when a different country is chosen or the time zone field is still locked, as
        // loadTimeZone leaves it. Example: a loaded index 5 picked again keeps the city; index 7
        // clears timeZoneId to empty, restores the hint, unlocks the field and so disables submit
        // until a city is picked.
        CountryChoiceDialog dialog = new CountryChoiceDialog(this, timeZoneIndex) {
            @Override
            public void onCountrySelected(int position, String countryName) {
                if(timeZoneIndex!=position || !timeZoneInput.isClickable()){
                    timeZoneIndex = position;
                    countryInput.setTextContent(countryName);

                    timeZoneId = "";
                    timeZoneInput.setTextContent(getResources().getString(R.string.callme_edit_timezone_hint));

                    timeZoneInput.setClickable(true);
                    setSubmitEnabled(isFormValid());
                }
            }
        };
        if(isActivityAlive()){
            dialog.show();
        }
    }

    private void pickStartTime(){
        // Start hours run 0 to 23 and are stored as seconds, so hour 9 becomes 32400. A start
        // equal to endTime is rejected with an alert and the old value kept; with the default end
        // of 86400 (hour 24) no start can clash.
        LadyCallmeEditTimePickerDialog dialog = new LadyCallmeEditTimePickerDialog(this);
        dialog.setMaxVaue(23);
        dialog.setValue(startTime/3600);
        dialog.setCallback(new LadyCallmeEditTimePickerDialog.TimeSelectCallback() {
            @Override
            public void onTimeSelected(int value) {
                int start = value*3600;
                if(isSameTime(start, endTime)){
                    showSameTimeError();
                }else{
                    startTime = start;
                    showHourText(startTimeInput, value);
                }
            }
        });
        dialog.show();
    }

    private void showSameTimeError() {
        MaterialDialogAlert dlg = new MaterialDialogAlert(context);
        dlg.setMessage(getResources().getString(R.string.callme_edit_error_startend_same));
        dlg.addButton(dlg.createButton(context.getString(R.string.common_btn_ok), null));
        if(isActivityAlive()){
            dlg.show();
        }
    }

    /**
     * Compares exact seconds only; no ordering between start and end is checked here.
     */
    private boolean isSameTime(int startTime, int endTime) {
        return startTime == endTime;
    }

    /**
     * End hours run 0 to 24, so hour 24 gives 86400, the end of the day; an end equal to startTime
     * is rejected like in pickStartTime.
     */
    private void pickEndTime(){
        LadyCallmeEditTimePickerDialog dialog = new LadyCallmeEditTimePickerDialog(this);
        dialog.setMaxVaue(24);
        dialog.setValue(endTime/3600);
        dialog.setCallback(new LadyCallmeEditTimePickerDialog.TimeSelectCallback() {
            @Override
            public void onTimeSelected(int value) {
                int end = value*3600;
                if(isSameTime(startTime, end)){
                    showSameTimeError();
                }else{
                    endTime = end;
                    showHourText(endTimeInput, value);
                }
            }
        });
        dialog.show();
    }

    private void pickTimeType(){

        String[] choices = {"Specify time", "AnyTime"};
        // Position 0 is Appoint and 1 is Anytime, both for the checked mark and for the choice
        // made in the callback.
        int checked = (timeType == RequestJniLoveCall.CallMeTimeType.Appoint)?0:1;
        MaterialDialogSingleChoice dialog = new MaterialDialogSingleChoice(this, choices, new MaterialDialogSingleChoice.OnClickCallback() {
            @Override
            public void onClick(AdapterView<?> adptView, View v, int position) {
                RequestJniLoveCall.CallMeTimeType type = (position == 0)?RequestJniLoveCall.CallMeTimeType.Appoint:RequestJniLoveCall.CallMeTimeType.Anytime;
                setTimeType(type);
                setSubmitEnabled(isFormValid());
            }
        }, checked);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void pickTimeZone(){
        // Index of the current zone so the city list can mark it; timeZoneIndex selects which
        // country's cities are listed.
        int index = timeZoneManager.getTimeZoneIndex(timeZoneId);
        CityChoiceDialog dialog = new CityChoiceDialog(this, timeZoneIndex, index) {
            @Override
            public void onCitySelected(int position, String name) {
                // The zone id is resolved from the country name currently shown in countryInput
                // plus the chosen city name.
                timeZoneId = timeZoneManager.getTimeZoneId(countryInput.getTvContent().getText().toString(), name);
                timeZoneInput.setTextContent(name);
                setSubmitEnabled(isFormValid());
            }
        };
        if(isActivityAlive()){
            dialog.show();
        }
    }

    private void submit(){
        // Anytime sends a null week array and 0 for both times. Appoint sends the selected weekday
        // indexes as strings and the stored seconds; for example Monday and Wednesday at indexes 1
        // and 3 give {"1","3"}.
        String[] callTimeWeek = null;
        int startTime2 = 0;
        int endTime2 = 0;
        if(timeType == RequestJniLoveCall.CallMeTimeType.Appoint){
            List<WeekSelectAdapter.WeekItem> selectedWeeks = weekAdapter.getSelectedWeeks();
            callTimeWeek = new String[selectedWeeks.size()];
            for(int i=0; i<selectedWeeks.size(); i++){
                callTimeWeek[i] = String.valueOf(selectedWeeks.get(i).index);
            }
            startTime2 = this.startTime;
            endTime2 = this.endTime;
        }

        // Edit mode modifies the saved order; otherwise a new authorization is added for womanId3.
        // Only the phone's type is part of either request.
        if(authorizationDetail!=null){
            //Modify
            RequestOperator.getInstance().ModifyCallMeAuthrized(authorizationDetail.orderId, timeZoneId, timeType, startTime2, endTime2, callTimeWeek, selectedPhone.phoneType, new OnModifyCallMeAuthrizedCallback() {
                @Override
                public void onModifyCallMeAuthrized(boolean isSuccess, String errno, String errmsg, String authrizedId) {
                    showSubmitResult(isSuccess, errno, errmsg, authrizedId);
                }
            });
        }else{
            RequestOperator.getInstance().AddCallMeAuthrized(timeZoneId, timeType, startTime2, endTime2, callTimeWeek, selectedPhone.phoneType, womanId3, new OnAddCallMeAuthrizedCallback() {
                @Override
                public void onAddCallMeAuthrized(boolean isSuccess, String errno, String errmsg, String authrizedId) {
                    showSubmitResult(isSuccess, errno, errmsg, authrizedId);
                }
            });
        }
    }

    /**
     * Anytime hides the hour range section; Appoint shows it and refreshes both hour labels from
     * the stored seconds, then the new type is stored.
     */
    private void setTimeType(RequestJniLoveCall.CallMeTimeType type){
        if(type == RequestJniLoveCall.CallMeTimeType.Anytime){
            timeTypeInput.setTextContent(getResources().getString(R.string.callme_edit_any_time));
            specifyAreaLayout.setVisibility(View.GONE);
        }else{
            timeTypeInput.setTextContent(getResources().getString(R.string.callme_edit_specify_time));
            specifyAreaLayout.setVisibility(View.VISIBLE);

            showHourText(startTimeInput, startTime/3600);
            showHourText(endTimeInput, endTime/3600);
        }
        this.timeType = type;
    }

    private void setSubmitEnabled(boolean enabled){
        submitButton.setEnabled(enabled);
    }

    private void showHourText(ViewPreBidSelectInput timeSelect, int hourValue){
        // The stored hour indexes the call_me_time_desc array; a value past its end leaves the
        // label unchanged.
        String[] hours = getResources().getStringArray(R.array.call_me_time_desc);
        if(hourValue < hours.length){
            timeSelect.setTextContent(hours[hourValue]);
        }
    }

    /**
     * Checks run in order, time zone then verified phone then weekdays, and each later check runs
     * only if the earlier ones passed.
     */
    private boolean isFormValid(){
        boolean valid = true;

        //邀约时间区域
        if(TextUtils.isEmpty(timeZoneId)){
            valid = false;
        }

        //手机号码验证合法
        if(valid){
            if(selectedPhone==null || selectedPhone.verifiedStatus != RequestJniLoveCall.CallPhoneVerifyStatus.Verify){
                valid = false;
            }
        }

        //邀约星期说明
        if(valid){

            //指定时间段,未指定星期
            if(timeType == RequestJniLoveCall.CallMeTimeType.Appoint){
                if(weekAdapter.getSelectedWeeks().size() == 0){
                    valid = false;
                }
            }
        }

        return valid;
    }

    /**
     * Builds one item per entry of call_me_week_name_normal, checked when its index appears as a
     * string in the saved callWeek; for example callWeek {"0","6"} checks the first and seventh
     * items. Duplicate entries in callWeek collapse in the map.
     */
    private List<WeekSelectAdapter.WeekItem> buildWeekItems(){
        List<WeekSelectAdapter.WeekItem> weekItems = new ArrayList<>();

        Map<String, Boolean> weeks = new HashMap<>();
        if(authorizationDetail!=null && authorizationDetail.callWeek!=null){
            for(String item: authorizationDetail.callWeek){
                weeks.put(item, true);
            }
        }

        String[] weekNames = getResources().getStringArray(R.array.call_me_week_name_normal);
        for(int i=0; i<weekNames.length; i++){
            boolean checked = weeks.containsKey(String.valueOf(i));
            weekItems.add(new WeekSelectAdapter.WeekItem(i, weekNames[i], checked));
        }

        return weekItems;
    }

    private void loadTimeZone(){
        // The zone field stays locked until a country is known; pickCountry unlocks it.
        timeZoneInput.setClickable(false);
        if(authorizationDetail!=null){
            // A saved zone id is kept even when the manager cannot find it, in which case the
            // country and city stay at their hints and the field stays locked.
            timeZoneId = authorizationDetail.manTimeZone;
            CallTimeZoneBean bean = timeZoneManager.getTimeZoneById(timeZoneId);
            if(bean!=null){
                timeZoneIndex = timeZoneManager.getCountryIndexByCode(this, bean.countryCode);
                countryInput.setTextContent(bean.country);
                timeZoneInput.setTextContent(getResources().getString(R.string.callme_edit_timezone_format, bean.city, bean.diffTime));
                timeZoneInput.setClickable(true);
            }
        }
    }

    @Override
    public void onPhoneListed(CallPhoneItem phoneItem) {
        selectedPhone = phoneItem;
        showPhone(phoneItem);
    }

    @Override
    public void onNoPhoneFound() {
    }

    @Override
    public void onPhoneSelected(CallPhoneItem phoneItem) {
        selectedPhone = phoneItem;
        showPhone(phoneItem);
    }
}
