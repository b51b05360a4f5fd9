/*
 * Logs her in, has seeded men write to her through the server API, and then reads the
 * conversations tab. The first test checks the unread counts in the tab badge and on each row,
 * then deletes a conversation through the swipe menu and clears unread with the top left button.
 * Each of those steps is confirmed against a reload or the server's read flags. The second test
 * sends a greeting from a man she has not talked to; it shows as a group row that leads to the
 * greetings inbox and on to a chat with him.
 */
package com.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.app.model.protocol.bean.MessageItemB;
import com.app.model.protocol.bean.MessageUserB;
import com.google.gson.JsonElement;
import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.activity.ChatActivity;
import com.minotix.main.activity.GreetMessageActivity;
import com.minotix.main.activity.MainActivity;
import com.minotix.main.activity.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.Peer;

/**
 * Conversations (tab 2, MessageActivity with MessageWidget) and the greetings inbox, run from the
 * app's start as a woman (she has the ignore button).
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationsTest {

    private static final String ME = "100001";

    @Test
    public void conversationsShowUnreadAndDeleteOneAndIgnoreAll() {
        AppRunner app = new AppRunner();
        MainActivity main = app.login(ME, 6);
        // Both senders are made VIP before they write, so the server takes their messages.
        MessagesApp.server().setVip("100010", true);
        MessagesApp.server().setVip("100011", true);
        Peer haoran = Peer.login(MessagesApp.server(), "100010");
        haoran.post("/api/messages", "uid", ME, "content", "你好呀");
        haoran.post("/api/messages", "uid", ME, "content", "在吗");
        Peer junjie = Peer.login(MessagesApp.server(), "100011");
        junjie.post("/api/messages", "uid", ME, "content", "周末有空吗");

        // the tab's badge counts the unread messages, each row its own
        Activity tab = app.tab(2);
        assertTrue(tab instanceof MessageActivity);
        // The badge total is 3, that is 2 messages from 100010 plus 1 from 100011; each row's text
        // ends with its own count.
        assertEquals("3", MessagesApp.text(main.findViewById(R.id.txt_msgCount)));
        ListView list = MessagesApp.list(tab, R.id.prl_widget_message);
        View haoranRow = row(list, "浩然");
        View junjieRow = row(list, "俊杰");
        // The row text is passed as the assertion message, so a failure shows all of it.
        assertTrue(MessagesApp.text(haoranRow), MessagesApp.text(haoranRow).endsWith("|2"));
        assertTrue(MessagesApp.text(junjieRow), MessagesApp.text(junjieRow).endsWith("|1"));

        // delete one: the row's swipe menu, second button; gone also after a reload from the server
        MessagesApp.swipeMenu(junjieRow, 1);
        app.settle(1000);
        tab.findViewById(R.id.btn_top_right).performClick();
        app.settle(1500);
        assertNull(row(list, "俊杰"));
        assertNotNull(row(list, "浩然"));

        // ignore all: no unread badge left, and the server has them read
        tab.findViewById(R.id.btn_top_left).performClick();
        app.settle(1000);
        // With the unread count hidden, and text skipping views that are not visible, the row now
        // ends with a profile field instead of a number.
        assertTrue(MessagesApp.text(row(list, "浩然")).endsWith("未婚"));
        // Every message he reads from the server in this conversation must carry msg_read as true.
        for (JsonElement item : haoran.get("/api/messages/show", "uid", ME).getAsJsonArray("list")) {
            assertTrue(item.getAsJsonObject().get("msg_read").getAsBoolean());
        }
    }

    @Test
    public void greetingsInboxOpensTheChatWithTheGreeter() {
        AppRunner app = new AppRunner();
        app.login(ME, 6);
        // stranger returns a man with no history with her, so his ring arrives as a greeting and
        // not inside an existing conversation.
        Peer greeter = MessagesApp.stranger(ME);
        greeter.post("/api/messages/ring", "uid", ME);

        Activity tab = app.tab(2);
        ListView list = MessagesApp.list(tab, R.id.prl_widget_message);
        MessageUserB group = AppRunner.items(list, MessageUserB.class).get(0);
        // Greetings are gathered into a group row at the top of the list, which carries its own
        // unaccepted count of 1.
        assertTrue(group.isGroup());
        assertEquals(1, group.getUnaccepted_num());
        // The header count is passed as the position, which addresses adapter item 0 below the
        // pull-to-refresh header.
        list.performItemClick(MessagesApp.rows(list).get(0), list.getHeaderViewsCount(), 0);
        GreetMessageActivity inbox = app.waitFor(GreetMessageActivity.class);
        assertNotNull(inbox);
        app.settle(1500);

        ListView greets = MessagesApp.list(inbox, R.id.prl_widget_greet_message);
        List<MessageUserB> senders = AppRunner.items(greets, MessageUserB.class);
        assertEquals(1, senders.size());
        assertEquals(greeter.uid, senders.get(0).getUid());
        MessagesApp.rows(greets).get(0).findViewById(R.id.layout_widget_message_user).performClick();
        ChatActivity chat = app.waitFor(ChatActivity.class);
        assertNotNull(chat);
        app.settle(1500);
        // The chat title is the greeter's nickname, and the single history item is the greeting,
        // whose text contains that nickname.
        assertEquals(senders.get(0).getNickname(), MessagesApp.text(chat.findViewById(R.id.txt_top_center)));
        List<MessageItemB> history = AppRunner.items(MessagesApp.list(chat, R.id.prl_message_chat), MessageItemB.class);
        assertEquals(1, history.size());
        assertTrue(history.get(0).getContent().contains(senders.get(0).getNickname()));
    }

    /** The conversation row of a nickname, or null. */
    static View row(ListView list, String nickname) {
        // Matches the nickname plus the separator as a prefix, so a nickname that only begins
        // another one does not match. Only rows currently laid out are searched, and the first
        // match wins.
        for (View row : MessagesApp.rows(list)) {
            if (MessagesApp.text(row).startsWith(nickname + "|")) {
                return row;
            }
        }
        return null;
    }
}
