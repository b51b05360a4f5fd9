package com.app.model.protocol;

import com.app.model.protocol.bean.PushB;

import java.util.List;

/**
 * Result of the push poll: the pushes to show and when to poll again.
 */
public class PushP extends BaseProtocol {
    /**
     * Time of the next poll, in milliseconds like System.currentTimeMillis().
     */
    private long next_time;
    private List<PushB> list;

    /**
     * Milliseconds, so compare directly with System.currentTimeMillis(), unlike the seconds in
     * ChatMsg.
     */
    public long getNext_time() {
        return next_time;
    }

    public List<PushB> getList() {
        return list;
    }

    /**
     * Values of PushB.type. Type 1 is a desk push; any type not listed here is shown as a
     * notification.
     */
    public enum PushType {
        /** desc holds the unread message count. */
        UnReadMsgCount(2);

        private final int value;

        PushType(int value) {
            this.value = value;
        }

        /**
         * Compare PushB.type with this value; unlisted types fall through to a notification.
         */
        public int getValue() {
            return value;
        }
    }
}
