package com.quatelin.dating.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.view.textView.circularEditText.CircularEditText;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.QnSession;
import com.quatelin.dating.R;
import com.quatelin.dating.ScreenViews;
import com.quatelin.dating.home.guide.CouponActivity;
import com.quatelin.dating.home.guide.HomeGuidePageActivity;
import com.quatelin.dating.home.search.HomeLadySearchActivity;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.dating.lady.NormalPhotoPreviewActivity;
import com.quatelin.host.HostDriver;
import com.quatelin.host.server.JniCallbacks;
import com.quatelin.host.server.MemberAccount;
import com.quatelin.view.MaterialAppBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home's lady lists, the lady search, a lady's profile and photos, the guide and coupon pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeLadiesTest {

    private final HostDriver driver = new HostDriver();

    /** Runs the app until the stand-ins are quiet and the home's throttled list load has come back. */
    private Activity settle() {
        Activity top = null;
        for (int i = 0; i < 3; i++) {
            JniCallbacks.awaitIdle(5, TimeUnit.SECONDS);
            top = driver.settle();
        }
        return top;
    }

    private Activity home() {
        Activity home = QnSession.signIn(driver);
        assertTrue(HostDriver.describe(home), home instanceof HomeActivity);
        // the list loads after the home's one-second throttle
        for (int i = 0; i < 5 && ladyNames(home).isEmpty(); i++) {
            settle();
        }
        return home;
    }

    /** The names on the home's lady cards, in list order, as a user swiping through the list reads them. */
    private static List<String> ladyNames(Activity home) {
        RecyclerView list = home.findViewById(R.id.ladylist);
        TreeMap<Integer, String> names = new TreeMap<>();
        ScreenViews.top(list);
        do {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tvName);
                if (name != null && HostDriver.seen(name)) {
                    names.put(list.getChildAdapterPosition(list.getChildAt(i)), name.getText().toString());
                }
            }
        } while (ScreenViews.swipe(list));
        return new ArrayList<>(names.values());
    }

    private static View ladyCard(Activity home, String name) {
        View card = ScreenViews.rowWith(home.findViewById(R.id.ladylist), name);
        if (card == null) {
            throw new AssertionError("no card of " + name + " on " + HostDriver.describe(home));
        }
        return card;
    }

    /** Opens the list drop-down from the title and picks the entry with the given title. */
    private Activity pickList(Activity home, int titleRes) {
        HostDriver.click(ScreenViews.all(home, MaterialAppBar.class).get(0).getTitileView());
        PopupWindow popup = shadowOf(home.getApplication()).getLatestPopupWindow();
        HostDriver.click(ScreenViews.withText(popup.getContentView(), home.getString(titleRes)));
        return settle();
    }

    @Test
    public void homeShowsOnlineLadiesAndSwitchesLists() {
        Activity home = home();
        // online ladies first
        assertEquals(Arrays.asList("Olga", "Elena", "Anna", "Natalia", "Maria", "Irina"), ladyNames(home));

        pickList(home, R.string.lady_category_newest);
        assertEquals(Arrays.asList("Olga", "Elena", "Anna", "Maria", "Irina", "Natalia"), ladyNames(home));
        assertEquals(home.getString(R.string.lady_category_newest),
                ScreenViews.all(home, MaterialAppBar.class).get(0).getTitileView().getText().toString());

        pickList(home, R.string.lady_category_with_video);
        assertEquals(Arrays.asList("Anna", "Olga", "Elena"), ladyNames(home));
    }

    /** The search by criteria: an age range and a kind of lady, the home lists whom it asks for. */
    @Test
    public void ladySearchByAgeAndKindFiltersTheHomeList() {
        Activity home = home();
        search(home, R.id.tv_26_35, R.id.rb_online);
        assertEquals(Arrays.asList("Anna", "Olga"), ladyNames(home));

        // Natalia (41) is online without her cam
        search(home, R.id.tv_36_45, R.id.rb_cam_online);
        assertEquals(Arrays.asList("Elena"), ladyNames(home));
    }

    /** An ID that no lady has lists nobody; the criteria after it list the callable ladies with their call button. */
    @Test
    public void searchByIdThenCallableLadiesWithTheirCallButton() {
        Activity home = home();
        Activity search = pickList(home, R.string.lady_category_search);
        HostDriver.click(search.findViewById(R.id.tv_s_id));
        ScreenViews.type(search.findViewById(R.id.ed_lady_id), "C999999");
        HostDriver.click(search.findViewById(R.id.btn_search));
        returnResult(home, search);
        assertEquals(0, ladyNames(home).size());
        assertTrue(ScreenViews.texts(home).contains(home.getString(R.string.no_profiles_search)));

        search(home, R.id.tv_26_35, R.id.rb_callable);
        assertEquals(Arrays.asList("Anna", "Olga"), ladyNames(home));
        assertTrue(HostDriver.seen(ladyCard(home, "Anna").findViewById(R.id.btnCall)));
        assertTrue(HostDriver.seen(ladyCard(home, "Olga").findViewById(R.id.btnCall)));
    }

    /** Opens the lady search from the home's list menu and searches with the age range and kind tapped. */
    private void search(Activity home, int ages, int kind) {
        Activity search = pickList(home, R.string.lady_category_search);
        assertTrue(HostDriver.describe(search), search instanceof HomeLadySearchActivity);
        HostDriver.click(search.findViewById(ages));
        HostDriver.click(search.findViewById(kind));
        HostDriver.click(search.findViewById(R.id.btn_search));
        returnResult(home, search);
    }

    /** The finished screen's result goes back to the home that asked for it, which shows its next pop-up. */
    private Activity returnResult(Activity home, Activity finished) {
        assertTrue(finished.isFinishing());
        Activity top = settle();
        assertEquals(home, top);
        QnSession.popups(driver, home);
        return home;
    }

    @Test
    public void ladyProfileShowsHerPhotosAndTheLockedOnes() {
        Activity home = home();
        HostDriver.click(ladyCard(home, "Anna").findViewById(R.id.ivLadyPhoto));
        Activity detail = settle();
        assertTrue(detail instanceof LadyDetailActivity);
        List<String> texts = ScreenViews.texts(detail);
        assertTrue(texts.toString(), texts.contains("Anna, 28"));
        assertTrue(texts.toString(), texts.contains("Online"));

        HostDriver.click(ScreenViews.withText(detail, "4 photos"));
        Activity photos = settle();
        assertTrue(photos instanceof NormalPhotoPreviewActivity);
        assertTrue(ScreenViews.texts(photos).contains("1 / 4"));

        // the third page is the first locked photo: it offers chat and mail instead
        androidx.viewpager.widget.ViewPager pager = photos.findViewById(R.id.viewPager);
        pager.setCurrentItem(2, false);
        driver.settle();
        assertTrue(ScreenViews.texts(photos).contains("3 / 4"));
        HostDriver.click(ScreenViews.withText(photos, "Send Mail"));
        Activity mail = settle();
        assertTrue(HostDriver.describe(mail), mail instanceof com.quatelin.dating.emf.change.EMFEditActivity);
    }

    /** Signs in from the login screen as the member does, leaving a guide that shows on top. */
    private Activity signInToGuide(Activity login) {
        ScreenViews.type(((CircularEditText) login.findViewById(R.id.cdt_account)).getEditor(), MemberAccount.get().getEmail());
        ScreenViews.type(((CircularEditText) login.findViewById(R.id.cdt_pw)).getEditor(), "charm2020");
        HostDriver.click(login.findViewById(R.id.btn_login));
        settle();
        View site = QnSession.siteRow(login, WebSiteConfigManager.WebSiteType.CharmDate);
        if (site != null) {
            HostDriver.click(site);
        }
        return settle();
    }

    @Test
    public void guideShowsOnceAndEndsOnTheCouponPage() {
        Activity guide = signInToGuide(QnSession.openLogin(driver));
        assertTrue(HostDriver.describe(guide), guide instanceof HomeGuidePageActivity);
        for (int page = 0; page < 5 && driver.top() == guide; page++) {
            HostDriver.click(guide.findViewById(R.id.btn_next));
            settle();
        }
        Activity coupon = driver.top();
        assertTrue(HostDriver.describe(coupon), coupon instanceof CouponActivity);
        // the page shows the member's say hi coupons (ten a day) and its note
        List<String> shown = ScreenViews.texts(coupon);
        assertTrue(shown.toString(), shown.contains(coupon.getString(R.string.coupon_say_hi_title)) && shown.contains("10"));
        assertTrue(shown.toString(), shown.contains(coupon.getString(R.string.dialog_coupon_note)));
        HostDriver.click(coupon.findViewById(R.id.btn_close));
        Activity home = settle();
        assertTrue(HostDriver.describe(home), home instanceof HomeActivity);

        // signed in again, the member sees the home without the guide
        Activity login = QnSession.openFromHomeMenu(driver, home, MenuHelper.MenuAction.LOGOUT);
        Activity again = signInToGuide(login);
        assertTrue(HostDriver.describe(again), again instanceof HomeActivity);
    }

    @Test
    public void quickMatchLikeSwipeKeepsTheLadyUnderILike() {
        Activity match = QnSession.openFromHomeMenu(driver, home(), MenuHelper.MenuAction.QUICK_MATCH);
        assertTrue(ScreenViews.texts(match).contains("Anna, 28  Ukraine"));

        // the member swipes the card to the right
        View card = ScreenViews.all(match, com.quatelin.dating.quickmatch.QuickMatchImageView.class).get(0);
        int[] at = new int[2];
        card.getLocationOnScreen(at);
        float x = at[0] + 40;
        float y = card.getHeight() / 3f;
        long now = android.os.SystemClock.uptimeMillis();
        card.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            card.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + step * 20,
                    android.view.MotionEvent.ACTION_MOVE, x + step * card.getWidth() / 6f, y, 0));
        }
        card.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP,
                x + 4 * card.getWidth() / 6f, y, 0));
        settle();
        assertTrue(ScreenViews.texts(match).toString(), !ScreenViews.texts(match).contains("Anna, 28  Ukraine"));

        androidx.viewpager.widget.ViewPager pager = ScreenViews.all(match, androidx.viewpager.widget.ViewPager.class).get(0);
        pager.setCurrentItem(1);
        settle();
        assertTrue(ScreenViews.texts(match).contains("Anna"));
    }
}
