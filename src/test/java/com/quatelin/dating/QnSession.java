package com.quatelin.dating;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.baselibs.view.textView.circularEditText.CircularEditText;
import com.quatelin.dating.authorization.RegisterByEmailNewActivity;
import com.quatelin.dating.authorization.RegisterByHomeActivity;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.home.MenuHelper;
import com.quatelin.dating.home.guide.CouponActivity;
import com.quatelin.dating.home.guide.HomeGuidePageActivity;
import com.quatelin.dating.login.LoginFirstTimeActivity;
import com.quatelin.host.HostDriver;
import com.quatelin.host.server.JniCallbacks;
import com.quatelin.host.server.MemberAccount;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/**
 * Signs the seeded member in as a user does, for the tests: the app's start, the log-in
 * button of DefaultNewActivity, the email and password typed on LoginFirstTimeActivity's
 * fragment, its log-in button, then the app runs until the QN home shows; or registers a new
 * member through the sign-up form. The home's pop-ups are gone through as a user does
 * ({@link #popups}): the host refuses a tap under a showing dialog.
 */
public final class QnSession {

    private QnSession() {
    }

    /** Starts the app and signs the member in, past the home guide; returns the QN home activity. */
    public static Activity signIn(HostDriver driver) {
        MemberAccount member = MemberAccount.get();
        return signIn(driver, member.getEmail(), passwordOf(member));
    }

    /**
     * Starts the app, opens the login screen and submits the given email and password; returns the
     * QN home once the member has gone through its pop-ups ({@link #popups}).
     */
    public static Activity signIn(HostDriver driver, String email, String password) {
        return popups(driver, reachHome(driver, email, password));
    }

    /** As {@link #signIn}, but the home as it opens: its pop-ups are still to come. */
    public static Activity reachHome(HostDriver driver, String email, String password) {
        Activity login = openLogin(driver);
        submit(driver, login, email, password);
        Activity top = driver.top();
        if (top == login && siteRow(login, WebSiteConfigManager.WebSiteType.CharmDate) != null) {
            // the member may use several sites: the login screen lists them, he picks CharmDate
            top = pickSite(driver, login, WebSiteConfigManager.WebSiteType.CharmDate);
        }
        for (int i = 0; i < 10 && !(top instanceof HomeActivity); i++) {
            top = await(driver);
        }
        if (!(top instanceof HomeActivity)) {
            throw new AssertionError("no QN home after signing in: " + HostDriver.describe(top));
        }
        return top;
    }

    /** Starts the app as the launcher does and clicks the log-in button of the first screen. */
    public static Activity openLogin(HostDriver driver) {
        Activity first = driver.launch();
        if (!(first instanceof DefaultNewActivity)) {
            throw new AssertionError("first screen is not DefaultNewActivity: " + HostDriver.describe(first));
        }
        HostDriver.click(first.findViewById(R.id.act_default_new_tv_logIn));
        Activity login = await(driver);
        if (!(login instanceof LoginFirstTimeActivity)) {
            throw new AssertionError("log-in button did not open the login screen: " + HostDriver.describe(login));
        }
        return login;
    }

    /** Starts the app and taps the first screen's sign-up button: the register form. */
    public static Activity openRegister(HostDriver driver) {
        Activity first = driver.launch();
        HostDriver.click(first.findViewById(R.id.act_default_new_tv_signUp));
        Activity register = await(driver);
        if (!(register instanceof RegisterByEmailNewActivity)) {
            throw new AssertionError("sign-up did not open the register form: " + HostDriver.describe(register));
        }
        return register;
    }

    /** Fills the register form: email, name, password, the birthday 14 June 1985 from its picker, the terms. */
    public static void fillRegister(Activity register, String email, String name, String password) {
        ScreenViews.type(registerField(register, R.id.editTextEmail), email);
        ScreenViews.type(registerField(register, R.id.editTextLastName), name);
        ScreenViews.type(registerField(register, R.id.editTextPassword), password);
        HostDriver.click(registerField(register, R.id.editTextViewBirthday));
        DatePickerDialog picker = (DatePickerDialog) ScreenViews.shownDialog();
        picker.getDatePicker().updateDate(1985, 5, 14);
        HostDriver.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        HostDriver.click(register.findViewById(R.id.checkBoxTerms));
    }

    /** The text field of one of the register form's fields. */
    public static TextView registerField(Activity register, int id) {
        return ((CircularEditText) register.findViewById(id)).getEditor();
    }

    /**
     * Registers a new member through the form and follows the app to the QN home he is signed in
     * on, past its pop-ups.
     */
    public static Activity register(HostDriver driver, String email, String name, String password) {
        Activity register = openRegister(driver);
        fillRegister(register, email, name, password);
        HostDriver.click(register.findViewById(R.id.act_register_by_email_new_btn_continue));
        Activity top = await(driver);
        for (int i = 0; i < 10 && !(top instanceof HomeActivity); i++) {
            top = await(driver);
        }
        if (!(top instanceof HomeActivity)) {
            throw new AssertionError("no QN home after registering: " + HostDriver.describe(top));
        }
        return popups(driver, top);
    }

    /**
     * Goes through the pop-ups that the home shows one after another, as a member does: the
     * forced ticket's "Read now", then back from the ticket it opens; any other with the back key.
     * The home shows the next one it has queued each time it comes back to the front, so a test
     * calls this again before it taps the home after a screen above it closed. The screen shown then.
     */
    public static Activity popups(HostDriver driver, Activity home) {
        Activity top = await(driver);
        for (int i = 0; i < 10 && top == home && HostDriver.dialogOver(home) != null; i++) {
            Dialog dialog = HostDriver.dialogOver(home);
            View readNow = ScreenViews.withText(dialog.getWindow().getDecorView(), home.getString(R.string.common_btn_read_now));
            if (readNow != null) {
                HostDriver.click(readNow);
                HostDriver.back(await(driver));
            } else {
                HostDriver.back(home);
            }
            top = await(driver);
        }
        return top;
    }

    /** Types email and password into the login fragment and clicks its log-in button. */
    public static void submit(HostDriver driver, Activity login, String email, String password) {
        ScreenViews.type(((CircularEditText) login.findViewById(R.id.cdt_account)).getEditor(), email);
        ScreenViews.type(((CircularEditText) login.findViewById(R.id.cdt_pw)).getEditor(), password);
        HostDriver.click(login.findViewById(R.id.btn_login));
        await(driver);
    }

    /** Clicks the row of the given site in the login screen's site list; the screen shown then. */
    public static Activity pickSite(HostDriver driver, Activity login, WebSiteConfigManager.WebSiteType type) {
        HostDriver.click(siteRow(login, type));
        return await(driver);
    }

    /** The row of the login screen's site list that names the given site, or null. */
    public static View siteRow(Activity login, WebSiteConfigManager.WebSiteType type) {
        View list = login.findViewById(R.id.rcv_website);
        if (!(list instanceof RecyclerView) || !HostDriver.seen(list)) {
            return null;
        }
        RecyclerView rows = (RecyclerView) list;
        String name = WebSiteConfigManager.getInstance().getWebsiteByWebType(type).getSiteName();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView nameView = row.findViewById(R.id.textViewName);
            if (nameView != null && name.contentEquals(nameView.getText())) {
                return row;
            }
        }
        return null;
    }

    /**
     * Lets the stand-ins answer, then runs the app until it settles. The home guide that a member
     * new to the site is shown is gone through as he does: "Next" on its first page, "Close" on
     * the next, then the close button of the coupon page that follows it.
     */
    public static Activity await(HostDriver driver) {
        Activity top = settle(driver);
        for (int i = 0; i < 10 && (top instanceof HomeGuidePageActivity || top instanceof CouponActivity); i++) {
            View close = top.findViewById(R.id.btn_close);
            HostDriver.click(close != null && HostDriver.seen(close) ? close : top.findViewById(R.id.btn_next));
            top = settle(driver);
        }
        return top;
    }

    /** Lets the stand-ins answer, then runs the app until it settles; the screen shown then. */
    public static Activity settle(HostDriver driver) {
        Activity top = null;
        for (int i = 0; i < 3; i++) {
            JniCallbacks.awaitIdle(5, TimeUnit.SECONDS);
            top = driver.settle();
        }
        return top;
    }

    /**
     * Goes through the home's pop-ups (it shows the next one each time it comes back to the
     * front), opens its drawer by its menu button and clicks the row of the action; the screen
     * shown then.
     */
    public static Activity openFromHomeMenu(HostDriver driver, Activity home, MenuHelper.MenuAction action) {
        popups(driver, home);
        HostDriver.click(home.findViewById(R.id.common_button_mainmenu));
        driver.settle();
        for (ListView list : ScreenViews.all(home, ListView.class)) {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object row = list.getAdapter().getItem(i);
                if (row instanceof MenuHelper.MenuItem && ((MenuHelper.MenuItem) row).action == action) {
                    // the member scrolls the drawer to the row and taps it
                    list.setSelection(i);
                    HostDriver.seen(list);
                    HostDriver.click(list.getChildAt(i - list.getFirstVisiblePosition()));
                    return await(driver);
                }
            }
        }
        throw new AssertionError("no home menu row " + action + " on " + HostDriver.describe(home));
    }

    /**
     * From a home whose session the site has ended, the way a signed-out member reaches
     * LoginByHomeActivity: past the home's pop-ups, his tap on Mail is refused and the app signs
     * him out (a new home says why, and he cancels that); Mail tapped again offers sign-up or
     * log-in, and he taps log in.
     */
    public static Activity openLoginByHome(HostDriver driver, Activity home) {
        popups(driver, home);
        HostDriver.click(home.findViewById(R.id.llMail));
        Activity signedOut = await(driver);
        for (int i = 0; i < 3 && signedOut.getIntent().getStringExtra("kickoff") == null; i++) {
            signedOut = await(driver);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && ScreenViews.texts(dialog).contains(signedOut.getIntent().getStringExtra("kickoff"))) {
                ScreenViews.click(dialog, signedOut.getString(R.string.common_btn_cancel));
            }
        }
        HostDriver.click(signedOut.findViewById(R.id.llMail));
        Activity offer = await(driver);
        if (!(offer instanceof RegisterByHomeActivity)) {
            throw new AssertionError("Mail did not offer to log in: " + HostDriver.describe(offer));
        }
        HostDriver.click(offer.findViewById(R.id.act_default_new_tv_logIn));
        return await(driver);
    }

    /** The member's password, as member.json holds it. */
    private static String passwordOf(MemberAccount member) {
        return MemberAccount.read("/member.json", Password.class).password;
    }

    private static final class Password {
        String password;
    }
}
