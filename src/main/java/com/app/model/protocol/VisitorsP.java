/*
 * Holds one page of visitors together with a can_view_visitor flag. All fields are read-only and
 * stay 0, false or null until filled from a reply.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.VisitorB;
import java.util.List;

/**
 * Paged list of the users who visited the current user.
 */
public class VisitorsP extends BaseProtocol {
    private int current_page;
    private int total_pages;
    private int per_page;
    /**
     * A per-page copy of a right that the user detail also carries. Code showing this list reads
     * it from the page, not from the profile.
     */
    private boolean can_view_visitor;
    private List<VisitorB> list;

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public int getPer_page() {
        return per_page;
    }

    public boolean isCan_view_visitor() {
        return can_view_visitor;
    }

    public List<VisitorB> getList() {
        return list;
    }
}
