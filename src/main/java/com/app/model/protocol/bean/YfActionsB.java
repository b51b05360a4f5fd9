package com.app.model.protocol.bean;

/**
 * What the user can do next from a yuanfen score.
 */
public class YfActionsB {
    /**
     * Both flags are false when the data leaves them out.
     */
    private boolean answer_question;
    private boolean send_question;

    public boolean isAnswer_question() {
        return answer_question;
    }

    public boolean isSend_question() {
        return send_question;
    }
}
