package com.quatelin.livemodule.liveshow.livechat;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.QnSession;
import com.quatelin.dating.ScreenViews;
import com.quatelin.host.HostDriver;
import com.quatelin.host.chat.ChatStandIns;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.livechat.LCMessageItem;
import com.quatelin.livemodule.livechat.LiveChatManager;
import com.quatelin.livemodule.liveshow.LiveSession;
import com.quatelin.livemodule.liveshow.home.LiveStart;
import com.quatelin.livemodule.liveshow.pay.GPBuyChatMinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The chat with an anchor opened from her row of the Live home; a text sent shows
 * once the chat server has acknowledged it, and her message pushed through the stand-in shows too.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveChatTalkTest {

    @Test
    public void sentAndReceivedTextsShow() {
        HostDriver driver = new HostDriver();
        Activity home = LiveStart.enter(driver);

        HostDriver.click(LiveStart.shown(home, R.id.iv_chat).get(0));
        Activity chat = QnSession.await(driver);
        assertTrue(HostDriver.describe(chat), chat instanceof LiveChatTalkActivity);
        assertTrue(LiveStart.texts(chat).contains("Alina"));

        EditText input = find(chat.getWindow().getDecorView(), EditText.class);
        ScreenViews.type(input, "Hello Alina, how was the show?");
        HostDriver.click(find(chat.getWindow().getDecorView(), Button.class));
        QnSession.await(driver);

        List<LCMessageItem> messages = LiveChatManager.getInstance().GetMessagesWithUser("CL1001");
        assertEquals(1, messages.size());
        assertEquals(LCMessageItem.StatusType.Finish, messages.get(0).statusType);
        assertTrue(LiveStart.texts(chat).contains("Hello Alina, how was the show?"));
        assertEquals("", input.getText().toString());

        assertTrue(ChatStandIns.pushAnchorChatMessage("CL1001", "It was lovely, thank you!"));
        ChatStandIns.awaitDelivered();
        QnSession.await(driver);
        List<String> texts = LiveStart.texts(chat);
        assertTrue(texts.toString(), texts.indexOf("It was lovely, thank you!") > texts.indexOf("Hello Alina, how was the show?"));
    }

    /**
     * The member, with no chat minutes and no credits, invites Alina (free); her answer starts the
     * paid chat: the server's lack-money notice shows as the chat's buy-minutes row, his next text
     * is refused, and the row's link opens the Google Play chat-minute screen, where the purchase
     * ends unpaid.
     */
    @Test
    public void answeredChatWithoutMinutesOffersToBuyThem() {
        HostDriver driver = new HostDriver();
        Activity home = LiveStart.enter(driver);
        HostDriver.click(LiveStart.shown(home, R.id.iv_chat).get(0));
        Activity chat = QnSession.await(driver);
        EditText input = find(chat.getWindow().getDecorView(), EditText.class);
        Button send = find(chat.getWindow().getDecorView(), Button.class);
        ScreenViews.type(input, "Hello Alina!");
        HostDriver.click(send);
        QnSession.await(driver);
        assertTrue(ChatStandIns.pushAnchorChatMessage("CL1001", "Hi Daniel, shall we talk?"));
        ChatStandIns.awaitDelivered();
        QnSession.await(driver);
        LiveSession.lists(chat);
        List<View> buyLinks = LiveStart.shown(chat, R.id.tvNotifyMsgLink);
        assertEquals(LiveStart.texts(chat).toString(), 1, buyLinks.size());
        assertEquals("Buy chat minutes", ((TextView) buyLinks.get(0)).getText().toString());

        ScreenViews.type(input, "Yes, let's!");
        HostDriver.click(send);
        QnSession.await(driver);
        List<LCMessageItem> messages = LiveChatManager.getInstance().GetMessagesWithUser("CL1001");
        LCMessageItem last = messages.get(messages.size() - 1);
        assertEquals(LCMessageItem.StatusType.Finish, messages.get(0).statusType);
        assertEquals("Yes, let's!", last.getTextItem().message);
        assertEquals(LCMessageItem.StatusType.Fail, last.statusType);

        Activity buy = LiveSession.click(driver, LiveStart.shown(chat, R.id.tvNotifyMsgLink).get(0));
        assertTrue(HostDriver.describe(buy), buy instanceof GPBuyChatMinActivity);
        RecyclerView products = buy.findViewById(R.id.rcv_buy_stamps);
        LiveSession.lists(buy);
        String rows = LiveSession.rowTexts(products);
        assertTrue(rows, products.getAdapter().getItemCount() == 1 && rows.contains("30 minutes"));
        assertEquals("0", ((TextView) buy.findViewById(R.id.tv_balance)).getText().toString());

        Activity after = LiveSession.click(driver, products.getChildAt(0).findViewById(R.id.btn_pay));
        assertTrue(HostDriver.describe(after), after == buy && !buy.isFinishing());
        Dialog alert = ShadowDialog.getLatestDialog();
        List<String> said = new ArrayList<>();
        HostDriver.collectTexts(alert.getWindow().getDecorView(), said);
        assertTrue(said.toString(), alert.isShowing() && said.toString().contains("The payment was not made."));
    }

    /**
     * Sofia's pending schedule invite of the Live site arrives in her chat, opened from her row of
     * the Live home: the invite row shows its title and accept button, and its
     * "Show more" unfolds the invite's id and pending status.
     */
    @Test
    public void anchorsScheduleInviteShowsInHerChat() {
        HostDriver driver = new HostDriver();
        Activity home = LiveStart.enter(driver);
        View row = ScreenViews.rowWith(LiveSession.lists(home).get(0), "Sofia");
        Activity chat = LiveSession.click(driver, row.findViewById(R.id.btn_chat));
        assertTrue(HostDriver.describe(chat), chat instanceof LiveChatTalkActivity);

        assertTrue(ChatStandIns.pushAnchorChatScheduleInvite("SC7001"));
        ChatStandIns.awaitDelivered();
        QnSession.await(driver);
        List<View> accept = LiveStart.shown(chat, R.id.btn_accept);
        String shown = LiveStart.texts(chat).toString();
        assertEquals(shown, 1, accept.size());
        assertTrue(shown, shown.contains(chat.getString(R.string.schedule_ooo_msg_item_recv_title, "Daniel"))
                && !shown.contains("SC7001"));

        HostDriver.click(LiveStart.shown(chat, R.id.ll_toggle).get(0));
        QnSession.await(driver);
        shown = LiveStart.texts(chat).toString();
        assertTrue(shown, shown.contains("SC7001") && shown.contains(chat.getString(R.string.schedule_ooo_msg_item_pending_your))
                && shown.contains("NYC(GMT-05:00)"));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
