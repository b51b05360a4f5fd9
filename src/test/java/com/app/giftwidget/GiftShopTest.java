/*
 * Drives the gift shop end to end from the server's side and the phone's side. A man with money
 * first sends her a gift through the server API, so her received-gifts page has a row whose
 * present button opens the shop aimed at him. The test checks four things: the balance read from
 * the server, a purchase over budget that changes neither her money nor his gifts, the recharge
 * link, and an affordable rose that both debits her and lands in his gift list. Each settle lets
 * the activity's server calls finish before the next assertions.
 */
package com.app.giftwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.GridView;

import com.app.message.MessagesApp;
import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.activity.GiftReceiveActivity;
import com.minotix.main.activity.GiftShopActivity;
import com.minotix.main.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Peer;

/**
 * Gift shop (GiftShopActivity), reached from My gifts to give one back: the balance comes from
 * the server, a gift she can't afford is refused and the recharge page is a tap away, one she
 * can afford is sent and paid.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftShopTest {

    @Test
    public void giftShopRefusesWhenShortAndSendsWithMoney() {
        // His balance is set before he posts a gift to her, which gives her a received row to
        // answer.
        MessagesApp.server().setMoney("100010", 100);
        Peer giver = Peer.login(MessagesApp.server(), "100010");
        giver.post("/api/messages", "uid", "100001", "content_type", "gift", "gift_id", "2", "quantity", "1");
        // Her balance of 30 sits between the two prices tried below, so one purchase fails and the
        // other goes through: 30 < 40 is refused, and 30 - 10 = 20 is left after the rose.
        MessagesApp.server().setMoney("100001", 30);
        AppRunner app = new AppRunner();
        app.login("100001", 6);
        app.tab(3).findViewById(R.id.layout_gift).performClick();
        GiftReceiveActivity mine = app.waitFor(GiftReceiveActivity.class);
        assertNotNull(mine);
        app.settle(1500);
        // The first row is the gift he just sent, and its present button opens the shop for giving
        // back to that sender.
        MessagesApp.rows(MessagesApp.list(mine, R.id.prl_receive_gift)).get(0).findViewById(R.id.btn_present).performClick();
        GiftShopActivity shop = app.waitFor(GiftShopActivity.class);
        assertNotNull(shop);
        app.settle(1500);
        assertEquals("30颗红豆", MessagesApp.text(shop.findViewById(R.id.txt_money)));
        GridView gifts = ((PullToRefreshGridView) shop.findViewById(R.id.prl_widget_gift)).getGridView();
        // Eight gifts are expected; the later clicks assume the rose is at position 0 and the
        // chocolate at position 1.
        assertEquals(8, gifts.getCount());

        // two chocolates cost 40: refused, nothing paid or sent
        gifts.getChildAt(1).performClick();
        Dialog dialog = MessagesApp.dialog();
        // The plus button raises the quantity from 1 to 2, so the dialog text reads: name, both
        // prices, minus, the count 2, plus, cancel and send.
        dialog.findViewById(R.id.btn_jia).performClick();
        assertEquals("巧克力|原价40颗/|32颗|-|2|+|取消|赠送", MessagesApp.text(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.dialog_btn_send).performClick();
        app.settle(1500);
        assertEquals("红豆不足，需要40颗红豆", AppRunner.lastToast());
        // The refusal must leave both the server balance and his received gifts untouched.
        assertEquals(30, MessagesApp.server().getMoney("100001"));
        assertEquals(0, received(giver).size());
        shop.findViewById(R.id.btn_cj).performClick();
        WebActivity recharge = app.waitFor(WebActivity.class);
        assertNotNull(recharge);
        assertTrue(MessagesApp.webUrl(recharge).contains("/m/product_groups/list"));
        recharge.finish();
        // Closing the web page and going back returns to the shop, so the same grid can be clicked
        // again.
        app.back();
        app.settle(1000);

        // a rose (10) goes to him
        gifts.getChildAt(0).performClick();
        MessagesApp.dialog().findViewById(R.id.dialog_btn_send).performClick();
        app.settle(1500);
        assertEquals("礼物已送出", AppRunner.lastToast());
        // 30 - 10 = 20: only the rose was charged.
        assertEquals(20, MessagesApp.server().getMoney("100001"));
        JsonArray got = received(giver);
        assertEquals(1, got.size());
        assertEquals("玫瑰花", got.get(0).getAsJsonObject().get("name").getAsString());
    }

    /**
     * Gifts the peer has received, read from the first page of up to 20 entries.
     */
    private static JsonArray received(Peer peer) {
        return peer.get("/api/users/gifts", "page", "1", "per_page", "20").getAsJsonArray("list");
    }
}
