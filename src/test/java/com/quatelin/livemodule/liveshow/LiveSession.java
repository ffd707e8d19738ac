package com.quatelin.livemodule.liveshow;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.QnSession;
import com.quatelin.dating.ScreenViews;
import com.quatelin.host.HostDriver;
import com.quatelin.host.server.JniCallbacks;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.home.MainFragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/**
 * The way into the Live module for the Live tests: the member signs in to QN through the
 * login screen (QnSession) and taps the live button of the QN home, which switches the app to
 * CharmLive; LiveShowManager then signs in and opens MainFragmentActivity.
 */
public final class LiveSession {

    private LiveSession() {
    }

    /** Signs in to QN, switches to CharmLive, and returns the Live home. */
    public static Activity enter(HostDriver driver) {
        Activity home = QnSession.signIn(driver);
        Activity live = click(driver, home.findViewById(com.quatelin.dating.R.id.common_button_to_live));
        assertTrue(HostDriver.describe(live), live instanceof MainFragmentActivity);
        return live;
    }

    /** Opens the Live home's side menu and taps the row with the label: the screen that opens. */
    public static Activity menu(HostDriver driver, Activity live, int label) {
        click(driver, live.findViewById(R.id.common_button_mainmenu));
        String text = live.getString(label);
        for (TextView row : find(live.findViewById(R.id.llMenu), TextView.class)) {
            if (text.contentEquals(row.getText())) {
                return click(driver, (View) row.getParent());
            }
        }
        throw new AssertionError("no menu row " + text);
    }

    /** Lets the stand-ins answer and the app follow, a few rounds. */
    public static Activity step(HostDriver driver) {
        Activity a = null;
        for (int i = 0; i < 3; i++) {
            JniCallbacks.awaitIdle(5, TimeUnit.SECONDS);
            a = driver.settle();
        }
        return a;
    }

    /** Clicks a view and waits for the app and the stand-ins. */
    public static Activity click(HostDriver driver, View view) {
        HostDriver.click(view);
        return step(driver);
    }

    /**
     * Taps the link word of a shown text and waits for the app and the stand-ins. The host lays
     * text out without the glyphs' widths, so no point of the text maps to the word: the link that
     * a finger on the word reaches is clicked.
     */
    public static Activity clickLink(HostDriver driver, TextView text, String word) {
        assertTrue("a user can't see " + text, HostDriver.seen(text));
        int at = text.getText().toString().indexOf(word);
        ((Spanned) text.getText()).getSpans(at, at + word.length(), ClickableSpan.class)[0].onClick(text);
        return step(driver);
    }

    /** The visible texts of the screen, one string. */
    public static String texts(Activity activity) {
        return HostDriver.describe(activity);
    }

    /** The visible views of a type below the root, in layout order. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(root, type, out);
        return out;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** The lists of the screen that a user sees. */
    public static List<RecyclerView> lists(Activity activity) {
        List<RecyclerView> lists = new ArrayList<>();
        for (RecyclerView list : find(activity.getWindow().getDecorView(), RecyclerView.class)) {
            if (HostDriver.seen(list)) {
                lists.add(list);
            }
        }
        return lists;
    }

    /** The texts of the rows of a list, as a user swiping it down from its top reads them; it is left at its top. */
    public static String rowTexts(RecyclerView list) {
        TreeMap<Integer, List<String>> rows = new TreeMap<>();
        ScreenViews.top(list);
        do {
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                HostDriver.collectTexts(list.getChildAt(i), texts);
                texts.add("|");
                rows.put(list.getChildAdapterPosition(list.getChildAt(i)), texts);
            }
        } while (ScreenViews.swipe(list));
        ScreenViews.top(list);
        List<String> texts = new ArrayList<>();
        for (List<String> row : rows.values()) {
            texts.addAll(row);
        }
        return texts.toString();
    }

    /** Item counts of the visible lists of the screen. */
    public static List<Integer> listSizes(Activity activity) {
        List<Integer> sizes = new ArrayList<>();
        for (RecyclerView list : find(activity.getWindow().getDecorView(), RecyclerView.class)) {
            sizes.add(list.getAdapter() == null ? 0 : list.getAdapter().getItemCount());
        }
        return sizes;
    }
}
