/*
 * Builds and shows a bottom-sheet dialog where the user picks which phone, mobile or landline, to
 * use for calls. Each call to show replaces any open dialog, scans the list into the two item
 * fields, styles each row as verified, unverified or unavailable, wires the listeners, and finally
 * highlights the selected type. Tapping a row reports a verified item through PhoneSelectCallback
 * and closes the dialog, while the action buttons open the matching verify activity instead. The
 * dialog and item fields are shared by every listener, so they always refer to the most recent
 * show.
 */
package com.quatelin.dating.callServices.dialog;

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

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.profile.MyProfilePhoneVerifyLandlineActivity;
import com.quatelin.dating.profile.MyProfilePhoneVerifyMobileActivity;
import com.quatelin.request.RequestJniLoveCall.CallPhoneType;
import com.quatelin.request.RequestJniLoveCall.CallPhoneVerifyStatus;
import com.quatelin.request.item.CallPhoneItem;
import com.quatelin.view.ButtonRaisedQN;

import java.util.ArrayList;

public class CallPhoneSelector {

    /**
     * Replaced on each show and null until the first one, which dismiss and isShowing allow for.
     */
    private Dialog dialog;

    /**
     * Set by the scan in show and read later by the action-button listeners, so a click sees the
     * values from the latest show.
     */
    private CallPhoneItem mobileItem = null;
    private CallPhoneItem landlineItem = null;

    private TextView titleView;
    private ButtonRaisedQN cancelButton;

    /**
     * Values for mSelectPhoneType; show also accepts -1 to let it pick a default.
     */
    public static final int SELECT_MOBILE = 1;
    public static final int SELECT_LANDLINE = 2;

    /**
     * Any other value, such as a -1 that stays when neither phone has a number, changes neither
     * icon, so both keep what the layout defines.
     */
    private void highlightPhoneSelection(ImageView imgMobileSelect, ImageView imgTelSelect, int mSelectPhoneType) {
        if (mSelectPhoneType == SELECT_MOBILE) {
            imgMobileSelect.setImageResource(R.drawable.ic_call_phone_select);
            imgTelSelect.setImageResource(R.drawable.ic_call_phone_unselect);
        } else if (mSelectPhoneType == SELECT_LANDLINE) {
            imgMobileSelect.setImageResource(R.drawable.ic_call_phone_unselect);
            imgTelSelect.setImageResource(R.drawable.ic_call_phone_select);
        }
    }

    private void setUnavailableStyle(ImageView imgSelect, TextView tvTitle, TextView tvNum) {
        imgSelect.setBackgroundResource(R.drawable.ic_call_phone_unable);
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvNum.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
    }

    /**
     * Clearing the hint and showing the unverified marker sets this apart from the unavailable
     * look, and the action button is relabelled to ask for verification.
     */
    private void setUnverifiedStyle(Context context, TextView tvNum, View tvUnVerified, TextView btnSummit) {
        tvNum.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvNum.setHint("");
        tvUnVerified.setVisibility(View.VISIBLE);
        btnSummit.setText(context.getString(R.string.call_me_verify_num));
    }

    /**
     * Differs from the unverified style only in which marker is shown and in the action label,
     * which offers to edit the number.
     */
    private void setVerifiedStyle(Context context, TextView tvNum, View tvVerified, TextView btnSummit) {
        tvNum.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvNum.setHint("");
        tvVerified.setVisibility(View.VISIBLE);
        btnSummit.setText(context.getString(R.string.call_me_edit_num));
    }

    public void dismiss() {
        if (dialog!=null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog==null ? false : dialog.isShowing();
    }


    /**
     * phoneList must be non-null. It may be empty, in which case the title switches to the
     * add-phone text and both rows are styled unavailable.
     */
    public void show(final Context context, final ArrayList<CallPhoneItem> phoneList, int mSelectPhoneType, final PhoneSelectCallback callback) {
        // Closes a dialog left from an earlier call before the field is overwritten, so only one
        // selector is on screen at a time.
        dismiss();
        dialog = new Dialog(context, R.style.DialogBottom);
        View mView = View.inflate(context, R.layout.dialog_call_me_set_phone, null);
        dialog.setContentView(mView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_bottom_animStyle);
        dialogWindow.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The rest of the setup runs on the visible dialog, and its lookups go through
        // dialog.findViewById, which resolves against the content set above.
        dialog.show();

        dialog.findViewById(R.id.cl_mobile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the first mobile item with a non-empty number. A verified one is reported
                // and closes the dialog, while an unverified one only shows a toast and keeps the
                // dialog open. If no such item exists, the tap does nothing.
                for (CallPhoneItem item : phoneList) {
                    if (item.phoneType == CallPhoneType.Mobile && !TextUtils.isEmpty(item.number)) {
                        if (item.verifiedStatus == CallPhoneVerifyStatus.Verify) {
                            if (callback!=null) {
                                callback.onPhoneSelected(item);
                            }
                            highlightPhoneSelection(dialog.findViewById(R.id.img_mobile), dialog.findViewById(R.id.img_tel), SELECT_MOBILE);
                            dialog.dismiss();
                        } else {
                            ToastUtil.showToast(context,R.string.call_me_phone_unverified_tips);
                        }
                        break;
                    }
                }
            }
        });

        dialog.findViewById(R.id.cl_tel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the mobile row, applied to landline items.
                for (CallPhoneItem item : phoneList) {
                    if (item.phoneType == CallPhoneType.Landline && !TextUtils.isEmpty(item.number)) {
                        if (item.verifiedStatus == CallPhoneVerifyStatus.Verify) {
                            if (callback!=null) {
                                callback.onPhoneSelected(item);
                            }
                            highlightPhoneSelection(dialog.findViewById(R.id.img_mobile), dialog.findViewById(R.id.img_tel), SELECT_LANDLINE);
                            dialog.dismiss();
                        } else {
                            ToastUtil.showToast(context,R.string.call_me_phone_unverified_tips);
                        }
                        break;
                    }
                }
            }
        });

        titleView = mView.findViewById(R.id.tv_title);
        if (phoneList.isEmpty()) {
            titleView.setText(R.string.instant_call_add_phone_title);
        }
        cancelButton = (ButtonRaisedQN)mView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // Reset so an item from a previous show cannot carry over into this one.
        mobileItem = null;
        landlineItem = null;
        // When several items share a type, the last one is kept; for example, [mobile A, mobile B]
        // leaves mobileItem as B.
        for (int i = 0; i < phoneList.size(); i++) {
            if (phoneList.get(i).phoneType == CallPhoneType.Mobile) {
                mobileItem = phoneList.get(i);
            } else if (phoneList.get(i).phoneType == CallPhoneType.Landline) {
                landlineItem = phoneList.get(i);
            }
        }


        // -1 means the caller made no choice. Mobile is preferred when it has a number, otherwise
        // landline. With neither, the value stays -1 and highlightPhoneSelection leaves the icons
        // untouched.
        if (mSelectPhoneType == -1) {
            if (mobileItem!=null && !TextUtils.isEmpty(mobileItem.number)) {
                mSelectPhoneType = SELECT_MOBILE;
            } else if (landlineItem!=null && !TextUtils.isEmpty(landlineItem.number)) {
                mSelectPhoneType = SELECT_LANDLINE;
            }
        }

        // A row counts as present only when its item exists and has a non-empty number; a null
        // item or an empty number falls through to the unavailable branch.
        if (mobileItem!=null && !TextUtils.isEmpty(mobileItem.number)) {
            // The verified and unverified branches differ only in styling: both buttons open the
            // mobile verify screen with the country ordinal and the current number.
            if (mobileItem.verifiedStatus == CallPhoneVerifyStatus.Verify) {
                setVerifiedStyle(context, dialog.findViewById(R.id.tv_mobile_num), dialog.findViewById(R.id.v_mobile_verified), dialog.findViewById(R.id.tv_mobile_summit));
                dialog.findViewById(R.id.tv_mobile_summit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyProfilePhoneVerifyMobileActivity.start(context,mobileItem.country.ordinal(),mobileItem.number);
                    }
                });
            } else {
                setUnverifiedStyle(context, dialog.findViewById(R.id.tv_mobile_num), dialog.findViewById(R.id.v_mobile_unverified), dialog.findViewById(R.id.tv_mobile_summit));
                dialog.findViewById(R.id.tv_mobile_summit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyProfilePhoneVerifyMobileActivity.start(context,mobileItem.country.ordinal(),mobileItem.number);
                    }
                });
            }
            ((TextView)dialog.findViewById(R.id.tv_mobile_num)).setText(mobileItem.countryCode + " " + mobileItem.number);
        } else {
            // With no usable mobile, the button opens the verify screen with -1 and an empty
            // number.
            setUnavailableStyle(dialog.findViewById(R.id.img_mobile), dialog.findViewById(R.id.tv_mobile_title), dialog.findViewById(R.id.tv_mobile_num));
            dialog.findViewById(R.id.tv_mobile_summit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyProfilePhoneVerifyMobileActivity.start(context,-1,"");
                }
            });
        }

        // Mirrors the mobile block, adding the area code to both the displayed text and the verify
        // screen's arguments.
        if (landlineItem!=null && !TextUtils.isEmpty(landlineItem.number)) {
            if (landlineItem.verifiedStatus == CallPhoneVerifyStatus.Verify) {
                setVerifiedStyle(context, dialog.findViewById(R.id.tv_tel_num), dialog.findViewById(R.id.v_tel_verified), dialog.findViewById(R.id.tv_tel_summit));
                dialog.findViewById(R.id.tv_tel_summit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyProfilePhoneVerifyLandlineActivity.start(context,landlineItem.country.ordinal(),landlineItem.areaCode,landlineItem.number);
                    }
                });
            } else {
                setUnverifiedStyle(context, dialog.findViewById(R.id.tv_tel_num), dialog.findViewById(R.id.v_tel_unverified), dialog.findViewById(R.id.tv_tel_summit));
                dialog.findViewById(R.id.tv_tel_summit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyProfilePhoneVerifyLandlineActivity.start(context,landlineItem.country.ordinal(),landlineItem.areaCode,landlineItem.number);
                    }
                });
            }
            ((TextView)dialog.findViewById(R.id.tv_tel_num)).setText(landlineItem.countryCode + " " + landlineItem.areaCode + " " + landlineItem.number);
        } else {
            // For an unavailable landline, the verify screen gets -1, an empty area code and an
            // empty number.
            setUnavailableStyle(dialog.findViewById(R.id.img_tel), dialog.findViewById(R.id.tv_tel_title), dialog.findViewById(R.id.tv_tel_num));
            dialog.findViewById(R.id.tv_tel_summit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyProfilePhoneVerifyLandlineActivity.start(context,-1,"","");
                }
            });
        }

        // Runs last so the icons reflect the type resolved above rather than the raw argument.
        highlightPhoneSelection(dialog.findViewById(R.id.img_mobile), dialog.findViewById(R.id.img_tel), mSelectPhoneType);
    }

    /**
     * Called only for verified items, from the two row listeners; a null callback is skipped.
     */
    public interface PhoneSelectCallback {
        void onPhoneSelected(CallPhoneItem item);
    }
}
