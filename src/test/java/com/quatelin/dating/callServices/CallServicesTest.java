package com.quatelin.dating.callServices;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.quatelin.dating.QnSession;
import com.quatelin.dating.R;
import com.quatelin.dating.ScreenViews;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.callServices.callme.CallMeEditActivity;
import com.quatelin.dating.callServices.callme.CallMeLadyChooseActivity;
import com.quatelin.dating.callServices.dial.ChooseCallStep1Activity;
import com.quatelin.dating.callServices.dial.ChooseCallStep2Activity;
import com.quatelin.dating.callServices.dial.ChooseCallStep3Activity;
import com.quatelin.dating.profile.PhoneVerification;
import com.quatelin.host.HostDriver;
import com.quatelin.view.MaterialDialogSingleChoice;
import com.quatelin.host.server.JniCallbacks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Q8 call services: the call list, an instant call with a lady through the choose-call steps to
 * dialing the call centre, the call-me call stopped for want of credits, a call-me authorization
 * for a lady chosen by id (lady choice and edit), the scheduled call form's validation.
 */
@RunWith(RobolectricTestRunner.class)
public class CallServicesTest {

    private HostDriver driver;
    private Activity callList;

    @Before
    public void openCallList() {
        driver = new HostDriver();
        QnSession.signIn(driver);
        driver.start(new Intent(RuntimeEnvironment.getApplication(), CallListMainActivity.class));
        callList = answered();
    }

    private Activity answered() {
        Activity top = null;
        for (int i = 0; i < 3; i++) {
            JniCallbacks.awaitIdle(5, TimeUnit.SECONDS);
            top = driver.settle();
        }
        return top;
    }

    private static String texts(View root) {
        List<String> texts = new ArrayList<>();
        HostDriver.collectTexts(root, texts);
        return texts.toString();
    }

    private Activity instantCallStep1() {
        assertTrue(String.valueOf(callList), callList instanceof CallListMainActivity);
        assertTrue(texts(callList.getWindow().getDecorView()), texts(callList.getWindow().getDecorView()).contains("Call Me"));
        new CallEntranceManager(callList).startInstantCall(new DialBean("C100201", "Anna", ""));
        Activity step1 = answered();
        assertTrue(String.valueOf(step1), step1 instanceof ChooseCallStep1Activity);
        return step1;
    }

    @Test
    public void instantCallThroughCallCentreStepsDialsTheCentre() {
        Activity step1 = instantCallStep1();
        String shown = texts(step1.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Anna"));
        assertTrue(shown, shown.contains("+1-555-0100"));

        step1.findViewById(R.id.rl_call_center).performClick();
        step1.findViewById(R.id.btn_order_call_next).performClick();
        Activity step2 = answered();
        assertTrue(String.valueOf(step2), step2 instanceof ChooseCallStep2Activity);

        step2.findViewById(R.id.btn_dial).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()), texts(confirm.getWindow().getDecorView()).contains("LCC100201#"));
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        HostDriver.idle();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertTrue(call.getDataString(), call.getDataString().startsWith("tel:"));
        assertTrue(call.getDataString(), call.getDataString().contains("555-0100"));

        step2.findViewById(R.id.btn_next).performClick();
        Activity step3 = answered();
        assertTrue(String.valueOf(step3), step3 instanceof ChooseCallStep3Activity);
    }

    @Test
    public void callMeWithVerifiedPhoneStopsAtCredits() {
        PhoneVerification check = PhoneVerification.requestCode(driver, "555 0142");
        check.enter(driver, check.code);
        assertTrue(check.screen.isFinishing());

        Activity step1 = instantCallStep1();
        step1.findViewById(R.id.rl_call_me).performClick();
        step1.findViewById(R.id.btn_call).performClick();
        Activity after = answered();
        assertTrue(String.valueOf(after), after instanceof ChooseCallStep1Activity);
        Dialog purchase = ShadowDialog.getLatestDialog();
        assertTrue(purchase.isShowing());
        String shown = texts(purchase.getWindow().getDecorView());
        assertTrue(shown, shown.contains("You do not have enough credits to make this call."));
    }

    @Test
    public void callMeAuthorizationForLadyChosenByIdIsKept() {
        PhoneVerification check = PhoneVerification.requestCode(driver, "555 0143");
        check.enter(driver, check.code);

        ScreenViews.withText(callList, "Call Me").performClick();
        HostDriver.idle();
        assertFalse(ScreenViews.texts(callList).contains("Anna"));
        ScreenViews.withText(callList, "Add").performClick();
        Activity choose = answered();
        assertTrue(String.valueOf(choose), choose instanceof CallMeLadyChooseActivity);
        choose.findViewById(R.id.tvFindById).performClick();
        EditText ladyId = choose.findViewById(R.id.etId);
        ladyId.setText("C100299");
        choose.findViewById(R.id.btnContinue).performClick();
        answered();
        assertTrue(texts(choose.getWindow().getDecorView()),
                ScreenViews.texts(choose).contains(choose.getString(R.string.callme_edit_lady_noexist_error)));

        ladyId.setText("C100201");
        choose.findViewById(R.id.btnContinue).performClick();
        Activity edit = answered();
        assertTrue(String.valueOf(edit), edit instanceof CallMeEditActivity);
        assertTrue(ScreenViews.texts(edit).toString(), ScreenViews.texts(edit).contains("Anna"));
        edit.findViewById(R.id.viewCountry).performClick();
        ((MaterialDialogSingleChoice) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        HostDriver.idle();
        edit.findViewById(R.id.viewTimeZone).performClick();
        ((MaterialDialogSingleChoice) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        HostDriver.idle();
        edit.findViewById(R.id.btnSubmit).performClick();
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
        ScreenViews.withText(callList, "Add").performClick();
        Activity again = answered();
        again.findViewById(R.id.tvFindById).performClick();
        ((EditText) again.findViewById(R.id.etId)).setText("C100201");
        again.findViewById(R.id.btnContinue).performClick();
        answered();
        Dialog authorized = ScreenViews.shownDialog();
        assertTrue(String.valueOf(authorized), authorized != null);
        ScreenViews.click(authorized, again.getString(R.string.callme_edit_btn_edit_request));
        Activity editAgain = answered();
        assertTrue(String.valueOf(editAgain), editAgain instanceof CallMeEditActivity);
        assertTrue(ScreenViews.texts(editAgain).contains("Anna"));
    }

    @Test
    public void scheduledCallAsksForCountryFirst() {
        ScheduledCallEditActivity.start(callList, "C100201", "Anna", "");
        Activity edit = answered();
        assertTrue(String.valueOf(edit), edit instanceof ScheduledCallEditActivity);
        edit.findViewById(R.id.btn_send).performClick();
        assertEquals("Please select your country", ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());
    }
}
