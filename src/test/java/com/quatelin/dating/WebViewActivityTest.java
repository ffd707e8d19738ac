package com.quatelin.dating;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quatelin.host.HostDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A site page opens in the app's own web screen, and the page's close link ends it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private final HostDriver driver = new HostDriver();

    /** The first screen's terms-of-use link, clicked as a user taps it. */
    private Activity openTerms() {
        Activity first = driver.launch();
        TextView tip = first.findViewById(R.id.act_default_new_tv_tip);
        Spanned text = (Spanned) tip.getText();
        String terms = first.getString(R.string.login_span_terms_of_use);
        int at = text.toString().indexOf(terms);
        ClickableSpan[] spans = text.getSpans(at, at + terms.length(), ClickableSpan.class);
        spans[0].onClick(tip);
        return driver.settle();
    }

    private static WebView webView(Activity page) {
        return ScreenViews.all(page, WebView.class).get(0);
    }

    @Test
    public void termsLinkOpensTheSitePageUnderItsTitle() {
        Activity page = openTerms();
        assertTrue(HostDriver.describe(page), page instanceof WebViewActivity);
        assertTrue(ScreenViews.texts(page).contains(page.getString(R.string.login_span_terms_of_use)));
        String url = shadowOf(webView(page)).getLastLoadedUrl();
        assertEquals(com.quatelin.baselibs.websitemanager.WebSiteConfigManager.getInstance().getCurrentWebSite()
                .getTermsLink(), url);
    }

    @Test
    public void closeWindowAndExpiredSessionLinksEndThePage() {
        Activity page = openTerms();
        WebView web = webView(page);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "quatelin://app/closewindow"));
        assertTrue(page.isFinishing());

        page = openTerms();
        web = webView(page);
        assertFalse(page.isFinishing());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://site.example/error?code=MBCE0003"));
        assertTrue(page.isFinishing());
    }
}
