package com.app.model.bean;

import com.app.model.protocol.bean.UserSimpleB;

/**
 * One row of the home user list: the users shown side by side, and the row type for the adapter
 * (0 to 2).
 */
public class UserGroupUIB {
    private int type;
    /**
     * Always three slots; in a row with fewer users the unused slots stay null.
     */
    private UserSimpleB[] threes = new UserSimpleB[3];

    public int getType() {
        return type;
    }

    public UserSimpleB[] getThrees() {
        return threes;
    }
}
