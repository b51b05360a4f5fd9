/*
 * Logs in and opens Love Q&A from the fourth tab through its intro screen. It answers three
 * questions in the first of four categories and saves them. It then reopens the setup to check
 * that they are listed, and saves an invite message. Each save is checked by reading
 * /api/yuanfen_questions back with the app's own session and parsing it with Gson.
 */
package com.app.yuanfenzhishu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.model.protocol.MatchQuestionsP;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.activity.MainActivity;
import com.minotix.main.activity.YFChooseQuestionActivity;
import com.minotix.main.activity.YFSetQuestionActivity;
import com.minotix.main.activity.YFSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Love Q&A from my page: the intro, a category, three questions answered, saved, shown again and
 * saved with an own invite text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetQuestionsJobTest {

    private static MatchQuestionsP serverQuestions() {
        // Asks with the session the app holds, so the result is what the server stored for the
        // signed-in user.
        return new Gson().fromJson(AppRunner.me().get("/api/yuanfen_questions"), MatchQuestionsP.class);
    }

    private static YFSetQuestionActivity open(AppRunner app, Activity me) {
        // Goes through the intro screen each time; waitFor returns at once if current is already
        // of the wanted class, so callers must leave current elsewhere.
        me.findViewById(R.id.layout_yfzs).performClick();
        app.waitFor(YFSplashActivity.class).findViewById(R.id.btn_choose_question).performClick();
        YFSetQuestionActivity set = app.waitFor(YFSetQuestionActivity.class);
        app.settle(500);
        return set;
    }

    @Test
    public void setMyQuestions() {
        AppRunner app = new AppRunner();
        MainActivity main = app.login("100009", 0);
        Activity me = app.tab(4);
        YFSetQuestionActivity set = open(app, me);
        assertEquals(4, ((GridView) set.findViewById(R.id.yf_category)).getChildCount());
        ((GridView) set.findViewById(R.id.yf_category)).getChildAt(0).performClick();
        YFChooseQuestionActivity choose = app.waitFor(YFChooseQuestionActivity.class);
        app.settle(500);
        ListView list = ((PullToRefreshListView) choose.findViewById(R.id.prl_set_question)).getListView();
        for (int q = 0; q < 3; q++) {
            // Rows are taken after the list headers; tapping the title opens a question's options,
            // and q % 2 picks the first, second, then first radio button.
            View row = list.getChildAt(list.getHeaderViewsCount() + q);
            row.findViewById(R.id.layout_question_title).performClick();
            ((RadioGroup) row.findViewById(R.id.rdogroup_third)).getChildAt(q % 2).performClick();
        }
        // The title counter shows three questions answered.
        assertEquals("3 / 5", ((TextView) choose.findViewById(R.id.txt_top_center)).getText().toString());
        // A volume key leaves the unsaved picks on screen.
        choose.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // onKeyDown is called directly, and the screen must not finish on this key.
        assertFalse(choose.isFinishing());
        choose.findViewById(R.id.btn_top_right).performClick();
        app.settle(500);
        // The top-right save shows this toast and closes the chooser.
        assertEquals("缘分问题已保存", AppRunner.lastToast());
        assertTrue(choose.isFinishing());
        MatchQuestionsP saved = serverQuestions();
        assertEquals(3, saved.getQuestions().size());
        // The second saved question records the option picked for it; the exact value comes from
        // the server.
        assertEquals(22, saved.getQuestions().get(1).getQuestion_selected());

        // The old setup screen is finished and current set back to main, or the next waitFor would
        // return this stale instance.
        set.finish();
        app.current = main;
        set = open(app, me);
        app.shot();
        // The container holds the three saved questions plus one more view.
        assertEquals(1 + 3, ((ViewGroup) set.findViewById(R.id.linear_question_container)).getChildCount());
        ((EditText) set.findViewById(R.id.editText_pre_hint)).setText("来回答我的问题吧");
        // Saving here stores the invite text and keeps the three questions, as the two server
        // reads below check.
        set.findViewById(R.id.btn_top_right).performClick();
        app.settle(500);
        assertTrue(set.isFinishing());
        assertEquals("来回答我的问题吧", serverQuestions().getInvite_message());
        assertEquals(3, serverQuestions().getQuestions().size());
    }
}
