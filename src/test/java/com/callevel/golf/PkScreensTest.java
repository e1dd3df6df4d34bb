/*
 * Builds a three-player game as JSON in game(), and in biganGame() adds 比杆 for every pair on every
 * hole, then passes it as the "gameInfo" extra to the PK and points screens. The scores are
 * offsets to par 4, so every expected total and point in the assertions can be traced by hand from
 * these two builders.
 */
package com.callevel.golf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The PK try-out (testSetPkActivity -> testPkDetailActivity) and the points breakdown screens. */
@RunWith(RobolectricTestRunner.class)
public class PkScreensTest {

    /** Three players, holes 0 and 1 played (offsets to par 4), 比杆 100 a stroke for every pair; no pk yet. */
    static JSONObject game() throws Exception {
        // Rows are players and columns holes, as offsets to par: u0 plays 0 then 1, u1 1 and 1, u2
        // -1 and 0, and hole 2 is left empty.
        String[][] s = {{"0", "1", ""}, {"1", "1", ""}, {"-1", "0", ""}};
        JSONArray users = new JSONArray(), score = new JSONArray(), par = new JSONArray(), icon = new JSONArray();
        for (int p = 0; p < 3; p++) {
            users.put(new JSONObject().put("alias", "u" + p).put("user_id", "").put("photo", ""));
            JSONArray row = new JSONArray(s[p]);
            // Each score row is padded with empty strings up to 18 holes.
            for (int h = 3; h < 18; h++) row.put("");
            score.put(row);
        }
        for (int p = 0; p < 4; p++) icon.put(new JSONArray());
        // num runs 1 to 9 and then 1 to 9 again, every hole is par 4, and all holes share the
        // course id 1 with the name A.
        for (int h = 0; h < 18; h++) par.put(new JSONObject().put("id", "1").put("name", "A").put("num", "" + (h % 9 + 1)).put("par", "4"));
        // progress 2 matches the two played holes, and order gives each hole's tee order, so hole
        // 1's order is 2,3,1.
        return new JSONObject().put("users", users).put("progress", 2).put("numberList", new JSONArray("[0,1]"))
                .put("order", new JSONArray("[[1,2,3],[2,3,1]]")).put("icon", icon).put("par", par)
                .put("scoreObj", new JSONObject().put("score", score));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** game() with 比杆 for the three players on every hole. */
    static JSONObject biganGame() throws Exception {
        JSONObject g = game();
        // Starts from gameCountScoreTest.PK with pk set to 0,1, and puts players 0, 1 and 2 on
        // list entry 1, the 比杆 game.
        JSONObject pk = new JSONObject(gameCountScoreTest.PK).put("pk", "0,1");
        pk.getJSONArray("list").getJSONObject(1).put("user", new JSONArray("[0,1,2]"));
        JSONArray pks = new JSONArray();
        // The same pk object serves all 18 holes, and fixedScore has an empty array for each hole.
        for (int h = 0; h < 18; h++) pks.put(pk);
        g.put("pk", pk).put("pks", pks).getJSONObject("scoreObj").put("fixedScore", new JSONArray("[[],[],[],[],[],[],[],[],[],[],[],[],[],[],[],[],[],[]]"));
        return g;
    }

    private static String row(ListView list, int i) {
        View v = list.getAdapter().getView(i, null, list);
        TextView num = v.findViewById(R.id.num);
        // A row's text, followed by its number only when the row has a num view.
        return ((TextView) v.findViewById(R.id.text)).getText() + (num == null ? "" : " " + num.getText());
    }

    /** Tee order and 比杆 points of the latest hole, and the running totals:
     *  hole 0: 0v1 +100/-100, 0v2 -100/+100, 1v2 -200/+200 -> 0, -300, 300; hole 1: 0v1 tie, 0v2 -100/+100, 1v2 -100/+100 -> -100, -100, 200. */
    @Test
    public void headerShowsTheLatestHolesPointsAndRunningTotals() throws Exception {
        Activity a = Robolectric.buildActivity(testPkDetailActivity.class, new Intent().putExtra("gameInfo", biganGame().toString())).setup().get();
        assertEquals("2,3,1", text(a, R.id.tick1) + "," + text(a, R.id.tick2) + "," + text(a, R.id.tick3));
        assertEquals("-100,-100,200", text(a, R.id.that_core_1) + "," + text(a, R.id.that_core_2) + "," + text(a, R.id.that_core_3));
        // Totals add both holes: 0 + (-100), -300 + (-100) and 300 + 200 give -100, -400 and 500.
        assertEquals("-100,-400,500", text(a, R.id.total_score_1) + "," + text(a, R.id.total_score_2) + "," + text(a, R.id.total_score_3));
        // Half a second lets the delayed fill of the score card run before its rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView list = a.findViewById(R.id.listView);
        // Row 22 holds total strokes: par 4 twice plus the offsets 0+1, 1+1 and -1+0 gives 9, 10
        // and 7.
        View total = list.getAdapter().getView(22, null, list);
        assertEquals("总杆数 9 10 7", ((TextView) total.findViewById(R.id.par)).getText() + " " + ((TextView) total.findViewById(R.id.score_1)).getText()
                + " " + ((TextView) total.findViewById(R.id.score_2)).getText() + " " + ((TextView) total.findViewById(R.id.score_3)).getText());
    }

    /** Ticking 比杆 and submitting opens the PK result with 比杆 for the three players on all 18 holes. */
    @Test
    public void submitOpensThePkResultWithTheChosenGame() throws Exception {
        Intent in = new Intent().putExtra("gameInfo", game().toString()).putExtra("isPlayUser", false);
        Activity a = Robolectric.buildActivity(testSetPkActivity.class, in).setup().get();
        ListView modes = a.findViewById(R.id.listView);
        View row = modes.getAdapter().getView(0, null, modes);
        // Clicking row 0 ticks 比杆, and button3 submits the choice.
        modes.performItemClick(row, 0, 0);
        a.findViewById(R.id.button3).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(testPkDetailActivity.class.getName(), next.getComponent().getClassName());
        JSONArray pks = new JSONObject(next.getStringExtra("gameInfo")).getJSONArray("pks");
        assertEquals(18, pks.length());
        // The pk set for the last hole and the player list on the first hole show the choice was
        // copied to all 18 holes.
        assertEquals("0,1", pks.getJSONObject(17).getString("pk"));
        assertEquals("[0,1,2]", pks.getJSONObject(0).getJSONArray("list").getJSONObject(1).getJSONArray("user").toString());
    }

    /** Long-pressing u1's score on hole 2 lists that hole's points by game and opponent (as worked out above). */
    @Test
    public void longPressOnAScoreShowsItsBreakdown() throws Exception {
        Activity a = Robolectric.buildActivity(testPkDetailActivity.class, new Intent().putExtra("gameInfo", biganGame().toString())).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView card = a.findViewById(R.id.listView);
        // Card row 2 in the score_2 column is u1's hole-1 score.
        card.getAdapter().getView(2, null, card).findViewById(R.id.score_2).performLongClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        Activity item = Robolectric.buildActivity(gameDetailCoreItemActivity.class, next).setup().get();
        assertEquals("u1 A2号洞/u1", text(item, R.id.title_v) + "/" + text(item, R.id.user_name_2));
        ListView list = item.findViewById(R.id.listView);
        assertEquals(5, list.getAdapter().getCount());
        // u1's hole 1 ties u0 and loses a stroke to u2, so the rows show 0 and -100, and both 比杆
        // and the total come to -100.
        assertEquals("第2洞,比杆 -100,对u0 0,对u2 -100,合计 -100", row(list, 0) + "," + row(list, 1) + "," + row(list, 2) + "," + row(list, 3) + "," + row(list, 4));
    }

    /** The scoring screen's hole view (gameAllCoreItemActivity, as gameManagerActivity opens it): tee order, scores and each player's list. */
    @Test
    public void holeViewShowsEveryPlayersOrderScoreAndPoints() throws Exception {
        // item_y 1 picks hole 1, so flags follow that hole's tee order and the scores show its
        // offsets 1, 1 and 0.
        Intent in = new Intent().putExtra("gameInfo", biganGame().toString()).putExtra("item_y", "1").putExtra("type", 0).putExtra("name", "A2号洞");
        Activity a = Robolectric.buildActivity(gameAllCoreItemActivity.class, in).setup().get();
        assertEquals("2,3,1", text(a, R.id.flag_1) + "," + text(a, R.id.flag_2) + "," + text(a, R.id.flag_3));
        assertEquals("1,1,0", text(a, R.id.score_1) + "," + text(a, R.id.score_2) + "," + text(a, R.id.score_3));
        // Row 4 of the third player's list gives u2's hole-1 sum: +100 against u0 and +100 against
        // u1.
        assertEquals("合计 200", row(a.findViewById(R.id.listView3), 4));
        // There is no fourth player, so the fourth list is empty.
        assertEquals(0, ((ListView) a.findViewById(R.id.listView4)).getAdapter().getCount());
    }
}
