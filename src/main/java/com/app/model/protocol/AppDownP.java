package com.app.model.protocol;

/**
 * An app to download: its URL, icon and name.
 */
public class AppDownP extends BaseProtocol {
    private String url;
    private String iconUrl;
    private String name;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
