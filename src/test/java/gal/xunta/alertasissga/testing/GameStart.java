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

import org.robolectric.Robolectric;

/**
 * Opens a game as a player does: the game list, a tap on the game's row, then the challenge screen
 * that the tap starts.
 */
public final class GameStart {
    private GameStart() {}

    public static ChallengeActivity open(String gameId) {
        // Created and started only: the list loads once (a resume would load it again).
        GameListActivity list = Robolectric.buildActivity(GameListActivity.class).create().start().get();
        Waits.until("the game list", () -> adapter(list) != null && adapter(list).getCount() > 0);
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
        Waits.until("the next screen", () -> {
            Waits.idleFor(100);
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("Started " + intent.getComponent().getClassName() + ", not " + type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ListAdapter adapter(GameListActivity list) {
        Fragment f = list.getSupportFragmentManager().findFragmentById(R.id.gamelist_fragment);
        return f instanceof GameListFragment ? ((GameListFragment) f).getListAdapter() : null;
    }
}
