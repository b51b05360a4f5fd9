/*
 * Exercises IUserController against the test backend server without a screen: login, registration,
 * the user list, greeting and the self data kept in RuntimeData. reply turns each callback-style
 * call into a returned value by settling the app until the callback fires, and login repeats the
 * steps a successful login takes afterwards. header reads the request headers RuntimeData holds,
 * which is how the tests see the session id the app sends. The last test opens the settings screen
 * and inspects the URL of the web page it launches.
 */
package com.app.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.app.model.RuntimeData;
import com.app.model.bean.LoginB;
import com.app.model.bean.RegisterB;
import com.app.model.dao.DaoManager;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.bean.UserSimpleB;
import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.TestTCApplication;
import com.minotix.main.activity.UserSettingActivity;
import com.minotix.main.activity.WebActivity;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import server.BackendServer;

/**
 * The controllers as the presenters call them, with RuntimeData set up by TCApplication and the
 * server setting pointed at the backend stand-in; replies come back through the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class ControllerTest {

    /**
     * Error value of a successful reply, compared with getError() throughout.
     */
    private static final int OK = BaseProtocol.Error.ErrorNone.getValue();

    private final AppRunner app = new AppRunner();
    private final IUserController users = ControllerFactory.getUserController();
    private final BackendServer server = TestTCApplication.server;

    /** Makes the call and lets the app work until its callback came. */
    private <T> T reply(Consumer<RequestDataCallback<T>> call) {
        AtomicReference<T> got = new AtomicReference<T>();
        // A one-element array because the anonymous callback needs an effectively final holder;
        // done tells a callback with a null result apart from no callback at all.
        boolean[] done = {false};
        call.accept(new RequestDataCallback<T>() {
            @Override
            public void dataCallback(T data) {
                got.set(data);
                done[0] = true;
            }
        });
        // Fails the test if the callback never comes while the app settles, rather than returning
        // null.
        assertTrue(app.settleUntil(() -> done[0]));
        return got.get();
    }

    /** Logs in as LoginPresenter does: save the user, then load today's greets. */
    private UserDetailP login(String uid, String password) {
        LoginB login = new LoginB();
        login.userName = uid;
        login.password = password;
        login.autoLogin = true;
        UserDetailP user = reply(cb -> users.login(login, cb));
        // Only a successful login is saved, so a refused one leaves no local user, as
        // refusedLoginSurfacesTheReason checks.
        if (user.getError() == OK) {
            users.saveLoginUser(user, login);
            users.loadGreetsToday();
        }
        return user;
    }

    private static String header(String name) {
        // Returns the first header with that name, or null when none is set.
        for (Header h : RuntimeData.getInstance().getServerHeader()) {
            if (h.getName().equals(name)) {
                return h.getValue();
            }
        }
        return null;
    }

    @Test
    public void loginSendsItsSidAndStoresTheUser() {
        // Seeded uid 8 is the one logged in; registerListAndGreet expects the user list to hold
        // only seeded uids 0 to 7.
        String uid = server.seededUids().get(8);
        UserDetailP user = login(uid, BackendServer.SEED_PASSWORD);

        assertEquals(OK, user.getError());
        // The session header the app now sends must map back to this uid on the server.
        assertEquals(uid, server.uidOfSid(header("x-sid")));
        assertTrue(users.isLogin());
        assertEquals(BackendServer.SEED_PASSWORD, DaoManager.Instance().getUser(uid).getPassword());
        assertEquals(uid, DaoManager.Instance().getSysConfig().getLastUid());
        // The next request goes out with that session: the own profile comes back.
        assertTrue(this.<Boolean>reply(cb -> users.getUserDetails(cb)));
        assertEquals(uid, users.getCurrentLocalUser().getUid());
    }

    @Test
    public void refusedLoginSurfacesTheReason() {
        String uid = server.seededUids().get(8);
        // A wrong password is answered with ErrorGeneral and a reason text, and nothing is stored
        // locally.
        UserDetailP user = login(uid, "654321");

        assertEquals(BaseProtocol.Error.ErrorGeneral.getValue(), user.getError());
        assertEquals("密码错误", user.getError_reason());
        assertFalse(users.isLogin());
        assertNull(DaoManager.Instance().getUser(uid));
    }

    @Test
    public void registerListAndGreet() {
        RegisterB reg = new RegisterB();
        reg.setSex(1);
        reg.setAge(30);
        UserDetailP me = reply(cb -> users.pre_register(reg, cb));
        assertEquals(OK, me.getError());
        // The password comes from the registration reply and must match what the server stored for
        // that uid.
        assertEquals(me.getPassword(), server.passwordOf(me.getUid()));
        users.saveLoginUser(me, null);
        users.loadGreetsToday();

        UsersP page = reply(cb -> users.getUsersNextPage(null, cb));
        assertEquals(1, page.getCurrent_page());
        assertFalse(page.getList().isEmpty());
        for (UserSimpleB u : page.getList()) {
            // Every listed user comes from the first eight seeded uids.
            assertTrue(server.seededUids().subList(0, 8).contains(u.getUid()));
        }

        String uid = page.getList().get(0).getUid();
        GreetP greet = reply(cb -> users.greet(uid, "test", cb));
        assertEquals(OK, greet.getError());
        assertTrue(users.isGreetToday(uid));
        // The greet is also stored locally under the greeter's uid for the day.
        assertEquals(uid, DaoManager.Instance().getGreatsToady(me.getUid()).get(0).getUid());
        // A second greet the same day is refused and leaves the others unmarked.
        GreetP again = reply(cb -> users.greet(uid, "test", cb));
        assertEquals(BaseProtocol.Error.ErrorGeneral.getValue(), again.getError());
        assertFalse(users.isGreetToday(page.getList().get(1).getUid()));
    }

    @Test
    public void selfDataKeepsSidAndPasswordOfTheSameUser() {
        String uid = server.seededUids().get(8);
        login(uid, BackendServer.SEED_PASSWORD);
        String sid = header("x-sid");

        UserDetailP reply = new UserDetailP();
        reply.setUid(uid);
        // Self data for the same uid keeps the sid and password from the login, and the session
        // header stays as it was.
        RuntimeData.getInstance().setSelfData(reply);
        assertEquals(sid, RuntimeData.getInstance().getSelfData().getSid());
        assertEquals(BackendServer.SEED_PASSWORD, RuntimeData.getInstance().getSelfData().getPassword());
        assertEquals(sid, header("x-sid"));

        UserDetailP other = new UserDetailP();
        other.setUid(server.seededUids().get(9));
        // For a different uid no sid is carried over, while the first user's stored record stays
        // in the database.
        RuntimeData.getInstance().setSelfData(other);
        assertNull(RuntimeData.getInstance().getSelfData().getSid());
        assertNotNull(DaoManager.Instance().getUser(uid));
    }

    @Test
    public void securityCenterPageGetsTheAppCodeAsCode() {
        login(server.seededUids().get(8), BackendServer.SEED_PASSWORD);
        UserSettingActivity settings = app.start(UserSettingActivity.class);
        settings.findViewById(R.id.setting_layout_security).performClick();
        WebActivity web = app.waitFor(WebActivity.class);
        assertNotNull(web);
        Uri page = Uri.parse(web.getForm().getUrl());
        assertEquals("/m/security_center", page.getPath());
        // The app code arrives as the value of the code parameter, not as a parameter name of its
        // own.
        assertEquals("minotix", page.getQueryParameter("code"));
        assertFalse(page.getQueryParameterNames().contains("minotix"));
    }
}
