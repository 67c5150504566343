/*
 * Checks three screens against the stub server: the point ranking with its top list and a list
 * around the signed-in user, the user's career screen, and the about screen. Each test seeds users
 * through the Backend rule and builds the activity with Robolectric. It then polls with Waits
 * until the loaded views are filled, and only then asserts.
 */
package gal.xunta.alertasissga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;

import gal.xunta.alertasissga.activities.AboutActivity;
import gal.xunta.alertasissga.activities.GameListActivity;
import gal.xunta.alertasissga.activities.PointRankingActivity;
import gal.xunta.alertasissga.activities.UserCareerActivity;
import gal.xunta.alertasissga.testing.Backend;
import gal.xunta.alertasissga.testing.Waits;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RankingCareerAboutTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * The cast gives access to getClients, which resolves a badge image name to the address the
     * app loads it from.
     */
    private SelvarioClientApplication app() {
        return (SelvarioClientApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Seeds another player on the server with a complete name and points, using the same password
     * pattern as Backend.signedIn but storing no login, so the app stays signed in as the user
     * given to signedIn.
     */
    private void player(String user, String name, int points) {
        backend.state().register(user, "pw-" + user);
        backend.state().setUserProperty(user, "completename", name);
        backend.state().getUser(user).points = points;
    }

    /** "position name points" of each row of a ranking list (not its header), once it shows `count` rows. */
    private static List<String> rows(ListView list, int count) {
        // Rows are read only once the list has exactly count children, so a check taken mid-load
        // cannot see a shorter list.
        Waits.until(count + " ranking rows", () -> list.getChildCount() == count);
        List<String> out = new ArrayList<>();
        // The loop starts after the header views and stops at child index count, so rows(rest, 2)
        // with one header yields one row; each entry joins position, name and points with single
        // spaces.
        for (int i = list.getHeaderViewsCount(); i < count; i++) out.add(text(list.getChildAt(i), R.id.frag_pointranking_item_position) + " "
                + text(list.getChildAt(i), R.id.frag_pointranking_item_name) + " " + text(list.getChildAt(i), R.id.frag_pointranking_item_points));
        return out;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The row backgrounds compared here are expected to be plain colours; any other drawable makes
     * the cast throw ClassCastException.
     */
    private static int background(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void rankingShowsTheTopPositionsThenTheUsersWindowWithTheUsersRowMarked() {
        // The signed-in user gets 30 points and the three seeded players more (120, 90, 60), so
        // the user is fourth and falls outside the top three.
        backend.signedIn("u1", "Xan");
        backend.state().getUser("u1").points = 30;
        player("u2", "Brais", 120);
        player("u3", "Carme", 90);
        player("u4", "Dores", 60);
        PointRankingActivity activity = Robolectric.buildActivity(PointRankingActivity.class).setup().get();

        // findViewById returns null for the first list until the ranking is shown, so its presence
        // is the signal to start reading.
        Waits.until("the ranking", () -> activity.findViewById(R.id.frag_pointranking_first_list) != null);
        ListView first = activity.findViewById(R.id.frag_pointranking_first_list);
        ListView rest = activity.findViewById(R.id.frag_pointranking_rest_list);
        assertEquals(Arrays.asList("1º Brais 120 puntos", "2º Carme 90 puntos", "3º Dores 60 puntos"), rows(first, 3));
        // The rest list holds a header plus the user's window; with only four players that window
        // is the user's own row at position 4.
        assertEquals(Arrays.asList("4º Xan 30 puntos"), rows(rest, 2));
        int self = ContextCompat.getColor(activity, R.color.ranking_self);
        // Child 1 of the rest list is the user's row, after its header, and must use the
        // ranking_self colour; the top list's first row must not.
        assertEquals(self, background(rest.getChildAt(1)));
        assertNotEquals(self, background(first.getChildAt(0)));
    }

    @Test
    public void careerShowsPointsPositionBadgesAndNameAndOpensTheDownloads() {
        backend.signedIn("u1", "Xan");
        // With 30 points against one other player's 120, the user ranks second, shown as 2ª.
        backend.state().getUser("u1").points = 30;
        backend.state().getUser("u1").badges.add("1");
        player("u2", "Brais", 120);
        UserCareerActivity activity = Robolectric.buildActivity(UserCareerActivity.class).setup().get();

        // All three fields must be filled before asserting; the name view is checked only for
        // presence, as findViewById can return null for it until then.
        Waits.until("the career", () -> text(activity.getWindow().getDecorView(), R.id.career_user_position).length() > 0
                && text(activity.getWindow().getDecorView(), R.id.act_badges_gallery_user_points).length() > 0
                && activity.findViewById(R.id.games_list_user_area_name) != null);
        assertEquals("Posición 2ª", text(activity.getWindow().getDecorView(), R.id.career_user_position));
        assertEquals("30 puntos", text(activity.getWindow().getDecorView(), R.id.act_badges_gallery_user_points));
        assertEquals("Xan", text(activity.getWindow().getDecorView(), R.id.games_list_user_area_name));
        ListView badges = activity.findViewById(R.id.badgesListView);
        // The badge list is awaited on its own until it holds the one seeded badge.
        Waits.until("the badge row", () -> badges.getChildCount() == 1);
        DynamicLoadingImageView img = badges.getChildAt(0).findViewById(R.id.frag_gallery_badgeimg);
        // The image view keeps the resolved address in its tag, so this checks which image is
        // loaded without fetching it.
        assertEquals(app().getClients().resolveSelvarioImageUrl("badge_explorer.png"), img.getTag());
        assertEquals(View.GONE, activity.findViewById(R.id.noBadgesList).getVisibility());

        // getBooleanExtra defaults to false, so a started game list without the download-mode
        // extra fails the check.
        activity.findViewById(R.id.download_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(GameListActivity.Companion.getARG_DOWNLOAD_MODE(), false));
    }

    @Test
    public void careerRebuiltAfterItLoadedShowsTheNameAgainAfterItsReload() {
        backend.signedIn("u1", "Xan");
        ActivityController<UserCareerActivity> controller = Robolectric.buildActivity(UserCareerActivity.class).setup();
        // The first load must finish, so the recreate below rebuilds a screen that had already
        // shown its data.
        Waits.until("the name", () -> controller.get().findViewById(R.id.games_list_user_area_name) != null);

        // recreate replaces the activity, so controller.get() afterwards returns a new instance,
        // which must fetch and show the name again.
        controller.recreate();
        // Presence is checked first so that text() is never called on a missing view, which would
        // throw NullPointerException.
        Waits.until("the name again", () -> controller.get().findViewById(R.id.games_list_user_area_name) != null
                && text(controller.get().getWindow().getDecorView(), R.id.games_list_user_area_name).equals("Xan"));
    }

    @Test
    public void careerOfANewUserSaysThereAreNoBadgesYet() {
        // This user is registered only by signedIn, with no badges added, so the empty-state text
        // is expected.
        backend.signedIn("u5", "Uxía");
        UserCareerActivity activity = Robolectric.buildActivity(UserCareerActivity.class).setup().get();

        Waits.until("the no-badges text", () -> activity.findViewById(R.id.noBadgesList).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.no_badges_yet), text(activity.getWindow().getDecorView(), R.id.noBadgesList));
        assertEquals(View.GONE, activity.findViewById(R.id.badgesListView).getVisibility());
        // Points are awaited separately from the badge state, as they may be shown later.
        Waits.until("the points", () -> text(activity.getWindow().getDecorView(), R.id.act_badges_gallery_user_points).equals("0 puntos"));
    }

    @Test
    public void aboutShowsTheVersionTheLicencesAndThePrivacyLink() throws Exception {
        // The values checked here come from build config, app assets and string resources, so no
        // server data is seeded.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        assertEquals(BuildConfig.VERSION_NAME, text(activity.getWindow().getDecorView(), R.id.act_about_version));
        // The licences view must show the whole asset file, compared as one string.
        assertEquals(IOUtils.toString(activity.getAssets().open("licenses.txt")), text(activity.getWindow().getDecorView(), R.id.act_about_licenses));
        TextView privacy = activity.findViewById(R.id.act_about_privacy);
        assertEquals(activity.getString(com.selvario.client.android.app.common.R.string.act_about_privacy), privacy.getText().toString());
        // links[0] throws ArrayIndexOutOfBoundsException if the privacy text carries no URL span.
        URLSpan[] links = ((Spanned) privacy.getText()).getSpans(0, privacy.getText().length(), URLSpan.class);
        links[0].onClick(privacy);
        // Robolectric records the VIEW intent the span's click starts instead of opening a
        // browser, so its action and address can be read back.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://policy-host.example/policy", browser.getDataString());
    }
}
