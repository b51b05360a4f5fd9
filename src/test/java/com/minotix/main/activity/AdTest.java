/*
 * Publishes four search-position ads on the test server, logs in and checks the banners: none on
 * the recommended list, one on my page, and five on search, which are the four published plus one
 * more whose tap opens the success-case page. Each tap goes through the tap helper. What the tap
 * started is then read from Robolectric's record of started activities and services.
 */
package com.minotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.download.DownloadTask;
import com.app.model.form.WebForm;
import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.TestTCApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Ad banners: MainActivity loads /api/advs once; search (tab 1) and my page (tab 4) show the ads
 * of their position, the recommended list has none; a tap does what the ad's action_type says.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

    @Test
    public void bannersShowByPositionAndTapsAct() {
        // The order of publishing fixes pager pages 1 to 4 as tapped below; page 0 is the search
        // ad the server already holds.
        TestTCApplication.server.publishAd("search", "browser", "/m/love_stories", "爱情故事");
        TestTCApplication.server.publishAd("search", "tel", "4008001234", "客服热线");
        TestTCApplication.server.publishAd("search", "sms", "10690000", "TD");
        TestTCApplication.server.publishAd("search", "down", "/download/game.apk", "游戏");
        AppRunner app = new AppRunner();
        MainActivity main = app.login("100009", 1);
        // The tab shown right after login is the recommended list, which has no ads, so its ad
        // widget stays hidden.
        assertFalse(AppRunner.child(main).findViewById(R.id.widget_ad).isShown());
        Activity profile = app.tab(4);
        assertEquals(1, pager(profile).getAdapter().getCount());
        assertTrue(profile.findViewById(R.id.widget_ad).isShown());

        Activity search = app.tab(1);
        ViewPager pager = pager(search);
        assertTrue(search.findViewById(R.id.widget_ad).isShown());
        assertEquals(5, pager.getAdapter().getCount());
        // The application shadow queues every started activity and service, and
        // getNextStartedActivity takes the oldest one, so each tap's intent is read right after
        // that tap.
        ShadowApplication android = shadowOf(RuntimeEnvironment.getApplication());

        tap(app, pager, 0);   // embed: the app's web page
        WebActivity web = app.waitFor(WebActivity.class);
        assertTrue(((WebForm) web.getIntent().getSerializableExtra("param")).getUrl().contains("/m/success_case?"));

        tap(app, pager, 1);   // browser
        Intent browser = android.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // A relative ad URL is resolved against the server URL, so /m/love_stories becomes the
        // server URL followed by that path.
        assertEquals(TestTCApplication.server.url() + "/m/love_stories", browser.getDataString());
        tap(app, pager, 2);   // tel
        Intent dial = android.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
        tap(app, pager, 3);   // sms
        Intent sms = android.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // An sms ad opens an smsto URI for its number and passes the ad's text as sms_body.
        assertEquals("smsto", sms.getData().getScheme());
        assertTrue(sms.getDataString().endsWith("10690000"));
        assertEquals("TD", sms.getStringExtra("sms_body"));

        // Drains the services started earlier, so the next one read is the download that the tap
        // below starts.
        while (android.getNextStartedService() != null) {
            // services the app started before
        }
        tap(app, pager, 4);   // down: the service downloads it
        Intent down = android.getNextStartedService();
        // The service intent carries type 2 and a DownloadTask whose URL is the server URL
        // followed by the ad's path.
        assertEquals(2, down.getIntExtra("type", -1));
        assertEquals(TestTCApplication.server.url() + "/download/game.apk",
                ((DownloadTask) down.getSerializableExtra("down")).getUrl());
    }

    private static ViewPager pager(Activity tab) {
        // The banner pager sits inside each tab's ad widget, so the same lookup serves both search
        // and my page.
        return (ViewPager) tab.findViewById(R.id.widget_ad).findViewById(R.id.hot_carousel_pager);
    }

    /** A tap on the banner's page, shown first; what it starts is left for the test to see. */
    private static void tap(AppRunner app, ViewPager pager, int page) {
        // Jumps to the page without animation, then settles so the pager lays out that page before
        // the click.
        pager.setCurrentItem(page, false);
        app.settle(100);
        // The page on screen is the child whose left edge equals the pager's scroll offset; for
        // example, page 2 of a 480-pixel-wide pager sits at left 960 when scrollX is 960.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                child.performClick();
                return;
            }
        }
        // No child at the scroll offset means the pager never laid out the requested page.
        throw new AssertionError("page " + page + " not shown");
    }
}
