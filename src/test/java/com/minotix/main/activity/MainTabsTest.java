package com.minotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.controller.ControllerFactory;
import com.app.controller.IFunctionRouter;
import com.minotix.main.AppRunner;
import com.minotix.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The main screen: after the login, MainActivity's five tabs, each tab's activity brought up by
 * the LocalActivityManager, switched by the indicators and by the router's tab broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTabsTest {

    @Test
    public void fiveTabsComeUpAndSwitch() {
        AppRunner app = new AppRunner();
        MainActivity main = app.login("100009", 1);
        assertEquals(5, main.getTabHost().getTabWidget().getTabCount());
        // Tab 0 is current after login, without any tab(...) call.
        assertTrue(AppRunner.child(main) instanceof YuanFenActivity);
        assertTrue(app.tab(1) instanceof SouyuanActivity);
        assertTrue(app.tab(2) instanceof MessageActivity);
        assertTrue(app.tab(3) instanceof FoundActivity);
        assertTrue(app.tab(4) instanceof UserMainActivity);
        // The ad widget must be visible on the first tab once it is up.
        assertTrue(AppRunner.child(main).findViewById(R.id.widget_ad).isShown());

        // the routes other screens take: TAB_CHANGE broadcasts with tabIndex 1, 2 and 0
        IFunctionRouter router = ControllerFactory.getAppController().getFunctionRouter();
        router.search();
        // The broadcast is handled only when the looper runs, so each switch is checked after a
        // settle.
        app.settle(500);
        assertTrue(AppRunner.child(main) instanceof SouyuanActivity);
        router.message();
        app.settle(500);
        assertTrue(AppRunner.child(main) instanceof MessageActivity);
        router.yuanfen();
        app.settle(500);
        // The index is checked as well, so the switch back goes through the TabHost and not just a
        // new child.
        assertEquals(0, main.getTabHost().getCurrentTab());
        assertTrue(AppRunner.child(main) instanceof YuanFenActivity);
    }
}
