package com.app.model.protocol;

/**
 * Response of a greet; the client stores the greeted uid on it before handing it back.
 */
public class GreetP extends BaseProtocol {
    /**
     * Null until the client sets it.
     */
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
