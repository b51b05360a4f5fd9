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
    private Result result;

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getQuestion_uid() {
        return question_uid;
    }

    public void setQuestion_uid(String question_uid) {
        this.question_uid = question_uid;
    }

    public String getAnswer_uid() {
        return answer_uid;
    }

    public void setAnswer_uid(String answer_uid) {
        this.answer_uid = answer_uid;
    }

    public List<YfQuestionsB> getQuestions() {
        return questions;
    }

    public void setQuestions(List<YfQuestionsB> questions) {
        this.questions = questions;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Score of an answered question set: how well the answers match, a text about it and what can be
     * done next.
     */
    public static class Result {
        private int score;
        private String desc;
        private YfActionsB actions;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public YfActionsB getActions() {
            return actions;
        }

        public void setActions(YfActionsB actions) {
            this.actions = actions;
        }
    }
}
