/*
 * Drives the search tab through its filter spinners and checks what the server returns. Position 0
 * of each app array is an extra leading entry and the rest must equal the server's own list, so
 * position p means the server's p-th entry. The test checks that first, then filters by province
 * and by income, greets a member twice from the result row, opens the profile, and finally checks
 * that each spinner's chosen text fits its view. Spinner listeners fire only after layout because
 * of the property set in realSpinnerSelection, so each setSelection is followed by settle.
 */
package com.minotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.UserSimpleB;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minotix.main.AppRunner;
import com.minotix.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import server.BackendServer;

/**
 * Search, tab 1: the filter spinners go to the server (province_id and min_income by their
 * position in the app's arrays), the results show, greet and profile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SouyuanTest {

    /**
     * A Robolectric system property; it is JVM-wide, hence cleared after each test.
     */
    private static final String REAL_SPINNER = "robolectric.useRealSpinnerSelection";

    /** A spinner tells its listener once, after the layout, as on a device (not also at once). */
    @Before
    public void realSpinnerSelection() {
        System.setProperty(REAL_SPINNER, "true");
    }

    @After
    public void clear() {
        System.clearProperty(REAL_SPINNER);
    }

    @Test
    public void filtersGoToServerGreetAndOpenProfile() {
        AppRunner app = new AppRunner();
        MainActivity main = app.login("100009", 1);
        // Switches MainActivity to tab 1 the way other screens do.
        ControllerFactory.getAppController().getFunctionRouter().search();
        app.settle(1000);
        SouyuanActivity search = (SouyuanActivity) AppRunner.child(main);
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.prl_souyuan)).getListView();
        assertEquals(8, AppRunner.items(list, UserSimpleB.class).size());

        // the server reads a spinner's position as the 1-based index into its own lists
        String[] provinces = search.getResources().getStringArray(R.array.souyuan_search_province);
        String[] incomes = search.getResources().getStringArray(R.array.souyuan_search_income);
        // Drops the app's first entry and compares the rest: provinces[9] is
        // BackendServer.PROVINCES[8], so position 9 picks the ninth server province, and the
        // single result must be in 上海.
        assertEquals(Arrays.asList(BackendServer.PROVINCES), Arrays.asList(provinces).subList(1, provinces.length));
        assertEquals(Arrays.asList(BackendServer.INCOMES), Arrays.asList(incomes).subList(1, incomes.length));

        ((Spinner) search.findViewById(R.id.spn_souyuan_province)).setSelection(9);
        app.settle(1000);
        List<UserSimpleB> found = AppRunner.items(list, UserSimpleB.class);
        assertEquals(1, found.size());
        assertEquals("上海", found.get(0).getProvince());

        ((Spinner) search.findViewById(R.id.spn_souyuan_province)).setSelection(0);
        // Province goes back to its first entry before the income is set, so the next result is
        // filtered by income alone.
        app.settle(100);
        ((Spinner) search.findViewById(R.id.spn_souyuan_income)).setSelection(4);
        app.settle(1000);
        found = AppRunner.items(list, UserSimpleB.class);
        // Income position 4 is INCOMES[3]; every member returned earns from 10000 or 20000 up.
        assertEquals(3, found.size());
        for (UserSimpleB user : found) {
            assertTrue(user.getIncome(), user.getIncome().startsWith("10000") || user.getIncome().startsWith("20000"));
        }

        // Index of the first result not yet greeted today, so the first tap is a first greeting.
        int fresh = 0;
        while (ControllerFactory.getUserController().isGreetToday(found.get(fresh).getUid())) {
            fresh++;
        }
        // A ListView child index counts from the first visible row and includes headers: item 2
        // with one header and first visible position 0 is child 3.
        View row = list.getChildAt(fresh + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        row.findViewById(R.id.btn_souyuan_greet).performClick();
        app.settle(1000);
        assertEquals(MainScreen.FIRST, AppRunner.lastToast());
        // a second tap on the same member: the server refuses, the app says so
        row.findViewById(R.id.btn_souyuan_greet).performClick();
        app.settle(1000);
        assertEquals(MainScreen.GREETED_BEFORE, AppRunner.lastToast());

        row.performClick();
        DetailsActivity details = app.waitFor(DetailsActivity.class);
        assertNotNull(details);
        assertEquals(found.get(fresh).getUid(), ((UIDForm) details.getIntent().getSerializableExtra("param")).getUid());
        // Closes the profile and goes back so the search tab is in front again.
        details.finish();
        app.back();

        // back to any income, then 广东: 婷婷 earns 2000-5000元
        ((Spinner) search.findViewById(R.id.spn_souyuan_income)).setSelection(0);
        app.settle(100);
        ((Spinner) search.findViewById(R.id.spn_souyuan_province)).setSelection(19);
        app.settle(1000);
        List<UserSimpleB> guangdong = AppRunner.items(list, UserSimpleB.class);
        assertEquals(1, guangdong.size());
        assertEquals("婷婷", guangdong.get(0).getNickname());

        // on the 320 dp screen each spinner shows its chosen value whole
        int[] ids = {R.id.spn_souyuan_province, R.id.spn_souyuan_age, R.id.spn_souyuan_height, R.id.spn_souyuan_income};
        // Spinner positions, in the same order as ids, and below them the text each must show.
        int[] chosen = {10, 4, 2, 4};
        String[] shown = {"江苏", "31-35岁", "160-170cm", "10000-20000元"};
        for (int i = 0; i < ids.length; i++) {
            ((Spinner) search.findViewById(ids[i])).setSelection(chosen[i]);
            app.settle(100);
        }
        app.settle(1000);
        app.shot();
        for (int i = 0; i < ids.length; i++) {
            TextView value = (TextView) ((Spinner) search.findViewById(ids[i])).getSelectedView();
            assertEquals(shown[i], value.getText().toString());
            // Width left for text once padding is taken off; the value is measured with the view's
            // own paint and must fit without being cut.
            int room = value.getWidth() - value.getTotalPaddingLeft() - value.getTotalPaddingRight();
            assertTrue(shown[i] + " in " + room + " px", value.getPaint().measureText(shown[i]) <= room);
        }
    }
}
