package com.quatelin.core.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;
import com.quatelin.baselibs.fcm.push.FcmPushService;
import com.quatelin.baselibs.fcm.push.NotificationCenterManager;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.sitemanager.SiteActivationManager;
import com.quatelin.dating.QnSession;
import com.quatelin.dating.WebViewActivity;
import com.quatelin.host.HostDriver;
import com.quatelin.host.server.MemberAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Q15: a push message for the signed-in member becomes a notification (FcmPushService,
 * NotificationCenterManager); its click goes through PushNotificationClickReceiver,
 * NotificationClickReceiverActivity and AppLinkUrlHandler to the page it links.
 */
@RunWith(RobolectricTestRunner.class)
public class PushLinkTest {

    private static final String PAGE = "http://example.test/offers/spring";

    private HostDriver driver;

    private Activity signIn() {
        driver = new HostDriver();
        // The member has activated all of his sites.
        SiteActivationManager.peekInstance().enableMultiSite();
        return QnSession.signIn(driver);
    }

    /** What the push service delivers to the app, as FCM hands it over. */
    private static void push(String toId, String siteId) {
        FcmPushService service = Robolectric.buildService(FcmPushService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Spring offers").addData("body", "New ladies are waiting")
                .addData("jumpurl", PAGE).addData("toId", toId).addData("siteId", siteId).build());
    }

    /** The notifications shown through the app's notification centre. */
    private static List<Notification> shown() {
        NotificationManager manager = ReflectionHelpers.getField(NotificationCenterManager.getInstance(), "mNotification");
        return shadowOf(manager).getAllNotifications();
    }

    /**
     * Pushes for another member or for nobody show nothing; the member's push shows its
     * notification, whose click opens the page it links.
     */
    @Test
    public void pushShowsNotificationWhoseClickOpensItsPage() throws Exception {
        signIn();
        String site = WebSiteConfigManager.getInstance().getCurrentSiteId();
        int before = shown().size();
        push("CM999999", site);
        push("", site);
        assertEquals(before, shown().size());

        push(MemberAccount.get().getMemberId(), site);
        List<Notification> notes = shown();
        assertEquals(before + 1, notes.size());
        Notification note = notes.get(notes.size() - 1);
        assertEquals("Spring offers", String.valueOf(note.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("New ladies are waiting", String.valueOf(note.extras.getCharSequence(Notification.EXTRA_TEXT)));

        note.contentIntent.send();
        Activity page = QnSession.await(driver);
        assertTrue(HostDriver.describe(page), page instanceof WebViewActivity);
        List<WebView> views = new java.util.ArrayList<>();
        collect(page.getWindow().getDecorView(), views);
        assertEquals(PAGE, shadowOf(views.get(0)).getLastLoadedUrl());
    }

    private static void collect(android.view.View view, List<WebView> out) {
        if (view instanceof WebView) {
            out.add((WebView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
