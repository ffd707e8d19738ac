package com.quatelin.dating.videoshow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.QnSession;
import com.quatelin.dating.R;
import com.quatelin.dating.ScreenViews;
import com.quatelin.dating.home.MenuHelper;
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
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * Video show: the list, a video's detail and its preview player, unlocking it with credits the
 * member does not have.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoShowTest {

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

    private static String texts(View root) {
        List<String> texts = new ArrayList<>();
        HostDriver.collectTexts(root, texts);
        return texts.toString();
    }

    private static List<RecyclerView> lists(View view, List<RecyclerView> found) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            found.add((RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void listDetailAndUnlockStopsAtCredits() {
        Activity list = QnSession.openFromHomeMenu(driver, home, MenuHelper.MenuAction.VIDEO_SHOW);
        assertTrue(HostDriver.describe(list), list instanceof VideoShowListActivity);
        int videos = 0;
        for (RecyclerView view : lists(list.getWindow().getDecorView(), new ArrayList<RecyclerView>())) {
            videos = Math.max(videos, view.getAdapter().getItemCount());
        }
        assertTrue("videos listed: " + videos, videos > 0);

        View row = ScreenViews.withText(list, "My morning");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        HostDriver.click(row);
        Activity detail = answered();
        assertTrue(String.valueOf(detail), detail instanceof VideoShowDetailActivity);
        assertTrue(texts(detail.getWindow().getDecorView()), texts(detail.getWindow().getDecorView()).contains("My morning"));

        // the free preview opens the player (no frames: the host has no video surface)
        HostDriver.click(detail.findViewById(R.id.btn_click_to_preview));
        HostDriver.idle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.video_view).getVisibility());

        HostDriver.click(detail.findViewById(R.id.btn_unlock_by_credit));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        HostDriver.click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        Activity after = answered();
        assertTrue(after instanceof VideoShowDetailActivity);
        Dialog purchase = ShadowDialog.getLatestDialog();
        assertNotSame(confirm, purchase);
        assertTrue(purchase.isShowing());
        String shown = texts(purchase.getWindow().getDecorView());
        assertTrue(shown, shown.contains(detail.getString(R.string.video_show_detail_watch_no_credits, "5")));
        assertTrue(shown, shown.contains("Anna"));
    }
}
