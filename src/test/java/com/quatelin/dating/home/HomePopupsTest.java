package com.quatelin.dating.home;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.quatelin.dating.QnSession;
import com.quatelin.dating.R;
import com.quatelin.dating.ScreenViews;
import com.quatelin.dating.contactus.TicketDetailListActivity;
import com.quatelin.host.HostDriver;
import com.quatelin.host.server.JniCallbacks;
import com.quatelin.host.server.MemberAccount;
import com.quatelin.view.MaterialDialogAlert;
import com.quatelin.view.NormalWebviewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home's pop-ups (PopDialogManager) one after another. */
@RunWith(RobolectricTestRunner.class)
public class HomePopupsTest {

    private final HostDriver driver = new HostDriver();

    private Activity settle() {
        Activity top = null;
        for (int i = 0; i < 3; i++) {
            JniCallbacks.awaitIdle(5, TimeUnit.SECONDS);
            top = driver.settle();
        }
        return top;
    }

    private static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        HostDriver.collectTexts(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    @Test
    public void forcedTicketPopupOpensTheTicketAndTheNextPopupFollows() {
        Activity home = QnSession.reachHome(driver, MemberAccount.get().getEmail(), "charm2020");
        settle();
        Dialog ticket = HostDriver.dialogOver(home);
        assertTrue(String.valueOf(ticket), ticket instanceof MaterialDialogAlert);
        assertTrue(texts(ticket).toString(), texts(ticket).contains(home.getString(R.string.ticket_force_read_tips)));
        // it can't be closed: the back key leaves it
        HostDriver.back(home);
        assertTrue(ticket.isShowing());
        ScreenViews.click(ticket, home.getString(R.string.common_btn_read_now));
        Activity read = settle();
        assertTrue(HostDriver.describe(read), read instanceof TicketDetailListActivity);

        // back on home (it resumes), the ticket pop-up is gone and the queue goes on: the voucher
        // tip or the site's notice, whichever the stand-in answered first
        HostDriver.back(read);
        assertEquals(home, settle());
        assertFalse(ticket.isShowing());
        Dialog next = HostDriver.dialogOver(home);
        assertTrue(String.valueOf(next), next instanceof NormalWebviewDialog);
        WebView web = ScreenViews.all(next.getWindow().getDecorView(), WebView.class).get(0);
        ShadowWebView.LoadDataWithBaseURL html = shadowOf(web).getLastLoadDataWithBaseURL();
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(html + " " + url, (html != null && html.data.contains("You have a voucher waiting"))
                || (url != null && url.endsWith("/app/notice")));
    }
}
