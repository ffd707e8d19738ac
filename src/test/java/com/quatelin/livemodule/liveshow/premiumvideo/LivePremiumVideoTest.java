package com.quatelin.livemodule.liveshow.premiumvideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.ScreenViews;
import com.quatelin.host.HostDriver;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveSession;
import com.quatelin.livemodule.liveshow.premiumvideo.request.PremiumVideoRequestedUnlockedListActivity;
import com.quatelin.livemodule.view.dialog.CommonBuyCreditDialog;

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

/** Premium videos, from the Live home's menu. */
@RunWith(RobolectricTestRunner.class)
public class LivePremiumVideoTest {

    @Test
    public void videoListOpensTheLockedDetail() {
        HostDriver driver = new HostDriver();
        Activity list = LiveSession.menu(driver, LiveSession.enter(driver), R.string.live_menu_premium_video);
        List<RecyclerView> lists = LiveSession.lists(list);
        RecyclerView videos = lists.get(1);
        String rows = LiveSession.rowTexts(videos);
        assertTrue(rows, rows.contains("Tango for you") && rows.contains("Sunday breakfast") && rows.contains("On the trail"));
        Activity detail = LiveSession.click(driver, videos.getChildAt(0).findViewById(R.id.tv_title));
        String texts = LiveSession.texts(detail);
        // the member has unlocked nothing: the video is locked at its price in credits
        assertTrue(texts, detail instanceof PremiumVideoDetailActivity && texts.contains("Tango for you")
                && texts.contains("lock by credits tip: 3"));

        // the member asks her for the key: his request waits on the Requested page's Pending tab
        LiveSession.click(driver, detail.findViewById(R.id.btn_send_access_key));
        HostDriver.back(detail);
        Activity requests = LiveSession.click(driver, LiveSession.step(driver).findViewById(R.id.btn_entrance));
        LiveSession.click(driver, ScreenViews.withText(requests, requests.getString(R.string.premium_video_request_pending_tab)));
        String tips = requests.getString(R.string.premium_video_request_pending_list_tips);
        for (RecyclerView pending : LiveSession.lists(requests)) {
            rows = LiveSession.rowTexts(pending);
            if (rows.contains(tips)) {
                assertTrue(rows, rows.contains("Tango for you") && !rows.contains("Sunday breakfast"));
                return;
            }
        }
        throw new AssertionError("no pending requests on " + LiveSession.texts(requests));
    }

    @Test
    public void requestedAndUnlockedListShowsTheUnlockedVideos() {
        HostDriver driver = new HostDriver();
        Activity list = LiveSession.menu(driver, LiveSession.enter(driver), R.string.live_menu_premium_video);
        Activity requests = LiveSession.click(driver, list.findViewById(R.id.btn_entrance));
        assertTrue(LiveSession.texts(requests), requests instanceof PremiumVideoRequestedUnlockedListActivity);
        for (TextView tab : LiveSession.find(requests.getWindow().getDecorView(), TextView.class)) {
            if (requests.getString(R.string.premium_video_unlocked_tab).contentEquals(tab.getText())) {
                LiveSession.click(driver, (View) tab.getParent());
            }
        }
        // the member unlocked "Sunday breakfast" before; the list ends with its description row
        String tips = requests.getString(R.string.premium_video_request_unlocked_list_tips);
        for (RecyclerView videos : LiveSession.lists(requests)) {
            String rows = LiveSession.rowTexts(videos);
            if (rows.contains(tips)) {
                // the row and its detail tell when he unlocked it, three days ago
                Date unlocked = new Date(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
                String dateUnlocked = requests.getString(R.string.premium_video_request_date_unlocked,
                        new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(unlocked));
                assertTrue(rows, videos.getChildCount() == 2 && rows.contains("Sunday breakfast")
                        && !rows.contains("Tango for you") && rows.contains(dateUnlocked));
                View row = ScreenViews.rowWith(videos, "Sunday breakfast");
                Activity detail = LiveSession.click(driver, ScreenViews.withText(row, requests.getString(R.string.premium_video_view_video)));
                String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(unlocked);
                assertTrue(LiveSession.texts(detail), LiveSession.texts(detail).contains("unlock until time tip: " + day));
                return;
            }
        }
        throw new AssertionError("no unlocked list on " + LiveSession.texts(requests));
    }

    @Test
    public void unlockingByCreditsWithoutCreditsOffersToAddCredits() {
        HostDriver driver = new HostDriver();
        Activity list = LiveSession.menu(driver, LiveSession.enter(driver), R.string.live_menu_premium_video);
        Activity detail = LiveSession.click(driver, LiveSession.lists(list).get(1).getChildAt(0).findViewById(R.id.tv_title));
        assertTrue(LiveSession.texts(detail), detail instanceof PremiumVideoDetailActivity);

        LiveSession.click(driver, detail.findViewById(R.id.btn_unlock_by_credit));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        String asked = dialogTexts(confirm);
        assertTrue(asked, confirm.isShowing() && asked.contains("unlock by credits dialog tip: 3"));
        HostDriver.click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        LiveSession.step(driver);

        // the member has no credits: the site refuses and the screen offers to add credits
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(offer), offer instanceof CommonBuyCreditDialog && offer.isShowing()
                && dialogTexts(offer).contains(detail.getString(R.string.common_btn_add_credit)));
        String texts = LiveSession.texts(detail);
        assertTrue(texts, !detail.isFinishing() && texts.contains("lock by credits tip: 3")
                && detail.findViewById(R.id.ll_video_unlock_view).getVisibility() != android.view.View.VISIBLE);
    }

    private static String dialogTexts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        HostDriver.collectTexts(dialog.getWindow().getDecorView(), texts);
        return texts.toString();
    }
}
