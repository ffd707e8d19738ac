package com.quatelin.livemodule.liveshow.liveroom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatelin.dating.QnSession;
import com.quatelin.dating.ScreenViews;
import com.quatelin.host.HostDriver;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.im.IMRoomManager;
import com.quatelin.livemodule.im.listener.IMRoomInItem;
import com.quatelin.livemodule.liveshow.LiveSession;
import com.quatelin.livemodule.liveshow.home.LiveStart;
import com.quatelin.livemodule.liveshow.liveroom.credits.CreditsTipsDialog;
import com.quatelin.livemodule.liveshow.manager.FullScreenLiveRoomCommonManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Rooms open from the Live home's anchor list (or the anchor's profile) through the room link,
 * the IM's room-in and the room screen of the room's type.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @Test
    public void publicButtonOpensTheAnchorsFreePublicRoom() {
        HostDriver driver = new HostDriver();
        Activity home = LiveStart.enter(driver);

        HostDriver.click(button(home, R.id.btn_public, "Alina"));
        Activity room = QnSession.await(driver);

        assertTrue(HostDriver.describe(room), room instanceof PayPublicLiveRoomActivity);
        IMRoomInItem item = FullScreenLiveRoomCommonManager.getInstance().getRoomInItem();
        assertNotNull(item);
        assertEquals("CL1001", item.userId);
        assertEquals("R1001", item.roomId);
        assertEquals(IMRoomInItem.IMLiveRoomType.FreePublicRoom, item.roomType);
        // the room's audience, as the site lists it for R1001: its count and faces
        assertTrue(LiveStart.texts(room).toString(), LiveStart.texts(room).contains("2"));
        assertEquals(2, ((PayPublicLiveRoomActivity) room).audienceView.getAdapter().getItemCount());
    }

    @Test
    public void privateRoomWithoutCreditsStaysOnTheProfile() {
        HostDriver driver = new HostDriver();
        Activity home = LiveStart.enter(driver);
        // the home offers no private room to a member whose privileges are not loaded yet; her profile does
        HostDriver.click(button(home, R.id.iv_roomBg, "Marina"));
        Activity profile = QnSession.await(driver);

        HostDriver.click(profile.findViewById(R.id.btn_private));
        Activity top = QnSession.await(driver);

        assertEquals(profile, top);
        assertEquals("You do not have enough credits.", ShadowToast.getTextOfLatestToast());
        assertNull(IMRoomManager.getInstance().getRoomInItem("R1002"));
    }

    @Test
    public void paidGiftWithoutCreditsEndsAtTheCreditTips() {
        HostDriver driver = new HostDriver();
        HostDriver.click(button(LiveStart.enter(driver), R.id.btn_public, "Alina"));
        BaseCommonFullScreenLiveRoomActivity room = (BaseCommonFullScreenLiveRoomActivity) QnSession.await(driver);

        HostDriver.click(room.giftButton);
        QnSession.await(driver);
        Dialog gifts = ShadowDialog.getLatestDialog();
        // the store opens on the member's free gifts; he turns to the popular ones
        ScreenViews.click(gifts, "Popular");
        List<View> icons = new ArrayList<>();
        collect(gifts.getWindow().getDecorView(), R.id.item_live_virtual_gift_iv_icon_bg, icons);
        HostDriver.click(icons.get(0));
        QnSession.await(driver);

        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof CreditsTipsDialog);
        assertTrue(tips.isShowing());
        assertTrue(texts(tips).toString(), texts(tips).contains(room.getString(R.string.livechat_insufficient_credits_dialog_tips)));
    }

    @Test
    public void backWithoutTheFloatWindowPermissionAsksForIt() {
        HostDriver driver = new HostDriver();
        Activity live = LiveStart.enter(driver);
        HostDriver.click(button(live, R.id.btn_public, "Alina"));
        Activity room = QnSession.await(driver);

        // the system's float-window setting is asked for; the member comes back without granting
        // it, and the room closes to the Live home
        room.onBackPressed();
        assertSame(HostDriver.describe(driver.top()), live, QnSession.await(driver));
        assertTrue(room.isDestroyed());
    }

    @Test
    public void publicButtonOfAnAnchorWhoseProgramIsOnOpensTheProgramRoom() {
        HostDriver driver = new HostDriver();
        HostDriver.click(button(LiveStart.enter(driver), R.id.btn_public, "Daria"));
        Activity room = QnSession.await(driver);

        assertTrue(HostDriver.describe(room), room instanceof ProgramPayPublicLiveRoomActivity);
        IMRoomInItem item = FullScreenLiveRoomCommonManager.getInstance().getRoomInItem();
        assertEquals("R1005", item.roomId);
        assertEquals(IMRoomInItem.IMPublicRoomType.Program, item.liveShowType);
    }

    @Test
    public void handOutOnTheAnchorsProfileEndsAtTheCreditRefusal() {
        HostDriver driver = new HostDriver();
        HostDriver.click(button(LiveStart.enter(driver), R.id.iv_roomBg, "Sofia"));
        Activity profile = QnSession.await(driver);
        LiveSession.click(driver, profile.findViewById(R.id.img_hangout));

        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Hand out");
        Activity top = QnSession.await(driver);

        assertEquals(profile, top);
        assertEquals("You do not have enough credits.", ShadowToast.getTextOfLatestToast());
        assertNull(IMRoomManager.getInstance().getRoomInItem("R1004"));
    }

    @Test
    public void talentRequestIsAnsweredInTheRoom() {
        HostDriver driver = new HostDriver();
        HostDriver.click(button(LiveStart.enter(driver), R.id.btn_public, "Alina"));
        BaseCommonFullScreenLiveRoomActivity room = (BaseCommonFullScreenLiveRoomActivity) QnSession.await(driver);

        LiveSession.click(driver, room.talentButton);
        AlertDialog talents = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sing a song", talents.getListView().getAdapter().getItem(0));
        HostDriver.click(talents.getListView().getChildAt(0));
        QnSession.await(driver);
        List<String> detail = LiveStart.texts(room);
        assertTrue(detail.toString(), detail.contains("A song of your choice.") && detail.contains("Talent pay for gift: 5.0"));

        click(room.getWindow().getDecorView(), room.getString(R.string.common_btn_send));
        QnSession.await(driver);
        // the member has no credits: the IM refuses, and the room tells it
        assertTrue(LiveStart.texts(room).toString(), LiveStart.texts(room).contains("You do not have enough credits."));
    }

    /** Clicks the shown view below the root whose text is the given one. */
    private static void click(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && HostDriver.seen(root)) {
            HostDriver.click(root);
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    private static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        HostDriver.collectTexts(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, int id, List<View> out) {
        if (view.getId() == id && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** The shown button with the id on the home list's row of the named anchor. */
    private static View button(Activity home, int id, String anchor) {
        for (View button : LiveStart.shown(home, id)) {
            for (View row = button; row.getParent() instanceof View; row = (View) row.getParent()) {
                TextView name = row.findViewById(R.id.tvName);
                if (name != null) {
                    if (anchor.contentEquals(name.getText())) {
                        return button;
                    }
                    break;
                }
            }
        }
        throw new AssertionError("no button for " + anchor + " on " + LiveStart.texts(home));
    }
}
