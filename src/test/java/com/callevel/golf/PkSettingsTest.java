/*
 * Robolectric tests that drive the two side-game screens through their own views and then read
 * back the JSON those screens produce. The mid-round tests give gameChangePkActivity a gameInfo
 * extra built from PkScreensTest.game(), with one copy of gameCountScoreTest.PK per hole in pks,
 * then read the result code and the returned gameInfo. The new-round test, and the second half of
 * the tiger test, seed the "gamePlaying" SharedPreferences instead, open pkSetActivity, and check
 * its views, the keys it saves and the activity it starts next. tapRow is the shared way to pick a
 * row in either screen's mode list.
 */
package com.callevel.golf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing the side games for a new round (pkSetActivity) and changing them mid-round (gameChangePkActivity). */
@RunWith(RobolectricTestRunner.class)
public class PkSettingsTest {

    /**
     * performItemClick gets a view built by the adapter together with its position, so the list's
     * item listener runs as it would for a real tap; row must be below the adapter's count.
     */
    private static void tapRow(Activity a, int row) {
        ListView modes = a.findViewById(R.id.listView);
        modes.performItemClick(modes.getAdapter().getView(row, null, modes), row, 0);
    }

    /** Mid-round (after hole 1 of 2, 卫生球 so far): 比洞 for the three players at 200 a hole from the latest hole on. */
    @Test
    public void changedBidongComesBackInTheGame() throws Exception {
        JSONObject g = PkScreensTest.game();
        JSONObject pk = new JSONObject(gameCountScoreTest.PK);
        JSONArray pks = new JSONArray();
        // The same object is put 18 times, but g.toString() below serialises every entry, so the
        // activity parses 18 separate hole entries.
        for (int h = 0; h < 18; h++) pks.put(pk);
        g.put("pk", pk).put("pks", pks);
        Intent in = new Intent().putExtra("gameInfo", g.toString()).putExtra("changeCat", -1);
        Activity a = Robolectric.buildActivity(gameChangePkActivity.class, in).setup().get();
        // Row 2 of the mode list: the returned entry's pk reads "2", and its list index 2 holds
        // the stake and the players.
        tapRow(a, 2);
        // Ticking all three player boxes is what yields the user list [0,1,2] checked below.
        for (int id : new int[]{R.id.checkBox21, R.id.checkBox22, R.id.checkBox23}) ((CheckBox) a.findViewById(id)).setChecked(true);
        // A single tap on this mode's increase button; the value asserted below is 200.
        a.findViewById(R.id.btn_increase_2).performClick();
        a.findViewById(R.id.changePkBtn).performClick();
        assertEquals(1001, shadowOf(a).getResultCode());
        JSONObject back = new JSONObject(shadowOf(a).getResultIntent().getStringExtra("gameInfo"));
        // Index 1 must hold the new game while index 0 keeps pk "0", and changePks_index 1 records
        // the hole index the change starts from.
        JSONObject now = back.getJSONArray("pks").getJSONObject(1);
        assertEquals("2", now.getString("pk"));
        assertEquals(200, now.getJSONArray("list").getJSONObject(2).getInt("value"));
        assertEquals("[0,1,2]", now.getJSONArray("list").getJSONObject(2).getJSONArray("user").toString());
        assertEquals("0", back.getJSONArray("pks").getJSONObject(0).getString("pk"));
        assertEquals(1, back.getInt("changePks_index"));
    }

    /** Turning 打老虎 off mid-round with three players keeps it off (tiger -1), and opening keeps a saved 拉丝 比头 choice. */
    @Test
    public void tigerOffAndLasiChoiceStayAsSet() throws Exception {
        JSONObject g = PkScreensTest.game();
        JSONObject pk = new JSONObject(gameCountScoreTest.PK);
        // Tiger starts at 0 here, so the -1 asserted later can only come from the off button.
        pk.getJSONObject("tigerSet").put("tiger", 0);
        pk.getJSONObject("lasiSet").put("lasiScoreCat", 1).put("lasiCat", new JSONArray("[0,0,1]"));
        JSONArray pks = new JSONArray();
        for (int h = 0; h < 18; h++) pks.put(pk);
        g.put("pk", pk).put("pks", pks);
        Intent in = new Intent().putExtra("gameInfo", g.toString()).putExtra("changeCat", -1);
        Activity a = Robolectric.buildActivity(gameChangePkActivity.class, in).setup().get();
        a.findViewById(R.id.radioButton_tiger_off).performClick();
        a.findViewById(R.id.changePkBtn).performClick();
        JSONObject back = new JSONObject(shadowOf(a).getResultIntent().getStringExtra("gameInfo")).getJSONObject("pk");
        assertEquals(-1, back.getJSONObject("tigerSet").getInt("tiger"));
        assertEquals("[0,0,1]", back.getJSONObject("lasiSet").getJSONArray("lasiCat").toString());

        // commit() writes synchronously, so pkSetActivity sees Data and pk when it reads them
        // during setup.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("gamePlaying", Context.MODE_PRIVATE);
        prefs.edit().putString("Data", new JSONObject().put("users", g.getJSONArray("users")).toString()).putString("pk", pk.toString()).commit();
        a = Robolectric.buildActivity(pkSetActivity.class).setup().get();
        // Opening the screen must leave the saved lasiCat as it was, and the boxes checked below
        // must reflect [0,0,1].
        assertEquals("[0,0,1]", new JSONObject(prefs.getString("pk", "")).getJSONObject("lasiSet").getJSONArray("lasiCat").toString());
        assertEquals(true, ((CheckBox) a.findViewById(R.id.lasiCat_1)).isChecked());
        assertEquals(false, ((CheckBox) a.findViewById(R.id.lasiCat_3)).isChecked());
    }

    /** A new round (players and course chosen, "pk" still empty): 比杆 and 斗地主 are saved for all 18 holes and scoring starts. */
    @Test
    public void chosenGamesAreSavedAndScoringStarts() throws Exception {
        JSONArray nine = new JSONArray("['4','4','3','5','4','4','3','5','4']");
        // par1 and par2 both name par section id "1", whose nine values serve both halves; hole
        // index 12 is then nine[12 - 9] = nine[3] = "5", the value asserted at the end.
        JSONObject g = new JSONObject().put("users", PkScreensTest.game().getJSONArray("users"))
                .put("golfFeildInfo", new JSONObject().put("id", "1").put("name", "X").put("par1", "1").put("par2", "1")
                        .put("par", new JSONArray().put(new JSONObject().put("id", "1").put("name", "A").put("value", nine))));
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("gamePlaying", Context.MODE_PRIVATE);
        // An empty pk string marks a round whose side games are not set yet.
        prefs.edit().putString("Data", g.toString()).putString("pk", "").commit();
        Activity a = Robolectric.buildActivity(pkSetActivity.class).setup().get();
        tapRow(a, 1);
        // Rows 1 and 3 are stored together as the comma-joined pk "1,3" on every hole.
        tapRow(a, 3);
        a.findViewById(R.id.button3).performClick();
        assertEquals(gameManagerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Starting scoring stores type 1, and the whole round under gameInfo.
        assertEquals(1, prefs.getInt("type", 0));
        JSONObject saved = new JSONObject(prefs.getString("gameInfo", ""));
        assertEquals(18, saved.getJSONArray("pks").length());
        JSONObject last = saved.getJSONArray("pks").getJSONObject(17);
        assertEquals("1,3", last.getString("pk"));
        // No player box was touched, yet mode 3 lists all three players, [0,1,2].
        assertEquals("[0,1,2]", last.getJSONArray("list").getJSONObject(3).getJSONArray("user").toString());
        assertEquals("5", saved.getJSONArray("par").getJSONObject(12).getString("par"));
    }
}
