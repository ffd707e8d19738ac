package com.quatelin.livemodule.liveshow.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.baselibs.view.SimpleImageView;

import com.quatelin.host.HostDriver;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveSession;
import com.quatelin.livemodule.view.ProfileEditLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My profile, from the Live home's menu: shown and edited; his photo opened and a new one uploaded. */
@RunWith(RobolectricTestRunner.class)
public class LiveMyProfileTest {

    @Test
    public void myProfileIsShownAndEdited() {
        HostDriver driver = new HostDriver();
        Activity profile = LiveSession.menu(driver, LiveSession.enter(driver), R.string.live_menu_my_profile);
        String texts = LiveSession.texts(profile);
        assertTrue(texts, profile instanceof MyProfileDetailLatestLiveActivity
                && texts.contains("Daniel Walker") && texts.contains("CM100001"));

        // the member rewrites his self-introduction; the site keeps it for review
        ProfileEditLayout aboutMe = profile.findViewById(R.id.edit_layout_about_me);
        LiveSession.click(driver, aboutMe.getEditButtonView());
        ((EditText) profile.findViewById(R.id.etSelfInfo)).setText(new String(new char[12]).replace("\0", "I love to cook. "));
        LiveSession.click(driver, aboutMe.getSaveButtonView());
        LiveSession.click(driver, aboutMe.getEditButtonView());
        assertEquals("Your personal description is pending approved. Please try again later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoOpensAndAnUploadedPictureShows() throws Exception {
        HostDriver driver = new HostDriver();
        Activity profile = LiveSession.menu(driver, LiveSession.enter(driver), R.string.live_menu_my_profile);
        // his photo opens big; a tap closes it
        SimpleImageView photo = profile.findViewById(R.id.imageViewHeader);
        String before = shownUri(photo);
        assertTrue(before, before.startsWith("http"));
        LiveSession.click(driver, photo);
        Dialog big = ShadowDialog.getLatestDialog();
        assertTrue(big != null && big.isShowing());
        HostDriver.click(LiveSession.find(big.getWindow().getDecorView(), ImageView.class).get(0));
        assertFalse(big.isShowing());

        // a picture from the album: it shows, under review
        HostDriver.click(profile.findViewById(R.id.my_profile_iv_upload));
        assertEquals(Intent.ACTION_PICK, HostDriver.pickPicture(profile).getAction());
        LiveSession.step(driver);
        String after = shownUri(photo);
        assertTrue(after, after.startsWith("http") && !after.equals(before));
        View approval = profile.findViewById(R.id.tv_approval_tag);
        assertTrue(HostDriver.seen(approval) && profile.getString(R.string.pending_approved).contentEquals(((TextView) approval).getText()));
        assertFalse(HostDriver.seen(profile.findViewById(R.id.my_profile_iv_upload)));
    }

    /** The address of the picture the image view loads (its request, as the image library tells it). */
    private static String shownUri(SimpleImageView image) {
        Matcher uri = Pattern.compile("uri=([^,}]+)").matcher(String.valueOf(image.getController()));
        return uri.find() ? uri.group(1) : "";
    }
}
