/*
 * Describes the newest app version from an update check. Server values are read through getters.
 * softs, feature and the two update flags also have setters, so the client can rewrite them, while
 * download_path is written only after the package is saved.
 */
package com.app.model.protocol;

import java.util.List;

/**
 * Latest app version. An empty or missing softs list means there is no update.
 * download_path is local only: where the package was saved.
 */
public class SoftVersionP extends BaseProtocol {
    /**
     * Callers must test for null as well as for an empty list before taking the first item.
     */
    private List<String> softs;
    private String version;
    private String feature;
    private boolean force_update;
    private boolean update_directly;
    private int code;
    private String install_notify_url;
    /**
     * No server value fills this; it stays null until setDownload_path runs.
     */
    private String download_path;

    public List<String> getSofts() {
        return softs;
    }

    public void setSofts(List<String> softs) {
        this.softs = softs;
    }

    public String getVersion() {
        return version;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public boolean isForce_update() {
        return force_update;
    }

    public void setForce_update(boolean force_update) {
        this.force_update = force_update;
    }

    public boolean isUpdate_directly() {
        return update_directly;
    }

    public void setUpdate_directly(boolean update_directly) {
        this.update_directly = update_directly;
    }

    public int getCode() {
        return code;
    }

    public String getInstall_notify_url() {
        return install_notify_url;
    }

    public String getDownload_path() {
        return download_path;
    }

    public void setDownload_path(String download_path) {
        this.download_path = download_path;
    }
}
