package com.quatelin.livemodule.liveshow.pay;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.host.HostDriver;
import com.quatelin.livemodule.liveshow.LiveSession;
import com.quatelin.livemodule.liveshow.personal.mycontact.MyContactListActivity;
import com.quatelin.livemodule.liveshow.personal.mypackage.MyChatMinActivity;
import com.quatelin.livemodule.liveshow.personal.mypackage.MyCreditsActivity;
import com.quatelin.livemodule.liveshow.personal.mypackage.MyStampActivity;
import com.quatelin.livemodule.liveshow.personal.tickets.MyTicketsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** L11: credits, stamps and chat minutes, from the Live home. */
@RunWith(RobolectricTestRunner.class)
public class LiveCreditsTest {

    @Test
    public void buyScreensShowTheEmptyBalances() {
        HostDriver driver = new HostDriver();
        Activity live = LiveSession.enter(driver);
        GPBuyCreditActivity.start(live);
        Activity buy = LiveSession.step(driver);
        String texts = LiveSession.texts(buy);
        assertTrue(texts, buy instanceof GPBuyCreditActivity && texts.contains("0.00") && texts.contains("Prices include tax."));

        MyCreditsActivity.start(buy, "");
        Activity credits = LiveSession.step(driver);
        assertTrue(LiveSession.texts(credits), credits instanceof MyCreditsActivity && LiveSession.texts(credits).contains("0.00"));
        MyStampActivity.start(credits, "");
        Activity stamps = LiveSession.step(driver);
        assertTrue(LiveSession.texts(stamps), stamps instanceof MyStampActivity && LiveSession.texts(stamps).contains("\n  0\n"));
        MyChatMinActivity.start(stamps, "");
        Activity minutes = LiveSession.step(driver);
        assertTrue(LiveSession.texts(minutes), minutes instanceof MyChatMinActivity && LiveSession.texts(minutes).contains("\n  0\n"));
    }

    @Test
    public void ticketsAndContacts() {
        HostDriver driver = new HostDriver();
        Activity live = LiveSession.enter(driver);
        live.startActivity(new android.content.Intent(live, MyTicketsActivity.class));
        Activity tickets = LiveSession.step(driver);
        List<RecyclerView> lists = LiveSession.lists(tickets);
        String open = LiveSession.rowTexts(lists.get(0));
        String closed = LiveSession.rowTexts(lists.get(1));
        assertTrue(open + closed, open.contains("Borscht night") && closed.contains("Salsa basics"));

        MyContactListActivity.start(tickets);
        Activity contacts = LiveSession.step(driver);
        String rows = LiveSession.rowTexts(LiveSession.lists(contacts).get(0));
        assertTrue(rows, contacts instanceof MyContactListActivity && rows.contains("Alina"));
    }
}
