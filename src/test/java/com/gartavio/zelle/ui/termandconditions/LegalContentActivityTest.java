/*
 * Opens each legal page from the sign-up and disclosure screens and checks the page title and the
 * URL its WebView was asked to load; Robolectric's WebView shadow records the URL without fetching
 * it. The first test also taps share and reads the intent the app started. The second reaches the
 * disclosure screen by submitting a phone number. It then finds each link as a ClickableSpan by
 * its visible words and calls onClick directly, since a span inside a TextView is not a view that
 * can take a click.
 */
package com.gartavio.zelle.ui.termandconditions;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.ui.get_started.LegalDisclosureActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The legal pages the sign-up screens link to open on their URLs (the pages are not fetched). */
@RunWith(RobolectricTestRunner.class)
public class LegalContentActivityTest {

    @BeforeClass
    public static void startServer() {
        AppRobot.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppRobot.stopServer();
    }

    @Before
    public void installed() {
        AppRobot.returningInstall();
    }

    @Test
    public void signUpLinksOpenTheTermsAndPrivacyPagesAndShareTheirUrl() {
        Activity signUp = AppRobot.openSignUp();

        signUp.findViewById(R.id.getstarted_tandc).performClick();
        Activity terms = AppRobot.next(LegalContentActivity.class);
        assertPage(terms, "Terms of Use", "https://www.examplepay.example/terms-use");
        terms.findViewById(R.id.cta_share).performClick();
        // The share tap must have started an ACTION_SEND intent with the page URL as EXTRA_TEXT;
        // getNextStartedActivity takes that intent off the shadow application's record of started
        // activities.
        Intent shared = shadowOf(AppRobot.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("https://www.examplepay.example/terms-use", shared.getStringExtra(Intent.EXTRA_TEXT));

        // The sign-up activity object from the start of the test is used again for its second
        // link.
        signUp.findViewById(R.id.getstarted_privacypolicy).performClick();
        assertPage(AppRobot.next(LegalContentActivity.class), "Privacy Policy",
                "https://www.examplepay.example/privacy-policy");
    }

    @Test
    public void disclosureLinksOpenTheirDocuments() {
        Activity signUp = AppRobot.openSignUp();
        AppRobot.submitPhoneNumber(signUp, "2025550101");
        Activity disclosure = AppRobot.next(LegalDisclosureActivity.class);
        // LinkedHashMap keeps insertion order, so the links are always tapped in the same order.
        // Each key is the link's words, and each value holds the expected title, then the URL.
        Map<String, String[]> links = new LinkedHashMap<>();
        links.put("E-Sign Consent", new String[] {"E-Sign Consent", "https://www.examplepay.example/e-sign-disclosure-and-consent"});
        links.put("User Service Agreement", new String[] {"User Service Agreement", "https://www.examplepay.example/user-service-agreement"});
        links.put("Just-in-Time Notice", new String[] {"Just-in-Time Notice", "https://www.examplepay.example/just-time-notice"});
        // The link reads in lower case while its page title is capitalised, which is why the key
        // and the expected title are kept apart.
        links.put("website", new String[] {"Website", "https://www.examplepay.example"});

        for (Map.Entry<String, String[]> link : links.entrySet()) {
            tapLink(disclosure, link.getKey());
            // Each tap is checked against the page it opened before the next link is tapped.
            assertPage(AppRobot.next(LegalContentActivity.class), link.getValue()[0], link.getValue()[1]);
        }
    }

    private static void assertPage(Activity page, String title, String url) {
        assertEquals(title, ((TextView) page.findViewById(R.id.legal_content_title)).getText().toString());
        // The URL is the last one the WebView was asked to load, as its shadow recorded it.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.terms_and_conditions_content)).getLastLoadedUrl());
    }

    /** Taps the first link with this text among the disclosure's texts. */
    private static void tapLink(Activity disclosure, String text) {
        // The three texts are searched in this order, and the first span whose covered text equals
        // the words exactly wins; partial matches don't count.
        for (int id : new int[] {R.id.legal_disclosure_legal_text, R.id.privacy_disclosure_answer3, R.id.security_disclosure_answer}) {
            TextView view = disclosure.findViewById(id);
            // The cast expects the text to be a Spanned; plain text would throw
            // ClassCastException.
            Spanned spanned = (Spanned) view.getText();
            for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals(text)) {
                    span.onClick(view);
                    return;
                }
            }
        }
        // A link found in none of the three texts fails the test, naming the missing words.
        throw new AssertionError("No link " + text);
    }
}
