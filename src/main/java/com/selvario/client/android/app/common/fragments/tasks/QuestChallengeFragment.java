/*
 * Builds a paged questionnaire challenge from the current task. onCreate reads the task's
 * "questionnaire" parameter and its quest info, and builds one ordered list of child pages: info,
 * extra media or HTML pages, an optional listen-and-answer text question, then one page per
 * supported question. onCreateView puts a ViewPager over that list and wires a two-button bar,
 * where left goes back and right either advances or, on the last page, sends. doSendResult
 * collects answers from the QuestionFragment pages and sends them through
 * SendLocalCasePropertyResultTask. A Boolean true result then finishes the challenge. The adapter,
 * navigation and sending all read the same questFragments list, so onCreate must run before
 * onCreateView.
 */
package com.selvario.client.android.app.common.fragments.tasks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.fragments.tasks.questfragments.HtmlInfoFragment;
import com.selvario.client.android.app.common.fragments.tasks.questfragments.MultiSelectQuestionFragment;
import com.selvario.client.android.app.common.fragments.tasks.questfragments.QuestInfo;
import com.selvario.client.android.app.common.fragments.tasks.questfragments.QuestInfoFragment;
import com.selvario.client.android.app.common.fragments.tasks.questfragments.QuestTextInfo;
import com.selvario.client.android.app.common.fragments.tasks.questfragments.QuestionFragment;
import com.selvario.client.android.app.common.fragments.tasks.questfragments.TabQuestFragment;
import com.selvario.client.android.app.common.fragments.tasks.questfragments.TextQuestionFragment;
import com.selvario.client.android.app.common.helpers.TaskIdHelper;
import com.selvario.client.android.app.common.helpers.TaskNamingHelper;
import com.selvario.client.android.app.common.model.UrlInfo;
import com.selvario.client.android.app.common.model.constants.ConstantsKt;
import com.selvario.client.android.app.common.module.QuestInfoProviderModule;
import com.selvario.client.android.app.common.tasks.SendLocalCasePropertyResultTask;
import com.selvario.client.android.app.common.ui.TwoActionButtonManager;
import com.selvario.client.android.app.common.utils.TaskUtils;
import com.selvario.client.android.app.common.utils.ViewAnimationUtils;

import es.bellalia.citius.hmb.model.MultipleAnswerQuestion;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.Question;
import es.bellalia.citius.hmb.model.QuestionAnswer;
import es.bellalia.citius.hmb.model.QuestionnaireAnswer;
import es.bellalia.citius.hmb.model.QuestionnaireReference;
import es.bellalia.citius.hmb.model.SingleAnswerQuestion;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.model.TextQuestion;
import es.bellalia.citius.hmb.model.TextQuestionAnswer;
import es.bellalia.citius.hmb.model.TrueOrFalseQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to page changes so that swiping, not only the buttons, keeps the Next/Send and back
 * buttons in step with the current page.
 */
public class QuestChallengeFragment extends ChallengeFragment implements ViewPager.OnPageChangeListener {

    private TwoActionButtonManager actionButtons = null;

    private QuestionnaireReference quest;

    /**
     * Set only when the task operator matches the quest-audio operator. It switches doSendResult
     * to sending one "response" string instead of a full questionnaire answer.
     */
    private boolean isListenAndAnswer = false;
    /**
     * Ordered pages shown by the pager, built once in onCreate. The adapter's getCount treats null
     * as zero pages.
     */
    private List<Fragment> questFragments = null;
    private ViewPager questFragmentsPager = null;
    private FragmentPagerAdapter questFragmentsAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Task task = getTaskContext().getTask();

        // If the parameter is absent, quest stays null and the challenge can still show info pages
        // and a listen question.
        ParameterValue p = TaskUtils.getParameterByName(task, "questionnaire");
        // A parameter of the wrong type ends the challenge with an error. An empty list is still
        // assigned so that later calls to questFragments.size() or the adapter do not meet null.
        if (p != null && !(p.getNamedParameterValue() instanceof QuestionnaireReference)) {
            finishError();
            questFragments = new ArrayList<>();
            return;
        } else if (p != null) {
            quest = (QuestionnaireReference) p.getNamedParameterValue();
        }

        questFragments = new ArrayList<>();

        String displayName = TaskNamingHelper.getTaskName(getContext(), task, getTaskContext().getWorkflow());
        ChallengeActivity.Companion.from(this).setChallengeName(displayName);

        QuestInfo questInfo;
        // A registered provider module may supply the quest info for this task context. Otherwise
        // a default QuestInfo is filled straight from the task.
        QuestInfoProviderModule questInfoModule = SelvarioClientApplication.from(getContext()).getModule(QuestInfoProviderModule.class);
        if (questInfoModule != null) {
            questInfo = questInfoModule.getQuestInfo(getTaskContext());
        } else {
            questInfo = new QuestInfo(getContext());
        }
        questInfo.fillFrom(task);

        // Media links are gathered in the order audio, video, then web. contains uses UrlInfo
        // equality, so the same audio URL listed twice gives one entry.
        List<UrlInfo> urlInfoList = new ArrayList<>();
        if (questInfo.getAudioUrls() != null) {
            for (String audioUrl : questInfo.getAudioUrls()) {
                UrlInfo urlInfo = new UrlInfo(audioUrl, "audio/*");
                if (!urlInfoList.contains(urlInfo)) urlInfoList.add(urlInfo);
            }
        }
        if (questInfo.getVideoUrls() != null) {
            for (String videoUrl : questInfo.getVideoUrls()) {
                UrlInfo urlInfo = new UrlInfo(videoUrl);
                if (!urlInfoList.contains(urlInfo)) urlInfoList.add(urlInfo);
            }
        }
        if (questInfo.getWebViewUrls() != null) {
            for (String webviewUrl : questInfo.getWebViewUrls()) {
                UrlInfo urlInfo = new UrlInfo(webviewUrl, "html/*");
                if (!urlInfoList.contains(urlInfo)) urlInfoList.add(urlInfo);
            }
        }

        // Index at which the next HTML page is inserted, kept just after any info page. It is 1
        // when an info page was added and 0 otherwise.
        int mainFragmentsCount = 0;
        // Only one info page is made. Text with images shows the images and leaves every link for
        // HTML pages. Text without images but with links embeds the first link and removes it from
        // the list. Plain text needs isNotEmpty, while the first two branches accept empty text.
        if (questInfo.getText() != null && questInfo.getImageUrls() != null) {
            QuestInfoFragment qf = new QuestInfoFragment();
            qf.setInfoText(questInfo.getText());
            qf.setImageUrls(questInfo.getImageUrls());
            questFragments.add(qf);
            mainFragmentsCount++;
        } else if (questInfo.getText() != null && questInfo.getImageUrls() == null && !urlInfoList.isEmpty()) {
            QuestInfoFragment qf = new QuestInfoFragment();
            qf.setInfoText(questInfo.getText());
            qf.setOtherUrl(urlInfoList.get(0));
            urlInfoList.remove(0);
            questFragments.add(qf);
            mainFragmentsCount++;
        } else if (questInfo.getText() != null && questInfo.getText().isNotEmpty()) {
            QuestInfoFragment qf = new QuestInfoFragment();
            qf.setInfoText(questInfo.getText());
            questFragments.add(qf);
            mainFragmentsCount++;
        }

        if (urlInfoList.size() > 0) {
            for (int i = 0; i < urlInfoList.size(); i++) {
                HtmlInfoFragment htmlfrag = new HtmlInfoFragment();
                htmlfrag.setUrl(urlInfoList.get(i));
                // Each remaining link becomes its own page in list order. For example, with an
                // info page at 0 and two links left, they land at positions 1 and 2, ahead of any
                // question pages added later.
                questFragments.add(mainFragmentsCount++, htmlfrag);
            }
        }

        // The listen question is a TextQuestion built from the "text_to_show" parameter. Without a
        // StringType value, the challenge ends with a format error and onCreate returns early.
        if (ConstantsKt.eq(task.getOperator(), ConstantsKt.getOPER_QUEST_QUESTAUDIO())) {
            //Listen questions
            isListenAndAnswer = true;

            ParameterValue unansweredText = TaskUtils.getParameterByName(task, "text_to_show");
            if (unansweredText == null || !(unansweredText.getNamedParameterValue() instanceof StringType)) {
                finishChallengeFormatError();
                return;
            } else {
                String text = ((StringType) unansweredText.getNamedParameterValue()).getStringValue();
                TextQuestion q = new TextQuestion();
                q.setText(text);
                TextQuestionFragment frag = new TextQuestionFragment();
                frag.setQuestion(q);
                questFragments.add(frag);
            }
        }

        //questions
        if (quest != null) {
            // Single-answer, multiple-answer and true/false questions all share
            // MultiSelectQuestionFragment with the workflow style. A question of any other type
            // gets no page, and it is not counted in the unanswered-question number shown later.
            for (Question question : quest.getQuestion()) {
                if (question instanceof SingleAnswerQuestion) { //single answer quest
                    MultiSelectQuestionFragment frag = new MultiSelectQuestionFragment();
                    frag.setQuestion((SingleAnswerQuestion) question);
                    frag.setStyle(getStyle());
                    questFragments.add(frag);
                } else if (question instanceof MultipleAnswerQuestion) { //multi selection quest
                    MultiSelectQuestionFragment frag = new MultiSelectQuestionFragment();
                    frag.setQuestion((MultipleAnswerQuestion) question);
                    frag.setStyle(getStyle());
                    questFragments.add(frag);
                } else if (question instanceof TrueOrFalseQuestion) { //T-F quest
                    MultiSelectQuestionFragment frag = new MultiSelectQuestionFragment();
                    frag.setQuestion(getContext(), (TrueOrFalseQuestion) question);
                    frag.setStyle(getStyle());
                    questFragments.add(frag);
                } else if (question instanceof TextQuestion) {
                    TextQuestionFragment frag = new TextQuestionFragment();
                    frag.setQuestion((TextQuestion) question);
                    questFragments.add(frag);
                }
            }
        }

        // With no pages at all, nothing could be shown, so the challenge ends with a format error.
        if (questFragments.size() <= 0) {
            finishChallengeFormatError();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = autoInflateJava(inflater, R.layout.fragment_challenge_quest_main, container, false);

        actionButtons = TwoActionButtonManager.from(view);

        actionButtons.getLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftActionButtonClick();
            }
        });

        // Both right-hand buttons share one handler, which decides between Next and Send from the
        // current page.
        actionButtons.getRightNext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightActionButtonClick();
            }
        });

        actionButtons.getRightSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightActionButtonClick();
            }
        });

        // Sets the send label only when the manager exposes a TextView for it.
        View rs = actionButtons.getRightSendText();
        if (rs != null && rs instanceof TextView) {
            ((TextView) rs).setText(R.string.task_questionnaire_button_send);
        }

        questFragmentsPager = (ViewPager) view.findViewById(R.id.activity_challenge_quest_fragment);
        // Returns the pre-built instances by position instead of making new ones, so answers live
        // in the same objects that doSendResult later reads.
        questFragmentsAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) { return questFragments.get(position); }

            @Override
            public int getCount() { return questFragments == null ? 0 : questFragments.size(); }
        };
        questFragmentsPager.setAdapter(questFragmentsAdapter);
        // A limit of count minus one keeps every page attached while the user moves around, so
        // typed answers are not lost to view recycling. With a single page this asks for 0, which
        // ViewPager raises to its minimum of 1.
        questFragmentsPager.setOffscreenPageLimit(questFragmentsAdapter.getCount() - 1);
        questFragmentsPager.addOnPageChangeListener(this);

        // Starts on the first page. Passing true lets updateButtons hide the back arrow at once,
        // without a fade.
        showQuestion(0, 0);
        updateButtons(true);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(questFragmentsPager != null && questFragmentsAdapter != null) {
            // Reapplies the current page after a restart so the pager shows the page it already
            // had.
            showQuestion(questFragmentsPager.getCurrentItem(), 0);
        }
    }

    private boolean hasPreviousQuestion() { return questFragmentsPager != null && questFragmentsPager.getCurrentItem() > 0; }
    /**
     * Compares with the page list size. On the last page it is false, and the right button then
     * sends instead of advancing.
     */
    private boolean hasNextQuestion() { return questFragmentsPager != null && questFragmentsPager.getCurrentItem() < (questFragments.size() - 1); }

    private void showPreviousQuestion() {
        if(questFragmentsPager != null && questFragmentsPager.getCurrentItem() > 0) {
            showQuestion(questFragmentsPager.getCurrentItem() - 1, -1);
        }
    }

    private void showNextQuestion() {
        int count = questFragments.size();
        if(questFragmentsPager != null && questFragmentsPager.getCurrentItem() < count - 1) {
            showQuestion(questFragmentsPager.getCurrentItem() + 1, 1);
        }
    }

    /**
     * Scrolls with animation. Bounds are checked by the callers, not here.
     */
    private void showQuestion(int position, int direction) {
        if(questFragmentsPager != null) {
            questFragmentsPager.setCurrentItem(position, true);
        }
    }

    private void onLeftActionButtonClick() {
        showPreviousQuestion();
        updateButtons(false);
    }

    /**
     * The right button sends only when no later page exists. Otherwise it advances and refreshes
     * the buttons.
     */
    private void onRightActionButtonClick() {
        if(!hasNextQuestion()) {
            doSendResult();
        } else {
            showNextQuestion();
            updateButtons(false);
        }
    }

    /**
     * firstTime picks an instant hide for the back arrow on first layout. Later calls fade it out
     * when the user returns to the first page.
     */
    private void updateButtons(boolean firstTime) {
        if(hasPreviousQuestion()) {
            actionButtons.enableLeft();
            actionButtons.enableRight();
            actionButtons.getLeftImageView().setVisibility(View.VISIBLE);
        } else {
            actionButtons.disableLeft();

            if(!firstTime) {
                ViewAnimationUtils.hideFadeOutView(getContext(), actionButtons.getLeftImageView(), View.INVISIBLE);
            } else {
                actionButtons.getLeftImageView().setVisibility(View.INVISIBLE);
            }
        }

        // The left button is reset to an icon-only back arrow on every call.
        actionButtons.getLeftTextView().setText(null);
        actionButtons.getLeftImageView().setImageResource(R.drawable.ic_navigate_before);

        if(hasNextQuestion()) {
            actionButtons.showRightNext();
        } else {
            actionButtons.showRightSend();
        }
    }

    /**
     * A live preview shows a notice and sends nothing.
     */
    private void doSendResult() {
        if(isLivePreviewChallenge()) {
            Toast.makeText(getContext(), R.string.livepreview_challenge_action, Toast.LENGTH_SHORT).show();
        } else {


            if(!isListenAndAnswer) {
                List<QuestionAnswer> results = new ArrayList<>();
                // number is the 1-based position of the first unanswered question among question
                // pages only. For example, with pages info, Q1 answered and Q2 unanswered, the
                // message names question 2 and the whole send is abandoned.
                int number = 1;
                for(Fragment f : questFragments) {
                    if(f instanceof QuestionFragment) {
                        QuestionFragment qf = (QuestionFragment) f;
                        try {
                            results.add(qf.getQuestionAnswer());
                            number++;
                        } catch (QuestionFragment.NotAnsweredException ex) {
                            Toast.makeText(getContext(), String.format(getContext().getString(R.string.task_questionnaire_error_noresponse_N), number), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }

                QuestionnaireAnswer questionnaireAnswer = new QuestionnaireAnswer();
                questionnaireAnswer.setTimestamp(System.currentTimeMillis());
                // With no questionnaire parameter, the answer carries a null reference id.
                questionnaireAnswer.setQuestionnaireReferenceId(quest != null ? quest.getURI() : null);
                questionnaireAnswer.setQuestionAnswer(results);
                SendLocalCasePropertyResultTask task = new SendLocalCasePropertyResultTask(
                        getContext(),
                        TaskIdHelper.newTaskId("sendquestanswer"),
                        getTaskContext(),
                        "quest_answer", questionnaireAnswer);
                // The workflow style is applied to the send task before it is attached and
                // executed, so its changes take effect for this send.
                SelvarioClientApplication.from(getContext()).getFlexConfig().getStyleSelector().getStyle(getTaskContext().getWorkflow()).applyStyleToSendTaskResult(task, getTaskContext().getTask());
                attach(task);
                task.execute();
            } else {
                // Each text answer overwrites the previous one, so the last text question's
                // response is sent. An unanswered question page stops the send with the
                // single-question message, and with no text answer the value is left unset.
                StringType text = new StringType();

                try {
                    for (Fragment f : questFragments) {
                        if (f instanceof QuestionFragment) {
                            QuestionFragment qf = (QuestionFragment) f;
                            QuestionAnswer answer = qf.getQuestionAnswer();
                            if (answer instanceof TextQuestionAnswer) {
                                text.setStringValue(((TextQuestionAnswer) answer).getTextResponse());
                            }
                        }
                    }
                } catch (QuestionFragment.NotAnsweredException ex) {
                    Toast.makeText(getContext(), R.string.task_questionnaire_error_noresponse_1, Toast.LENGTH_LONG).show();
                    return;
                }

                SendLocalCasePropertyResultTask task = new SendLocalCasePropertyResultTask(
                        getContext(),
                        TaskIdHelper.newTaskId("sendlistenanswer"),
                        getTaskContext(),
                        "response", text);
                SelvarioClientApplication.from(getContext()).getFlexConfig().getStyleSelector().getStyle(getTaskContext().getWorkflow()).applyStyleToSendTaskResult(task, getTaskContext().getTask());
                attach(task);
                task.execute();
            }
        }
    }

    @Override
    protected void onCurrentBackgroundTaskFinishedOk(Object resultOrNull) {
        // Only a Boolean true finishes the challenge. False, null or any other result leaves it
        // open so the user can try again.
        if (resultOrNull != null && resultOrNull instanceof Boolean && (boolean) resultOrNull) {
            finishOk();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is handed to the current page when it is a TabQuestFragment or HtmlInfoFragment,
        // and that page's result is returned as it is. Other pages fall through to the parent's
        // handling.
        if (questFragmentsPager != null) {
            int position = questFragmentsPager.getCurrentItem();
            Fragment currentFragment = questFragmentsAdapter.getItem(position);
            if (currentFragment != null && currentFragment instanceof TabQuestFragment) {
                return ((TabQuestFragment) currentFragment).onBackPressed();
            } else if (currentFragment != null && currentFragment instanceof HtmlInfoFragment) {
                return ((HtmlInfoFragment) currentFragment).goBack();
            }
        }
        return super.onBackPressed();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes change pages without going through the button handlers, so the buttons are
        // refreshed here too.
        updateButtons(false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
