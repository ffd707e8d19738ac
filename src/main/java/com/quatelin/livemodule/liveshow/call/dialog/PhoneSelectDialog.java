/*
 * Manages a bottom sheet where the user picks a mobile or landline number and can add, verify or
 * change each one. showDialog closes any earlier dialog and builds a fresh one. It styles the
 * mobile and landline rows from the two given items, wires their buttons to AddMobileActivity or
 * AddLandLineActivity, and marks the row given by selectIndex. Tapping a row looks up the matching
 * number in phoneItems, reports it through OnPhoneSelectedListener and closes the sheet. The
 * single Dialog field is shared by showDialog, dismissDialog and isDialogShowing.
 */
package com.quatelin.livemodule.liveshow.call.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSPhoneActionType;
import com.quatelin.livemodule.httprequest.item.LSPhoneItem;
import com.quatelin.livemodule.httprequest.item.LSPhoneType;
import com.quatelin.livemodule.liveshow.call.CallTextFormatter;
import com.quatelin.livemodule.liveshow.call.addPhone.AddLandLineActivity;
import com.quatelin.livemodule.liveshow.call.addPhone.AddMobileActivity;

import java.util.ArrayList;

public class PhoneSelectDialog
{
    /**
     * Values for selectIndex and updateSelection. Any other value leaves both selection icons as
     * the layout defines them.
     */
    public static final int SELECT_MOBILE = 1;
    public static final int SELECT_TEL = 2;

    /**
     * Holds only the most recently built dialog, and stays null until showDialog first runs.
     */
    private Dialog dialog;

    /**
     * For 1 or 2, exactly one icon gets the selected drawable. For example, select 2 marks the
     * landline icon and clears the mobile one.
     */
    private void updateSelection(ImageView imgMobileSelect, ImageView imgTelSelect, int select){
        if(select == SELECT_MOBILE){
            imgMobileSelect.setImageResource(R.drawable.ic_phone_select);
            imgTelSelect.setImageResource(R.drawable.ic_phone_unselect);
        }else if(select == SELECT_TEL){
            imgMobileSelect.setImageResource(R.drawable.ic_phone_unselect);
            imgTelSelect.setImageResource(R.drawable.ic_phone_select);
        }
    }

    /**
     * Styles a row that has no number: the unselected drawable goes on the icon's background, the
     * title becomes bold and the number field italic.
     */
    private void resetItemStyle(ImageView imgSelect, TextView tvTitle, TextView tvNum){
        imgSelect.setBackgroundResource(R.drawable.ic_phone_unselect);
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvNum.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
    }

    /**
     * Clears the hint because the number text is set right after this call, shows the unverified
     * marker, and relabels the row's button with the verify-phone string.
     */
    private void setUnverifiedStyle(Context context, TextView tvNum, View tvUnVerified, ButtonRaised btnSummit){
        tvNum.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvNum.setHint("");
        tvUnVerified.setVisibility(View.VISIBLE);
        btnSummit.setButtonTitle(context.getString(R.string.instant_call_verify_phone));
    }

    /**
     * Same as the unverified style, except it shows the verified marker and relabels the button
     * with the edit-phone string.
     */
    private void setVerifiedStyle(Context context, TextView tvNum, View tvVerified, ButtonRaised btnSummit){
        tvNum.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvNum.setHint("");
        tvVerified.setVisibility(View.VISIBLE);
        btnSummit.setButtonTitle(context.getString(R.string.instant_call_edit_phone));
    }

    /**
     * Does nothing when no dialog exists or the dialog is already hidden.
     */
    public void dismissDialog(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * Returns false before the first showDialog, and afterwards reflects the last dialog built.
     */
    public boolean isDialogShowing(){
        if(dialog == null){
            return false;
        }else{
            return dialog.isShowing();
        }
    }

    /**
     * Builds and shows the sheet. phoneItems must be non-null, because both row clicks iterate
     * over it. mobileLSPhoneItem and telLSPhoneItem may be null or have an empty phone, and such a
     * row is shown as empty with an add action. The context is used to inflate the layout, read
     * strings and launch the phone screens.
     */
    public void showDialog(
        final Context context,
        final ArrayList<LSPhoneItem> phoneItems,
        final LSPhoneItem mobileLSPhoneItem,
        final LSPhoneItem telLSPhoneItem,
        int selectIndex,
        final OnPhoneSelectedListener listener){

        // Closing the earlier dialog first keeps a single sheet on screen, after which the field
        // is replaced by the new Dialog.
        dismissDialog();
        dialog = new Dialog(context, R.style.DialogBottom);
        View phoneView = View.inflate(context, R.layout.dialog_set_phone_layout, null);
        dialog.setContentView(phoneView);

        Window window = dialog.getWindow();
        // 设置显示位置
        window.setGravity(Gravity.BOTTOM);
        // 设置动画
        window.setWindowAnimations(R.style.dialog_bottom_animStyle);
        // 设置对话框大小
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Views are looked up through the dialog after setContentView, so showing it before the
        // rows are styled still finds them.
        dialog.show();

        // mobile
        dialog.findViewById(R.id.cl_mobile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the first mobile entry with a non-empty phone. If phoneItems holds none,
                // the tap does nothing and the sheet stays open. The reported item comes from
                // phoneItems, not from mobileLSPhoneItem.
                for(LSPhoneItem phoneItem: phoneItems){
                    if(phoneItem.phoneType == LSPhoneType.mobile && !TextUtils.isEmpty(phoneItem.phone)){
                        if(listener != null){
                            listener.onPhoneSelected(phoneItem);
                        }
                        updateSelection(
                            (ImageView)dialog.findViewById(R.id.img_mobile),
                            (ImageView)dialog.findViewById(R.id.img_tel),
                            SELECT_MOBILE
                        );
                        // The sheet closes right after the icon update, so a single tap both
                        // reports the choice and hides the sheet.
                        dialog.dismiss();
                        break;
                    }
                }
            }
        });
        // tel
        dialog.findViewById(R.id.cl_tel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same search as the mobile row, but it matches landLine entries.
                for(LSPhoneItem phoneItem: phoneItems){
                    if(phoneItem.phoneType == LSPhoneType.landLine && !TextUtils.isEmpty(phoneItem.phone)){
                        if(listener != null){
                            listener.onPhoneSelected(phoneItem);
                        }
                        updateSelection(
                            (ImageView)dialog.findViewById(R.id.img_mobile),
                            (ImageView)dialog.findViewById(R.id.img_tel),
                            SELECT_TEL
                        );
                        dialog.dismiss();
                        break;
                    }
                }
            }
        });

        // mobile
        if(mobileLSPhoneItem != null && !TextUtils.isEmpty(mobileLSPhoneItem.phone)){
            // A verified number gets the change action and an unverified one gets verify. Both
            // pass the stored country code and number to AddMobileActivity.
            if(mobileLSPhoneItem.isVerified){
                setVerifiedStyle(
                    context,
                    (TextView)dialog.findViewById(R.id.tv_mobile_num),
                    dialog.findViewById(R.id.v_mobile_verified),
                    (ButtonRaised) dialog.findViewById(R.id.btn_mobile_summit)
                );
                // This button only launches the edit screen and leaves the sheet open.
                dialog.findViewById(R.id.btn_mobile_summit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddMobileActivity.launch(
                            context,
                            LSPhoneActionType.change,
                            mobileLSPhoneItem.phoneCC,
                            mobileLSPhoneItem.phone
                        );
                    }
                });
            }else{
                setUnverifiedStyle(
                    context,
                    (TextView)dialog.findViewById(R.id.tv_mobile_num),
                    dialog.findViewById(R.id.v_mobile_unverified),
                    (ButtonRaised) dialog.findViewById(R.id.btn_mobile_summit)
                );
                dialog.findViewById(R.id.btn_mobile_summit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddMobileActivity.launch(
                            context,
                            LSPhoneActionType.verify,
                            mobileLSPhoneItem.phoneCC,
                            mobileLSPhoneItem.phone
                        );
                    }
                });
            }
            ((TextView)dialog.findViewById(R.id.tv_mobile_num)).setText(
                CallTextFormatter.formatPhoneNumber(mobileLSPhoneItem)
            );
        }else{
            // With no usable mobile number, the row is reset and its button opens
            // AddMobileActivity in add mode with an empty code and number.
            resetItemStyle(
                (ImageView)dialog.findViewById(R.id.img_mobile),
                (TextView)dialog.findViewById(R.id.tv_mobile_title),
                (TextView)dialog.findViewById(R.id.tv_mobile_num)
            );

            dialog.findViewById(R.id.btn_mobile_summit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddMobileActivity.launch(
                        context,
                        LSPhoneActionType.add,
                        "",
                        ""
                    );
                }
            });
        }

        // tel
        if(telLSPhoneItem != null && !TextUtils.isEmpty(telLSPhoneItem.phone)){
            // Landline handling mirrors the mobile branch, but it also passes the area code
            // phoneAC.
            if(telLSPhoneItem.isVerified){
                setVerifiedStyle(
                    context,
                    (TextView)dialog.findViewById(R.id.tv_tel_num),
                    dialog.findViewById(R.id.v_tel_verified),
                    (ButtonRaised) dialog.findViewById(R.id.btn_tel_summit)
                );
                dialog.findViewById(R.id.btn_tel_summit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddLandLineActivity.launch(
                            context,
                            LSPhoneActionType.change,
                            telLSPhoneItem.phoneCC,
                            telLSPhoneItem.phoneAC,
                            telLSPhoneItem.phone
                        );
                    }
                });
            }else{
                setUnverifiedStyle(
                    context,
                    (TextView)dialog.findViewById(R.id.tv_tel_num),
                    dialog.findViewById(R.id.v_tel_unverified),
                    (ButtonRaised) dialog.findViewById(R.id.btn_tel_summit)
                );
                // Opens the landline screen in verify mode with the stored country code, area code
                // and number, and leaves the sheet open.
                dialog.findViewById(R.id.btn_tel_summit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddLandLineActivity.launch(
                            context,
                            LSPhoneActionType.verify,
                            telLSPhoneItem.phoneCC,
                            telLSPhoneItem.phoneAC,
                            telLSPhoneItem.phone
                        );
                    }
                });
            }
            ((TextView)dialog.findViewById(R.id.tv_tel_num)).setText(
                CallTextFormatter.formatPhoneNumber(telLSPhoneItem)
            );
        }else{
            // With no usable landline, the row is reset and its button opens AddLandLineActivity
            // in add mode with three empty values.
            resetItemStyle(
                (ImageView)dialog.findViewById(R.id.img_tel),
                (TextView)dialog.findViewById(R.id.tv_tel_title),
                (TextView)dialog.findViewById(R.id.tv_tel_num)
            );
            dialog.findViewById(R.id.btn_tel_summit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddLandLineActivity.launch(
                        context,
                        LSPhoneActionType.add,
                        "",
                        "",
                        ""
                    );
                }
            });
        }

        // Marks the initial selection last, after both rows are styled. A selectIndex other than
        // SELECT_MOBILE or SELECT_TEL marks neither row.
        updateSelection(
            (ImageView)dialog.findViewById(R.id.img_mobile),
            (ImageView)dialog.findViewById(R.id.img_tel),
            selectIndex
        );
    }

    /**
     * Receives the LSPhoneItem from phoneItems for the tapped row, and is called before the sheet
     * closes.
     */
    public interface OnPhoneSelectedListener{
        void onPhoneSelected(LSPhoneItem phoneItem);
    }
}
