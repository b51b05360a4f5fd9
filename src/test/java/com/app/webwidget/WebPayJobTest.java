/*
 * Opens the VIP shop web page from the fourth tab and checks that its address carries the session
 * id. It then loads an order link and passes two payment links to the page's WebViewClient, and
 * each payment ends in a failure toast. Finally it waits for a server notice that opens the
 * pay-failed dialog, whose button loads the order page again. The link helper fetches the page
 * HTML over HTTP itself and picks link targets from that markup.
 */
package com.app.webwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.TestTCApplication;
import com.minotix.main.activity.DialogActivity;
import com.minotix.main.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The VIP shop page from my page, and paying an order through the billing stand-ins, which answer
 * unpaid: the SDK's failure toast, then the server's pay-show notice as the pay-failed dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPayJobTest {

    /** The first link of the page at url whose address contains part, as a tap on it would load. */
    private static String link(String url, String part) throws Exception {
        String html;
        // Reads the whole response as UTF-8 before scanning, closing the stream even when the read
        // fails.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Scans the double-quoted href values in document order, so the first address containing
        // part is the one returned.
        Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        while (m.find()) {
            if (m.group(1).contains(part)) {
                // The markup escapes & as &amp;, and a tap would load the unescaped address, so it
                // is turned back here.
                return m.group(1).replace("&amp;", "&");
            }
        }
        // Fails the test and names both the missing part and the page that lacked it.
        throw new AssertionError(part + " not on " + url);
    }

    @Test
    public void unpaidOrderShowsThePayFailedPath() throws Exception {
        AppRunner app = new AppRunner();
        app.login("100011", 0);
        app.tab(4).findViewById(R.id.layout_my_verfity).performClick();
        WebActivity shop = app.waitFor(WebActivity.class);
        WebView web = (WebView) shop.findViewById(R.id.cwebview_main);
        // The address the shop activity passed to loadUrl, which carries the current session id
        // and a code parameter.
        String page = shadowOf(web).getLastLoadedUrl();
        String sid = ControllerFactory.getUserController().getCurrentLocalUser().getSid();
        assertTrue(page.startsWith(TestTCApplication.server.url() + "/m/product_groups/?sid=" + sid));
        assertTrue(page.contains("&code=minotix"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        String order = link(page, "product_id=1");
        web.loadUrl(order);
        // A true result means the app takes the payment link itself instead of letting the WebView
        // load it.
        assertTrue(client.shouldOverrideUrlLoading(web, link(order, "payment_type=weixin")));
        // settleUntil gives up after 20 s of wall time; the assert that follows then fails with
        // the actual toast.
        app.settleUntil(() -> "支付失败".equals(AppRunner.lastToast()));
        assertEquals("支付失败", AppRunner.lastToast());

        assertTrue(client.shouldOverrideUrlLoading(web, link(order, "payment_type=alipay_wap")));
        app.settleUntil(() -> "支付失败，请稍后重试".equals(AppRunner.lastToast()));
        assertEquals("支付失败，请稍后重试", AppRunner.lastToast());

        // The notice comes with the next poll of /api/notifies (every 32 s).
        for (int i = 0; i < 800 && !(app.current instanceof DialogActivity); i++) {
            app.settle(50);
            Thread.sleep(50);
        }
        Activity dialog = app.current;
        assertTrue(dialog instanceof DialogActivity);
        assertEquals("支付未完成", ((TextView) dialog.findViewById(R.id.tv_payfaild_title)).getText().toString());
        dialog.findViewById(R.id.btn_pay_ok).performClick();
        String retry = shadowOf((WebView) app.waitFor(WebActivity.class).findViewById(R.id.cwebview_main)).getLastLoadedUrl();
        // Everything in the order link before /m/ is kept, and the retry must point at the orders
        // page with an order id.
        assertTrue(retry.startsWith(order.substring(0, order.indexOf("/m/")) + "/m/orders?order_id="));
    }
}
