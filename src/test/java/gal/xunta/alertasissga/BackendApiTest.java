/*
 * Drives the REST clients the app itself builds against the server run by the Backend rule.
 * Together the tests cover registration, joining a game, reading its task list, sending a task
 * result, the point ranking, a refused token, logout and the profile phone. Subtasks are called
 * directly with a RegisterTask as their host, and each returns its outcome, so every step's effect
 * can be read back at once from backend.state(). The app's clients object is shared by all these
 * calls, so a login or logout event changes what the next call sends.
 */
package gal.xunta.alertasissga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.apiclient.RESTAPIClients;
import com.selvario.client.android.app.common.exception.APIInvocationException;
import com.selvario.client.android.app.common.exception.NotLoggedException;
import com.selvario.client.android.app.common.helpers.TaskIdHelper;
import com.selvario.client.android.app.common.model.TaskContext;
import com.selvario.client.android.app.common.tasks.LoginTask;
import com.selvario.client.android.app.common.tasks.LogoutTask;
import com.selvario.client.android.app.common.tasks.RegisterTask;
import com.selvario.client.android.app.common.tasks.subtasks.RegisterSubTask;
import com.selvario.client.android.app.common.tasks.subtasks.SendTaskResultSubTask;
import com.selvario.client.android.app.common.tasks.subtasks.UserInfoSubTask;
import com.selvario.imagamesrestclients.auxmodel.PointRankingItem;

import es.bellalia.citius.hmb.model.BooleanType;
import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.ProfileValue;

import gal.xunta.alertasissga.testing.Backend;

import java.util.List;
import java.util.NoSuchElementException;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The backend stand-in as the app's own REST clients (built by the app at start and at login) see it.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendApiTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void aNewUserPlaysATaskAndRanksWithItsPointsAndAWrongTokenIsRefused() throws Exception {
        SelvarioClientApplication app = (SelvarioClientApplication) RuntimeEnvironment.getApplication();
        RESTAPIClients clients = app.getClients();
        // The task the app's subtasks report to; it is not run itself.
        RegisterTask host = new RegisterTask(app, TaskIdHelper.newTaskId("registert"));

        // Registering creates the user and a token on the backend, and the calls that follow use
        // the clients without any separate login step.
        assertTrue(new RegisterSubTask(host).register("ana", "pw-ana"));
        assertNotNull(backend.state().getUser("ana"));
        // Joins the g_rewards game; the response body is the server's boolean answer.
        assertTrue(clients.getExecClient().acceptSegmentationByWorkflow("g_rewards").execute().body());
        // The game just joined is expected as the first case returned, with rw_welcome as its
        // first task.
        CaseTaskListWithDescriptor game = clients.getDbClient().getTaskList(0, 50).execute().body().result.get(0);
        Task first = game.getTaskList().get(0);
        assertEquals("rw_welcome", first.getURI());

        BooleanType read = new BooleanType();
        read.setBooleanValue(true);
        // The context is built from the case's workflow, the workflow's uri, the execution and
        // case ids, and the task being answered.
        TaskContext task = new TaskContext(game.workflow, game.workflow.uri, game.getExecutionId(), game.getCaseId(), first);
        // Answering information_ok with true completes rw_welcome, so the case moves on and
        // rw_final becomes its first task.
        assertTrue(new SendTaskResultSubTask(host).sendResult(task, "information_ok", read));
        assertEquals("rw_final", clients.getDbClient().getTaskList(0, 50).execute().body().result.get(0).getTaskList().get(0).getURI());

        // After that one task, the ranking is expected to list ana first with 10 points.
        PointRankingItem ana = clients.getSelvarioClientv3().getPointRanking(3, 5).execute().body().get(0);
        assertEquals("ana", ana.getUser());
        assertEquals(10, ana.getPoints());

        // Swapping in a token the backend does not know makes the next profile call come back
        // refused.
        EventBus.getDefault().post(new LoginTask.LoginOkEvent("ana", "wrong-token"));
        Call<List<ProfileValue>> call = clients.getDbClient().getProfile();
        Response<List<ProfileValue>> refused = call.execute();
        // parse is expected to turn that refused response into a NotLoggedException.
        assertThrows(NotLoggedException.class, () -> APIInvocationException.parse(refused, call));
    }

    @Test
    public void afterLogoutNoClientOrAudioUrlCarriesThePreviousLogin() throws Exception {
        SelvarioClientApplication app = (SelvarioClientApplication) RuntimeEnvironment.getApplication();
        RESTAPIClients clients = app.getClients();
        assertTrue(new RegisterSubTask(new RegisterTask(app, TaskIdHelper.newTaskId("registert"))).register("ana", "pw-ana"));
        // The token created at registration; none of the checks below may find it anywhere after
        // logout.
        String token = backend.state().getTokens("ana").get(0);

        EventBus.getDefault().post(new LogoutTask.LogoutEvent());

        // Audio URLs resolved after logout no longer embed the old token.
        assertFalse(clients.resolveSelvarioAudioUrl("igrsc://audio/a1").contains(token));
        // Both logged-in clients are gone, so asking for either one throws.
        assertThrows(NoSuchElementException.class, clients::getSelvarioClient);
        assertThrows(NoSuchElementException.class, clients::getSelvarioClientv3);
        // A raw request through the shared OkHttp client gets 401, so no auth from the old login
        // is attached at that level either.
        Request profile = new Request.Builder().url("http://127.0.0.1:" + Backend.PORT + "/db/client/profile").build();
        try (okhttp3.Response response = clients.getHttpClient().newCall(profile).execute()) {
            assertEquals(401, response.code());
        }
    }

    @Test
    public void aPhoneIsReadBackAsItWasSaved() throws Exception {
        SelvarioClientApplication app = (SelvarioClientApplication) RuntimeEnvironment.getApplication();
        backend.signedIn("u1", "Xan");
        UserInfoSubTask info = new UserInfoSubTask(new RegisterTask(app, TaskIdHelper.newTaskId("registert")));

        // The phone number, with its plus sign and spaces, is saved through the backend and read
        // back unchanged.
        assertTrue(info.setUserInfoPhone("+34 981 012 345"));
        assertEquals("+34 981 012 345", info.getUserInfoPhone());
    }
}
