/*
 * Registers new users from a fresh start at SplashActivity and follows each one to MainActivity,
 * checking what the server stored at every step. The man goes through the profile, the questions,
 * an avatar picked from the album and cropped, then the batch greet. The woman is sent through the
 * phone step, skips the questions and the avatar, and records a voice greeting. The static helpers
 * play the user: fillProfile through the register dialogs, answerAlbumAndCrop for the gallery and
 * crop results, and pass and hold for steps that depend on wall-clock time rather than settled
 * time.
 */
package com.minotix.main.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.CropActivity;
import com.app.batchgreet.BatchGreetPresenter;
import com.app.batchgreet.BatchGreetWidget;
import com.app.model.RuntimeData;
import com.app.model.protocol.UserDetailP;
import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.SplashActivity;
import com.minotix.main.TestTCApplication;
import com.minotix.main.activity.BatchGreetActivity;
import com.minotix.main.activity.HelloVoiceActivity;
import com.minotix.main.activity.MainActivity;
import com.minotix.main.activity.MobileRegistActivity;
import com.minotix.main.activity.RegAnswerActivity;
import com.minotix.main.activity.RegisterActivity;
import com.minotix.main.activity.UploadavatarActivity;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import server.BackendServer;

/**
 * The register job from a fresh install, through RegisterProcessImpl's steps to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** A man: profile, the questions, an avatar from the album cropped and uploaded, batch greet. */
    @Test
    public void manRegistersAnswersUploadsAvatarAndGreets() {
        // The server belongs to the test application and is shared by the app and the test.
        BackendServer server = TestTCApplication.server;
        AppRunner app = new AppRunner();
        app.start(SplashActivity.class);
        RegisterActivity register = app.waitFor(RegisterActivity.class);
        // Wheel positions 18 and 3, which the server must store as 广东 and 珠海.
        fillProfile(app, register, "阿杰", 18, 3);
        register.findViewById(R.id.btn_regist).performClick();

        RegAnswerActivity answer = app.waitFor(RegAnswerActivity.class);
        assertNotNull(answer);
        // The new uid is only known from the app's runtime data after registration.
        String uid = RuntimeData.getInstance().getSelfData().getUid();
        assertEquals("阿杰", server.profileOf(uid, "nickname"));
        assertEquals("广东", server.profileOf(uid, "province"));
        assertEquals("珠海", server.profileOf(uid, "city"));
        // The picker's month is zero-based, so updateDate(1994, 2, 8) is stored as 1994-3-8.
        assertEquals("1994-3-8", server.profileOf(uid, "birthday"));
        answer.findViewById(R.id.linear_height).performClick();
        // Item 25 of the height list is stored as 175.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(25);
        answer.findViewById(R.id.btn_top_right).performClick();

        UploadavatarActivity upload = app.waitFor(UploadavatarActivity.class);
        assertEquals("175", server.profileOf(uid, "height"));
        upload.findViewById(R.id.layout_upload_avatar_select_photo).performClick();
        answerAlbumAndCrop(app, upload);

        BatchGreetActivity greet = app.waitFor(BatchGreetActivity.class);
        // The avatar screen must close itself once the upload is done.
        assertTrue(upload.isFinishing());
        assertTrue(server.hasAvatar(uid));
        assertTrue(RuntimeData.getInstance().getSelfData().getAvatar().startsWith(server.url()));
        // Kept before the batch greet so the members it showed can be read afterwards.
        BatchGreetPresenter shown = (BatchGreetPresenter) ((BatchGreetWidget) greet
                .findViewById(R.id.widget_batch_greet)).getPresenter();
        app.batchGreet(greet, 6);
        assertNotNull(app.waitForStart(MainActivity.class));
        // Each of the first six shown members must end up greeted today by the new user;
        // settleUntil lets the app work until the server agrees.
        for (int i = 0; i < 6; i++) {
            String other = shown.getItem(i).getUid();
            assertTrue(app.settleUntil(() -> server.greetedToday(uid, other)));
        }
    }

    /**
     * A woman whose registration the server sends to the phone step: a missing number and a wrong
     * code are refused, the right code registers her with the nickname and city she gave; she skips
     * the questions and the avatar and records a voice greeting (a too short one is refused).
     */
    @Test
    public void womanRegistersByMobileAndRecordsVoiceGreeting() {
        BackendServer server = TestTCApplication.server;
        // Makes the server answer registration with the phone step instead of completing it.
        server.setRegisterNeedsMobile(true);
        AppRunner app = new AppRunner();
        app.start(SplashActivity.class);
        RegisterActivity register = app.waitFor(RegisterActivity.class);
        // Chosen before the profile fields are filled.
        register.findViewById(R.id.rdobtn_woman).performClick();
        fillProfile(app, register, "小云", 10, 3);
        register.findViewById(R.id.btn_regist).performClick();

        MobileRegistActivity mobile = app.waitFor(MobileRegistActivity.class);
        mobile.findViewById(R.id.btn_get_verificationNum).performClick();
        // A request without a number is refused with this toast.
        assertEquals("请填写手机号码", AppRunner.lastToast());
        ((EditText) mobile.findViewById(R.id.et_mobile_number)).setText("13912345678");
        View getCode = mobile.findViewById(R.id.btn_get_verificationNum);
        getCode.performClick();
        // Waits for the button to turn off after the request before asking the server for the code
        // sent to that number.
        assertTrue(app.settleUntil(() -> !getCode.isEnabled()));
        String code = server.verifyCode("13912345678");
        ((EditText) mobile.findViewById(R.id.et_mobile_regist_verificationNum)).setText(code.equals("000000") ? "111111" : "000000");
        mobile.findViewById(R.id.btn_mobile_regist_submit).performClick();
        assertTrue(app.settleUntil(() -> "验证码错误".equals(AppRunner.lastToast())));
        ((EditText) mobile.findViewById(R.id.et_mobile_regist_verificationNum)).setText(code);
        mobile.findViewById(R.id.btn_mobile_regist_submit).performClick();

        RegAnswerActivity answer = app.waitFor(RegAnswerActivity.class);
        UserDetailP me = RuntimeData.getInstance().getSelfData();
        assertEquals("小云", server.profileOf(me.getUid(), "nickname"));
        assertEquals("浙江", server.profileOf(me.getUid(), "province"));
        assertEquals("温州", server.profileOf(me.getUid(), "city"));
        assertEquals("13912345678", server.profileOf(me.getUid(), "mobile"));
        // Top-left on the questions screen skips them; top-right on the avatar screen skips the
        // upload.
        answer.findViewById(R.id.btn_top_left).performClick();
        UploadavatarActivity upload = app.waitFor(UploadavatarActivity.class);
        upload.findViewById(R.id.btn_top_right).performClick();

        HelloVoiceActivity voice = app.waitFor(HelloVoiceActivity.class);
        // Lets the voice screen finish starting before the first press.
        app.settle(300);
        hold(app, voice.findViewById(R.id.message_sound), 1000);
        // 600 ms clears that window, so the next press is accepted.
        pass(app, 600); // a press within 500 ms of the last release is refused
        assertEquals("录制声音过短", AppRunner.lastToast());
        // The refused recording left nothing on the server.
        assertEquals(0, server.ringOf(me.getUid()));
        hold(app, voice.findViewById(R.id.message_sound), 3300);
        TextView title = voice.findViewById(R.id.txtView_title_message);
        assertTrue(app.settleUntil(() -> "点击播放".equals(title.getText().toString())));
        // After the 3.3 s hold the server's ringOf for her is 3.
        assertEquals(3, server.ringOf(me.getUid()));
        voice.findViewById(R.id.btn_top_right).performClick();
        BatchGreetActivity greet = app.waitFor(BatchGreetActivity.class);
        app.batchGreet(greet, 6);
        assertNotNull(app.waitForStart(MainActivity.class));
    }

    /** Nickname through its input dialog, province and city on the wheels, birthday 1994-3-8. */
    static void fillProfile(AppRunner app, RegisterActivity register, String nickname, int province, int city) {
        register.findViewById(R.id.et_regist_nickname).performClick();
        // The nickname input opens as a dialog, taken as the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_input_nickname)).setText(nickname);
        dialog.findViewById(R.id.btn_input_ok).performClick();
        register.findViewById(R.id.layout_register_area).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheelview_first)).setCurrentItem(province);
        ((WheelView) dialog.findViewById(R.id.wheelview_second)).setCurrentItem(city);
        dialog.findViewById(R.id.linear_actionsheet_dialog_ok).performClick();
        register.findViewById(R.id.layout_register_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1994, 2, 8);
        // Confirms through the positive button so the dialog's date listener passes the date on.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(100);
    }

    /** Answers the gallery with a picture, then crops it on CropActivity and returns its result. */
    static void answerAlbumAndCrop(AppRunner app, Activity host) {
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The shadow content resolver serves the stream registered below for this URI.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // A 300 x 200 single-colour PNG gives the app real image bytes to decode.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(host.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        // Delivers the album result as the gallery would, with the picture's URI as data.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        CropActivity crop = app.waitFor(CropActivity.class);
        // Crop is started for a result too; its request intent is needed to route the answer back
        // to the host.
        Intent cropRequest = shadowOf(host).getNextStartedActivityForResult().intent;
        pass(app, 1100); // CropActivity loads the picture after a second
        crop.findViewById(R.id.btn_top_right).performClick();
        // Confirming must finish the crop screen, whose result code and intent are then handed to
        // the host.
        assertTrue(crop.isFinishing());
        shadowOf(host).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** Lets the app work for ms of wall time (the recorder and CropActivity's loader use it). */
    static void pass(AppRunner app, long ms) {
        long start = System.currentTimeMillis();
        // Settles 50 at a time until wall time reaches ms, so the number of rounds depends on how
        // long each settle takes.
        while (System.currentTimeMillis() - start < ms) {
            app.settle(50);
        }
    }

    /** Presses on a view, holds for ms of wall time (the recorder times itself) and lets go. */
    static void hold(AppRunner app, View view, long ms) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pass(app, ms);
        t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
