package com.quatelin.livemodule.liveshow.schedule;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.host.HostDriver;
import com.quatelin.livemodule.liveshow.LiveSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** L7: one-on-one schedules and schedule mail, from the Live home. */
@RunWith(RobolectricTestRunner.class)
public class LiveScheduleTest {

    @Test
    public void pendingInviteOpensItsDetail() {
        HostDriver driver = new HostDriver();
        Activity live = LiveSession.enter(driver);
        ScheduleOneOnOneActivity.startWithTab(live, ScheduleOneOnOneActivity.TabType.Pending);
        Activity list = LiveSession.step(driver);
        RecyclerView pending = LiveSession.lists(list).get(0);
        String rows = LiveSession.rowTexts(pending);
        assertTrue(rows, rows.contains("Sofia") && rows.contains("SC7001") && rows.contains("Minutes: 30"));
        Activity detail = LiveSession.click(driver, pending.getChildAt(0));
        String texts = LiveSession.texts(detail);
        assertTrue(texts, detail instanceof ScheduleOOODetailActivity && texts.contains("Sofia") && texts.contains("Minutes: 30"));
    }

    @Test
    public void scheduleMailEntryAndEditor() {
        HostDriver driver = new HostDriver();
        Activity live = LiveSession.enter(driver);
        ScheduleMailEnterActivity.openScheduleEntry(live);
        Activity enter = LiveSession.step(driver);
        assertTrue(LiveSession.texts(enter), enter instanceof ScheduleMailEnterActivity);
        ScheduleOOOMailEditActivity.start(enter, "CL1001", "Alina", "");
        Activity edit = LiveSession.step(driver);
        String texts = LiveSession.texts(edit);
        // the anchor, the durations and prices of the site, and the member's time zone
        assertTrue(texts, edit instanceof ScheduleOOOMailEditActivity && texts.contains("Schedule with: Alina")
                && texts.contains("28.0") && texts.contains("GMT-05:00 New York"));
    }
}
