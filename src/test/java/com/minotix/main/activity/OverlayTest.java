package com.minotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.model.form.UIDForm;
import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.TestTCApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import server.Peer;

/**
 * MainActivity's overlays, fed by the notifies poll (MsgPolling, every 32 s from 10 s after the
 * start, through MessagePresenter): another member's visit and greet give a roll tip, the unread
 * badge and a pop question whose second answer greets back.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

    @Test
    public void visitAndGreetShowRollTipBadgeAndPopQuestion() throws InterruptedException {
        AppRunner app = new AppRunner();
        MainActivity main = app.login("100009", 1);
        // 婷婷, on her phone, looks at his profile and greets him
        Peer her = Peer.login(TestTCApplication.server, "100003");
        // Both go to the server from another session. The app learns of them only through its
        // poll.
        her.get("/api/users/profile", "uid", "100009");
        her.post("/api/messages/ring", "uid", "100009", "src", "home");

        TextView badge = (TextView) main.findViewById(R.id.txt_msgCount);
        View roll = main.findViewById(R.id.roll_widget);
        TextSwitcher tip = (TextSwitcher) main.findViewById(R.id.autoTextView_roll);
        // The first poll comes 10 s after start on the app's own timer thread, so this waits in
        // real time, not just looper time.
        waitFor(app, () -> badge.isShown() && roll.isShown());
        assertEquals("1", badge.getText().toString());
        // The tip shows the visit first.
        assertEquals("婷婷看了你的资料", text(tip));

        View pop = main.findViewById(R.id.pop_question_widget);
        waitFor(app, pop::isShown);
        assertEquals("婷婷刚刚看了你的资料，和TA打个招呼吗？",
                ((TextView) main.findViewById(R.id.txt_message_pop_question)).getText().toString());
        // Read before answering, since an earlier greet that day changes the toast.
        boolean greetedBefore = ControllerFactory.getUserController().isGreetToday("100003");
        main.findViewById(R.id.btn_message_pop_answer2).performClick();
        app.settle(1000);
        assertFalse(pop.isShown());
        assertEquals(greetedBefore ? MainScreen.GREETED_BEFORE : MainScreen.FIRST, AppRunner.lastToast());
        assertTrue(ControllerFactory.getUserController().isGreetToday("100003"));

        // a tap on the tip: her profile for the visit, the chat for the greet
        Class<? extends Activity> next = text(tip).equals("婷婷看了你的资料")
                ? DetailsActivity.class : ChatActivity.class;
        tip.performClick();
        Activity opened = app.waitFor(next);
        assertNotNull(opened);
        assertEquals("100003", ((UIDForm) opened.getIntent().getSerializableExtra("param")).getUid());
    }

    private static String text(TextSwitcher switcher) {
        return ((TextView) switcher.getCurrentView()).getText().toString();
    }

    /** Lets the app's timer threads run in real time until the condition holds (at most 30 s). */
    private static void waitFor(AppRunner app, BooleanSupplier condition) throws InterruptedException {
        // Each round runs the looper for 100 ms and sleeps 100 ms, so both the main thread and the
        // timer threads move on. The last assert reports a timeout.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            app.settle(100);
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
