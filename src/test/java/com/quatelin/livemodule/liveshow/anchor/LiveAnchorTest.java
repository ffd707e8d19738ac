package com.quatelin.livemodule.liveshow.anchor;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.QnSession;
import com.quatelin.host.HostDriver;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveSession;
import com.quatelin.livemodule.liveshow.flowergift.FlowersMainActivity;
import com.quatelin.livemodule.liveshow.home.LiveStart;
import com.quatelin.livemodule.liveshow.mail.reply.MailReplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the Live home, an anchor's profile with her album, its detail, and a follow the site
 * keeps; her mail and gift buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveAnchorTest {

    @Test
    public void profileShowsAlbumAndKeepsTheFollow() {
        HostDriver driver = new HostDriver();
        Activity home = LiveStart.enter(driver);

        HostDriver.click(LiveStart.shown(home, R.id.iv_roomBg).get(0));
        Activity profile = QnSession.await(driver);
        assertTrue(HostDriver.describe(profile), profile instanceof AnchorProfileActivity);
        List<String> texts = LiveStart.texts(profile);
        assertTrue(texts.toString(), texts.contains("Alina"));
        assertTrue(texts.toString(), texts.contains("I host a cooking show every evening."));

        ImageView follow = profile.findViewById(R.id.iv_follow);
        assertEquals(R.drawable.ic_unfollow, shadowOf(follow.getDrawable()).getCreatedFromResId());
        HostDriver.click(follow);
        QnSession.await(driver);
        assertEquals(R.drawable.ic_follow, shadowOf(follow.getDrawable()).getCreatedFromResId());

        RecyclerView album = profile.findViewById(R.id.rcv_album);
        HostDriver.click(album.getChildAt(0));
        Activity detail = QnSession.await(driver);
        assertTrue(HostDriver.describe(detail), detail instanceof AnchorProfileAlbumDetailActivity);
        detail.finish();
        profile.finish();
        QnSession.await(driver);

        // Opened again, the profile reads the follow back from the site.
        HostDriver.click(LiveStart.shown(home, R.id.iv_roomBg).get(0));
        Activity again = QnSession.await(driver);
        assertTrue(HostDriver.describe(again), again instanceof AnchorProfileActivity && again != profile);
        ImageView followAgain = again.findViewById(R.id.iv_follow);
        assertEquals(R.drawable.ic_follow, shadowOf(followAgain.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void mailButtonOpensTheEditorAndGiftButtonHerFlowerStore() {
        HostDriver driver = new HostDriver();
        Activity home = LiveSession.enter(driver);

        // an anchor who is not in a room offers mail on her row
        View mail = LiveStart.shown(home, R.id.btn_mail).get(0);
        View row = mail;
        while (row.findViewById(R.id.tvName) == null) {
            row = (View) row.getParent();
        }
        String anchor = ((TextView) row.findViewById(R.id.tvName)).getText().toString();
        Activity editor = LiveSession.click(driver, mail);
        assertTrue(HostDriver.describe(editor), editor instanceof MailReplyActivity
                && LiveSession.texts(editor).contains(anchor));
        editor.finish();
        LiveSession.step(driver);

        Activity profile = LiveSession.click(driver, LiveStart.shown(home, R.id.iv_roomBg).get(0));
        Activity store = LiveSession.click(driver, profile.findViewById(R.id.img_gift));
        assertTrue(HostDriver.describe(store), store instanceof FlowersMainActivity
                && "CL1001".equals(store.getIntent().getStringExtra(FlowersMainActivity.EXTRA_ANCHOR_ID)));
        String rows = LiveSession.rowTexts(LiveSession.lists(store).get(0));
        assertTrue(rows, rows.contains("Red roses (12)"));
    }
}
