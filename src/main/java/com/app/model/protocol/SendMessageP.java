/*
 * Carries the reply to a send: the chat id, content and thumbnail as the server returned them, and
 * whether messaging may go on. All fields are read-only.
 */
package com.app.model.protocol;

/**
 * Result of sending a chat message or gift.
 */
public class SendMessageP extends BaseProtocol {
    private String chat_id;
    private String content;
    private String thumbnail_url;
    private boolean can_message;

    public String getChat_id() {
        return chat_id;
    }

    public String getContent() {
        return content;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public boolean isCan_message() {
        return can_message;
    }
}
