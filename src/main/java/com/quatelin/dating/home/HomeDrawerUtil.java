/*
 * Gives the home drawer width: the screen width in pixels minus the drawer offset dimension.
 */
package com.quatelin.dating.home;

import android.content.Context;
import android.util.DisplayMetrics;

import com.quatelin.dating.R;
import com.quatelin.framework.util.DisplayUtil;

public class HomeDrawerUtil {

    public static int getDrawerWidth(Context context){
        DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(context);
        //drawer向右滑动偏移
        int offset = (int)context.getResources().getDimension(R.dimen.home_drawer_offset);
        // For example, a 1080 px wide screen and a 60 px offset give a 1020 px drawer.
        return displayMetrics.widthPixels - offset;
    }
}
