/*
 * Drives the step after a challenge is finished. GameStart opens a game from its list, the
 * challenge's action button is tapped, and the transition screen it starts is built. The tests
 * then check the points shown, the finish display and its sound, how the screen closes, and that a
 * recreated screen shows the points again. A last test checks that the result task calls the case
 * reevaluation route. setUp signs in one user and captures each media player the app creates.
 */
package gal.xunta.alertasissga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.events.taskstate.RawTaskFinishedOkEvent;
import com.selvario.client.android.app.common.helpers.TaskIdHelper;
import com.selvario.client.android.app.common.model.TaskContext;
import com.selvario.client.android.app.common.tasks.GetGameListAndChallengeResultTask;

import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.simplerestclients.client.APIHttpClient;

import gal.xunta.alertasissga.activities.BadgeGotActivity;
import gal.xunta.alertasissga.activities.GameListActivity;
import gal.xunta.alertasissga.activities.IssgaChallengeTransitionActivity;
import gal.xunta.alertasissga.fragments.GameListItemWithStyle;
import gal.xunta.alertasissga.testing.Backend;
import gal.xunta.alertasissga.testing.GameStart;
import gal.xunta.alertasissga.testing.Waits;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TransitionTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Filled by the create listener in setUp, one shadow per media player the app builds during
     * the test.
     */
    private final List<ShadowMediaPlayer> sounds = new ArrayList<>();

    @Before
    public void setUp() {
        backend.signedIn("u1", "Xan");
        // Robolectric plays only sounds it has been told about; the app's are short clips.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Finishes the challenge on screen (an info one) and waits for the points it gives. */
    private IssgaChallengeTransitionActivity finishAndSeePoints(ChallengeActivity challenge) {
        return transitionShowingPoints(challenge).get();
    }

    /** As finishAndSeePoints, keeping the transition's controller. */
    private ActivityController<IssgaChallengeTransitionActivity> transitionShowingPoints(ChallengeActivity challenge) {
        // Tapping the action button finishes the challenge and makes it start the transition
        // screen.
        challenge.findViewById(com.selvario.client.android.app.common.R.id.activity_challenge_action_button).performClick();
        // nextController idles the clock until a start is recorded, checks the started class and
        // builds that activity from its intent with a full setup.
        ActivityController<IssgaChallengeTransitionActivity> transition = GameStart.nextController(challenge, IssgaChallengeTransitionActivity.class);
        // The rewards area's visibility marks that the points have been loaded.
        Waits.until("the points", () -> transition.get().findViewById(R.id.act_challenge_transition_rewards_cnt).getVisibility() == View.VISIBLE);
        return transition;
    }

    @Test
    public void pointsAreShownThenTheNextChallengeOpens() {
        IssgaChallengeTransitionActivity transition = finishAndSeePoints(GameStart.open("g_rewards"));

        assertEquals("+10 puntos", text(transition, R.id.act_challenge_transition_points_text));
        // The transition starts the next challenge of the same game with no tap from the test.
        ChallengeActivity next = GameStart.next(transition, ChallengeActivity.class);
        assertEquals("Último paso", text(next, R.id.activity_challenge_tasktitle_title));
        // The server's score for the user matches the points shown, so the award was stored and
        // not only displayed.
        assertEquals(10, backend.state().getUser("u1").points);
    }

    @Test
    public void lastChallengeFinishesTheGameAndTheListShowsIt() {
        // Starting at the final task makes this challenge the game's last; it must run before the
        // game is opened, while the player has not yet joined.
        GameStart.startsAt(backend.state(), "g_rewards", "rw_final");
        // The list is kept so that, after the game ends, its adapter and its resume can be
        // checked.
        ActivityController<GameListActivity> list = GameStart.list();
        IssgaChallengeTransitionActivity transition = finishAndSeePoints(GameStart.open(list.get(), "g_rewards"));

        assertEquals("+20 puntos", text(transition, R.id.act_challenge_transition_points_text));
        // After 2 s of the app's clock the finish display is expected, with its title, an
        // animation drawable and the game-finished sound.
        Waits.idleFor(2000);
        assertEquals(View.VISIBLE, transition.findViewById(R.id.act_challenge_transition_finish_cnt).getVisibility());
        assertEquals("Xogo rematado!", text(transition, R.id.act_challenge_transition_finish_text));
        assertNotNull(((ImageView) transition.findViewById(R.id.act_challenge_transition_finish_animation)).getDrawable());
        // Passes if any player built from the finish sound resource is in the started state.
        assertTrue(sounds.stream().anyMatch(s -> s.getSourceResId() == R.raw.sound_game_finished
                && s.getState() == ShadowMediaPlayer.State.STARTED));
        // After 3 s more, the transition must be finishing by itself.
        Waits.idleFor(3000);
        assertTrue(transition.isFinishing());

        ListAdapter games = GameStart.adapter(list.get());
        GameListItemWithStyle game = null;
        for (int i = 0; i < games.getCount(); i++) {
            GameListItemWithStyle g = (GameListItemWithStyle) games.getItem(i);
            // Picks the item whose workflow URI is the game; if none matches, game stays null and
            // the next line throws.
            if ("g_rewards".equals(g.getItem().getWorkflow().uri)) game = g;
        }
        assertTrue(game.getItem().isFinished());
        // Back on the list, the badge the game gave is announced.
        list.resume();
        // next waits for the list to start a screen and fails if it is not the badge screen.
        GameStart.next(list.get(), BadgeGotActivity.class);
    }

    @Test
    public void pointsOfAGameNoLongerListedAreShownThenTheScreenCloses() {
        ChallengeActivity challenge = GameStart.open("g_rewards");
        // The game leaves the player's list before the transition loads it.
        backend.state().getSeed().workflows.remove("g_rewards");
        // The game leaves the list before the transition loads, yet the transition must still show
        // the points.
        IssgaChallengeTransitionActivity transition = finishAndSeePoints(challenge);

        assertEquals("+10 puntos", text(transition, R.id.act_challenge_transition_points_text));
        Waits.idleFor(2000);
        // With the game gone from the list, the screen must close after 2 s.
        assertTrue(transition.isFinishing());
    }

    @Test
    public void aRebuiltTransitionShowsThePointsAgain() {
        ActivityController<IssgaChallengeTransitionActivity> transition = transitionShowingPoints(GameStart.open("g_rewards"));

        // recreate replaces the activity, so the wait below reads the new instance through
        // transition.get().
        transition.recreate();

        Waits.until("the points again", () -> transition.get().findViewById(R.id.act_challenge_transition_rewards_cnt).getVisibility() == View.VISIBLE);
        assertEquals("+10 puntos", text(transition.get(), R.id.act_challenge_transition_points_text));
    }

    @Test
    public void aResultTaskAskedToReevaluateTheCasesDoesSo() {
        // Joining the game creates its execution, whose id the task context needs.
        backend.state().accept("u1", "g_rewards");
        // Synchronized because the interceptor runs on whichever threads send the task's requests.
        List<String> paths = Collections.synchronizedList(new ArrayList<>());
        OkHttpClient shared = APIHttpClient.getClient();
        // The logged clients, built at the task's login, send their requests through this one.
        APIHttpClient.replaceClient(shared.newBuilder().addInterceptor(chain -> {
            // Records the path and passes the request on, so the stub server still answers and the
            // task can finish.
            paths.add(chain.request().url().encodedPath());
            return chain.proceed(chain.request());
        }).build());
        // The finally block puts the shared client back, so later tests do not keep this recording
        // interceptor.
        try {
            Task welcome = new Task();
            welcome.setURI("rw_welcome");
            String execution = backend.state().getSeed().workflows.get("g_rewards").executionId;
            // A fresh id lets the wait below tell this task's finish event from an earlier sticky
            // one.
            String id = TaskIdHelper.newTaskId("getgamelisttrtask");
            new GetGameListAndChallengeResultTask(RuntimeEnvironment.getApplication(), id, false, true)
                    .execute(new TaskContext(null, "g_rewards", execution, "u1", welcome));
            // The finished event is sticky, so it can be read after it was posted; matching the id
            // ties it to this task.
            Waits.until("the result", () -> {
                RawTaskFinishedOkEvent ok = EventBus.getDefault().getStickyEvent(RawTaskFinishedOkEvent.class);
                return ok != null && id.equals(ok.getTaskId());
            });
        } finally {
            APIHttpClient.replaceClient(shared);
        }

        // Only checks that some request path contains the reevaluateCase segment, not how many
        // such requests there were or in what order.
        assertTrue(paths.stream().anyMatch(path -> path.contains("/reevaluateCase/")));
    }
}
