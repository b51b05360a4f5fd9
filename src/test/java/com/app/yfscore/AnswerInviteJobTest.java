/*
 * Prepares, through Peer requests, a VIP account with three set questions and an invite to uid
 * 100009. The test then logs in as 100009 and opens that account's chat from the messages tab. It
 * answers the invite and checks the score text, the answers check list, and the mail button that
 * opens a new chat with the inviter. chatWith scrolls the message list row by row because ListView
 * keeps child views only for rows on screen.
 */
package com.app.yfscore;

import static com.minotix.main.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.TestTCApplication;
import com.minotix.main.activity.ChatActivity;
import com.minotix.main.activity.YfAnswerActivity;
import com.minotix.main.activity.YfCheckAnswerActivity;
import com.minotix.main.activity.YfScoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.Peer;

/**
 * Another user's Love Q&A invite in the chat: answering it, the score, the answers check and
 * writing to that user from the score.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnswerInviteJobTest {

    /** Opens the conversation with the user of that nickname from the messages tab. */
    private static ChatActivity chatWith(AppRunner app, String nickname) {
        Activity messages = app.tab(2);
        app.settle(500);
        // The ListView sits two levels inside the pull-to-refresh container, as the first child of
        // its first child.
        ListView list = (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup)
                messages.findViewById(R.id.prl_widget_message)).getChildAt(0)).getChildAt(0);
        for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
            // setSelection brings row pos into view and settle lays it out. The child index is pos
            // minus the first visible position because children exist only for visible rows.
            list.setSelection(pos);
            app.settle(100);
            View row = list.getChildAt(pos - list.getFirstVisiblePosition());
            // A row not yet laid out has no child view and is skipped.
            TextView nick = row == null ? null : (TextView) row.findViewById(R.id.txt_widget_message_users_nickname);
            if (nick != null && nickname.contentEquals(nick.getText())) {
                list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
                // Stops at the first matching nickname; if none matches, nothing is clicked and
                // waitFor yields null.
                break;
            }
        }
        ChatActivity chat = app.waitFor(ChatActivity.class);
        app.settle(1000);
        return chat;
    }

    @Test
    public void answerInviteSeeScoreCheckAnswersAndWrite() {
        // 晓雪, a VIP, sets three questions on her phone and invites 志强.
        Peer her = Peer.login(TestTCApplication.server, "100001");
        // VIP status is set before the questions and the invite are posted from that account's
        // session.
        TestTCApplication.server.setVip("100001", true);
        her.post("/api/yuanfen_questions", "answers", "1_11,5_51,9_91");
        her.post("/api/yuanfen_questions/invite", "uid", "100009");

        AppRunner app = new AppRunner();
        app.login("100009", 0);
        ChatActivity chat = chatWith(app, "晓雪");
        ListView rows = ((PullToRefreshListView) chat.findViewById(R.id.prl_message_chat)).getListView();
        // The first row after the list headers is the one clicked, taken as the invite message.
        rows.getChildAt(rows.getHeaderViewsCount()).performClick();
        YfAnswerActivity answer = app.waitFor(YfAnswerActivity.class);
        app.settle(300);
        // Submitting before any choice only shows the 请先选择答案 toast.
        answer.findViewById(R.id.btn_submit).performClick();
        assertEquals("请先选择答案", AppRunner.lastToast());
        for (int q = 0; q < 3; q++) {
            // The step indicator reads (1/3), (2/3), (3/3) before each answer.
            assertEquals("(" + (q + 1) + "/3)", text(answer, R.id.tv_step));
            ((ListView) answer.findViewById(R.id.listview)).getChildAt(q == 2 ? 1 : 0).performClick();
            answer.findViewById(R.id.btn_submit).performClick();
            answer.findViewById(R.id.btn_submit).performClick();
            app.settle(300);
        }

        YfScoreActivity score = app.waitFor(YfScoreActivity.class);
        app.settle(300);
        app.shot();
        // After the third question the score screen opens.
        assertEquals("回答一致2道，共3道", text(score, R.id.tv_yfscore_desc));
        score.findViewById(R.id.tv_check_answer).performClick();
        YfCheckAnswerActivity check = app.waitFor(YfCheckAnswerActivity.class);
        app.settle(300);
        // One expandable group per question, so three here.
        assertEquals(3, ((ExpandableListView) check.findViewById(R.id.listview_check_answer))
                .getExpandableListAdapter().getGroupCount());
        // The check screen is finished and current is set back to the score screen, which owns the
        // mail button.
        check.finish();

        app.current = score;
        score.findViewById(R.id.btn_yf_mail).performClick();
        ChatActivity mail = app.waitFor(ChatActivity.class);
        app.settle(800);
        // The mail button builds a new chat instance, not the first one, with the inviter's
        // nickname as title and more than two rows loaded.
        assertTrue(mail != chat);
        assertEquals("晓雪", text(mail, R.id.txt_top_center));
        assertTrue(((PullToRefreshListView) mail.findViewById(R.id.prl_message_chat)).getListView()
                .getAdapter().getCount() > 2);
    }
}
