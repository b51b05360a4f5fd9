/*
 * One question of a yuanfen set with its answer list; the screen writes the chosen answer, the
 * contrast flag and the expanded state back through setters, while id, content, answers and
 * question_selected stay read-only.
 */
package com.app.model.protocol.bean;

import java.util.List;

/**
 * A yuanfen question with its answers.
 * answer_selected, question_selected and contrast_answer carry the choices made on it.
 */
public class YfQuestionsB {
    private int id;
    private String content;
    private List<YfAnswersB> answers;
    /**
     * Ints default to 0, so an unset selection reads as 0.
     */
    private int answer_selected;
    private int question_selected;
    private boolean contrast_answer;
    /**
     * Local: whether the question row is expanded.
     */
    private boolean is_expends;

    /**
     * This id is an int, while YfcategoriesB uses a String id, so the two are not compared
     * directly.
     */
    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public List<YfAnswersB> getAnswers() {
        return answers;
    }

    public int getAnswer_selected() {
        return answer_selected;
    }

    public void setAnswer_selected(int answer_selected) {
        this.answer_selected = answer_selected;
    }

    public int getQuestion_selected() {
        return question_selected;
    }

    public boolean isContrast_answer() {
        return contrast_answer;
    }

    public void setContrast_answer(boolean contrast_answer) {
        this.contrast_answer = contrast_answer;
    }

    public boolean isIs_expends() {
        return is_expends;
    }

    public void setIs_expends(boolean is_expends) {
        this.is_expends = is_expends;
    }
}
