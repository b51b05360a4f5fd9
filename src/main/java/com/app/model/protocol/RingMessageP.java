package com.app.model.protocol;

/**
 * Voice greeting: the sound URL (or local path before upload) and its length in seconds.
 */
public class RingMessageP extends BaseProtocol {
    private String content;
    /**
     * Whole seconds only; the caller chooses how to round, e.g. 2.7 seconds becomes 2 or 3.
     */
    private int duration;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
