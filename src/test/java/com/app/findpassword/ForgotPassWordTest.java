/*
 * Checks the forgot-password screen reached from the login link: an empty number and a too-short
 * number are rejected on the device with toasts, a number bound to no account gets the server's
 * answer as a toast and leaves the password alone, and a bound number makes the server reset the
 * password and send it by SMS, after which the screen closes.
 */
package com.app.findpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.SplashActivity;
import com.minotix.main.TestTCApplication;
import com.minotix.main.activity.ForgotPassWordActivity;
import com.minotix.main.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/**
 * The find password job, from the login screen's link: a new password goes by SMS to the mobile
 * bound to the account (100001 is bound to 13800000001 on the stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPassWordTest {

    @Test
    public void newPasswordIsSentToTheBoundMobile() {
        BackendServer server = TestTCApplication.server;
        // With this stored account the splash screen goes on to the login screen, which holds the
        // link.
        AppRunner.storeAccount("100001", false);
        AppRunner app = new AppRunner();
        app.start(SplashActivity.class);
        app.waitFor(LoginActivity.class).findViewById(R.id.txt_login_forgotpassword).performClick();
        ForgotPassWordActivity find = app.waitFor(ForgotPassWordActivity.class);
        EditText phone = find.findViewById(R.id.et_input_phone_number);

        find.findViewById(R.id.btn_password_submit).performClick();
        assertEquals(find.getString(R.string.number_empty), AppRunner.lastToast());
        phone.setText("1380000");
        find.findViewById(R.id.btn_password_submit).performClick();
        assertEquals(find.getString(R.string.wrong_phone_num), AppRunner.lastToast());
        phone.setText("13900000000");
        find.findViewById(R.id.btn_password_submit).performClick();
        assertTrue(app.settleUntil(() -> "该手机号没有绑定账号".equals(AppRunner.lastToast())));
        assertFalse(find.isFinishing());
        // The unbound attempt did not change the account's password.
        assertEquals("123456", server.passwordOf("100001"));

        phone.setText("13800000001");
        find.findViewById(R.id.btn_password_submit).performClick();
        assertTrue(app.settleUntil(() -> "新密码已通过短信发送".equals(AppRunner.lastToast())));
        // The SMS ends with the password the server now holds, so the reset and the message agree.
        assertTrue(server.smsTo("13800000001").endsWith("新密码是" + server.passwordOf("100001")));
        assertTrue(find.isFinishing());
    }
}
