package com.app.model.protocol;

/**
 * An app to download: its URL, icon and name.
 */
public class AppDownP extends BaseProtocol {
    /**
     * Each of these stays null if the response lacks it.
     */
    private String url;
    private String iconUrl;
    private String name;

    public String getUrl() {
        return url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }
}
