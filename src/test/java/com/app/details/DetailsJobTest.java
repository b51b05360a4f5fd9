/*
 * Walks through another user's profile screen in order: nickname and monologue, the album photo
 * opening the photo viewer, the avatar opening the avatar viewer, follow and greet, a report,
 * blocking and moving on to the next user. The second test stops the server before submitting a
 * report and checks the error toast and that the report screen stays open. more opens the
 * top-right popup menu, which the tests use to reach report and block.
 */
package com.app.details;

import static com.minotix.main.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.app.activity.PhotoActivity;
import com.app.model.protocol.bean.AlbumPhotoB;
import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.TestTCApplication;
import com.minotix.main.activity.AvatarActivity;
import com.minotix.main.activity.DetailsActivity;
import com.minotix.main.activity.UserreportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Another user's profile, opened from the recommended tab: details, album photos, the avatar,
 * follow, greet, report, block and the next random user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailsJobTest {

    /**
     * Returns the popup Robolectric recorded last, which is the menu the top-right button just
     * opened.
     */
    private static PopupWindow more(DetailsActivity details) {
        details.findViewById(R.id.btn_top_right).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void profileOfAnotherUser() {
        AppRunner app = new AppRunner();
        app.login("100009", 0);
        // The second avatar on the recommended tab opens the profile under test.
        app.tab(0).findViewById(R.id.img_yuanfen_avatar_2).performClick();
        DetailsActivity details = app.waitFor(DetailsActivity.class);
        app.settle(1000);
        app.shot();
        // Nickname and monologue come from the server's data for this user.
        assertEquals("小雨", text(details, R.id.tv_details_nickName));
        assertEquals("希望遇到一个温暖的人。", text(details, R.id.txt_details_monologue));

        // The album photo carries the image address the stand-in serves (small and big).
        GridView album = (GridView) details.findViewById(R.id.gv_album);
        assertEquals(View.VISIBLE, album.getVisibility());
        // The adapter's first item is the only photo, as the viewer title 1/1 below shows.
        AlbumPhotoB photo = (AlbumPhotoB) album.getAdapter().getItem(0);
        assertTrue(photo.getSmall().startsWith(TestTCApplication.server.url() + "/files/"));
        assertNotNull(photo.getBig());
        // performItemClick fires the grid's item click listener directly, with position 0 and id
        // 0.
        album.performItemClick(album.getChildAt(0), 0, 0);
        PhotoActivity photos = app.waitFor(PhotoActivity.class);
        assertEquals("小雨 (1/1)", text(photos, R.id.txt_top_center));
        photos.finish();

        // Points app.current back at the profile after the photo viewer is finished.
        app.current = details;
        details.findViewById(R.id.img_details_avatar).performClick();
        // The avatar viewer's title is the user's nickname.
        assertEquals("小雨", text(app.waitFor(AvatarActivity.class), R.id.txt_top_center));

        app.current = details;
        details.findViewById(R.id.btn_detail_follow).performClick();
        app.settle(500);
        assertEquals("关注成功", AppRunner.lastToast());
        // A successful follow changes the button text as well as showing a toast.
        assertEquals("已关注", text(details, R.id.btn_detail_follow));
        details.findViewById(R.id.btn_detail_greet).performClick();
        app.settle(500);
        assertEquals("打招呼成功", AppRunner.lastToast());
        assertFalse(details.findViewById(R.id.btn_detail_greet).isEnabled());

        more(details).getContentView().findViewById(R.id.tv_report).performClick();
        UserreportActivity report = app.waitFor(UserreportActivity.class);
        // Submitting with no report type checked is refused with a toast.
        report.findViewById(R.id.btn_wdiget_report_submit).performClick();
        assertEquals("请选择举报类型", AppRunner.lastToast());
        ((CheckBox) report.findViewById(R.id.report_checkBox2)).setChecked(true);
        ((EditText) report.findViewById(R.id.edt_widget_report_caption)).setText("资料虚假，照片不是本人的");
        ((EditText) report.findViewById(R.id.edt_widget_report_mobile)).setText("13800000000");
        report.findViewById(R.id.btn_wdiget_report_submit).performClick();
        app.settle(500);
        assertTrue(report.isFinishing());
        // Exactly one report reached the server, so the refused first submission sent none.
        assertEquals(1, TestTCApplication.server.reportsAgainst("100002"));

        app.current = details;
        more(details).getContentView().findViewById(R.id.tv_black).performClick();
        app.settle(500);
        assertEquals("已屏蔽，TA将不能再联系你", AppRunner.lastToast());
        // Next loads another user: the nickname changes and the title bar follows it.
        details.findViewById(R.id.btn_detail_next).performClick();
        app.settle(1000);
        assertNotEquals("小雨", text(details, R.id.tv_details_nickName));
        assertEquals(text(details, R.id.tv_details_nickName), text(details, R.id.txt_top_center));
    }

    @Test
    public void reportFailsWithAToastWhenTheServerIsUnreachable() {
        AppRunner app = new AppRunner();
        app.login("100009", 0);
        app.tab(0).findViewById(R.id.img_yuanfen_avatar_1).performClick();
        DetailsActivity details = app.waitFor(DetailsActivity.class);
        app.settle(500);
        more(details).getContentView().findViewById(R.id.tv_report).performClick();
        UserreportActivity report = app.waitFor(UserreportActivity.class);
        ((CheckBox) report.findViewById(R.id.report_checkBox1)).setChecked(true);
        ((EditText) report.findViewById(R.id.edt_widget_report_caption)).setText("发广告，骚扰别人聊天");
        ((EditText) report.findViewById(R.id.edt_widget_report_mobile)).setText("010-12345678");
        // Stops the test server so the report request cannot reach it.
        TestTCApplication.server.stop();
        report.findViewById(R.id.btn_wdiget_report_submit).performClick();
        app.settle(1000);
        assertEquals("请求失败，请稍后重试", AppRunner.lastToast());
        // A failed report leaves the report screen open with its input.
        assertFalse(report.isFinishing());
    }
}
