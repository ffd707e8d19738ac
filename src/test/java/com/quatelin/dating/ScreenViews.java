package com.quatelin.dating;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatelin.host.HostDriver;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Finds the views of a shown screen as a user sees them: by type or by their text. */
public final class ScreenViews {

    private ScreenViews() {
    }

    /** The views of the given type below root (root included), in layout order. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    public static <T extends View> List<T> all(Activity activity, Class<T> type) {
        return all(activity.getWindow().getDecorView(), type);
    }

    /** The first visible text view whose text is the given one. */
    public static TextView withText(Activity activity, CharSequence text) {
        for (TextView view : all(activity, TextView.class)) {
            if (view.isShown() && text.toString().contentEquals(view.getText())) {
                return view;
            }
        }
        throw new AssertionError("no \"" + text + "\" on " + HostDriver.describe(activity));
    }

    /** The visible texts of the screen. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The visible texts below the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        HostDriver.collectTexts(view, texts);
        return texts;
    }

    /** The dialog shown last, if it is still showing, else null. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The visible texts of a dialog. */
    public static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** Clicks the visible view of the dialog whose text is the given one. */
    public static void click(Dialog dialog, CharSequence text) {
        for (TextView view : all(dialog.getWindow().getDecorView(), TextView.class)) {
            if (view.isShown() && text.toString().contentEquals(view.getText())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" in dialog " + texts(dialog));
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }
}
