package com.quatelin.dating.contactus;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.QnSession;
import com.quatelin.dating.R;
import com.quatelin.dating.ScreenViews;
import com.quatelin.dating.home.MenuHelper;
import com.quatelin.host.HostDriver;
import com.quatelin.host.server.JniCallbacks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Contact us: the ticket list, a new ticket with a screenshot, the ticket's messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    private HostDriver driver;
    private ContactTicketListActivity list;

    @Before
    public void openTickets() {
        driver = new HostDriver();
        Activity home = QnSession.signIn(driver);
        list = (ContactTicketListActivity) QnSession.openFromHomeMenu(driver, home, MenuHelper.MenuAction.CONTACT_US);
    }

    private Activity answered() {
        Activity top = null;
        for (int i = 0; i < 2; i++) {
            JniCallbacks.awaitIdle(5, TimeUnit.SECONDS);
            top = driver.settle();
        }
        return top;
    }

    private ListView ticketList() {
        return (ListView) list.ticketListFragment.getView();
    }

    /** Taps the new-ticket button; the screen opens with the problem choice, the member picks one. */
    private TicketCreateActivity create() {
        HostDriver.click(list.getAppBar().getButtonById(R.id.contactus_new_ticket));
        TicketCreateActivity create = (TicketCreateActivity) driver.settle();
        ScreenViews.click(ScreenViews.shownDialog(), "Android app");
        assertEquals("Contact form: Android app", ((TextView) create.findViewById(R.id.tvProblem)).getText().toString());
        return create;
    }

    private static String texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        HostDriver.collectTexts(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    @Test
    public void newTicketWithScreenshotShowsInListAndDetail() throws Exception {
        int before = ticketList().getAdapter().getCount();
        assertTrue(before >= 1);

        TicketCreateActivity create = create();

        // the screenshot from the album
        HostDriver.click(create.findViewById(R.id.ivAddShot));
        HostDriver.pickPicture(create);

        ScreenViews.type(create.findViewById(R.id.etSubject), "Photo upload fails");
        ScreenViews.type(create.findViewById(R.id.etBody), "My photo is not accepted.");
        HostDriver.click(create.findViewById(R.id.tvSummit));
        HostDriver.idle();
        answered();
        assertTrue(create.isFinishing());
        assertSame(list, answered());
        ListView tickets = ticketList();
        assertEquals(before + 1, tickets.getAdapter().getCount());

        TextView row = null;
        for (TextView view : ScreenViews.all(tickets, TextView.class)) {
            if (view.getText().toString().startsWith("Photo upload fails") && HostDriver.seen(view)) {
                row = view;
            }
        }
        assertTrue("new ticket listed", row != null);
        HostDriver.click(row);
        Activity detail = answered();
        assertTrue(detail instanceof TicketDetailListActivity);
        assertTrue(texts(detail), texts(detail).contains("Photo upload fails"));
        RecyclerView messages = findRecycler(detail.getWindow().getDecorView());
        assertEquals(1, messages.getAdapter().getItemCount());
        View message = messages.getChildAt(0);
        assertEquals("My photo is not accepted.", ((TextView) message.findViewById(R.id.tvContent)).getText().toString());
        assertTrue(HostDriver.seen(message.findViewById(R.id.rlAttachments)));
    }

    @Test
    public void emptySubjectSendsNothing() {
        int before = ticketList().getAdapter().getCount();
        TicketCreateActivity create = create();
        ScreenViews.type(create.findViewById(R.id.etBody), "No subject here.");
        HostDriver.click(create.findViewById(R.id.tvSummit));
        answered();
        assertTrue(!create.isFinishing());
        create.finish();
        assertSame(list, answered());
        assertEquals(before, ticketList().getAdapter().getCount());
    }

    private static RecyclerView findRecycler(android.view.View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
