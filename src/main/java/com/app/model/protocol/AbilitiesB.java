package com.app.model.protocol;

/**
 * What the current user may use on the discover tab.
 */
public class AbilitiesB extends BaseProtocol {
    /**
     * Stays false when the response omits it.
     */
    private boolean can_search_online;

    public boolean isCan_search_online() {
        return can_search_online;
    }
}
