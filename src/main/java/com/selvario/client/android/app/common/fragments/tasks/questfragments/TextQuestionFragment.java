/*
 * Shows a free-text question and returns the typed answer. setQuestion stores the question text
 * and id before the view exists. onCreateView shows the text and keeps a reference to the answer
 * field that getQuestionAnswer reads, so getQuestionAnswer may only be called after the view is
 * created.
 */
package com.selvario.client.android.app.common.fragments.tasks.questfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvario.client.android.app.common.R;

import es.bellalia.citius.hmb.model.QuestionAnswer;
import es.bellalia.citius.hmb.model.TextQuestion;
import es.bellalia.citius.hmb.model.TextQuestionAnswer;

public class TextQuestionFragment extends Fragment implements QuestionFragment {
    private String questText = null;
    private EditText answerField = null;
    private String questionId = null;


    public void setQuestion(TextQuestion textQuestion){
        this.questText = textQuestion.getText();
        this.questionId = textQuestion.getReferenceId();
    }

    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance){

        View r = inflater.inflate(R.layout.fragment_challenge_quest_text_main, container, false);

        ((TextView)r.findViewById(R.id.activity_challenge_quest_question)).setText(questText);
        answerField = ((EditText)r.findViewById(R.id.activity_challenge_quest_text_textfield));
        return r;
    }

    @Override
    public QuestionAnswer getQuestionAnswer() throws NotAnsweredException {
        String response = answerField.getText().toString();
        // Whitespace-only input counts as unanswered: "   " trims to length 0 and throws, giving
        // the caller the same signal as an empty field.
        if (response == null || response.trim().length() <= 0){
            throw new NotAnsweredException();
        }

        TextQuestionAnswer ans = new TextQuestionAnswer();
        // The stored value is trimmed, as is the text checked for emptiness; for example " Paris "
        // is stored as "Paris".
        ans.setTextResponse(response.trim());
        ans.setQuestionId(this.questionId);

        return ans;
    }
}
