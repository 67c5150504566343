/*
 * Plays seeded games end to end against a stub backend: each test signs in as u1, opens a game's
 * challenge screen through GameStart and drives its views. Each test then waits until the backend
 * state holds the expected value for that execution, task and property, and follows the activity
 * started next. Some tests change the seed or the starting task before opening the game, so the
 * screen is built from the changed data.
 */
package gal.xunta.alertasissga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.fragments.tasks.UnknownChallengeFragment;

import gal.xunta.alertasissga.activities.IssgaChallengeTransitionActivity;
import gal.xunta.alertasissga.testing.Backend;
import gal.xunta.alertasissga.testing.GameStart;
import gal.xunta.alertasissga.testing.ShadowLoadedWebView;
import gal.xunta.alertasissga.testing.Waits;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.Seed;

@RunWith(RobolectricTestRunner.class)
public class PlayChallengeTest {
    /**
     * The main action button of a challenge screen, tapped to confirm reading or a choice.
     */
    private static final int ACTION = R.id.activity_challenge_action_button;

    /**
     * As a JUnit rule, the stub backend wraps each test method.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Every test plays as user u1, and stored() reads values under that same user, so the two ids
     * must stay equal.
     */
    @Before
    public void signIn() {
        backend.signedIn("u1", "Xan");
    }

    /**
     * Returns null until the app has stored something for that execution, task and property; only
     * the first stored value is returned.
     */
    private JsonNode stored(String exec, String task, String property) {
        List<JsonNode> values = backend.state().getValues(exec, "u1", task, property);
        return values == null ? null : values.get(0);
    }

    /**
     * After the wait succeeds, the value is read again so the caller gets the stored node rather
     * than a flag.
     */
    private JsonNode waitStored(String exec, String task, String property) {
        Waits.until(property + " of " + task, () -> stored(exec, task, property) != null);
        return stored(exec, task, property);
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The page of a questionnaire that asks the given question. */
    private static View page(ChallengeActivity challenge, String question) {
        // The questionnaire fragment sits in the content area, and its pages are child fragments;
        // pages whose view is not yet built or has no question field are passed over.
        Fragment quest = challenge.getSupportFragmentManager().findFragmentById(R.id.activity_challenge_content);
        for (Fragment f : quest.getChildFragmentManager().getFragments()) {
            View v = f.getView();
            if (v != null && v.findViewById(R.id.activity_challenge_quest_question) != null
                    && question.equals(text(v, R.id.activity_challenge_quest_question)))
                return v;
        }
        // Failing here names the missing question, which is clearer than a null view later.
        throw new AssertionError("No page asks " + question);
    }

    /** Taps the option with that text in a list of options. */
    private static void pick(View listRoot, int listId, String option) {
        ListView list = listRoot.findViewById(listId);
        // Rows are built from the adapter instead of read from the list's children, so options
        // that are not laid out can still be found.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (option.equals(text(row, R.id.activity_challenge_quest_multisel_item_text))) {
                // performItemClick returns false when no item-click listener handled the tap; the
                // row's own click handler is then tried.
                if (!list.performItemClick(row, i, i)) row.performClick();
                return;
            }
        }
        throw new AssertionError("No option " + option);
    }

    @Test
    public void infoChallengeShowsItsTextAndReportsItWasRead() {
        ChallengeActivity challenge = GameStart.open("g_info");

        assertEquals("Un texto", text(challenge, R.id.activity_challenge_tasktitle_title));
        assertEquals("Nunha emerxencia mantén a calma e chama ao 112.",
                text(challenge, R.id.activity_challenge_info_text));
        // Tapping the action button confirms that the text was read.
        challenge.findViewById(ACTION).performClick();

        // The confirmation is stored as information_ok with booleanValue true, after which the
        // next screen must be a transition.
        assertTrue(waitStored("ex_info", "info_text", "information_ok").path("booleanValue").asBoolean());
        GameStart.next(challenge, IssgaChallengeTransitionActivity.class);
    }

    @Test
    public void questIsAnsweredPageByPageAndSent() {
        ChallengeActivity challenge = GameStart.open("g_quest");
        // Pages are looked up by question text, so the test waits until all five child fragments
        // exist.
        Waits.until("the question pages", () -> challenge.getSupportFragmentManager().findFragmentById(R.id.activity_challenge_content)
                .getChildFragmentManager().getFragments().size() == 5);

        pick(page(challenge, "Cal é o teléfono de emerxencias?"), android.R.id.list, "112");
        pick(page(challenge, "Que levas nunha mochila de emerxencia?"), android.R.id.list, "Auga");
        // A second pick on the same page adds a second option; the order of picks matches the
        // order of selectedOptions checked below.
        pick(page(challenge, "Que levas nunha mochila de emerxencia?"), android.R.id.list, "Lanterna");
        pick(page(challenge, "Nun incendio debes usar o ascensor."), android.R.id.list, "Falso");
        ((EditText) page(challenge, "Onde está o punto de encontro máis próximo?")
                .findViewById(R.id.activity_challenge_quest_text_textfield)).setText(" Na praza ");
        // While the switcher shows child 0, each tap moves to the next page and is counted;
        // starting on page 1, four taps reach page 5, where the switcher shows another child.
        ViewSwitcher right = challenge.findViewById(R.id.activity_challenge_action_button_right_switcher);
        int pages = 1;
        while (right.getDisplayedChild() == 0) {
            right.getCurrentView().performClick();
            pages++;
        }
        // The tap on the last page's control sends the answers.
        right.getCurrentView().performClick();

        JsonNode answers = waitStored("ex_quest", "quest_questionnaire", "quest_answer").path("questionAnswer");
        assertEquals(5, pages);
        assertEquals("qq1_a", answers.get(0).path("selectedOption").path("uri").asText());
        assertEquals("qq2_a", answers.get(1).path("selectedOptions").get(0).path("uri").asText());
        assertEquals("qq2_b", answers.get(1).path("selectedOptions").get(1).path("uri").asText());
        // The default of true makes a missing booleanResponse fail the check instead of passing as
        // false.
        assertEquals(false, answers.get(2).path("booleanResponse").asBoolean(true));
        // " Na praza " was typed with spaces, so the stored value shows that the text is trimmed
        // before sending.
        assertEquals("Na praza", answers.get(3).path("textResponse").asText());
        GameStart.next(challenge, IssgaChallengeTransitionActivity.class);
    }

    @Test
    public void listenAndAnswerSendsTheTypedResponse() {
        // The game is set to start at quest_audio before the screen opens, so the first challenge
        // shown is the listen-and-answer task.
        GameStart.startsAt(backend.state(), "g_quest", "quest_audio");
        ChallengeActivity challenge = GameStart.open("g_quest");
        // Here the content holds only two child fragments, not the five of the full questionnaire.
        Waits.until("the question page", () -> challenge.getSupportFragmentManager().findFragmentById(R.id.activity_challenge_content)
                .getChildFragmentManager().getFragments().size() == 2);

        WebView player = challenge.findViewById(R.id.activity_challenge_htmlinfo_webview);
        // The web view's HTML must reference the audio file under the client audio endpoint.
        assertTrue(shadowOf(player).getLastLoadData().data.contains("/api/client/v2/audio/tone_low.wav"));
        ((EditText) page(challenge, "Que escoitaches?")
                .findViewById(R.id.activity_challenge_quest_text_textfield)).setText("Un ton");
        ViewSwitcher right = challenge.findViewById(R.id.activity_challenge_action_button_right_switcher);
        // The switcher's current view is fetched again before each tap, because the first tap can
        // change which child it shows.
        right.getCurrentView().performClick();
        right.getCurrentView().performClick();

        assertEquals("Un ton", waitStored("ex_quest", "quest_audio", "response").path("stringValue").asText());
    }

    @Test
    public void chosenPathLeadsToItsChallenge() {
        ChallengeActivity challenge = GameStart.open("g_choice");
        // The user-choice fragment's own view holds both the path list and the action button.
        View choice = challenge.getSupportFragmentManager().findFragmentById(R.id.activity_challenge_content).getView();

        pick(choice, R.id.activity_challenge_userchoice_list, "Montaña");
        choice.findViewById(ACTION).performClick();

        // The chosen path is stored as integerValue 1 under a property named after the task.
        assertEquals(1, waitStored("ex_choice", "choice_start", "virtual_select_choice_start").path("integerValue").asInt());
        IssgaChallengeTransitionActivity transition = GameStart.next(challenge, IssgaChallengeTransitionActivity.class);
        // After the transition, the challenge opened is the one behind the chosen path, so its
        // title is the path's name.
        ChallengeActivity next = GameStart.next(transition, ChallengeActivity.class);
        assertEquals("Montaña", text(next, R.id.activity_challenge_tasktitle_title));
    }

    @Test
    public void unknownChallengeCanOnlyBeSkipped() {
        // A game whose only task asks for a QR scan, a challenge this app has no screen for.
        Seed.TaskDef task = backend.state().getSeed().workflows.get("g_doc").tasks.get("doc_summary");
        ((ObjectNode) task.json.get("operator")).put("uri", "http://stub.local/operators#SelvarioScanQRCode_Operator");
        // The game is opened only after the seed's operator URI has been changed.
        ChallengeActivity challenge = GameStart.open("g_doc");

        Fragment shown = challenge.getSupportFragmentManager().findFragmentById(R.id.activity_challenge_content);
        assertTrue(shown instanceof UnknownChallengeFragment);
        // The unknown-challenge fragment's whole view is a single TextView showing the fixed
        // unknown-task text.
        assertEquals(challenge.getString(R.string.task_unknown_text), ((TextView) shown.getView()).getText().toString());
        challenge.findViewById(R.id.activity_challenge_tasktitle_skipBtn).performClick();
        // Skipping first asks for confirmation; only the positive button goes on to store skip as
        // true.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(waitStored("ex_doc", "doc_summary", "skip").path("booleanValue").asBoolean());
        GameStart.next(challenge, IssgaChallengeTransitionActivity.class);
    }

    @Test
    @Config(shadows = ShadowLoadedWebView.class)
    public void extendedInfoIsReadOnceItsPageHasLoaded() {
        // The game starts at info_html, the task that shows an HTML page.
        GameStart.startsAt(backend.state(), "g_info", "info_html");
        ChallengeActivity challenge = GameStart.open("g_info");
        WebView page = challenge.findViewById(R.id.activity_challenge_htmlinfo_webview);
        View pageBox = challenge.findViewById(R.id.activity_challenge_extinfo_webview);

        assertTrue(shadowOf(page).getLastLoadData().data.contains("<h1>Alertas</h1>"));
        // Page events are fired by hand on the client the app registered; while loading, the box
        // around the page stays invisible.
        shadowOf(page).getWebViewClient().onPageStarted(page, "about:blank", null);
        assertEquals(View.INVISIBLE, pageBox.getVisibility());
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        // The box becomes visible only after the main looper has idled for the given time after
        // the page finished.
        Waits.idleFor(1000);
        assertEquals(View.VISIBLE, pageBox.getVisibility());
        challenge.findViewById(ACTION).performClick();

        assertTrue(waitStored("ex_info", "info_html", "information_ok").path("booleanValue").asBoolean());
        GameStart.next(challenge, IssgaChallengeTransitionActivity.class);
    }

    @Test
    public void questWithoutAQuestionnaireSendsItsPageReadAndOneOfAnotherTypeCloses() {
        // All parameters of quest_questionnaire are removed, and quest_survey's first parameter
        // value becomes a plain string.
        Seed.Workflow quest = backend.state().getSeed().workflows.get("g_quest");
        quest.tasks.get("quest_questionnaire").json.withArray("parameterValue").removeAll();
        ((ObjectNode) quest.tasks.get("quest_survey").json.get("parameterValue").get(0)).set("namedParameterValue",
                JsonNodeFactory.instance.objectNode().put("@class", "es.bellalia.citius.hmb.model.StringType").put("stringValue", "qr_survey"));
        ChallengeActivity challenge = GameStart.open("g_quest");

        ((ViewSwitcher) challenge.findViewById(R.id.activity_challenge_action_button_right_switcher)).getCurrentView().performClick();

        // The quest with no questionnaire still sends an answer, with an empty questionAnswer
        // list.
        assertEquals(0, waitStored("ex_quest", "quest_questionnaire", "quest_answer").path("questionAnswer").size());
        IssgaChallengeTransitionActivity transition = GameStart.next(challenge, IssgaChallengeTransitionActivity.class);
        // The next challenge, quest_survey with a string parameter, finishes as soon as it opens.
        assertTrue(GameStart.next(transition, ChallengeActivity.class).isFinishing());
    }
}
