/*
 * Builds display strings for call-me screens: a comma-separated list of weekday names from numeric
 * day strings, an "HH:00" start and end range put into a localized template with a time-zone text,
 * and a phone number laid out by phone type. Each method is static and keeps no state.
 */
package com.quatelin.dating.callServices.callme;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.ArrayRes;

import com.quatelin.dating.R;
import com.quatelin.request.RequestJniLoveCall;
import com.quatelin.request.item.CallPhoneItem;

public class CallMeFormatUtil {

    /**
     * Marks a day entry that is empty or does not parse as an integer, so it is left out of the
     * result.
     */
    private static final int INVALID_INDEX = -1;

    /**
     * Each non-empty entry is parsed as an integer and used directly as the index into the weekday
     * string array. For example, {"1", "", "3"} yields dayNames[1] + ", " + dayNames[3]. A null or
     * empty array gives "".
     */
    public static String formatWeekDays(Context context, String[] dateOn, @ArrayRes int weekDayArrayResId){
        String[] dayNames = context.getResources().getStringArray(weekDayArrayResId);

        StringBuilder sb = new StringBuilder();
        int count = 0;
        if(null != dateOn){
            count = dateOn.length;
        }

        if(count > 0){
            for(int i = 0; i < count; i++){
                String day = dateOn[i];
                if(TextUtils.isEmpty(day)){
                    continue;
                }

                int index = INVALID_INDEX;
                try{
                    index = Integer.parseInt(day);
                }catch (Exception e){
                    e.printStackTrace();
                }

                if(index > INVALID_INDEX){
                    if(sb.length() > 0){
                        sb.append(", ");
                    }
                    sb.append(dayNames[index]);
                }
            }
        }

        return sb.toString();
    }

    /**
     * 拼配起始时间
     */
    public static String formatCallTimeRange(Context context, int start, int end, String timeZoneDiffTime){
        // Pads single-digit hours with a leading zero, so start 9 and end 17 become "09:00" and
        // "17:00" before they go into the template.
        String startHour = start < 10 ? "0" + start: String.valueOf(start);
        String endHour = end < 10 ? "0" + end: String.valueOf(end);
        return String.format(
                context.getResources().getString(R.string.callme_detail_time_from_to_format),
                startHour + ":00", endHour + ":00", timeZoneDiffTime);
    }

    /**
     * 格式化电话号
     */
    public static String formatPhoneNumber(CallPhoneItem phoneItem){
        // Stays empty for any phone type other than Mobile or Landline. A landline also gets the
        // area code between the country code and the number.
        String text = "";
        if(phoneItem.phoneType == RequestJniLoveCall.CallPhoneType.Mobile){
            //手机
            text = phoneItem.countryCode + " " + phoneItem.number;
        }else if(phoneItem.phoneType == RequestJniLoveCall.CallPhoneType.Landline){
            //固话
            text = phoneItem.countryCode + " " + phoneItem.areaCode + " " + phoneItem.number;
        }
        return text;
    }
}
