package com.app.ui;

import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.app.controller.ControllerFactory;
import com.app.controller.IFunctionRouter;

/**
 * 链接点击: a link in a chat message, opened the way the app opens links in its web pages.
 * apk://, browser:// and yf:// links go to the URL router; links the function router takes over
 * (payments, downloads, app actions) are left to it; any other link opens in the app's web page.
 */
public class URLClickable extends ClickableSpan {

    private final String url;

    public URLClickable(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        // A null or empty url makes the click do nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("apk://") || url.startsWith("browser://") || url.startsWith("yf://")) {
            ControllerFactory.getRouterController().urlRouter(url);
            return;
        }
        IFunctionRouter router = ControllerFactory.getAppController().getFunctionRouter();
        // The web page opens only when the function router does not take the url.
        if (!router.shouldOverrideUrlLoading(url)) {
            router.openWebView(url);
        }
    }
}
