package com.app.model.protocol;

import com.app.model.protocol.bean.RadarUserB;
import java.util.LinkedList;

/**
 * Paged list of nearby users. The list is a LinkedList so the radar can take users off its head.
 */
public class RadarP extends BaseProtocol {
    private int current_page;
    private int total_pages;
    private int per_page;
    /**
     * Not initialised here, so null until filled; check for null and empty before taking users off
     * the head.
     */
    private LinkedList<RadarUserB> list;

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public int getPer_page() {
        return per_page;
    }

    public LinkedList<RadarUserB> getList() {
        return list;
    }
}
