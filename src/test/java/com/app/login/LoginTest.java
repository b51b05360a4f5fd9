/*
 * Starts the app from SplashActivity with accounts stored locally and auto-login off, so each test
 * lands on LoginActivity with the fields already filled in. The first test follows a successful
 * login through the batch greet screen into MainActivity. The second checks that failed logins are
 * reported by toast and leave the stored session as it was. The third works the popup list of
 * stored accounts. In each test AppRunner.storeAccount runs before the app starts, so the splash
 * screen finds the account in place.
 */
package com.app.login;

import static com.minotix.main.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.model.RuntimeData;
import com.app.model.dao.DaoManager;
import com.app.model.protocol.UserDetailP;
import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.SplashActivity;
import com.minotix.main.activity.BatchGreetActivity;
import com.minotix.main.activity.LoginActivity;
import com.minotix.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The log in job: a stored account with auto-login off opens the login screen at the start.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** The stored account is filled in; logging in runs the start process (batch greet) to main. */
    @Test
    public void storedAccountLogsInThroughBatchGreetToMain() {
        AppRunner.storeAccount("100001", false);
        AppRunner app = new AppRunner();
        app.start(SplashActivity.class);
        LoginActivity login = app.waitFor(LoginActivity.class);
        assertEquals("100001", text(login, R.id.edittext_login_account));
        assertEquals("123456", text(login, R.id.edittext_login_password));
        login.findViewById(R.id.btn_login).performClick();

        BatchGreetActivity greet = app.waitFor(BatchGreetActivity.class);
        assertEquals("登录成功", AppRunner.lastToast());
        // The login activity must already be finishing, so it is not left under the greet screen.
        assertTrue(login.isFinishing());
        // MainActivity is expected only after batchGreet has gone through the greet screen.
        app.batchGreet(greet, 6);
        assertNotNull(app.waitForStart(MainActivity.class));
    }

    /**
     * A session that has expired on the server still leaves the account filled in; a wrong
     * password and empty fields get the server's reason and keep the login screen.
     */
    @Test
    public void expiredSessionIsFilledInAndBadInputGetsServersReason() {
        // The sid is replaced in both the local database and the in-memory self data, so the
        // splash screen sees an account whose session the server no longer holds.
        UserDetailP stored = AppRunner.storeAccount("100002", false);
        stored.setSid("expired");
        DaoManager.Instance().createOrUpdateUser(stored);
        RuntimeData.getInstance().setSelfData(stored);
        AppRunner app = new AppRunner();
        app.start(SplashActivity.class);
        LoginActivity login = app.waitFor(LoginActivity.class);
        assertEquals("100002", text(login, R.id.edittext_login_account));
        assertEquals("123456", text(login, R.id.edittext_login_password));

        ((EditText) login.findViewById(R.id.edittext_login_password)).setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(app.settleUntil(() -> "密码错误".equals(AppRunner.lastToast())));
        ((EditText) login.findViewById(R.id.edittext_login_account)).setText("");
        ((EditText) login.findViewById(R.id.edittext_login_password)).setText("");
        // With both fields empty, the expected toast is the server's reason for an unknown
        // account.
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(app.settleUntil(() -> "账号不存在".equals(AppRunner.lastToast())));
        // After both failures the form stays open and the stored sid is still the expired value,
        // so neither failed login wrote back to the database.
        assertFalse(login.isFinishing());
        assertEquals("expired", DaoManager.Instance().getUser("100002").getSid());
    }

    /** The drop-down lists the local accounts; one is picked into the fields, another deleted. */
    @Test
    public void accountDropDownPicksAndDeletesLocalAccounts() {
        // Two stored accounts give the drop-down two rows; the test does not assume their order
        // and reads the uid off the row it deletes.
        AppRunner.storeAccount("100003", false);
        AppRunner.storeAccount("100001", false);
        AppRunner app = new AppRunner();
        app.start(SplashActivity.class);
        LoginActivity login = app.waitFor(LoginActivity.class);
        login.findViewById(R.id.layout_view_drop).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.listview_userlogin_users);
        ListAdapter accounts = list.getAdapter();
        assertEquals(2, accounts.getCount());

        // getView builds a row straight from the adapter, whether or not the popup list has laid
        // out any children.
        View first = accounts.getView(0, null, list);
        String deleted = ((TextView) first.findViewById(R.id.txt_login_user_list_uid)).getText().toString();
        // Delete drops the row from the adapter (2 to 1) and the account from the database
        // together.
        first.findViewById(R.id.imgView_login_user_delete).performClick();
        assertEquals(1, accounts.getCount());
        assertNull(DaoManager.Instance().getUser(deleted));
        View left = accounts.getView(0, null, list);
        String kept = ((TextView) left.findViewById(R.id.txt_login_user_list_uid)).getText().toString();
        // Tapping the uid text of the remaining row copies it into the account field and closes
        // the popup.
        left.findViewById(R.id.txt_login_user_list_uid).performClick();
        assertFalse(popup.isShowing());
        assertEquals(kept, text(login, R.id.edittext_login_account));
        // Only the kept account is left in the database: 2 stored minus 1 deleted.
        assertEquals(1, DaoManager.Instance().getUsers().size());
    }
}
