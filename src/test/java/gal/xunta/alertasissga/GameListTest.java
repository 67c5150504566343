/*
 * Drives the game list screen against the Backend rule's server state: which games are offered and
 * which were joined or finished decide the rows, their colours and what a tap starts. Helpers
 * narrow the seeded games, mark games as joined or finished, wait for rows and take the started
 * challenge's game item from the app's object sharing cache. Other cases cover the empty list,
 * download mode, badge notices, the disk image cache and rebuilding after recreation.
 */
package gal.xunta.alertasissga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.model.TaskListGameListItem;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;

import gal.xunta.alertasissga.activities.BadgeGotActivity;
import gal.xunta.alertasissga.activities.GameListActivity;
import gal.xunta.alertasissga.fragments.GameListFragment;
import gal.xunta.alertasissga.testing.Backend;
import gal.xunta.alertasissga.testing.Waits;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubState;

@RunWith(RobolectricTestRunner.class)
public class GameListTest {
    /**
     * Each test gets a fresh Backend.
     */
    @Rule
    public Backend backend = new Backend();

    /** Only these seeded games are offered. */
    private void offer(String... games) {
        // Removing keys from the seed's workflow map drops those games from the server; with no
        // arguments every game is removed.
        backend.state().getSeed().workflows.keySet().retainAll(Arrays.asList(games));
    }

    /** The user has joined the game (and, if so said, played it to the end). */
    private void joined(String user, String game, boolean finished) {
        // Joining creates the user's case; for a finished game every task state and the case
        // itself are then marked finished.
        backend.state().accept(user, game);
        if (!finished) return;
        StubState.Case done = backend.state().getCase(backend.state().getSeed().workflows.get(game).executionId, user);
        done.taskStates.replaceAll((task, state) -> "finished");
        done.finished = true;
    }

    private SelvarioClientApplication app() {
        return (SelvarioClientApplication) RuntimeEnvironment.getApplication();
    }

    /** Taps a row and returns the game item the challenge screen was started for. */
    private TaskListGameListItem tapAndGetStartedChallenge(GameListActivity activity, int row) {
        // Taps are ignored while any of the list's loads runs (the screen loads on create and on resume).
        Waits.until("the list's loads", () -> !((GameListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.gamelist_fragment)).isBackgroundTaskRunning() && list(activity).getChildCount() > row);
        // Clicks the on-screen child at that position, which the wait above ensured exists.
        list(activity).getChildAt(row).findViewById(R.id.gamelist_item_click).performClick();
        Waits.until("the challenge screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChallengeActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries only a key in its "item" extra; getAndRemove takes the shared game
        // item out of the cache.
        return app().getObjectSharingCache().getAndRemove(next.getStringExtra("item"));
    }

    private static ListView list(GameListActivity activity) {
        return activity.findViewById(android.R.id.list);
    }

    /** The visible rows' names, waiting until the list shows `count` rows. */
    private static List<String> rows(GameListActivity activity, int count) {
        // The wait needs exactly count rows, so a list that has not yet dropped removed games
        // keeps the test waiting.
        Waits.until(count + " game rows", () -> list(activity) != null && list(activity).getChildCount() == count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) names.add(name(activity, i).getText().toString());
        return names;
    }

    private static TextView name(GameListActivity activity, int row) {
        return list(activity).getChildAt(row).findViewById(R.id.gamelist_item_name);
    }

    @Test
    public void listShowsGamesWithImagesFinishedInGreyAndReloads() {
        backend.signedIn("u1", "Xan");
        offer("g_rewards", "g_doc", "g_info");
        // g_rewards is joined but unfinished, g_doc is finished and g_info is not joined at all.
        joined("u1", "g_rewards", false);
        joined("u1", "g_doc", true);
        ActivityController<GameListActivity> controller = Robolectric.buildActivity(GameListActivity.class).setup();
        GameListActivity activity = controller.get();

        assertEquals(Arrays.asList("Primeiros pasos", "Guía de alertas", "Informarse"), rows(activity, 3));
        // Row 0, the unfinished game, uses the light_text colour, while row 1, the finished one,
        // uses light_grey.
        assertEquals(ContextCompat.getColor(activity, com.selvario.client.android.app.common.R.color.light_text), name(activity, 0).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, com.selvario.client.android.app.common.R.color.light_grey), name(activity, 1).getCurrentTextColor());
        DynamicLoadingImageView img = list(activity).getChildAt(0).findViewById(R.id.gamelist_item_img);
        Waits.until("the game image", () -> img.getImageView() != null && img.getImageView().getDrawable() != null);
        // The image view's tag is the resolved image URL, which shows which image it loaded.
        assertEquals(app().getClients().resolveSelvarioImageUrl("wf_rewards.png"), img.getTag());

        backend.state().getSeed().workflows.remove("g_info");
        Toolbar toolbar = activity.findViewById(com.selvario.client.android.app.common.R.id.toolbar);
        // Removing g_info on the server shows only after the toolbar's update action reloads the
        // list.
        toolbar.getMenu().findItem(com.selvario.client.android.app.common.R.id.menu_update).getActionView().performClick();
        assertEquals(Arrays.asList("Primeiros pasos", "Guía de alertas"), rows(activity, 2));

        backend.state().getSeed().workflows.remove("g_rewards");
        // Pausing and resuming reloads the list too, so the removed g_rewards disappears.
        controller.pause().resume();
        assertEquals(Arrays.asList("Guía de alertas"), rows(activity, 1));
    }

    @Test
    public void userOfferedNoGamesSeesTheEmptyListText() {
        backend.signedIn("u2", "Brais");
        backend.state().getSeed().workflows.clear();
        GameListActivity activity = Robolectric.buildActivity(GameListActivity.class).setup().get();

        // The empty text view may not exist at first, hence the null check before its visibility.
        Waits.until("the empty list text", () -> activity.findViewById(android.R.id.empty) != null
                && activity.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
        TextView empty = activity.findViewById(android.R.id.empty);
        assertEquals(activity.getString(R.string.act_gamelist_empty_gamelist), empty.getText().toString());
        assertTrue(list(activity).getAdapter().isEmpty());
    }

    @Test
    public void tappingANewGameJoinsItAndOpensItsFirstChallenge() {
        backend.signedIn("u1", "Xan");
        offer("g_rewards");
        GameListActivity activity = Robolectric.buildActivity(GameListActivity.class).setup().get();
        rows(activity, 1);

        TaskListGameListItem game = tapAndGetStartedChallenge(activity, 0);

        assertEquals("g_rewards", game.getWorkflow().uri);
        assertEquals("rw_welcome", game.getData().getTaskList().get(0).getURI());
        // The tap joined the game on the server: the case for execution ex_rewards exists and its
        // first task is running.
        assertEquals("running", backend.state().getCase("ex_rewards", "u1").taskStates.get("rw_welcome"));
    }

    @Test
    public void tappingAFinishedGameRestartsItAndOpensItAgain() {
        backend.signedIn("u1", "Xan");
        offer("g_doc");
        joined("u1", "g_doc", true);
        GameListActivity activity = Robolectric.buildActivity(GameListActivity.class).setup().get();
        rows(activity, 1);

        TaskListGameListItem game = tapAndGetStartedChallenge(activity, 0);

        assertEquals("g_doc", game.getWorkflow().uri);
        assertEquals("doc_summary", game.getData().getTaskList().get(0).getURI());
        StubState.Case replay = backend.state().getCase("ex_doc", "u1");
        // Tapping a finished game restarts its case: it is no longer finished and its first task
        // runs again.
        assertFalse(replay.finished);
        assertEquals("running", replay.taskStates.get("doc_summary"));
    }

    @Test
    public void downloadsListOnlyGamesWithADocumentAndOpenIt() {
        backend.signedIn("u1", "Xan");
        // In download mode the list shows only games that have a document, here only g_doc.
        Intent intent = new Intent(app(), GameListActivity.class).putExtra(GameListActivity.Companion.getARG_DOWNLOAD_MODE(), true);
        GameListActivity activity = Robolectric.buildActivity(GameListActivity.class, intent).setup().get();

        assertEquals(Arrays.asList("Guía de alertas"), rows(activity, 1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.act_gamelist_downloads).getVisibility());
        list(activity).getChildAt(0).findViewById(R.id.gamelist_item_click).performClick();

        // The viewer is started during the click, so it is read without waiting.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("https://example.org/docs/guia-alertas.pdf", viewer.getDataString());
    }

    @Test
    public void aNewBadgeIsAnnouncedWithItsImageAndATapClosesTheNotice() {
        backend.signedIn("u1", "Xan");
        // A badge added to u1 on the server is new to the app, so opening the list announces it.
        backend.state().getUser("u1").badges.add("1");
        GameListActivity list = Robolectric.buildActivity(GameListActivity.class).setup().get();

        Waits.until("the badge notice", () -> shadowOf(list).peekNextStartedActivity() != null);
        Intent notice = shadowOf(list).getNextStartedActivity();
        assertEquals(BadgeGotActivity.class.getName(), notice.getComponent().getClassName());
        // The app now counts one badge for the user.
        assertEquals(1, app().getUserBadgesCount());

        BadgeGotActivity badge = Robolectric.buildActivity(BadgeGotActivity.class, notice).setup().get();
        DynamicLoadingImageView img = badge.findViewById(R.id.act_challenge_transition_badge_img);
        Waits.until("the badge image", () -> img.getImageView().getDrawable() != null);
        assertEquals(app().getClients().resolveSelvarioImageUrl("badge_explorer.png"), img.getTag());

        // A tap on the notice's container closes it.
        badge.findViewById(R.id.badge_got_cnt).performClick();
        assertTrue(badge.isFinishing());
    }

    @Test
    public void aGameImageIsDownloadedOnceThenServedFromTheDiskCache() {
        backend.signedIn("u1", "Xan");
        offer("g_doc");
        String url = app().getClients().resolveSelvarioImageUrl("wf_doc.png");
        // The cache folder is found through the file the cache would use for this URL.
        File dir = app().getImageCache().getNewFileForUrl(url).getParentFile();

        // The list is opened twice; both times the folder must hold a single file, so the second
        // visit reads the image from disk instead of storing it again.
        for (int visit = 0; visit < 2; visit++) {
            GameListActivity activity = Robolectric.buildActivity(GameListActivity.class).setup().get();
            rows(activity, 1);
            DynamicLoadingImageView img = list(activity).getChildAt(0).findViewById(R.id.gamelist_item_img);
            Waits.until("the game image", () -> img.getImageView() != null && img.getImageView().getDrawable() != null);
            assertNotNull(app().getImageCache().getImage(url));
            assertEquals(1, dir.listFiles().length);
        }
    }

    @Test
    public void aRowReusedWhileItsImageDownloadsShowsTheCachedImageOfItsNewGame() {
        backend.signedIn("u1", "Xan");
        offer("g_rewards");
        GameListActivity activity = Robolectric.buildActivity(GameListActivity.class).setup().get();
        rows(activity, 1);
        View row = list(activity).getChildAt(0);
        DynamicLoadingImageView img = row.findViewById(R.id.gamelist_item_img);
        Waits.until("the game image", () -> img.getImageView() != null && img.getImageView().getDrawable() != null);

        // The row showed another game, whose image was still downloading.
        img.setImageURL(app().getClients().resolveSelvarioImageUrl("wf_doc.png"));
        // The adapter rebinds the same row to g_rewards, whose image is already cached, and that
        // image must be shown even though a load for the other URL was started.
        list(activity).getAdapter().getView(0, row, list(activity));

        assertEquals(View.VISIBLE, img.getImageView().getVisibility());
    }

    @Test
    public void theImageCacheIsCleanedOfExpiredImagesWhenDue() throws Exception {
        backend.signedIn("u1", "Xan");
        // No games are offered, so only the cache cleaning work is left to watch.
        offer();
        File dir = app().getImageCache().getNewFileForUrl("x").getParentFile();
        // The part after the underscore is read as a time in milliseconds: 1000 is long past and
        // counts as expired, while the current time counts as fresh.
        File expired = new File(dir, "42_1000");
        File fresh = new File(dir, "43_" + System.currentTimeMillis());
        assertTrue(expired.createNewFile() && fresh.createNewFile());

        // Opening the list starts the due cleaning.
        Robolectric.buildActivity(GameListActivity.class).setup();

        Waits.until("the cache cleaning", () -> !expired.exists());
        assertTrue(fresh.exists());
        // After cleaning, the app no longer reports a cleaning as needed.
        Waits.until("the cleaning time", () -> !app().isNeededToCleanImageCache());
    }

    @Test
    public void listRebuiltByTheSystemShowsItsGamesAgain() {
        backend.signedIn("u1", "Xan");
        offer("g_rewards");
        ActivityController<GameListActivity> controller = Robolectric.buildActivity(GameListActivity.class).setup();
        rows(controller.get(), 1);

        // recreate builds a new activity the way the system does, and the list must load its game
        // again.
        controller.recreate();
        assertEquals(Arrays.asList("Primeiros pasos"), rows(controller.get(), 1));
    }
}
