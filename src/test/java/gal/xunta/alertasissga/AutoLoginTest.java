/*
 * Runs GetPointRankingTask through the app's task machinery and reads the outcome from sticky
 * events on the default EventBus, matched by task id. Each test first signs a user in on the
 * Backend rule and then makes the call. It checks that the call succeeds and that the backend
 * holds exactly one token for that user afterwards, which means one login took place.
 */
package gal.xunta.alertasissga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.events.taskstate.RawTaskFinishedErrorEvent;
import com.selvario.client.android.app.common.events.taskstate.RawTaskFinishedOkEvent;
import com.selvario.client.android.app.common.helpers.TaskIdHelper;
import com.selvario.client.android.app.common.tasks.GetPointRankingTask;
import com.selvario.client.android.app.common.tasks.LoginTask;
import com.selvario.imagamesrestclients.auxmodel.PointRankingItem;

import gal.xunta.alertasissga.testing.Backend;
import gal.xunta.alertasissga.testing.Waits;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A returning user's calls log in by themselves: before the first login (no logged clients yet)
 * and when the server refuses a token.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {
    @Rule
    public Backend backend = new Backend();

    private final SelvarioClientApplication app = (SelvarioClientApplication) RuntimeEnvironment.getApplication();

    @SuppressWarnings("unchecked")
    private List<PointRankingItem> pointRanking() {
        // A fresh id for each call keeps a sticky event left by an earlier task from being taken
        // as this task's outcome.
        String id = TaskIdHelper.newTaskId("ranking");
        new GetPointRankingTask(app, id).execute();
        EventBus bus = EventBus.getDefault();
        Waits.until("the ranking task", () -> {
            RawTaskFinishedErrorEvent error = bus.getStickyEvent(RawTaskFinishedErrorEvent.class);
            // An error event carrying this id ends the wait at once by failing with the task's own
            // error.
            if (error != null && id.equals(error.getTaskId())) throw new AssertionError(error.getError());
            RawTaskFinishedOkEvent ok = bus.getStickyEvent(RawTaskFinishedOkEvent.class);
            return ok != null && id.equals(ok.getTaskId());
        });
        // The sticky ok event for this id now holds the result, and it is cast to the ranking
        // list; the cast is unchecked, hence the suppression.
        return (List<PointRankingItem>) bus.getStickyEvent(RawTaskFinishedOkEvent.class).getResult();
    }

    @Test
    public void aCallBeforeLoginLogsInWithTheStoredUserAndRetries() {
        backend.signedIn("u1", "Xan");
        // No clients are logged in yet, so the ranking call itself has to log in with the stored
        // user before it can succeed.
        assertFalse(app.getClients().isLoggedIn());

        List<PointRankingItem> ranking = pointRanking();

        assertEquals("Xan", ranking.get(0).getCompleteName());
        // A single token on the backend shows that exactly one login was made for the call.
        assertEquals(1, backend.state().getTokens("u1").size());
        assertEquals("u1", app.getClients().getLoggedUserId());
    }

    @Test
    public void aRefusedTokenLogsInAgainAndRetries() {
        backend.signedIn("u1", "Xan");
        // Posting LoginOkEvent logs the clients in with a token the backend did not issue, so the
        // first ranking request is refused.
        EventBus.getDefault().post(new LoginTask.LoginOkEvent("u1", "stale-token"));
        assertTrue(app.getClients().isLoggedIn());

        List<PointRankingItem> ranking = pointRanking();

        assertEquals("u1", ranking.get(0).getUser());
        // One token again: the refusal led to a single fresh login, and then the call was retried.
        assertEquals(1, backend.state().getTokens("u1").size());
    }
}
