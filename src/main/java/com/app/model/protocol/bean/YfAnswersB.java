package com.app.model.protocol.bean;

/**
 * One answer of a yuanfen question.
 */
public class YfAnswersB {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
