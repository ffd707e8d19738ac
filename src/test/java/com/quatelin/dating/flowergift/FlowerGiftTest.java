package com.quatelin.dating.flowergift;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.QnSession;
import com.quatelin.dating.R;
import com.quatelin.dating.ScreenViews;
import com.quatelin.dating.home.MenuHelper;
import com.quatelin.dating.flowergift.checkout.CheckOutActivity;
import com.quatelin.dating.flowergift.checkout.GreetingPreviewActivity;
import com.quatelin.dating.flowergift.delivery.DeliveryListActivity;
import com.quatelin.host.HostDriver;
import com.quatelin.host.server.JniCallbacks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Flowers: the store, a gift for a lady chosen by id, continue shopping, checkout with the
 * greeting card preview, the order stopped by the member's lack of credits, the cart, the
 * delivery list.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowerGiftTest {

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

    private static String texts(Activity activity) {
        return ScreenViews.texts(activity).toString();
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || (view instanceof android.widget.TextView
                && text.contentEquals(((android.widget.TextView) view).getText())))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void giftForLadyGoesToCheckoutAndStopsAtCredits() {
        Activity store = QnSession.openFromHomeMenu(driver, home, MenuHelper.MenuAction.FLOWERS);
        assertTrue(store instanceof FlowersStoreListActivity);
        RecyclerView gifts = find(store.getWindow().getDecorView(), RecyclerView.class, null);
        assertTrue(gifts.getAdapter().getItemCount() > 0);
        View roses = ScreenViews.rowWith(gifts, "Red roses");
        assertTrue(texts(store), roses != null && ScreenViews.texts(roses).contains("$59.99"));

        HostDriver.click(roses);
        Activity detail = answered();
        assertTrue(String.valueOf(detail), detail instanceof FlowersGiftDetailActivity);
        assertTrue(texts(detail), texts(detail).contains("Twelve red roses."));
        HostDriver.click(find(detail.getWindow().getDecorView(), Button.class, detail.getString(R.string.giftflower_button_ordernow)));
        Activity choose = answered();
        assertTrue(String.valueOf(choose), choose instanceof FLowersGiftLadyChooseActivity);
        HostDriver.click(choose.findViewById(R.id.tvFindById));
        ScreenViews.type(choose.findViewById(R.id.etId), "c100201");
        HostDriver.click(choose.findViewById(R.id.btnContinue));
        Activity shopping = answered();
        assertTrue(String.valueOf(shopping), shopping instanceof FlowersContinueShoppingActivity);
        assertTrue(texts(shopping), texts(shopping).contains("Anna"));

        // the cart's pop-up: he goes on to the shopping screen, then its checkout
        ScreenViews.click(ScreenViews.shownDialog(), shopping.getString(R.string.continue_shopping));
        HostDriver.click(shopping.findViewById(R.id.btn_checkout));
        Activity checkout = answered();
        assertTrue(String.valueOf(checkout), checkout instanceof CheckOutActivity);
        RecyclerView rows = find(checkout.getWindow().getDecorView(), RecyclerView.class, null);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(texts(checkout), texts(checkout).contains("Red roses"));
        // it charges the price the store showed (the holiday price of the seeded gifts), with the $9.99 shipping
        assertTrue(texts(checkout), texts(checkout).contains("59.99") && texts(checkout).contains("$69.98"));

        // the notes box below the rows
        ViewGroup content = (ViewGroup) rows.getParent();
        ScreenViews.type((EditText) content.getChildAt(content.indexOfChild(rows) + 1), "Happy birthday, Anna!");
        // the member swipes the rows on to the greeting card and taps it
        boolean more = true;
        while (more && rows.findViewHolderForAdapterPosition(1) == null) {
            more = ScreenViews.swipe(rows);
        }
        HostDriver.click(rows.findViewHolderForAdapterPosition(1).itemView);
        Activity preview = answered();
        assertTrue(String.valueOf(preview), preview instanceof GreetingPreviewActivity);
        assertTrue(texts(preview), texts(preview).contains("Happy birthday, Anna!"));
        assertTrue(texts(preview), texts(preview).contains("—— Daniel"));
        preview.finish();

        HostDriver.click(find(checkout.getWindow().getDecorView(), Button.class, checkout.getString(R.string.giftflower_button_ordernow)));
        Activity after = answered();
        assertTrue(String.valueOf(after), after instanceof CheckOutActivity);
        assertEquals("You do not have enough credits to place this order.", ShadowToast.getTextOfLatestToast());

        // the unpaid gift waits in the cart
        HostDriver.click(((FlowersStoreListActivity) store).getAppBar().getButtonById(R.id.flowers_store_cart));
        Activity cart = answered();
        assertTrue(String.valueOf(cart), cart instanceof com.quatelin.dating.flowergift.mycart.MyCartListActivity);
        assertTrue(texts(cart), texts(cart).contains("Anna") && texts(cart).contains("Red roses"));
        cart.finish();

        HostDriver.click(((FlowersStoreListActivity) store).getAppBar().getButtonById(R.id.flowers_store_delivery));
        Activity delivery = answered();
        assertTrue(String.valueOf(delivery), delivery instanceof DeliveryListActivity);
    }
}
