/*
 * Holds only the two page counters of a caller list. They are read-only and 0 until filled, and
 * the class carries no caller entries.
 */
package com.app.model.protocol;

/**
 * Paged list of voice callers.
 */
public class VoipCallerP extends BaseProtocol {
    private int current_page;
    private int total_pages;

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_pages() {
        return total_pages;
    }
}
