package com.quatelin.dating.authorization;

import android.app.Activity;
import android.app.Dialog;

import com.quatelin.dating.QnSession;
import com.quatelin.dating.ScreenViews;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.home.MenuHelper;
import com.quatelin.dating.login.LoginFirstTimeActivity;
import com.quatelin.host.HostDriver;
import com.quatelin.host.server.MemberAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The account screens that the site's answers lead to. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * The site ends the member's session (signed in elsewhere): the next request is refused, the
     * app signs him out, passes KickOffTransitionActivity and the home says why.
     */
    @Test
    public void endedSessionKicksTheMemberOff() {
        HostDriver driver = new HostDriver();
        Activity home = QnSession.signIn(driver);
        MemberAccount.get().signOut();

        // the member opens "favourites" in the home menu: its list request is refused
        Activity shown = QnSession.openFromHomeMenu(driver, home, MenuHelper.MenuAction.FAVORITES);
        for (int i = 0; i < 2 && !(shown instanceof HomeActivity); i++) {
            shown = QnSession.await(driver);
        }

        assertEquals(LoginManager.LoginStatus.NONE, LoginManager.getInstance().getLoginStatus());
        assertTrue(HostDriver.describe(shown), shown instanceof HomeActivity);
        assertEquals("Please sign in again.", shown.getIntent().getStringExtra("kickoff"));
        Dialog kickOff = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            List<String> texts = new ArrayList<>();
            HostDriver.collectTexts(dialog.getWindow().getDecorView(), texts);
            if (dialog.isShowing() && texts.contains("Please sign in again.")) {
                kickOff = dialog;
            }
        }
        assertNotNull("no kick-off dialog", kickOff);

        // its "log in" button opens the login screen
        ScreenViews.click(kickOff, shown.getString(com.quatelin.dating.R.string.login));
        Activity login = QnSession.await(driver);
        assertTrue(HostDriver.describe(login), login instanceof LoginFirstTimeActivity);
    }
}
