package com.quatelin.livemodule.liveshow.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.quatelin.dating.QnSession;
import com.quatelin.host.HostDriver;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The way into the Live module for the Live tests: the member signs in to QN (the app has
 * all its sites enabled, R.bool.enabledMultiSite) and taps the QN home's live button; the app
 * switches to CharmLive, whose module signs in and shows MainFragmentActivity.
 */
public final class LiveStart {

    private LiveStart() {
    }

    /** Signs in to QN, switches to CharmLive and returns the Live home. */
    public static Activity enter(HostDriver driver) {
        Activity qnHome = QnSession.signIn(driver);
        View liveButton = qnHome.findViewById(com.quatelin.dating.R.id.common_button_to_live);
        HostDriver.click(liveButton);
        Activity live = QnSession.await(driver);
        assertTrue(HostDriver.describe(live), live instanceof MainFragmentActivity);
        return live;
    }

    /** The shown views with the id below the activity's window, in layout order. */
    public static List<View> shown(Activity activity, int id) {
        List<View> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, out);
        return out;
    }

    private static void collect(View view, int id, List<View> out) {
        if (view.getId() == id && view.isShown()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** The visible texts of the screen. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        HostDriver.collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }
}
