package com.app.model.protocol;

/**
 * Result of an avatar upload: the audit state and the new avatar URL.
 */
public class AvatarUploadResultP extends BaseProtocol {
    /**
     * Audit state code; 0 when the response omits it.
     */
    private int avatar_auth;
    private String big;

    public int getAvatar_auth() {
        return avatar_auth;
    }

    public String getBig() {
        return big;
    }
}
