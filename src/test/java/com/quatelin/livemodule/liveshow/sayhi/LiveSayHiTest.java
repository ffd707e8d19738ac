package com.quatelin.livemodule.liveshow.sayhi;

import android.app.Activity;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.host.HostDriver;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveSession;
import com.quatelin.livemodule.liveshow.home.LiveStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Say hi, from the Live home's menu and an anchor's profile. */
@RunWith(RobolectricTestRunner.class)
public class LiveSayHiTest {

    @Test
    public void aSayHiWrittenToAnAnchorIsInTheList() {
        HostDriver driver = new HostDriver();
        Activity live = LiveSession.enter(driver);
        Activity list = LiveSession.menu(driver, live, R.string.live_menu_say_hi);
        String before = allRows(list);
        assertTrue(before, list instanceof SayHiListActivity && before.contains("Olena") && before.contains("Thank you, Daniel!"));
        assertFalse(before, before.contains("Alina"));
        // the first visit shows the say-hi guide over the list; its close mark closes it
        HostDriver.click(HostDriver.dialogOver(list).findViewById(R.id.dialog_say_hi_guide_iv_close));
        LiveSession.step(driver);
        // the rows show with no empty text over them, and Olena's row opens her say hi
        assertFalse(LiveSession.texts(list), LiveSession.texts(list).contains("You haven't said hi to anyone yet."));
        Activity detail = LiveSession.click(driver, LiveSession.lists(list).get(0).getChildAt(0));
        String texts = LiveSession.texts(detail);
        assertTrue(texts, detail instanceof SayHiDetailsActivity && texts.contains("Olena")
                && texts.contains("Hi, you have a lovely smile!") && texts.contains("Where was your last trip?"));
        HostDriver.back(detail);
        LiveSession.step(driver);
        HostDriver.back(list);
        LiveSession.step(driver);

        // Alina's profile: her say-hi button opens the editor
        Activity profile = LiveSession.click(driver, LiveStart.shown(live, R.id.iv_roomBg).get(0));
        Activity edit = LiveSession.click(driver, profile.findViewById(R.id.fl_sayhi));
        assertTrue(LiveSession.texts(edit), edit instanceof SayHiEditActivity);
        Button send = LiveSession.find(edit.getWindow().getDecorView(), Button.class).get(0);
        // the button is enabled once the site's themes and texts have come
        for (int i = 0; i < 5 && !send.isEnabled(); i++) {
            LiveSession.step(driver);
        }
        assertTrue(LiveSession.texts(edit), send.isEnabled() && LiveSession.texts(edit).contains("Hi, you have a lovely smile!"));
        LiveSession.click(driver, send);
        assertTrue(edit.isFinishing());
        profile.finish();
        LiveSession.step(driver);

        String after = allRows(LiveSession.menu(driver, live, R.string.live_menu_say_hi));
        assertTrue(after, after.contains("Alina") && after.contains("Olena"));
    }

    private static String allRows(Activity activity) {
        StringBuilder out = new StringBuilder();
        for (RecyclerView r : LiveSession.lists(activity)) {
            out.append(LiveSession.rowTexts(r));
        }
        return out.toString();
    }
}
