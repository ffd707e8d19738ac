package com.quatelin.dating.pay;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.QnSession;
import com.quatelin.dating.R;
import com.quatelin.dating.ScreenViews;
import com.quatelin.dating.home.MenuHelper;
import com.quatelin.dating.profile.voucher.MyVouchersListActivity;
import com.quatelin.host.HostDriver;
import com.quatelin.host.server.JniCallbacks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Credits: buying credits through Google Play, the member's vouchers. Google Play answers
 * unpaid here, so a purchase ends in the buy screen's alert: the success screen (a paid purchase)
 * and the fail screen (the site refusing a paid purchase's check) are not reached.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditsTest {

    private HostDriver driver;
    private Activity home;

    @Before
    public void signIn() {
        driver = new HostDriver();
        home = QnSession.signIn(driver);
    }

    private Activity answered() {
        Activity top = null;
        for (int i = 0; i < 3; i++) {
            JniCallbacks.awaitIdle(5, TimeUnit.SECONDS);
            top = driver.settle();
        }
        return top;
    }

    /** The home's credits entrance. */
    private Activity openBuyCredits() {
        HostDriver.click(home.findViewById(R.id.llCredits));
        return answered();
    }

    private static String texts(View root) {
        List<String> texts = new ArrayList<>();
        HostDriver.collectTexts(root, texts);
        return texts.toString();
    }

    @Test
    public void buyingCreditsEndsUnpaidWithNoCreditAdded() {
        Activity buy = openBuyCredits();
        assertTrue(buy instanceof GPBuyCreditActivity);
        RecyclerView products = buy.findViewById(R.id.rcv_buy_credits);
        assertEquals(3, products.getAdapter().getItemCount());
        assertEquals("0", ((TextView) buy.findViewById(R.id.tv_balance)).getText().toString());

        View first = ScreenViews.rowWith(products, "$49.99");
        assertTrue(texts(products), first != null);
        HostDriver.click(first.findViewById(R.id.btn_pay));
        Activity after = answered();

        assertTrue(after instanceof GPBuyCreditActivity);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(texts(alert.getWindow().getDecorView()), texts(alert.getWindow().getDecorView()).contains("The payment was not made."));
        assertEquals("0", ((TextView) buy.findViewById(R.id.tv_balance)).getText().toString());
    }

    @Test
    public void vouchersAreListed() {
        Activity vouchers = QnSession.openFromHomeMenu(driver, home, MenuHelper.MenuAction.VOUCHERS);
        assertTrue(HostDriver.describe(vouchers), vouchers instanceof MyVouchersListActivity);
        assertEquals(View.GONE, vouchers.findViewById(R.id.llEmpty).getVisibility());
        RecyclerView list = vouchers.findViewById(R.id.lvContent);
        assertTrue(texts(list), ScreenViews.rowWith(list, "Live chat voucher") != null);
    }
}
