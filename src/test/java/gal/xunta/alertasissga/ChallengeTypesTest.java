/*
 * Plays each challenge type end to end. play() sets up the user's case on the Backend rule so the
 * wanted task comes next, then opens GameListActivity, taps the game and builds the
 * ChallengeActivity from the intent that tap starts. Each test answers through the challenge's
 * views with the tap and touch helpers, and send() presses the action button and returns the
 * single value stored for that task and property. Frames are paused, so every wait idles the app's
 * clock forward while it polls. Incomplete answers go through refused() instead, which checks the
 * toast and that nothing was stored.
 */
package gal.xunta.alertasissga;

import static com.selvario.client.android.app.common.R.id.*;
import static com.selvario.client.android.app.common.R.string.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.adapter.TermToGridAdapter;
import com.selvario.client.android.app.common.bgtasks.BackgroundTaskFragment;
import com.selvario.client.android.app.common.ui.ClickableRegionsLayout;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;
import com.woxthebox.draglistview.DragListView;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubs.server.Seed;
import stubs.server.StubState;

/**
 * Each challenge type played from the game list through ChallengeActivity, with an answer given
 * through its views; the answer is read back from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChallengeTypesTest {
    /**
     * JUnit makes a new test instance for each test method, and so a new Backend for each test.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Every test plays as this one user: play() signs it in, and each read of a stored answer is
     * for this user.
     */
    private static final String USER = "u1";

    /**
     * Frames come at the display's pace, as on a device, not all at once (the region layouts ask
     * for a new layout on every frame, which would never let the looper go idle). So the app's
     * clock must run for frames to come.
     */
    @Before
    public void framesAtTheDisplayPace() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Polls through Waits.until, idling 100 ms of app time before each check; that idle is what
     * lets paused frames and delayed posts run between checks.
     */
    private static void until(String what, BooleanSupplier condition) {
        Waits.until(what, () -> {
            Waits.idleFor(100);
            return condition.getAsBoolean();
        });
    }

    /**
     * Joins the game on the stand-in, skips the tasks before the one wanted, then taps the game in
     * the game list and opens the challenge it starts.
     */
    private ChallengeActivity play(String game, String task) {
        backend.signedIn(USER, "Xan");
        StubState state = backend.state();
        // The seed's workflow for the game supplies its execution id and its tasks in order.
        Seed.Workflow workflow = state.getSeed().workflows.get(game);
        // Joins the game directly on the backend rather than through the list's UI.
        state.accept(USER, game);
        // A BooleanType true value, in the same JSON shape in which stored answers are read back,
        // with @class naming the value type.
        JsonNode skip = new ObjectMapper().createObjectNode()
                .put("@class", "es.bellalia.citius.hmb.model.BooleanType").put("booleanValue", true);
        // Answers every task before the wanted one, in the seed's key order and under a skip
        // property, so that the wanted task is next in the case. If task is not among the keys,
        // every task is skipped.
        for (String earlier : workflow.tasks.keySet()) {
            if (earlier.equals(task)) break;
            state.answer(state.getCase(workflow.executionId, USER), earlier, "skip", Collections.singletonList(skip));
        }

        // setup() creates and shows the list, which then fetches the games in the background.
        GameListActivity list = Robolectric.buildActivity(GameListActivity.class).setup().get();
        // Taps are dropped while the list is being fetched.
        until("the game in the list", () -> row(list, game) >= 0 && !fragment(list).isBackgroundTaskRunning());
        GameListFragment fragment = fragment(list);
        ListView listView = fragment.getListView();
        // Asks the adapter for a fresh row view at the game's position instead of using one on
        // screen, and clicks that row's gamelist_item_click view. This works because the click
        // handling is attached when the row is built.
        listView.getAdapter().getView(row(list, game), null, listView).findViewById(R.id.gamelist_item_click).performClick();

        // Robolectric records started activities instead of launching them, so the challenge is
        // built here from the recorded intent, once the intent is checked to target
        // ChallengeActivity.
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(ChallengeActivity.class.getName(), started.getComponent().getClassName());
        ChallengeActivity challenge = Robolectric.buildActivity(ChallengeActivity.class, started).setup().get();
        // A non-zero width on the action button means the challenge has been laid out. Later taps
        // use view sizes and positions, which are zero before layout.
        until("the challenge laid out", () -> challenge.findViewById(activity_challenge_action_button).getWidth() > 0);
        return challenge;
    }

    /**
     * The list's fragment, or null while the activity has not yet added it.
     */
    private static GameListFragment fragment(GameListActivity list) {
        return (GameListFragment) list.getSupportFragmentManager().findFragmentById(R.id.gamelist_fragment);
    }

    /**
     * Adapter position of the game's row, passing over segmentation items. It returns -1 while the
     * fragment or its adapter is missing or the game is not listed, which is what the wait in
     * play() polls on.
     */
    private static int row(GameListActivity list, String game) {
        if (fragment(list) == null || fragment(list).getListAdapter() == null) return -1;
        android.widget.ListAdapter adapter = fragment(list).getListAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            GameListItemWithStyle item = (GameListItemWithStyle) adapter.getItem(i);
            if (!item.getItem().isSegmentation() && game.equals(item.getItem().getWorkflow().uri)) return i;
        }
        return -1;
    }

    /**
     * Sends with the challenge's action button and waits for the stand-in to hold the answer.
     */
    private JsonNode send(ChallengeActivity challenge, String execution, String task, String property) {
        challenge.findViewById(activity_challenge_action_button).performClick();
        // Waits until the backend's state holds a value for this execution, user, task and
        // property.
        until(property + " of " + task, () -> backend.state().getValues(execution, USER, task, property) != null);
        // The result shows for a while before the challenge closes.
        until("the challenge to close", challenge::isFinishing);
        // Exactly one value must be stored for the property, so a repeated send fails here.
        List<JsonNode> values = backend.state().getValues(execution, USER, task, property);
        assertEquals(1, values.size());
        return values.get(0);
    }

    /**
     * Depth-first search from root that tests each view before its children; it returns the first
     * match, or null if there is none.
     */
    private static View find(View root, Predicate<View> what) {
        if (what.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), what);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Taps the cell the view is in (or the view itself when it takes clicks).
     */
    private static void tapCell(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // By now v is the first view up the parent chain that has a click listener, so tapping a
        // text inside a grid cell clicks the cell itself.
        v.performClick();
    }

    /**
     * Finds the TextView whose text is exactly this string and taps its cell; contentEquals
     * compares the text without needing it to be a String.
     */
    private static void tapText(View root, String text) {
        tapCell(find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())));
    }

    /**
     * Builds a single-pointer MotionEvent whose down time and event time are both now, dispatches
     * it to v in v's own coordinates, and recycles it because obtain takes it from a pool.
     */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Presses down and lifts at the same point, then idles 200 ms so the click, and any redraw it
     * asks for, is handled before the next tap.
     */
    private static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        Waits.idleFor(200);
    }

    /**
     * Taps the 1-based images of a select-images challenge, in that order.
     */
    private static void tapImages(ChallengeActivity challenge, int... images) {
        GridLayout grid = challenge.findViewById(activity_challenge_selimgs_grid);
        for (int image : images) {
            // Images count from 1 in the tests but child indexes count from 0, so image 3 is grid
            // child 2, which is tapped at its centre.
            View v = grid.getChildAt(image - 1);
            tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
        }
    }

    @Test
    public void ratingSendsTheStarsGiven() {
        ChallengeActivity challenge = play("g_rating", "rate_score");

        ((RatingBar) challenge.findViewById(activity_challenge_rate_stars)).setRating(4f);

        // Four stars set on the rating bar arrive as an IntegerType of 4 under the punctuation
        // property.
        JsonNode sent = send(challenge, "ex_rating", "rate_score", "punctuation");
        assertEquals("es.bellalia.citius.hmb.model.IntegerType", sent.path("@class").asText());
        assertEquals(4, sent.path("integerValue").asInt());
    }

    @Test
    public void opinionSendsTheTextWritten() {
        ChallengeActivity challenge = play("g_rating", "rate_opinion");

        ((EditText) challenge.findViewById(activity_challenge_rate_text)).setText("Avisos tamén por SMS");

        // The written text arrives unchanged, accents included, as a StringType under the opinion
        // property.
        JsonNode sent = send(challenge, "ex_rating", "rate_opinion", "opinion");
        assertEquals("es.bellalia.citius.hmb.model.StringType", sent.path("@class").asText());
        assertEquals("Avisos tamén por SMS", sent.path("stringValue").asText());
    }

    @Test
    public void typeInfoSendsTheTypedValueToTheProfile() {
        ChallengeActivity challenge = play("g_rating", "rate_typeinfo");

        ((EditText) challenge.findViewById(activity_challenge_typeinfo_input)).setText("15701");

        JsonNode sent = send(challenge, "ex_rating", "rate_typeinfo", "property_value");
        assertEquals("15701", sent.path("stringValue").asText());
        // Besides the task's value, the typed value is checked in the user's profile under
        // postal_code.
        assertEquals("15701", backend.state().getUser(USER).profile.get("postal_code"));
    }

    @Test
    public void orderTermsSendsTheTermsInTheOrderDragged() {
        ChallengeActivity challenge = play("g_terms", "terms_order");
        // DragListView wraps a RecyclerView, and its rows are the ones read and dragged below.
        DragListView list = challenge.findViewById(activity_challenge_orderterms_list);
        RecyclerView rows = list.getRecyclerView();
        // The order the terms must end up in, from top to bottom.
        List<String> order = Arrays.asList("Ler a alerta", "Seguir as indicacións", "Avisar á familia");

        // For each position from the top, finds the row at or below it that shows the term wanted
        // there and drags that row up into place. For example, with rows showing C, A, B and the
        // order A, B, C, position 0 finds A at row 1 and drags it up, giving A, C, B. Position 1
        // then finds B at row 2 and drags it up, giving A, B, C.
        for (int to = 0; to < order.size(); to++) {
            int from = to;
            while (!order.get(to).contentEquals(((TextView) row(rows, from).findViewById(activity_challenge_orderterms_item_text)).getText())) from++;
            // A term already in its place needs no drag.
            if (from == to) continue;
            // Grab the row's handle and drag it onto the row it goes to; the row drops when the
            // finger lifts.
            View handle = row(rows, from).findViewById(activity_challenge_orderterms_item_handler);
            // All points are in the DragListView's coordinates because that view receives the
            // touches. The drag moves only vertically, from the centre of the handle to the centre
            // of the target row.
            float x = centre(list, handle)[0], y = centre(list, handle)[1], target = centre(list, row(rows, to))[1];
            touch(list, MotionEvent.ACTION_DOWN, x, y);
            // The move is split into four steps with idle time between them, so the list sees the
            // finger pass over the rows in between instead of jumping.
            for (int step = 1; step <= 4; step++) {
                touch(list, MotionEvent.ACTION_MOVE, x, y + (target - y) * step / 4);
                Waits.idleFor(50);
            }
            // Lifting the finger at the target drops the row there, and the wait ends once the
            // list reports that no drag is under way.
            touch(list, MotionEvent.ACTION_UP, x, target);
            until("the row to drop", () -> !list.isDragging());
        }
        // The position labels must read 1, 2, 3 in row order, which shows the list has finished
        // updating before anything is sent.
        until("the rows numbered in their new order", () -> {
            for (int i = 0; i < order.size(); i++) {
                if (!String.valueOf(i + 1).contentEquals(((TextView) row(rows, i).findViewById(activity_challenge_orderterms_item_ord)).getText())) return false;
            }
            return true;
        });

        // The terms arrive in the order they were dragged into.
        JsonNode sent = send(challenge, "ex_terms", "terms_order", "terms_answer");
        List<String> terms = new ArrayList<>();
        sent.path("terms").forEach(t -> terms.add(t.path("term").asText()));
        assertEquals(order, terms);
    }

    /**
     * Where the centre of the view is, in the parent's coordinates.
     */
    private static float[] centre(View parent, View v) {
        // Both locations are in window coordinates, so their difference is v's offset within
        // parent; half of v's size is added to reach its centre.
        int[] at = new int[2], origin = new int[2];
        v.getLocationInWindow(at);
        parent.getLocationInWindow(origin);
        return new float[]{at[0] - origin[0] + v.getWidth() / 2f, at[1] - origin[1] + v.getHeight() / 2f};
    }

    private static View row(RecyclerView rows, int position) {
        // Only laid-out rows have a view holder, so a position off screen gives null here.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void termsAndDefinitionsSendsThePairsMatched() {
        ChallengeActivity challenge = play("g_terms", "terms_defs");
        View grid = challenge.findViewById(activity_challenge_termsdefs_recycler);

        // Each pair is made by tapping a term and its definition. The second pair is made
        // definition first, yet it is still sent as Amarelo->Risco baixo.
        tapText(grid, "Vermello");
        tapText(grid, "Risco extremo");
        tapText(grid, "Risco baixo");
        tapText(grid, "Amarelo");
        tapText(grid, "Laranxa");
        tapText(grid, "Risco importante");

        JsonNode sent = send(challenge, "ex_terms", "terms_defs", "terms_answer");
        assertEquals("[Vermello->Risco extremo, Amarelo->Risco baixo, Laranxa->Risco importante]", pairs(sent));
    }

    @Test
    public void termsAndImagesSendsTheImageMatchedToEachTerm() {
        ChallengeActivity challenge = play("g_terms", "terms_images");
        View grid = challenge.findViewById(activity_challenge_termsdefs_recycler);

        // Each term is tapped, then the image whose view tag ends with a slash and that file name.
        // String.valueOf turns a missing tag into the text null, which never matches.
        for (String[] pair : new String[][]{{"Verde", "img_green.png"}, {"Azul", "img_blue.png"}, {"Vermello", "img_red.png"}}) {
            tapText(grid, pair[0]);
            tapCell(find(grid, v -> v instanceof DynamicLoadingImageView && String.valueOf(v.getTag()).endsWith("/" + pair[1])));
        }

        JsonNode sent = send(challenge, "ex_terms", "terms_images", "terms_answer");
        assertEquals("[Verde->img_green.png, Azul->img_blue.png, Vermello->img_red.png]", pairs(sent));
    }

    /**
     * Renders the sent terms as term->definition in a list's toString form, so one assertEquals
     * checks both the pairs and their order.
     */
    private static String pairs(JsonNode answer) {
        List<String> pairs = new ArrayList<>();
        answer.path("terms").forEach(t -> pairs.add(t.path("term").asText() + "->" + t.path("definition").asText()));
        return pairs.toString();
    }

    @Test
    public void idTermsImageSendsTheRegionEachTermWasPlacedOn() {
        ChallengeActivity challenge = play("g_images", "img_terms");
        ClickableRegionsLayout regions = challenge.findViewById(activity_challenge_idtermsimg_region_layout);
        // Both regions share x; the northern one is the higher.
        View first = regions.getChildAt(0), second = regions.getChildAt(1);
        View north = first.getTop() < second.getTop() ? first : second, south = north == first ? second : first;

        // Each term is tapped in the grid and then the region it goes on, with Sur placed first.
        tapText(challenge.findViewById(activity_challenge_idtermsimg_grid), "Sur");
        south.performClick();
        tapText(challenge.findViewById(activity_challenge_idtermsimg_grid), "Norte");
        north.performClick();

        JsonNode sent = send(challenge, "ex_images", "img_terms", "image_areas_answer");
        List<String> areas = new ArrayList<>();
        sent.path("areas").forEach(a -> areas.add(a.path("text").asText() + "@" + a.path("minX").asInt() + "," + a.path("minY").asInt()));
        // Each area is sent with the text placed on it and its region's minimum corner. Both
        // regions share x 140, and the northern one sits at y 40.
        assertEquals("[Sur@140,240, Norte@140,40]", areas.toString());
    }

    @Test
    public void selectImageSendsTheOneImageChosen() {
        ChallengeActivity challenge = play("g_images", "img_one");

        // The second tap replaces the first choice, so only image 3 is sent, as the value 3.
        tapImages(challenge, 1, 3);

        JsonNode sent = send(challenge, "ex_images", "img_one", "image_selection_index");
        assertEquals(3, sent.path("integerValue").asInt());
    }

    @Test
    public void selectImagesSendsEveryImageChosen() {
        ChallengeActivity challenge = play("g_images", "img_many");

        // Image 2 is tapped twice and so taken back. The remaining images are sent as 1//4, not in
        // their tap order of 4 then 1.
        tapImages(challenge, 4, 1, 2, 2);

        JsonNode sent = send(challenge, "ex_images", "img_many", "image_selections_index");
        assertEquals("1//4", sent.path("stringValue").asText());
    }

    @Test
    public void orderImagesSendsTheImagesInTheOrderChosen() {
        ChallengeActivity challenge = play("g_images", "img_order");

        // Here the tap order is kept: taps on 2, 3 and 1 are sent as 2//3//1.
        tapImages(challenge, 2, 3, 1);

        JsonNode sent = send(challenge, "ex_images", "img_order", "image_selections_index");
        assertEquals("2//3//1", sent.path("stringValue").asText());
    }

    @Test
    public void selectImageAreasSendsTheCentresOfTheAreasTapped() {
        ChallengeActivity challenge = play("g_images", "img_areas");
        View image = challenge.findViewById(activity_challenge_selectimageareas_regions);

        // The first tap is at a quarter of the width and height, the second at three quarters
        // across and halfway down.
        tap(image, image.getWidth() / 4f, image.getHeight() / 4f);
        tap(image, image.getWidth() * 3 / 4f, image.getHeight() / 2f);

        JsonNode sent = send(challenge, "ex_images", "img_areas", "image_areas_answer");
        JsonNode areas = sent.path("areas");
        assertEquals(2, areas.size());
        // The assertions expect positions scaled so that the image's full width and height each
        // come to 1000. So the tap at (1/4, 1/4) gives 250, 250 and the tap at (3/4, 1/2) gives
        // 750, 500, with a tolerance of 1 for rounding.
        assertEquals(250, areas.get(0).path("minX").asDouble(), 1);
        assertEquals(250, areas.get(0).path("minY").asDouble(), 1);
        assertEquals(750, areas.get(1).path("minX").asDouble(), 1);
        assertEquals(500, areas.get(1).path("minY").asDouble(), 1);
    }

    /**
     * Sends an incomplete answer: the challenge says what is missing, stays open and sends nothing.
     */
    private void refused(ChallengeActivity challenge, String execution, String task, String message) {
        challenge.findViewById(activity_challenge_action_button).performClick();
        // The refusal must be the latest toast, showing exactly the expected text.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // The fragment tagged challenge has not started a background task, so no send is under
        // way.
        assertFalse(((BackgroundTaskFragment) challenge.getSupportFragmentManager().findFragmentByTag("challenge")).isBackgroundTaskRunning());
        // 500 ms of idle time leaves room for a delayed close before the check that the activity
        // is still open.
        Waits.idleFor(500);
        assertFalse(challenge.isFinishing());
        // Case values are keyed as task/property, so finding no key with this task's prefix means
        // nothing was stored for it.
        assertFalse(backend.state().getCase(execution, USER).values.keySet().stream().anyMatch(k -> k.startsWith(task + "/")));
    }

    @Test
    public void incompleteAnswersAreRefusedByEachChallenge() {
        ChallengeActivity challenge = play("g_rating", "rate_score");
        // No rating has been given.
        refused(challenge, "ex_rating", "rate_score", challenge.getString(task_send_score_norating_error));

        challenge = play("g_rating", "rate_opinion");
        ((EditText) challenge.findViewById(activity_challenge_rate_text)).setText("Ben ben");
        // The no-text message is expected even with this text written.
        refused(challenge, "ex_rating", "rate_opinion", challenge.getString(task_send_opinion_notext_error));

        challenge = play("g_terms", "terms_defs");
        // Only one of the three pairs is made.
        tapText(challenge.findViewById(activity_challenge_termsdefs_recycler), "Amarelo");
        tapText(challenge.findViewById(activity_challenge_termsdefs_recycler), "Risco baixo");
        refused(challenge, "ex_terms", "terms_defs", challenge.getString(task_termsdefs_error_no_selection));

        challenge = play("g_images", "img_one");
        // No image is tapped at all.
        refused(challenge, "ex_images", "img_one", challenge.getString(task_select_image_no_selection));

        // The second of three images is taken back, which leaves a gap in the order.
        challenge = play("g_images", "img_order");
        tapImages(challenge, 1, 2, 3, 2);
        refused(challenge, "ex_images", "img_order", challenge.getString(task_select_image_fix_selection));

        challenge = play("g_images", "img_areas");
        View image = challenge.findViewById(activity_challenge_selectimageareas_regions);
        tap(image, image.getWidth() / 2f, image.getHeight() / 2f);
        // Only one area is tapped, while the message, formatted with 2, asks for two.
        refused(challenge, "ex_images", "img_areas", String.format(challenge.getString(task_select_image_areas_no_selection_N), 2));

        challenge = play("g_images", "img_terms");
        tapText(challenge.findViewById(activity_challenge_idtermsimg_grid), "Norte");
        // The term is picked but never placed on a region.
        refused(challenge, "ex_images", "img_terms", challenge.getString(task_idtermsimg_error_no_selection));
    }

    @Test
    public void typeInfoOfAStringTakesText() {
        ChallengeActivity challenge = play("g_rating", "rate_typeinfo");

        EditText input = challenge.findViewById(activity_challenge_typeinfo_input);
        // Only the class bits of the input type are compared, so flags such as capitalisation make
        // no difference.
        assertEquals(InputType.TYPE_CLASS_TEXT, input.getInputType() & InputType.TYPE_MASK_CLASS);
    }

    @Test
    public void challengesWhoseTaskLacksItsItemsClose() {
        // Each row names a game, a task and the parameter that is removed from that task before it
        // is played.
        for (String[] task : new String[][]{{"g_images", "img_terms", "information"}, {"g_images", "img_terms", "image_areas"}, {"g_terms", "terms_defs", "terms"}}) {
            backend.removeParameter(task[0], task[1], task[2]);

            // With that parameter missing, the challenge is expected to be finishing as soon as it
            // has opened.
            assertTrue(play(task[0], task[1]).isFinishing());
        }
    }

    @Test
    public void aTermsGridCellReusedForAShortTermTakesOneColumn() {
        String longTerm = "Norte, xunto á saída de emerxencia";
        // The seed is changed before play(), so the game that is fetched carries the long text for
        // its first area.
        JsonNode areas = backend.state().getSeed().workflows.get("g_images").tasks.get("img_terms").json.findValue("areas");
        ((ObjectNode) areas.get(0)).put("text", longTerm);
        ChallengeActivity challenge = play("g_images", "img_terms");
        RecyclerView grid = challenge.findViewById(activity_challenge_idtermsimg_grid);
        RecyclerView.ViewHolder cell = grid.findContainingViewHolder(find(grid, v -> v instanceof TextView && longTerm.contentEquals(((TextView) v).getText())));
        int shortTerm = grid.findContainingViewHolder(find(grid, v -> v instanceof TextView && "Sur".contentEquals(((TextView) v).getText()))).getAdapterPosition();
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) cell.itemView.getLayoutParams();
        // The long term's cell spans the full width of the staggered grid.
        assertTrue(params.isFullSpan());

        ((TermToGridAdapter) grid.getAdapter()).onBindViewHolder(cell, shortTerm);

        // Rebinding the same holder to the short term's position must clear the full span on the
        // same layout params object that was read before the rebind.
        assertFalse(params.isFullSpan());
    }
}
