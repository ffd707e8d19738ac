/*
 * Lets the user book a scheduled call with an anchor by picking a country, a time zone, a date and
 * a time, adding an optional note, and sending all of it as one mail. onCreate reads the intent
 * extras, then bindViews fills in the anchor header and starts two requests: one for the anchor's
 * profile and one for the activity time. The activity time decides whether the selector dialogs
 * may open, and it sets the earliest date the date picker allows. Picking a country loads its time
 * zones into the time zone dialog, and picking a zone rebuilds the date picker. Sending runs in
 * order: validate the input, check the mail privilege, read the balance to choose stamp or credit,
 * then send the mail; the result comes back through uiHandler as MSG_SEND_EMF.
 */
package com.quatelin.livemodule.liveshow.call;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.OnGetActivityTimeCallback;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.OnSendEmfCallback;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSCountryTimeZoneItem;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.LSTimeZoneItem;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.call.authorizations.ScheduledCallListMainActivity;
import com.quatelin.livemodule.liveshow.manager.ConfigManager;
import com.quatelin.livemodule.liveshow.mail.dialog.MailNoMoneyDialog;
import com.quatelin.livemodule.liveshow.model.PurchaseRequest;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.schedule.ScheduleDataManager;
import com.quatelin.livemodule.liveshow.schedule.dialog.CountryTimeZonePicker;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleSelectTimeZoneDialog;
import com.quatelin.livemodule.liveshow.schedule.util.ScheduleDurationHelper;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.utils.DateUtil;
import com.quatelin.livemodule.view.AnchorNormalImageView;
import com.quatelin.livemodule.view.MaterialDatePickerDialog;
import com.quatelin.livemodule.view.ViewPreBidSelectInput;
import com.quatelin.livemodule.view.dialog.ScheduleCallMakeTimePickerDialog;
import com.quatelin.livemodule.view.dialog.TwoBtnRaisedDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 *
 * 注意：部分UI由代码控制
 */
public class ScheduledCallMakeActivity extends BaseActionBarFragmentActivity {

    /**
     * intent key
     */
    private static final String KEY_SHOW_TOP_TIP = "is_show_top_tip";
    /**
     * Extras keys; start() writes them and readIntentExtras() reads them back, so both sides must
     * use the same constants.
     */
    private static final String KEY_ANCHOR_ID = "anchor_id";
    private static final String KEY_ANCHOR_NAME = "anchor_name";
    private static final String KEY_ANCHOR_URL = "anchor_url";

    /**
     * msg what
     */
    private final static int MSG_SEND_EMF = 12;

    /**
     * 顶部提示，提示您的计划呼叫
     */
    private TextView tvTopTip;

    /**
     * 主播头像
     */
    private AnchorNormalImageView ivAnchorIcon;

    /**
     * 主播名称
     */
    private TextView tvAnchorName;

    /**
     * 年龄，国家
     */
    private TextView tvAnchorAge;

    /**
     * 国家选择
     */
    private ViewPreBidSelectInput countrySelectView;

    /**
     * 时区选择
     */
    private ViewPreBidSelectInput timeZoneSelectView;

    /**
     * 日期选择
     */
    private ViewPreBidSelectInput dateSelectView;

    /**
     * 时间选择
     */
    private ViewPreBidSelectInput timeSelectView;

    /**
     * 备注输入框
     */
    private EditText etContent;

    /**
     * 底部提示
     */
    private TextView tvBottomTip;

    /**
     * dialog
     */
    private CountryTimeZonePicker countryDialog;
    /**
     * Created lazily and then reused; its data is replaced each time a country is picked.
     */
    private ScheduleSelectTimeZoneDialog timeZoneDialog;
    /**
     * Replaced by a new instance whenever a time zone is picked, so its minimum date follows the
     * chosen zone.
     */
    private MaterialDatePickerDialog datePickerDialog;
    /**
     * Created once on first use and reused afterwards.
     */
    private ScheduleCallMakeTimePickerDialog timePickerDialog;

    //----------------------------------------------------------

    /**
     * 恒定数据
     */
    private boolean isShowTopTip;
    /**
     * Read from the intent; anchorName and anchorUrl may later be filled from the profile request
     * if the intent left them empty.
     */
    private String anchorId;
    private String anchorName;
    private String anchorUrl;

    /**
     * 用于发送计划呼叫mail
     */
    private RequestJniLoiLetter.LetterCommsumeType letterCommsumeType;

    /**
     * 已选择数据
     */
    private LSCountryTimeZoneItem selectedCountry;
    /**
     * Null until the user picks a zone; isInputValid blocks sending while it is null.
     */
    private LSTimeZoneItem selectedTimeZone;
    /**
     * Kept in "MMM dd, yyyy" form for the mail text; reset to an empty string whenever the time
     * zone changes.
     */
    private String selectedDate;
    /**
     * Kept in the 12-hour form of DateUtil.FORMAT_SHOW_TIME_12_NO_SPACE for the mail text, while
     * the selector shows the 24-hour value.
     */
    private String selectedTime;
    /**
     * Zero until loadActivityTime succeeds; isScheduleEnabled tests it, and TimeUtils.toMillis
     * turns it into the base instant for the earliest selectable date.
     */
    private int activityTime;

    /**
     * Looks up the views and styles the four selectors. initInputViews must come after the four
     * selector lookups, because it sets text and listeners on them.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onContentInflated() {
        super.onContentInflated();
        setTitleText("Make Scheduled Call");

        tvTopTip = (TextView) findViewById(R.id.tv_top_tip);
        ivAnchorIcon = (AnchorNormalImageView) findViewById(R.id.iv_anchor_icon);
        tvAnchorName = (TextView) findViewById(R.id.tv_anchor_name);
        tvAnchorAge = (TextView) findViewById(R.id.tv_anchor_age);
        countrySelectView = (ViewPreBidSelectInput) findViewById(R.id.view_country);
        timeZoneSelectView = (ViewPreBidSelectInput) findViewById(R.id.view_time_zone);
        dateSelectView = (ViewPreBidSelectInput) findViewById(R.id.view_date);
        timeSelectView = (ViewPreBidSelectInput) findViewById(R.id.view_time);
        //初始化选择器相关布局
        initInputViews();
        etContent = (EditText) findViewById(R.id.et_content);
        tvBottomTip = (TextView) findViewById(R.id.tv_bottom_tip_format);

        ButtonRaised btnSend = (ButtonRaised) findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);

        //备注输入框滑动问题
        etContent.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the scrolling parent from taking the gesture, so a long note scrolls
                // inside the box; returning false still lets the EditText handle the touch itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

    }

    /**
     * Reads msg.obj as an HttpResult before checking msg.what, which works because MSG_SEND_EMF is
     * the only message this class posts. The progress toast from the send tap is closed for every
     * message. A success closes the screen; the two no-credit error types open the purchase
     * dialog; any other error shows its message in a toast.
     */
    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);

        HttpResult response = (HttpResult) msg.obj;
        cancelProgressToastImmediately();

        switch (msg.what){
            case MSG_SEND_EMF:{
                if(response.isSuccess){
                    finish();
                }else{
                    HttpLccErrType errType = IntToEnumUtils.intToHttpErrorType(response.errCode);
                    switch (errType){
                        case HTTP_LCC_ERR_NO_CREDIT:
                        case HTTP_LCC_ERR_LETTER_NO_CREDIT_OR_NO_STAMP: {
                            showNoCreditDialog();
                        }break;
                        default:{
                            ToastUtil.showToast(activity, response.errMsg);
                        }break;
                    }
                }
            }break;
        }
    }

    /**
     * The send button is debounced and starts the privilege check only when all four selections
     * are set. The other selectors open their dialogs only while the activity time is active;
     * otherwise, for example after a failed first load left activityTime at 0, a tap only retries
     * loadActivityTime.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_send) {
            if (!ButtonUtils.isFastDoubleClick(id)) {
                if (isInputValid()) {
                    // 先判断是否有发邮件权限，再调用发信。
                    showProgressToast(activity.getString(R.string.tip_loading));
                    // The progress toast stays up until handleUiMessage receives the send result,
                    // or until the privilege check fails.
                    checkSendPrivilege();
                }
            }
        } else if (isScheduleEnabled()) {
            if (id == R.id.view_country) {
                getCountryDialog().show();
            } else if (id == R.id.view_time_zone) {
                // Passing null keeps whatever zone list the last country selection set; before any
                // country is picked the dialog gets no data here.
                getTimeZoneDialog(null).show();
            } else if (id == R.id.view_date) {
                // Passing null returns the cached picker when there is one; otherwise it builds
                // one whose minimum date is based on the zero-offset zone.
                getDatePickerDialog(null).show();
            } else if (id == R.id.view_time) {
                getTimePickerDialog().show();
            }
        } else {
            loadActivityTime();
        }
    }

    /**
     * The order matters: extras must be read before bindViews uses the anchor fields, and the
     * content must be inflated before bindViews touches the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        inflateContent(R.layout.activity_scheduled_call_make);
        bindViews();
    }

    /**
     * Checks the fields in on-screen order and stops at the first missing one with its own toast;
     * the note is not required.
     */
    private boolean isInputValid() {
        if (selectedCountry == null) {
            ToastUtil.showToast(activity, "Please select your country");
            return false;
        }
        if (selectedTimeZone == null) {
            ToastUtil.showToast(activity, "Please select your timezone");
            return false;
        }
        if (TextUtils.isEmpty(selectedDate)) {
            ToastUtil.showToast(activity, "Please select your date");
            return false;
        }
        if (TextUtils.isEmpty(selectedTime)) {
            ToastUtil.showToast(activity, "Please select your time");
            return false;
        }
        return true;
    }

    /**
     * The privilege counts as false when the login item, its privileges or the mail privileges are
     * null. On refusal no request follows, so the progress toast is closed here before the dialog
     * is shown; the dismiss listener does nothing.
     */
    private void checkSendPrivilege() {
        boolean userSendMailPriv = false;
        LoginItem loginItem = LoginManager.getInstance().getLoginItem();
        if (loginItem != null && loginItem.userPriv != null && loginItem.userPriv.mailPriv != null) {
            userSendMailPriv = loginItem.userPriv.mailPriv.userSendMailPriv;
        }
        if (userSendMailPriv) {
            checkBalanceThenSend();
        } else {
            cancelProgressToastImmediately();
            showOkDialogWithDismiss(getString(R.string.mail_no_auth), null, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
    }

    /**
     * Created lazily; its data comes from loadData(), which loadActivityTime calls after each
     * successful load.
     */
    private CountryTimeZonePicker getCountryDialog() {
        if (countryDialog == null) {
            countryDialog = new CountryTimeZonePicker(activity) {
                @Override
                public void onValueSelect(int pos, String val, LSCountryTimeZoneItem bean) {
                    onCountrySelected(val, bean);
                }
            };
        }
        return countryDialog;
    }

    /**
     * Gives the earliest selectable date. It takes the activity time as an instant, adds one day
     * in the chosen zone, and reads the year, month and day in that zone. For example, if the
     * instant falls on the 10th in that zone, the 11th becomes the minimum. The month is
     * zero-based here, which is why the log adds one to it.
     */
    private MaterialDatePickerDialog getDatePickerDialog(LSTimeZoneItem source) {
        if (source == null && datePickerDialog != null) {
            return datePickerDialog;
        }
        // A null source falls back to TimeUtils.getZeroOffset(), so before a zone is chosen the
        // day boundary is taken at zero offset.
        String zoneValue = (source != null ? source.zoneValue : TimeUtils.getZeroOffset());
        TimeZone timeZone = TimeUtils.getTimeZoneFromId(zoneValue);
        long timeMillis = TimeUtils.addDays(TimeUtils.toMillis(activityTime), 1, timeZone);
        int yearNew = TimeUtils.getYear(timeMillis, timeZone);
        int monthNew = TimeUtils.getMonth(timeMillis, timeZone);
        int dayNew = TimeUtils.getDayOfMonth(timeMillis, timeZone);
        Log.i("info", "yearNew: " + yearNew + " monthNew: " + (monthNew + 1) + " dayNew: " + dayNew + "----firstDayTimeL: " + timeMillis);
        datePickerDialog = new MaterialDatePickerDialog(
                activity,
                new MaterialDatePickerDialog.DateSelectCallback() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        Log.i("info", "year: " + year + " month: " + month + " day: " + day + "----onDateSelected");
                        // Builds the instant in the device's default calendar from the picked
                        // fields. One string is stored for the mail and another, in "yyyy/MM/dd"
                        // form, is shown in the selector.
                        long timeMillis = toDateMillis(year, month, day);
                        selectedDate = DateUtil.getDateStr(timeMillis, "MMM dd, yyyy");
                        Log.i("info", "curDate: " + selectedDate + "----onDateSelected");
                        String dateStr = DateUtil.getDateStr(timeMillis, "yyyy/MM/dd");
                        setDateText(dateStr);
                        Log.i("info", "dateValUI: " + dateStr + "----onDateSelected");
                    }
                },
                -1, -1, -1
        );
        // The fields read in the chosen zone are rebuilt in the default calendar by toDateMillis,
        // so the limit lands on that calendar day in the picker.
        datePickerDialog.setMinDate(toDateMillis(yearNew, monthNew, dayNew));
        return datePickerDialog;
    }

    /**
     * On selection it stores the 12-hour string for the mail, built from today's date at the
     * picked hour and minute, and shows hour plus minAsString joined by a colon in the selector;
     * for example, hour 14 shows as "14:" followed by the minute text.
     */
    private ScheduleCallMakeTimePickerDialog getTimePickerDialog() {
        if (timePickerDialog == null) {
            timePickerDialog = new ScheduleCallMakeTimePickerDialog(
                    activity,
                    new ScheduleCallMakeTimePickerDialog.TimeSelectCallback() {
                        @Override
                        public void onTimeSelected(int hour, int min, String minAsString) {
                            Log.i("info", "hour: " + hour + " min: " + min + "----getTimeDialog");
                            long timeMillis = toTimeMillis(hour, min);
                            selectedTime = DateUtil.getDateStr(timeMillis, DateUtil.FORMAT_SHOW_TIME_12_NO_SPACE);
                            Log.i("info", "timeStr: " + selectedTime + "----getTimeDialog");
                            timeSelectView.setTextContent(hour + ":" + minAsString);
                        }
                    }
            );
        }
        return timePickerDialog;
    }

    /**
     * Uses today's date in the default zone with seconds set to zero; the milliseconds stay at the
     * current value, and the callers here only format the hour and minute.
     */
    private long toTimeMillis(int hour, int min) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, min);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Keeps the current time of day; only the date fields matter to the formatting and to the
     * minimum date.
     */
    private long toDateMillis(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        return c.getTimeInMillis();
    }

    /**
     * Creates the dialog on first use; a non-null list replaces its data, and a null list leaves
     * the earlier data in place.
     */
    private ScheduleSelectTimeZoneDialog getTimeZoneDialog(LSTimeZoneItem[] list) {
        if (timeZoneDialog == null) {
            timeZoneDialog = new ScheduleSelectTimeZoneDialog(activity) {
                @Override
                public void onValueSelect(int pos, String val, LSTimeZoneItem bean) {
                    onTimeZoneSelected(val, bean);
                }
            };
        }
        if (list != null) {
            timeZoneDialog.setData(list);
        }
        return timeZoneDialog;
    }

    /**
     * Stores the country and loads its time zones into the dialog without opening it.
     * selectedTimeZone is not cleared, so a zone picked earlier stays selected until the user
     * picks again.
     */
    private void onCountrySelected(String val, LSCountryTimeZoneItem bean) {
        selectedCountry = bean;
        countrySelectView.setTextContent(val);
        getTimeZoneDialog(bean.timeZoneList);
    }

    /**
     * Clears the date so the selector shows "Date" again, then rebuilds the picker so its minimum
     * date follows the new zone; selectedTime is left as it is.
     */
    private void resetDateAndTime() {
        selectedDate = "";
        setDateText(selectedDate);
        getDatePickerDialog(selectedTimeZone);
    }

    /**
     * Any zone change forces a new date choice through resetDateAndTime.
     */
    private void onTimeZoneSelected(String val, LSTimeZoneItem bean) {
        selectedTimeZone = bean;
        timeZoneSelectView.setTextContent(val);
        resetDateAndTime();
    }

    /**
     * Starts each visit with credit as the consume type, then shows the anchor data passed in the
     * intent. It also starts the profile and activity time requests, whose callbacks complete the
     * header and enable the selectors.
     */
    private void bindViews() {
        letterCommsumeType = RequestJniLoiLetter.LetterCommsumeType.Credit;
        tvTopTip.setVisibility(isShowTopTip ? View.VISIBLE : View.GONE);
        setAnchorName(anchorName);
        loadAnchorPhoto(anchorUrl);
        setBottomTip();
        loadAnchorInfo();
        loadActivityTime();
    }

    /**
     * selectedDate is still null at this point, so setDateText shows the "Date" placeholder. All
     * four selectors share one click listener and get the same height, padding and grey stroke
     * background.
     */
    private void initInputViews() {
        countrySelectView.setTextContent("Select your country");
        timeZoneSelectView.setTextContent("Select your timezone");
        timeSelectView.setTextContent("Time");
        //日期
        setDateText(selectedDate);

        countrySelectView.setOnClickListener(this);
        timeZoneSelectView.setOnClickListener(this);
        dateSelectView.setOnClickListener(this);
        timeSelectView.setOnClickListener(this);

        List<ViewPreBidSelectInput> list = new ArrayList<ViewPreBidSelectInput>();
        list.add(countrySelectView);
        list.add(timeZoneSelectView);
        list.add(dateSelectView);
        list.add(timeSelectView);
        int height = getResources().getDimensionPixelSize(R.dimen.dimen_size_40dp);
        int padding = getResources().getDimensionPixelSize(R.dimen.dimen_size_14dp);
        int backgroundDrawable = R.drawable.bg_schedule_call_make_grey_stroke;
        for (ViewPreBidSelectInput view : list) {
            view.setContentTextNoBold();
            view.setInputBackground(backgroundDrawable);
            view.setContentViewHeight(height);
            view.setContentPadding(padding, 0, padding, 0);
        }
    }

    /**
     * The selector dialogs open only while this returns true; see onClick.
     */
    private boolean isScheduleEnabled() {
        return ScheduleDurationHelper.isActive(activityTime);
    }

    /**
     * Reads the balance, then switches to the UI thread to choose how to pay and send. The type is
     * reset to credit on every attempt and becomes stamp only when postStamp is at least the
     * configured stamp price; for example, 1 stamp at a price of 1 pays by stamp, and 0 stamps
     * pays by credit. A failed balance read or a missing config still sends, paid by credit.
     */
    private void checkBalanceThenSend() {
        LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
            @Override
            public void onGetAccountBalance(final boolean isSuccess, int errCode, String errMsg, final LSLeftCreditItem creditItem) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        letterCommsumeType = RequestJniLoiLetter.LetterCommsumeType.Credit;
                        if(isSuccess && creditItem != null){
                            //优先消耗邮票
                            ConfigItem config = ConfigManager.getInstance().getConfigItem();
                            if(config != null) {
                                if (creditItem.postStamp >= config.mailTariff.mailSendBase.stampPrice) {
                                    letterCommsumeType = RequestJniLoiLetter.LetterCommsumeType.Stamp;
                                }
                            }
                        }
                        //发信
                        sendScheduledCallMail();
                    }
                });
            }
        });
    }

    /**
     * On success it stores the time and reloads the country data; on failure it shows a connection
     * error toast and leaves activityTime unchanged.
     */
    private void loadActivityTime() {
        ScheduleDataManager.getInstance().getActivityTime(new OnGetActivityTimeCallback() {
            @Override
            public void onGetActivityTime(boolean isSuccess, int errCode, String errMsg, int activityTime) {
                if (isSuccess) {
                    ScheduledCallMakeActivity.this.activityTime = activityTime;
                    getCountryDialog().loadData();
                } else {
                    ToastUtil.showToast(activity, R.string.common_connect_error_description);
                }
            }
        });
    }

    /**
     * Does nothing unless the request succeeds with a profile. Age and country are always set from
     * the profile, but the name and photo are filled only when the intent left them empty, so
     * values passed by the caller take priority.
     */
    private void loadAnchorInfo() {
        LiveRequestOperator.getInstance().GetUserInfo(anchorId, new OnGetUserInfoCallback() {
            @Override
            public void onGetUserInfo(boolean isSuccess, int errCode, String errMsg, final UserInfoItem userInfo) {
                if(isSuccess && userInfo != null){
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setAgeAndCountry(userInfo.age, userInfo.country);
                            if(TextUtils.isEmpty(anchorName)) {
                                anchorName = userInfo.nickName;
                                setAnchorName(anchorName);
                            }
                            if(TextUtils.isEmpty(anchorUrl)){
                                anchorUrl = userInfo.photoUrl;
                                loadAnchorPhoto(anchorUrl);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The top tip is shown unless the caller explicitly passes false.
     */
    private void readIntentExtras() {
        isShowTopTip = getIntent().getBooleanExtra(KEY_SHOW_TOP_TIP, true);
        anchorId = getIntent().getStringExtra(KEY_ANCHOR_ID);
        anchorName = getIntent().getStringExtra(KEY_ANCHOR_NAME);
        anchorUrl = getIntent().getStringExtra(KEY_ANCHOR_URL);
    }

    /**
     * An empty or null date shows the "Date" placeholder instead.
     */
    private void setDateText(String curDate) {
        if (TextUtils.isEmpty(curDate)) {
            curDate = "Date";
        }
        dateSelectView.setTextContent(curDate);
    }

    /**
     * Relies on selectedCountry and selectedTimeZone being non-null, which isInputValid ensures
     * before the send chain starts. The trimmed note fills the last slot of the format string,
     * together with the country name, city, zone value, date and time. The result is wrapped in an
     * HttpResult and posted as MSG_SEND_EMF, so handleUiMessage handles it on the UI thread.
     */
    private void sendScheduledCallMail() {
        String extra = etContent.getText().toString().trim();
        extra = TextUtils.isEmpty(extra) ? "" : extra;
        String sendContent = getString(R.string.scheduled_call_make_send_content_format,
                selectedCountry.countryName,
                selectedTimeZone.city,
                selectedTimeZone.zoneValue,
                selectedDate,
                selectedTime,
                extra
        );
        Log.i("info", "sendContent: " + sendContent);
        // The anchor id is the recipient, and letterCommsumeType carries the stamp or credit
        // choice made in checkBalanceThenSend.
        LiveRequestOperator.getInstance().SendEmf(
                anchorId,
                "",
                "",
                sendContent,
                new String[0],
                letterCommsumeType,
                "",
                false,
                "",
                "",
                0,
                true,
                new OnSendEmfCallback() {
                    @Override
                    public void onSendEmf(boolean isSuccess, int errCode, String errMsg, String mail_id) {
                        HttpResult result = new HttpResult(isSuccess, errCode, errMsg, mail_id);
                        Message msg = Message.obtain();
                        msg.what = MSG_SEND_EMF;
                        msg.obj = result;
                        uiHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * Fills the age and country into one format string.
     */
    private void setAgeAndCountry(int age, String country) {
        tvAnchorAge.setText(getString(R.string.scheduled_call_make_age_and_country_des, age, country));
    }

    /**
     * Updates both the top tip text and the name label; an empty name leaves both as they were.
     */
    private void setAnchorName(String anchorName) {
        if (!TextUtils.isEmpty(anchorName)) {
            tvTopTip.setText(getString(R.string.scheduled_call_make_top_tip, anchorName));
            tvAnchorName.setText(anchorName);
        }
    }

    /**
     * Requests the photo at 80dp width; an empty URL leaves the image unchanged.
     */
    private void loadAnchorPhoto(String anchorUrl) {
        if (!TextUtils.isEmpty(anchorUrl)) {
            int width = getResources().getDimensionPixelSize(R.dimen.dimen_size_80dp);
            ivAnchorIcon.loadPhotoUrl(anchorUrl, width);
        }
    }

    /**
     * Makes the first "Open" in the tip a blue, underlined link to the scheduled call list, so the
     * string resource must contain that word. LinkMovementMethod is what routes taps to the
     * ClickableSpan.
     */
    private void setBottomTip() {
        String openString = "Open";
        String bottomTip = activity.getResources().getString(R.string.scheduled_call_make_bottom_tip_4);
        int beginIndex = bottomTip.indexOf(openString);
        int endIndex = bottomTip.indexOf(openString) + openString.length();
        SpannableString spanText = new SpannableString(bottomTip);
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ScheduledCallListMainActivity.start(activity);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(activity, R.color.color_1E9EFB));
                ds.setUnderlineText(true);
            }
        };
        spanText.setSpan(clickSpan, beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvBottomTip.setText(spanText);
        //设置响应方法
        tvBottomTip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The first and second buttons each start a purchase with a different request, and the third
     * button does nothing.
     */
    private void showNoCreditDialog() {
        MailNoMoneyDialog.show(activity, new TwoBtnRaisedDialog.OnClickCallback() {
            @Override
            public void OnFirstButtonClick(View view) {
                PurchaseRequest request = new PurchaseRequest(String.valueOf(7), "B11", "");
                LiveShowManager.getInstance().startPurchase(activity, request);
            }

            @Override
            public void OnSecondButtonClick(View view) {
                PurchaseRequest request = new PurchaseRequest(String.valueOf(0), "B10", "");
                LiveShowManager.getInstance().startPurchase(activity, request);
            }

            @Override
            public void OnThirdButtonClick(View view) {
            }
        });
    }

    /**
     * Shows the top tip by default.
     */
    public static void start(Context context, String anchorId, String anchorName, String anchorUrl) {
        ScheduledCallMakeActivity.start(context, anchorId, anchorName, anchorUrl, true);
    }

    /**
     * Packs the anchor data and the tip flag into extras under the keys that readIntentExtras
     * reads.
     */
    public static void start(Context context, String anchorId, String anchorName, String anchorUrl, boolean isShowTopTip) {
        Intent intent = new Intent(context, ScheduledCallMakeActivity.class);
        intent.putExtra(KEY_SHOW_TOP_TIP, isShowTopTip);
        intent.putExtra(KEY_ANCHOR_ID, anchorId);
        intent.putExtra(KEY_ANCHOR_NAME, anchorName);
        intent.putExtra(KEY_ANCHOR_URL, anchorUrl);
        context.startActivity(intent);
    }

}
