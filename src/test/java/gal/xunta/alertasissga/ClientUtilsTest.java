/*
 * Checks library helpers against fixed inputs: the ranking rows the server sends are rebuilt with
 * the signed-in user's new points, translations are added or updated by language, and a date
 * survives a parse-and-format round trip. Each case builds plain model objects, calls one static
 * helper from the client library and compares a flattened string of the result.
 */
package gal.xunta.alertasissga;

import static org.junit.Assert.assertEquals;

import com.selvario.client.android.app.common.utils.DateUtilsKt;
import com.selvario.client.android.app.common.utils.ModelUtilsKt;
import com.selvario.client.android.app.common.utils.PointRankingUtilsKt;
import com.selvario.imagamesrestclients.auxmodel.PointRankingItem;

import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.model.TaskTranslation;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/** The client library's rules for the ranking (as GetPointRankingTask applies them), translations and dates. */
public class ClientUtilsTest {

    /** A ranking of "user position points" entries, as the server sends it. */
    private static List<PointRankingItem> ranking(String... rows) {
        // Each row is "user position points" split on single spaces, so f[0] is the user, f[1] the
        // position and f[2] the points; the user text is passed as both the first and the third
        // constructor argument.
        List<PointRankingItem> out = new ArrayList<>();
        for (String row : rows) {
            String[] f = row.split(" ");
            out.add(new PointRankingItem(f[0], Integer.parseInt(f[1]), f[0], null, null, Integer.parseInt(f[2])));
        }
        return out;
    }

    /**
     * Runs handleUserRealPoints for the user "me", named "Me", and flattens each returned item to
     * "user position", joined by ", ", so a whole ranking compares as one string.
     */
    private static String handled(List<PointRankingItem> ranking, int points) {
        return PointRankingUtilsKt.handleUserRealPoints(ranking, points, "me", "Me").stream()
                .map(i -> i.getUser() + " " + i.getPosition()).collect(Collectors.joining(", "));
    }

    @Test
    public void aRankedUserInTheTopThreeWithNewPointsLeavesTheRowsBelowInPlace() {
        // With 100 points, "me" still sits between a's 120 and b's 60, so no row moves and every
        // position stays as sent.
        assertEquals("a 1, me 2, b 3, c 4, d 5", handled(ranking("a 1 120", "me 2 90", "b 3 60", "c 4 50", "d 5 40"), 100));
    }

    @Test
    public void aRankedUserBelowTheTopThreeWithNewPointsMovesOnlyPastTheRowsItOvertakes() {
        // Position 4 is missing on purpose, so the expected strings also show that gaps the server
        // sent are kept.
        String[] server = {"a 1 120", "b 2 110", "c 3 100", "d 5 80", "e 6 70", "me 7 60", "f 8 50", "g 9 40"};
        // 65 points is still below e's 70, so nothing moves.
        assertEquals("a 1, b 2, c 3, d 5, e 6, me 7, f 8, g 9", handled(ranking(server), 65));
        // 75 points beats e's 70, so "me" takes position 6 and e drops to 7, while d keeps 5 and
        // the rows from f down keep theirs.
        assertEquals("a 1, b 2, c 3, d 5, me 6, e 7, f 8, g 9", handled(ranking(server), 75));
    }

    @Test
    public void settingANameAndADescriptionInNewLanguagesKeepsTheOtherTranslations() {
        Task task = new Task();
        TaskTranslation es = new TaskTranslation();
        es.setLanguageCode("es");
        es.setName("Nombre");
        task.addTranslation(es);

        // "en" has no translation yet, so this call adds one holding only the name.
        ModelUtilsKt.setTranslatedName(task, "en", "Name");
        ModelUtilsKt.setTranslatedDescription(task, "gl", "Descrición");
        // The code "EN" updates the "en" translation added above rather than adding a fourth one,
        // so the language match ignores letter case.
        ModelUtilsKt.setTranslatedDescription(task, "EN", "Description");

        // New translations follow the existing "es" one in insertion order, and a field never set
        // reads as null.
        assertEquals("es Nombre null, en Name Description, gl null Descrición", task.getTranslation().stream()
                .map(t -> t.getLanguageCode() + " " + t.getName() + " " + t.getDescription()).collect(Collectors.joining(", ")));
    }

    @Test
    public void aDateParsedWithAPatternIsTheOneFormattedWithIt() {
        long time = DateUtilsKt.parseDate("dd/MM/yyyy HH:mm", "02/01/2020 10:30");
        // Parsing and formatting with the same pattern must give back the exact input text.
        assertEquals("02/01/2020 10:30", DateUtilsKt.formatDate("dd/MM/yyyy HH:mm", time));
    }
}
