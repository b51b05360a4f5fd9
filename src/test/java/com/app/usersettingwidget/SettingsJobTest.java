/*
 * The tests drive the settings reached from my page through the UI, one test per job: update
 * check, message sound and vibration, password change, phone binding, credit centre with ID check,
 * and the security page. Every test logs in with settings() and starts from the settings page it
 * returns. Results are checked in toasts and dialogs, in pages opening or finishing, and in the
 * fake backend's stored state. Where a test returns to an earlier page, it points the runner's
 * current activity back at that page.
 */
package com.app.usersettingwidget;

import static com.minotix.main.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.model.RuntimeData;
import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.TestTCApplication;
import com.minotix.main.activity.LoginActivity;
import com.minotix.main.activity.MainActivity;
import com.minotix.main.activity.UserAccountActivity;
import com.minotix.main.activity.UserBindPhoneActivity;
import com.minotix.main.activity.UserCheckIdActivity;
import com.minotix.main.activity.UserCreditActivity;
import com.minotix.main.activity.UserMessageActivity;
import com.minotix.main.activity.UserSettingActivity;
import com.minotix.main.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings from my page: update check, sound and vibration, password, phone binding, credit
 * centre with ID check, and logout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobTest {

    private AppRunner app = new AppRunner();
    /**
     * Set by each login in settings().
     */
    private MainActivity main;

    /**
     * Logs in, opens tab 4 and taps its settings row, then waits for the settings page.
     */
    private UserSettingActivity settings(String uid) {
        main = app.login(uid, 0);
        app.tab(4).findViewById(R.id.layout_settings_item).performClick();
        return app.waitFor(UserSettingActivity.class);
    }

    @Test
    public void updateCheckSaysLatestOrOffersTheNewVersion() {
        UserSettingActivity settings = settings("100011");
        settings.findViewById(R.id.setting_layout_update).performClick();
        app.settle(500);
        // With no newer version published, the check only shows a toast.
        assertEquals("当前已是最新版本", AppRunner.lastToast());

        // Publishing version 999, named 2.0, makes the next check show the update dialog; ignore
        // just closes it.
        TestTCApplication.server.publishVersion(999, "2.0", "新功能", false);
        settings.findViewById(R.id.setting_layout_update).performClick();
        app.settle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本：V2.0", ((TextView) dialog.findViewById(R.id.txt_update_tip_title)).getText().toString());
        dialog.findViewById(R.id.btn_update_tip_ignore).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void soundAndVibrationSwitchesAreKept() {
        UserSettingActivity settings = settings("100011");
        settings.findViewById(R.id.setting_layout_messages).performClick();
        UserMessageActivity messages = app.waitFor(UserMessageActivity.class);
        assertNotNull(messages);
        CompoundButton sound = (CompoundButton) messages.findViewById(R.id.settingmessage_switchbutton_sounds);
        // Sound starts on, and one click turns it off before the page is left.
        assertTrue(sound.isChecked());
        sound.performClick();
        messages.findViewById(R.id.btn_top_left).performClick();
        app.settle(200);

        app.current = settings;
        settings.findViewById(R.id.setting_layout_messages).performClick();
        messages = app.waitFor(UserMessageActivity.class);
        // Reopened, the page shows sound off and vibration still on, and the runtime config
        // agrees, so only the switch that was tapped changed.
        assertFalse(((CompoundButton) messages.findViewById(R.id.settingmessage_switchbutton_sounds)).isChecked());
        assertTrue(((CompoundButton) messages.findViewById(R.id.settingmessage_switchbutton_shok)).isChecked());
        assertFalse(RuntimeData.getInstance().getConfigData().isSound());
    }

    @Test
    public void changedPasswordLogsInAfterLogout() {
        UserSettingActivity settings = settings("100011");
        settings.findViewById(R.id.setting_layout_account).performClick();
        Activity account = app.waitFor(UserAccountActivity.class);
        account.findViewById(R.id.usercenter_settingaccount_amendpassword).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog body holds the old password at child 0 and the new one at child 1.
        LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText("000000");
        ((EditText) fields.getChildAt(1)).setText("abc987");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(100);
        // A wrong old password is refused and nothing changes.
        assertEquals("旧密码输入错误", AppRunner.lastToast());
        // a new password the server refuses leaves the old one in force
        account.findViewById(R.id.usercenter_settingaccount_amendpassword).performClick();
        ((EditText) fields.getChildAt(0)).setText("123456");
        ((EditText) fields.getChildAt(1)).setText("abc");
        // The dialog and fields captured first are filled again, so the test expects the button to
        // show that same dialog once more.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(500);
        // Three characters falls outside the 6 to 16 range, so the change is refused and the old
        // password stays.
        assertEquals("密码长度需在6到16位之间", AppRunner.lastToast());
        account.findViewById(R.id.usercenter_settingaccount_amendpassword).performClick();
        ((EditText) fields.getChildAt(0)).setText("123456");
        ((EditText) fields.getChildAt(1)).setText("abc987");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(500);
        assertEquals("密码修改成功", AppRunner.lastToast());
        // After the third try the server holds the new password.
        assertEquals("abc987", TestTCApplication.server.passwordOf("100011"));
        account.finish();

        app.current = settings;
        // Logout leads to the login page with the account already filled in.
        settings.findViewById(R.id.setting_button_loginout).performClick();
        LoginActivity login = app.waitFor(LoginActivity.class);
        assertEquals("100011", text(login, R.id.edittext_login_account));
        ((EditText) login.findViewById(R.id.edittext_login_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        app.settle(500);
        // The old password no longer works, while the new one reaches the main page.
        assertEquals("密码错误", AppRunner.lastToast());
        ((EditText) login.findViewById(R.id.edittext_login_password)).setText("abc987");
        login.findViewById(R.id.btn_login).performClick();
        assertNotNull(app.waitFor(MainActivity.class));
    }

    @Test
    public void bindPhoneWithTheSmsCode() {
        UserSettingActivity settings = settings("100011");
        settings.findViewById(R.id.setting_layout_account).performClick();
        Activity account = app.waitFor(UserAccountActivity.class);
        assertEquals("未绑定", text(account, R.id.txt_user_setting_account_isbind));
        account.findViewById(R.id.usercenter_settingaccount_bindphone).performClick();
        Activity bind = app.waitFor(UserBindPhoneActivity.class);
        EditText phone = (EditText) bind.findViewById(R.id.edittext_user_mobileauth_phone);
        phone.setText("13800");
        bind.findViewById(R.id.btn_user_mobileauth_get_verification_num).performClick();
        // The toast is checked with no wait, so a five-digit number is refused on the click
        // itself.
        assertEquals("请输入正确的手机号码", AppRunner.lastToast());
        phone.setText("13800138000");
        bind.findViewById(R.id.btn_user_mobileauth_get_verification_num).performClick();
        app.settle(500);
        assertEquals("验证码已发送，请注意查收", AppRunner.lastToast());
        EditText code = (EditText) bind.findViewById(R.id.edittext_user_mobileauth_verification);
        code.setText("000000");
        bind.findViewById(R.id.btn_user_mobileauth_center).performClick();
        app.settle(500);
        // A wrong code keeps the page open.
        assertFalse(bind.isFinishing());
        // The code the server issued for this number closes the page and marks the phone as bound
        // on the server.
        code.setText(TestTCApplication.server.verifyCode("13800138000"));
        bind.findViewById(R.id.btn_user_mobileauth_center).performClick();
        app.settle(500);
        assertTrue(bind.isFinishing());
        assertTrue(AppRunner.serverProfile().getMobile_auth_status());
    }

    @Test
    public void creditCentreAndIdCheck() {
        UserSettingActivity settings = settings("100011");
        settings.findViewById(R.id.setting_layout_credit).performClick();
        Activity credit = app.waitFor(UserCreditActivity.class);
        app.settle(500);
        // The account starts at 1 star, and the ID row offers 0 stars.
        assertEquals("您当前的诚信星级：1", text(credit, R.id.txt_user_setting_credit_center).trim());
        assertEquals("身份认证，获得0颗星", text(credit, R.id.txt_user_setting_credit_id));

        credit.findViewById(R.id.btn_settingcredit_identity).performClick();
        Activity idCheck = app.waitFor(UserCheckIdActivity.class);
        ((EditText) idCheck.findViewById(R.id.edittxt_user_center_idcard_name)).setText("张三");
        EditText number = (EditText) idCheck.findViewById(R.id.edittext_user_center_idcard_number);
        number.setText("12345");
        idCheck.findViewById(R.id.btn_user_center_idcard_submit).performClick();
        // A five-digit ID number is refused on the click, with no wait for the server.
        assertEquals("请输入正确的身份证号码", AppRunner.lastToast());
        number.setText("110101199003071234");
        idCheck.findViewById(R.id.btn_user_center_idcard_submit).performClick();
        app.settle(500);
        // Not a VIP: the form gives way to the top-up panel, whose button opens the shop page.
        assertEquals(View.VISIBLE, idCheck.findViewById(R.id.layout_user_center_idcard_pay).getVisibility());
        // The pay button opens the shop page, which loads with a money fee type.
        idCheck.findViewById(R.id.btn_user_center_idcard_pay).performClick();
        WebActivity shop = app.waitFor(WebActivity.class);
        assertTrue(shadowOf((WebView) shop.findViewById(R.id.cwebview_main)).getLastLoadedUrl().contains("/m/products?fee_type=money"));

        // Once the server marks the account as VIP, the same submission succeeds and the server
        // records the ID check as done.
        TestTCApplication.server.setVip("100011", true);
        // Points the runner back at the credit page before tapping it again.
        app.current = credit;
        credit.findViewById(R.id.btn_settingcredit_identity).performClick();
        idCheck = app.waitFor(UserCheckIdActivity.class);
        ((EditText) idCheck.findViewById(R.id.edittxt_user_center_idcard_name)).setText("张三");
        ((EditText) idCheck.findViewById(R.id.edittext_user_center_idcard_number)).setText("110101199003071234");
        idCheck.findViewById(R.id.btn_user_center_idcard_submit).performClick();
        app.settle(500);
        assertEquals("认证成功", AppRunner.lastToast());
        assertTrue(AppRunner.serverProfile().isIdcard_auth_status());
    }

    @Test
    public void securityPageOpensWithSidAndCode() {
        UserSettingActivity settings = settings("100011");
        settings.findViewById(R.id.setting_layout_security).performClick();
        WebActivity web = app.waitFor(WebActivity.class);
        String url = shadowOf((WebView) web.findViewById(R.id.cwebview_main)).getLastLoadedUrl();
        // The security centre page loads from the test server, with the code and the current
        // user's sid as query parameters.
        assertTrue(url.startsWith(TestTCApplication.server.url() + "/m/security_center?"));
        assertTrue(url.contains("code=minotix"));
        assertTrue(url.contains("sid=" + ControllerFactory.getUserController().getCurrentLocalUser().getSid()));
    }
}
