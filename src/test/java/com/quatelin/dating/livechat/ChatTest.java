package com.quatelin.dating.livechat;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.QnSession;
import com.quatelin.dating.R;
import com.quatelin.dating.ScreenViews;
import com.quatelin.dating.livechat.picture.change.ChatPhotoAlbumActivity;
import com.quatelin.dating.livechat.normalexp.change.ChatExpressionItemEmotionAdapter;
import com.quatelin.dating.livechat.normalexp.change.ChatExpressionItemMagicAdapter;
import com.quatelin.dating.livechat.normalexp.change.ChatExpressionItemMagicFreeAdapter;
import com.quatelin.dating.livechat.theme.change.ChatThemeSelectAdapter;
import com.quatelin.dating.livechat.theme.change.ThemeStoreActivity;
import com.quatelin.dating.livechat.theme.change.ThemeStoreOrMineAdapter;
import com.quatelin.host.HostDriver;
import com.quatelin.host.chat.ChatStandIns;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LCPhotoItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.view.MaterialAppBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Live chat: the chat with a lady, what can be sent in it, the invitations, themes and the chat album. */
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
        HostDriver.click(ladyRow(home, name).findViewById(R.id.btnChat));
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
        HostDriver.click(send);
        await();
        assertEquals(0, messageTexts(chat).size());

        ScreenViews.type(ScreenViews.all(chat, EditText.class).get(0), "Hello Elena, how are you today?");
        HostDriver.click(send);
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
    public void panesOfferSiteEmotionsAndMagicIcons() {
        Activity chat = openChat("Elena");
        List<ImageButton> panes = ScreenViews.all(chat, ImageButton.class);
        HostDriver.click(panes.get(2));
        await();
        // the free emotions, then one tab per magic icon type: Rose and Heart
        assertEquals(2, listOf(chat, ChatExpressionItemMagicAdapter.class).getAdapter().getItemCount());
        // closed by its button and opened again, the pane offers its free emotions
        HostDriver.click(panes.get(2));
        await();
        HostDriver.click(panes.get(2));
        await();
        RecyclerView free = listOf(chat, ChatExpressionItemMagicFreeAdapter.class);
        ScreenViews.type(ScreenViews.all(chat, EditText.class).get(0), "See you soon ");
        HostDriver.click(free.getChildAt(0));
        HostDriver.click(free.getChildAt(3));
        HostDriver.click(ScreenViews.withText(chat, chat.getString(R.string.common_btn_send)));
        await();
        // sent as codes, shown as their images
        TextView sent = ScreenViews.withText(chat, "You: See you soon [img:1][img:4]");
        assertEquals(2, ((Spanned) sent.getText()).getSpans(0, sent.length(), ImageSpan.class).length);
        HostDriver.click(panes.get(3));
        await();
        // the man's emotions of the site: Smile and Kiss
        RecyclerView emotions = listOf(chat, ChatExpressionItemEmotionAdapter.class);
        assertEquals(2, emotions.getAdapter().getItemCount());
        // an emotion costs credits: the member has none, the chat server refuses it and the chat asks him to buy
        HostDriver.click(emotions.getChildAt(0));
        await();
        // its row shows the resend mark
        View emotionRow = (View) ScreenViews.all(chat, MessageListView.class).get(0).findViewById(R.id.emotionPlayer).getParent();
        ImageButton resend = emotionRow.findViewById(R.id.btnError);
        assertTrue(HostDriver.seen(resend) && resend.getDrawable() != null);
        Dialog noMoney = ScreenViews.shownDialog();
        assertNotNull("no credits dialog", noMoney);
        assertTrue(ScreenViews.texts(noMoney).toString(),
                ScreenViews.texts(noMoney).contains(chat.getString(R.string.livechat_no_money_to_send_emotion)));
        HostDriver.back(chat);
    }

    @Test
    public void themeStoreListsItsThemeAndItsDetailOffersBuy() {
        Activity chat = openChat("Elena");
        // the themes pane's "more" cell opens the store: a tag per theme kind, then the themes
        HostDriver.click(ScreenViews.all(chat, ImageButton.class).get(4));
        await();
        HostDriver.click(moreThemes(chat));
        Activity store = await();
        assertTrue(HostDriver.describe(store), store instanceof ThemeStoreActivity);
        List<String> shown = ScreenViews.texts(store);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Romance", "Fun", "Candle light")));
        // both tags are on screen; Fun shows its kind's theme, Romance its own again
        TextView fun = ScreenViews.withText(store, "Fun");
        assertTrue(fun.getGlobalVisibleRect(new Rect()));
        HostDriver.click(fun);
        await();
        shown = ScreenViews.texts(store);
        assertTrue(shown.toString(), shown.contains("Beach party") && !shown.contains("Candle light"));
        HostDriver.click(ScreenViews.withText(store, "Romance"));
        await();
        HostDriver.click(ScreenViews.rowWith(listOf(store, ThemeStoreOrMineAdapter.class), "Candle light"));
        Activity detail = await();
        assertTrue(HostDriver.describe(detail), ScreenViews.texts(detail).contains("A warm evening."));
        // the member turns the phone: the screen is made again and its page still shows the theme
        detail.recreate();
        detail = await();
        assertTrue(HostDriver.describe(detail), ScreenViews.texts(detail).contains("A warm evening."));
        // Elena is not in a chat session with the member: the buy is refused and the page says why
        HostDriver.click(ScreenViews.withText(detail, detail.getString(R.string.theme_store_btn_buy)));
        await();
        assertTrue(ScreenViews.texts(ScreenViews.shownDialog()).contains(
                detail.getString(R.string.livechat_theme_renew_failed_noconversion, "Elena")));
    }

    @Test
    public void ladysInvitationIsListed() {
        Activity home = QnSession.signIn(driver);
        // a lady with no talk yet writes first: her message is an invitation
        assertTrue(ChatStandIns.pushLadyMessage("C100206", "Natalia", "Hi Daniel, are you there?"));
        ChatStandIns.awaitDelivered();
        await();
        // the home's contacts button, then the invitations tab
        HostDriver.click(ScreenViews.all(home, MaterialAppBar.class).get(0).getButtonById(R.id.common_button_contacts));
        Activity invites = await();
        HostDriver.click(ScreenViews.withText(invites, "Invitations"));
        await();
        // the member scrolls the invitations past the advert on top
        ListView list = invites.findViewById(R.id.lvContainer);
        list.setSelection(list.getCount() - 1);
        assertTrue(HostDriver.describe(invites), ScreenViews.texts(list).contains("Natalia"));
    }

    /** The "more" cell of the theme grid that the pane shows. */
    private static View moreThemes(Activity chat) {
        for (RecyclerView themes : ScreenViews.all(chat, RecyclerView.class)) {
            if (themes.getAdapter() instanceof ChatThemeSelectAdapter && HostDriver.seen(themes)) {
                ChatThemeSelectAdapter adapter = (ChatThemeSelectAdapter) themes.getAdapter();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (adapter.getItemBean(i).isMore) {
                        themes.scrollToPosition(i);
                        HostDriver.seen(themes);
                        return themes.findViewHolderForAdapterPosition(i).itemView;
                    }
                }
            }
        }
        throw new AssertionError("no more cell on " + HostDriver.describe(chat));
    }

    @Test
    public void sentPhotoShowsAndItsChargeStopsAtCreditCheck() throws Exception {
        Activity chat = openChat("Elena");
        // the photo pane's album button opens the album of the phone's pictures; the user picks his photo there
        HostDriver.savePicture(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "picked.jpg");
        HostDriver.click(ScreenViews.all(chat, ImageButton.class).get(1));
        await();
        HostDriver.click(chat.findViewById(R.id.layout_chat_photo_bottom_opera_tv_album));
        Activity album = await();
        assertTrue(HostDriver.describe(album), album instanceof ChatPhotoAlbumActivity);
        RecyclerView pictures = album.findViewById(R.id.fg_chat_photo_select_base_rv);
        assertEquals(1, pictures.getAdapter().getItemCount());
        HostDriver.click(pictures.getChildAt(0));
        HostDriver.click(album.findViewById(R.id.layout_chat_photo_bottom_opera_tv_send));
        assertSame(chat, await());

        // the manager crops the photo on its own thread, then uploads it
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("PhotoMax5mCropHelper".equals(thread.getName())) {
                thread.join(5000);
            }
        }
        await();
        MessageListView conversation = ScreenViews.all(chat, MessageListView.class).get(0);
        ImageView shown = conversation.findViewById(R.id.ivPrivatePhoto);
        assertNotNull(HostDriver.describe(chat), shown);
        // the row shows the picture read from the phone's pictures, not an empty one
        assertTrue(HostDriver.seen(shown) && shown.getDrawable() != null);
        assertTrue(shown.getDrawable().getIntrinsicWidth() + "x" + shown.getDrawable().getIntrinsicHeight(),
                shown.getDrawable().getIntrinsicWidth() > 1 && shown.getDrawable().getIntrinsicHeight() > 1);
        assertTrue(ScreenViews.texts(conversation).toString(), ScreenViews.texts(conversation).get(0).startsWith("You:"));
        // the member has no credits: the server refuses the photo, the row fails and the chat asks him to buy
        assertTrue(sentState(), conversation.findViewById(R.id.btnError).isShown());
        Dialog dialog = ScreenViews.shownDialog();
        assertNotNull("no credits dialog", dialog);
        assertTrue(ScreenViews.texts(dialog).toString(),
                ScreenViews.texts(dialog).contains(chat.getString(R.string.livechat_no_money_to_send_photo)));
    }

    @Test
    public void ladysPrivatePhotoStaysBlurredAndHerVideoStopsAtCreditCheck() {
        Activity chat = openChat("Elena");
        assertTrue(ChatStandIns.pushLadyPhoto("C100204", "Elena", "PH5001", "Just for you"));
        ChatStandIns.awaitDelivered();
        await();
        await();
        LCPhotoItem photo = null;
        for (LCMessageItem item : LiveChatManager2.getInstance().getUserItem("C100204").getMsgList()) {
            if (item.getPhotoItem() != null) {
                photo = item.getPhotoItem();
            }
        }
        assertNotNull(photo);
        // unpaid: the row holds the free blurred copy, never the clear one
        assertFalse(photo.charge);
        assertTrue(photo.showFuzzyFilePath, new File(photo.showFuzzyFilePath).exists());
        assertEquals("", photo.showSrcFilePath);
        HostDriver.click(chat.findViewById(R.id.ivPrivatePhoto));
        Activity preview = await();
        assertTrue(HostDriver.describe(preview), preview instanceof LivechatPrivatePhotoPreviewActivity);
        assertTrue(ScreenViews.texts(preview).toString(), ScreenViews.texts(preview).contains("\"Just for you\""));
        assertEquals("", photo.showSrcFilePath);
        preview.finish();
        chat = await();

        // her video: opening it asks to confirm the charge, then the server finds no credits
        assertTrue(ChatStandIns.pushLadyVideo("C100204", "Elena", "V3003", "My favourite soup."));
        ChatStandIns.awaitDelivered();
        await();
        HostDriver.click(chat.findViewById(R.id.videoItem));
        await();
        Dialog confirm = ScreenViews.shownDialog();
        assertNotNull("no charge tips", confirm);
        assertTrue(ScreenViews.texts(confirm).contains(chat.getString(R.string.livechat_video_charge_tips)));
        ScreenViews.click(confirm, chat.getString(R.string.common_btn_ok));
        await();
        Dialog noMoney = ScreenViews.shownDialog();
        assertNotNull("no credits dialog", noMoney);
        assertTrue(ScreenViews.texts(noMoney).toString(),
                ScreenViews.texts(noMoney).contains(chat.getString(R.string.livechat_no_money_to_send_msg)));
    }

    private static String sentState() {
        StringBuilder state = new StringBuilder();
        for (LCMessageItem item : LiveChatManager2.getInstance().getUserItem("C100204").getMsgList()) {
            state.append(item.msgType).append(' ').append(item.statusType).append(' ')
                    .append(item.sendErrorNo == null ? "" : item.sendErrorNo.errno).append("; ");
        }
        return state.toString();
    }

    /** A small picture that the phone's camera took, in the phone's pictures. */}
