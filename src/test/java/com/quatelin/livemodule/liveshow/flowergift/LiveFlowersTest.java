package com.quatelin.livemodule.liveshow.flowergift;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.quatelin.dating.ScreenViews;
import com.quatelin.host.HostDriver;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertTrue;

/** Flowers, from the Live home's menu. */
@RunWith(RobolectricTestRunner.class)
public class LiveFlowersTest {

    @Test
    public void storeShowsTheFlowersAndAGiftsDetail() {
        HostDriver driver = new HostDriver();
        Activity main = LiveSession.menu(driver, LiveSession.enter(driver), R.string.live_menu_flowers);
        List<RecyclerView> lists = LiveSession.lists(main);
        String store = LiveSession.rowTexts(lists.get(0));
        // the store's types and flowers, with the weekday prices of the site
        assertTrue(store, main instanceof FlowersMainActivity && store.contains("Roses") && store.contains("Red roses (12)")
                && store.contains("US$ 44.99") && store.contains("Gifts") && store.contains("Chocolates"));

        // a gift's row shows the gift's detail from the site
        View chocolates = null;
        do {
            for (TextView text : LiveSession.find(lists.get(0), TextView.class)) {
                if ("Chocolates".contentEquals(text.getText()) && text.getParent() != lists.get(0)) {
                    chocolates = (View) text.getParent();
                }
            }
        } while (chocolates == null && ScreenViews.swipe(lists.get(0)));
        LiveSession.click(driver, chocolates);
        Dialog detail = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        HostDriver.collectTexts(detail.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), detail instanceof FlowerGiftTipDialog && detail.isShowing()
                && texts.contains("Gifts") && texts.contains("Chocolates\nA box of Belgian chocolates."));
    }

    @Test
    public void deliveryTabListsTheMembersOrders() {
        HostDriver driver = new HostDriver();
        Activity main = LiveSession.menu(driver, LiveSession.enter(driver), R.string.live_menu_flowers);
        SlidingTabLayout tabs = main.findViewById(R.id.act_flowers_main_tabPageIndicator);
        LiveSession.click(driver, tabs.getTitleView(1));
        List<RecyclerView> lists = LiveSession.lists(main);
        String rows = LiveSession.rowTexts(lists.get(lists.size() - 1));
        // the newest order first, each with its anchor, its date and the site's word for its state
        String ordered = new SimpleDateFormat("MMM dd", Locale.ENGLISH).format(new Date(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L));
        assertTrue(rows, rows.indexOf("FD9101") < rows.indexOf("FD9100") && rows.contains("Alina") && rows.contains("Shipped")
                && rows.contains(ordered) && rows.contains("Sofia") && rows.contains("Delivered"));
    }
}
