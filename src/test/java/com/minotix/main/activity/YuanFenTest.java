/*
 * Covers the recommended tab: each member shows once, a heart greets, an avatar opens the profile,
 * a pull from the list end loads the next page, and the province picker changes the list. Each
 * list row holds two members, so item i of the eight on a page sits in row i/2, cell i%2, and
 * HEARTS and AVATARS are indexed by that cell. Rows are reached through row, which scrolls the
 * item into view first, because a ListView only has children for visible rows.
 */
package com.minotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.model.bean.UserGroupUIB;
import com.app.model.form.UIDForm;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.TestTCApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.Peer;

/**
 * Recommended users, tab 0: the stand-in's women for a man, two to a row; greet, profile, the
 * next page on a pull from the end, the province picker.
 */
@RunWith(RobolectricTestRunner.class)
public class YuanFenTest {

    /**
     * Left and right cell ids, indexed by item % 2.
     */
    private static final int[] HEARTS = {R.id.img_yuanfen_heart_1, R.id.img_yuanfen_heart_2};
    private static final int[] AVATARS = {R.id.img_yuanfen_avatar_1, R.id.img_yuanfen_avatar_2};

    @Test
    public void usersShowOnceGreetAndOpenProfile() {
        AppRunner app = new AppRunner();
        MainActivity main = app.login("100009", 1);
        YuanFenActivity yuanfen = (YuanFenActivity) AppRunner.child(main);
        ListView list = ((PullToRefreshListView) yuanfen.findViewById(R.id.prl_widget_yuanfen)).getListView();
        List<UserGroupUIB> rows = AppRunner.items(list, UserGroupUIB.class);
        Set<String> uids = new HashSet<String>();
        for (UserGroupUIB row : rows) {
            uids.add(row.getThrees()[0].getUid());
            uids.add(row.getThrees()[1].getUid());
        }
        assertEquals(4, rows.size());
        // Eight distinct uids over four rows means no member repeats.
        assertEquals(8, uids.size());
        // The top-left button shows the province the list is for.
        assertEquals("北京", ((Button) yuanfen.findViewById(R.id.btn_top_left)).getText().toString());

        IUserController users = ControllerFactory.getUserController();
        // Scans the eight items once: fresh keeps the first not greeted today, greeted the first
        // already greeted; each stays -1 if none matches. For example item 5 is row 2, right cell.
        int fresh = -1;
        int greeted = -1;
        for (int i = 0; i < 8; i++) {
            boolean today = users.isGreetToday(rows.get(i / 2).getThrees()[i % 2].getUid());
            fresh = fresh < 0 && !today ? i : fresh;
            greeted = greeted < 0 && today ? i : greeted;
        }
        View heart = row(app, list, fresh / 2).findViewById(HEARTS[fresh % 2]);
        assertTrue(heart.isEnabled());
        heart.performClick();
        app.settle(1000);
        String uid = rows.get(fresh / 2).getThrees()[fresh % 2].getUid();
        assertEquals(MainScreen.FIRST, AppRunner.lastToast());
        // The heart turns off once the greet succeeds.
        assertFalse(heart.isEnabled());
        assertTrue(users.isGreetToday(uid));
        // shown again, greeted members (now and in the batch greet) keep a red heart that can't be tapped
        assertFalse(rowAgain(app, list, fresh / 2).findViewById(HEARTS[fresh % 2]).isEnabled());
        assertFalse(rowAgain(app, list, greeted / 2).findViewById(HEARTS[greeted % 2]).isEnabled());

        row(app, list, fresh / 2).findViewById(AVATARS[fresh % 2]).performClick();
        DetailsActivity details = app.waitFor(DetailsActivity.class);
        assertNotNull(details);
        assertEquals(uid, ((UIDForm) details.getIntent().getSerializableExtra("param")).getUid());
    }

    @Test
    public void nextPageOnPullUpAndProvince() {
        // 63 new women, 60 in 广东 and 3 in 上海, on top of the server's own members.
        for (int i = 0; i < 63; i++) {   // women sign up on their own phones
            Peer.register(TestTCApplication.server, "sex", "0", "age", "25", "province", i < 60 ? "广东" : "上海");
        }
        AppRunner app = new AppRunner();
        MainActivity main = app.login("100009", 1);
        YuanFenActivity yuanfen = (YuanFenActivity) AppRunner.child(main);
        PullToRefreshListView pull = (PullToRefreshListView) yuanfen.findViewById(R.id.prl_widget_yuanfen);
        ListView list = pull.getListView();
        // The first page fills the list's 30 rows.
        assertEquals(30, AppRunner.items(list, UserGroupUIB.class).size());

        // 71 women: page 2 holds 11 of them, 5 rows; the list keeps its 30 rows, the new ones last
        MainScreen.pullUp(app, pull);
        List<UserGroupUIB> rows = AppRunner.items(list, UserGroupUIB.class);
        assertEquals(30, rows.size());
        // The last row's right cell comes from the newer page and is in 上海.
        assertEquals("上海", rows.get(29).getThrees()[1].getProvince());
        // on the last page a pull asks for nothing more
        MainScreen.pullUp(app, pull);
        // Rows compare equal to the earlier list, so nothing was added or replaced.
        assertEquals(rows, AppRunner.items(list, UserGroupUIB.class));

        yuanfen.findViewById(R.id.btn_top_left).performClick();
        // Picker item 8 must be 上海 before it is clicked.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("上海", picker.getListView().getAdapter().getItem(8));
        shadowOf(picker).clickOnItem(8);
        app.settle(1000);
        rows = AppRunner.items(list, UserGroupUIB.class);
        // Only 上海 members now, two rows of them.
        assertEquals(2, rows.size());
        for (UserGroupUIB row : rows) {
            assertEquals("上海", row.getThrees()[0].getProvince());
            assertEquals("上海", row.getThrees()[1].getProvince());
        }
        assertEquals("上海", ((Button) yuanfen.findViewById(R.id.btn_top_left)).getText().toString());
    }

    /** The row of the given item (of four) after it was scrolled out of view and back. */
    private static View rowAgain(AppRunner app, ListView list, int item) {
        // Scrolls to a far row first, row 3 for items 0 and 1 and row 0 otherwise, so the target
        // row is bound again when scrolled back and its heart shows what the adapter sets from the
        // data.
        row(app, list, item < 2 ? 3 : 0);
        return row(app, list, item);
    }

    /** The list row of the given item, scrolled into view. */
    private static View row(AppRunner app, ListView list, int item) {
        // Selection counts header views, as does the child index below; subtracting the first
        // visible position turns the adapter position into a child index.
        list.setSelection(item + list.getHeaderViewsCount());
        app.settle(100);
        return list.getChildAt(item + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }
}
