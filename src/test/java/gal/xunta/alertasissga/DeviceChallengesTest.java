/*
 * Plays the device-based challenges end to end: the user u1 is signed in through the Backend rule,
 * device permissions are granted, and each challenge is opened by tapping its game in the game
 * list. The camera, location and media player are driven through Robolectric shadows. Results are
 * read back from the server state, as uploads and as values keyed by execution, user, task and
 * parameter. The game list activity is created by the first call to open and reused by later calls
 * in the same test, and open can rewrite the user's task states on the server so that a later task
 * becomes the running one.
 */
package gal.xunta.alertasissga;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ViewSwitcher;

import com.fasterxml.jackson.databind.JsonNode;
import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.activities.ChallengeActivity;

import gal.xunta.alertasissga.activities.GameListActivity;
import gal.xunta.alertasissga.fragments.GameListFragment;
import gal.xunta.alertasissga.fragments.GameListItemWithStyle;
import gal.xunta.alertasissga.testing.Backend;
import gal.xunta.alertasissga.testing.Waits;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubs.server.StubState;

/** The challenges that use a device: photo, check-in and audio, played from the game list. */
@RunWith(RobolectricTestRunner.class)
public class DeviceChallengesTest {
    // The site of the g_geo games in the seed.
    private static final double SITE_LAT = 42.8806, SITE_LON = -8.5446;

    /**
     * Each test gets its own Backend, whose state() is where uploads and sent values are read
     * back.
     */
    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null until the first open, then holds the one game list that every later open in the
     * test taps.
     */
    private GameListActivity games;

    @Before
    public void signedInWithDevicePermissions() {
        // The id "u1" is the user whose case and values each test reads back.
        backend.signedIn("u1", "Xan");
        // All three permissions are granted before any challenge opens, so no test waits on a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void geoPhotoTakenNearTheSiteIsScaledUploadedAndSent() throws Exception {
        // The photo challenge runs with the camera feature reported as present.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ChallengeActivity challenge = open("g_geo", "geo_photo");
        moveTo(SITE_LAT + 0.0002, SITE_LON); // about 22 m away

        File first = takePhoto(challenge);
        // Removing the first photo must hide the preview and delete its file from the cache.
        challenge.findViewById(R.id.activity_challenge_sendimg_menu_remove).performClick();
        Waits.idleFor(1000);
        assertEquals(View.GONE, challenge.findViewById(R.id.activity_challenge_sendimg_img).getVisibility());
        assertFalse(first.exists());

        // A second photo is taken after the removal, and only that one is sent, so exactly one
        // upload is expected.
        takePhoto(challenge);
        challenge.findViewById(R.id.activity_challenge_action_button).performClick();
        whileShowingResult("the photo to be sent", challenge);

        List<StubState.Upload> uploads = backend.state().getUploads();
        assertEquals(1, uploads.size());
        // The 4000x3000 photo from takePhoto reaches the server as 1000x750: scaled by a quarter,
        // keeping its 4:3 shape.
        BufferedImage sent = ImageIO.read(new ByteArrayInputStream(uploads.get(0).bytes));
        assertEquals(1000, sent.getWidth());
        assertEquals(750, sent.getHeight());
        // The sent value points at the upload through referenceId, so the two are checked to share
        // the id.
        JsonNode value = backend.state().getValues("ex_geo", "u1", "geo_photo", "geopicture").get(0);
        assertEquals(uploads.get(0).id, value.path("referenceId").asText());
    }

    @Test
    public void checkInWithinTheTasksToleranceSendsTheUsersPosition() {
        ChallengeActivity challenge = open("g_geo", "geo_checkin");
        moveTo(SITE_LAT + 0.0006, SITE_LON); // about 67 m away: the task allows 100 m

        challenge.findViewById(R.id.activity_challenge_action_button).performClick();
        whileShowingResult("the check-in to be sent", challenge);

        JsonNode checkIn = backend.state().getValues("ex_geo", "u1", "geo_checkin", "check_in").get(0);
        JsonNode position = checkIn.path("siteReference").path("geolocation");
        // The position sent is the user's simulated position, not the site's, compared to within
        // 1e-9 degrees.
        assertEquals(SITE_LAT + 0.0006, position.path("latitude").asDouble(), 1e-9);
        assertEquals(SITE_LON, position.path("longitude").asDouble(), 1e-9);
    }

    @Test
    public void recordingIsPlayedBackDeletedRecordedAgainAndSent() throws Exception {
        // The recorder's output file, tmpRecord in the external cache, is the path the fake media
        // player is keyed on.
        File recording = new File(app.getExternalCacheDir(), "tmpRecord");
        DataSource source = DataSource.toDataSource(recording.getAbsolutePath());
        // Until reset, opening that path throws, so before anything is recorded the challenge
        // finds no playable recording.
        ShadowMediaPlayer.addException(source, new IOException("nothing recorded yet"));
        ChallengeActivity challenge = open("g_media", "media_audio");

        challenge.findViewById(R.id.activity_challenge_recordandsend_recordBtn).performClick();
        // These bytes are written as the recording, and the upload must later carry exactly them.
        byte[] sound = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '};
        Files.write(recording.toPath(), sound); // what the microphone gave
        ShadowMediaPlayer.resetStaticState(); // the player can open the file now
        // A 2000 ms duration lets playback finish within the 2500 ms wait below.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(2000, 0));
        challenge.findViewById(R.id.activity_challenge_recordandsend_stopRecordingBtn).performClick();
        Waits.idleFor(1000);

        ViewSwitcher playPause = challenge.findViewById(R.id.activity_challenge_recordandsend_leftBtnSwitcher);
        challenge.findViewById(R.id.activity_challenge_recordandsend_playBtn).performClick();
        // Child 1 of the switcher is shown while playing, and child 0 again once the 2000 ms clip
        // has ended.
        assertEquals(1, playPause.getDisplayedChild());
        Waits.idleFor(2500);
        assertEquals(0, playPause.getDisplayedChild());

        challenge.findViewById(R.id.activity_challenge_recordandsend_deleteBtn).performClick();
        Waits.idleFor(1000);
        // After deleting, the record button is back and the anchor is hidden.
        assertEquals(View.VISIBLE, challenge.findViewById(R.id.activity_challenge_recordandsend_recordBtn).getVisibility());
        assertEquals(View.GONE, challenge.findViewById(R.id.activity_challenge_recordandsend_anchor).getVisibility());

        challenge.findViewById(R.id.activity_challenge_recordandsend_recordBtn).performClick();
        // The second recording is stopped straight away; the upload is still expected to hold the
        // bytes written earlier.
        challenge.findViewById(R.id.activity_challenge_recordandsend_stopRecordingBtn).performClick();
        challenge.findViewById(R.id.activity_challenge_action_button).performClick();
        whileShowingResult("the recording to be sent", challenge);

        List<StubState.Upload> uploads = backend.state().getUploads();
        assertEquals(1, uploads.size());
        // Only the audio upload exists, marked with the kind "audio".
        assertEquals("audio", uploads.get(0).kind);
        assertArrayEquals(sound, uploads.get(0).bytes);
        JsonNode value = backend.state().getValues("ex_media", "u1", "media_audio", "audio").get(0);
        assertEquals(uploads.get(0).id, value.path("referenceId").asText());
    }

    @Test
    public void farCheckInAndSendWithNoRecordingSendNothing() {
        Location far = at(SITE_LAT + 0.01, SITE_LON); // about 1.1 km away
        // This position is set as the last known one instead of being simulated, and 0.01 degrees
        // of latitude is far outside the task's tolerance.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, far);
        ChallengeActivity checkIn = open("g_geo", "geo_checkin");
        checkIn.findViewById(R.id.activity_challenge_action_button).performClick();
        assertEquals(app.getString(R.string.task_checkin_error_wrong_location), ShadowToast.getTextOfLatestToast());

        // The player cannot open the recording path, so the audio challenge has nothing to send.
        ShadowMediaPlayer.addException(DataSource.toDataSource(new File(app.getExternalCacheDir(), "tmpRecord").getAbsolutePath()),
                new IOException("nothing recorded"));
        ChallengeActivity audio = open("g_media", "media_audio");
        audio.findViewById(R.id.activity_challenge_action_button).performClick();
        assertEquals(app.getString(R.string.task_recordandsend_error_noaudio), ShadowToast.getTextOfLatestToast());

        Waits.idleFor(1000);
        // After a second of idling, neither challenge has finished, no upload was made and no
        // check-in value is stored.
        assertFalse(checkIn.isFinishing() || audio.isFinishing());
        assertTrue(backend.state().getUploads().isEmpty());
        assertNull(backend.state().getValues("ex_geo", "u1", "geo_checkin", "check_in"));
    }

    @Test
    public void checkInWhoseTaskNamesNoSiteClosesWithoutCrashing() {
        // Without its geosite parameter the check-in task has no site, and the challenge must
        // finish as it opens instead of failing.
        backend.removeParameter("g_geo", "geo_checkin", "geosite");

        assertTrue(open("g_geo", "geo_checkin").isFinishing());
    }

    /** Takes a 4000x3000 photo with the camera app the challenge starts; returns the photo's file. */
    private File takePhoto(ChallengeActivity challenge) throws IOException {
        // The action button starts the camera app for a result, which the shadow records instead
        // of launching.
        challenge.findViewById(R.id.activity_challenge_action_button).performClick();
        IntentForResult camera = shadowOf(challenge).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A black 4000x3000 JPEG is written to the URI the challenge passed in EXTRA_OUTPUT, as a
        // camera app would.
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        // RESULT_OK with no data is returned, so the challenge must read the photo from its own
        // output URI.
        shadowOf(challenge).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The file is found in the external cache under the URI's last path segment.
        return new File(app.getExternalCacheDir(), output.getLastPathSegment());
    }

    /** Waits for the send, letting the app's clock run while it shows the result, until the challenge closes. */
    private static void whileShowingResult(String what, Activity challenge) {
        // Each poll first advances the looper by 100 ms, so timed steps on the result screen run
        // until the challenge finishes.
        Waits.until(what, () -> {
            Waits.idleFor(100);
            return challenge.isFinishing();
        });
    }

    private static Location at(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Every position the tests use has a 5 m accuracy and the current time.
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private void moveTo(double lat, double lon) {
        // The simulated position reaches location listeners, and the second of idling lets the
        // challenge take it in.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at(lat, lon));
        Waits.idleFor(1000);
    }

    /**
     * Joins the game from the game list as the user does, and opens the challenge the list starts.
     * A later task is reached by moving the user's case on to it in the server and opening the game
     * again from the refreshed list.
     */
    private ChallengeActivity open(String game, String task) {
        if (games == null) games = Robolectric.buildActivity(GameListActivity.class).setup().get();
        // The first tap has no earlier list to wait past, hence the null.
        Intent start = tapGame(game, null);
        // The case is looked up by the game's executionId from the seed and the user u1.
        StubState.Case userCase = backend.state().getCase(backend.state().getSeed().workflows.get(game).executionId, "u1");
        // The game always opens at the task that is running on the server, so the states are
        // rewritten when that is not the wanted task.
        if (!"running".equals(userCase.taskStates.get(task))) {
            // The server state's monitor is held while the task states are rewritten.
            synchronized (backend.state()) {
                boolean passed = false;
                // This relies on the map's iteration order being the task order: with tasks a, b,
                // c and target b, a becomes finished, b running and c waiting, because passed
                // turns true at b and stays true.
                for (Map.Entry<String, String> state : userCase.taskStates.entrySet()) {
                    passed |= state.getKey().equals(task);
                    state.setValue(state.getKey().equals(task) ? "running" : passed ? "waiting" : "finished");
                }
            }
            // The current fragment is kept so tapGame can wait for the one the refresh builds.
            GameListFragment before = listFragment();
            games.onUpdateAction();
            start = tapGame(game, before);
        }
        // The challenge is built from the intent the tap started, so it sees the same extras the
        // list put in.
        return Robolectric.buildActivity(ChallengeActivity.class, start).setup().get();
    }

    private Intent tapGame(String game, GameListFragment stale) {
        // Taps are ignored while any of the list's loads runs.
        Waits.until("the game list", () -> listFragment() != stale && row(game) >= 0 && !listFragment().isBackgroundTaskRunning());
        ListAdapter rows = listFragment().getListAdapter();
        // A fresh row view is built through the adapter rather than taken from the screen, and its
        // clickable part is tapped.
        rows.getView(row(game), null, listFragment().getListView()).findViewById(R.id.gamelist_item_click).performClick();
        Waits.until("the challenge to start", () -> shadowOf(games).peekNextStartedActivity() != null);
        // peekNext leaves the intent in place for the wait, and getNext then takes it off the
        // queue.
        return shadowOf(games).getNextStartedActivity();
    }

    private GameListFragment listFragment() {
        // Returns null before the fragment is attached, a case row handles.
        return (GameListFragment) games.getSupportFragmentManager().findFragmentById(R.id.gamelist_fragment);
    }

    /**
     * Finds the game's row by its workflow URI, and returns -1 while there is no fragment, no
     * adapter or no such row.
     */
    private int row(String game) {
        ListAdapter rows = listFragment() == null ? null : listFragment().getListAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            if (game.equals(((GameListItemWithStyle) rows.getItem(i)).getItem().getWorkflow().uri)) return i;
        }
        return -1;
    }
}

