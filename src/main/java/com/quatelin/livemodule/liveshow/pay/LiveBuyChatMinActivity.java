/*
 * Opens the inherited credit purchase screen as this subclass, passing order type, click source
 * and number id under the base class's extra keys and asking for the title bar only after a
 * successful load.
 */
package com.quatelin.livemodule.liveshow.pay;

import android.content.Context;
import android.content.Intent;

public class LiveBuyChatMinActivity extends LiveBuyCreditActivity {

    public static void start(Context context, int orderType, String openClickfrom, String openNum){
        Intent intent = new Intent(context, LiveBuyChatMinActivity.class);
        intent.putExtra(KEY_ORDER_TYPE, orderType);
        intent.putExtra(KEY_CLICK_FROM, openClickfrom);
        intent.putExtra(KEY_NUMBER_ID, openNum);
        intent.putExtra("showTitleBarWhenLoadSuc", true); //加载成功才显示标题
        context.startActivity(intent);
    }
}
