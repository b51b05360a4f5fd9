/*
 * Starts the app from SplashActivity through AppRunner and checks which screen it routes to from
 * what is stored locally: with nothing stored it reaches registration, and with a saved account
 * whose auto-login is off it reaches the login screen.
 */
package com.minotix.main;

import static org.junit.Assert.assertNotNull;

import com.app.model.RuntimeData;
import com.app.model.dao.DaoManager;
import com.app.model.dao.bean.SysConfigB;
import com.app.model.protocol.UserDetailP;
import com.minotix.main.activity.LoginActivity;
import com.minotix.main.activity.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start job, also the README's start command: the launcher's SplashActivity under
 * TCApplication, with the backend stand-in, up to the first screen a user works on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void freshInstallReachesRegister() {
        AppRunner app = new AppRunner();
        app.start(SplashActivity.class);
        RegisterActivity register = app.waitFor(RegisterActivity.class);
        // Checks that the register screen was reached and that its layout holds the register
        // widget.
        assertNotNull(register);
        assertNotNull(register.findViewById(R.id.widget_register));
    }

    @Test
    public void storedAccountWithoutAutoLoginReachesLogin() {
        // Stores a user and a config that names it as the last uid with auto-login off, all before
        // the splash starts, so the splash finds an account but must not sign in on its own.
        UserDetailP user = new UserDetailP();
        user.setUid("1001");
        user.setSid("old");
        user.setPassword("123456");
        DaoManager.Instance().createOrUpdateUser(user);
        SysConfigB config = RuntimeData.getInstance().getConfigData();
        config.setLastUid("1001");
        config.setAutoLogin(false);
        RuntimeData.getInstance().saveConfigData();

        AppRunner app = new AppRunner();
        app.start(SplashActivity.class);
        assertNotNull(app.waitFor(LoginActivity.class));
    }
}
