package com.app.util;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Hook that every request passes through before HTTPCaller sends it. The server takes requests as
 * they are, so both forms come back unchanged.
 */
public class NUtil {

    /**
     * Returns the url of a GET or DELETE request unchanged.
     */
    public static String getData(String url) {
        return url;
    }

    /**
     * Returns the form of a POST, PUT or upload unchanged; the same list is sent.
     */
    public static List<BasicNameValuePair> getData(List<BasicNameValuePair> form) {
        // This returns the caller's own list, not a copy, so whatever the caller changes is what
        // gets sent.
        return form;
    }
}
