package com.quatelin.livemodule.liveshow.call;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.host.HostDriver;
import com.quatelin.host.live.LiveSite;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSPhoneActionType;
import com.quatelin.livemodule.liveshow.LiveSession;
import com.quatelin.livemodule.liveshow.call.addPhone.AddMobileActivity;
import com.quatelin.livemodule.liveshow.call.addPhone.VerifyPhoneActivity;
import com.quatelin.livemodule.liveshow.call.authorizations.ScheduledCallListMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** L8: calls, from the Live home. */
@RunWith(RobolectricTestRunner.class)
public class LiveCallTest {

    @Test
    public void scheduledCallListOpensTheCallsDetail() {
        HostDriver driver = new HostDriver();
        Activity live = LiveSession.enter(driver);
        ScheduledCallListMainActivity.start(live);
        Activity list = LiveSession.step(driver);
        RecyclerView calls = LiveSession.lists(list).get(0);
        String rows = LiveSession.rowTexts(calls);
        assertTrue(rows, rows.contains("Alina") && rows.contains("CALL8001"));
        Activity detail = LiveSession.click(driver, calls.getChildAt(0));
        String texts = LiveSession.texts(detail);
        assertTrue(texts, detail instanceof ScheduledCallDetailActivity
                && texts.contains("CALL8001") && texts.contains("Call me after work?"));
    }

    @Test
    public void instantCallScheduledCallAndPhoneScreens() {
        HostDriver driver = new HostDriver();
        Activity live = LiveSession.enter(driver);
        InstantCallActivity.startInstantCall(live, "CL1001", "Alina", "");
        Activity instant = LiveSession.step(driver);
        assertTrue(LiveSession.texts(instant), instant instanceof InstantCallActivity
                && LiveSession.texts(instant).contains("You are calling Alina."));
        ScheduledCallMakeActivity.start(instant, "CL1001", "Alina", "");
        Activity make = LiveSession.step(driver);
        // the anchor's profile and the member's time zone come from the site
        assertTrue(LiveSession.texts(make), make instanceof ScheduledCallMakeActivity
                && LiveSession.texts(make).contains("27 Ukraine") && LiveSession.texts(make).contains("GMT-05:00 New York"));
        AddMobileActivity.launch(make, LSPhoneActionType.add, "", "");
        Activity add = LiveSession.step(driver);
        assertTrue(LiveSession.texts(add), add instanceof AddMobileActivity
                && LiveSession.texts(add).contains("United States(1)"));
    }

    @Test
    public void aMobileNumberIsCheckedWithTheCodeSentToIt() {
        HostDriver driver = new HostDriver();
        Activity live = LiveSession.enter(driver);
        AddMobileActivity.launch(live, LSPhoneActionType.add, "", "");
        Activity add = LiveSession.step(driver);
        // no number: the screen says so and sends nothing
        LiveSession.click(driver, add.findViewById(R.id.btn_get_v_code));
        assertTrue(add.findViewById(R.id.tv_error_tips).isShown());
        assertTrue(driver.top() == add);

        ((EditText) add.findViewById(R.id.ed_phone_num)).setText("2025550143");
        Activity verify = clickLater(driver, add.findViewById(R.id.btn_get_v_code));
        assertTrue(LiveSession.texts(verify), verify instanceof VerifyPhoneActivity);
        String code = LiveSite.get().lastTextMessageCode();
        EditText codeInput = LiveSession.find(verify.findViewById(R.id.verify_code_view), EditText.class).get(0);
        codeInput.setText(code);
        Activity done = clickLater(driver, verify.findViewById(R.id.btn_verify));
        // the site takes the code: both phone screens close and the member is back home
        assertTrue(LiveSession.texts(done), verify.isFinishing() && add.isFinishing());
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
