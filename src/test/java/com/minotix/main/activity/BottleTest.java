/*
 * Logs in and opens the drift bottle from Discover. It checks that a throw with empty text is
 * refused and that the first throw succeeds. The second throw of the day brings up the VIP dialog,
 * and that dialog's button opens the products web page.
 */
package com.minotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.app.model.form.WebForm;
import com.minotix.main.AppRunner;
import com.minotix.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Drift bottle, from Discover: one free throw a day, then the fee guide that leads to the
 * products page.
 */
@RunWith(RobolectricTestRunner.class)
public class BottleTest {

    @Test
    public void throwThenFeeGuide() {
        AppRunner app = new AppRunner();
        app.login("100009", 1);
        app.tab(3).findViewById(R.id.layout_follbottle).performClick();
        BottleActivity bottle = app.waitFor(BottleActivity.class);
        assertNotNull(bottle);

        // Opens the write panel and throws with no text; the refusal shows as a toast.
        bottle.findViewById(R.id.imgBtn_bottom_bottle).performClick();
        bottle.findViewById(R.id.btn_throw_bottle).performClick();
        assertEquals("请输入内容", AppRunner.lastToast());

        assertEquals("发送成功！", throwBottle(app, bottle, "你好，陌生人"));
        // The day's free throw is used up, so this throw brings up the fee dialog, and the test
        // reads that dialog's text rather than the toast.
        throwBottle(app, bottle, "再扔一个");
        assertEquals("今天的免费漂流瓶已用完，开通VIP会员可以继续扔",
                ((TextView) MainScreen.shown(R.id.txt_dialog_bottle)).getText().toString());
        MainScreen.shown(R.id.btn_dialog_kaitong_bottle).performClick();
        WebActivity products = app.waitFor(WebActivity.class);
        assertNotNull(products);
        assertTrue(((WebForm) products.getIntent().getSerializableExtra("param")).getUrl().contains("/m/product_groups/list?"));
    }

    private static String throwBottle(AppRunner app, BottleActivity bottle, String text) {
        // Each throw reopens the write panel first, then fills in the text and waits a second for
        // the reply before the toast is read.
        bottle.findViewById(R.id.imgBtn_bottom_bottle).performClick();
        ((EditText) bottle.findViewById(R.id.edit_write_bottle)).setText(text);
        bottle.findViewById(R.id.btn_throw_bottle).performClick();
        app.settle(1000);
        return AppRunner.lastToast();
    }
}
