/*
 * Static helpers for schedule screens, and the class cannot be instantiated. bindDurationItem
 * writes a duration item's minutes and credits into one text view. It shows a second,
 * struck-through original-credit view only when the duration differs from 15 minutes.
 * bindDurationItemToView only pulls the two text views out of a ViewPreBidSelectInput and
 * delegates to bindDurationItem. The remaining helpers are independent: one rounds seconds up to
 * whole minutes, one opens the credits purchase dialog with send or non-send wording, and one
 * tests an active time.
 */
package com.quatelin.livemodule.liveshow.schedule.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSScheduleDurationItem;
import com.quatelin.livemodule.liveshow.livechat.dialog.ChatCreditsPurchaseDialog;
import com.quatelin.livemodule.liveshow.model.PurchaseRequest;
import com.quatelin.livemodule.view.ViewPreBidSelectInput;

/**
 * 排班时长相关的显示工具
 */
public class ScheduleDurationHelper {
    /**
     * The one duration compared against in isStandardDuration; items of exactly this many minutes
     * get no original-credit line.
     */
    private static final int STANDARD_DURATION_MINUTES = 15;
    public static final int MAX_SLOT_COUNT = 13;
    public static final int HOURS_PER_DAY = 24;

    private ScheduleDurationHelper() {
    }

    /**
     * 设置带删除线的积分文本
     */
    private static void setCreditsStrikeText(TextView mTv, String text) {
        // The credit text is first placed into the live_gift_coins string, and TextViewUtil then
        // draws the strike line over the whole result.
        String content = mTv.getContext().getString(R.string.live_gift_coins, text);
        TextViewUtil.formatCenterDeleteLineText(mTv, content);
    }

    private static String formatCredits(double credits) {
        // Negative credits are clamped to zero, so -5 gives "0.0". String.valueOf on a double
        // always keeps a decimal part, so 12 gives "12.0".
        return credits < 0 ? String.valueOf(0.0) : String.valueOf(credits);
    }

    /**
     * 设置时长及积分文本
     */
    private static void setDurationCreditsText(TextView mTv, int duration, double creditsValue) {
        mTv.setText(mTv.getContext().getString(R.string.schedule_ooo_min_credits, String.valueOf(duration), formatCredits(creditsValue)));
    }

    /**
     * 时长不为 15 分钟时返回 true
     */
    private static boolean isStandardDuration(int duration) {
        // Returns true for any duration other than 15: 30 gives true, 15 gives false.
        return duration != STANDARD_DURATION_MINUTES;
    }

    /**
     * 数据绑定
     */
    public static void bindDurationItem(LSScheduleDurationItem data, TextView mTvContent, TextView mTvDesc) {
        // A null item leaves both views exactly as they were.
        if (data == null) {
            return;
        }
        setDurationCreditsText(mTvContent, data.duration, data.credit);

        // For exactly 15 minutes the description view is hidden and the original credit is never
        // formatted.
        if (!isStandardDuration(data.duration)) {
            mTvDesc.setVisibility(View.GONE);
            return;
        }

        // For any other duration the view is made visible and shows the original credit with a
        // strike line, also clamped at zero.
        mTvDesc.setVisibility(View.VISIBLE);
        setCreditsStrikeText(mTvDesc, formatCredits(data.originalCredit));
    }

    public static void bindDurationItemToView(LSScheduleDurationItem bean, ViewPreBidSelectInput viewPreBidSelectInput) {
        bindDurationItem(bean, viewPreBidSelectInput.getTvContent(), viewPreBidSelectInput.getTvDesc());
    }

    /**
     * 往上取整
     */
    public static int secondsToCeilMinutes(int value) {
        // Negatives count as 0, and any partial minute rounds up. For example, 30 gives 1, 90 is 1
        // min 30 s and gives 2, and 120 gives 2.
        if (value < 0) {
            value = 0;
        }
        if (value > 0 && value < 60) {
            value = 60;
        }
        int minutes = value / 60;
        int seconds = value % 60;
        return seconds > 0 ? minutes + 1 : minutes;
    }


    public static void showCreditsPurchaseDialog(Context mContext, String anchorId, String photoUrl, String anchorName, boolean isSendScheduleOOO) {
        String title;
        String des;

        // The flag picks between the send and non-send string pairs; only the title is formatted
        // with the anchor name.
        if (isSendScheduleOOO) {
            title = mContext.getString(R.string.live_chat_credits_purchase_dialog_sooo_send, anchorName);
            des = mContext.getString(R.string.live_chat_credits_purchase_dialog_des_send);

        } else {
            title = mContext.getString(R.string.live_chat_credits_purchase_dialog_sooo, anchorName);
            des = mContext.getString(R.string.live_chat_credits_purchase_dialog_des);
        }

        // A new PurchaseRequest is created on every call and passed to the dialog.
        ChatCreditsPurchaseDialog.showPurchaseDialog(mContext,
                anchorId, photoUrl, title, des, new PurchaseRequest());
    }

    public static boolean isActive(int activeTime) {
        // Only a positive value counts as active; 0 and negatives do not.
        return activeTime > 0;
    }
}
