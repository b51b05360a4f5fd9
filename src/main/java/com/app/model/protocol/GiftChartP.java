/*
 * Read-only paging counters of a gift ranking; unlike GiftP, the total is total_pages.
 */
package com.app.model.protocol;

/**
 * Paged gift ranking.
 */
public class GiftChartP extends BaseProtocol {
    private int current_page;
    private int total_pages;

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_pages() {
        return total_pages;
    }
}
