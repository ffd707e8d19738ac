package com.quatelin.dating.authorization;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.quatelin.baselibs.view.textView.circularEditText.CircularEditText;
import com.quatelin.dating.DefaultNewActivity;
import com.quatelin.dating.QnSession;
import com.quatelin.dating.R;
import com.quatelin.dating.ScreenViews;
import com.quatelin.host.HostDriver;
import com.quatelin.host.server.MemberAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Q2: registering by email (RegisterByEmailNewActivity, from the first screen's sign-up button). */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private static Activity openRegister(HostDriver driver) {
        Activity first = driver.launch();
        assertTrue(HostDriver.describe(first), first instanceof DefaultNewActivity);
        HostDriver.click(first.findViewById(R.id.act_default_new_tv_signUp));
        Activity register = QnSession.await(driver);
        assertTrue(HostDriver.describe(register), register instanceof RegisterByEmailNewActivity);
        return register;
    }

    private static void fill(Activity register, String email, String name, String password) {
        ScreenViews.type(field(register, R.id.editTextEmail), email);
        ScreenViews.type(field(register, R.id.editTextLastName), name);
        ScreenViews.type(field(register, R.id.editTextPassword), password);
        // the birthday field opens the date picker; the member picks 14 June 1985
        HostDriver.click(field(register, R.id.editTextViewBirthday));
        DatePickerDialog picker = (DatePickerDialog) ScreenViews.shownDialog();
        picker.getDatePicker().updateDate(1985, 5, 14);
        HostDriver.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1985-06-14", field(register, R.id.editTextViewBirthday).getText().toString());
        HostDriver.click(register.findViewById(R.id.checkBoxTerms));
    }

    private static TextView field(Activity register, int id) {
        return ((CircularEditText) register.findViewById(id)).getEditor();
    }

    /**
     * A new account is registered; it waits for its activation mail, so the sign-in after it fails
     * and the login screen opens with the new email filled in.
     */
    @Test
    public void newAccountIsRegisteredAndLoginOpens() {
        HostDriver driver = new HostDriver();
        Activity register = openRegister(driver);
        fill(register, "newman@example.com", "Peter", "secret12");
        HostDriver.click(register.findViewById(R.id.act_register_by_email_new_btn_continue));
        Activity next = QnSession.await(driver);

        assertTrue(HostDriver.describe(next), next instanceof LoginByHomeActivity);
        assertEquals("newman@example.com", ((CircularEditText) next.findViewById(R.id.cdt_account)).getTextString());
        assertTrue(register.isFinishing());
    }

    /** "Woman" is chosen in the gender dialog; the site keeps this app for men's accounts, and the app shows its page for that. */
    @Test
    public void womanChosenAtSignUpIsRefused() {
        HostDriver driver = new HostDriver();
        Activity register = openRegister(driver);
        fill(register, "newwoman@example.com", "Maria", "secret12");
        HostDriver.click(field(register, R.id.editTextSexy));
        Dialog gender = ScreenViews.shownDialog();
        HostDriver.click(gender.findViewById(R.id.dialog_register_select_sexy_fl_woman));
        HostDriver.click(gender.findViewById(R.id.btn_ok));
        assertEquals(register.getString(R.string.I_am_woman), field(register, R.id.editTextSexy).getText().toString());

        HostDriver.click(register.findViewById(R.id.act_register_by_email_new_btn_continue));
        Activity next = QnSession.await(driver);
        assertTrue(HostDriver.describe(next), next instanceof com.quatelin.dating.login.LoginNoAuthErrorActivity);
        assertTrue(register.isFinishing());
    }

    /** The member's own email is refused by the site: the email field is marked and the error shown. */
    @Test
    public void registeredEmailIsRefused() {
        HostDriver driver = new HostDriver();
        Activity register = openRegister(driver);
        fill(register, MemberAccount.get().getEmail(), "Daniel", "secret12");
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
        Activity register = openRegister(driver);
        fill(register, "not-an-email", "Peter", "secret12");
        HostDriver.click(register.findViewById(R.id.act_register_by_email_new_btn_continue));
        assertTrue(((CircularEditText) register.findViewById(R.id.editTextEmail)).isError());
        assertEquals(register.getString(R.string.register_mail_format_error), ShadowToast.getTextOfLatestToast());

        ScreenViews.type(field(register, R.id.editTextEmail), "other@example.com");
        ScreenViews.type(field(register, R.id.editTextLastName), "Peter 2");
        HostDriver.click(register.findViewById(R.id.act_register_by_email_new_btn_continue));
        assertTrue(((CircularEditText) register.findViewById(R.id.editTextLastName)).isError());
        assertEquals(register.getString(R.string.register_Name_format_error), ShadowToast.getTextOfLatestToast());

        ScreenViews.type(field(register, R.id.editTextLastName), "Peter");
        ScreenViews.type(field(register, R.id.editTextPassword), "abc");
        HostDriver.click(register.findViewById(R.id.act_register_by_email_new_btn_continue));
        assertTrue(((CircularEditText) register.findViewById(R.id.editTextPassword)).isError());
        QnSession.await(driver);
        assertSame(register, driver.top());
    }
}
