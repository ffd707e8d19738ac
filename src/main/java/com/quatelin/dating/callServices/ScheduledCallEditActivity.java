/*
 * Collects a country, a city or timezone, a date, a time and free text, then sends them as one
 * formatted mail body to a lady through RequestOperator.SendLoveCallMsg. start and startWithTopTip
 * pass the lady's id, name and icon as intent extras. onCreate reads them, binds the views and
 * fills the header, then fetches LadyDetail to fill in age, country and any missing name or icon.
 * Clicks on the four inputs open choice or picker dialogs, which write the shared index and
 * date/time fields (-1 means unset). Sending validates those fields, formats the body and sends
 * it; the callback wraps the result in a Message that onHandleMessage turns into a toast, a
 * purchase dialog or closing the screen.
 */
package com.quatelin.dating.callServices;

import android.content.Context;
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

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.callServices.dialog.CityChoiceDialog;
import com.quatelin.dating.callServices.dialog.CountryChoiceDialog;
import com.quatelin.dating.contacts.ContactManager2;
import com.quatelin.dating.lady.LadyManager;
import com.quatelin.dating.livechat.dialog.CreditsPurchaseDialog;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.view.ViewPreBidSelectInput;
import com.quatelin.request.OnEMFSendMsgCallback;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.EMFSendMsgErrorItem;
import com.quatelin.request.item.EMFSendMsgItem;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.LadyNormalImageView;
import com.quatelin.view.MaterialDatePickerDialog;
import com.quatelin.view.MaterialTimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScheduledCallEditActivity extends BaseActionBarFragmentActivity {
    /**
     * Extra keys written by startWithTopTip and read back by readIntentExtras; changing a key on
     * one side only makes that value arrive as its default.
     */
    private static final String EXTRA_SHOW_TOP_TIP = "is_show_top_tip";
    private static final String EXTRA_ANCHOR_ID = "anchor_id";
    private static final String EXTRA_ANCHOR_NAME = "anchor_name";
    private static final String EXTRA_ANCHOR_URL = "anchor_url";

    private TextView topTipView;
    private LadyNormalImageView anchorIconView;
    private TextView anchorNameView;
    private TextView anchorAgeView;
    private TextView anchorIdView;
    private ViewPreBidSelectInput countryInput;
    private ViewPreBidSelectInput timeZoneInput;
    private ViewPreBidSelectInput dateInput;
    private ViewPreBidSelectInput timeInput;
    private EditText contentEdit;
    private TextView bottomTipView;

    private boolean showTopTip;
    private String anchorId;
    private String anchorName;
    private String anchorUrl;

    //国家及时区列表索引，-1默认未进行选择
    private int countryIndex = -1;
    /**
     * Reset to -1 whenever a different country is picked, so a city index from the old country's
     * list is never kept; trySendCall treats any negative value as not selected.
     */
    private int timeZoneIndex = -1;
    //yyyy/MM/dd的格式,-1时用于提示
    private int year = -1;
    /**
     * Stored 1-based (Calendar.MONTH + 1), so March is 3; formatEmailText subtracts 1 again when
     * building the Date.
     */
    private int month = -1;
    private int day = -1;
    //HH/mm的格式,-1时用于提示
    private int hour = -1;
    /**
     * Hour and minute stay -1 until a time is picked; the time dialog then opens at 12:00.
     */
    private int minute = -1;

    /**
     * Message what used by the send callback and matched in onHandleMessage.
     */
    private static final int MSG_SEND_CALL = 12;

    /**
     * Called only from loadLadyDetail once a LadyDetail has arrived, so the age line stays as laid
     * out until then.
     */
    private void setAgeAndCountry(int age, String country) {
        anchorAgeView.setText(getString(R.string.scheduled_call_edit_age_and_country_des, age, country));
    }

    /**
     * An empty or null id leaves the view's layout text unchanged.
     */
    private void setLadyId(String ladyId) {
        if(!TextUtils.isEmpty(ladyId)) {
            anchorIdView.setText(getString(R.string.lady_id_format, ladyId));
        }
    }

    /**
     * The name feeds both the top tip and the name label; an empty name skips both so
     * loadLadyDetail can fill them in later.
     */
    private void setAnchorName(String ladyName) {
        if(!TextUtils.isEmpty(ladyName)) {
            topTipView.setText(getString(R.string.scheduled_call_edit_top_tip, ladyName));
            anchorNameView.setText(ladyName);
        }
    }

    /**
     * The icon is requested at 80dp converted to pixels for the current screen density.
     */
    private void loadAnchorIcon(String iconUrl) {
        if(!TextUtils.isEmpty(iconUrl)) {
            int iconSize = DisplayUtil.dip2px(activity, 80);
            anchorIconView.loadPhotoUrl(iconUrl, iconSize);
        }
    }

    /**
     * Makes the first occurrence of "Open" in the tip clickable, drawn blue and underlined, and
     * opens the scheduled call list; the span length 4 matches the length of "Open".
     */
    private void setupBottomTip() {
        String bottomTipStr = activity.getResources().getString(R.string.lovecall_mail_schedule_tips_terms2);

        int openIndex = bottomTipStr.indexOf("Open");
        SpannableString spanString = new SpannableString(bottomTipStr);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CallListMainActivity.launchScheduled(activity);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(activity, R.color.blue_color));
                ds.setUnderlineText(true);
            }
        };
        spanString.setSpan(clickableSpan, openIndex, openIndex + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bottomTipView.setText(spanString);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // the link would not react.
        bottomTipView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Always shows the top tip.
     */
    public static void start(Context context, String ladyId, String ladyName, String ladyIcon) {
        startWithTopTip(context, ladyId, ladyName, ladyIcon, true);
    }

    /**
     * Each argument goes into its own extra; null name or icon is allowed and later filled from
     * LadyDetail.
     */
    public static void startWithTopTip(Context context, String ladyId, String ladyName,
                                       String ladyIcon, boolean showTopTip) {
        Intent intent = new Intent(context, ScheduledCallEditActivity.class);
        intent.putExtra(EXTRA_SHOW_TOP_TIP, showTopTip);
        intent.putExtra(EXTRA_ANCHOR_ID, ladyId);
        intent.putExtra(EXTRA_ANCHOR_NAME, ladyName);
        intent.putExtra(EXTRA_ANCHOR_URL, ladyIcon);
        context.startActivity(intent);
    }

    //拼接预约邮件正文
    private String formatEmailText() {
        // Must only be called after trySendCall has checked every field, since unset values (-1)
        // would be formatted as they stand.
        StringBuilder emailContent = new StringBuilder();
        // Joined as "Country, City" from the two inputs' shown text.
        String city = countryInput.getContentVal() + ", " + timeZoneInput.getContentVal();
        // The Date constructor takes years since 1900 and a 0-based month, hence year - 1900 and
        // month - 1; a stored month of 3 becomes Date month 2 and, with MMM in Locale.ENGLISH,
        // prints as "Mar".
        String date = new SimpleDateFormat("yyyy/MMM/dd HH:mm", Locale.ENGLISH)
                .format(new Date(year - 1900, month - 1, day, hour, minute));
        // Trimmed the same way as the emptiness check in trySendCall.
        String text = contentEdit.getText().toString().trim();
        emailContent.append(getString(R.string.lovecall_mail_schedule_body_title));
        emailContent.append(String.format(getString(R.string.lovecall_mail_schedule_body_timezone),
                city));
        emailContent.append(String.format(getString(R.string.lovecall_mail_schedule_body_datetime),
                date));
        // anchorName may come from the intent or, if that was empty, from LadyDetail.
        emailContent.append(String.format(
                getString(R.string.lovecall_mail_schedule_body_body), anchorName, text));
        return emailContent.toString();
    }

    private void updateAnchorInfo() {
        // Shows what the intent already provided at once, then loadLadyDetail adds age and country
        // and fills any gaps.
        topTipView.setVisibility(showTopTip ? View.VISIBLE : View.GONE);
        setLadyId(anchorId);
        setAnchorName(anchorName);
        loadAnchorIcon(anchorUrl);
        loadLadyDetail();
    }

    private void initInputs() {
        countryInput.setTextContentHint(getString(R.string.lovecall_mail_schedule_edit_selectcountry));
        timeZoneInput.setTextContentHint(getString(R.string.lovecall_mail_schedule_edit_selectcity));
        dateInput.setTextContentHint(getString(R.string.lovecall_mail_schedule_edit_selectdate));
        timeInput.setTextContentHint(getString(R.string.lovecall_mail_schedule_edit_selecttime));
        countryInput.setOnClickListener(this);
        timeZoneInput.setOnClickListener(this);
        dateInput.setOnClickListener(this);
        timeInput.setOnClickListener(this);
        // Comes after setOnClickListener because registering a listener makes a View clickable;
        // the city input stays disabled until a country is chosen, since its dialog needs
        // countryIndex.
        timeZoneInput.setClickable(false);
        List<ViewPreBidSelectInput> inputs = new ArrayList<>();
        inputs.add(countryInput);
        inputs.add(timeZoneInput);
        inputs.add(dateInput);
        inputs.add(timeInput);
        // All four inputs share a 46dp content height and 10dp left and right padding, converted
        // to pixels once.
        int selectInputHeight = DisplayUtil.dip2px(activity, 46);
        int selectInputLeftPadding = DisplayUtil.dip2px(activity, 10);
        int selectInputRightPadding = selectInputLeftPadding;
        for (ViewPreBidSelectInput input : inputs) {
            input.setContentTextNoBold();
            input.setInputBackground(R.drawable.bg_call_schedule_edit_content_small);
            input.setContentViewHeight(selectInputHeight);
            input.setContentPadding(selectInputLeftPadding, 0, selectInputRightPadding, 0);
        }
    }

    private void initViews() {
        topTipView = (TextView) findViewById(R.id.tv_top_tip);
        anchorIconView = (LadyNormalImageView) findViewById(R.id.iv_anchor_icon);
        anchorNameView = (TextView) findViewById(R.id.tv_anchor_name);
        anchorAgeView = (TextView) findViewById(R.id.tv_anchor_age);
        anchorIdView = (TextView) findViewById(R.id.tv_id);
        countryInput = (ViewPreBidSelectInput) findViewById(R.id.view_country);
        timeZoneInput = (ViewPreBidSelectInput) findViewById(R.id.view_time_zone);
        dateInput = (ViewPreBidSelectInput) findViewById(R.id.view_date);
        timeInput = (ViewPreBidSelectInput) findViewById(R.id.view_time);
        // Must run after the four inputs are looked up, because initInputs configures those
        // fields.
        initInputs();
        contentEdit = (EditText) findViewById(R.id.et_content);
        bottomTipView = (TextView) findViewById(R.id.tv_bottom_tip_format);
        ButtonRaisedQN sendBtn = (ButtonRaisedQN) findViewById(R.id.btn_send);
        sendBtn.setOnClickListener(this);
        // 触摸输入框时不让父布局拦截触摸事件
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the EditText itself, so text scrolling and
                // cursor placement still work.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        setupBottomTip();
        // Date fields default to today so the date picker opens there; dateInput's text stays
        // empty, so trySendCall still requires an explicit pick.
        year = Calendar.getInstance().get(Calendar.YEAR);
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    private void loadLadyDetail() {
        // On failure or a null lady nothing changes; on success the view updates are posted
        // through handler.
        LadyManager.getInstance().getLadyDetail(anchorId, new LadyManager.LadyDetailCallback() {

            @Override
            public void onLadyDetail(boolean isSuccess, String errNo, String errMsg, final LadyDetail lady) {
                if (isSuccess && lady != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setAgeAndCountry(lady.age, lady.country);
                            // Name and icon from LadyDetail only replace values the intent left
                            // empty, so extras take priority.
                            if(TextUtils.isEmpty(anchorName)) {
                                anchorName = lady.firstname;
                                setAnchorName(anchorName);
                            }
                            if(TextUtils.isEmpty(anchorUrl)) {
                                anchorUrl = lady.photoMinURL;
                                loadAnchorIcon(anchorUrl);
                            }
                        }
                    });
                }
            }
        });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // A missing extra defaults to showing the top tip.
        showTopTip = intent.getBooleanExtra(EXTRA_SHOW_TOP_TIP, true);
        anchorId = intent.getStringExtra(EXTRA_ANCHOR_ID);
        anchorName = intent.getStringExtra(EXTRA_ANCHOR_NAME);
        anchorUrl = intent.getStringExtra(EXTRA_ANCHOR_URL);
    }

    /**
     * Checks run in field order and the first failure shakes that field and stops; each selection
     * needs both a valid stored value and non-empty shown text; empty content shakes the editor
     * without a toast.
     */
    private void trySendCall() {
        if (countryIndex < 0 || TextUtils.isEmpty(countryInput.getContentVal())) {
            shakeView(countryInput, true);
            ToastUtil.showToast(activity, "Please select your country");
            return;
        }
        if (timeZoneIndex < 0 || TextUtils.isEmpty(timeZoneInput.getContentVal())) {
            shakeView(timeZoneInput, true);
            ToastUtil.showToast(activity, "Please select your timezone");
            return;
        }
        if (year < 0 || month < 0 || day < 0 || TextUtils.isEmpty(dateInput.getContentVal())) {
            shakeView(dateInput, true);
            ToastUtil.showToast(activity, "Please select your date");
            return;
        }
        if (hour < 0 || minute < 0 || TextUtils.isEmpty(timeInput.getContentVal())) {
            shakeView(timeInput, true);
            ToastUtil.showToast(activity, "Please select your time");
            return;
        }
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            shakeView(contentEdit, true);
            return;
        }
        String body = formatEmailText();
        Log.i("info", "body---> " + body);
        showProgressToast(getResources().getString(R.string.common_toast_sending));
        // Only the lady id and body vary; the remaining arguments are fixed empty values. The
        // callback's result is wrapped with MSG_SEND_CALL and handed to sendMessage instead of
        // touching views directly.
        RequestOperator.getInstance().SendLoveCallMsg(anchorId, body, false, RequestJniEMF.ReplyType.DEFAULT,
            "", new String[]{}, new String[]{}, "", "",
            new OnEMFSendMsgCallback() {
                @Override
                public void OnEMFSendMsg(boolean isSuccess, String errno, String errmsg,
                                         EMFSendMsgItem replyItem, EMFSendMsgErrorItem errItem) {
                    Message message = Message.obtain();
                    message.what = MSG_SEND_CALL;
                    message.obj = new RequestBaseResponse(isSuccess, errno, errmsg, errItem);
                    sendMessage(message);
                }
            }
        );
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            case MSG_SEND_CALL: {
                RequestBaseResponse response = (RequestBaseResponse) msg.obj;
                if (response.isSuccess) {
                    updateToastSuccess(getResources().getString(R.string.common_btn_send));
                    // Refreshes this lady's contact entry after a successful send.
                    ContactManager2.getInstance().refreshContact(anchorId);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delay keeps the screen up for a second after the success toast;
                            // onDestroy removes this runnable if the screen closes first.
                            finish();
                        }
                    }, 1000);
                }
                else {
                    // Clears the sending progress toast before showing any error feedback.
                    cancelToastImmediately();
                    // Error code MBCE10003 opens the credits purchase dialog for this lady, with a
                    // terms string passed as its gift text.
                    if ("MBCE10003".equals(response.errno)) {
                        String gift = getString(R.string.lovecall_mail_schedule_tips_terms1);
                        CreditsPurchaseDialog.showPurchaseDialog(
                            activity,
                            anchorId,
                            anchorUrl,
                            anchorName,
                            gift
                        );
                    }
                    else if ("MBCE10022".equals(response.errno)) {
                        ToastUtil.showToast(activity,
                                getString(R.string.scheduled_call_edit_max_content_tip));
                    }
                    else {
                        // Prefers the server's message and falls back to a generic failure text
                        // when it is empty.
                        String errorMsg = !TextUtils.isEmpty(response.errmsg) ?
                                response.errmsg :
                                getString(R.string.send_fail);
                        ToastUtil.showToast(activity, errorMsg);
                    }
                }
            } break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.btn_send) {
            // Repeated taps on the send button within the double-click window are ignored, so one
            // tap sends one request.
            if(!ButtonUtils.isFastDoubleClick(i)) {
                trySendCall();
            }
        }
        else if (i == R.id.view_country) {
            // The dialog receives the current index; picking the same country again keeps the
            // chosen city, while a different one clears it.
            new CountryChoiceDialog(activity, countryIndex) {
                @Override
                public void onCountrySelected(int position, String showName) {
                    countryInput.setTextContent(showName);
                    // Enables the city input after the first country pick, undoing the lock set in
                    // initInputs.
                    timeZoneInput.setClickable(true);
                    if (countryIndex != position) {
                        countryIndex = position;
                        timeZoneIndex = -1;
                        timeZoneInput.setTextContent("");
                    }
                }
            }.show();
        }
        else if (i == R.id.view_time_zone) {
            // The city list depends on countryIndex, which is why this input stays disabled until
            // a country is set.
            new CityChoiceDialog(activity, countryIndex, timeZoneIndex) {
                @Override
                public void onCitySelected(int position, String showName) {
                    timeZoneIndex = position;
                    timeZoneInput.setTextContent(showName);
                }
            }.show();
        }
        else if (i == R.id.view_date) {
            new MaterialDatePickerDialog(this, new MaterialDatePickerDialog.DateSelectCallback() {
                @Override
                public void onDateSelected(int year, int month, int dayOfMonth) {
                    // The picker's month is treated as 0-based and stored +1; the label reads
                    // day/month/year, e.g. 5/3/2030.
                    ScheduledCallEditActivity.this.year = year;
                    ScheduledCallEditActivity.this.month = month + 1;
                    ScheduledCallEditActivity.this.day = dayOfMonth;
                    dateInput.setTextContent(day + "/" + ScheduledCallEditActivity.this.month + "/" + ScheduledCallEditActivity.this.year);
                }
            }, year, month, day).show();
        }
        else if (i == R.id.view_time) {
            // Unset values open the picker at 12:00; a stored minute above 0 is reused, otherwise
            // 0.
            int hourOfDay = hour < 0 ? 12 : hour;
            int minute = 0;
            if (ScheduledCallEditActivity.this.minute > minute) {
                minute = ScheduledCallEditActivity.this.minute;
            }
            new MaterialTimePickerDialog(this, new MaterialTimePickerDialog.TimeSelectCallback() {
                @Override
                public void onTimeSelected(int hourOfDay, int minute) {
                    hour = hourOfDay;
                    ScheduledCallEditActivity.this.minute = minute;
                    // Pads both parts to two digits, so 9 and 5 show as "09:05".
                    String time = minute < 10 ? "0" + minute : String.valueOf(minute);
                    String hour = hourOfDay < 10 ? "0" + hourOfDay : String.valueOf(hourOfDay);
                    timeInput.setTextContent(hour + ":" + time);
                }
            }, hourOfDay, minute).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: extras must be read and views bound before updateAnchorInfo fills them.
        setContentLayout(R.layout.activity_scheduled_call_edit);
        setupAppBar();
        setTitleText(getString(R.string.lovecall_mail_schedule_title_new));
        readIntentExtras();
        initViews();
        updateAnchorInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending posts such as the delayed finish and LadyDetail updates so they do not run
        // on a destroyed screen.
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
