/*
 * Read-only SDK payment order: product name and amount, the order number, the notify URL, and the
 * merchant and app credentials, all as strings.
 */
package com.app.model.protocol;

/**
 * SDK payment order.
 */
public class PaymentsP extends BaseProtocol {
    private String name;
    /**
     * Kept as a string, so no numeric parsing or range check happens here.
     */
    private String amount;
    private String payment_no;
    private String notify_url;
    private String mer_no;
    private String mer_name;
    private String app_key;
    private String app_password;

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getPayment_no() {
        return payment_no;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getMer_no() {
        return mer_no;
    }

    public String getMer_name() {
        return mer_name;
    }

    public String getApp_key() {
        return app_key;
    }

    public String getApp_password() {
        return app_password;
    }
}
