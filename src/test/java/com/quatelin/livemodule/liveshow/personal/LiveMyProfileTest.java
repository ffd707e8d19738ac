package com.quatelin.livemodule.liveshow.personal;

import android.app.Activity;
import android.webkit.WebView;

import com.quatelin.host.HostDriver;
import com.quatelin.livemodule.liveshow.LiveSession;
import com.quatelin.livemodule.liveshow.personal.book.BookPrivateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L12: my profile and booking a private show, from the Live home. */
@RunWith(RobolectricTestRunner.class)
public class LiveMyProfileTest {

    @Test
    public void myProfileShowsTheMemberAndBookingOpensTheAnchorsPage() {
        HostDriver driver = new HostDriver();
        Activity live = LiveSession.enter(driver);
        MyProfileDetailLatestLiveActivity.start(live);
        Activity profile = LiveSession.step(driver);
        String texts = LiveSession.texts(profile);
        assertTrue(texts, profile instanceof MyProfileDetailLatestLiveActivity
                && texts.contains("Daniel Walker") && texts.contains("CM100001"));

        profile.startActivity(BookPrivateActivity.createIntent(profile, "CL1001", "Alina"));
        Activity book = LiveSession.step(driver);
        WebView page = LiveSession.find(book.getWindow().getDecorView(), WebView.class).get(0);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, book instanceof BookPrivateActivity && url.contains("anchorid=CL1001"));
    }
}
