/*
 * Read-only question set for the match flow: categories and questions arrive as two separate
 * lists, together with how many questions must be answered, an invite text, a tip and an edit
 * flag.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.YfQuestionsB;
import com.app.model.protocol.bean.YfcategoriesB;
import java.util.List;

/**
 * Yuanfen question set: categories, questions and the invite text.
 */
public class MatchQuestionsP extends BaseProtocol {
    private List<YfcategoriesB> categories;
    private List<YfQuestionsB> questions;
    /**
     * A plain count that is never checked here against questions.size().
     */
    private int need_question_num;
    private String invite_message;
    private String tip;
    private boolean can_edit_yf_message;

    public List<YfcategoriesB> getCategories() {
        return categories;
    }

    public List<YfQuestionsB> getQuestions() {
        return questions;
    }

    public int getNeed_question_num() {
        return need_question_num;
    }

    public String getInvite_message() {
        return invite_message;
    }

    public String getTip() {
        return tip;
    }

    /**
     * False when the field was never set, by the Java boolean default.
     */
    public boolean isCan_edit_yf_message() {
        return can_edit_yf_message;
    }
}
