package com.quatelin.livemodule.liveshow.premiumvideo;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.host.HostDriver;
import com.quatelin.livemodule.liveshow.LiveSession;
import com.quatelin.livemodule.liveshow.premiumvideo.request.PremiumVideoRequestedUnlockedListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** L9: premium videos, from the Live home. */
@RunWith(RobolectricTestRunner.class)
public class LivePremiumVideoTest {

    @Test
    public void videoListOpensTheLockedDetail() {
        HostDriver driver = new HostDriver();
        Activity live = LiveSession.enter(driver);
        PremiumVideoListActivity.start(live);
        Activity list = LiveSession.step(driver);
        List<RecyclerView> lists = LiveSession.lists(list);
        RecyclerView videos = lists.get(1);
        String rows = LiveSession.rowTexts(videos);
        assertTrue(rows, rows.contains("Tango for you") && rows.contains("Sunday breakfast") && rows.contains("On the trail"));
        Activity detail = LiveSession.click(driver, videos.getChildAt(0));
        String texts = LiveSession.texts(detail);
        // the member has unlocked nothing: the video is locked at its price in credits
        assertTrue(texts, detail instanceof PremiumVideoDetailActivity && texts.contains("Tango for you")
                && texts.contains("lock by credits tip: 3"));
    }

    @Test
    public void requestedAndUnlockedListOpens() {
        HostDriver driver = new HostDriver();
        Activity live = LiveSession.enter(driver);
        PremiumVideoRequestedUnlockedListActivity.start(live);
        Activity list = LiveSession.step(driver);
        assertTrue(LiveSession.texts(list), list instanceof PremiumVideoRequestedUnlockedListActivity);
    }
}
