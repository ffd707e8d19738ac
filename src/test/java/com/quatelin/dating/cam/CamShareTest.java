package com.quatelin.dating.cam;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quatelin.dating.QnSession;
import com.quatelin.dating.R;
import com.quatelin.host.HostDriver;
import com.quatelin.host.server.JniCallbacks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Q8 cam share: inviting a lady to cam share from the call page; the chat server refuses it for
 * want of credits and the page offers to buy them.
 */
@RunWith(RobolectricTestRunner.class)
public class CamShareTest {

    private static Activity answered(HostDriver driver) {
        Activity top = null;
        for (int round = 0; round < 3; round++) {
            JniCallbacks.awaitIdle(5, TimeUnit.SECONDS);
            top = driver.settle();
        }
        return top;
    }

    @Test
    public void camShareInviteStopsAtCreditsAndOffersPurchase() {
        HostDriver driver = new HostDriver();
        Activity home = QnSession.signIn(driver);
        AnswerCallActivity.startIfAllowed(home, "C100201", "Anna");
        Activity call = answered(driver);

        assertTrue(String.valueOf(call), call instanceof AnswerCallActivity);
        assertFalse(call.isFinishing());
        assertEquals("Anna", ((TextView) call.findViewById(R.id.tvName)).getText().toString());
        View purchase = call.findViewById(R.id.btnPurchase);
        assertEquals(View.VISIBLE, purchase.getVisibility());

        purchase.performClick();
        Activity buy = answered(driver);
        assertTrue(String.valueOf(buy), buy instanceof com.quatelin.dating.pay.GPBuyCreditActivity);
    }
}
