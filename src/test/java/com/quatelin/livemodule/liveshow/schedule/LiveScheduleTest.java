package com.quatelin.livemodule.liveshow.schedule;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.ScreenViews;
import com.quatelin.host.HostDriver;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One-on-one schedules and schedule mail, from the Live home's menu. */
@RunWith(RobolectricTestRunner.class)
public class LiveScheduleTest {

    @Test
    public void pendingInviteOpensItsDetail() {
        HostDriver driver = new HostDriver();
        Activity list = LiveSession.menu(driver, LiveSession.enter(driver), R.string.live_menu_schedule);
        // the tab titled Pending turns to the pending page
        LiveSession.click(driver, ScreenViews.withText(list, "Confirmed"));
        LiveSession.click(driver, ScreenViews.withText(list, "Pending"));
        RecyclerView pending = null;
        for (RecyclerView page : LiveSession.lists(list)) {
            pending = page.getGlobalVisibleRect(new Rect()) ? page : pending;
        }
        String rows = LiveSession.rowTexts(pending);
        assertTrue(rows, rows.contains("Sofia") && rows.contains("SC7001") && rows.contains("Minutes: 30"));
        Activity detail = LiveSession.click(driver, pending.getChildAt(0));
        String texts = LiveSession.texts(detail);
        assertTrue(texts, detail instanceof ScheduleOOODetailActivity && texts.contains("Sofia") && texts.contains("Minutes: 30"));
    }

    @Test
    public void oneOnOneScheduleToAContactIsSentForTomorrow() throws Exception {
        HostDriver driver = new HostDriver();
        Activity list = LiveSession.menu(driver, LiveSession.enter(driver), R.string.live_menu_schedule);
        LiveSession.click(driver, list.findViewById(R.id.img_send_schedule));
        View choose = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // the most the site's duration prices save (28.0 for 36.0), before any editor has opened
        assertTrue(ScreenViews.texts(choose).toString(), ScreenViews.texts(choose).toString().contains("Save up to: 22%"));
        // the member's contacts, one row each: Alina
        RecyclerView contacts = choose.findViewById(R.id.rlBroadcasters);
        LiveSession.click(driver, contacts.getChildAt(0));
        Activity edit = LiveSession.click(driver, choose.findViewById(R.id.btnContinue));
        String texts = LiveSession.texts(edit);
        // the anchor, the durations and prices of the site, and the member's time zone
        assertTrue(texts, edit instanceof ScheduleOOOMailEditActivity && texts.contains("Schedule with: Alina")
                && texts.contains("28.0") && texts.contains("GMT-05:00 New York"));

        // the dates start tomorrow in the member's zone, from the site's current time
        SimpleDateFormat day = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
        day.setTimeZone(TimeZone.getTimeZone("GMT-05:00"));
        String tomorrow = day.format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
        assertTrue(LiveSession.texts(edit), LiveSession.texts(edit).contains(tomorrow));
        ScreenViews.type((EditText) edit.findViewById(R.id.et_content), "Shall we meet at your show?");
        Activity sent = LiveSession.click(driver, edit.findViewById(R.id.btn_send));
        assertTrue(LiveSession.texts(sent), sent instanceof ScheduleOOOMailSendDetailActivity);
        // the start in the member's zone, and the same start in the device's zone
        String start = ((TextView) sent.findViewById(R.id.tv_start_time_gmt)).getText().toString();
        SimpleDateFormat member = new SimpleDateFormat("MMM dd, HH:mm yyyy", Locale.ENGLISH);
        member.setTimeZone(TimeZone.getTimeZone("GMT-05:00"));
        Date at = member.parse(start.substring(0, start.indexOf(" - ")) + tomorrow.substring(tomorrow.length() - 5));
        String local = new SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.ENGLISH).format(at);
        assertTrue(LiveSession.texts(sent), start.startsWith(tomorrow.substring(0, 6)) && LiveSession.texts(sent).contains(local + " - "));

        // back in the schedules, the pending list's "sent by me" choice lists it
        sent.onBackPressed();
        LiveSession.step(driver).onBackPressed();
        Activity back = LiveSession.step(driver);
        assertTrue(LiveSession.texts(back), back == list);
        LiveSession.click(driver, list.findViewById(R.id.tv_type));
        View choices = shadowOf(list.getApplication()).getLatestPopupWindow().getContentView();
        LiveSession.click(driver, choices.findViewById(R.id.fl_pending_2));
        String rows = LiveSession.rowTexts(LiveSession.lists(list).get(0));
        assertTrue(rows, rows.contains("Alina") && !rows.contains("Sofia"));
    }

    @Test
    public void scheduleMailEntryOpens() {
        HostDriver driver = new HostDriver();
        Activity enter = LiveSession.menu(driver, LiveSession.enter(driver), R.string.live_menu_schedule_mail);
        assertTrue(LiveSession.texts(enter), enter instanceof ScheduleMailEnterActivity);
    }
}
