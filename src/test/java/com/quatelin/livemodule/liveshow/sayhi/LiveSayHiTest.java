package com.quatelin.livemodule.liveshow.sayhi;

import android.app.Activity;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.host.HostDriver;
import com.quatelin.livemodule.liveshow.LiveSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** L6: say hi, from the Live home. */
@RunWith(RobolectricTestRunner.class)
public class LiveSayHiTest {

    @Test
    public void aSayHiWrittenToAnAnchorIsInTheList() {
        HostDriver driver = new HostDriver();
        Activity live = LiveSession.enter(driver);
        SayHiListActivity.startSayHiList(live);
        Activity list = LiveSession.step(driver);
        String before = allRows(list);
        assertTrue(before, before.contains("Olena") && before.contains("Thank you, Daniel!"));
        assertFalse(before, before.contains("Alina"));

        SayHiEditActivity.launch(list, "CL1001", "Alina");
        driver.settle();
        Activity edit = LiveSession.step(driver);
        assertTrue(LiveSession.texts(edit), edit instanceof SayHiEditActivity);
        Button send = LiveSession.find(edit.getWindow().getDecorView(), Button.class).get(0);
        // the button is enabled once the site's themes and texts have come
        for (int i = 0; i < 5 && !send.isEnabled(); i++) {
            LiveSession.step(driver);
        }
        assertTrue(LiveSession.texts(edit), send.isEnabled() && LiveSession.texts(edit).contains("Hi, you have a lovely smile!"));
        Activity back = LiveSession.click(driver, send);
        assertTrue(edit.isFinishing());

        SayHiListActivity.startSayHiList(back);
        Activity again = LiveSession.step(driver);
        String after = allRows(again);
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
