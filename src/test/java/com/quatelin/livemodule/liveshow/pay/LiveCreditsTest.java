package com.quatelin.livemodule.liveshow.pay;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.googlepay.GooglePaySPUtil;
import com.quatelin.host.HostDriver;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.LiveSession;
import com.quatelin.livemodule.liveshow.personal.mycontact.MyContactListActivity;
import com.quatelin.livemodule.liveshow.personal.mypackage.MyChatMinActivity;
import com.quatelin.livemodule.liveshow.personal.mypackage.MyCreditsActivity;
import com.quatelin.livemodule.liveshow.personal.mypackage.MyStampActivity;
import com.quatelin.livemodule.liveshow.personal.tickets.MyTicketsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** L11: credits, stamps and chat minutes, from the Live home; Google Play (the stand-in) answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class LiveCreditsTest {

    private static String texts(View root) {
        List<String> texts = new ArrayList<>();
        HostDriver.collectTexts(root, texts);
        return texts.toString();
    }

    @Test
    public void buyingCreditsEndsUnpaidWithNoCreditAdded() {
        HostDriver driver = new HostDriver();
        Activity live = LiveSession.enter(driver);
        GPBuyCreditActivity.start(live);
        Activity buy = LiveSession.step(driver);
        RecyclerView products = LiveSession.lists(buy).get(0);
        String rows = LiveSession.rowTexts(products);
        assertTrue(rows, products.getAdapter().getItemCount() == 2 && rows.contains("16 credits") && rows.contains("US$ 15.99"));

        Activity after = LiveSession.click(driver, products.getChildAt(0).findViewById(R.id.btn_pay));
        assertTrue(HostDriver.describe(after), after == buy && !buy.isFinishing());
        Dialog alert = ShadowDialog.getLatestDialog();
        String said = texts(alert.getWindow().getDecorView());
        assertTrue(said, alert.isShowing() && said.contains("The payment was not made."));
        // The order came from the Live site before Google Play was asked; it stays unconsumed.
        String orderNo = new GooglePaySPUtil(buy).getUnconsumedOrderNo(LoginManager.getInstance().getLoginItem().userId, "CREDIT_16");
        assertTrue(orderNo, orderNo.startsWith("GP"));

        MyCreditsActivity.start(buy, "");
        Activity credits = LiveSession.step(driver);
        assertTrue(LiveSession.texts(credits), credits instanceof MyCreditsActivity && LiveSession.texts(credits).contains("0.00"));
    }

    @Test
    public void failAndSuccessScreensShowAndClose() {
        HostDriver driver = new HostDriver();
        Activity live = LiveSession.enter(driver);
        GPBuyFailActivity.start(live, "The purchase could not be verified with Google Play.");
        Activity fail = LiveSession.step(driver);
        assertTrue(LiveSession.texts(fail), fail instanceof GPBuyFailActivity
                && LiveSession.texts(fail).contains("The purchase could not be verified with Google Play."));
        fail.findViewById(R.id.btn_done).performClick();
        assertTrue(fail.isFinishing());

        GPBuySuccessActivity.start(live);
        Activity success = LiveSession.step(driver);
        assertTrue(HostDriver.describe(success), success instanceof GPBuySuccessActivity);
        success.findViewById(R.id.btn_done).performClick();
        assertTrue(success.isFinishing());
    }

    @Test
    public void buyScreensShowTheEmptyBalances() {
        HostDriver driver = new HostDriver();
        Activity live = LiveSession.enter(driver);
        GPBuyCreditActivity.start(live);
        Activity buy = LiveSession.step(driver);
        String texts = LiveSession.texts(buy);
        assertTrue(texts, buy instanceof GPBuyCreditActivity && texts.contains("0.00") && texts.contains("Prices include tax."));

        MyCreditsActivity.start(buy, "");
        Activity credits = LiveSession.step(driver);
        assertTrue(LiveSession.texts(credits), credits instanceof MyCreditsActivity && LiveSession.texts(credits).contains("0.00"));
        MyStampActivity.start(credits, "");
        Activity stamps = LiveSession.step(driver);
        assertTrue(LiveSession.texts(stamps), stamps instanceof MyStampActivity && LiveSession.texts(stamps).contains("\n  0\n"));
        MyChatMinActivity.start(stamps, "");
        Activity minutes = LiveSession.step(driver);
        assertTrue(LiveSession.texts(minutes), minutes instanceof MyChatMinActivity && LiveSession.texts(minutes).contains("\n  0\n"));
    }

    @Test
    public void ticketsAndContacts() {
        HostDriver driver = new HostDriver();
        Activity live = LiveSession.enter(driver);
        live.startActivity(new android.content.Intent(live, MyTicketsActivity.class));
        Activity tickets = LiveSession.step(driver);
        List<RecyclerView> lists = LiveSession.lists(tickets);
        String open = LiveSession.rowTexts(lists.get(0));
        String closed = LiveSession.rowTexts(lists.get(1));
        assertTrue(open + closed, open.contains("Borscht night") && closed.contains("Salsa basics"));

        MyContactListActivity.start(tickets);
        Activity contacts = LiveSession.step(driver);
        String rows = LiveSession.rowTexts(LiveSession.lists(contacts).get(0));
        assertTrue(rows, contacts instanceof MyContactListActivity && rows.contains("Alina"));
    }
}
