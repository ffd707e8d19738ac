package com.quatelin.dating.cam;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.QnSession;
import com.quatelin.dating.R;
import com.quatelin.dating.ScreenViews;
import com.quatelin.host.HostDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Cam share: inviting a lady to cam share from her row of the home list; the call page asks for
 * the camera and the floating window (the member comes back from the overlay settings without
 * changing them), sends the invite, the chat server refuses it for want of credits and the page
 * offers to buy them.
 */
@RunWith(RobolectricTestRunner.class)
public class CamShareTest {

    @Test
    public void camShareInviteStopsAtCreditsAndOffersPurchase() {
        HostDriver driver = new HostDriver();
        Activity home = QnSession.signIn(driver);
        RecyclerView list = home.findViewById(R.id.ladylist);
        View anna = null;
        for (int round = 0; round < 5 && anna == null; round++) {
            anna = ScreenViews.rowWith(list, "Anna");
            QnSession.await(driver);
        }
        assertTrue(HostDriver.describe(home), anna != null);
        HostDriver.click(anna.findViewById(R.id.btnCamshare));
        Activity call = QnSession.await(driver);

        assertTrue(HostDriver.describe(call), call instanceof AnswerCallActivity);
        assertTrue(ScreenViews.texts(call).contains("Anna"));
        // the tips of the page tell the chat server's refusal, and the purchase button shows its word
        // (both switcher children are read: Robolectric's ShadowViewAnimator keeps the shown child apart from
        // the field TextSwitcher.setText reads, so the host puts the text into the child it then hides)
        List<String> tips = new ArrayList<>();
        for (TextView tip : ScreenViews.all(call.findViewById(R.id.tsDesc), TextView.class)) {
            tips.add(tip.getText().toString());
        }
        assertTrue(tips.toString(), tips.contains(call.getString(R.string.camshare_nomoney_error_tips, "Anna")));
        assertTrue(ScreenViews.texts(call).contains(call.getString(R.string.common_btn_add_credit)));
        View purchase = call.findViewById(R.id.btnPurchase);
        HostDriver.click(purchase);
        Activity buy = QnSession.await(driver);
        assertTrue(String.valueOf(buy), buy instanceof com.quatelin.dating.pay.GPBuyCreditActivity);
    }
}
