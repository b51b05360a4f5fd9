package com.app.model.form;

/**
 * Names the user a screen is about, e.g. the details or chat screen. status true means the
 * screen was opened for this one user, so the details screen hides its "next user" button.
 */
public class UIDForm extends Form {
    private String uid = "";
    /**
     * False by default, so the details screen shows its "next user" button unless this is set.
     */
    private boolean status = false;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
