package com.quatelin.dating;

import android.app.Activity;
import android.view.View;

import com.quatelin.dating.home.HomeActivity;
import com.quatelin.host.HostDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The app starts as the launcher starts it; a first start with no saved account
 * shows DefaultNewActivity's log-in / sign-up content.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsLogInAndSignUp() {
        Activity first = new HostDriver().launch();
        assertTrue(HostDriver.describe(first), first instanceof DefaultNewActivity);
        assertEquals(View.VISIBLE, first.findViewById(R.id.act_default_new_ll_content).getVisibility());
        assertTrue(HostDriver.seen(first.findViewById(R.id.act_default_new_tv_logIn)));
        assertTrue(HostDriver.seen(first.findViewById(R.id.act_default_new_tv_signUp)));
        assertTrue(HostDriver.seen(first.findViewById(R.id.act_default_new_tv_tip)));
    }

    /**
     * Started again while the app runs, the task comes back as it was; started after the member
     * left it with back, the saved account opens his site again.
     */
    @Test
    public void startWithSavedAccountOpensHome() {
        HostDriver driver = new HostDriver();
        Activity home = QnSession.signIn(driver);
        assertSame(home, driver.launch());

        home.onBackPressed();
        assertNull(HostDriver.describe(driver.top()), QnSession.await(driver));
        assertTrue(home.isDestroyed());
        Activity again = driver.launch();
        for (int i = 0; i < 3 && !(again instanceof HomeActivity); i++) {
            again = QnSession.await(driver);
        }
        assertTrue(HostDriver.describe(again), again instanceof HomeActivity);
    }
}
