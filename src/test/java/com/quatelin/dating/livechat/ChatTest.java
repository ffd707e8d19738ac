package com.quatelin.dating.livechat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.QnSession;
import com.quatelin.dating.R;
import com.quatelin.dating.ScreenViews;
import com.quatelin.dating.livechat.invite.LivechatInviteListActivity;
import com.quatelin.dating.livechat.normalexp.change.ChatExpressionItemEmotionAdapter;
import com.quatelin.dating.livechat.normalexp.change.ChatExpressionItemMagicAdapter;
import com.quatelin.dating.livechat.theme.change.ThemeStoreActivity;
import com.quatelin.dating.livechat.theme.change.ThemeStoreOrMineAdapter;
import com.quatelin.dating.livechat.theme.change.ThemeStoreTagAdapter;
import com.quatelin.host.HostDriver;
import com.quatelin.host.chat.ChatStandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Q7, live chat: the chat with a lady, what can be sent in it, the invitations, themes and the chat album. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private final HostDriver driver = new HostDriver();

    private Activity await() {
        return QnSession.await(driver);
    }

    /** The row of the home list that shows the lady's name. */
    private static View ladyRow(Activity home, String name) {
        for (RecyclerView list : ScreenViews.all(home, RecyclerView.class)) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                for (TextView text : ScreenViews.all(row, TextView.class)) {
                    if (name.contentEquals(text.getText())) {
                        return row;
                    }
                }
            }
        }
        throw new AssertionError("no row of " + name + " on " + HostDriver.describe(home));
    }

    /** Home: the chat button of the lady's row opens the chat with her. */
    private Activity openChat(String name) {
        Activity home = QnSession.signIn(driver);
        ladyRow(home, name).findViewById(R.id.btnChat).performClick();
        Activity chat = await();
        assertTrue(HostDriver.describe(chat), chat instanceof ChatActivity);
        return chat;
    }

    private static RecyclerView listOf(Activity activity, Class<?> adapterType) {
        for (RecyclerView list : ScreenViews.all(activity, RecyclerView.class)) {
            if (adapterType.isInstance(list.getAdapter())) {
                return list;
            }
        }
        throw new AssertionError("no " + adapterType.getSimpleName() + " on " + HostDriver.describe(activity));
    }

    @Test
    public void sentTextAndLadysAnswerShowInConversation() {
        Activity chat = openChat("Elena");
        Button send = (Button) ScreenViews.withText(chat, chat.getString(R.string.common_btn_send));

        // an empty input sends nothing
        send.performClick();
        await();
        assertEquals(0, messageTexts(chat).size());

        ScreenViews.all(chat, EditText.class).get(0).setText("Hello Elena, how are you today?");
        send.performClick();
        await();
        assertEquals(Arrays.asList("You: Hello Elena, how are you today?"), messageTexts(chat));

        assertTrue(ChatStandIns.pushLadyMessage("C100204", "Elena", "I am fine, Daniel!"));
        ChatStandIns.awaitDelivered();
        await();
        assertEquals(Arrays.asList("You: Hello Elena, how are you today?", "Elena: I am fine, Daniel!"),
                messageTexts(chat));
    }

    /** The texts of the conversation's messages. */
    private static List<String> messageTexts(Activity chat) {
        List<String> texts = new ArrayList<>();
        for (String text : ScreenViews.texts(ScreenViews.all(chat, MessageListView.class).get(0))) {
            if (text.contains(": ")) {
                texts.add(text);
            }
        }
        return texts;
    }

    @Test
    public void panesOfferSiteEmotionsMagicIconsAndThemeStore() {
        Activity chat = openChat("Elena");
        List<ImageButton> panes = ScreenViews.all(chat, ImageButton.class);
        panes.get(2).performClick();
        await();
        // the free emotions, then one tab per magic icon type: Rose and Heart
        assertEquals(2, listOf(chat, ChatExpressionItemMagicAdapter.class).getAdapter().getItemCount());
        panes.get(3).performClick();
        await();
        // the man's emotions of the site: Smile and Kiss
        assertEquals(2, listOf(chat, ChatExpressionItemEmotionAdapter.class).getAdapter().getItemCount());

        // the themes pane's "more" opens the store, a tag per theme kind
        panes.get(4).performClick();
        await();
        ThemeStoreActivity.start(chat, "C100204");
        Activity store = await();
        assertTrue(HostDriver.describe(store), store instanceof ThemeStoreActivity);
        assertEquals(2, listOf(store, ThemeStoreTagAdapter.class).getAdapter().getItemCount());
        assertEquals(1, listOf(store, ThemeStoreOrMineAdapter.class).getAdapter().getItemCount());
    }

    @Test
    public void ladysInvitationIsListed() {
        Activity home = QnSession.signIn(driver);
        // a lady with no talk yet writes first: her message is an invitation
        assertTrue(ChatStandIns.pushLadyMessage("C100206", "Natalia", "Hi Daniel, are you there?"));
        ChatStandIns.awaitDelivered();
        await();
        Activity invites = driver.start(new Intent(home, LivechatInviteListActivity.class));
        invites = await();
        assertTrue(HostDriver.describe(invites), ScreenViews.texts(invites).contains("Natalia"));
    }
}
