package gal.xunta.alertasissga.testing;

import com.fasterxml.jackson.databind.JsonNode;
import com.selvario.client.android.app.common.SelvarioClientApplication;

import java.lang.reflect.Field;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;
import stubs.server.StubState;

/**
 * Runs the backend stand-in, with a fresh state, on the port the app's api_*_pro strings name.
 */
public class Backend extends ExternalResource {
    public static final int PORT = 18080;

    private StubServer server;

    @Override
    protected void before() throws Throwable {
        server = StubServer.start(PORT, null);
    }

    @Override
    protected void after() {
        server.stop();
        // EventBus hands events to the main thread one looper message at a time; a message left
        // queued when the test ends is dropped with the looper's queue and would stall the shared
        // default bus for every later test, so the next test's app gets a new one.
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Stops the stand-in early, as a server that went away.
     */
    public void stop() {
        server.stop();
    }

    public StubState state() {
        return server.state();
    }

    /**
     * A user known to the server, whose login the app keeps, as after a past sign-up.
     */
    public void signedIn(String user, String completeName) {
        String password = "pw-" + user;
        state().register(user, password);
        state().setUserProperty(user, "completename", completeName);
        ((SelvarioClientApplication) RuntimeEnvironment.getApplication()).setLogin(user, password);
    }

    /**
     * Takes a parameter out of a seeded task, as a task the server sends without it.
     */
    public void removeParameter(String workflow, String task, String name) {
        Iterator<JsonNode> params = state().getSeed().workflows.get(workflow).tasks.get(task).json.get("parameterValue").elements();
        while (params.hasNext()) if (params.next().path("namedParameter").path("wfontology_Name").asText().equals(name)) params.remove();
    }
}
