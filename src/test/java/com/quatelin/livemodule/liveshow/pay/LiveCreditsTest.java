package com.quatelin.livemodule.liveshow.pay;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.baselibs.googlepay.GooglePaySPUtil;
import com.quatelin.host.HostDriver;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.LiveSession;
import com.quatelin.livemodule.liveshow.personal.mycontact.MyContactListFragment;
import com.quatelin.livemodule.liveshow.personal.mypackage.MyChatMinActivity;
import com.quatelin.livemodule.liveshow.personal.mypackage.MyCreditsActivity;
import com.quatelin.livemodule.liveshow.personal.mypackage.MyPackageActivity;
import com.quatelin.livemodule.liveshow.personal.mypackage.MyStampActivity;
import com.quatelin.livemodule.liveshow.personal.mypackage.history.MyPackageHistoryListActivity;
import com.quatelin.livemodule.liveshow.personal.tickets.MyTicketsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Credits, stamps and chat minutes, from the balances of the Live home's menu; Google Play (the
 * stand-in) answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCreditsTest {

    private static String texts(View root) {
        List<String> texts = new ArrayList<>();
        HostDriver.collectTexts(root, texts);
        return texts.toString();
    }

    /**
     * Pays for the store's first product. Google Play makes no payment: the store stays and says so,
     * and neither the success nor the fail screen opens (both follow the site's check of a paid purchase).
     */
    private static void payFirstProductUnpaid(HostDriver driver, Activity store, RecyclerView products) {
        Activity after = LiveSession.click(driver, products.getChildAt(0).findViewById(R.id.btn_pay));
        assertTrue(HostDriver.describe(after), after == store && !store.isFinishing());
        Dialog alert = ShadowDialog.getLatestDialog();
        String said = texts(alert.getWindow().getDecorView());
        assertTrue(said, alert.isShowing() && said.contains("The payment was not made."));
    }

    @Test
    public void buyingCreditsEndsUnpaidWithNoCreditAdded() {
        HostDriver driver = new HostDriver();
        Activity balances = LiveSession.menu(driver, LiveSession.enter(driver), R.string.live_menu_balances);
        Activity buy = LiveSession.click(driver, balances.findViewById(R.id.btn_add_credits));
        assertTrue(HostDriver.describe(buy), buy instanceof GPBuyCreditActivity);
        RecyclerView products = LiveSession.lists(buy).get(0);
        String rows = LiveSession.rowTexts(products);
        assertTrue(rows, products.getAdapter().getItemCount() == 2 && rows.contains("16 credits") && rows.contains("US$ 15.99"));

        payFirstProductUnpaid(driver, buy, products);
        // The order came from the Live site before Google Play was asked; it stays unconsumed.
        String orderNo = new GooglePaySPUtil(buy).getUnconsumedOrderNo(LoginManager.getInstance().getLoginItem().userId, "CREDIT_16");
        assertTrue(orderNo, orderNo.startsWith("GP"));
    }

    @Test
    public void buyingStampsEndsUnpaid() {
        HostDriver driver = new HostDriver();
        Activity balances = LiveSession.menu(driver, LiveSession.enter(driver), R.string.live_menu_balances);
        Activity store = LiveSession.click(driver, balances.findViewById(R.id.btn_get_stamps));
        assertTrue(HostDriver.describe(store), store instanceof GPBuyStampActivity);
        RecyclerView products = LiveSession.lists(store).get(0);
        String rows = LiveSession.rowTexts(products);
        assertTrue(rows, products.getAdapter().getItemCount() == 1 && rows.contains("10 stamps") && rows.contains("US$ 9.99"));

        payFirstProductUnpaid(driver, store, products);
    }

    @Test
    public void balancesAreEmptyWithTheirDetailsAndHistories() {
        HostDriver driver = new HostDriver();
        Activity balances = LiveSession.menu(driver, LiveSession.enter(driver), R.string.live_menu_balances);
        assertTrue(LiveSession.texts(balances), balances instanceof MyPackageActivity && LiveSession.texts(balances).contains("0.00"));

        Activity credits = LiveSession.click(driver, balances.findViewById(R.id.rl_credits));
        assertTrue(LiveSession.texts(credits), credits instanceof MyCreditsActivity && LiveSession.texts(credits).contains("0.00"));
        credits.finish();
        Activity stamps = LiveSession.click(driver, balances.findViewById(R.id.rl_stamps));
        assertTrue(LiveSession.texts(stamps), stamps instanceof MyStampActivity && LiveSession.texts(stamps).contains("\n  0\n"));
        stamps.finish();
        Activity minutes = LiveSession.click(driver, balances.findViewById(R.id.rl_chat_min));
        assertTrue(LiveSession.texts(minutes), minutes instanceof MyChatMinActivity && LiveSession.texts(minutes).contains("\n  0\n"));
        minutes.finish();
        // the member has bought nothing: the credits' history is empty
        Activity history = LiveSession.click(driver, balances.findViewById(R.id.tv_credits_history));
        assertTrue(HostDriver.describe(history), history instanceof MyPackageHistoryListActivity);
        assertEquals(0, (int) LiveSession.listSizes(history).get(0));
    }

    @Test
    public void ticketsAndContacts() {
        HostDriver driver = new HostDriver();
        Activity live = LiveSession.enter(driver);
        Activity tickets = LiveSession.menu(driver, live, R.string.live_menu_tickets);
        List<RecyclerView> lists = LiveSession.lists(tickets);
        String open = LiveSession.rowTexts(lists.get(0));
        String closed = LiveSession.rowTexts(lists.get(1));
        assertTrue(open + closed, tickets instanceof MyTicketsActivity && open.contains("Borscht night") && closed.contains("Salsa basics"));
        // an hour's show lasts its minutes
        assertTrue(open, open.contains("Duration time: 60,"));
        tickets.finish();
        LiveSession.step(driver);

        // the contacts are the home's second tab
        for (TextView tab : LiveSession.find(live.getWindow().getDecorView(), TextView.class)) {
            if (live.getString(R.string.contacts).contentEquals(tab.getText())) {
                LiveSession.click(driver, (View) tab.getParent());
            }
        }
        assertEquals(1, ((ViewPager) live.findViewById(R.id.viewPager)).getCurrentItem());
        LiveSession.lists(live);
        for (Fragment page : ((FragmentActivity) live).getSupportFragmentManager().getFragments()) {
            if (page instanceof MyContactListFragment) {
                String rows = LiveSession.rowTexts(LiveSession.find(page.getView(), RecyclerView.class).get(0));
                assertTrue(rows, rows.contains("Alina"));
                return;
            }
        }
        throw new AssertionError("no contact list");
    }
}
