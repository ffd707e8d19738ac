/*
 * Returns a display form of a name: empty for an empty name, or when mustSmall is set and the
 * screen width from DisplayUtil is below 360; otherwise the name shortened to fit.
 */
package com.quatelin.dating.callServices.dial.views;

import android.content.Context;
import android.text.TextUtils;

import com.quatelin.baselibs.util.DisplayUtil;

public class NameFormatUtil {

    public static String formatName(final Context context, final String name, final boolean mustSmall){
        if(TextUtils.isEmpty(name)){
            return "";
        }

        if(mustSmall){
            int screenWidth = DisplayUtil.getScreenWidth(context);
            if(screenWidth < 360){
                return "";
            }
        }

        StringBuffer stringBuffer = new StringBuffer();
        // Names longer than 10 characters keep their first 9 characters plus "...", so an
        // 11-character name shows 12 characters; a 10-character name is kept whole.
        if(name.length() > 10){
            stringBuffer.append(name.subSequence(0, 9));
            stringBuffer.append("...");
        }else {
            stringBuffer.append(name);
        }

        return stringBuffer.toString();
    }
}
