package com.quatelin.dating.authorization;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.quatelin.dating.QnSession;
import com.quatelin.dating.home.HomeActivity;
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

/** Q2: the account screens that the site's answers lead to. */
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
        ListView menu = null;
        for (ListView list : com.quatelin.dating.ScreenViews.all(home, ListView.class)) {
            menu = list;
        }
        assertNotNull(menu);
        menu.performItemClick(null, 1, 0);
        Activity shown = QnSession.await(driver);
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
        for (TextView view : com.quatelin.dating.ScreenViews.all(kickOff.getWindow().getDecorView(), TextView.class)) {
            if (shown.getString(com.quatelin.dating.R.string.login).contentEquals(view.getText())) {
                view.performClick();
            }
        }
        Activity login = QnSession.await(driver);
        assertTrue(HostDriver.describe(login), login instanceof LoginFirstTimeActivity);
    }
}
