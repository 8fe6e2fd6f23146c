/*
 * Robolectric tests for the three buttons on the Final screen. Each test clicks one button on a
 * freshly set-up activity, then checks either the intent that click starts or that the screen
 * finishes. The share test unwraps a chooser to inspect the send intent inside it. The rating
 * tests cover the market link and the web-page fallback used when only a browser can handle the
 * link.
 */
package com.telbevio.rafael.lotery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinalTest {

    /**
     * The share text and the rating fallback must both end with exactly this address.
     */
    private static final String STORE_PAGE =
            "https://play.google.com/store/apps/details?id=com.telbevio.rafael.lotery";

    /**
     * JUnit makes a new test instance per method, so each test gets its own screen; setup() runs
     * create, start and resume so the buttons can be clicked.
     */
    private final Final screen = Robolectric.buildActivity(Final.class).setup().get();

    @Test
    public void shareSendsTheMessageWithTheStoreLink() {
        screen.findViewById(R.id.Comparte).performClick();

        // Robolectric records started activities instead of launching them, and the first one
        // recorded here is the chooser that wraps the real share intent.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(screen.getString(R.string.via), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The text is the localized message, then one space, then the store link.
        assertEquals(screen.getString(R.string.comparte) + " " + STORE_PAGE,
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheMarketLink() {
        screen.findViewById(R.id.Califica).performClick();

        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.telbevio.rafael.lotery", view.getDataString());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStoreApp() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // Registers a browser as the handler for only the web intent, which leaves the market
        // intent with no handler.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, so the market intent is never recorded and the web intent
        // must be the first one started.
        shadowOf(screen.getApplication()).checkActivities(true);

        screen.findViewById(R.id.Califica).performClick();

        assertEquals(STORE_PAGE, shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void closeFinishesTheScreen() {
        screen.findViewById(R.id.Cierra).performClick();
        assertTrue(screen.isFinishing());
    }
}
