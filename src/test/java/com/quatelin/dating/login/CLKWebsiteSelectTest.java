package com.quatelin.dating.login;

import android.app.Activity;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager.WebSiteType;
import com.quatelin.dating.QnSession;
import com.quatelin.dating.QpidApplication;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.host.HostDriver;
import com.quatelin.host.server.MemberAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The application's login library (QpidApplication.getILibraryLoginImpl, which no screen of
 * the app calls yet) signs in for another account and lets the member pick the site in
 * CLKWebsiteSelectActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class CLKWebsiteSelectTest {

    @Test
    public void libraryLoginPicksTheSite() {
        HostDriver driver = new HostDriver();
        Activity first = driver.launch();
        ((QpidApplication) first.getApplication()).getILibraryLoginImpl()
                .login(first, MemberAccount.get().getEmail(), "charm2020", "");
        Activity select = QnSession.await(driver);

        assertTrue(HostDriver.describe(select), select instanceof CLKWebsiteSelectActivity);
        assertNotNull(QnSession.siteRow(select, WebSiteType.LatamDate));
        Activity home = QnSession.pickSite(driver, select, WebSiteType.CharmDate);
        for (int i = 0; i < 3 && !(home instanceof HomeActivity); i++) {
            home = QnSession.await(driver);
        }

        assertTrue(HostDriver.describe(home), home instanceof HomeActivity);
        assertTrue(select.isFinishing());
        assertEquals(LoginManager.LoginStatus.LOGINED, LoginManager.getInstance().getLoginStatus());
    }
}
