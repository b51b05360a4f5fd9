/*
 * Drives the batch greet screen reached from the splash screen and checks two rules: unchecking
 * all six users is refused with a toast, leaving the last one checked, and submitting greets only
 * the users still checked. Greets are checked on the test backend server after the app has moved
 * on to MainActivity.
 */
package com.app.batchgreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.GridView;

import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.SplashActivity;
import com.minotix.main.TestTCApplication;
import com.minotix.main.activity.BatchGreetActivity;
import com.minotix.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The daily batch greet as the start process shows it: the user may leave out any of the six
 * but not all, and only the ones left checked are greeted.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchGreetTest {

    @Test
    public void lastCheckedUserCannotBeLeftOutAndOnlyCheckedAreGreeted() {
        // The stored account is the greeter; its uid is what greetedToday is checked against
        // below.
        String me = AppRunner.storeAccount("100004", true).getUid();
        AppRunner app = new AppRunner();
        app.start(SplashActivity.class);
        BatchGreetActivity greet = app.waitFor(BatchGreetActivity.class);
        BatchGreetPresenter presenter = (BatchGreetPresenter) ((BatchGreetWidget) greet
                .findViewById(R.id.widget_batch_greet)).getPresenter();
        GridView grid = greet.findViewById(R.id.gridview_wdiget_batch_greet);
        assertTrue(app.settleUntil(() -> grid.getChildCount() == 6));
        // Each click unchecks one item; the sixth would leave none checked, so it is refused and
        // item 5 stays checked.
        for (int i = 0; i < 6; i++) {
            grid.getChildAt(i).performClick();
        }
        assertEquals(greet.getString(R.string.batch_greet_must_one_female), AppRunner.lastToast());
        for (int i = 0; i < 6; i++) {
            assertEquals(i == 5, box(grid, i).isChecked());
        }
        // Checks item 2 again, so the greet should go to items 2 and 5 only.
        grid.getChildAt(2).performClick();
        greet.findViewById(R.id.btn_widget_batch_greet_submit).performClick();
        assertNotNull(app.waitForStart(MainActivity.class));
        String last = presenter.getItem(5).getUid();
        // Lets the app work until the greet to item 5 is recorded, so the loop below sees the
        // finished batch.
        app.settleUntil(() -> TestTCApplication.server.greetedToday(me, last));
        for (int i = 0; i < 6; i++) {
            assertEquals(i == 2 || i == 5, TestTCApplication.server.greetedToday(me, presenter.getItem(i).getUid()));
        }
    }

    private static CheckBox box(GridView grid, int i) {
        return grid.getChildAt(i).findViewById(R.id.chb_widget_batch_greet_check);
    }
}
