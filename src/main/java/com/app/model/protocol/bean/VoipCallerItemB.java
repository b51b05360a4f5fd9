/*
 * Holds only the caller's uid, read through one getter.
 */
package com.app.model.protocol.bean;

/**
 * A voice caller.
 */
public class VoipCallerItemB {
    private String uid;

    public String getUid() {
        return uid;
    }
}
