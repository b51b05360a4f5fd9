/*
 * Holds one page of gifts received, as read from a server reply: page counters, a total quantity
 * and the gift list. Nothing here writes the fields, so each keeps its Java default (0 or null)
 * unless filled from outside.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.ReceiverGiftB;
import java.util.List;

/**
 * Paged list of the gifts the current user received. Note total_page, not total_pages.
 */
public class ReceiverGiftP extends BaseProtocol {
    private int current_page;
    private int total_page;
    private int per_page;
    private int total_quantity;
    private List<ReceiverGiftB> list;

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public int getPer_page() {
        return per_page;
    }

    public int getTotal_quantity() {
        return total_quantity;
    }

    public List<ReceiverGiftB> getList() {
        return list;
    }
}
