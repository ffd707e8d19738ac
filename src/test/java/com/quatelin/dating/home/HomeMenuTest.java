package com.quatelin.dating.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quatelin.dating.QnSession;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.login.LoginFirstTimeActivity;
import com.quatelin.host.HostDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Log out: the home drawer's "Log out" ends the member's login and shows the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    @Test
    public void logOutEndsTheLoginAndShowsTheLoginScreen() {
        HostDriver driver = new HostDriver();
        Activity home = QnSession.signIn(driver);
        ListView menu = findMenu(home.getWindow().getDecorView());
        assertNotNull(menu);
        int logout = -1;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            MenuHelper.MenuItem item = (MenuHelper.MenuItem) menu.getAdapter().getItem(i);
            if (item.action == MenuHelper.MenuAction.LOGOUT) {
                logout = i;
            }
        }
        assertTrue(logout >= 0);
        menu.performItemClick(null, logout, logout);
        Activity shown = driver.settle();

        assertEquals(LoginManager.LoginStatus.NONE, LoginManager.getInstance().getLoginStatus());
        assertTrue(HostDriver.describe(shown), shown instanceof LoginFirstTimeActivity);
    }

    private static ListView findMenu(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof MenuAdapter) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findMenu(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
