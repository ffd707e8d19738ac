package com.quatelin.dating.authorization;

import android.app.Activity;

import com.quatelin.dating.QnSession;
import com.quatelin.dating.R;
import com.quatelin.dating.ScreenViews;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.home.MenuHelper;
import com.quatelin.dating.login.LoginNoAuthErrorActivity;
import com.quatelin.dating.profile.MyProfileDeleteAccountActivity;
import com.quatelin.host.HostDriver;
import com.quatelin.host.server.MemberAccount;
import com.quatelin.view.MaterialTextField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The screens that an account's state opens at sign-in (the accounts of
 * stubs/host/data/accounts.json), and reactivating a closed account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountStatesTest {

    /**
     * An account valid on none of the app's sites gets the no-authority screen from the login
     * screen; a stopped account gets only the site's message there (LoginByHomeActivity opens the
     * stopped-account screen: LoginTest).
     */
    @Test
    public void noSiteAndStoppedAccountsOpenTheirScreens() {
        HostDriver driver = new HostDriver();
        Activity login = QnSession.openLogin(driver);
        QnSession.submit(driver, login, "nosite@example.com", "charm2020");
        Activity noAuth = driver.top();
        assertTrue(HostDriver.describe(noAuth), noAuth instanceof LoginNoAuthErrorActivity);
        assertEquals(noAuth.getString(R.string.register_error_no_auth_tips),
                ((android.widget.TextView) noAuth.findViewById(R.id.txt_tips)).getText().toString());
        HostDriver.click(noAuth.findViewById(R.id.common_button_back));
        assertTrue(HostDriver.describe(driver.settle()), driver.top() == login);

        QnSession.submit(driver, login, "stopped@example.com", "charm2020");
        assertTrue(HostDriver.describe(driver.top()), driver.top() == login);
        assertEquals("This account has been stopped.", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginManager.LoginStatus.NONE, LoginManager.getInstance().getLoginStatus());
        assertFalse(MemberAccount.get().isSignedIn());
    }

    /**
     * The member closes his account and the site signs him out; logging in again from the home
     * opens the reactivate screen, whose "continue" reactivates the account at the site and signs
     * him in to the QN home.
     */
    @Test
    public void closedAccountIsReactivatedAndSignsIn() {
        HostDriver driver = new HostDriver();
        Activity home = QnSession.signIn(driver);
        Activity delete = QnSession.openFromHomeMenu(driver, home, MenuHelper.MenuAction.DELETE_ACCOUNT);
        assertTrue(HostDriver.describe(delete), delete instanceof MyProfileDeleteAccountActivity);
        ScreenViews.type(((MaterialTextField) delete.findViewById(R.id.editPassword)).getEditor(), "charm2020");
        HostDriver.click(delete.findViewById(R.id.btnContinue));
        ScreenViews.click(ScreenViews.shownDialog(), delete.getString(R.string.common_btn_delete));
        Activity closed = QnSession.await(driver);
        assertTrue(delete.isFinishing());
        assertFalse(MemberAccount.get().isSignedIn());

        // the site has signed him out: from the home he reaches the log-in screen, which keeps his
        // email and password, and logs in
        HostDriver.click(closed.findViewById(R.id.btnClose));
        assertSame(home, QnSession.await(driver));
        Activity login = QnSession.openLoginByHome(driver, home);
        assertTrue(HostDriver.describe(login), login instanceof LoginByHomeActivity);
        HostDriver.click(login.findViewById(R.id.btn_login));
        Activity reactivate = QnSession.await(driver);
        assertTrue(HostDriver.describe(reactivate), reactivate instanceof ReactivateProfileActivity);
        assertEquals(reactivate.getString(R.string.reactivate_profile_tips, "CharmDate"),
                ((android.widget.TextView) reactivate.findViewById(R.id.tvDesc)).getText().toString());
        assertEquals(LoginManager.LoginStatus.NONE, LoginManager.getInstance().getLoginStatus());

        // the log-in screen that asked gets the member's answer and signs him in
        HostDriver.click(reactivate.findViewById(R.id.btnCoutinue));
        Activity shown = QnSession.await(driver);
        assertTrue(reactivate.isFinishing());
        for (int i = 0; i < 3 && !(shown instanceof HomeActivity); i++) {
            shown = QnSession.await(driver);
        }
        assertTrue(HostDriver.describe(shown), shown instanceof HomeActivity);
        assertEquals(LoginManager.LoginStatus.LOGINED, LoginManager.getInstance().getLoginStatus());
        assertTrue(MemberAccount.get().isSignedIn());
    }
}
