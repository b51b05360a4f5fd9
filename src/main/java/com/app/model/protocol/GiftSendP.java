/*
 * Paged read-only list of sent gifts: current_page, total_pages and per_page place the page, and
 * list holds its entries.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.GiftSendItemB;
import java.util.List;

/**
 * Paged list of the gifts the current user sent.
 */
public class GiftSendP extends BaseProtocol {
    private int current_page;
    private int total_pages;
    private int per_page;
    /**
     * Reported on its own beside list, so it need not equal list.size().
     */
    private int total_quantity;
    private List<GiftSendItemB> list;

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public int getPer_page() {
        return per_page;
    }

    public int getTotal_quantity() {
        return total_quantity;
    }

    /**
     * Returns the list as held, null if it was never set.
     */
    public List<GiftSendItemB> getList() {
        return list;
    }
}
