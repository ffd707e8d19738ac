/*
 * Edits a "call me" authorization for one anchor: the user picks a country and time zone, either
 * any time or chosen weekdays with an hour range, and a phone, then submits everything in one
 * SetCallMeAuthorization request. onCreate reads the intent extras and inflates the layout. It
 * then calls refreshPage directly, or first fetches the authorization detail when a ref number
 * came without one. refreshPage prefills the views from the detail, creates the CallPhoneManager
 * and starts the user-info and country loads. Picker callbacks and phone callbacks fill the
 * selected* fields and the hour and time-type fields, which checkInput validates and
 * submitAuthorization sends; the request result comes back to handleUiMessage through uiHandler.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetCallMeAuthorizationDetailCallback;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.OnSetCallMeAuthorizationCallback;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSCallMeAuthorizationDetailItem;
import com.quatelin.livemodule.httprequest.item.LSCallMeTimeType;
import com.quatelin.livemodule.httprequest.item.LSCountryTimeZoneItem;
import com.quatelin.livemodule.httprequest.item.LSPhoneItem;
import com.quatelin.livemodule.httprequest.item.LSPhoneType;
import com.quatelin.livemodule.httprequest.item.LSTimeZoneItem;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.liveshow.anchor.AnchorProfileActivity;
import com.quatelin.livemodule.liveshow.call.CallPhoneManager;
import com.quatelin.livemodule.liveshow.call.CallTextFormatter;
import com.quatelin.livemodule.liveshow.call.dialog2.AnchorNoAuthMailDialog;
import com.quatelin.livemodule.liveshow.call.dialog2.CallMeConfirmDialog;
import com.quatelin.livemodule.liveshow.call.dialog2.NoCreditsDialog;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.schedule.dialog.CountryTimeZonePicker;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleSelectTimeZoneDialog;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.view.AnchorNormalImageView;
import com.quatelin.livemodule.view.ViewPreBidSelectInput;
import com.quatelin.livemodule.view.dialog.LadyCallmeEditTimePickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LadyCallMeEditActivity extends BaseActionBarFragmentActivity
        implements CallPhoneManager.CallPhoneListener{

    /**
     * Intent extra keys read by readIntentExtras; launchWithDetail sets only the detail key,
     * launchWithAnchor sets the other four.
     */
    private final static String EXTRA_ANCHOR_ID = "anchor_id";
    private final static String EXTRA_ANCHOR_NAME = "anchor_name";
    private final static String EXTRA_ANCHOR_URL = "anchor_url";
    private final static String EXTRA_REF_NO = "RefNo";
    private final static String EXTRA_AUTHORIZATION_DETAIL = "authorization_detail";

    /**
     * Message.what used to route the SetCallMeAuthorization result from the network callback to
     * handleUiMessage.
     */
    private final static int MSG_SET_AUTHORIZATION = 12;

    //view
    private AnchorNormalImageView anchorIconView;
    private TextView anchorNameView;
    private TextView anchorAgeView;

    private ViewPreBidSelectInput countryInput;
    private ViewPreBidSelectInput timeZoneInput;

    private LinearLayout anyTimeLayout;
    private ImageView anyTimeSelectIcon;
    private TextView anyTimeText;
    private LinearLayout specifyTimeLayout;
    private ImageView specifyTimeSelectIcon;
    private TextView specifyTimeText;
    private LinearLayout specifyAreaLayout;
    private ViewPreBidSelectInput startTimeInput;
    private ViewPreBidSelectInput endTimeInput;
    private RecyclerView weekRecyclerView;

    private RelativeLayout phoneLayout;
    private TextView phoneNumberView;
    /**
     * Unverified marker is a TextView while the verified marker is an ImageView; showPhoneInfo
     * makes exactly one of them visible.
     */
    private TextView unverifiedIconView; //未验证
    private ImageView verifiedIconView;

    private ButtonRaised sendButton;

    //pop window
    private CountryTimeZonePicker countryPickerDialog;
    /**
     * Created lazily by getTimeZonePicker and reused; its zone list is replaced each time a
     * country with a non-null item is chosen.
     */
    private ScheduleSelectTimeZoneDialog timeZonePickerDialog;

    //param
    private String anchorId;
    private String anchorName;
    private String anchorPhotoUrl;
    private String refNo;
    /**
     * When non-null it prefills hours, weekdays, time type, phone, country and zone, and its refNo
     * is the one sent on submit; it comes from the intent or from loadAuthorizationDetail.
     */
    private LSCallMeAuthorizationDetailItem authorizationDetail;

    //country & timezone
    private LSCountryTimeZoneItem selectedCountry;
    /**
     * Written only by onTimeZoneSelected; checkInput requires it non-null and submitAuthorization
     * sends its zoneId.
     */
    private LSTimeZoneItem selectedTimeZone;

    //phone
    private CallPhoneManager phonePresenter;
    /**
     * Set only by the CallPhoneManager callbacks; checkInput requires it non-null and verified
     * before submit reads phoneType from it.
     */
    private LSPhoneItem selectedPhone;

    //week
    private WeekSelectAdapter weekAdapter;

    /**
     * Starts as anyTime, is replaced by the detail's dateType in refreshPage, and is kept in step
     * with the toggle UI by setTimeType.
     */
    private LSCallMeTimeType timeType = LSCallMeTimeType.anyTime;
    /**
     * Hours are indexes into the lady_call_me_time_desc array; start is picked up to 23 and end up
     * to 24, and equal values fail checkInput.
     */
    private int startHour = 0;
    private int endHour = 0;

    /**
     * 授权CallMe（提交授权信息）
     */
    private void submitAuthorization(){
        // The ref number sent comes only from authorizationDetail, so without a detail an empty
        // string is sent.
        String refno = "";
        if(authorizationDetail != null){
            refno = authorizationDetail.refNo;
        }
        // For specified times dateOn is each selected week index followed by a comma, e.g.
        // selected items with indexes 1 and 3, returned in that order, give "1,3,".
        String dateOn = "";
        // These locals shadow the fields, so for anyTime the request always carries an empty
        // dateOn and hours 0 and 0, whatever hours were picked.
        int startHour = 0;
        int endHour = 0;
        if(timeType == LSCallMeTimeType.appoint){
            for (WeekSelectAdapter.WeekItem weekItem: weekAdapter.getSelectedWeeks()){
                dateOn += String.valueOf(weekItem.index) + ",";
            }
            startHour = this.startHour;
            endHour = this.endHour;
        }
        // Asynchronous; selectedTimeZone and selectedPhone are dereferenced here, which is only
        // reached from onClick after checkInput has confirmed both are set.
        LiveRequestOperator.getInstance().SetCallMeAuthorization(
                refno
                , anchorId
                , selectedTimeZone.zoneId
                , selectedPhone.phoneType
                , timeType
                , dateOn
                , startHour
                , endHour
                , new OnSetCallMeAuthorizationCallback() {
                    @Override
                    public void onSetCallMeAuthorization(final boolean isSuccess, final int errCode, final String errMsg, String refNo, String anchorName) {
                        // The callback runs off the UI thread, so the result is wrapped in an
                        // HttpResult and handed to uiHandler; handleUiMessage then reads it by
                        // MSG_SET_AUTHORIZATION.
                        HttpResult data = new HttpResult(isSuccess, errCode, errMsg, refNo);
                        Message msg = Message.obtain();
                        msg.what = MSG_SET_AUTHORIZATION;
                        msg.obj = data;
                        uiHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * Checks in a fixed order: time zone, then for specified times the weekdays and hours, then
     * the phone. Each later check runs only if earlier ones passed, so only the first failure's
     * message is shown, in a cancelable tip dialog, and false is returned.
     */
    private boolean checkInput(){
        boolean isCheckSuccess = true;
        String desc = "";
        if(selectedTimeZone == null){
            isCheckSuccess = false;
            desc = getResources().getString(R.string.lady_callme_edit_timezone_error);
        }

        if(isCheckSuccess){
            if(timeType == LSCallMeTimeType.appoint){
                // Weekday check applies only in appoint mode; it fails when ListUtils.isList
                // rejects the selected weeks.
                if(!ListUtils.isList(weekAdapter.getSelectedWeeks())){
                    isCheckSuccess = false;
                    desc = getResources().getString(R.string.lady_callme_edit_week_error);
                }else if(startHour == endHour){
                    isCheckSuccess = false;
                    desc = getResources().getString(R.string.lady_callme_edit_time_error);
                }
            }
        }

        if(isCheckSuccess){
            if (selectedPhone == null) {
                isCheckSuccess = false;
                desc = getResources().getString(R.string.lady_callme_edit_no_phone_error);
            } else if(!selectedPhone.isVerified){
                isCheckSuccess = false;
                desc = getResources().getString(R.string.lady_callme_edit_phone_unverified_error);
            }
        }
        if(!isCheckSuccess){
            showTipDialog(desc, true, null);
        }
        return isCheckSuccess;
    }

    /**
     * Builds one week item per entry of the week-name array, using the array index as the item
     * index; an item starts selected when the detail's dateOn holds that index as a string, e.g.
     * dateOn ["0","2"] preselects items 0 and 2.
     */
    private List<WeekSelectAdapter.WeekItem> buildWeekList(){
        List<WeekSelectAdapter.WeekItem> weekList = new ArrayList<>();
        // Used only as a set of the detail's selected indexes; duplicate entries in dateOn
        // collapse into one key.
        Map<String, Boolean> selectedWeekMap = new HashMap<>();
        if(authorizationDetail != null && authorizationDetail.dateOn != null){
            for(String week: authorizationDetail.dateOn){
                selectedWeekMap.put(week, true);
            }
        }
        // The array length fixes how many items exist and so the range of indexes that can appear
        // in the submitted dateOn.
        String[] weekArray = getResources().getStringArray(R.array.schedule_call_me_week_name_normal);
        for (int i = 0; i < weekArray.length; i++) {
            boolean isSelected = selectedWeekMap.containsKey(String.valueOf(i));
            WeekSelectAdapter.WeekItem weekItem = new WeekSelectAdapter.WeekItem(i, weekArray[i], isSelected);
            weekList.add(weekItem);
        }
        return weekList;
    }

    /**
     * 获取Country Picker
     */
    private CountryTimeZonePicker getCountryPicker(){
        // Created once and reused; the initial country comes from the detail only at creation, and
        // a selection is forwarded to onCountrySelected.
        if(countryPickerDialog == null){
            String country = "";
            if(authorizationDetail!=null){
                country = authorizationDetail.timezoneCountry;
            }
            countryPickerDialog = new CountryTimeZonePicker(
                    activity
                    , country){
                @Override
                public void onValueSelect(int index, String value, LSCountryTimeZoneItem item) {
                    onCountrySelected(value, item);
                }
            };
            countryPickerDialog.setReturnDefaultInitData(false);
        }
        return countryPickerDialog;
    }

    /**
     * 获取time zone picker
     * @param timezone
     */
    private  ScheduleSelectTimeZoneDialog getTimeZonePicker(LSTimeZoneItem[] timezone){
        // Created once; the preselected zone id is read from the detail only at that first call,
        // and a selection is forwarded to onTimeZoneSelected.
        if(timeZonePickerDialog == null){
            String tzd = "";
            if(authorizationDetail!=null){
                tzd = authorizationDetail.timeZoneId;
            }
            timeZonePickerDialog = new ScheduleSelectTimeZoneDialog(
                    activity
                    , tzd){
                @Override
                public void onValueSelect(int index, String value, LSTimeZoneItem item) {
                    onTimeZoneSelected(value, item);
                }
            };
            timeZonePickerDialog.setReturnDefaultInitData(false);
        }

        // A null list keeps the previous data, which is how onClick reopens the dialog with the
        // zones of the last chosen country.
        if(timezone != null){
            timeZonePickerDialog.setData(timezone);
        }
        return timeZonePickerDialog;
    }

    /**
     * Stores the chosen country; a non-null item shows its name and loads its zone list into the
     * time zone picker, a null item restores the placeholder text.
     */
    private void onCountrySelected(String value, LSCountryTimeZoneItem item){
        selectedCountry = item;
        if(selectedCountry!=null){
            countryInput.setTextContent(value);

            // Builds the time zone picker if needed and gives it this country's zones, so the zone
            // dialog opened later from onClick lists them.
            getTimeZonePicker(item.timeZoneList);
        }else{
            countryInput.setTextContent(getResources().getString(R.string.lady_callme_country_select));
        }
    }

    /**
     * The zone is stored even when the display value is empty; in that case only the placeholder
     * text is shown.
     */
    private void onTimeZoneSelected(String value, LSTimeZoneItem item){
        selectedTimeZone = item;
        if(!TextUtils.isEmpty(value)){
            timeZoneInput.setTextContent(value);
        }else{
            timeZoneInput.setTextContent(getResources().getString(R.string.lady_callme_timezone_select));
        }
    }

    /**
     * 页面数据
     */
    private void refreshPage(){
        // Fills the page once the anchor data and any detail are known. initWeekViews reads the
        // detail's hours and weekdays, and the time type comes from the detail when present.
        setAnchorName(anchorName);
        loadAnchorPhoto(anchorPhotoUrl);
        initWeekViews();
        if(authorizationDetail != null){
            timeType = authorizationDetail.dateType;
        }
        setTimeType(timeType);
        // phonePresenter first exists here, so phone-row clicks before this point are ignored by
        // the null check in onClick.
        phonePresenter = new CallPhoneManager(activity, this);
        if(authorizationDetail != null){
            // Rebuilds the detail's phone: a non-empty area code means landline, otherwise mobile,
            // and it is marked verified so checkInput accepts it.
            LSPhoneItem defaultPhone = new LSPhoneItem();
            if(!TextUtils.isEmpty(authorizationDetail.phoneAC)){
                defaultPhone.phoneType = LSPhoneType.landLine;
            }else{
                defaultPhone.phoneType = LSPhoneType.mobile;
            }
            defaultPhone.phoneAC = authorizationDetail.phoneAC;
            defaultPhone.phoneCN = authorizationDetail.phoneCN;
            defaultPhone.phone = authorizationDetail.phoneNumber;
            defaultPhone.isVerified = true;
            phonePresenter.setSelectedPhone(defaultPhone);
        }
        // Runs after setSelectedPhone so the presenter can start from the detail's phone; the
        // chosen phone reaches this activity through onDefaultPhoneChanged or onPhoneUpdated.
        phonePresenter.refresh();
        loadUserInfo();
        //load country
        CountryTimeZonePicker countryPicker = getCountryPicker();
        // Starts the country list load; the picker was created with the detail's country as its
        // initial value.
        countryPicker.loadData();
    }

    /**
     * Binds the phone row; a click on it goes through onClick to phonePresenter.checkPhones.
     */
    private void initPhoneViews(){
        phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
        phoneNumberView = (TextView) findViewById(R.id.tv_phone_num);
        unverifiedIconView = (TextView) findViewById(R.id.v_unverified);
        verifiedIconView = (ImageView) findViewById(R.id.v_verified);
        phoneLayout.setOnClickListener(this);
    }

    /**
     * Needs the time inputs and RecyclerView bound by initTimeViews. It sets the hour texts from
     * the detail or from 0, then shows the week items in a three-column grid with 10dp spacing.
     */
    private void initWeekViews(){
        //set time
        if(authorizationDetail != null){
            startHour = authorizationDetail.startHour;
            endHour = authorizationDetail.endHour;
        }
        setTimeText(startTimeInput, startHour);
        setTimeText(endTimeInput, endHour);
        // 数据
        weekAdapter = new WeekSelectAdapter(this, buildWeekList());
        //布局管理器 每行3个
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
        weekRecyclerView.setAdapter(weekAdapter);
        weekRecyclerView.setLayoutManager(layoutManager);
        //设置item间距
        int spanAlignHorizontal = DisplayUtil.dip2px(activity, 10f);// 间距
        int spanAlignVertical = DisplayUtil.dip2px(activity, 10f);// 间距
        SpacingDecoration spacingDecoration = new SpacingDecoration(spanAlignVertical, spanAlignHorizontal, true);
        weekRecyclerView.addItemDecoration(spacingDecoration);
        // Nested scrolling is turned off so the grid does not scroll on its own.
        weekRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Binds the any-time and specified-time toggles, the hour inputs and the week grid, and routes
     * their clicks to onClick.
     */
    private void initTimeViews(){
        //any time
        anyTimeLayout = (LinearLayout) findViewById(R.id.llAnyTime);
        anyTimeSelectIcon = (ImageView) findViewById(R.id.ivAnyTimeSelect);
        anyTimeText = findViewById(R.id.tvAnyTime);
        specifyTimeLayout = (LinearLayout) findViewById(R.id.llSpecifyTime);
        specifyTimeSelectIcon = (ImageView) findViewById(R.id.ivSpecifyTimeSelect);
        specifyTimeText = findViewById(R.id.tvSpecifyTime);
        specifyAreaLayout = (LinearLayout) findViewById(R.id.llSpecifyArea);
        startTimeInput = (ViewPreBidSelectInput) findViewById(R.id.viewStartTime);
        endTimeInput = (ViewPreBidSelectInput) findViewById(R.id.viewEndTime);
        weekRecyclerView = (RecyclerView) findViewById(R.id.rfWeekSelect);
        anyTimeLayout.setOnClickListener(this);
        specifyTimeLayout.setOnClickListener(this);
        startTimeInput.setOnClickListener(this);
        endTimeInput.setOnClickListener(this);
    }

    /**
     * 请求用户信息
     */
    private void loadUserInfo() {
        // Request failures and a null user are ignored without feedback; on success the views are
        // updated on uiHandler.
        LiveRequestOperator.getInstance().GetUserInfo(anchorId, new OnGetUserInfoCallback() {
            @Override
            public void onGetUserInfo(boolean isSuccess, int errCode, String errMsg, final UserInfoItem user) {
                if(isSuccess){
                    if (user != null){
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                //年龄 & 国家
                                showAgeAndCountry(user.age, user.country);
                                // Name and photo from the user info are used only when still
                                // empty, so values from the intent or the detail take precedence.
                                if(TextUtils.isEmpty(anchorName)){
                                    anchorName = user.nickName;
                                    setAnchorName(anchorName);
                                }

                                if(TextUtils.isEmpty(anchorPhotoUrl)){
                                    anchorPhotoUrl = user.photoUrl;
                                    loadAnchorPhoto(anchorPhotoUrl);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 绑定电话数据
     * @param lsPhoneItem
     */
    private void showPhoneInfo(LSPhoneItem lsPhoneItem){
        // Shows the formatted number and toggles the verified and unverified markers from
        // isVerified.
        String phoneNumber = CallTextFormatter.formatPhoneNumber(lsPhoneItem);

        phoneNumberView.setText(phoneNumber);
        if(lsPhoneItem.isVerified){
            verifiedIconView.setVisibility(View.VISIBLE);
            unverifiedIconView.setVisibility(View.GONE);
        }else{
            verifiedIconView.setVisibility(View.GONE);
            unverifiedIconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads each extra only if present. The detail is read last, so when it is non-null its anchor
     * id, name, photo and ref number replace any separately passed values.
     */
    private void readIntentExtras(){
        Bundle extras = getIntent().getExtras();
        if(extras.containsKey(EXTRA_ANCHOR_ID)){
            anchorId = getIntent().getStringExtra(EXTRA_ANCHOR_ID);
        }
        if(extras.containsKey(EXTRA_ANCHOR_NAME)){
            anchorName = getIntent().getStringExtra(EXTRA_ANCHOR_NAME);
        }
        if(extras.containsKey(EXTRA_ANCHOR_URL)){
            anchorPhotoUrl = getIntent().getStringExtra(EXTRA_ANCHOR_URL);
        }
        if(extras.containsKey(EXTRA_REF_NO)){
            refNo = getIntent().getStringExtra(EXTRA_REF_NO);
        }
        if(extras.containsKey(EXTRA_AUTHORIZATION_DETAIL)){
            authorizationDetail = (LSCallMeAuthorizationDetailItem) getIntent().getSerializableExtra(EXTRA_AUTHORIZATION_DETAIL);
            if(authorizationDetail != null){
                anchorId = authorizationDetail.anchorId;
                anchorName = authorizationDetail.anchorNickName;
                anchorPhotoUrl = authorizationDetail.anchorCoverImg;
                refNo = authorizationDetail.refNo;
            }
        }
    }

    /**
     * Gives the country, zone, start and end inputs the same look: normal text weight, a grey
     * stroke background, 40dp height and 14dp side padding; it needs those views bound first.
     */
    private void styleInputs(){
        List<ViewPreBidSelectInput> inputList = new ArrayList<>();
        inputList.add(countryInput);
        inputList.add(timeZoneInput);
        inputList.add(startTimeInput);
        inputList.add(endTimeInput);
        int height = getResources().getDimensionPixelSize(R.dimen.dimen_size_40dp);
        int paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.dimen_size_14dp);
        for (ViewPreBidSelectInput input: inputList){
            input.setContentTextNoBold();
            input.setInputBackground(R.drawable.bg_schedule_call_make_grey_stroke);
            input.setContentViewHeight(height);
            input.setContentPadding(paddingLeftRight, 0 , paddingLeftRight, 0);
        }
    }

    /**
     * The page is refreshed on the UI thread even when the request fails or returns null; then
     * only the intent values are used and no prefill happens.
     */
    private void loadAuthorizationDetail(String refNo){
        LiveRequestOperator.getInstance().GetCallMeAuthorizationDetail(
                refNo
                , new OnGetCallMeAuthorizationDetailCallback() {
                    @Override
                    public void onGetCallMeAuthorizationDetail(boolean isSuccess, int errCode, String errMsg, final LSCallMeAuthorizationDetailItem item) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(item != null){
                                    authorizationDetail = item;
                                }
                                refreshPage();
                            }
                        });
                    }
                }
        );
    }

    /**
     * Formats age and country into one string resource and sets it on the age view.
     */
    private void showAgeAndCountry(int age, String country) {
        String text = getString(R.string.scheduled_call_make_age_and_country_des, age, country);
        anchorAgeView.setText(text);
    }

    /**
     * An empty name is ignored, so a name already shown stays.
     */
    private void setAnchorName(String anchorName){
        if(!TextUtils.isEmpty(anchorName)){
            anchorNameView.setText(anchorName);
        }
    }

    /**
     * An empty URL is ignored; otherwise the photo is loaded at the 80dp size.
     */
    private void loadAnchorPhoto(String anchorPhotoUrl){
        if(!TextUtils.isEmpty(anchorPhotoUrl)){
            int size = getResources().getDimensionPixelSize(R.dimen.dimen_size_80dp);
            anchorIconView.loadPhotoUrl(anchorPhotoUrl, size);
        }
    }

    /**
     * A null listener is passed for plain tips; the dialog is made non-cancelable, by back key or
     * by touching outside, only when isCancelable is false.
     */
    private void showTipDialog(String desc, boolean isCancelable, View.OnClickListener listener){
        CallMeConfirmDialog dialog = new CallMeConfirmDialog(this);
        dialog.setDescription(desc);
        dialog.setConfirmListener(listener);
        if(!isCancelable){
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
    }

    /**
     * The end hour may reach 24, one above the start picker's maximum, e.g. a 0 to 24 range covers
     * the whole day.
     */
    private void showEndTimePicker(){
        LadyCallmeEditTimePickerDialog endTimePickerDialog = new LadyCallmeEditTimePickerDialog(this);
        endTimePickerDialog.setMaxVaue(24);
        endTimePickerDialog.setValue(endHour);
        endTimePickerDialog.setCallback(new LadyCallmeEditTimePickerDialog.TimeSelectCallback() {
            @Override
            public void onTimeSelected(int hour) {
                endHour = hour;
                setTimeText(endTimeInput, hour);
            }
        });
        endTimePickerDialog.show();
    }

    /**
     * Start hours are limited to 0 through 23; the picked hour is stored and shown at once, and
     * only checkInput compares it with the end hour.
     */
    private void showStartTimePicker(){
        LadyCallmeEditTimePickerDialog startTimePickerDialog = new LadyCallmeEditTimePickerDialog(this);
        startTimePickerDialog.setMaxVaue(23);
        startTimePickerDialog.setValue(startHour);
        startTimePickerDialog.setCallback(new LadyCallmeEditTimePickerDialog.TimeSelectCallback() {
            @Override
            public void onTimeSelected(int hour) {
                startHour = hour;
                setTimeText(startTimeInput, hour);
            }
        });
        startTimePickerDialog.show();
    }

    /**
     * The hour is used as an index into the time description array; an hour at or beyond its
     * length leaves the old text in place.
     */
    private void setTimeText(ViewPreBidSelectInput timeSelect, int hour){
        String[] timeDesc = getResources().getStringArray(R.array.lady_call_me_time_desc);
        if(hour < timeDesc.length){
            timeSelect.setTextContent(timeDesc[hour]);
        }
    }

    /**
     * Any type other than anyTime is styled as specified time. Only in that mode are the weekday
     * and hour area shown, and the chosen type is stored back into timeType.
     */
    private void setTimeType(LSCallMeTimeType type){
        if(type == LSCallMeTimeType.anyTime){
            anyTimeLayout.setBackgroundResource(R.drawable.rectangle_left_topbottom_radius_2_solid_ea4e87);
            anyTimeSelectIcon.setVisibility(View.VISIBLE);
            anyTimeText.setTextColor(getResources().getColor(R.color.white));
            anyTimeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            specifyTimeLayout.setBackgroundResource(R.drawable.rectangle_right_topbottom_radius_2_solid_white_stroke_cd0c1);
            specifyTimeSelectIcon.setVisibility(View.GONE);
            specifyTimeText.setTextColor(getResources().getColor(R.color.dark_gray));
            specifyTimeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            specifyAreaLayout.setVisibility(View.GONE);
        }else{
            anyTimeLayout.setBackgroundResource(R.drawable.rectangle_left_topbottom_radius_2_solid_white_stroke_cd0c1);
            anyTimeSelectIcon.setVisibility(View.GONE);
            anyTimeText.setTextColor(getResources().getColor(R.color.dark_gray));
            anyTimeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            specifyTimeLayout.setBackgroundResource(R.drawable.rectangle_right_topbottom_radius_2_solid_ea4e87);
            specifyTimeSelectIcon.setVisibility(View.VISIBLE);
            specifyTimeText.setTextColor(getResources().getColor(R.color.white));
            specifyTimeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            specifyAreaLayout.setVisibility(View.VISIBLE);
        }
        timeType = type;
    }


    /*********************************拉起LadyCallMeEditActivity********************************/
    /**
     * 根据LSCallMeAuthorizationDetailItem拉起页面
     * @param context
     * @param item
     */
    public static void launchWithDetail(Context context, LSCallMeAuthorizationDetailItem item){
        // The detail travels as a Serializable extra; readIntentExtras takes the anchor fields and
        // ref number from it.
        Intent intent = new Intent(context, LadyCallMeEditActivity.class);
        intent.putExtra(EXTRA_AUTHORIZATION_DETAIL, item);
        context.startActivity(intent);
    }

    /**
     * 根据女士信息拉起页面
     * @param context
     * @param anchorId
     * @param anchorName
     * @param anchorPhotoUrl
     * @param refNo
     */
    public static void launchWithAnchor(Context context
            , String anchorId, String anchorName, String anchorPhotoUrl, String refNo){
        // A non-empty refNo without a detail makes onCreate fetch the detail before the page is
        // filled.
        Intent intent = new Intent(context, LadyCallMeEditActivity.class);
        intent.putExtra(EXTRA_ANCHOR_ID, anchorId);
        intent.putExtra(EXTRA_ANCHOR_NAME, anchorName);
        intent.putExtra(EXTRA_ANCHOR_URL, anchorPhotoUrl);
        intent.putExtra(EXTRA_REF_NO, refNo);
        context.startActivity(intent);
    }
    /*********************************拉起LadyCallMeEditActivity********************************/



    /******************************UI回调Handle********************************/
    /**
     * UI消息Handle
     * @param msg   消息Msg
     */
    @Override
    protected void handleUiMessage(Message msg) {
        // The cast assumes every message here carries an HttpResult, which holds for
        // MSG_SET_AUTHORIZATION as posted by submitAuthorization.
        super.handleUiMessage(msg);
        HttpResult result = (HttpResult)msg.obj;
        // Closes the loading toast opened in onClick before the submit.
        cancelProgressToastImmediately();
        switch (msg.what) {
            case MSG_SET_AUTHORIZATION:{
                if(result.isSuccess){
                    // On success a non-cancelable dialog is shown and its confirm button closes
                    // the activity.
                    showTipDialog(getResources().getString(R.string.lady_callme_edit_phone_success), false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }else{
                    // The error code is mapped to an enum: no-credit and anchor-no-privilege
                    // errors get their own dialogs, and any other error shows the server message
                    // as a toast.
                    HttpLccErrType errType = IntToEnumUtils.intToHttpErrorType(result.errCode);
                    switch (errType){
                        case HTTP_LCC_ERR_SCHEDULE_NO_CREDIT:{
                            new NoCreditsDialog(activity).show();
                        }break;
                        case HTTP_LCC_ERR_CALLME_ANCHOR_NO_PRIV:{
                            new AnchorNoAuthMailDialog(activity, result.errMsg, anchorId).show();
                        }break;
                        default:{
                            ToastUtil.showToast(activity, result.errMsg);
                        }break;
                    }
                }
            }break;
        }
    }
    /******************************UI回调Handle********************************/

    /************************************Callback********************************************/
    @Override
    public void onNoPhonesAvailable() {

    }

    /**
     * Keeps the phone used for validation and submit in step with the presenter's default and
     * refreshes the phone row.
     */
    @Override
    public void onDefaultPhoneChanged(LSPhoneItem selectedPhone) {
        this.selectedPhone = selectedPhone;
        showPhoneInfo(selectedPhone);
    }

    @Override
    public void onPhoneUpdated(LSPhoneItem updatedPhone) {
        // An updated phone, for example after verification, replaces the selection, so its
        // isVerified flag is what checkInput sees.
        this.selectedPhone = updatedPhone;
        showPhoneInfo(updatedPhone);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onContentInflated() {
        // Binds the anchor header, country and zone inputs with placeholder texts, time and phone
        // views and the send button; refreshPage and the pickers rely on these views being bound.
        super.onContentInflated();
        setTitleText(getResources().getString(R.string.lady_callme_edit_title));
        //anchor info
        anchorIconView = findViewById(R.id.iv_anchor_icon);
        anchorNameView = (TextView) findViewById(R.id.tv_anchor_name);
        anchorAgeView = (TextView) findViewById(R.id.tv_anchor_age);

        //country & time zone
        countryInput = (ViewPreBidSelectInput) findViewById(R.id.view_country);
        timeZoneInput = (ViewPreBidSelectInput) findViewById(R.id.view_time_zone);
        countryInput.setTextContent(getResources().getString(R.string.lady_callme_country_select));
        timeZoneInput.setTextContent(getResources().getString(R.string.lady_callme_timezone_select));

        anchorIconView.setOnClickListener(this);
        countryInput.setOnClickListener(this);
        timeZoneInput.setOnClickListener(this);

        //time selector and week selector
        initTimeViews();
        initPhoneViews();

        //send button
        sendButton = (ButtonRaised) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);

        styleInputs();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_send) {
            // The fast double-click guard keeps one tap from submitting twice; validation failures
            // show a tip and send nothing.
            if (!ButtonUtils.isFastDoubleClick(id)) {
                //基本信息校验
                if (checkInput()) {
                    showProgressToast(activity.getString(R.string.tip_loading));
                    submitAuthorization();
                }
            }
        } else if (id == R.id.view_country) {
            getCountryPicker().show();
        } else if (id == R.id.view_time_zone) {
            // A zone can only be picked after a country, because the picker's zone list comes from
            // the chosen country.
            if(selectedCountry!=null){
                getTimeZonePicker(null).show();
            }else{
                showTipDialog(getResources().getString(R.string.lady_callme_edit_timezone_error), true, null);
            }
        } else if (id == R.id.rl_phone) {
            // phonePresenter is created in refreshPage, which waits for a pending detail request.
            if(phonePresenter != null){
                phonePresenter.checkPhones();
            }
        } else if (id == R.id.llAnyTime) {
            setTimeType(LSCallMeTimeType.anyTime);
        } else if (id == R.id.llSpecifyTime) {
            setTimeType(LSCallMeTimeType.appoint);
        } else if (id == R.id.viewStartTime) {
            showStartTimePicker();
        } else if (id == R.id.viewEndTime) {
            showEndTimePicker();
        } else if (id == R.id.iv_anchor_icon) {
            // The profile opens only when an anchor id is known.
            if(!TextUtils.isEmpty(anchorId)) {
                AnchorProfileActivity.start(activity, activity.getResources().getString(R.string.live_webview_anchor_profile_title), anchorId, false, AnchorProfileActivity.TagType.Album);
            }
        }
    }
    /************************************Callback********************************************/

    /************************************Override********************************************/
    /**
     * Activity创建
     * @param savedInstanceState 保存现场参数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: extras must be read before the detail-or-refresh decision, and the layout
        // must be inflated before refreshPage touches the views.
        super.onCreate(savedInstanceState);
        readIntentExtras();
        inflateContent(R.layout.activity_lady_callme_edit);

        //有RefNo但无详情时先请求详情
        if(!TextUtils.isEmpty(refNo) && authorizationDetail == null){
            loadAuthorizationDetail(refNo);
        }else{
            refreshPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter exists only if refreshPage ran, so it is released only when it was
        // created.
        if(phonePresenter != null){
            phonePresenter.release();
        }
    }

    /************************************Override********************************************/
}
