package com.app.model.protocol;

/**
 * Base of every server response. The server always answers with these fields: error is 0 on
 * success and negative on failure, error_reason is the text shown to the user, and error_url is
 * the package to download when the server forbids this version.
 */
public class BaseProtocol {
    /**
     * Also 0 when the field is missing, so such a response reads as success.
     */
    private int error;
    private String error_reason;
    private String error_url;

    public int getError() {
        return error;
    }

    public String getError_reason() {
        return error_reason;
    }

    public String getError_url() {
        return error_url;
    }

    /**
     * Values of the error field.
     */
    public enum Error {
        /** Success. */
        ErrorNone(0),
        /** Plain failure: show error_reason. */
        ErrorGeneral(-1),
        /** Forbidden, for example a version that must update from error_url. */
        ErrorForbidden(-3),
        /** Needs payment or VIP: show the fee guide. */
        ErrorFeeGuide(-2);

        private final int value;

        Error(int value) {
            this.value = value;
        }

        /**
         * Compare getError() with this value, not with ordinal(); the listed order is not the
         * numeric order.
         */
        public int getValue() {
            return value;
        }
    }
}
