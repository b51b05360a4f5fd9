/*
 * Read-only category entry with a String id, a title and an icon URL, read through getters only.
 */
package com.app.model.protocol.bean;

/**
 * A category of yuanfen questions.
 */
public class YfcategoriesB {
    private String id;
    private String title;
    private String icon_url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon_url() {
        return icon_url;
    }
}
