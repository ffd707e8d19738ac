/*
 * Centered, non-cancelable info dialog explaining the scheduling feature, closed by its close
 * icon. initView builds the first tip: the save-up ratio goes into the description, TIP_PREFIX is
 * put in front, the promotion text is colored and bolded, and the prefix's first character is
 * replaced by a logo image.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.schedule.ScheduleDataManager;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

public class ScheduleWorksDialog extends BaseCommonDialog{

    /**
     * The first character is covered by the logo ImageSpan, and the space separates the icon from
     * the text.
     */
    private static final String TIP_PREFIX = "# ";

    public ScheduleWorksDialog(Context context) {
        super(context, R.layout.dialog_schedule_one_on_one_works);
    }

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams dialogParams) {
        dialogParams.gravity = Gravity.CENTER;
        dialogParams.width = getDialogNormalWidth();
        setDialogParams(dialogParams);
        setDialogCancelable(false);
    }

    @Override
    public void initView(View view) {
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tvTip1 = (TextView)view.findViewById(R.id.tv_tip_1);
        String saveUp = ScheduleDataManager.getInstance().getScheduleSaveUp();
        String promotionString = mContext.getString(R.string.saving_up_to, saveUp);
        String descText = mContext.getString(R.string.schedule_one_on_one_works_tip_1, promotionString);
        int textColor = ContextCompat.getColor(mContext, R.color.color_FF4747);

        String newFullDescText = TIP_PREFIX + descText;
        SpannableString spannableString = new SpannableString(newFullDescText);
        //处理颜色
        int pos1 = newFullDescText.indexOf(promotionString);
        int pos2 = pos1 + promotionString.length();
        spannableString.setSpan(new ForegroundColorSpan(textColor), pos1, pos2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        //处理加粗
        spannableString.setSpan(
                new StyleSpan(Typeface.BOLD),
                pos1,
                pos2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        //处理前置小图标
        final int iconSize = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_size_20dp);
        Drawable logoIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_schedule_logo);
        // An ImageSpan drawable needs bounds before it can be drawn; here it is a square iconSize
        // wide.
        logoIcon.setBounds(0, 0, iconSize, iconSize);
        ImageSpan imageSpan = new ImageSpan(logoIcon, ImageSpan.ALIGN_BOTTOM);
        // Spanning 0 to 1 replaces only the leading "#" with the logo and leaves the space
        // visible.
        spannableString.setSpan(imageSpan,0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip1.setText(spannableString);
    }
}
