package com.quatelin.livemodule.liveshow.personal;

import android.app.Activity;
import android.widget.EditText;

import com.quatelin.host.HostDriver;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveSession;
import com.quatelin.livemodule.view.ProfileEditLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** L12: my profile, from the Live home's menu: shown and edited. */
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
}
