package com.quatelin.dating.authorization;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.quatelin.baselibs.view.textView.circularEditText.CircularEditText;
import com.quatelin.dating.QnSession;
import com.quatelin.dating.R;
import com.quatelin.dating.ScreenViews;
import com.quatelin.dating.contactus.ContactTicketListActivity;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.home.MenuHelper;
import com.quatelin.host.HostDriver;
import com.quatelin.host.server.MemberAccount;
import com.quatelin.request.item.LoginItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Registering by email (RegisterByEmailNewActivity, from the first screen's sign-up button). */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * A new member registers and lands on the home signed in as himself: the site's new member,
     * his email not yet confirmed (the home list reminds him of it), no ticket of another member his.
     */
    @Test
    public void newMemberRegistersAndLandsOnHomeSignedIn() {
        HostDriver driver = new HostDriver();
        Activity home = QnSession.register(driver, "newman@example.com", "Peter", "secret12");

        assertTrue(HostDriver.describe(home), home instanceof HomeActivity);
        assertEquals(LoginManager.LoginStatus.LOGINED, LoginManager.getInstance().getLoginStatus());
        LoginItem member = LoginManager.getInstance().getLoginItem();
        assertEquals("newman@example.com", member.email);
        assertEquals("Peter", member.firstname);
        assertNotEquals("CM100001", member.manid);
        assertTrue(member.email_unverified);
        assertTrue(ScreenViews.texts(home).toString(), ScreenViews.texts(home).contains("newman@example.com"));

        // the seeded member's ticket is his: no pop-up handed it on, the new member's ticket list is empty
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            for (TextView text : ScreenViews.all(dialog.getWindow().getDecorView(), TextView.class)) {
                assertNotEquals(home.getString(R.string.ticket_force_read_tips), text.getText().toString());
            }
        }
        ContactTicketListActivity tickets = (ContactTicketListActivity) QnSession.openFromHomeMenu(driver, home,
                MenuHelper.MenuAction.CONTACT_US);
        assertEquals(0, ((ListView) tickets.ticketListFragment.getView()).getAdapter().getCount());
    }

    /** "Woman" is chosen in the gender dialog; the site keeps this app for men's accounts, and the app shows its page for that. */
    @Test
    public void womanChosenAtSignUpIsRefused() {
        HostDriver driver = new HostDriver();
        Activity register = QnSession.openRegister(driver);
        QnSession.fillRegister(register, "newwoman@example.com", "Maria", "secret12");
        HostDriver.click(QnSession.registerField(register, R.id.editTextSexy));
        Dialog gender = ScreenViews.shownDialog();
        HostDriver.click(gender.findViewById(R.id.dialog_register_select_sexy_fl_woman));
        HostDriver.click(gender.findViewById(R.id.btn_ok));
        assertEquals(register.getString(R.string.I_am_woman), QnSession.registerField(register, R.id.editTextSexy).getText().toString());

        HostDriver.click(register.findViewById(R.id.act_register_by_email_new_btn_continue));
        Activity next = QnSession.await(driver);
        assertTrue(HostDriver.describe(next), next instanceof com.quatelin.dating.login.LoginNoAuthErrorActivity);
        assertTrue(register.isFinishing());
    }

    /** The member's own email is refused by the site: the email field is marked and the error shown. */
    @Test
    public void registeredEmailIsRefused() {
        HostDriver driver = new HostDriver();
        Activity register = QnSession.openRegister(driver);
        QnSession.fillRegister(register, MemberAccount.get().getEmail(), "Daniel", "secret12");
        HostDriver.click(register.findViewById(R.id.act_register_by_email_new_btn_continue));
        QnSession.await(driver);

        assertSame(register, driver.top());
        assertTrue(((CircularEditText) register.findViewById(R.id.editTextEmail)).isError());
        assertEquals("This email is already registered.", ShadowToast.getTextOfLatestToast());
    }

    /** The form checks the email, the name and the password before anything is sent. */
    @Test
    public void formIsCheckedBeforeSending() {
        HostDriver driver = new HostDriver();
        Activity register = QnSession.openRegister(driver);
        QnSession.fillRegister(register, "not-an-email", "Peter", "secret12");
        HostDriver.click(register.findViewById(R.id.act_register_by_email_new_btn_continue));
        assertTrue(((CircularEditText) register.findViewById(R.id.editTextEmail)).isError());
        assertEquals(register.getString(R.string.register_mail_format_error), ShadowToast.getTextOfLatestToast());

        ScreenViews.type(QnSession.registerField(register, R.id.editTextEmail), "other@example.com");
        ScreenViews.type(QnSession.registerField(register, R.id.editTextLastName), "Peter 2");
        HostDriver.click(register.findViewById(R.id.act_register_by_email_new_btn_continue));
        assertTrue(((CircularEditText) register.findViewById(R.id.editTextLastName)).isError());
        assertEquals(register.getString(R.string.register_Name_format_error), ShadowToast.getTextOfLatestToast());

        ScreenViews.type(QnSession.registerField(register, R.id.editTextLastName), "Peter");
        ScreenViews.type(QnSession.registerField(register, R.id.editTextPassword), "abc");
        HostDriver.click(register.findViewById(R.id.act_register_by_email_new_btn_continue));
        assertTrue(((CircularEditText) register.findViewById(R.id.editTextPassword)).isError());
        QnSession.await(driver);
        assertSame(register, driver.top());
    }
}
