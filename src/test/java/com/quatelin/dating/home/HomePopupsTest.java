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
import com.quatelin.view.MaterialDialogAlert;
import com.quatelin.view.NormalWebviewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Q14: the home's pop-ups (PopDialogManager) one after another. */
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

    /** The pop-ups of the given type that the given screen (any, when null) shows. */
    private static List<Dialog> showing(Activity screen, Class<? extends Dialog> type) {
        List<Dialog> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            android.content.Context context = dialog.getContext();
            while (context instanceof android.content.ContextWrapper && context != screen) {
                context = ((android.content.ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && type.isInstance(dialog) && (screen == null || context == screen)) {
                found.add(dialog);
            }
        }
        return found;
    }

    private static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        HostDriver.collectTexts(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    @Test
    public void forcedTicketPopupOpensTheTicketAndTheNextPopupFollows() {
        Activity home = QnSession.signIn(driver);
        settle();
        List<Dialog> tickets = showing(null, MaterialDialogAlert.class);
        assertEquals(1, tickets.size());
        Dialog ticket = tickets.get(0);
        assertTrue(texts(ticket).toString(), texts(ticket).contains(home.getString(R.string.ticket_force_read_tips)));
        ScreenViews.click(ticket, home.getString(R.string.common_btn_read_now));
        Activity read = settle();
        assertTrue(HostDriver.describe(read), read instanceof TicketDetailListActivity);

        // back on home (it resumes), the ticket pop-up is gone and the queue goes on: the voucher
        // tip or the site's notice, whichever the stand-in answered first
        read.finish();
        assertEquals(home, settle());
        assertEquals(0, showing(null, MaterialDialogAlert.class).size());
        List<Dialog> dialogs = showing(home, NormalWebviewDialog.class);
        assertEquals(1, dialogs.size());
        Dialog next = dialogs.get(0);
        WebView web = ScreenViews.all(next.getWindow().getDecorView(), WebView.class).get(0);
        ShadowWebView.LoadDataWithBaseURL html = shadowOf(web).getLastLoadDataWithBaseURL();
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(html + " " + url, (html != null && html.data.contains("You have a voucher waiting"))
                || (url != null && url.endsWith("/app/notice")));
    }
}
