/*
 * Drives the app's fourth tab through AppRunner against the test server. The first test has
 * another account view this profile, checks the own name, account and visitor grid, and uploads an
 * avatar through the album popup and crop. The other two tests change profile fields and partner
 * conditions, save them, and read them back both from the server and from the reopened screens.
 * The wheels and pick helpers act on whatever dialog was opened last, so each must follow directly
 * after the click that shows its dialog. AppRunner moves app.current only when it builds a new
 * activity, so the tests set it back by hand after a screen finishes.
 */
package com.app.userwidget;

import static com.minotix.main.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.app.model.protocol.UserDetailP;
import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.TestTCApplication;
import com.minotix.main.activity.MainActivity;
import com.minotix.main.activity.UserChangeNicknameActivity;
import com.minotix.main.activity.UserConditionActivity;
import com.minotix.main.activity.UserInfoActivity;
import com.minotix.main.activity.UserMonologueActivity;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.Peer;

/**
 * My page (tab 4): own data and visitors, avatar upload, the profile editor with nickname and
 * monologue, and the partner conditions, each saved on the backend stand-in and shown again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyPageJobTest {

    /** Turns the two wheels of the app's wheel dialog and confirms. */
    private static void wheels(int first, int second) {
        // This takes the most recent dialog, so the wheel dialog must be the last one opened. The
        // arguments are wheel positions, not values: positions 9 and 2 on the place dialog give
        // the text asserted as 江苏-无锡 further down.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheelview_first)).setCurrentItem(first);
        ((WheelView) dialog.findViewById(R.id.wheelview_second)).setCurrentItem(second);
        // Confirms only after both wheels are set, so the screen reads both positions together.
        dialog.findViewById(R.id.linear_actionsheet_dialog_ok).performClick();
    }

    private static void pick(int item) {
        // Clicks a row by position in the latest AlertDialog list. For example, pick(10) on the
        // height chooser leads to the height 160 that is asserted later.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void myPageShowsOwnDataAndVisitorsAndUploadsAvatar() {
        // 小雨 looks at 志强's profile from her own phone.
        Peer.login(TestTCApplication.server, "100002").get("/api/users/profile", "uid", "100009");
        AppRunner app = new AppRunner();
        app.login("100009", 0);
        Activity me = app.tab(4);
        // Adds looper time beyond tab()'s own 1.5 s so the profile and visitor replies fill the
        // views before the screenshot and the asserts.
        app.settle(500);
        app.shot();
        assertEquals("志强", text(me, R.id.txt_user_name));
        assertEquals("账号：100009", text(me, R.id.txt_user_account));
        assertEquals("1", text(me, R.id.tv_looked_me_num));
        GridView guests = (GridView) me.findViewById(R.id.gridview_usercenter_guest);
        assertEquals(View.VISIBLE, guests.getVisibility());
        assertEquals(1, guests.getAdapter().getCount());

        // The avatar click opens a popup window, not an activity, so its album button is reached
        // through the application's latest popup. pickPicture then answers the gallery start that
        // button made and runs the crop.
        me.findViewById(R.id.imgview_user_avatar).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_camera_pop_album).performClick();
        app.pickPicture(me, 0xff3366cc);
        // The upload goes over HTTP threads, so a full second of looper time passes before the
        // toast and the server state are checked.
        app.settle(1000);
        assertEquals("头像上传成功，请等待审核", AppRunner.lastToast());
        // The server marks the avatar as waiting for review, matching the toast text.
        assertEquals(UserDetailP.AVATAR_AUTH.AvatarWait.getValue(), AppRunner.serverProfile().getAvatar_auth());
    }

    @Test
    public void editProfileNicknameAndMonologueSavedAndShownAgain() {
        AppRunner app = new AppRunner();
        MainActivity main = app.login("100009", 0);
        Activity me = app.tab(4);
        me.findViewById(R.id.layout_my_info).performClick();
        // waitFor returns null if the screen never comes, and that null would then fail on the
        // next line.
        UserInfoActivity info = app.waitFor(UserInfoActivity.class);
        info.findViewById(R.id.click_user_info_high).performClick();
        pick(10);
        info.findViewById(R.id.click_user_info_place).performClick();
        // The province and city picked here come back as separate fields, checked on the saved
        // profile further down.
        wheels(9, 2);
        assertEquals("江苏-无锡", text(info, R.id.txt_user_info_place));

        info.findViewById(R.id.click_user_info_nickname).performClick();
        Activity nick = app.waitFor(UserChangeNicknameActivity.class);
        // Saving with the field still empty only shows the empty-nickname toast and keeps the
        // screen open. The second click, after the text is set, is the one that closes it.
        nick.findViewById(R.id.btn_user_center_info_nickname).performClick();
        assertEquals("昵称不能为空", AppRunner.lastToast());
        ((EditText) nick.findViewById(R.id.edittxt_user_info_new_nickname)).setText("阿强");
        nick.findViewById(R.id.btn_user_center_info_nickname).performClick();
        app.settle(500);
        assertTrue(nick.isFinishing());

        // The nickname screen has finished, but current still points at it, so it is set back to
        // the info screen that is shown again.
        app.current = info;
        info.findViewById(R.id.click_user_info_monologue).performClick();
        Activity monologue = app.waitFor(UserMonologueActivity.class);
        ((EditText) monologue.findViewById(R.id.edittxt_user_info_monologue)).setText("太短");
        // A monologue this short is refused with a dialog and not saved, and the screen stays
        // open.
        monologue.findViewById(R.id.btn_user_info_monologue_save).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) monologue.findViewById(R.id.edittxt_user_info_monologue)).setText("踏实靠谱，喜欢篮球和编程，希望遇到你。");
        monologue.findViewById(R.id.btn_user_info_monologue_save).performClick();
        app.settle(500);
        assertTrue(monologue.isFinishing());

        // The server profile is read only after this top-right save has closed the info screen.
        info.findViewById(R.id.btn_top_right).performClick();
        app.settle(800);
        assertTrue(info.isFinishing());
        UserDetailP saved = AppRunner.serverProfile();
        assertEquals("阿强", saved.getNickname());
        assertEquals("160", saved.getHeight());
        assertEquals("江苏", saved.getProvince());
        assertEquals("无锡", saved.getCity());
        assertEquals("踏实靠谱，喜欢篮球和编程，希望遇到你。", saved.getMonologue());

        // The my-page activity is a tab of main, so current returns to main. After its top-right
        // button is tapped, the page shows the new nickname.
        app.current = main;
        me.findViewById(R.id.btn_top_right).performClick();
        app.settle(500);
        assertEquals("阿强", text(me, R.id.txt_user_name));
        // Reopening the info screen shows the values the server kept.
        me.findViewById(R.id.layout_my_info).performClick();
        info = app.waitFor(UserInfoActivity.class);
        assertEquals("阿强", text(info, R.id.txt_user_info_nickname));
        assertEquals("160", text(info, R.id.txt_user_info_high));
        assertEquals("江苏-无锡", text(info, R.id.txt_user_info_place));
    }

    @Test
    public void partnerConditionsSavedAsPickedAndShownAgain() {
        AppRunner app = new AppRunner();
        MainActivity main = app.login("100009", 0);
        Activity me = app.tab(4);
        // Shows 未设置 before any condition is saved and 已设置 after the save, as checked at the end.
        assertEquals("未设置", text(me, R.id.txtView_condition_setting));
        me.findViewById(R.id.layout_request_condition).performClick();
        UserConditionActivity conditions = app.waitFor(UserConditionActivity.class);
        conditions.findViewById(R.id.user_condition_age).performClick();
        // Positions 2 and 12 on the age wheels give the 20-30 range checked on screen and as the
        // minimum and maximum age on the server.
        wheels(2, 12);
        conditions.findViewById(R.id.user_condition_heigh).performClick();
        // Positions 10 and 25 give the 160-175 height range that is saved and shown again.
        wheels(10, 25);
        conditions.findViewById(R.id.user_condition_place).performClick();
        // Positions 0 and 1 give the province 北京 that is saved.
        wheels(0, 1);
        conditions.findViewById(R.id.user_condition_xueli).performClick();
        // Education and income are chosen by list position; their values are not asserted.
        pick(3);
        conditions.findViewById(R.id.user_condition_income).performClick();
        pick(2);
        assertEquals("20-30", text(conditions, R.id.user_condition_txt_age));
        conditions.findViewById(R.id.btn_top_right).performClick();
        app.settle(800);
        assertTrue(conditions.isFinishing());

        UserDetailP saved = AppRunner.serverProfile();
        assertEquals("20", saved.getRe_min_age());
        assertEquals("30", saved.getRe_max_age());
        assertEquals("160", saved.getRe_min_height());
        assertEquals("175", saved.getRe_max_height());
        assertEquals("北京", saved.getRe_province());

        // waitFor left current on the closed conditions screen, so main is restored before tapping
        // its tab's row.
        app.current = main;
        me.findViewById(R.id.layout_request_condition).performClick();
        conditions = app.waitFor(UserConditionActivity.class);
        assertEquals("20-30", text(conditions, R.id.user_condition_txt_age));
        assertEquals("160-175", text(conditions, R.id.user_condition_txt_heigh));
        // Reset again because the reopened conditions screen became current and is left open.
        app.current = main;
        me.findViewById(R.id.btn_top_right).performClick();
        app.settle(500);
        assertEquals("已设置", text(me, R.id.txtView_condition_setting));
    }
}
