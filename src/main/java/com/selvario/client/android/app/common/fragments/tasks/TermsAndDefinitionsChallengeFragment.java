/*
 * Runs a matching challenge in which the user pairs terms with definitions, or, for the
 * image-terms operator, terms with images. onCreate reads the task parameters, builds one shuffled
 * list of grid elements and counts how many pairs can be made. onCreateView hands that list to a
 * two-column staggered grid whose adapter shares a SelectionPairHelper sized to that count. When
 * every selection is filled, the action button turns the pairs into a TermsAndDefinitionsAnswer
 * and sends it as the "terms_answer" case property through a background task; a Boolean true
 * result finishes the challenge. onCreate must run before onCreateView, and onCreateView before
 * any button click.
 */
package com.selvario.client.android.app.common.fragments.tasks;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.adapter.StaggeredAdapter;
import com.selvario.client.android.app.common.apiclient.RESTAPIClients;
import com.selvario.client.android.app.common.flex.style.Style;
import com.selvario.client.android.app.common.helpers.SelectionPairHelper;
import com.selvario.client.android.app.common.helpers.TaskIdHelper;
import com.selvario.client.android.app.common.helpers.TaskNamingHelper;
import com.selvario.client.android.app.common.model.constants.ConstantsKt;
import com.selvario.client.android.app.common.tasks.SendLocalCasePropertyResultTask;
import com.selvario.client.android.app.common.utils.ModelUtilsKt;
import com.selvario.client.android.app.common.utils.StringUtils;
import com.selvario.client.android.app.common.utils.TaskUtils;

import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.model.Term;
import es.bellalia.citius.hmb.model.TermsAndDefinitions;
import es.bellalia.citius.hmb.model.TermsAndDefinitionsAnswer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class TermsAndDefinitionsChallengeFragment extends ChallengeFragment {

    /**
     * Created in onCreateView and read on each action click; it records which term is paired with
     * which definition or image.
     */
    private SelectionPairHelper selectionHelper = null;
    /**
     * Terms, definitions and images kept in one shuffled list; the isTerm flag of each element
     * tells its role.
     */
    private List<SelectionPairHelper.Element> termsAndDefs = null;
    /**
     * Number of pairs the user must make, set in onCreate to the smaller of the term and non-term
     * counts; stays -1 when the task has no terms parameter of the expected type.
     */
    private int nSelections = -1;

    /**
     * Text shown above the grid; null or empty hides the label.
     */
    private String description = null;

    /**
     * Pairs an image's source string, as the task gave it, with the URL used to load it.
     */
    public static class ImageRef {
        private String imageId;
        private String imageUrl;

        public ImageRef(String imageId, String imageUrl) {
            this.imageId = imageId;
            this.imageUrl = imageUrl;
        }

        public String getImageId() {
            return imageId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        /**
         * Returns the source string, not the resolved URL, so an answer built from toString
         * carries the image exactly as the task named it.
         */
        public String toString() {
            return imageId;
        }
    }

    /**
     * Grid element for an image; always created as a non-term, so images count on the definition
     * side.
     */
    public static class GridImageElement extends SelectionPairHelper.Element<ImageRef> {

        private GridImageElement(Context ctx, ImageRef val) {
            super(ctx, val, false);
        }

        /**
         * Highlights by coloring the first child of the element's view, which must be a ViewGroup.
         */
        public void select(int color) {
            ((ViewGroup)getView()).getChildAt(0).setBackgroundColor(color);
        }

        /**
         * Puts the Element's deselection color back on the same child that select colors.
         */
        public void deselect() {
            ((ViewGroup)getView()).getChildAt(0).setBackgroundColor(deselColor);
        }

        public static GridImageElement create(Context ctx, ImageRef val) {
            return new GridImageElement(ctx, val);
        }
    }

    /**
     * Text grid element whose role, term or definition, is fixed by the factory method used to
     * create it.
     */
    public static class GridElement<T> extends SelectionPairHelper.Element<T> {

        private GridElement(Context ctx, T val, boolean isTerm) {
            super(ctx, val, isTerm);
        }

        public void select(int color) {
            ((ViewGroup)getView()).getChildAt(0).setBackgroundColor(color);
        }

        public void deselect() {
            ((ViewGroup)getView()).getChildAt(0).setBackgroundColor(deselColor);
        }

        public static <T> GridElement<T> createTerm(Context ctx, T val) {
            return new GridElement<>(ctx, val, true);
        }

        public static <T> GridElement<T> createDefinition(Context ctx, T val) {
            return new GridElement<>(ctx, val, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Task task = getTaskContext().getTask();

        task.getOperator().getURI();

        // Image-terms tasks take their description from "text_to_show", because their
        // "information" parameter holds the image list instead.
        final boolean isImageTermsTask = ConstantsKt.eq(task.getOperator(), ConstantsKt.getOPER_IMAGE_RELIMGTERMS());

        ParameterValue infoDescParam;
        if (isImageTermsTask) {
            infoDescParam = TaskUtils.getParameterByName(task, "text_to_show");
        } else {
            infoDescParam = TaskUtils.getParameterByName(task, "information");
        }

        // Falls back to the translated task description when the parameter is missing, not a
        // string or empty; if that is empty as well, description stays null.
        if (infoDescParam == null || infoDescParam.getNamedParameterValue() == null || !(infoDescParam.getNamedParameterValue() instanceof StringType) || StringUtils.isEmpty(((StringType) infoDescParam.getNamedParameterValue()).getStringValue())) {
            if (!StringUtils.isEmpty(ModelUtilsKt.getTranslatedDescription(task, getContext()))) {
                description = ModelUtilsKt.getTranslatedDescription(task, getContext());
            }
        } else {
            description = ((StringType)infoDescParam.getNamedParameterValue()).getStringValue();
        }

        ParameterValue termsParam = TaskUtils.getParameterByName(task, "terms");
        // Without a terms parameter of type TermsAndDefinitions the challenge ends with a format
        // error, and the list is set to empty so later code still has a list to read.
        if (termsParam == null || !(termsParam.getNamedParameterValue() instanceof TermsAndDefinitions)) {
            finishChallengeFormatError();
            termsAndDefs = new ArrayList<>();
            return;
        }

        TermsAndDefinitions terms = (TermsAndDefinitions)termsParam.getNamedParameterValue();
        termsAndDefs = new ArrayList<>();

        int nTerms = 0;
        int nDefs = 0;

        if (terms.getTerms() != null && terms.getTerms().size() > 0) {
            for (Term term : terms.getTerms()) {
                term.genURI();

                // Every term becomes a term element even when its definition is empty; only
                // non-empty definitions become definition elements, and image tasks add none here.
                termsAndDefs.add(GridElement.createTerm(getContext(), term.getTerm()));

                if (!StringUtils.isEmpty(term.getDefinition())) {
                    if (!isImageTermsTask) {
                        termsAndDefs.add(GridElement.createDefinition(getContext(), term.getDefinition()));
                    }
                }
            }

            if (isImageTermsTask) {
                // leer información de image refs de la tarea:
                ParameterValue infoParam = TaskUtils.getParameterByName(task, "information");

                // An information value of any type other than StringType is a format error; an
                // absent value only means no images are added.
                if (infoParam != null && infoParam.getNamedParameterValue() != null && !(infoParam.getNamedParameterValue() instanceof StringType)) {
                    finishChallengeFormatError();
                    return;
                }

                if (infoParam != null && infoParam.getNamedParameterValue() != null && infoParam.getNamedParameterValue() instanceof StringType) {
                    RESTAPIClients clients = SelvarioClientApplication.from(getContext()).getClients();
                    // Each URL from the split string becomes one image element; sources that do
                    // not start with "http" are treated as image IDs and turned into URLs by the
                    // REST clients.
                    for (String srcUrl : StringUtils.splitUrlsSlashSlash(((StringType) infoParam.getNamedParameterValue()).getStringValue())) {
                        String actualUrl = srcUrl;
                        if (!srcUrl.startsWith("http")) {
                            // resolve image ID to a valid url:
                            actualUrl = clients.resolveSelvarioImageUrl(srcUrl);
                        }

                        termsAndDefs.add(GridImageElement.create(getContext(), new ImageRef(srcUrl, actualUrl)));
                    }
                }
            }


            // Roles are counted after all elements are in place. Example: three terms with
            // definitions for two of them give nTerms 3 and nDefs 2, so nSelections 2; three terms
            // and four images give 3. The shuffle that follows uses a fixed seed, so the same
            // input list always ends up in the same order.
            for (SelectionPairHelper.Element el : termsAndDefs) {
                if (el.isTerm()) {
                    nTerms += 1;
                } else {
                    nDefs += 1;
                }
            }

            // number of selections is limited by the smaller of terms and definitions
            nSelections = Math.min(nTerms, nDefs);


            // Shuffle the elements (to avoid predictions of "A -> A", "B -> B"...)
            Collections.shuffle(termsAndDefs, new Random(56L));

            // set Activity title
            ChallengeActivity.Companion.from(this).setChallengeName(TaskNamingHelper.getTaskName(getContext(), task, getTaskContext().getWorkflow()));
        } else {
            // An empty or missing terms list is also a format error, and the title is then not
            // set.
            finishChallengeFormatError();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View main = autoInflateJava(inflater, R.layout.fragment_challenge_termsdefs_main, container, false);

        Task task = getTaskContext().getTask();

        TextView descLabel = main.findViewById(R.id.activity_challenge_description);
        if (StringUtils.isEmpty(description)) {
            descLabel.setVisibility(View.GONE);
        } else {
            descLabel.setVisibility(View.VISIBLE);
            descLabel.setText(description.trim());
        }

        // Sized with nSelections from onCreate; the adapter shares this helper, so taps in the
        // grid and the completeness check on the button read the same state.
        selectionHelper = new SelectionPairHelper(getContext(), nSelections);
        RecyclerView recyclerView = main.findViewById(R.id.activity_challenge_termsdefs_recycler);
        // Two vertical columns; GAP_HANDLING_NONE keeps items where they were placed instead of
        // moving them to fill gaps.
        StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        lm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(lm);
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(new StaggeredAdapter(getContext(), termsAndDefs, selectionHelper));

        main.findViewById(R.id.activity_challenge_action_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionButtonClick();
            }
        });

        TextView actionButton = main.findViewById(R.id.activity_challenge_action_button_text);
        actionButton.setText(R.string.task_termsdefs_action);

        return main;
    }

    private void onActionButtonClick() {
        // Live previews only show a toast and never send.
        if (isLivePreviewChallenge()) {
            Toast.makeText(getContext(), R.string.livepreview_challenge_action, Toast.LENGTH_SHORT).show();
            return;
        }

        // Ignores clicks while a send is running, so one answer is not sent twice.
        if (isBackgroundTaskRunning()) return;

        // convertir datos a modelo y enviar

        if (!selectionHelper.areAllSelectionsFilled()) {
            // Nothing is sent until the helper reports every selection filled.
            Toast.makeText(getContext(), R.string.task_termsdefs_error_no_selection, Toast.LENGTH_LONG).show();
            return;
        }

        TermsAndDefinitionsAnswer answer = new TermsAndDefinitionsAnswer();

        List<Term> answerTerms = new ArrayList<>();
        // One Term per selected pair: the term value must be a String, and the definition side is
        // stored through toString, which for images gives the ImageRef's source string.
        for (SelectionPairHelper.ElementSelection selection : selectionHelper.getSelections()) {
            Term answTerm = new Term();
            answTerm.setTerm((String) selection.getTerm().getValue());
            answTerm.setDefinition(selection.getDefinition().getValue().toString());
            answerTerms.add(answTerm);
        }
        answer.setTerms(answerTerms);


        // show debug result
        for (Term term : answerTerms) {
            System.out.println("T: " + term.getTerm() + " -> " + term.getDefinition());
        }

        // Generate new Task ID
        String newTaskId = TaskIdHelper.newTaskId("sendtermsdefsanswer");

        // build the task that sends the answer as a case property
        SendLocalCasePropertyResultTask sendResultTask = new SendLocalCasePropertyResultTask(
                getContext(),
                newTaskId,
                getTaskContext(),
                "terms_answer",
                answer);

        // The workflow's style may adjust the send task, so it is applied before the task is
        // attached and run.
        Style style = SelvarioClientApplication.from(getContext()).getFlexConfig().getStyleSelector().getStyle(getTaskContext().getWorkflow());
        style.applyStyleToSendTaskResult (sendResultTask, getTaskContext().getTask());

        attach(sendResultTask);

        sendResultTask.execute();
    }

    @Override
    protected void onCurrentBackgroundTaskFinishedOk(Object result) {
        // Finishes only on a Boolean true; any other result leaves the challenge open.
        if (result != null && result instanceof Boolean) {
            if ((Boolean)result) {
                // everything ok, we can simply finish this activity:
                finishOk();
                return;
            }
        }
    }
}
