/*
 * The tests start the app from the splash screen and check what the background service does at
 * start: activating a fresh install and registering it, loading today's greetings, and reporting
 * the location. A fake fix is placed in the location client before each start and removed after
 * each test.
 */
package com.app.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.app.controller.ControllerFactory;
import com.app.model.RuntimeData;
import com.app.model.dao.DaoManager;
import com.app.model.dao.bean.GreetB;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.SplashActivity;
import com.minotix.main.TestTCApplication;
import com.minotix.main.activity.LoginActivity;
import com.minotix.main.activity.RegisterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/**
 * The background service as the app starts it (type 0 from RunProcessImpl), and the jobs it runs.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    private final AppRunner app = new AppRunner();
    private final BackendServer server = TestTCApplication.server;

    @After
    public void noFix() {
        // Clears the fake fix so later tests start without a location.
        LocationClient.setTestLocation(null);
    }

    /**
     * Sets the fix the location client hands out; province and city are the same fixed value for
     * every call.
     */
    private static void fix(double latitude, double longitude) {
        BDLocation fix = new BDLocation();
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setProvince("上海");
        fix.setCity("上海");
        LocationClient.setTestLocation(fix);
    }

    @Test
    public void freshInstallIsActivatedAndRegistersWithItsDeviceNo() {
        fix(31.23, 121.47);
        app.start(SplashActivity.class);
        RegisterActivity register = app.waitFor(RegisterActivity.class);
        assertNotNull(register);
        // Activation on a fresh install has stored a non-empty device number by the time the
        // register page shows.
        String deviceNo = DaoManager.Instance().getSysConfig().getDeviceNo();
        assertFalse(deviceNo.isEmpty());

        register.findViewById(R.id.btn_regist).performClick();
        assertTrue(app.settleUntil(() -> ControllerFactory.getUserController().isLogin()));
        String uid = RuntimeData.getInstance().getSelfData().getUid();
        // Registering sends that same stored device number to the server.
        assertEquals(deviceNo, server.deviceNoOf(uid));
        // The fix the start got before login was dropped; the start after registering reports it.
        assertTrue(app.settleUntil(() -> server.locationOf(uid) != null));
        // Both coordinates must match the fix within 1e-9.
        assertArrayEquals(new double[]{31.23, 121.47}, server.locationOf(uid), 1e-9);
    }

    @Test
    public void startOfALoggedInUserReportsLocationAndLoadsTodaysGreets() {
        String uid = server.seededUids().get(8);
        String greeted = server.seededUids().get(2);
        AppRunner.storeAccount(uid, false);
        // A greeting saved before the start must be loaded into the user controller; seeded uid 3
        // was never greeted, so it stays false.
        DaoManager.Instance().addGreat(new GreetB(uid, greeted));
        fix(31.23, 121.47);

        app.start(SplashActivity.class);
        // The login page shows, yet the start still reports the fix for the stored uid.
        assertNotNull(app.waitFor(LoginActivity.class));
        assertTrue(app.settleUntil(() -> ControllerFactory.getUserController().isGreetToday(greeted)));
        assertFalse(ControllerFactory.getUserController().isGreetToday(server.seededUids().get(3)));
        assertTrue(app.settleUntil(() -> server.locationOf(uid)[0] == 31.23));
        assertEquals(121.47, server.locationOf(uid)[1], 1e-9);
    }
}
