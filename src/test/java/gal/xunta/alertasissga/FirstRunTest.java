package gal.xunta.alertasissga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.utils.DeviceUtilsKt;

import gal.xunta.alertasissga.activities.DescriptionActivity;
import gal.xunta.alertasissga.activities.SplashActivity;
import gal.xunta.alertasissga.testing.Backend;
import gal.xunta.alertasissga.testing.Waits;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubState;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    @Rule
    public Backend backend = new Backend();

    private SelvarioClientApplication app() {
        return (SelvarioClientApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void newUserSignsUpWithANameAndReachesTheDescription() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        ((EditText) splash.findViewById(R.id.act_splash_input_user_name)).setText("Ana Pereira");
        splash.findViewById(R.id.act_splash_send_btn).performClick();

        Waits.until("the description screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DescriptionActivity.class.getName(), next.getComponent().getClassName());

        String user = DeviceUtilsKt.getUniqueUser(app());
        StubState.User registered = backend.state().getUser(user);
        assertNotNull(registered);
        assertEquals("Ana Pereira", registered.props.get("completename"));
        assertEquals(user, app().getLoginUser());
    }

    @Test
    public void returningUserMovesOnToTheDescriptionByItself() {
        backend.signedIn("u1", "Xan");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Waits.idleFor(2000);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DescriptionActivity.class.getName(), next.getComponent().getClassName());
    }
}
