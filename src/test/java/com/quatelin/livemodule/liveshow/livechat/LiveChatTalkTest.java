package com.quatelin.livemodule.liveshow.livechat;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quatelin.dating.QnSession;
import com.quatelin.host.HostDriver;
import com.quatelin.host.chat.ChatStandIns;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.livechat.LCMessageItem;
import com.quatelin.livemodule.livechat.LiveChatManager;
import com.quatelin.livemodule.liveshow.home.LiveStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * L4 and issue 18: the chat with an anchor opened from her row of the Live home; a text sent shows
 * once the chat server has acknowledged it, and her message pushed through the stand-in shows too.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveChatTalkTest {

    @Test
    public void sentAndReceivedTextsShow() {
        HostDriver driver = new HostDriver();
        Activity home = LiveStart.enter(driver);

        LiveStart.shown(home, R.id.btn_chat).get(0).performClick();
        Activity chat = QnSession.await(driver);
        assertTrue(HostDriver.describe(chat), chat instanceof LiveChatTalkActivity);
        assertTrue(LiveStart.texts(chat).contains("Alina"));

        EditText input = find(chat.getWindow().getDecorView(), EditText.class);
        input.setText("Hello Alina, how was the show?");
        find(chat.getWindow().getDecorView(), Button.class).performClick();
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
