package com.app.model.protocol;

/**
 * A new product order; web_url is the page that pays it.
 */
public class ProductOrdersP extends BaseProtocol {
    /**
     * Null when the order failed; check the error first.
     */
    private String web_url;

    public String getWeb_url() {
        return web_url;
    }
}
