// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), written from the app's calls. No payment
// happens: pay answers "not paid".
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Pays an order string. The answer has the form resultStatus={code};memo={text};result={text}:
 * always 6001 (cancelled) with an empty result.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * No Alipay account is set up on this device.
     */
    public boolean checkAccountIfExist() {
        return false;
    }

    /**
     * This never pays, unlike the real SDK.
     */
    public String pay(String payInfo) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
