package com.minotix.main.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.app.controller.ControllerFactory;
import com.app.model.RuntimeData;
import com.app.model.dao.DaoManager;
import com.app.model.protocol.UserDetailP;
import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.SplashActivity;
import com.minotix.main.activity.BatchGreetActivity;
import com.minotix.main.activity.MainActivity;
import com.minotix.main.activity.UploadavatarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Auto-login: a stored account with auto-login on goes from the splash straight into
 * StartProcessImpl (avatar upload where due, the daily batch greet, main).
 */
@RunWith(RobolectricTestRunner.class)
public class StartProcessTest {

    @Test
    public void autoLoginGoesStraightToBatchGreetAndMain() {
        // Auto-login on: the splash must skip the login screen.
        AppRunner.storeAccount("100004", true);
        AppRunner app = new AppRunner();
        app.start(SplashActivity.class);
        BatchGreetActivity greet = app.waitFor(BatchGreetActivity.class);
        // Only these two screens: no login or register screen comes in between.
        assertEquals(Arrays.asList("SplashActivity", "BatchGreetActivity"), app.screens);
        app.batchGreet(greet, 6);
        assertNotNull(app.waitForStart(MainActivity.class));
    }

    /**
     * A man without avatar is asked for one once a day, the batch greet comes once a day: after
     * skipping the upload and greeting, the next start goes straight to main.
     */
    @Test
    public void manIsAskedForAvatarAndGreetOnceADay() {
        // Sex 1 is a man; a woman is stored with 0, as the last test checks.
        AppRunner.storeNewAccount(1, true);
        AppRunner app = new AppRunner();
        app.start(SplashActivity.class);
        app.waitFor(UploadavatarActivity.class).findViewById(R.id.btn_top_right).performClick();
        BatchGreetActivity greet = app.waitFor(BatchGreetActivity.class);
        app.batchGreet(greet, 6);
        assertNotNull(app.waitForStart(MainActivity.class));
        // Waits until today's batch greet is recorded, so the second start sees it. The result is
        // not asserted.
        app.settleUntil(() -> ControllerFactory.getUserController().isGotPKToady());

        AppRunner again = new AppRunner();
        again.start(SplashActivity.class);
        assertNotNull(again.waitForStart(MainActivity.class));
        // Only the splash: neither the avatar request nor the batch greet comes back the same day.
        assertEquals(Arrays.asList("SplashActivity"), again.screens);
    }

    /** A woman without avatar is asked for one at every start, even when she skipped it today. */
    @Test
    public void womanWithoutAvatarIsAskedAtEveryStart() {
        UserDetailP woman = AppRunner.storeNewAccount(0, true);
        // Saved through DaoManager before the start, so the app reads a skip made today and still
        // asks her.
        woman.setLastUploadAvatarTime(System.currentTimeMillis());
        DaoManager.Instance().createOrUpdateUser(woman);
        AppRunner app = new AppRunner();
        app.start(SplashActivity.class);
        assertNotNull(app.waitFor(UploadavatarActivity.class));
        assertEquals(0, RuntimeData.getInstance().getSelfData().getSex());
    }
}
