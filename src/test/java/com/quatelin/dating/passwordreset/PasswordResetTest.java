package com.quatelin.dating.passwordreset;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatelin.view.MaterialTextField;
import com.quatelin.dating.QnSession;
import com.quatelin.dating.R;
import com.quatelin.dating.ScreenViews;
import com.quatelin.dating.home.MenuHelper;
import com.quatelin.host.HostDriver;
import com.quatelin.host.server.MemberAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Q2: resetting the password from the login screen's "forget password" (PasswordResetActivity). */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    /** Opens the login screen and clicks "forget password" in its password field. */
    private static Activity openReset(HostDriver driver) {
        return openReset(driver, QnSession.openLogin(driver));
    }

    private static Activity openReset(HostDriver driver, Activity login) {
        ViewGroup password = login.findViewById(R.id.cdt_pw);
        TextView forget = null;
        for (int i = 0; i < password.getChildCount(); i++) {
            View child = password.getChildAt(i);
            if (child instanceof TextView
                    && login.getString(R.string.login_forget_password).contentEquals(((TextView) child).getText())) {
                forget = (TextView) child;
            }
        }
        HostDriver.click(forget);
        Activity reset = QnSession.await(driver);
        assertTrue(HostDriver.describe(reset), reset instanceof PasswordResetActivity);
        return reset;
    }

    private static void verify(HostDriver driver, Activity reset, String email) {
        ScreenViews.type(((MaterialTextField) reset.findViewById(R.id.editTextEmail)).getEditor(), email);
        ScreenViews.type(((MaterialTextField) reset.findViewById(R.id.editTextCheckCode)).getEditor(), "4821");
        HostDriver.click(reset.findViewById(R.id.btnContinue));
        QnSession.await(driver);
    }

    /**
     * The member's email is found, though another member joined and logged out since; the reset
     * mail is sent and the screen names the email.
     */
    @Test
    public void resetMailIsSentToTheMember() {
        HostDriver driver = new HostDriver();
        String email = MemberAccount.get().getEmail();
        Activity home = QnSession.register(driver, "newman@example.com", "Peter", "secret12");
        Activity reset = openReset(driver, QnSession.openFromHomeMenu(driver, home, MenuHelper.MenuAction.LOGOUT));
        verify(driver, reset, email);

        TextView shown = reset.findViewById(R.id.fragment_pr_by_email_tv_email);
        assertNotNull(HostDriver.describe(reset), shown);
        HostDriver.click(reset.findViewById(R.id.fragment_pr_by_email_btn_send));
        QnSession.await(driver);

        TextView sent = reset.findViewById(R.id.fragment_pr_by_email_success_tv_email);
        assertNotNull(HostDriver.describe(reset), sent);
        assertTrue(sent.getText().toString(), sent.getText().toString().contains(email));
    }

    /** An email without an account is answered with the site's error and the form stays. */
    @Test
    public void unknownEmailIsRefused() {
        HostDriver driver = new HostDriver();
        Activity reset = openReset(driver);
        verify(driver, reset, "nobody.here@example.com");

        assertSame(reset, driver.top());
        assertEquals("There is no account with this email.", ShadowToast.getTextOfLatestToast());
        assertNotNull(reset.findViewById(R.id.btnContinue));
        assertEquals("", ((MaterialTextField) reset.findViewById(R.id.editTextCheckCode)).getText().toString());
    }
}
