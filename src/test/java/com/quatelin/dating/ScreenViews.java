package com.quatelin.dating;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.host.HostDriver;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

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
        TextView view = withText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + HostDriver.describe(activity));
        }
        return view;
    }

    /** The first visible text view below root whose text is the given one, or null. */
    public static TextView withText(View root, CharSequence text) {
        for (TextView view : all(root, TextView.class)) {
            if (text.toString().contentEquals(view.getText()) && HostDriver.seen(view)) {
                return view;
            }
        }
        return null;
    }

    /** Taps the field, as a user does before typing, and types the text into it: the cursor ends after it. */
    public static void type(TextView field, CharSequence text) {
        HostDriver.click(field);
        field.setText(text);
        if (field instanceof EditText) {
            ((EditText) field).setSelection(field.length());
        }
    }

    /**
     * Swipes the list from its top down, half a screen at a time, as a user looking for the text
     * does; the row that shows it, or null.
     */
    public static View rowWith(RecyclerView list, CharSequence text) {
        top(list);
        do {
            for (int i = 0; i < list.getChildCount(); i++) {
                for (TextView view : all(list.getChildAt(i), TextView.class)) {
                    if (text.toString().contentEquals(view.getText()) && HostDriver.seen(view)) {
                        return list.getChildAt(i);
                    }
                }
            }
        } while (swipe(list));
        return null;
    }

    /** Scrolls the list back to its first row, as a user does, and lets it lay out. */
    public static void top(RecyclerView list) {
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
    }

    /** Swipes the list on by half its height; false at its end. */
    public static boolean swipe(RecyclerView list) {
        if (!HostDriver.seen(list) || !list.canScrollVertically(1)) {
            return false;
        }
        list.scrollBy(0, list.getHeight() / 2);
        ShadowLooper.idleMainLooper();
        return true;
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
            if (text.toString().contentEquals(view.getText()) && HostDriver.seen(view)) {
                HostDriver.click(view);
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
