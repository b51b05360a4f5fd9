package com.app.model.protocol;

import com.app.model.protocol.bean.YfQuestionsB;
import java.util.List;

/**
 * A page of yuanfen questions; per_page is the page size.
 */
public class YfQuestionP extends BaseProtocol {
    private int per_page;
    /**
     * Named questions, not list as in the paged responses; null until filled.
     */
    private List<YfQuestionsB> questions;

    public int getPer_page() {
        return per_page;
    }

    public List<YfQuestionsB> getQuestions() {
        return questions;
    }
}
