package com.quatelin.livemodule.liveshow.flowergift;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.host.HostDriver;
import com.quatelin.livemodule.liveshow.LiveSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** L10: flowers, from the Live home. */
@RunWith(RobolectricTestRunner.class)
public class LiveFlowersTest {

    @Test
    public void storeShowsTheFlowersAndTheDeliveryListIsEmpty() {
        HostDriver driver = new HostDriver();
        Activity live = LiveSession.enter(driver);
        FlowersMainActivity.launch(live);
        Activity main = LiveSession.step(driver);
        List<RecyclerView> lists = LiveSession.lists(main);
        String store = LiveSession.rowTexts(lists.get(0));
        // the store's types and flowers, with the weekday prices of the site
        assertTrue(store, store.contains("Roses") && store.contains("Red roses (12)") && store.contains("US$ 44.99")
                && store.contains("Gifts") && store.contains("Chocolates"));
        // the member has sent no flowers
        assertEquals(0, lists.get(1).getAdapter().getItemCount());
    }
}
