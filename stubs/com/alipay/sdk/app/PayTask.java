// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), written from the app's calls. No payment
// happens: pay answers "not paid" unless a test has called PayTask.setTestPaid(true).
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Pays an order string. The answer has the form resultStatus={code};memo={text};result={text}:
 * 9000 with the order info when a test set paid, else 6001 (cancelled) with an empty result.
 */
public class PayTask {

    private static volatile boolean testPaid = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Test hook: whether later payments succeed.
     */
    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    /**
     * No Alipay account is set up on this device.
     */
    public boolean checkAccountIfExist() {
        return false;
    }

    public String pay(String payInfo) {
        if (testPaid) {
            return "resultStatus={9000};memo={支付成功};result={" + payInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
