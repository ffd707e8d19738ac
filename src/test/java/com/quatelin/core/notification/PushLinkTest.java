package com.quatelin.core.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;
import com.quatelin.baselibs.fcm.push.FcmPushService;
import com.quatelin.baselibs.fcm.push.NotificationCenterManager;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.QnSession;
import com.quatelin.dating.R;
import com.quatelin.dating.ScreenViews;
import com.quatelin.dating.cam.AnswerCallActivity;
import com.quatelin.dating.lady.LadyDetailActivity;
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
 * A push message for the signed-in member becomes a notification (FcmPushService,
 * NotificationCenterManager); its click goes through PushNotificationClickReceiver,
 * NotificationClickReceiverActivity and AppLinkUrlHandler to the page or the app's screen it links.
 */
@RunWith(RobolectricTestRunner.class)
public class PushLinkTest {

    private static final String PAGE = "http://example.test/offers/spring";

    private HostDriver driver;

    private Activity signIn() {
        driver = new HostDriver();
        return QnSession.signIn(driver);
    }

    /** What the push service delivers to the app, as FCM hands it over. */
    private static void push(String toId, String siteId, String jumpUrl) {
        FcmPushService service = Robolectric.buildService(FcmPushService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Spring offers").addData("body", "New ladies are waiting")
                .addData("jumpurl", jumpUrl).addData("toId", toId).addData("siteId", siteId).build());
    }

    /** The member's push of the link; the screen that the click on its notification opens. */
    private Activity clickPushed(String jumpUrl) throws Exception {
        push(MemberAccount.get().getMemberId(), WebSiteConfigManager.getInstance().getCurrentSiteId(), jumpUrl);
        List<Notification> notes = shown();
        notes.get(notes.size() - 1).contentIntent.send();
        return QnSession.await(driver);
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
        push("CM999999", site, PAGE);
        push("", site, PAGE);
        assertEquals(before, shown().size());

        push(MemberAccount.get().getMemberId(), site, PAGE);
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

    /** A push that links a lady's profile in the app opens her profile. */
    @Test
    public void pushedAppLinkOpensTheLadysProfile() throws Exception {
        signIn();
        Activity profile = clickPushed("quatelin://app/open?module=ladydetail&ladyid=C100201");
        assertTrue(HostDriver.describe(profile), profile instanceof LadyDetailActivity);
        assertTrue(ScreenViews.texts(profile).contains("Anna, 28"));
    }

    /** A pushed link to a lady the site does not know opens her profile on the app's error page. */
    @Test
    public void pushedLinkToAnUnknownLadyShowsTheErrorPage() throws Exception {
        signIn();
        Activity profile = clickPushed("quatelin://app/open?module=ladydetail&ladyid=C999999");
        assertTrue(HostDriver.describe(profile), profile instanceof LadyDetailActivity);
        List<String> shown = ScreenViews.texts(profile);
        assertTrue(shown.toString(), shown.contains(profile.getString(R.string.error_msg))
                && shown.contains(profile.getString(R.string.common_btn_retry)));
    }

    /** A pushed cam share link opens the lady's call page, as her row's cam button does. */
    @Test
    public void pushedCamShareLinkOpensTheCallPage() throws Exception {
        signIn();
        Activity call = clickPushed("quatelin://app/open?module=camshare&ladyid=C100201&ladyname=Anna");
        assertTrue(HostDriver.describe(call), call instanceof AnswerCallActivity);
        assertTrue(ScreenViews.texts(call).contains("Anna"));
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
