package com.quatelin.dating.callServices;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.QnSession;
import com.quatelin.dating.R;
import com.quatelin.dating.ScreenViews;
import com.quatelin.dating.callServices.adapter.ScheduledCallListAdapter;
import com.quatelin.dating.callServices.callme.CallMeEditActivity;
import com.quatelin.dating.callServices.callme.CallMeLadyChooseActivity;
import com.quatelin.dating.callServices.dial.ChooseCallStep1Activity;
import com.quatelin.dating.callServices.dial.ChooseCallStep2Activity;
import com.quatelin.dating.callServices.dial.ChooseCallStep3Activity;
import com.quatelin.dating.profile.PhoneVerification;
import com.quatelin.host.HostDriver;
import com.quatelin.host.qn.QnSite;
import com.quatelin.view.MaterialAppBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Call services: an instant call with a lady through the choose-call steps to dialing the call
 * centre; the phone check and the call-me call stopped for want of credits; a call-me
 * authorization for a lady chosen by id (lady choice and edit); the scheduled call that the app
 * offers when the lady has left, and its form's validation; Love Call's Scheduled page with the
 * member's love calls on its two tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class CallServicesTest {

    private final HostDriver driver = new HostDriver();
    private Activity home;

    private Activity answered() {
        return QnSession.await(driver);
    }

    private static String texts(View root) {
        return ScreenViews.texts(root).toString();
    }

    /** The home's callable-lady search (from its list menu), then the call button of Anna's card. */
    private Activity instantCallStep1() {
        home = QnSession.signIn(driver);
        HostDriver.click(ScreenViews.all(home, MaterialAppBar.class).get(0).getTitileView());
        PopupWindow lists = shadowOf(home.getApplication()).getLatestPopupWindow();
        HostDriver.click(ScreenViews.withText(lists.getContentView(), home.getString(R.string.lady_category_search)));
        Activity search = answered();
        HostDriver.click(search.findViewById(R.id.tv_26_35));
        HostDriver.click(search.findViewById(R.id.rb_callable));
        HostDriver.click(search.findViewById(R.id.btn_search));
        QnSession.popups(driver, home);
        HostDriver.click(ScreenViews.rowWith(home.findViewById(R.id.ladylist), "Anna").findViewById(R.id.btnCall));
        Activity step1 = answered();
        assertTrue(HostDriver.describe(step1), step1 instanceof ChooseCallStep1Activity);
        return step1;
    }

    @Test
    public void instantCallThroughCallCentreStepsDialsTheCentre() {
        Activity step1 = instantCallStep1();
        HostDriver.click(ScreenViews.withText(step1, "Got it"));
        String shown = texts(step1.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Anna"));
        assertTrue(shown, shown.contains("+1-555-0100"));

        HostDriver.click(step1.findViewById(R.id.rl_call_center));
        HostDriver.click(step1.findViewById(R.id.btn_order_call_next));
        Activity step2 = answered();
        assertTrue(String.valueOf(step2), step2 instanceof ChooseCallStep2Activity);

        HostDriver.click(step2.findViewById(R.id.btn_dial));
        AlertDialog confirm = (AlertDialog) ScreenViews.shownDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()), texts(confirm.getWindow().getDecorView()).contains("LCC100201#"));
        HostDriver.click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertTrue(call.getDataString(), call.getDataString().startsWith("tel:"));
        assertTrue(call.getDataString(), call.getDataString().contains("555-0100"));
        answered();

        HostDriver.click(step2.findViewById(R.id.btn_next));
        Activity step3 = answered();
        assertTrue(String.valueOf(step3), step3 instanceof ChooseCallStep3Activity);
    }

    /** The phone sheet's mobile check refuses a wrong code and takes the texted one; the call then wants credits. */
    @Test
    public void phoneCheckRefusesWrongCodeThenCallMeStopsAtCredits() {
        Activity step1 = instantCallStep1();
        HostDriver.click(ScreenViews.withText(step1, "Try"));
        PhoneVerification check = PhoneVerification.requestCode(driver, step1.findViewById(R.id.tv_change), "555 0142");
        assertNotNull("code sent", check.code);
        assertEquals(step1.getString(R.string.pay_phone_sms_sent_tips, "555****"), ShadowToast.getTextOfLatestToast());
        check.enter(driver, check.code.equals("0000") ? "1111" : "0000");
        assertEquals("The verification code is not correct.", ShadowToast.getTextOfLatestToast());
        assertFalse(check.screen.isFinishing());
        check.enter(driver, check.code);
        assertTrue(check.screen.isFinishing());
        check.pickMobile(driver);

        HostDriver.click(step1.findViewById(R.id.btn_call));
        Activity after = answered();
        assertTrue(String.valueOf(after), after instanceof ChooseCallStep1Activity);
        Dialog purchase = ScreenViews.shownDialog();
        assertNotNull(purchase);
        String shown = texts(purchase.getWindow().getDecorView());
        assertTrue(shown, shown.contains("You do not have enough credits to make this call."));
    }

    @Test
    public void callMeAuthorizationForLadyChosenByIdIsKept() {
        home = QnSession.signIn(driver);
        Activity callList = loveCallPage("Call Me");
        assertFalse(ScreenViews.texts(callList).contains("Anna"));
        HostDriver.click(addButton(callList, "Add"));
        Activity choose = answered();
        assertTrue(String.valueOf(choose), choose instanceof CallMeLadyChooseActivity);
        HostDriver.click(choose.findViewById(R.id.tvFindById));
        ScreenViews.type(choose.findViewById(R.id.etId), "C100299");
        HostDriver.click(choose.findViewById(R.id.btnContinue));
        answered();
        assertTrue(texts(choose.getWindow().getDecorView()),
                ScreenViews.texts(choose).contains(choose.getString(R.string.callme_edit_lady_noexist_error)));

        ScreenViews.type(choose.findViewById(R.id.etId), "C100201");
        HostDriver.click(choose.findViewById(R.id.btnContinue));
        Activity edit = answered();
        assertTrue(String.valueOf(edit), edit instanceof CallMeEditActivity);
        assertTrue(ScreenViews.texts(edit).toString(), ScreenViews.texts(edit).contains("Anna"));
        PhoneVerification check = PhoneVerification.requestCode(driver, edit.findViewById(R.id.rl_phone), "555 0143");
        check.enter(driver, check.code);
        check.pickMobile(driver);
        // the first country of the list is taken as well
        pick(edit, R.id.viewCountry, "United States");
        assertTrue(ScreenViews.texts(edit).toString(), ScreenViews.texts(edit).contains("United States"));
        pick(edit, R.id.viewCountry, "Canada");
        pick(edit, R.id.viewTimeZone, "Toronto (GMT-5)");
        HostDriver.click(edit.findViewById(R.id.btnSubmit));
        answered();
        Dialog done = ScreenViews.shownDialog();
        assertTrue(ScreenViews.texts(done).toString(), ScreenViews.texts(done).contains(edit.getString(R.string.callme_edit_submit_success)));
        ScreenViews.click(done, edit.getString(R.string.common_btn_ok));
        Activity back = answered();
        assertTrue(edit.isFinishing());
        assertTrue(String.valueOf(back), back instanceof CallListMainActivity);
        // the call-me list shows the new authorization
        assertTrue(ScreenViews.texts(callList).toString(), ScreenViews.texts(callList).contains("Anna"));

        // the site kept it: choosing her again offers to edit the authorization instead
        // the list's own add button, now that it has a row
        HostDriver.click(addButton(callList, callList.getString(R.string.callme_list_add_authorization)));
        Activity again = answered();
        HostDriver.click(again.findViewById(R.id.tvFindById));
        ScreenViews.type(again.findViewById(R.id.etId), "C100201");
        HostDriver.click(again.findViewById(R.id.btnContinue));
        answered();
        Dialog authorized = ScreenViews.shownDialog();
        assertNotNull(authorized);
        ScreenViews.click(authorized, again.getString(R.string.callme_edit_btn_edit_request));
        Activity editAgain = answered();
        assertTrue(String.valueOf(editAgain), editAgain instanceof CallMeEditActivity);
        assertTrue(ScreenViews.texts(editAgain).contains("Anna"));
    }

    /** Love Call's Scheduled page: Olga's accepted call to make, Elena's request waiting; Olga's row dials. */
    @Test
    public void scheduledPageListsLoveCallsOnItsTabsAndAcceptedCallDials() {
        home = QnSession.signIn(driver);
        // with no call-me authorization the screen turns to its Call Me page: the member taps Scheduled
        Activity callList = loveCallPage("Scheduled");
        String toCallTab = callList.getString(R.string.scheduled_call_list_tab_left, "1");
        String requestTab = callList.getString(R.string.scheduled_call_list_tab_right, "1");
        assertTrue(texts(callList.getWindow().getDecorView()), ScreenViews.texts(callList).containsAll(
                Arrays.asList(toCallTab, requestTab)));
        RecyclerView rows = scheduledRows(callList);
        assertEquals(1, rows.getAdapter().getItemCount());
        View olga = ScreenViews.rowWith(rows, "Olga");
        assertNotNull(texts(rows), olga);
        assertTrue(texts(olga), ScreenViews.texts(olga).contains(callList.getString(R.string.scheduled_call_ID, "600101")));

        HostDriver.click(ScreenViews.withText(callList, requestTab));
        rows = scheduledRows(callList);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertNotNull(texts(rows), ScreenViews.rowWith(rows, "Elena"));
        assertNull(ScreenViews.rowWith(rows, "Olga"));

        HostDriver.click(ScreenViews.withText(callList, toCallTab));
        HostDriver.click(ScreenViews.rowWith(scheduledRows(callList), "Olga"));
        Activity step1 = answered();
        assertTrue(HostDriver.describe(step1), step1 instanceof ChooseCallStep1Activity);
        HostDriver.click(ScreenViews.withText(step1, "Got it"));
        String shown = texts(step1.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Olga") && shown.contains("+1-555-0101"));
    }

    /** A member who has just registered has no love calls: each tab counts none and says so. */
    @Test
    public void scheduledPageOfNewMemberSaysItIsEmpty() {
        home = QnSession.register(driver, "newman@example.com", "Peter", "secret12");
        Activity callList = loveCallPage("Scheduled");
        String empty = callList.getString(R.string.scheduled_call_list_empty);
        String requestTab = callList.getString(R.string.scheduled_call_list_tab_right, "0");
        assertTrue(texts(callList.getWindow().getDecorView()), ScreenViews.texts(callList).containsAll(Arrays.asList(
                callList.getString(R.string.scheduled_call_list_tab_left, "0"), requestTab, empty)));
        assertEquals(0, scheduledRows(callList).getAdapter().getItemCount());
        HostDriver.click(ScreenViews.withText(callList, requestTab));
        assertTrue(HostDriver.seen(ScreenViews.withText(callList, empty)));
    }

    /** Love Call from the home's button, turned to its page with the word. */
    private Activity loveCallPage(String page) {
        HostDriver.click(home.findViewById(R.id.llLoveCall));
        Activity callList = answered();
        assertTrue(HostDriver.describe(callList), callList instanceof CallListMainActivity);
        HostDriver.click(ScreenViews.withText(callList, page));
        answered();
        return callList;
    }

    /** The Scheduled page's list that is on screen. */
    private static RecyclerView scheduledRows(Activity callList) {
        for (RecyclerView list : ScreenViews.all(callList, RecyclerView.class)) {
            if (list.getAdapter() instanceof ScheduledCallListAdapter && HostDriver.seen(list)) {
                return list;
            }
        }
        throw new AssertionError("no scheduled calls list on " + HostDriver.describe(callList));
    }

    /** The button with the label on the call-me list's page that is on screen (not on the page beside it). */
    private static View addButton(Activity callList, String label) {
        int[] at = new int[2];
        for (TextView add : ScreenViews.all(callList, TextView.class)) {
            add.getLocationOnScreen(at);
            if (label.contentEquals(add.getText()) && HostDriver.seen(add)
                    && at[0] >= 0 && at[0] < callList.getWindow().getDecorView().getWidth()) {
                return add;
            }
        }
        throw new AssertionError("no " + label + " on " + HostDriver.describe(callList));
    }

    /** Taps the choice field and the row of the list that it opens that shows the choice. */
    private void pick(Activity screen, int field, String choice) {
        HostDriver.click(screen.findViewById(field));
        ScreenViews.click(ScreenViews.shownDialog(), choice);
        answered();
    }

    /** Anna leaves before the call-me call: the app offers a scheduled call, whose form asks for the country first. */
    @Test
    public void scheduledCallOfferedWhenSheLeftAsksForCountryFirst() {
        Activity step1 = instantCallStep1();
        HostDriver.click(ScreenViews.withText(step1, "Try"));
        PhoneVerification check = PhoneVerification.requestCode(driver, step1.findViewById(R.id.tv_change), "555 0144");
        check.enter(driver, check.code);
        check.pickMobile(driver);
        QnSite.ladyLeaves("C100201");
        HostDriver.click(step1.findViewById(R.id.btn_call));
        answered();
        Dialog schedule = ScreenViews.shownDialog();
        assertNotNull(schedule);
        ScreenViews.click(schedule, "Make Schedule Call");
        Activity edit = answered();
        assertTrue(HostDriver.describe(edit), edit instanceof ScheduledCallEditActivity);
        HostDriver.click(edit.findViewById(R.id.btn_send));
        assertEquals("Please select your country", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }
}
