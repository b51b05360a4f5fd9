/*
 * Drives the my-gifts screen of user 100001 against the backend. give posts gifts as other users,
 * and openMyGifts reaches the screen through the Discover tab. Each list row is read as '|'-joined
 * text, and withoutTime strips its date before the row is compared. The first test posts every
 * gift before the screen opens. The second posts one more after the first page has loaded, then
 * starts a pull refresh and switches tabs before the refresh is settled.
 */
package com.app.giftreceive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;

import com.app.message.MessagesApp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.activity.GiftReceiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.Peer;

/**
 * My gifts (GiftReceiveActivity) from the Discover tab: the received list with its total, then the
 * sent one.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftReceiveTest {

    @Test
    public void myGiftsReceivedAndSent() {
        // 100001 receives 3 of gift 2 and 1 of gift 1, giving the received total of 4 asserted
        // below. It sends 2 of gift 3, the sent total of 2.
        give("100010", "100001", "2", "3");
        give("100011", "100001", "1", "1");
        give("100001", "100012", "3", "2");
        AppRunner app = new AppRunner();
        GiftReceiveActivity gifts = openMyGifts(app);
        ListView list = MessagesApp.list(gifts, R.id.prl_receive_gift);
        assertEquals("共收到礼物：4个", MessagesApp.text(gifts.findViewById(R.id.tv_receive)));
        List<View> rows = MessagesApp.rows(list);
        assertEquals(2, rows.size());
        // The gift posted last comes first, so the list runs newest first. withoutTime keeps these
        // strings independent of when the test runs.
        assertEquals("俊杰|玫瑰花|x1|价值10颗红豆|回赠", withoutTime(rows.get(0)));
        assertEquals("浩然|巧克力|x3|价值20颗红豆|回赠", withoutTime(rows.get(1)));

        // Switching to the sent tab refills the same ListView and rewrites the same total line.
        gifts.findViewById(R.id.rb_gift_send).performClick();
        app.settle(1500);
        assertEquals("共送出礼物：2个", MessagesApp.text(gifts.findViewById(R.id.tv_receive)));
        rows = MessagesApp.rows(list);
        assertEquals(1, rows.size());
        assertEquals("子轩|蛋糕|x2|价值15颗红豆|再送", withoutTime(rows.get(0)));
    }

    /** A pull on the received tab, then the sent tab before the reply is in: each reply fills its own list. */
    @Test
    public void switchingTabsDuringARefreshKeepsEachList() {
        // Only one gift has been received so far, so the first page shows one row.
        give("100010", "100001", "2", "3");
        give("100001", "100012", "3", "2");
        AppRunner app = new AppRunner();
        GiftReceiveActivity gifts = openMyGifts(app);
        PullToRefreshListView pull = (PullToRefreshListView) gifts.findViewById(R.id.prl_receive_gift);
        assertEquals(1, MessagesApp.rows(pull.getListView()).size());

        // This gift is posted after the first page loaded, so only the pull refresh started next
        // can bring it in. The tab switch comes before that refresh is settled.
        give("100011", "100001", "1", "1");
        pull.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
        gifts.findViewById(R.id.rb_gift_send).performClick();
        app.settle(1500);
        assertEquals("共送出礼物：2个", MessagesApp.text(gifts.findViewById(R.id.tv_receive)));
        assertEquals(1, MessagesApp.rows(pull.getListView()).size());

        // The sent list kept its single row above. Here the received list holds both gifts, so
        // neither reply ended up in the other tab's list.
        gifts.findViewById(R.id.rb_gift_receive).performClick();
        app.settle(500);
        assertEquals("共收到礼物：4个", MessagesApp.text(gifts.findViewById(R.id.tv_receive)));
        assertEquals(2, MessagesApp.rows(pull.getListView()).size());
    }

    /** from sends to a gift through the backend, with the money for it. */
    private static void give(String from, String to, String giftId, String quantity) {
        // The sender is given 100 first so it can pay for the gift, then posts a gift message to
        // the recipient uid as that sender.
        MessagesApp.server().setMoney(from, 100);
        Peer.login(MessagesApp.server(), from).post("/api/messages", "uid", to, "content_type", "gift",
                "gift_id", giftId, "quantity", quantity);
    }

    /** Logs 100001 in and opens my gifts from the Discover tab, with its first page loaded. */
    private static GiftReceiveActivity openMyGifts(AppRunner app) {
        app.login("100001", 6);
        app.tab(3).findViewById(R.id.layout_gift).performClick();
        GiftReceiveActivity gifts = app.waitFor(GiftReceiveActivity.class);
        assertNotNull(gifts);
        // Gives the first page of the received list time to load before callers count rows.
        app.settle(1500);
        return gifts;
    }

    private static String withoutTime(View row) {
        // Drops the first '|' that is followed by a date and time of four digits, two digits, two
        // digits, then hours and minutes. Every other field stays in order.
        return MessagesApp.text(row).replaceFirst("\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d", "");
    }
}
