package com.quatelin.livemodule.liveshow.home;

import android.app.Activity;

import com.quatelin.host.HostDriver;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.im.IMRoomManager;
import com.quatelin.livemodule.livechat.LiveChatManager;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Switching to CharmLive from the signed-in QN app signs the Live module in
 * (its LoginManager, then the IM and the live chat) and shows the Live home with the anchors.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveStartTest {

    @Test
    public void switchToLiveSignsInAndShowsTheAnchors() {
        Activity home = LiveStart.enter(new HostDriver());

        assertEquals(LoginManager.LoginStatus.Logined, LoginManager.getInstance().getLoginStatus());
        assertTrue("IM signed in", IMRoomManager.getInstance().isLogined());
        assertTrue("live chat signed in", LiveChatManager.getInstance().IsLogin());

        List<String> texts = LiveStart.texts(home);
        for (String anchor : new String[]{"Alina", "Marina", "Sofia", "Daria"}) {
            assertTrue(anchor + " on " + texts, texts.contains(anchor));
        }
        // online anchors in a public room (Alina, Daria) offer chat by their icon, the others (Marina, Sofia) by a button
        assertEquals(2, LiveStart.shown(home, R.id.iv_chat).size());
        assertEquals(2, LiveStart.shown(home, R.id.btn_chat).size());
    }
}
