package com.quatelin.livemodule.liveshow.mail;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.dating.ScreenViews;
import com.quatelin.host.HostDriver;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveSession;
import com.quatelin.livemodule.liveshow.admire.AdmireDetailActivity;
import com.quatelin.livemodule.liveshow.admire.AdmireListActivity;
import com.quatelin.livemodule.liveshow.mail.reply.MailReplyActivity;
import com.quatelin.livemodule.liveshow.mail.video.MailPhotoAndVideoPreviewActivity;
import com.quatelin.livemodule.liveshow.pay.GPBuyCreditActivity;
import com.quatelin.livemodule.liveshow.pay.GPBuyStampActivity;
import com.quatelin.livemodule.liveshow.pay.LiveBuyCreditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live mail, from the Live home. */
@RunWith(RobolectricTestRunner.class)
public class LiveMailTest {

    /** Opens the first mail of the inbox through the read-cost question. */
    private static Activity openFirstMail(HostDriver driver) {
        Activity list = LiveSession.menu(driver, LiveSession.enter(driver), R.string.live_menu_mail);
        RecyclerView inbox = LiveSession.lists(list).get(0);
        String rows = LiveSession.rowTexts(inbox);
        assertTrue(rows, rows.contains("Alina") && rows.contains("Hello Daniel!") && rows.contains("Sofia"));
        // no empty text over the rows
        assertFalse(LiveSession.texts(list), LiveSession.texts(list).contains(list.getString(R.string.mail_receive_list_empty_desc)));
        HostDriver.click(inbox.getChildAt(0));
        // An unread mail asks first what reading costs; OK opens it.
        Activity detail = LiveSession.click(driver, ShadowDialog.getLatestDialog().findViewById(R.id.tv_bt1));
        assertTrue(LiveSession.texts(detail), detail instanceof MailDetailRecvActivity
                && LiveSession.texts(detail).contains("Will you come to my cooking show tonight?"));
        return detail;
    }

    /** Taps the photos' add tile and picks a photo from the album; it uploads. */
    private static void pickPhoto(HostDriver driver, Activity reply, View add) throws Exception {
        LiveSession.click(driver, add);
        ScreenViews.click(ShadowDialog.getLatestDialog(), reply.getString(R.string.Choose_From_Album));
        HostDriver.pickPicture(reply);
        LiveSession.step(driver);
    }

    /** Sends the reply and confirms what it costs: the pop-up that the site's answer brings. */
    private static Dialog sendAndConfirm(HostDriver driver, Activity reply) {
        LiveSession.click(driver, reply.findViewById(R.id.btn_send));
        LiveSession.click(driver, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        return HostDriver.dialogOver(reply);
    }

    @Test
    public void inboxMailOpensAndTheReplyIsSent() throws Exception {
        HostDriver driver = new HostDriver();
        Activity detail = openFirstMail(driver);

        Activity reply = LiveSession.click(driver, detail.findViewById(R.id.tv_full));
        assertTrue(LiveSession.texts(reply), reply instanceof MailReplyActivity
                && LiveSession.texts(reply).contains("Alina"));
        ((EditText) reply.findViewById(R.id.edt_content)).setText("Yes, I will be there at eight.");

        // the photos' add tile shows its add picture, and adds the photo picked from the album
        RecyclerView photos = LiveSession.find(reply.findViewById(R.id.aps), RecyclerView.class).get(0);
        View add = photos.getChildAt(0);
        assertTrue(ScreenViews.texts(add).toString(), ScreenViews.texts(add).isEmpty()
                && HostDriver.seen(LiveSession.find(add, ImageView.class).get(0)));
        pickPhoto(driver, reply, add);
        assertTrue(ScreenViews.texts(photos).toString(), photos.getAdapter().getItemCount() == 2
                && !ScreenViews.texts(photos).contains(reply.getString(R.string.common_btn_retry)));
        // its close mark takes it off again: the reply goes without it
        LiveSession.click(driver, photos.getChildAt(0).findViewById(R.id.img_del));
        assertEquals(1, photos.getAdapter().getItemCount());
        LiveSession.click(driver, reply.findViewById(R.id.btn_send));
        // The member confirms what the mail costs (nothing, here), and the site takes it.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        LiveSession.click(driver, confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(reply.getString(R.string.mail_send_success), String.valueOf(shadowOf(done).getMessage()));

        // back on the mail list, the outbox holds the reply, and it opens
        assertEquals(detail, LiveSession.click(driver, done.getButton(AlertDialog.BUTTON_POSITIVE)));
        detail.onBackPressed();
        Activity list = LiveSession.step(driver);
        LiveSession.click(driver, list.findViewById(R.id.llMenu));
        LiveSession.click(driver, ShadowDialog.getLatestDialog().findViewById(R.id.rlOutbox));
        RecyclerView outbox = LiveSession.lists(list).get(0);
        assertTrue(LiveSession.rowTexts(outbox), LiveSession.rowTexts(outbox).contains("Yes, I will be there at eight."));
        Activity sent = LiveSession.click(driver, outbox.getChildAt(0));
        assertTrue(LiveSession.texts(sent), sent instanceof MailDetailSendActivity
                && LiveSession.texts(sent).contains("Yes, I will be there at eight."));
    }

    @Test
    public void replyWithAPhotoAndNoStampsOffersBothStores() throws Exception {
        HostDriver driver = new HostDriver();
        Activity reply = LiveSession.click(driver, openFirstMail(driver).findViewById(R.id.tv_full));
        ((EditText) reply.findViewById(R.id.edt_content)).setText("Here is my garden.");
        RecyclerView photos = LiveSession.find(reply.findViewById(R.id.aps), RecyclerView.class).get(0);
        pickPhoto(driver, reply, photos.getChildAt(0));
        // a photo costs a stamp, and the member has none: the site refuses, the pop-up says so
        Dialog noCredits = sendAndConfirm(driver, reply);
        List<String> texts = ScreenViews.texts(noCredits);
        assertTrue(texts.toString(), texts.contains(reply.getString(R.string.mail_no_credits_tips))
                && texts.contains(reply.getString(R.string.mail_get_credits_btn)));
        // its first button (send by stamp) opens the stamp store, its second the credit store
        Activity stamps = LiveSession.click(driver, noCredits.findViewById(R.id.btn1));
        assertTrue(LiveSession.texts(stamps), stamps instanceof GPBuyStampActivity);
        HostDriver.back(stamps);
        assertEquals(reply, LiveSession.step(driver));
        Activity credits = LiveSession.click(driver, sendAndConfirm(driver, reply).findViewById(R.id.btn2));
        assertTrue(LiveSession.texts(credits), credits instanceof GPBuyCreditActivity);
    }

    @Test
    public void freePhotoOfAMailOpensThePreview() {
        HostDriver driver = new HostDriver();
        Activity detail = openFirstMail(driver);
        RecyclerView freePhotos = detail.findViewById(R.id.rv_photo_free);
        LiveSession.lists(detail);
        Activity preview = LiveSession.click(driver, freePhotos.getChildAt(0).findViewById(R.id.iv_send_img));
        // it opens at the free photo, which loads at once (no pay offer); the host's image loader never finishes
        ViewPager pages = preview.findViewById(R.id.act_livechat_photo_and_video_preview_viewpager);
        assertTrue(LiveSession.texts(preview), preview instanceof MailPhotoAndVideoPreviewActivity && pages.getCurrentItem() == 0
                && HostDriver.seen(pages.getChildAt(0).findViewById(R.id.pb_loading)));
    }

    @Test
    public void privatePhotoWithoutCreditsOpensTheBuyScreen() {
        HostDriver driver = new HostDriver();
        Activity detail = openFirstMail(driver);
        RecyclerView privatePhotos = detail.findViewById(R.id.rv_photo_private);
        LiveSession.lists(detail);
        Activity preview = LiveSession.click(driver, privatePhotos.getChildAt(0).findViewById(R.id.iv_img));
        assertTrue(LiveSession.texts(preview), preview instanceof MailPhotoAndVideoPreviewActivity
                && LiveSession.texts(preview).contains("Mail preview photo cost tip: 1 1"));
        View viewByCredits = null;
        for (View view : LiveSession.find(preview.getWindow().getDecorView(), View.class)) {
            if (view.getId() == R.id.btn_view_by_credits && view.isShown()) {
                viewByCredits = view;
                break;
            }
        }
        // the member has no credits: the site refuses, and the app opens the purchase of credits
        Activity buy = LiveSession.click(driver, viewByCredits);
        assertTrue(LiveSession.texts(buy), buy instanceof GPBuyCreditActivity || buy instanceof LiveBuyCreditActivity);
    }

    @Test
    public void admirersMailShowsTheLetterOfInterest() {
        HostDriver driver = new HostDriver();
        Activity live = LiveSession.enter(driver);
        // the menu shows the unread mail and letter of interest beside their rows
        LiveSession.click(driver, live.findViewById(R.id.common_button_mainmenu));
        List<String> menu = new ArrayList<>();
        HostDriver.collectTexts(live.findViewById(R.id.llMenu), menu);
        assertEquals(menu.toString(), "1", menu.get(menu.indexOf(live.getString(R.string.live_menu_mail)) + 1));
        assertEquals(menu.toString(), "1", menu.get(menu.indexOf(live.getString(R.string.live_menu_loi)) + 1));
        Activity list = null;
        for (TextView row : LiveSession.find(live.findViewById(R.id.llMenu), TextView.class)) {
            if (live.getString(R.string.live_menu_loi).contentEquals(row.getText())) {
                list = LiveSession.click(driver, (View) row.getParent());
            }
        }
        assertTrue(LiveSession.texts(list), list instanceof AdmireListActivity);
        List<RecyclerView> lists = LiveSession.lists(list);
        String rows = LiveSession.rowTexts(lists.get(0));
        assertTrue(rows, rows.contains("Marina") && rows.contains("I would like to know you better."));
        LiveSession.click(driver, lists.get(0).getChildAt(0));
        Activity detail = LiveSession.step(driver);
        assertTrue(LiveSession.texts(detail), detail instanceof AdmireDetailActivity
                && LiveSession.texts(detail).contains("Write to me about your day."));
    }
}
