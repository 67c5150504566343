/*
 * Checks that the application Robolectric builds from the manifest is an IssgaApplication with its
 * REST clients, auth client and ValidateGeopositionModule in place. It then starts SplashActivity
 * with no user signed in and checks that it shows the name field and the send button. No Backend
 * rule is used here, so nothing is stored for a user beforehand.
 */
package gal.xunta.alertasissga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;


import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.apiclient.RESTAPIClients;
import com.selvario.client.android.app.common.module.ValidateGeopositionModule;

import gal.xunta.alertasissga.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsFromTheManifestAndAsksANewUserForAName() {
        SelvarioClientApplication app = (SelvarioClientApplication) RuntimeEnvironment.getApplication();
        assertTrue(app instanceof IssgaApplication);
        RESTAPIClients clients = app.getClients();
        assertNotNull(clients);
        assertNotNull(clients.getAuthClient());
        assertNotNull(app.getModule(ValidateGeopositionModule.class));

        // setup() takes the activity through create, start, resume and becoming visible, so the
        // visibility read here is the one after a real launch.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.act_splash_input_user_name).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.act_splash_send_btn).getVisibility());
    }
}
