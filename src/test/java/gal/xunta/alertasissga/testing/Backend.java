package gal.xunta.alertasissga.testing;

import com.selvario.client.android.app.common.SelvarioClientApplication;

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
}
