package com.dou361.dialogui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dou361.dialogui.bean.BuildBean;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.dou361.dialogui.listener.DialogUIListener;

import java.util.List;

/**
 * Stands in for DialogUIUtils of the dialogui library (com.dou361, not served by any registry):
 * loading dialogs, alerts and choice lists, built in code. Written from the callers.
 */
public class DialogUIUtils {

    /**
     * A loading dialog with a spinner and the message (none when empty).
     *
     * @param isVertical spinner above the message, else beside it
     * @param cancelable whether back closes it
     * @param outsideTouchable whether a touch outside closes it
     * @param isWhiteBg a white box with dark text, else a dark box with white text
     */
    public static BuildBean showLoading(Context context, CharSequence msg, boolean isVertical,
                                        boolean cancelable, boolean outsideTouchable, boolean isWhiteBg) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(isVertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER);
        int padding = dp(context, 20);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(context, 8));
        bg.setColor(isWhiteBg ? Color.WHITE : 0xCC000000);
        box.setBackground(bg);

        ProgressBar progressBar = new ProgressBar(context);
        box.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));
        if (msg != null && msg.length() > 0) {
            TextView text = new TextView(context);
            text.setText(msg);
            text.setTextColor(isWhiteBg ? Color.DKGRAY : Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (isVertical) {
                lp.topMargin = dp(context, 10);
            } else {
                lp.leftMargin = dp(context, 12);
            }
            box.addView(text, lp);
        }

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        transparentWindow(dialog, Gravity.CENTER);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        return new BuildBean(dialog);
    }

    /** An alert with two buttons: the first calls onPositive, the second onNegative. */
    public static BuildBean showAlert(Activity activity, CharSequence title, CharSequence msg,
                                      CharSequence firstTxt, CharSequence secondTxt,
                                      boolean cancelable, boolean outsideTouchable,
                                      final DialogUIListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        builder.setPositiveButton(firstTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onPositive();
                }
            }
        });
        builder.setNegativeButton(secondTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onNegative();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        return new BuildBean(dialog);
    }

    /**
     * An alert with two buttons as above, whose texts take the given color resources (0 keeps the
     * default color).
     */
    public static BuildBean showAlert(final Activity activity, CharSequence title, CharSequence msg,
                                      CharSequence firstTxt, CharSequence secondTxt,
                                      final int firstTxtColorRes, final int secondTxtColorRes,
                                      boolean cancelable, boolean outsideTouchable,
                                      DialogUIListener listener) {
        BuildBean bean = showAlert(activity, title, msg, firstTxt, secondTxt, cancelable,
                outsideTouchable, listener);
        final AlertDialog dialog = (AlertDialog) bean.dialog;
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                Button first = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                Button second = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (firstTxtColorRes != 0 && first != null) {
                    first.setTextColor(activity.getResources().getColor(firstTxtColorRes));
                }
                if (secondTxtColorRes != 0 && second != null) {
                    second.setTextColor(activity.getResources().getColor(secondTxtColorRes));
                }
            }
        });
        return bean;
    }

    /** An alert with one button, which calls onPositive (listener may be null). */
    public static BuildBean showAlert(Activity activity, CharSequence title, CharSequence msg,
                                      CharSequence firstTxt, boolean cancelable,
                                      boolean outsideTouchable, final DialogUIListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        builder.setPositiveButton(firstTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onPositive();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        return new BuildBean(dialog);
    }

    /**
     * A list of choices under a title, with a bottom button when bottomTxt is not empty. A tap on a
     * row closes the list and reports the row's text and position.
     *
     * @param gravity where the list sits in the window (Gravity constants)
     */
    public static BuildBean showSheet(Activity activity, CharSequence title, List<TieBean> data,
                                      CharSequence bottomTxt, int gravity, boolean cancelable,
                                      boolean outsideTouchable, final DialogUIItemListener listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(activity, 8));
        bg.setColor(Color.WHITE);
        root.setBackground(bg);

        if (title != null && title.length() > 0) {
            TextView titleView = row(activity, title);
            titleView.setTextColor(Color.GRAY);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            root.addView(titleView);
            root.addView(divider(activity));
        }

        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                final int position = i;
                final TextView item = row(activity, data.get(i).getTitle());
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onItemClick(item.getText(), position);
                        }
                    }
                });
                if (i > 0) {
                    list.addView(divider(activity));
                }
                list.addView(item);
            }
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        LinearLayout.LayoutParams scrollLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        root.addView(scroll, scrollLp);

        if (bottomTxt != null && bottomTxt.length() > 0) {
            root.addView(divider(activity));
            Button bottom = new Button(activity);
            bottom.setText(bottomTxt);
            bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onBottomBtnClick();
                    }
                }
            });
            root.addView(bottom);
        }

        dialog.setContentView(root);
        transparentWindow(dialog, gravity);
        Window window = dialog.getWindow();
        if (window != null) {
            int maxHeight = activity.getResources().getDisplayMetrics().heightPixels * 2 / 3;
            root.measure(View.MeasureSpec.makeMeasureSpec(
                    activity.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int height = Math.min(maxHeight, root.getMeasuredHeight());
            window.setLayout(activity.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        return new BuildBean(dialog);
    }

    /** Closes the dialog when it shows; null is allowed. */
    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window was already gone with its activity.
            }
        }
    }

    /** Closes the dialog of a BuildBean; null is allowed. */
    public static void dismiss(BuildBean buildBean) {
        if (buildBean != null) {
            dismiss(buildBean.dialog);
        }
    }

    private static void transparentWindow(Dialog dialog, int gravity) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new GradientDrawable());
            window.setGravity(gravity);
        }
    }

    private static TextView row(Context context, CharSequence text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = dp(context, 12);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private static View divider(Context context) {
        View view = new View(context);
        view.setBackgroundColor(0xFFE0E0E0);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return view;
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
