/*
 * A scheduling form runs a chain of pickers: country, then time zone, then date, then start hour.
 * The end-time row is derived from the start hour, and duration is chosen on its own. Each picker
 * dialog is created lazily, and its selection callback stores the pick in a cur* field, writes the
 * label into its row and feeds data to the next dialog. Date and hour pickers open only after
 * ScheduleDurationHelper.isActive accepts curActiveTime; otherwise a tap fetches the activity time
 * instead. Callers seed the form through setActiveTime, read results through the getters and call
 * clear to destroy the dialogs.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.OnGetActivityTimeCallback;
import com.quatelin.livemodule.httprequest.item.LSCountryTimeZoneItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleDurationItem;
import com.quatelin.livemodule.httprequest.item.LSTimeZoneItem;
import com.quatelin.livemodule.liveshow.schedule.ScheduleDataManager;
import com.quatelin.livemodule.liveshow.schedule.dialog.CountryTimeZonePicker;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleSelectDateDialog;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleSelectHourDialog;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleSelectDurationDialog;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleSelectTimeZoneDialog;
import com.quatelin.livemodule.liveshow.schedule.model.ScheduleTimeInfo;
import com.quatelin.livemodule.liveshow.schedule.util.ScheduleDurationHelper;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

public class ViewPreBidSelectInputLayout extends FrameLayout implements View.OnClickListener {

    private View mRootView;
    private TextView mTvLocalTime;
    private ViewPreBidSelectInput mSelectCountry;
    private ViewPreBidSelectInput mSelectTimeZone;
    private ViewPreBidSelectInput mSelectTimeDate;
    private ViewPreBidSelectInput mSelectTimeDateStart;
    private ViewPreBidSelectInput mSelectTimeDateEnd;
    private ViewPreBidSelectInput mSelectTimeDuration;

    private CountryTimeZonePicker mCountryDialog;
    private ScheduleSelectTimeZoneDialog mTimeZoneDialog;
    private ScheduleSelectDateDialog mDateDialog;
    private ScheduleSelectHourDialog mDateStartDialog;
    private ScheduleSelectDurationDialog mPriceDurationDialog;

    /**
     * Activity time sent with the zone into the date dialog; it gates whether the date and hour
     * pickers may open.
     */
    private int curActiveTime;
    private LSCountryTimeZoneItem curCountry;
    private LSTimeZoneItem curTimeZone;
    /**
     * Timestamp from the hour picker, passed through TimeUtils.toSeconds wherever it is read.
     */
    private long curStartTime;
    private int curDuration;

    private ScheduleTimeInfo curZoneDateBean;

    public ViewPreBidSelectInputLayout(@NonNull Context context) {
        this(context, null);
    }

    public ViewPreBidSelectInputLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPreBidSelectInputLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){

        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_schedule_one_on_one_edit, this);

        mRootView = view.findViewById(R.id.input_root);
        mTvLocalTime = (TextView) view.findViewById(R.id.tv_local_time);
        mSelectCountry = (ViewPreBidSelectInput) view.findViewById(R.id.input_country);
        mSelectTimeZone = (ViewPreBidSelectInput) view.findViewById(R.id.input_time_zone);
        mSelectTimeDate = (ViewPreBidSelectInput) view.findViewById(R.id.input_time_date);
        mSelectTimeDateStart = (ViewPreBidSelectInput) view.findViewById(R.id.input_time_date_start);
        mSelectTimeDateEnd = (ViewPreBidSelectInput) view.findViewById(R.id.input_time_date_end);
        mSelectTimeDuration = (ViewPreBidSelectInput) view.findViewById(R.id.input_time_duration);

        // 终止时间无点击
        mSelectTimeDateEnd.showRightIcon(false);
        // The end row gets no click listener below; its text is set only from the hour callback.
        mSelectTimeDateEnd.setInputBackground(R.drawable.bg_pre_bid_select_time_blue);

        mSelectTimeDuration.showDescText(true);

        // One listener serves every row; onClick tells them apart by view id.
        mSelectCountry.setOnClickListener(this);
        mSelectTimeZone.setOnClickListener(this);
        mSelectTimeDate.setOnClickListener(this);
        mSelectTimeDateStart.setOnClickListener(this);
        mSelectTimeDuration.setOnClickListener(this);

        initData();
    }

    private void initData(){

    }


    /**
     * Reloads the country and duration lists; the duration dialog may answer through
     * onDefaultData, which sets curDuration without a user tap.
     */
    private void resetCurTime(){
        getCountryDialog().loadData();
        getPriceDurationDialog().loadData();
    }

    // 国家选项
    private CountryTimeZonePicker getCountryDialog(){

        if(mCountryDialog == null){
            // The anonymous subclass routes a country pick into handlerCountrySelect, which then
            // fills the time-zone dialog.
            mCountryDialog = new CountryTimeZonePicker(getContext()) {
                @Override
                public void onValueSelect(int pos, String val, LSCountryTimeZoneItem bean) {
                    handlerCountrySelect(val, bean);
                }
            };
        }

        return mCountryDialog;
    }


    // 时区选项
    private ScheduleSelectTimeZoneDialog getTimeZoneDialog(LSTimeZoneItem[] list){
        if(mTimeZoneDialog == null){
            mTimeZoneDialog = new ScheduleSelectTimeZoneDialog(getContext()) {
                @Override
                public void onValueSelect(int pos, String val, LSTimeZoneItem bean) {
                    handlerTimeZoneSelect(val, bean);
                }
            };
        }

        // A null list keeps the dialog's current data, which lets onClick only reopen it.
        if(list != null){
            mTimeZoneDialog.setData(list);
        }

        return mTimeZoneDialog;
    }

    // 时间日期选项
    private ScheduleSelectDateDialog getDateDialog(final LSTimeZoneItem zoneItem){
        if(mDateDialog == null){
            mDateDialog = new ScheduleSelectDateDialog(getContext()) {
                @Override
                public void onValueSelect(int pos, String val, ScheduleTimeInfo bean) {
                    // Picking a date pushes the date info straight into the hour dialog, creating
                    // that dialog if needed.
                    curZoneDateBean = bean;
                    mSelectTimeDate.setTextContent(val);
                    // 选择日期后，更新小时窗口数据
                    getDateStartDialog(bean);
                }
            };
        }

        // A null zone skips setData, so the date list is refilled only when a zone is passed in.
        if(zoneItem != null){
            mDateDialog.setData(zoneItem, curActiveTime);
        }

        return mDateDialog;
    }

    private ScheduleSelectHourDialog getDateStartDialog(ScheduleTimeInfo timeInfo){
        if(mDateStartDialog == null){
            mDateStartDialog = new ScheduleSelectHourDialog(getContext()) {
                @Override
                public void onValueSelect(int pos, String val, Long bean) {
                    // The picked hour becomes the start time, and the end label is the following
                    // hour in the zone's zoneValue.
                    curStartTime = bean;
                    mSelectTimeDateStart.setTextContent(val);
                    mSelectTimeDateEnd.setTextContent(TimeUtils.getNextHourLabelInZone(curTimeZone.zoneValue, bean));
                   // 刷新当前本地时间
                    long dstTimeStamp = bean;
                    // Inside the zone's summer-time window the local-time text uses one hour
                    // earlier, so a start of 10:00 in that window shows the 09:00 slot.
                    if(TimeUtils.isInRange(curTimeZone.summerTimeStart, curTimeZone.summerTimeEnd, TimeUtils.toSeconds(bean))){
                        com.quatelin.baselibs.util.Log.i("info", "-----getDateStartDialog------isDaylightTime");
                        dstTimeStamp = TimeUtils.subtractOneHour(dstTimeStamp);
                    }
                    setLocalTimeDesc(TimeUtils.getTimeSlotText(dstTimeStamp));
                }
            };
        }

        if(timeInfo != null){
            mDateStartDialog.setData(timeInfo);
        }

        return mDateStartDialog;
    }

    private ScheduleSelectDurationDialog getPriceDurationDialog(){

        // Both the default item and a user pick pass through handlerPriceSelect, so curDuration
        // and the row stay in step either way.
        if(mPriceDurationDialog == null){
            mPriceDurationDialog = new ScheduleSelectDurationDialog(getContext()) {
                @Override
                public void onDefaultData(LSScheduleDurationItem bean) {
                    handlerPriceSelect(bean);
                }

                @Override
                public void onValueSelect(int pos, LSScheduleDurationItem bean) {
                    handlerPriceSelect(bean);
                }
            };
        }

        return mPriceDurationDialog;
    }

    /**
     * zoneItem must be non-null, since its timeZoneList is read to refill the zone dialog.
     */
    private void handlerCountrySelect(String val, LSCountryTimeZoneItem zoneItem){
        curCountry = zoneItem;
        mSelectCountry.setTextContent(val);

        // 更新时区窗口数据
        getTimeZoneDialog(zoneItem.timeZoneList);
    }

    /**
     * Choosing a zone either refreshes the date list right away or starts the activity-time fetch.
     */
    private void handlerTimeZoneSelect(String val, LSTimeZoneItem zoneItem){
        curTimeZone = zoneItem;
        mSelectTimeZone.setTextContent(val);

        // 更新日期选择数据
        handlerDateSelect();
    }

    /**
     * 更新日期选择数据，活动时间无效时先加载
     */
    private void handlerDateSelect(){
        // With curTimeZone still null, getDateDialog skips setData and leaves the list as it was.
        if(isValidActiveTime()){
            getDateDialog(curTimeZone);

        }else {
            loadActiveTime();
        }
    }

    /**
     * priceItem must be non-null; its duration becomes the value getCurDuration returns.
     */
    private void handlerPriceSelect(LSScheduleDurationItem priceItem){
        curDuration = priceItem.duration;
        ScheduleDurationHelper.bindDurationItemToView(priceItem, mSelectTimeDuration);
    }

    private boolean isValidActiveTime(){
        return ScheduleDurationHelper.isActive(curActiveTime);
    }

    //加载活动时间
    private void loadActiveTime(){
        // Asynchronous fetch; on failure curActiveTime is left as it was and no message is shown.
        ScheduleDataManager.getInstance().getActivityTime(new OnGetActivityTimeCallback() {
            @Override
            public void onGetActivityTime(boolean isSuccess, int errCode, String errMsg, int activityTime) {
                if(isSuccess){
                    curActiveTime = activityTime;
                    // Refresh the date data now that curActiveTime is set. If the value still fails
                    // isActive, nothing is fetched until the next click or zone pick.
                    if(isValidActiveTime()){
                        getDateDialog(curTimeZone);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // While the activity time is invalid, the date and start rows fetch it instead of opening,
        // so the user must tap again after it arrives.
        int id = v.getId();
        if (id == R.id.input_country) {
            getCountryDialog().show();
        } else if (id == R.id.input_time_zone) {
            // Null keeps whatever list the last country pick loaded.
            getTimeZoneDialog(null).show();
        } else if (id == R.id.input_time_date) {
            if(isValidActiveTime()){
                getDateDialog(null).show();
            }else {
                loadActiveTime();
            }
        } else if (id == R.id.input_time_date_start) {
            if(isValidActiveTime()){
                getDateStartDialog(null).show();
            }else {
                loadActiveTime();
            }
        } else if (id == R.id.input_time_duration) {
            getPriceDurationDialog().show();
        }
    }

    public void setRootBackground(@DrawableRes int resid){
        mRootView.setBackgroundResource(resid);
    }

    public void setLocalTimeDesc(String desc) {
        // desc fills the placeholder in the your_local_time_colon string resource.
        mTvLocalTime.setText(getResources().getString(R.string.your_local_time_colon, desc));
    }

    /**
     * Full reset: stores the time and reloads the country and duration lists.
     */
    public void setActiveTime(int activeTime) {
        this.curActiveTime = activeTime;
        resetCurTime();
    }

    /**
     * Lighter variant: stores the time and refreshes only the date data for the current zone.
     */
    public void setActiveTimeOnlyRefreshTime(int activeTime) {
        this.curActiveTime = activeTime;
        handlerDateSelect();
    }

    public LSTimeZoneItem getCurTimeZone(){
        return curTimeZone;
    }

    public String getCurZoneId() {
        // An empty string stands for no zone chosen yet.
        if(curTimeZone != null){
            return curTimeZone.zoneId;
        }else {
            return "";
        }
    }

    /**
     * Start time in seconds, moved back one hour inside the summer-time window, as the hour
     * callback does; curTimeZone must already be set.
     */
    private int getCurStartTimeInt(){
        int curStartTimeInt = TimeUtils.toSeconds(curStartTime);
        if(TimeUtils.isInRange(curTimeZone.summerTimeStart, curTimeZone.summerTimeEnd, curStartTimeInt)){
            return TimeUtils.toSeconds(TimeUtils.subtractOneHour(TimeUtils.toMillis(curStartTimeInt)));
        }
        return curStartTimeInt;
    }

    public String getCurStartTime(){
        if(curTimeZone != null){
            // The pattern fixes minutes and seconds at 00 and formats in the zone's zoneValue, so
            // a 14:00 start gives e.g. "2020-01-02 14:00:00"; no summer-time shift is applied
            // here.
            return TimeUtils.formatTime("yyyy-MM-dd HH:00:00", curTimeZone.zoneValue, TimeUtils.toSeconds(curStartTime));
        }else {
            return "";
        }
    }

    /**
     * Stays 0 until a default or a user duration has arrived.
     */
    public int getCurDuration() {
        return curDuration;
    }

    public void clear(){
        // The null checks skip dialogs that were never created; the fields themselves are not
        // reset.
        if(mPriceDurationDialog != null){
            mPriceDurationDialog.destroy();
        }

        if(mCountryDialog != null){
            mCountryDialog.destroy();
        }

        if(mTimeZoneDialog != null){
            mTimeZoneDialog.destroy();
        }

        if(mDateDialog != null){
            mDateDialog.destroy();
        }

        if(mDateStartDialog != null){
            mDateStartDialog.destroy();
        }
    }

}
