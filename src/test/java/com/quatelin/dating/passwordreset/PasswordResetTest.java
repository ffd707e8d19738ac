package com.quatelin.dating.passwordreset;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quatelin.view.MaterialTextField;
import com.quatelin.dating.QnSession;
import com.quatelin.dating.R;
import com.quatelin.dating.ScreenViews;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.home.MenuHelper;
import com.quatelin.dating.profile.PhoneVerification;
import com.quatelin.host.HostDriver;
import com.quatelin.host.server.MemberAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Resetting the password from the login screen's "forget password" (PasswordResetActivity). */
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

    /**
     * A member whose mobile is checked (on the call-me form's phone row) resets his password by
     * phone: the phone tab, the code that the text message to his mobile carries (the screen names
     * the number masked), the new password twice; then he signs in with it.
     */
    @Test
    public void passwordIsResetByPhoneAndTheMemberSignsInWithIt() {
        HostDriver driver = new HostDriver();
        String email = MemberAccount.get().getEmail();
        Activity home = QnSession.signIn(driver);
        HostDriver.click(home.findViewById(R.id.llLoveCall));
        Activity callList = QnSession.await(driver);
        HostDriver.click(ScreenViews.withText(callList, "Call Me"));
        QnSession.await(driver);
        HostDriver.click(ScreenViews.withText(callList, "Add"));
        Activity choose = QnSession.await(driver);
        HostDriver.click(choose.findViewById(R.id.tvFindById));
        ScreenViews.type(choose.findViewById(R.id.etId), "C100201");
        HostDriver.click(choose.findViewById(R.id.btnContinue));
        Activity edit = QnSession.await(driver);
        PhoneVerification check = PhoneVerification.requestCode(driver, edit.findViewById(R.id.rl_phone), "555 0143");
        check.enter(driver, check.code);
        for (int i = 0; i < 3 && driver.top() != home; i++) {
            HostDriver.back(driver.top());
            QnSession.settle(driver);
        }
        Activity login = QnSession.openFromHomeMenu(driver, home, MenuHelper.MenuAction.LOGOUT);
        Activity reset = openReset(driver, login);
        verify(driver, reset, email);

        HostDriver.click(reset.findViewById(R.id.fragment_pr_by_ep_fl_phone));
        String sms = PhoneVerification.getCode(driver, reset);
        assertEquals(reset.getString(R.string.pay_phone_sms_sent_tips, "555****"), ShadowToast.getTextOfLatestToast());
        Matcher code = Pattern.compile("verification code (\\d+) to 5550143").matcher(sms);
        assertTrue(sms, code.find());
        ScreenViews.type(shownInputs(reset).get(0), code.group(1));
        HostDriver.click(ScreenViews.withText(reset, reset.getString(R.string.common_btn_ok)));
        QnSession.await(driver);

        List<EditText> passwords = shownInputs(reset);
        assertEquals(2, passwords.size());
        ScreenViews.type(passwords.get(0), "phone2026");
        ScreenViews.type(passwords.get(1), "phone2027");
        HostDriver.click(ScreenViews.withText(reset, reset.getString(R.string.common_btn_ok)));
        assertEquals("The two passwords are not the same", ShadowToast.getTextOfLatestToast());
        ScreenViews.type(passwords.get(1), "phone2026");
        HostDriver.click(ScreenViews.withText(reset, reset.getString(R.string.common_btn_ok)));
        assertSame(login, QnSession.await(driver));
        assertTrue(reset.isFinishing());

        QnSession.submit(driver, login, email, "phone2026");
        Activity top = driver.top();
        for (int i = 0; i < 10 && !(top instanceof HomeActivity); i++) {
            top = QnSession.await(driver);
        }
        assertTrue(HostDriver.describe(top), top instanceof HomeActivity);
    }

    private static List<EditText> shownInputs(Activity screen) {
        List<EditText> shown = new ArrayList<>();
        for (EditText input : ScreenViews.all(screen, EditText.class)) {
            if (HostDriver.seen(input)) {
                shown.add(input);
            }
        }
        return shown;
    }
}
