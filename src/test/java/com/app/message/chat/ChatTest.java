/*
 * Each test logs her in, picks a seeded man with no messages with her yet, makes him VIP and
 * usually has him write twice, then opens the newest conversation of tab 2 into ChatActivity. What
 * she does is checked in two places: the chat history taken from the list adapter, which grows at
 * its end, and the conversation as he reads it from the server, which is newest first. The him
 * field is set by login and shared by the helpers, so login or openChat must run before onServer,
 * lastOnServer or any use of him.
 */
package com.app.message.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.app.message.MessagesApp;
import com.app.model.protocol.bean.MessageItemB;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.activity.ChatActivity;
import com.minotix.main.activity.GiftShopActivity;
import com.minotix.main.activity.ImgBurnActivity;
import com.minotix.main.activity.WebActivity;
import com.minotix.main.activity.YFSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import server.Peer;

/**
 * Chat (ChatActivity with MessageChatWidget and ChatPresenter), opened from a conversation of
 * tab 2 as the app does. The other side is a seeded man acting over the stand-in's API.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private static final String ME = "100001";
    /** A man she has no messages with yet; VIP, so he may write. */
    private Peer him;

    @Test
    public void chatShowsTheHistoryOnceAndSendsText() {
        AppRunner app = new AppRunner();
        ChatActivity chat = openChat(app, true);
        List<MessageItemB> history = history(chat);
        // His two texts appear once each, oldest first; the check is by size, so a doubled load
        // would fail.
        assertEquals(2, history.size());
        assertEquals("你好呀", history.get(0).getContent());
        assertEquals("在吗", history.get(1).getContent());

        // an empty text is refused on the phone
        send(app, chat, "");
        assertEquals("不能发送空消息", AppRunner.lastToast());
        send(app, chat, "很高兴认识你");
        history = history(chat);
        assertEquals(3, history.size());
        assertTrue(history.get(2).is_self());
        JsonObject last = lastOnServer();
        assertEquals("很高兴认识你", last.get("content").getAsString());
        // The local row's chat id must equal the one the server stored for her message.
        assertEquals(last.get("chat_id").getAsString(), history.get(2).getChat_id());

        // two texts sent before the first reply each get their own chat id
        ((EditText) chat.findViewById(R.id.edtTxt_face_moji_content)).setText("第一句");
        chat.findViewById(R.id.btn_face_moji_send).performClick();
        send(app, chat, "第二句");
        history = history(chat);
        // The server lists newest first, so its index 1 is the first text and index 0 the second,
        // matching history rows 3 and 4.
        assertEquals(onServer().get(1).getAsJsonObject().get("chat_id").getAsString(), history.get(3).getChat_id());
        assertEquals(lastOnServer().get("chat_id").getAsString(), history.get(4).getChat_id());
    }

    @Test
    public void feeGuideWhenTheServerRefuses() {
        AppRunner app = new AppRunner();
        // false leaves her without VIP, so the chat shows the warning and her sends are refused.
        ChatActivity chat = openChat(app, false);
        assertEquals("开通VIP会员或写信包月后即可畅聊", MessagesApp.text(chat.findViewById(R.id.txt_warning)));

        // the first refusal (ErrorFeeGuide) explains in a dialog whose button opens the offers
        send(app, chat, "很高兴认识你");
        // The first refusal shows a dialog whose pay button opens the offers page.
        View dialog = MessagesApp.dialog().getWindow().getDecorView();
        assertTrue(MessagesApp.text(dialog), MessagesApp.text(dialog).contains("开通VIP会员或写信包月后才能发信"));
        dialog.findViewById(R.id.btn_pay_ok).performClick();
        WebActivity web = app.waitFor(WebActivity.class);
        assertNotNull(web);
        assertTrue(MessagesApp.webUrl(web).contains("/m/product_groups/list"));
        web.finish();
        app.back();
        app.settle(1000);
        // later refusals open the offers at once
        send(app, chat, "在吗");
        web = app.waitFor(WebActivity.class);
        assertNotNull(web);
        // nothing was sent
        assertEquals(2, onServer().size());
        web.finish();
        app.back();

        // without questions of her own, inviting him to answer leads to setting them
        chat.findViewById(R.id.iv_action_yf).performClick();
        // She has stored no answers in this test, so the invite button leads to the page for
        // setting them up.
        assertNotNull(app.waitFor(YFSplashActivity.class));
    }

    @Test
    public void sendPictureFromAlbumAndVoice() throws Exception {
        AppRunner app = new AppRunner();
        ChatActivity chat = openChat(app, true);
        // The PNG is written to the cache directory so that the picker's answer can point to it
        // with a file URI.
        byte[] png = png();
        File picture = new File(chat.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(png);
        }

        // the album is the system picker, answered with the picture
        chat.findViewById(R.id.iv_action_album).performClick();
        // The album button starts an activity for a result; receiveResult hands back RESULT_OK
        // with the file URI, as the system picker would.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        app.settle(1500);
        JsonObject sent = lastOnServer();
        assertEquals("image", sent.get("content_type").getAsString());
        // An image message's content is a URL; the downloaded bytes must equal the PNG written, so
        // the picture reached the server byte for byte.
        assertArrayEquals(png, download(sent.get("content").getAsString()));
        // Index 2 comes right after his two texts.
        MessageItemB shown = history(chat).get(2);
        assertEquals(MessageItemB.MessageType.MessageMedia, shown.messageType);
        assertEquals(sent.get("chat_id").getAsString(), shown.getChat_id());

        // a voice message: hold the button over a second, then let go
        View voice = chat.findViewById(R.id.iv_action_sound);
        // down serves as the down time of both events, so the press and the release belong to one
        // gesture.
        long down = SystemClock.uptimeMillis();
        voice.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        app.settle(600);
        // The sleep adds over a second of real time between press and release; the server must
        // then report a duration of at least 1.
        Thread.sleep(1000);
        voice.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        app.settle(1500);
        sent = lastOnServer();
        assertEquals("sound", sent.get("content_type").getAsString());
        assertTrue(sent.get("duration").getAsInt() >= 1);
        assertEquals(MessageItemB.MessageType.MessageSound, history(chat).get(3).messageType);
    }

    @Test
    public void burnPictureIsDeletedOnceSeen() {
        AppRunner app = new AppRunner();
        login(app);
        // The PNG is posted as an image_burn message before the chat opens, so it is the only item
        // in the history.
        him.postFile("/api/messages", png(), "uid", ME, "content_type", "image_burn");
        ChatActivity chat = chatFromTab(app);
        List<MessageItemB> history = history(chat);
        assertEquals("image_burn", history.get(0).getContent_type());

        MessagesApp.rows(MessagesApp.list(chat, R.id.prl_message_chat)).get(0)
                .findViewById(R.id.img_message_chat_content).performClick();
        ImgBurnActivity burn = app.waitFor(ImgBurnActivity.class);
        assertNotNull(burn);
        app.settle(500);
        // held down, the picture shows and counts down; let go, it is gone
        View picture = burn.findViewById(R.id.widget_imgburn);
        long down = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // While the finger is held, the covering image is hidden and the countdown has already
        // dropped below 10.
        app.settle(1500);
        assertFalse(burn.findViewById(R.id.imgView_wall).isShown());
        assertTrue(Integer.parseInt(MessagesApp.text(burn.findViewById(R.id.txtView_time_count))) < 10);
        // Letting go ends the viewing: the activity finishes and the message is gone from the
        // server, leaving onServer empty.
        picture.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, 50, 0));
        app.settle(1000);
        assertTrue(burn.isFinishing());
        assertEquals(0, onServer().size());
        // After going back, the chat history is empty as well.
        app.back();
        app.settle(1500);
        assertEquals(0, history(chat).size());
    }

    @Test
    public void giftUnpackedAndSent() {
        AppRunner app = new AppRunner();
        login(app);
        // His balance covers the gift post below; her 25 leaves 15 once the rose at 10 is paid.
        MessagesApp.server().setMoney(him.uid, 100);
        MessagesApp.server().setMoney(ME, 25);
        him.post("/api/messages", "uid", ME, "content_type", "gift", "gift_id", "2",
                "quantity", "2");
        ChatActivity chat = chatFromTab(app);
        ListView list = MessagesApp.list(chat, R.id.prl_message_chat);
        // A gift she has just received starts packed.
        assertFalse(history(chat).get(0).isUnpack());

        // unpack the one he sent: the animation gives way to the gift and its count
        View row = MessagesApp.rows(list).get(0);
        // Tapping the animation unpacks it: the row shows x2 for quantity 2, and after a reload
        // from the server isUnpack stays true.
        row.findViewById(R.id.iv_message_gift_anim).performClick();
        app.settle(1000);
        assertEquals("x2", MessagesApp.text(row.findViewById(R.id.tv_message_gift_count)));
        chat.findViewById(R.id.btn_top_right).performClick();
        app.settle(1500);
        assertTrue(history(chat).get(0).isUnpack());

        // send one: the gift button opens the shop for him
        chat.findViewById(R.id.iv_action_gift).performClick();
        GiftShopActivity shop = app.waitFor(GiftShopActivity.class);
        assertNotNull(shop);
        app.settle(1500);
        GridView gifts = ((PullToRefreshGridView) shop.findViewById(R.id.prl_widget_gift)).getGridView();
        gifts.getChildAt(0).performClick();
        MessagesApp.dialog().findViewById(R.id.dialog_btn_send).performClick();
        app.settle(1500);
        assertEquals("礼物已送出", AppRunner.lastToast());
        assertEquals(15, MessagesApp.server().getMoney(ME));
        shop.finish();
        app.back();
        app.settle(1500);
        MessageItemB mine = history(chat).get(1);
        assertTrue(mine.is_self());
        assertEquals("gift", mine.getContent_type());
        // The server names this field gift_nam.
        assertEquals("玫瑰花", lastOnServer().get("gift_nam").getAsString());
    }

    @Test
    public void inviteToAnswerQuestions() {
        // Her answers to three questions are stored first, which gives the invite questions to
        // send; the invite text later counts 3 of them.
        Peer.login(MessagesApp.server(), ME).post("/api/yuanfen_questions", "answers", "1_11,2_21,5_51");
        AppRunner app = new AppRunner();
        ChatActivity chat = openChat(app, false);

        // not VIP: the server's ErrorFeeGuide shows the offer dialog
        chat.findViewById(R.id.iv_action_yf).performClick();
        app.settle(1500);
        View dialog = MessagesApp.dialog().getWindow().getDecorView();
        assertTrue(MessagesApp.text(dialog), MessagesApp.text(dialog).contains("开通VIP会员或写信包月后才能邀请TA回答"));
        // Cancelling leaves only his two messages on the server.
        dialog.findViewById(R.id.btn_pay_cancel).performClick();
        assertEquals(2, onServer().size());

        MessagesApp.server().setVip(ME, true);
        chat.findViewById(R.id.iv_action_yf).performClick();
        app.settle(1500);
        assertEquals("邀请已发送", AppRunner.lastToast());
        // Index 2 follows his two texts; it is a waiting invite whose text states the 3 questions.
        MessageItemB invite = history(chat).get(2);
        assertEquals(MessageItemB.MessageType.Yf_Wait, invite.messageType);
        assertEquals("你邀请TA回答了3道缘分问题，等待TA回答", invite.getContent());
        JsonObject got = lastOnServer();
        assertEquals("yf_match", got.get("content_type").getAsString());
        assertEquals("answer_question", got.get("action").getAsString());
    }

    /** Logs her in and picks him. */
    private void login(AppRunner app) {
        app.login(ME, 6);
        // stranger checks each man's history with her at the moment it is called, so it runs after
        // her login, whose batch greet may already have written to some of the men.
        him = MessagesApp.stranger(ME);
        MessagesApp.server().setVip(him.uid, true);
    }

    /** Opens the chat with him from tab 2 after he wrote twice; she is VIP or not. */
    private ChatActivity openChat(AppRunner app, boolean vip) {
        login(app);
        // Her VIP state is set before he writes, so the chat opens in the state the test asked
        // for.
        MessagesApp.server().setVip(ME, vip);
        him.post("/api/messages", "uid", ME, "content", "你好呀");
        him.post("/api/messages", "uid", ME, "content", "在吗");
        return chatFromTab(app);
    }

    /** Opens the latest conversation of tab 2. */
    static ChatActivity chatFromTab(AppRunner app) {
        Activity tab = app.tab(2);
        ListView list = MessagesApp.list(tab, R.id.prl_widget_message);
        // Row 0, at adapter position equal to the header count, is the latest conversation, which
        // is his after the posts above.
        list.performItemClick(MessagesApp.rows(list).get(0), list.getHeaderViewsCount(), 0);
        ChatActivity chat = app.waitFor(ChatActivity.class);
        assertNotNull(chat);
        app.settle(1500);
        return chat;
    }

    static List<MessageItemB> history(ChatActivity chat) {
        return AppRunner.items(MessagesApp.list(chat, R.id.prl_message_chat), MessageItemB.class);
    }

    /**
     * Puts the text in the field, taps send and settles for 1.5 s, so the send and any toast,
     * dialog or reply have landed before the caller asserts.
     */
    static void send(AppRunner app, ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.edtTxt_face_moji_content)).setText(text);
        chat.findViewById(R.id.btn_face_moji_send).performClick();
        app.settle(1500);
    }

    /** The conversation as he sees it on the server, latest first. */
    private JsonArray onServer() {
        return him.get("/api/messages/show", "uid", ME).getAsJsonArray("list");
    }

    private JsonObject lastOnServer() {
        // Index 0 because the server lists newest first; if the conversation is empty, get(0)
        // throws.
        return onServer().get(0).getAsJsonObject();
    }

    static byte[] png() {
        // A 40x40 bitmap filled with one opaque colour and compressed to PNG; PNG ignores the
        // quality argument, so the bytes depend only on the pixels.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static byte[] download(String url) throws IOException {
        // Reads the whole body at the URL into memory; try-with-resources closes the stream
        // afterwards.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
