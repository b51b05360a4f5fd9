package com.app.model.protocol.bean;

import java.util.List;

/**
 * One yuanfen question set between two users: who asked (question_uid), who answered (answer_uid),
 * the questions with the chosen answers, and the score once answered (result is null before).
 */
public class Yf_YuanFensB {
    private String qid;
    private String question_uid;
    private String answer_uid;
    private List<YfQuestionsB> questions;
    /**
     * Null until the set is answered; check it before reading the score or actions.
     */
    private Result result;

    public String getQid() {
        return qid;
    }

    /**
     * qid is the only field that can be changed after reading.
     */
    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getQuestion_uid() {
        return question_uid;
    }

    public String getAnswer_uid() {
        return answer_uid;
    }

    public List<YfQuestionsB> getQuestions() {
        return questions;
    }

    public Result getResult() {
        return result;
    }

    /**
     * Score of an answered question set: how well the answers match, a text about it and what can be
     * done next.
     */
    public static class Result {
        /**
         * An absent score reads as 0, the same as a real zero.
         */
        private int score;
        private String desc;
        private YfActionsB actions;

        public int getScore() {
            return score;
        }

        public String getDesc() {
            return desc;
        }

        public YfActionsB getActions() {
            return actions;
        }
    }
}
