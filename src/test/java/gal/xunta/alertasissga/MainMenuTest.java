/*
 * Builds a description screen under Robolectric and, for each main-menu entry, checks that it is
 * visible, fires it through the options menu, and compares the started intent's target class and
 * download-mode flag. It then taps the up item and expects the screen to finish.
 */
package gal.xunta.alertasissga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import gal.xunta.alertasissga.activities.AboutActivity;
import gal.xunta.alertasissga.activities.DescriptionActivity;
import gal.xunta.alertasissga.activities.GameListActivity;
import gal.xunta.alertasissga.activities.PointRankingActivity;
import gal.xunta.alertasissga.activities.UserCareerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void menuItemsOpenTheirScreensAndUpCloses() {
        Activity host = Robolectric.buildActivity(DescriptionActivity.class).setup().get();
        ShadowActivity screen = shadowOf(host);
        // Each row pairs a menu item id with the activity class it must start; only the game-list
        // row must carry the download-mode extra as true.
        Object[][] items = {
                {R.id.menu_main_about, AboutActivity.class},
                {R.id.menu_main_downloads, GameListActivity.class},
                {R.id.menu_main_ranking, PointRankingActivity.class},
                {R.id.menu_main_career, UserCareerActivity.class}};

        Menu menu = screen.getOptionsMenu();
        for (Object[] item : items) {
            MenuItem shown = menu.findItem((Integer) item[0]);
            assertTrue(shown.isVisible());
            // A true result means the item was handled; the started intent is then taken from the
            // shadow's queue, so each pass reads the intent its own item started.
            assertTrue(menu.performIdentifierAction(shown.getItemId(), 0));
            Intent started = screen.getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), started.getComponent().getClassName());
            // For the downloads row the expected flag is true, for the others false; the default
            // of false makes a missing extra count as false.
            assertEquals(item[1] == GameListActivity.class, started.getBooleanExtra(GameListActivity.Companion.getARG_DOWNLOAD_MODE(), false));
        }

        // android.R.id.home is the up arrow in the action bar; clicking it must finish the host
        // screen.
        screen.clickMenuItem(android.R.id.home);
        assertTrue(host.isFinishing());
    }
}
