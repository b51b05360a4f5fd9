package com.app.model.protocol;

import com.app.model.protocol.bean.UserShortB;
import java.util.List;

/**
 * Short profiles of the users asked for by uid.
 */
public class UserShortP extends BaseProtocol {
    /**
     * Not initialised here, so null until filled; check before iterating.
     */
    private List<UserShortB> list;

    public List<UserShortB> getList() {
        return list;
    }
}
