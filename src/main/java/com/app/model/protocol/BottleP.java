package com.app.model.protocol;

/**
 * Drift bottle, both what is thrown (content, type, file) and the answer to the throw.
 */
public class BottleP extends BaseProtocol {
    /**
     * The setters fill content and type for a throw; file_path and duration come only from the
     * response.
     */
    private String content;
    private String contentType;
    private String file_path;
    /**
     * 0 when the response has no duration.
     */
    private int duration;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getFile_path() {
        return file_path;
    }

    public int getDuration() {
        return duration;
    }
}
