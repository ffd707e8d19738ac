package com.quatelin.dating.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.QnSession;
import com.quatelin.dating.R;
import com.quatelin.dating.home.MenuHelper;
import com.quatelin.dating.profile.voucher.MyVouchersListActivity;
import com.quatelin.host.HostDriver;
import com.quatelin.host.server.JniCallbacks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Q11 credits: buying credits through Google Play (which answers unpaid), the fail and success
 * screens, the member's vouchers.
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

    private Activity openBuyCredits() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), GPBuyCreditActivity.class));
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

        RecyclerView.ViewHolder first = products.getAdapter().createViewHolder(products, 0);
        products.getAdapter().bindViewHolder(first, 0);
        assertEquals("$49.99", ((TextView) first.itemView.findViewById(R.id.tv_price)).getText().toString());
        first.itemView.findViewById(R.id.btn_pay).performClick();
        Activity after = answered();

        assertTrue(after instanceof GPBuyCreditActivity);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(texts(alert.getWindow().getDecorView()), texts(alert.getWindow().getDecorView()).contains("The payment was not made."));
        assertEquals("0", ((TextView) buy.findViewById(R.id.tv_balance)).getText().toString());
    }

    @Test
    public void failAndSuccessScreensShowTheirTextsAndClose() {
        Activity buy = openBuyCredits();
        GPBuyFailActivity.launch(buy, "The payment could not be confirmed.");
        Activity fail = answered();
        assertTrue(fail instanceof GPBuyFailActivity);
        assertTrue(texts(fail.getWindow().getDecorView()).contains("The payment could not be confirmed."));
        fail.findViewById(R.id.btn_done).performClick();
        assertTrue(fail.isFinishing());

        GPBuySuccessActivity.launch(buy);
        Activity success = answered();
        assertTrue(success instanceof GPBuySuccessActivity);
        success.findViewById(R.id.btn_done).performClick();
        assertTrue(success.isFinishing());
    }

    @Test
    public void vouchersAreListed() {
        Activity vouchers = QnSession.openFromHomeMenu(driver, home, MenuHelper.MenuAction.VOUCHERS);
        assertTrue(HostDriver.describe(vouchers), vouchers instanceof MyVouchersListActivity);
        assertEquals(View.GONE, vouchers.findViewById(R.id.llEmpty).getVisibility());
        RecyclerView list = vouchers.findViewById(R.id.lvContent);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertTrue(texts(list), texts(list).contains("Live chat voucher"));
    }
}
