package com.quatelin.dating.emf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.QnSession;
import com.quatelin.dating.R;
import com.quatelin.dating.ScreenViews;
import com.quatelin.dating.emf.change.EMFDetailNewActivity;
import com.quatelin.dating.emf.change.EMFEditActivity;
import com.quatelin.dating.emf.change.EMFVirtualGiftSelectActivity;
import com.quatelin.dating.emf.change.preview.EMFAttachmentPreviewNewActivity;
import com.quatelin.dating.emf.change.upload.EMFEditAttachmentView;
import com.quatelin.dating.livechat.picture.change.ChatPhotoAlbumActivity;
import com.quatelin.dating.admirer.AdmirersListActivity2021;
import com.quatelin.dating.admirer.welcome.AdmirerWelcomeActivity;
import com.quatelin.host.HostDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Mail: the inbox and outbox, reading, writing with a gift, deleting, the block list, admirers' mail. */
@RunWith(RobolectricTestRunner.class)
public class EMFMailTest {

    private final HostDriver driver = new HostDriver();

    private Activity await() {
        return QnSession.await(driver);
    }

    /** Home, the mail entrance: the inbox with the two seeded mails. */
    private EMFListActivity openInbox() {
        Activity home = QnSession.signIn(driver);
        HostDriver.click(home.findViewById(R.id.llMail));
        Activity list = await();
        assertTrue(HostDriver.describe(list), list instanceof EMFListActivity);
        return (EMFListActivity) list;
    }

    private static RecyclerView rows(Activity list) {
        return ScreenViews.all(list, RecyclerView.class).get(0);
    }

    @Test
    public void inboxMailOpensAndReplyWithGiftStopsAtCreditCheck() throws IOException {
        EMFListActivity list = openInbox();
        List<String> texts = ScreenViews.texts(list);
        assertTrue(texts.toString(), texts.contains("Anna") && texts.contains("Elena"));

        HostDriver.click(rows(list).getChildAt(0).findViewById(R.id.this_item));
        Activity detail = await();
        assertTrue(HostDriver.describe(detail), detail instanceof EMFDetailNewActivity);
        assertTrue(ScreenViews.texts(detail).contains("Dear Daniel, thank you for visiting my profile. I work as a teacher"
                + " in Kyiv and love long walks by the river. Tell me about your day!"));
        // a photo, a private photo and a virtual gift; the photo opens in the preview
        assertEquals(3, rows(detail).getAdapter().getItemCount());
        HostDriver.click(rows(detail).getChildAt(0).findViewById(R.id.ivPreview));
        Activity preview = await();
        assertTrue(HostDriver.describe(preview), preview instanceof EMFAttachmentPreviewNewActivity);
        HostDriver.back(preview);
        assertSame(detail, await());

        HostDriver.click(ScreenViews.withText(detail, detail.getString(R.string.mail_reply_default, "Anna")));
        Activity edit = await();
        assertTrue(HostDriver.describe(edit), edit instanceof EMFEditActivity);
        Button send = (Button) ScreenViews.withText(edit, edit.getString(R.string.common_btn_send));

        // nothing written: a tip, and nothing is sent
        Dialog before = ScreenViews.shownDialog();
        HostDriver.click(send);
        await();
        assertEquals(edit.getString(R.string.mail_content_empty_tips), ShadowToast.getTextOfLatestToast());
        assertSame(before, ScreenViews.shownDialog());

        ScreenViews.type(ScreenViews.all(edit, EditText.class).get(0), "Hello Anna, my day was fine. I liked your river walks.");
        // a picture of the phone's, picked in the album
        HostDriver.savePicture(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "river.jpg");
        HostDriver.click(ScreenViews.withText(edit, edit.getString(R.string.emf_do_photo_add_tips_new)));
        Activity album = await();
        assertTrue(HostDriver.describe(album), album instanceof ChatPhotoAlbumActivity);
        RecyclerView pictures = album.findViewById(R.id.fg_chat_photo_select_base_rv);
        assertEquals(1, pictures.getAdapter().getItemCount());
        HostDriver.click(pictures.getChildAt(0));
        HostDriver.click(album.findViewById(R.id.layout_chat_photo_bottom_opera_tv_send));
        assertSame(edit, await());
        RecyclerView attached = edit.findViewById(R.id.rv_attachments);
        assertEquals(1, attached.getAdapter().getItemCount());
        HostDriver.click(ScreenViews.withText(edit, edit.getString(R.string.emf_select_virtual_gift_title)));
        Activity gifts = await();
        assertTrue(HostDriver.describe(gifts), gifts instanceof EMFVirtualGiftSelectActivity);
        RecyclerView giftGrid = gifts.findViewById(R.id.rv_theme);
        assertEquals(1, giftGrid.getAdapter().getItemCount());
        assertTrue(HostDriver.seen(giftGrid.getChildAt(0).findViewById(R.id.view_bottom_preview)));
        HostDriver.click(giftGrid.getChildAt(0));
        assertTrue(gifts.isFinishing());
        // back on the mail, the picked gift is attached
        assertSame(edit, await());
        assertTrue(ScreenViews.all(edit, EMFEditAttachmentView.class).get(0).isShown());
        assertEquals(2, attached.getAdapter().getItemCount());

        HostDriver.click(send);
        await();
        Dialog credit = ScreenViews.shownDialog();
        assertTrue("no credit dialog", credit != null);
        List<String> dialogTexts = ScreenViews.texts(credit);
        assertTrue(dialogTexts.toString(), dialogTexts.contains("You do not have enough credits to send this mail.")
                && dialogTexts.contains(edit.getString(R.string.common_btn_add_credit)));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void outboxStartsEmptyAndDeletedMailLeavesInbox() {
        EMFListActivity list = openInbox();
        HostDriver.click(ScreenViews.withText(list, list.getString(R.string.mail_outbox_title)));
        await();
        assertEquals(0, rows(list).getAdapter().getItemCount());
        assertTrue(ScreenViews.texts(list).contains(list.getString(R.string.mail_out_list_empty_desc)));

        HostDriver.click(ScreenViews.withText(list, list.getString(R.string.mail_inbox_title)));
        await();
        HostDriver.click(rows(list).getChildAt(0).findViewById(R.id.this_item));
        Activity detail = await();
        HostDriver.click(ScreenViews.withText(detail, detail.getString(R.string.common_btn_delete)));
        ScreenViews.click(ScreenViews.shownDialog(), detail.getString(R.string.common_btn_yes));
        await();
        assertTrue(detail.isFinishing());
        assertSame(list, await());
        List<String> texts = ScreenViews.texts(list);
        assertFalse(texts.toString(), texts.contains("Anna"));
        assertTrue(texts.toString(), texts.contains("Elena"));
    }

    @Test
    public void blockListShowsBlockedLadyUntilUnblocked() {
        EMFListActivity list = openInbox();
        HostDriver.click(ScreenViews.withText(list, list.getString(R.string.emf_block_list)));
        Activity blocked = await();
        assertTrue(HostDriver.describe(blocked), blocked instanceof EMFBlockedListActivity);
        ListView ladies = ScreenViews.all(blocked, ListView.class).get(0);
        assertEquals(1, ladies.getAdapter().getCount());
        assertTrue(ScreenViews.texts(blocked).contains("Maria, 30\nColombia"));

        HostDriver.click(ScreenViews.withText(blocked, blocked.getString(R.string.common_btn_delete)));
        Dialog confirm = ScreenViews.shownDialog();
        assertTrue(ScreenViews.texts(confirm).contains("Maria (C100205)"));
        ScreenViews.click(confirm, blocked.getString(R.string.common_btn_delete));
        await();
        assertEquals(0, ladies.getAdapter().getCount());
        assertTrue(ScreenViews.texts(blocked).contains(blocked.getString(R.string.emf_block_list)));
    }

    /** A member who has just registered: his admirers' mail opens with the site's welcome mail on top. */
    @Test
    public void admirerMailOpensForAnswerOnlyAndWelcomeShows() {
        Activity home = QnSession.register(driver, "newman@example.com", "Peter", "secret12");
        HostDriver.click(home.findViewById(R.id.llAdmirers));
        Activity admirers = await();
        assertTrue(HostDriver.describe(admirers), admirers instanceof AdmirersListActivity2021);
        ListView rows = ScreenViews.all(admirers, ListView.class).get(0);
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(ScreenViews.texts(admirers).contains("Natalia"));

        HostDriver.click(rowWith(rows, "Natalia"));
        Activity detail = await();
        assertTrue(HostDriver.describe(detail), detail instanceof EMFDetailNewActivity);
        List<String> texts = ScreenViews.texts(detail);
        assertTrue(texts.toString(), texts.contains("Hello, I saw your profile and wanted to write to you. I am Natalia"
                + " from Kharkiv. I hope to hear from you."));
        // admirer mail is answered, not deleted
        assertTrue(texts.contains(detail.getString(R.string.mail_reply_default, "Natalia")));
        assertFalse(texts.contains(detail.getString(R.string.common_btn_delete)));
        // back to the list
        detail.onBackPressed();
        assertSame(admirers, await());

        // the welcome mail of the new member, dated the day he joined
        String joined = new SimpleDateFormat("MMM dd", Locale.US).format(new Date());
        HostDriver.click(rowWith(rows, joined));
        Activity welcome = await();
        assertTrue(HostDriver.describe(welcome), welcome instanceof AdmirerWelcomeActivity);
        List<String> welcomeTexts = ScreenViews.texts(welcome);
        assertTrue(welcomeTexts.toString(), welcomeTexts.contains(joined)
                && welcomeTexts.get(1).startsWith("Dear Peter, ladies of "));
    }

    /** A picture the phone's camera took. */
    /** The tappable area of the list's row that shows the text. */
    private static View rowWith(ListView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (ScreenViews.withText(rows.getChildAt(i), text) != null) {
                return rows.getChildAt(i).findViewById(R.id.this_item);
            }
        }
        throw new AssertionError("no row with " + text + ": " + ScreenViews.texts(rows));
    }
}
