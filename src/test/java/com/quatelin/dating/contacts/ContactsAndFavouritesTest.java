package com.quatelin.dating.contacts;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quatelin.dating.QnSession;
import com.quatelin.dating.R;
import com.quatelin.dating.ScreenViews;
import com.quatelin.dating.contactsorinvite.ContactsInviteListActivity;
import com.quatelin.dating.favorites.FavoriteLabelSearchActivity;
import com.quatelin.dating.favorites.FavoriteListActivity;
import com.quatelin.dating.favorites.FavoriteSearchActivity;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.home.MenuHelper;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.host.HostDriver;
import com.quatelin.host.server.JniCallbacks;
import com.quatelin.view.MaterialAppBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contact list, its search and online marks, the favourites and their searches. */
@RunWith(RobolectricTestRunner.class)
public class ContactsAndFavouritesTest {

    private final HostDriver driver = new HostDriver();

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
        return home;
    }

    private static void clickAppBarButton(Activity activity, int id) {
        for (MaterialAppBar bar : ScreenViews.all(activity, MaterialAppBar.class)) {
            View button = bar.getButtonById(id);
            if (button != null) {
                HostDriver.click(button);
                return;
            }
        }
        throw new AssertionError("no app bar button on " + HostDriver.describe(activity));
    }

    private static void type(Activity activity, int id, String text) {
        ScreenViews.type(activity.findViewById(id), text);
    }

    private static void search(Activity activity, int id) {
        ((EditText) activity.findViewById(id)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void homeContactsListFiltersAsTheMemberTypes() {
        Activity home = home();
        clickAppBarButton(home, R.id.common_button_contacts);
        Activity contacts = settle();
        assertTrue(HostDriver.describe(contacts), contacts instanceof ContactsInviteListActivity);
        List<String> texts = ScreenViews.texts(contacts);
        assertTrue(texts.toString(), texts.contains("Elena") && texts.contains("Anna") && texts.contains("Irina"));

        type(contacts, R.id.etSearch, "ann");
        driver.settle();
        texts = ScreenViews.texts(contacts);
        assertTrue(texts.toString(), texts.contains("Anna"));
        assertFalse(texts.toString(), texts.contains("Elena") || texts.contains("Irina"));
    }

    /** A lady's card on the home list, once the list has loaded. */
    private View ladyCard(Activity home, String lady) {
        for (int round = 0; round < 6; round++) {
            View card = ScreenViews.rowWith(home.findViewById(R.id.ladylist), lady);
            if (card != null) {
                return card;
            }
            settle();
        }
        throw new AssertionError("no card of " + lady + " on " + HostDriver.describe(home));
    }

    @Test
    public void favouritesKeepANewFavouriteAndTheirSearchesFindHer() {
        Activity home = home();
        // Anna becomes a favourite from her card on the home list
        HostDriver.click(ladyCard(home, "Anna").findViewById(R.id.ivFavorite));
        settle();
        assertEquals(home.getString(R.string.favorites_add_success), ShadowToast.getTextOfLatestToast());

        Activity favourites = QnSession.openFromHomeMenu(driver, home, MenuHelper.MenuAction.FAVORITES);
        assertTrue(HostDriver.describe(favourites), favourites instanceof FavoriteListActivity);
        List<String> texts = ScreenViews.texts(favourites);
        assertTrue(texts.toString(), texts.contains("Anna") && texts.contains("Olga"));

        clickAppBarButton(favourites, R.id.common_button_search);
        Activity search = settle();
        assertTrue(HostDriver.describe(search), search instanceof FavoriteSearchActivity);
        type(search, R.id.etSearchFilter, "ann");
        search(search, R.id.etSearchFilter);
        settle();
        texts = ScreenViews.texts(search);
        assertTrue(texts.toString(), texts.contains("Anna"));
        assertFalse(texts.toString(), texts.contains("Olga"));

        type(search, R.id.etSearchFilter, "");
        HostDriver.click(search.findViewById(R.id.btnOnline));
        Activity online = settle();
        assertTrue(HostDriver.describe(online), online instanceof FavoriteLabelSearchActivity);
        texts = ScreenViews.texts(online);
        assertTrue(texts.toString(), texts.contains("Anna") && texts.contains("Olga"));
    }

    /** The contact list marks the contacts that are online in live chat. */
    @Test
    public void contactListMarksTheOnlineContacts() {
        Activity home = home();
        clickAppBarButton(home, R.id.common_button_contacts);
        Activity contacts = settle();
        assertTrue(isOnline(contacts, "Anna") && isOnline(contacts, "Elena"));
        assertFalse(isOnline(contacts, "Irina"));
    }

    private static boolean isOnline(Activity contacts, String name) {
        View row = ScreenViews.withText(contacts, name);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return HostDriver.seen(row.findViewById(R.id.ivOnline));
    }

    /** A favourite is removed from her profile's favourite button. */
    @Test
    public void favouriteIsRemovedFromHerProfile() {
        Activity home = home();
        HostDriver.click(ladyCard(home, "Olga").findViewById(R.id.ivLadyPhoto));
        Activity profile = settle();
        assertTrue(HostDriver.describe(profile), profile instanceof LadyDetailActivity);
        HostDriver.click(profile.findViewById(R.id.floatButton));
        settle();
        PopupWindow actions = shadowOf(profile.getApplication()).getLatestPopupWindow();
        HostDriver.click(actions.getContentView().findViewById(R.id.favoriteButton));
        settle();
        assertEquals(home.getString(R.string.favorites_remove_success), ShadowToast.getTextOfLatestToast());

        profile.finish();
        Activity favourites = QnSession.openFromHomeMenu(driver, home, MenuHelper.MenuAction.FAVORITES);
        assertFalse(ScreenViews.texts(favourites).contains("Olga"));
    }
}
