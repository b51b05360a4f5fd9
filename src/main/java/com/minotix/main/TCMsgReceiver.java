/*
 * Thin message receiver that adds only constructors, with or without an observer target.
 */
package com.minotix.main;

import com.app.msg.IMsgObserver;
import com.app.msg.MsgReceiver;

public class TCMsgReceiver extends MsgReceiver {
    public TCMsgReceiver(IMsgObserver target) {
        super(target);
    }

    public TCMsgReceiver() {
    }
}
