package com.quatelin.dating.login;

import android.app.Activity;

import com.quatelin.baselibs.view.textView.circularEditText.CircularEditText;
import com.quatelin.dating.QnSession;
import com.quatelin.dating.R;
import com.quatelin.dating.ScreenViews;
import com.quatelin.dating.authorization.LoginByHomeActivity;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.host.HostDriver;
import com.quatelin.host.server.MemberAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Signing in with email and password on LoginFirstTimeActivity / LoginFirstTimeFragment. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** The member's sites are listed after the password is checked; CharmDate opens the QN home. */
    @Test
    public void signInListsTheMembersSitesAndOpensHome() {
        HostDriver driver = new HostDriver();
        Activity login = QnSession.openLogin(driver);
        QnSession.submit(driver, login, MemberAccount.get().getEmail(), "charm2020");

        assertSame(login, driver.top());
        for (com.quatelin.baselibs.websitemanager.WebSiteConfigManager.WebSiteType type
                : com.quatelin.baselibs.websitemanager.WebSiteConfigManager.WebSiteType.values()) {
            assertNotNull("no row for " + type, QnSession.siteRow(login, type));
        }
        Activity home = QnSession.pickSite(driver, login,
                com.quatelin.baselibs.websitemanager.WebSiteConfigManager.WebSiteType.CharmDate);

        assertTrue(HostDriver.describe(home), home instanceof HomeActivity);
        assertEquals(LoginManager.LoginStatus.LOGINED, LoginManager.getInstance().getLoginStatus());
        assertEquals(MemberAccount.get().getMemberId(), LoginManager.getInstance().getManId());
        assertTrue(MemberAccount.get().isSignedIn());
    }

    /** A wrong password stays on the login screen, marks both fields and shows the server's error. */
    @Test
    public void wrongPasswordShowsTheError() {
        HostDriver driver = new HostDriver();
        Activity login = QnSession.openLogin(driver);
        QnSession.submit(driver, login, MemberAccount.get().getEmail(), "wrong-password");

        assertSame(login, driver.top());
        assertTrue(((CircularEditText) login.findViewById(R.id.cdt_account)).isError());
        assertTrue(((CircularEditText) login.findViewById(R.id.cdt_pw)).isError());
        assertEquals("Incorrect email or password.", ShadowToast.getTextOfLatestToast());
        assertFalse(MemberAccount.get().isSignedIn());
        assertEquals(LoginManager.LoginStatus.NONE, LoginManager.getInstance().getLoginStatus());
    }

    /** An empty email or password is marked on the form and nothing is sent. */
    @Test
    public void emptyFieldsAreMarkedAndNotSent() {
        HostDriver driver = new HostDriver();
        Activity login = QnSession.openLogin(driver);
        CircularEditText account = login.findViewById(R.id.cdt_account);
        CircularEditText password = login.findViewById(R.id.cdt_pw);

        QnSession.submit(driver, login, "", "charm2020");
        assertTrue(account.isError());
        assertFalse(password.isError());

        QnSession.submit(driver, login, MemberAccount.get().getEmail(), "");
        assertFalse(account.isError());
        assertTrue(password.isError());

        assertSame(login, driver.top());
        assertFalse(MemberAccount.get().isSignedIn());
    }

    /**
     * LoginByHomeActivity, as a member whom the site has signed out reaches it from the home: a
     * wrong password marks both fields and keeps the screen; a stopped account's email and password
     * open the stopped-account screen, whose close button comes back; the right password typed then
     * opens the QN home.
     */
    @Test
    public void loginByHomeSignsInAfterAWrongPasswordAndAStoppedAccount() {
        HostDriver driver = new HostDriver();
        Activity home = QnSession.signIn(driver);
        MemberAccount.get().signOut();
        Activity login = QnSession.openLoginByHome(driver, home);

        assertTrue(HostDriver.describe(login), login instanceof LoginByHomeActivity);
        CircularEditText account = login.findViewById(R.id.cdt_account);
        CircularEditText password = login.findViewById(R.id.cdt_pw);
        assertEquals(MemberAccount.get().getEmail(), account.getTextString());
        ScreenViews.type(password.getEditor(), "charm2021");
        HostDriver.click(login.findViewById(R.id.btn_login));
        assertSame(login, QnSession.await(driver));
        assertTrue(account.isError());
        assertTrue(password.isError());
        assertEquals(LoginManager.LoginStatus.NONE, LoginManager.getInstance().getLoginStatus());

        ScreenViews.type(account.getEditor(), "stopped@example.com");
        ScreenViews.type(password.getEditor(), "charm2020");
        HostDriver.click(login.findViewById(R.id.btn_login));
        Activity stopped = QnSession.await(driver);
        assertTrue(HostDriver.describe(stopped), stopped instanceof LoginAccountStoppedErrorActivity);
        HostDriver.click(stopped.findViewById(R.id.common_button_back));
        assertSame(login, QnSession.await(driver));

        ScreenViews.type(account.getEditor(), MemberAccount.get().getEmail());
        HostDriver.click(login.findViewById(R.id.btn_login));
        Activity shown = QnSession.await(driver);
        for (int i = 0; i < 3 && !(shown instanceof HomeActivity); i++) {
            shown = QnSession.await(driver);
        }
        assertTrue(HostDriver.describe(shown), shown instanceof HomeActivity);
        assertTrue(login.isFinishing());
        assertEquals(LoginManager.LoginStatus.LOGINED, LoginManager.getInstance().getLoginStatus());
    }
}
