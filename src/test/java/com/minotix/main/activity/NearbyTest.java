/*
 * Drives the Nearby screen end to end: a fixed location is set before login, Nearby is opened from
 * the Discover tab, and the test waits until the radar's avatars carry member uids as tags. It
 * then checks their order, opens the first member's card and greets, and opens the second and
 * passes. Greet state lives on the server across tests, so each expectation is read from
 * isGreetToday before acting.
 */
package com.minotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.minotix.main.AppRunner;
import com.minotix.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Nearby radar, from Discover: the phone's fix (Baidu location stand-in) reported at login, the
 * members shown one by one nearest first; a tap shows one, who can be greeted or passed.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    @After
    public void noFix() {
        // The test location is static on LocationClient, so clearing it here keeps later tests in
        // the same run from starting with this fix.
        LocationClient.setTestLocation(null);
    }

    @Test
    public void radarShowsNearestFirstAndGreets() {
        BDLocation here = new BDLocation();
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        here.setProvince("上海");
        here.setCity("上海");
        // Set before login, since the fix is reported at login.
        LocationClient.setTestLocation(here);
        AppRunner app = new AppRunner();
        app.login("100009", 1);
        app.tab(3).findViewById(R.id.layout_nearbody).performClick();
        NearbyActivity nearby = app.waitFor(NearbyActivity.class);
        assertNotNull(nearby);
        // 小雨 lives in Shanghai, 1.5 km away; the next one is 思琪 in Hangzhou
        View first = nearby.findViewById(R.id.cimg_nearby1);
        View second = nearby.findViewById(R.id.cimg_nearby2);
        // Polls at most 30 times, 500 ms each, until the second avatar gets its uid tag; an
        // untagged avatar has no member on it yet.
        for (int i = 0; i < 30 && second.getTag() == null; i++) {
            app.settle(500);   // one appears every 2 or 3 seconds
        }
        assertEquals("100002", first.getTag());
        assertEquals("100004", second.getTag());
        IUserController users = ControllerFactory.getUserController();
        // Read before the tap: a member greeted earlier in the run gives the already-greeted toast
        // instead of the first-greet one.
        boolean greetedBefore = users.isGreetToday("100002");
        first.performClick();
        app.settle(500);
        assertTrue(nearby.findViewById(R.id.nearby_linearlayout_userdetail).isShown());
        assertEquals("1.5km", ((TextView) nearby.findViewById(R.id.txt_nearby_user_distance)).getText().toString());
        nearby.findViewById(R.id.img_nearby_user_ring).performClick();
        app.settle(1000);
        assertEquals(greetedBefore ? MainScreen.GREETED_BEFORE : MainScreen.FIRST, AppRunner.lastToast());
        assertTrue(users.isGreetToday("100002"));

        // passing on one greets nobody
        boolean secondGreeted = users.isGreetToday("100004");
        second.performClick();
        app.settle(500);
        nearby.findViewById(R.id.img_nearby_user_pass).performClick();
        app.settle(1000);
        assertFalse(nearby.findViewById(R.id.nearby_linearlayout_userdetail).isShown());
        assertEquals(secondGreeted, users.isGreetToday("100004"));
    }
}
