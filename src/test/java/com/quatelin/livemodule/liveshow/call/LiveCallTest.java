package com.quatelin.livemodule.liveshow.call;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.dating.ScreenViews;
import com.quatelin.host.HostDriver;
import com.quatelin.host.live.LiveSite;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveSession;
import com.quatelin.livemodule.liveshow.call.addPhone.AddMobileActivity;
import com.quatelin.livemodule.liveshow.call.addPhone.VerifyPhoneActivity;
import com.quatelin.livemodule.liveshow.call.authorizations.ScheduledCallAuthorizationDetailActivity;
import com.quatelin.livemodule.liveshow.call.authorizations.ScheduledCallListMainActivity;
import com.quatelin.livemodule.liveshow.call.dialog2.NoCreditsDialog;
import com.quatelin.livemodule.liveshow.home.LiveStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Calls, from the call button of an anchor's profile. */
@RunWith(RobolectricTestRunner.class)
public class LiveCallTest {

    /** Alina's profile, from her row of the Live home, then its call button: she can be called at once. */
    private static Activity instantCall(HostDriver driver) {
        Activity live = LiveSession.enter(driver);
        Activity profile = LiveSession.click(driver, LiveStart.shown(live, R.id.iv_roomBg).get(0));
        Activity instant = LiveSession.click(driver, profile.findViewById(R.id.img_call));
        assertTrue(LiveSession.texts(instant), instant instanceof InstantCallActivity
                && LiveSession.texts(instant).contains("You are calling Alina."));
        return instant;
    }

    /** The instant call's note links to the screen that schedules a call. */
    private static Activity makeCall(HostDriver driver) {
        Activity instant = instantCall(driver);
        return LiveSession.clickLink(driver, (TextView) instant.findViewById(R.id.tv_note),
                instant.getString(R.string.instant_call_note_under_line));
    }

    /** The call screen's tip opens the calls; their "Call me" tab lists the member's authorizations. */
    private static Activity callMeList(HostDriver driver) {
        Activity make = makeCall(driver);
        Activity list = LiveSession.clickLink(driver, (TextView) make.findViewById(R.id.tv_bottom_tip_format), "Open");
        SlidingTabLayout tabs = list.findViewById(R.id.act_flowers_main_tabPageIndicator);
        LiveSession.click(driver, tabs.getTitleView(1));
        return list;
    }

    @Test
    public void anInstantCallsNoteSchedulesACallAndItsTipOpensTheCalls() {
        HostDriver driver = new HostDriver();
        Activity make = makeCall(driver);
        // the anchor's profile and the member's time zone come from the site
        assertTrue(LiveSession.texts(make), make instanceof ScheduledCallMakeActivity
                && LiveSession.texts(make).contains("27 Ukraine") && LiveSession.texts(make).contains("GMT-05:00 New York"));

        Activity list = LiveSession.clickLink(driver, (TextView) make.findViewById(R.id.tv_bottom_tip_format), "Open");
        assertTrue(HostDriver.describe(list), list instanceof ScheduledCallListMainActivity);
        // the page opens on the seeded request; the To call tab hides it and the Requests tab shows it again
        LiveSession.click(driver, ScreenViews.withText(list, "To call (0)"));
        assertFalse(LiveSession.texts(list), LiveSession.texts(list).contains("CALL8001"));
        LiveSession.click(driver, ScreenViews.withText(list, "Requests (1)"));
        RecyclerView calls = LiveSession.lists(list).get(0);
        String rows = LiveSession.rowTexts(calls);
        assertTrue(rows, rows.contains("Alina") && rows.contains("CALL8001"));
        Activity detail = LiveSession.click(driver, calls.getChildAt(0));
        String texts = LiveSession.texts(detail);
        assertTrue(texts, detail instanceof ScheduledCallDetailActivity
                && texts.contains("CALL8001") && texts.contains("Call me after work?"));
    }

    @Test
    public void theApprovedAuthorizationsRowOpensItsDetail() {
        HostDriver driver = new HostDriver();
        Activity list = callMeList(driver);
        // none waits for an answer: the Pending tab offers to add one
        LiveSession.click(driver, ScreenViews.withText(list, "Pending (0)"));
        String pending = LiveSession.texts(list);
        assertTrue(pending, pending.contains(list.getString(R.string.callme_list_add_authorization)) && !pending.contains("On: "));
        LiveSession.click(driver, ScreenViews.withText(list, "Approved (1)"));
        // the member let Alina call him and she approved
        for (RecyclerView authorizations : LiveSession.lists(list)) {
            String rows = LiveSession.rowTexts(authorizations);
            if (rows.contains("On: ")) {
                assertTrue(rows, rows.contains("Alina") && rows.contains("GMT-05:00"));
                Activity detail = LiveSession.click(driver, authorizations.getChildAt(0));
                String texts = LiveSession.texts(detail);
                assertTrue(texts, detail instanceof ScheduledCallAuthorizationDetailActivity && texts.contains("CM8101")
                        && texts.contains("Alina") && texts.contains(list.getString(R.string.successful_authorization))
                        && texts.contains("New York"));
                return;
            }
        }
        throw new AssertionError("no authorizations on " + LiveSession.texts(list));
    }

    @Test
    public void aMobileNumberIsCheckedWithTheCodeSentToIt() {
        HostDriver driver = new HostDriver();
        Activity instant = instantCall(driver);
        // the member has no phone yet: the phone choice offers to add a mobile number
        LiveSession.click(driver, instant.findViewById(R.id.btn_add_phone));
        Dialog phones = ShadowDialog.getLatestDialog();
        Activity add = LiveSession.click(driver, phones.findViewById(R.id.btn_mobile_summit));
        assertTrue(LiveSession.texts(add), add instanceof AddMobileActivity
                && LiveSession.texts(add).contains("United States(1)"));

        // no number: the screen says so and sends nothing
        LiveSession.click(driver, add.findViewById(R.id.btn_get_v_code));
        assertTrue(LiveSession.texts(add), LiveSession.texts(add).contains(add.getString(R.string.instant_call_enter_no_mobile_tips)));
        assertTrue(driver.top() == add);

        ((EditText) add.findViewById(R.id.ed_phone_num)).setText("2025550143");
        Activity verify = clickLater(driver, add.findViewById(R.id.btn_get_v_code));
        assertTrue(LiveSession.texts(verify), verify instanceof VerifyPhoneActivity);
        String code = LiveSite.get().lastTextMessageCode();
        EditText codeInput = LiveSession.find(verify.findViewById(R.id.verify_code_view), EditText.class).get(0);
        codeInput.setText(code);
        Activity done = clickLater(driver, verify.findViewById(R.id.btn_verify));
        // the site takes the code: both phone screens close and the member is back at the call
        assertTrue(LiveSession.texts(done), verify.isFinishing() && add.isFinishing() && done == instant);

        // the phone sheet shows the checked number; picking it makes it the call's phone
        Dialog sheet = HostDriver.dialogOver(instant);
        String number = ((TextView) sheet.findViewById(R.id.tv_mobile_num)).getText().toString();
        assertTrue(dialogTexts(sheet), number.contains("2025550143")
                && HostDriver.seen(sheet.findViewById(R.id.v_mobile_verified)));
        LiveSession.click(driver, sheet.findViewById(R.id.cl_mobile));
        TextView phone = instant.findViewById(R.id.tv_phone_num);
        assertTrue(LiveSession.texts(instant), !sheet.isShowing() && number.equals(phone.getText().toString())
                && HostDriver.seen(phone) && instant.findViewById(R.id.btn_call_now).isEnabled());
    }

    @Test
    public void anEmptyIdShowsItsTipAndTheAddDialogsLeaveByTheirOwnExits() {
        HostDriver driver = new HostDriver();
        Activity list = callMeList(driver);
        LiveSession.click(driver, LiveSession.find(list.getWindow().getDecorView(), ButtonRaised.class).get(0));
        LiveSession.click(driver, HostDriver.dialogOver(list).findViewById(R.id.tvById));

        // no ID: the dialog says so and stays
        Dialog byId = HostDriver.dialogOver(list);
        LiveSession.click(driver, byId.findViewById(R.id.btn_continue));
        assertTrue(dialogTexts(byId), dialogTexts(byId).contains(list.getString(R.string.add_auth_by_id_error))
                && HostDriver.dialogOver(list) == byId);

        // Olena's ID: the member has no credits, and the dialog that says so is left by its cancel link
        ((EditText) byId.findViewById(R.id.dt_id)).setText("CL1003");
        LiveSession.click(driver, byId.findViewById(R.id.btn_continue));
        Dialog noCredits = HostDriver.dialogOver(list);
        assertTrue(dialogTexts(noCredits), noCredits instanceof NoCreditsDialog);
        LiveSession.click(driver, noCredits.findViewById(R.id.tv_cancel));
        assertTrue(dialogTexts(HostDriver.dialogOver(list)), HostDriver.dialogOver(list) == null);

        // the anchor choice is left by its close mark
        LiveSession.click(driver, LiveSession.find(list.getWindow().getDecorView(), ButtonRaised.class).get(0));
        LiveSession.click(driver, HostDriver.dialogOver(list).findViewById(R.id.img_close));
        assertTrue(HostDriver.dialogOver(list) == null && driver.top() == list);
    }

    private static String dialogTexts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        if (dialog != null) {
            HostDriver.collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        return texts.toString();
    }

    /** A second tap on a button: the app drops taps that come within a second of the last. */
    private static Activity clickLater(HostDriver driver, android.view.View view) {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return LiveSession.click(driver, view);
    }
}
