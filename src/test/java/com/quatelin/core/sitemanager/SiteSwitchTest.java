package com.quatelin.core.sitemanager;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager.WebSiteType;
import com.quatelin.core.dialog.DialogChangeWebSiteActivity;
import com.quatelin.dating.QnSession;
import com.quatelin.dating.R;
import com.quatelin.dating.ScreenViews;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.home.MenuHelper;
import com.quatelin.host.HostDriver;
import com.quatelin.host.server.MemberAccount;
import com.quatelin.livemodule.liveshow.home.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Switching between CharmDate, LatamDate, AsiaMe and CharmLive (WebSiteManager, SiteSwitcher). */
@RunWith(RobolectricTestRunner.class)
public class SiteSwitchTest {

    /** The live button of the QN home switches the app to CharmLive, signed in there by token. */
    @Test
    public void liveButtonSwitchesToCharmLive() {
        HostDriver driver = new HostDriver();
        Activity home = QnSession.signIn(driver);
        HostDriver.click(home.findViewById(R.id.common_button_to_live));
        Activity next = QnSession.await(driver);

        assertTrue(HostDriver.describe(next), next instanceof MainFragmentActivity);
        assertEquals(WebSiteType.CharmLive, WebSiteConfigManager.getInstance().getCurrentWebSiteType());
        // the QN module signed out when the app left its site
        assertEquals(LoginManager.LoginStatus.NONE, LoginManager.getInstance().getLoginStatus());
        assertEquals(com.quatelin.livemodule.liveshow.authorization.LoginManager.LoginStatus.Logined,
                com.quatelin.livemodule.liveshow.authorization.LoginManager.getInstance().getLoginStatus());
    }

    /** Picking LatamDate in the login's site list signs in there with the CharmDate session's token and shows its ladies. */
    @Test
    public void pickingLatamDateAtLoginOpensItsHome() {
        HostDriver driver = new HostDriver();
        Activity login = QnSession.openLogin(driver);
        QnSession.submit(driver, login, MemberAccount.get().getEmail(), "charm2020");
        Activity home = QnSession.pickSite(driver, login, WebSiteType.LatamDate);
        for (int i = 0; i < 3 && !(home instanceof HomeActivity); i++) {
            home = QnSession.await(driver);
        }

        assertTrue(HostDriver.describe(home), home instanceof HomeActivity);
        assertEquals(WebSiteType.LatamDate, WebSiteConfigManager.getInstance().getCurrentWebSiteType());
        assertEquals(LoginManager.LoginStatus.LOGINED, LoginManager.getInstance().getLoginStatus());
        // the home lists that site's ladies
        for (int i = 0; i < 3 && !ScreenViews.texts(home).contains("Camila"); i++) {
            QnSession.await(driver);
        }
        assertTrue(ScreenViews.texts(home).toString(), ScreenViews.texts(home).contains("Camila"));
        assertFalse(ScreenViews.texts(home).contains("Anna"));
    }

    /**
     * The home menu's change-site dialog lists the member's sites, marks the current one and
     * switches to AsiaMe: the home shows it, in its colour.
     */
    @Test
    public void changeSiteDialogSwitchesSiteAndColour() {
        HostDriver driver = new HostDriver();
        Activity home = QnSession.signIn(driver);
        Activity dialog = QnSession.openFromHomeMenu(driver, home, MenuHelper.MenuAction.CHANGE_SITE);
        assertTrue(HostDriver.describe(dialog), dialog instanceof DialogChangeWebSiteActivity);

        ViewGroup rows = dialog.findViewById(R.id.layoutContent);
        List<String> names = new ArrayList<>();
        ViewGroup asiaMe = null;
        String asiaMeName = Html.fromHtml(WebSiteConfigManager.getInstance()
                .getWebsiteByWebType(WebSiteType.AsiaMe).getSiteSpannedName()).toString();
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.textViewName)).getText().toString();
            names.add(name);
            if (name.equals(asiaMeName)) {
                asiaMe = row;
            }
        }
        assertEquals(4, names.size());
        assertTrue(HostDriver.seen(rows.getChildAt(0).findViewById(R.id.select_indicator)));
        assertFalse(HostDriver.seen(rows.getChildAt(2).findViewById(R.id.select_indicator)));
        HostDriver.click(asiaMe);
        Activity next = QnSession.await(driver);
        for (int i = 0; i < 3 && !(next instanceof HomeActivity); i++) {
            next = QnSession.await(driver);
        }
        assertTrue(HostDriver.describe(next), next instanceof HomeActivity);
        assertEquals(WebSiteType.AsiaMe, WebSiteConfigManager.getInstance().getCurrentWebSiteType());
        assertEquals(LoginManager.LoginStatus.LOGINED, LoginManager.getInstance().getLoginStatus());
        int asiaMeColour = next.getResources().getColor(WebSiteConfigManager.getInstance()
                .getWebsiteByWebType(WebSiteType.AsiaMe).getSiteColor());
        assertEquals(asiaMeColour, ((ColorDrawable) next.findViewById(R.id.appbar).getBackground()).getColor());
    }
}
