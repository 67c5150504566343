package gal.xunta.alertasissga.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;

import com.selvario.client.android.app.common.activities.ChallengeActivity;

import gal.xunta.alertasissga.R;
import gal.xunta.alertasissga.activities.GameListActivity;
import gal.xunta.alertasissga.fragments.GameListFragment;
import gal.xunta.alertasissga.fragments.GameListItemWithStyle;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubState;

/**
 * Opens a game as a player does: the game list, a tap on the game's row, then the challenge screen
 * that the tap starts.
 */
public final class GameStart {
    private GameStart() {}

    public static ChallengeActivity open(String gameId) {
        return open(list().get(), gameId);
    }

    /**
     * The game list, once loaded. Created and started only: the list loads once (a resume would
     * load it again).
     */
    public static ActivityController<GameListActivity> list() {
        ActivityController<GameListActivity> controller = Robolectric.buildActivity(GameListActivity.class).create().start();
        GameListActivity list = controller.get();
        // Taps are ignored while any of the list's loads runs.
        Waits.until("the game list", () -> adapter(list) != null && adapter(list).getCount() > 0
                && !((GameListFragment) list.getSupportFragmentManager().findFragmentById(R.id.gamelist_fragment)).isBackgroundTaskRunning());
        return controller;
    }

    /**
     * Makes a game start at one of its later tasks; call before the player joins the game.
     */
    public static void startsAt(StubState server, String gameId, String taskId) {
        List<String> initial = server.getSeed().workflows.get(gameId).initial;
        initial.clear();
        initial.add(taskId);
    }

    public static ChallengeActivity open(GameListActivity list, String gameId) {
        GameListFragment fragment = (GameListFragment) list.getSupportFragmentManager().findFragmentById(R.id.gamelist_fragment);
        ListAdapter adapter = adapter(list);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (gameId.equals(((GameListItemWithStyle) adapter.getItem(i)).getItem().getWorkflow().uri)) {
                adapter.getView(i, null, fragment.getListView()).findViewById(R.id.gamelist_item_click).performClick();
            }
        }
        return next(list, ChallengeActivity.class);
    }

    /**
     * The activity the given one starts (the app's clock runs on meanwhile, for its delays), built
     * from the intent it started with.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return nextController(from, type).get();
    }

    /** As next, keeping the built activity's controller. */
    public static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
        Waits.until("the next screen", () -> {
            Waits.idleFor(100);
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("Started " + intent.getComponent().getClassName() + ", not " + type.getName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static ListAdapter adapter(GameListActivity list) {
        Fragment f = list.getSupportFragmentManager().findFragmentById(R.id.gamelist_fragment);
        return f instanceof GameListFragment ? ((GameListFragment) f).getListAdapter() : null;
    }
}
