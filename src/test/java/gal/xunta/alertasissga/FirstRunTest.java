/*
 * Drives the first screens a user sees: the splash signs a new user up from a typed name or moves
 * a returning user on by itself, and the description screen leads to the game list. Server effects
 * are checked through the Backend rule's state, and screen changes through the started-activity
 * queue of Robolectric's shadows. The cases cover name validation, a stopped server and a server
 * that refuses to save the user's properties.
 */
package gal.xunta.alertasissga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selvario.client.android.app.common.R.string;
import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.utils.DeviceUtilsKt;

import gal.xunta.alertasissga.activities.DescriptionActivity;
import gal.xunta.alertasissga.activities.GameListActivity;
import gal.xunta.alertasissga.activities.SplashActivity;
import gal.xunta.alertasissga.testing.Backend;
import gal.xunta.alertasissga.testing.Waits;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubs.server.StubState;

/**
 * Each test gets a fresh Backend through the rule.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * The application is cast to the client library's type so the login user can be read back.
     */
    private SelvarioClientApplication app() {
        return (SelvarioClientApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void newUserSignsUpWithANameAndReachesTheDescription() {
        // The sign-up tests set a fixed ANDROID_ID before the splash is built and then read the
        // user id back with getUniqueUser.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        ((EditText) splash.findViewById(R.id.act_splash_input_user_name)).setText("Ana Pereira");
        splash.findViewById(R.id.act_splash_send_btn).performClick();

        // Sign-up is asynchronous, so the test waits for the next screen rather than checking
        // right after the click.
        Waits.until("the description screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DescriptionActivity.class.getName(), next.getComponent().getClassName());

        String user = DeviceUtilsKt.getUniqueUser(app());
        StubState.User registered = backend.state().getUser(user);
        assertNotNull(registered);
        // The typed name is saved on the server as the user's completename property, and the same
        // id becomes the app's login user.
        assertEquals("Ana Pereira", registered.props.get("completename"));
        assertEquals(user, app().getLoginUser());
    }

    @Test
    public void returningUserMovesOnToTheDescriptionByItself() {
        backend.signedIn("u1", "Xan");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // A signed-in user enters nothing: two seconds of idling must be enough for the splash to
        // start the description screen by itself.
        Waits.idleFor(2000);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DescriptionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void badNamesShowTheirToastAndSendNothing() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        EditText name = splash.findViewById(R.id.act_splash_input_user_name);
        // Each rule pairs an input with its toast: a single space counts as empty, "Xo" is one
        // character below the minimum of 3, and 101 characters are one above the maximum of 100.
        String[][] rules = {
                {" ", splash.getString(string.error_user_name_empty)},
                {"Xo", String.format(splash.getString(string.error_user_name_min_chars), 3)},
                {"x".repeat(101), String.format(splash.getString(string.error_user_name_max_chars), 100)}};

        for (String[] rule : rules) {
            name.setText(rule[0]);
            splash.findViewById(R.id.act_splash_send_btn).performClick();
            assertEquals(rule[1], ShadowToast.getTextOfLatestToast());
        }
        Waits.idleFor(1000);
        // After rejected names the loading view stays hidden and no user was registered.
        assertEquals(View.GONE, splash.findViewById(R.id.act_splash_loading).getVisibility());
        assertTrue(backend.state().getUsers().isEmpty());
    }

    @Test
    public void serverErrorDuringSignUpShowsAnErrorAndKeepsTheSendButton() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // With the server stopped before the splash starts, the sign-up request fails.
        backend.stop();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        ((EditText) splash.findViewById(R.id.act_splash_input_user_name)).setText("Ana Pereira");
        splash.findViewById(R.id.act_splash_send_btn).performClick();

        Waits.until("an error toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals(splash.getString(string.error_unknown), ShadowToast.getTextOfLatestToast());
        // After the failure the send button is visible again and no screen was started, so the
        // user can retry.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.act_splash_send_btn).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void descriptionShowsItsTextAndContinuesToTheGameList() {
        Activity description = Robolectric.buildActivity(DescriptionActivity.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // The description text must appear in exactly one view, and that view must be shown.
        description.getWindow().getDecorView().findViewsWithText(found, description.getString(R.string.desc_content), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.size() == 1 && found.get(0).isShown());

        description.findViewById(R.id.act_description_continue).performClick();

        Intent next = shadowOf(description).getNextStartedActivity();
        assertEquals(GameListActivity.class.getName(), next.getComponent().getClassName());
        // Continuing starts the game list and finishes the description, so going back does not
        // return to it.
        assertTrue(description.isFinishing());
    }

    @Test
    public void aViewAddedToTheDescriptionLeavesItsContent() {
        Activity description = Robolectric.buildActivity(DescriptionActivity.class).setup().get();
        View added = new View(description);

        // A view added on top must be attached without hiding the screen's own content.
        description.addContentView(added, new ViewGroup.LayoutParams(10, 10));

        assertTrue(added.isAttachedToWindow());
        assertTrue(description.findViewById(R.id.act_description_continue).isShown());
    }

    @Test
    public void nameTheServerDoesNotSaveKeepsTheUserOnTheSplash() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // The server answers but refuses to save the user's properties.
        backend.state().refuseUserProperties = true;
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        ((EditText) splash.findViewById(R.id.act_splash_input_user_name)).setText("Ana Pereira");
        splash.findViewById(R.id.act_splash_send_btn).performClick();

        String user = DeviceUtilsKt.getUniqueUser(app());
        // Since && binds tighter than ||, the wait ends when a screen is started or when tokens
        // were issued while no login user was set, that is, when the refused save has been
        // answered.
        Waits.until("the save's answer", () -> shadowOf(splash).peekNextStartedActivity() != null
                || !backend.state().getTokens(user).isEmpty() && app().getLoginUser() == null);
        // After the refused save no screen is started and the send button stays, so the user
        // remains on the splash.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.act_splash_send_btn).getVisibility());
    }
}
