package com.app.model.protocol.bean;

import com.app.model.bean.PushEntryB;
import com.app.model.protocol.BaseProtocol;
import java.util.List;

/**
 * Pushes that were missed while offline, read as a public list.
 */
public class SyncChatMsgP extends BaseProtocol {
    /**
     * Null when the response has no list, so check it before iterating.
     */
    public List<PushEntryB> list;
}
