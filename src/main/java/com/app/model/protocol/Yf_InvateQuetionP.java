package com.app.model.protocol;

/**
 * Result of inviting a user to answer questions; results is null when there is nothing to answer.
 */
public class Yf_InvateQuetionP extends BaseProtocol {
    private MatchQuestionsP results;

    /**
     * A null result is the nothing-to-answer case, not an error; check it before use.
     */
    public MatchQuestionsP getResults() {
        return results;
    }
}
