/*
 * Gives the library MsgReceiver both of its constructors unchanged, with or without an observer.
 */
package com.minotix.main.app;

import com.app.msg.IMsgObserver;
import com.app.msg.MsgReceiver;

public class YAMsgReceiver extends MsgReceiver {

    public YAMsgReceiver(IMsgObserver aimObservers) {
        super(aimObservers);
    }

    public YAMsgReceiver() {
        super();
    }

}
