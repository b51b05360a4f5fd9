/*
 * She follows two men and one man follows her, all through the server API before she logs in. The
 * follows page from the Discover tab then lists a group row for her followers ahead of the men she
 * follows, the newest first. An unfollow through a row's swipe menu is checked both in the list
 * and in each man's follower list on the server. Finally the group row opens the followers page.
 */
package com.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;

import com.app.model.protocol.bean.FollowerB;
import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.activity.ConcernedActivity;
import com.minotix.main.activity.MyConcernedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.Peer;

/**
 * My follows (MyConcernedActivity, MessageWidget in show-only mode), from the Discover tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFollowsTest {

    @Test
    public void myFollowsListAndUnfollow() {
        Peer me = Peer.login(MessagesApp.server(), "100001");
        me.post("/api/followers", "uid", "100009");
        me.post("/api/followers", "uid", "100010");
        // 100011 following her is what makes the group row's count of 1.
        Peer.login(MessagesApp.server(), "100011").post("/api/followers", "uid", "100001");
        AppRunner app = new AppRunner();
        app.login("100001", 6);

        app.tab(3).findViewById(R.id.layout_icare).performClick();
        MyConcernedActivity follows = app.waitFor(MyConcernedActivity.class);
        assertNotNull(follows);
        app.settle(1500);
        ListView list = MessagesApp.list(follows, R.id.prl_widget_message);
        // the group row counts who follows me, then the ones I follow, latest first
        assertEquals("[group, 100010, 100009]", uids(list).toString());
        assertEquals("1人关注了我", MessagesApp.text(MessagesApp.rows(list).get(0)));

        // unfollow: the row's swipe menu, second button
        View haoran = MessagesApp.rows(list).get(1);
        // Button 1 of the menu unfollows, and the list drops 100010 without a reload.
        MessagesApp.swipeMenu(haoran, 1);
        app.settle(1000);
        assertEquals("[group, 100009]", uids(list).toString());
        // Followers are read while logged in as each man: 100010 lost his only follower, while
        // 100009 still has hers.
        assertEquals(0, followersOf("100010"));
        assertEquals(1, followersOf("100009"));

        // the group row opens who follows me
        list.performItemClick(MessagesApp.rows(list).get(0), list.getHeaderViewsCount(), 0);
        assertNotNull(app.waitFor(ConcernedActivity.class));
    }

    /**
     * Uids of the adapter items in list order; the group row contributes the uid "group".
     */
    private static List<String> uids(ListView list) {
        List<String> uids = new ArrayList<String>();
        for (FollowerB follower : AppRunner.items(list, FollowerB.class)) {
            uids.add(follower.getUid());
        }
        return uids;
    }

    /**
     * Logs in as uid and counts the entries of its own followers list.
     */
    private static int followersOf(String uid) {
        return Peer.login(MessagesApp.server(), uid).get("/api/followers/list").getAsJsonArray("list").size();
    }
}
