package com.quatelin.dating.sayhi;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.quatelin.dating.QnSession;
import com.quatelin.dating.R;
import com.quatelin.dating.ScreenViews;
import com.quatelin.dating.emf.change.EMFEditActivity;
import com.quatelin.host.HostDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Say hi: writing and sending one, the list, a say hi's detail, its note and the answer to a lady's response. */
@RunWith(RobolectricTestRunner.class)
public class SayHiTest {

    private final HostDriver driver = new HostDriver();

    private Activity await() {
        return QnSession.await(driver);
    }

    /** The row of the home list that shows the lady's name. */
    private static View ladyRow(Activity home, String name) {
        View row = ScreenViews.rowWith(home.findViewById(R.id.ladylist), name);
        if (row == null) {
            throw new AssertionError("no row of " + name + " on " + HostDriver.describe(home));
        }
        return row;
    }

    /** The list of a tab of the say hi list screen, by the type of its adapter. */
    private static ListView tabList(Activity list, Class<?> adapterType) {
        for (ListView view : ScreenViews.all(list, ListView.class)) {
            ListAdapter adapter = view.getAdapter();
            if (adapter instanceof WrapperListAdapter) {
                adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
            }
            if (adapterType.isInstance(adapter)) {
                return view;
            }
        }
        throw new AssertionError("no " + adapterType.getSimpleName() + " list on " + HostDriver.describe(list));
    }

    /** The "All" tab: every say hi of the member. */
    private static ListView allList(Activity list) {
        return tabList(list, SayHiAllAdapter.class);
    }

    /** Home: the say hi button of the lady's row opens the say hi editor for her. */
    private Activity writeSayHi(Activity home, String name) {
        HostDriver.click(ladyRow(home, name).findViewById(R.id.flSayHi));
        Activity edit = await();
        assertTrue(HostDriver.describe(edit), edit instanceof SayHiEditActivity);
        // the first picture and message of the site's templates are chosen, once they have come
        for (int i = 0; i < 5 && !ScreenViews.texts(edit).contains("Hi, I liked your profile. How is your day?"); i++) {
            edit = await();
        }
        assertTrue(HostDriver.describe(edit), ScreenViews.texts(edit).contains("Hi, I liked your profile. How is your day?"));
        return edit;
    }

    @Test
    public void sayHiWrittenFromHomeIsSentAndListed() {
        Activity home = QnSession.signIn(driver);
        Activity edit = writeSayHi(home, "Olga");
        // the love words tab lists the other message; picked, it is the say hi's text
        HostDriver.click(edit.findViewById(R.id.ll_word));
        HostDriver.click(ScreenViews.withText(ScreenViews.shownDialog().getWindow().getDecorView(), "Hello! Would you like to chat?"));
        assertTrue(ScreenViews.texts(edit).contains("Hello! Would you like to chat?"));
        // the themes tab shows the pictures, and the love words are hidden
        HostDriver.click(edit.findViewById(R.id.ll_theme));
        Dialog templates = ScreenViews.shownDialog();
        List<String> texts = ScreenViews.texts(templates);
        assertTrue(HostDriver.seen(templates.findViewById(R.id.rv_theme)));
        assertTrue(texts.toString(), !texts.contains("Hi, I liked your profile. How is your day?"));
        HostDriver.back(edit);
        HostDriver.click(edit.findViewById(R.id.btn_send));
        await();
        // the success dialog offers the next steps with her
        assertTrue(ScreenViews.texts(ScreenViews.shownDialog()).contains(edit.getString(R.string.chat_now)));
        HostDriver.back(edit);
        HostDriver.back(edit);
        await();

        HostDriver.click(home.findViewById(R.id.llSayHi));
        Activity list = await();
        assertTrue(HostDriver.describe(list), list instanceof SayHiListActivity);
        ListView all = allList(list);
        assertEquals(2, all.getAdapter().getCount());
        List<String> names = ScreenViews.texts(all);
        assertTrue(names.toString(), names.contains("Olga") && names.contains("Irina"));
    }

    @Test
    public void pendingRepliesSortAfterThePhoneTurns() {
        Activity home = QnSession.signIn(driver);
        HostDriver.click(home.findViewById(R.id.llSayHi));
        Activity list = await();
        // the member turns the phone: the screen is made again, then he sorts the pending replies
        list.recreate();
        list = await();
        HostDriver.click(ScreenViews.all(list, com.quatelin.view.MaterialAppBar.class).get(0)
                .getButtonById(R.id.common_button_mainmenu));
        HostDriver.click(ScreenViews.shownDialog().findViewById(R.id.view_latest));
        list = await();
        assertTrue(HostDriver.describe(list), ScreenViews.texts(list).contains("Irina"));
    }

    @Test
    public void sayHiDetailShowsNoteAndAnswerStopsAtCredits() {
        Activity home = QnSession.signIn(driver);
        HostDriver.click(home.findViewById(R.id.llSayHi));
        Activity list = await();
        HostDriver.click(ScreenViews.withText(list, "All"));
        HostDriver.click(allList(list).getChildAt(0).findViewById(R.id.ll_container));
        Activity detail = await();
        assertTrue(HostDriver.describe(detail), detail instanceof SayHiDetailActivity);
        assertTrue(ScreenViews.texts(detail).contains(detail.getString(R.string.say_hi_detail_to, "Irina", 25)));

        HostDriver.click(detail.findViewById(R.id.tv_my_note));
        Activity note = await();
        assertTrue(HostDriver.describe(note), note instanceof SayHiNoteActivity);
        assertTrue(ScreenViews.texts(note).contains("Hi Irina, greetings from Boston!"));
        note.onBackPressed();
        await();

        // her response is not read (that costs credits): the answer is a mail to her, paid as mails are
        HostDriver.click(detail.findViewById(R.id.btn_resp_reply));
        Activity edit = await();
        assertTrue(HostDriver.describe(edit), edit instanceof EMFEditActivity);
        assertTrue(ScreenViews.texts(edit).contains("C100203"));
        ScreenViews.type(ScreenViews.all(edit, EditText.class).get(0), "Boston is lovely in autumn, Irina.");
        HostDriver.click(ScreenViews.withText(edit, edit.getString(R.string.common_btn_send)));
        await();
        List<String> texts = ScreenViews.texts(ScreenViews.shownDialog());
        assertTrue(texts.toString(), texts.contains("You do not have enough credits to send this mail."));
    }
}
