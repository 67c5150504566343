package com.selvario.client.android.app.common.fragments.tasks.questfragments;

import es.bellalia.citius.hmb.model.QuestionAnswer;

/**
 * Provide a common interface for the question fragments
 */
public interface QuestionFragment {
    /**
     * Thrown by getQuestionAnswer when the user has given no answer yet.
     */
    class NotAnsweredException extends Exception{}

    QuestionAnswer getQuestionAnswer() throws NotAnsweredException;
}
