/*
 * Read-only notify poll result whose only payload is message_groups, null if never set.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.NotifiesItemB;
import java.util.List;

/**
 * Result of the notify poll.
 */
public class NotifiesP extends BaseProtocol {
    private List<NotifiesItemB> message_groups;

    public List<NotifiesItemB> getMessage_groups() {
        return message_groups;
    }
}
