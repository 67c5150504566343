package gal.xunta.alertasissga.testing;

import com.selvario.client.android.app.common.SelvarioClientApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.BindException;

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
        freeEventBusMainPoster();
        // Test runs of other checkouts on this machine may hold the port for a moment.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try {
                server = StubServer.start(PORT, null);
                return;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(100);
            }
        }
    }

    /**
     * The app's EventBus outlives a test. When a test ends with a delivery pending on the main
     * looper, Robolectric drops the looper's messages and the poster stays marked busy, so it would
     * never deliver to the main thread again: drop its queue and mark it idle.
     */
    private static void freeEventBusMainPoster() throws ReflectiveOperationException {
        Object poster = field(EventBus.getDefault(), "mainThreadPoster");
        Object queue = field(poster, "queue");
        Method poll = queue.getClass().getDeclaredMethod("poll");
        poll.setAccessible(true);
        while (poll.invoke(queue) != null) ;
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        active.set(poster, false);
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Override
    protected void after() {
        server.stop();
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
}
