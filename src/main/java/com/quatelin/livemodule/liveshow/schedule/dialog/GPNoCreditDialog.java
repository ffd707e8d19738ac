/*
 * Shows a centered, non-cancelable dialog telling the user the balance is too low, with ways to
 * buy stamps or credits. initView builds a title with the save-up ratio highlighted and an HTML
 * description. It also wires the close icon and two purchase buttons to onClick, and fills a
 * tariff tips line that ends in a clickable link opening an alert. Each button in onClick
 * dismisses the dialog, after launching its purchase screen where there is one.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.mail.credit.MailBlockHelper;
import com.quatelin.livemodule.liveshow.pay.GPBuyCreditActivity;
import com.quatelin.livemodule.liveshow.pay.GPBuyStampActivity;
import com.quatelin.livemodule.liveshow.schedule.ScheduleDataManager;
import com.quatelin.livemodule.view.MaterialDialogAlert;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

/**
 * GP提示账户余额不足
 */
public class GPNoCreditDialog extends BaseCommonDialog implements View.OnClickListener {

    public GPNoCreditDialog(Context context) {
        super(context, R.layout.dialog_schedule_gp_no_credit);
    }

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams dialogParams) {
        dialogParams.gravity = Gravity.CENTER;
        dialogParams.width = getDialogNormalWidth();
        setDialogParams(dialogParams);
        // Marked not cancelable, so the close icon handled in onClick is the explicit way to close
        // it.
        setDialogCancelable(false);
    }

    @Override
    public void initView(View view) {

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        showSaveUpToTitle(tvTitle);//比例在标题中


        View btnClose = view.findViewById(R.id.iv_close);
        btnClose.setOnClickListener(this);

        TextView tvDescTitle = (TextView) view.findViewById(R.id.tvDescTitle);
        String msg = mContext.getResources().getString(R.string.get_post_stamp_to_tips);
        // Html.fromHtml renders the markup held in the resource string.
        tvDescTitle.setText(Html.fromHtml(msg));

        View btnGetPostStamp = view.findViewById(R.id.btnGetPostStamp);
        btnGetPostStamp.setOnClickListener(this);

        View btnGetCredit = view.findViewById(R.id.btnGetCredit);
        btnGetCredit.setOnClickListener(this);

        TextView tvTriffTips = (TextView) view.findViewById(R.id.tvTriffTips);
        applyTriffTips(tvTriffTips);
    }

    private void applyTriffTips(TextView tvTriffTips){
        // A transparent highlight keeps a tap on the link from painting a colored background.
        tvTriffTips.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        String linkString = mContext.getResources().getString(R.string.get_post_stamp_tips2);
        // The plain first part is set before the link text is appended, so the clickable span
        // covers only the tips2 text.
        tvTriffTips.setText(mContext.getResources().getString(R.string.get_post_stamp_tips1));
        SpannableString linkSpanString = new SpannableString(linkString);
        // The span covers the link string from 0 to its length; a tap builds a MaterialDialogAlert
        // with the tariff tips and a single OK button whose listener is null.
        linkSpanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                MaterialDialogAlert mDialogAlert = new MaterialDialogAlert(mContext);
                mDialogAlert.setMessage(MailBlockHelper.getTariffDialogTips(mContext));
                mDialogAlert.addButton(mDialogAlert.createButton(mContext.getResources().getString(R.string.common_btn_ok), null));
                mDialogAlert.show();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Replaces the default link color with gray and keeps the underline.
                ds.setColor(Color.GRAY);//设置颜色
                ds.setUnderlineText(true);//设置下划线
            }

        }, 0, linkString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTriffTips.append(linkSpanString);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        tvTriffTips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showSaveUpToTitle(TextView tvTitle){
        // The ratio is inserted into save_up_to, and that promotion text is then inserted into the
        // title format.
        String curRatio = ScheduleDataManager.getInstance().getScheduleSaveUp();
        //最多给出
        String promotionString = mContext.getString(R.string.save_up_to, curRatio);
        String descText = mContext.getString(R.string.schedule_ooo_mail_send_nomoney_title, promotionString);
        int textColor = ContextCompat.getColor(mContext, R.color.color_FF4747);
        SpannableString spannableString = new SpannableString(descText);
        //处理颜色
        int pos1 = descText.indexOf(promotionString);
        // pos1 is where the promotion text starts inside the full title. If the title format did
        // not contain it, indexOf would return -1 and setSpan would throw. Example: promotion text
        // of length 14 found at index 12 gives a span of 12 to 26.
        int pos2 = pos1 + promotionString.length();
        spannableString.setSpan(new ForegroundColorSpan(textColor), pos1, pos2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //处理加粗
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), pos1, pos2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTitle.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        // Both purchase cases launch their screen first and then dismiss.
        switch (v.getId()){
            case R.id.iv_close:{//取消
                dismiss();
                break;
            }
            case R.id.btnGetPostStamp:{//立即购买邮票
                GPBuyStampActivity.launch(mContext);
                dismiss();
                break;
            }
            case R.id.btnGetCredit:{//立即购买点数
                GPBuyCreditActivity.start(mContext);
                dismiss();
                break;
            }
        }
    }

    /**
     * Only calls the base implementation; no extra work on dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * Only calls the base implementation; no extra cleanup.
     */
    @Override
    public void destroy() {
        super.destroy();
    }
}
