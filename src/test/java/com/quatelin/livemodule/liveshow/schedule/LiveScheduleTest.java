package com.quatelin.livemodule.liveshow.schedule;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.host.HostDriver;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/** L7: one-on-one schedules and schedule mail, from the Live home's menu. */
@RunWith(RobolectricTestRunner.class)
public class LiveScheduleTest {

    @Test
    public void pendingInviteOpensItsDetail() {
        HostDriver driver = new HostDriver();
        Activity list = LiveSession.menu(driver, LiveSession.enter(driver), R.string.live_menu_schedule);
        RecyclerView pending = LiveSession.lists(list).get(0);
        String rows = LiveSession.rowTexts(pending);
        assertTrue(rows, rows.contains("Sofia") && rows.contains("SC7001") && rows.contains("Minutes: 30"));
        Activity detail = LiveSession.click(driver, pending.getChildAt(0));
        String texts = LiveSession.texts(detail);
        assertTrue(texts, detail instanceof ScheduleOOODetailActivity && texts.contains("Sofia") && texts.contains("Minutes: 30"));
    }

    @Test
    public void scheduleMailEntryAndTheEditorForTheAnchor() {
        HostDriver driver = new HostDriver();
        Activity live = LiveSession.enter(driver);
        Activity enter = LiveSession.menu(driver, live, R.string.live_menu_schedule_mail);
        assertTrue(LiveSession.texts(enter), enter instanceof ScheduleMailEnterActivity);
        enter.finish();
        LiveSession.step(driver);

        // the schedules' send button asks whom to write to; the anchor's id opens the editor
        Activity list = LiveSession.menu(driver, live, R.string.live_menu_schedule);
        LiveSession.click(driver, list.findViewById(R.id.img_send_schedule));
        Dialog choose = ShadowDialog.getLatestDialog();
        ((EditText) choose.findViewById(R.id.etBroadcastId)).setText("CL1001");
        Activity edit = LiveSession.click(driver, choose.findViewById(R.id.btnContinue));
        String texts = LiveSession.texts(edit);
        // the anchor, the durations and prices of the site, and the member's time zone
        assertTrue(texts, edit instanceof ScheduleOOOMailEditActivity && texts.contains("Schedule with: Alina")
                && texts.contains("28.0") && texts.contains("GMT-05:00 New York"));
    }
}
