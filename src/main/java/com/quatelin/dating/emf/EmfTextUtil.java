/*
 * Static text and view helpers for the mail screens. The free-photo count from the login data
 * drives both the credit description and the learn-more tips, and getMailType sorts a mail id into
 * 0, 1 or 2 by its last letter. Other helpers add the status bar height to a view's top margin,
 * underline the quick-reply tip and load a paper image at half the screen width.
 */
package com.quatelin.dating.emf;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;

public class EmfTextUtil {
    private EmfTextUtil() {
    }

    public final static int TYPE_ONE = 5;
    public final static int TYPE_TWO = 6;

    public static String getCreditDescription(Context context,boolean isUseBP) {
        String creditType = isUseBP ?
                context.getString(R.string.emf_edit_credit_des_BP_dialog)
                : context.getString(R.string.emf_edit_credit_des_credit_dialog);
        String freePhotoTips = EmfTextUtil.getFreePhotoTips(context);
        // The tip already ends in a period, and every period in it is stripped before it is
        // wrapped in brackets, so "X." becomes "(X)"; an empty tip is passed through without
        // brackets.
        return context.getString(R.string.emf_edit_credit_des_default_format,
                creditType,
                !TextUtils.isEmpty(freePhotoTips) ? "(" + freePhotoTips.replace(".", "") + ")" : freePhotoTips);
    }

    /**
     * 获取免费照片张数
     *
     * @return
     */
    public static int getFreePhotoNum() {
        // Falls back to 0 when there is no login data or no login item.
        int freePhotoNumber = 0;
        LoginParam loginParam = LoginManager.getInstance().getLoginParam();
        if (loginParam != null && loginParam.item != null) {
            freePhotoNumber = loginParam.item.photoFreeNum;
        }
        return freePhotoNumber;
    }

    /**
     *
     * 获取免费提示信息
     * @param context
     * @return
     */
    public static String getFreePhotoTips(Context context) {
        String tips = "";
        int freePhotoNumber = getFreePhotoNum();
        // 0 gives no tip, 1 uses the single-photo text, and any other count is formatted into the
        // plural text, so 3 fills that text with "3".
        switch (freePhotoNumber) {
            case 0:
                tips = "";
                break;
            case 1:
                tips = context.getResources().getString(R.string.emf_do_photo_add_tips_new);
                break;
            default:
                tips = String.format(context.getResources().getString(R.string.emf_do_photo_add_free_photo_tips_new),
                        String.valueOf(freePhotoNumber));
                break;
        }
        //非空时末尾补句号
        if (!TextUtils.isEmpty(tips)) {
            // Adds a period only to a non-empty tip, which getCreditDescription strips again.
            tips += ".";
        }
        return tips;
    }

    /**
     * 获取学习更多的弹窗提示语
     * @param context
     * @return
     */
    public static String getLearnMoreTips(Context context) {
        String tips = "";
        int freePhotoNumber = getFreePhotoNum();
        // Uses the same count rules as getFreePhotoTips but with the dialog texts and no added
        // period.
        switch (freePhotoNumber) {
            case 0:
                tips = "";
                break;
            case 1:
                tips = context.getResources().getString(R.string.emf_edit_learn_more_dialog_photo_add_tips_new);
                break;
            default:
                tips = String.format(context.getResources().getString(R.string.emf_edit_learn_more_dialog_photo_add_free_photo_tips_new),
                        String.valueOf(freePhotoNumber));
                break;
        }
        return tips;
    }

    private static int getLastCharCode(String str) {
        if (TextUtils.isEmpty(str)) {
            // Null or empty ids give -1, which falls outside both letter ranges in getMailType.
            return -1;
        } else {
            // Upper-casing first means "abk" and "ABK" both end in code 75.
            str = str.toUpperCase();
            String endStr = str.substring(str.length() - 1);
            char[] c = endStr.toCharArray();
            return c[0];
        }
    }

    public static int getMailType(String id) {
        int mLastLetter = getLastCharCode(id);
        int type;
        // For example an id ending in 'k' becomes 'K', code 75, and gives type 1; an id ending in
        // 'T', code 84, gives type 2; digits and other letters give 0.
        if (mLastLetter >= 74 /*J*/ && mLastLetter <= 82/*R*/) {
            type = 1;
        } else if (mLastLetter >= 83 /*S*/ && mLastLetter <= 90/*Z*/) {
            type = 2;
        } else {
            type = 0;
        }
        return type;
    }

    public static void applyStatusBarMargin(Context mContext,View mView){
        int statusHeight = DisplayUtil.getStatusBarHeight(mContext);
        // The view's parent must use FrameLayout params, or this cast fails.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mView.getLayoutParams();
        // The height is added to the current margin, so each further call on the same view pushes
        // it down again.
        layoutParams.topMargin += statusHeight;
        mView.setLayoutParams(layoutParams);
    }

    public static void formatQuickReplyTip(Context context,TextView mTvQuickReply) {
        TextViewUtil.formatUnderLineText(mTvQuickReply, context.getString(R.string.emf_edit_quick_reply_tip), context.getString(R.string.emf_edit_quick_reply_tip_click_here));
    }

    /**
     * Load paper image
     * Image Width=1/2 of screen Width
     */
    public static void loadPaperImage(Context mContext, SimpleDraweeView mIvPaper, String mPaperUrl) {
        // The image is asked at half the screen width, for example 540 on a 1080-pixel-wide
        // screen, with a grey color resource shown while it loads.
        FrescoLoadUtil.loadUrl(mContext, mIvPaper,
                mPaperUrl,
                DisplayUtil.getScreenWidth(mContext) / 2,
                R.color.tiny_grey_solid,
                false);
    }
}
