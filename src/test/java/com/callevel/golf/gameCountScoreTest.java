/*
 * Checks gameCountScore's per-hole points for each side-game mode against numbers worked out by
 * hand. Each test copies the default settings through pk(), edits one mode's settings and builds a
 * game with game(). It then compares calculateCore for every player at one position through
 * assertCores. Scores are strokes against par, such as "-1" for a birdie, and the stake is 100
 * unless a test changes it.
 */
package com.callevel.golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Points of the side games worked out by hand; par 4 everywhere, stake 100 unless set. */
@RunWith(RobolectricTestRunner.class)
public class gameCountScoreTest {

    /** The default PkInfo the settings screens start from (testSetPkActivity / pkSetActivity). */
    static final String PK = "{\"pk\":\"0\",\"list\":[{\"value\":\"0\",\"user\":[0,1,2,3]},{\"value\":\"100\",\"user\":[0,1,2,3]},{\"value\":100,\"user\":[\"0\",\"1\",\"2\",\"3\"]},{\"value\":100,\"user\":[\"0\",\"1\",\"2\"]},{\"value\":100,\"user\":[\"0\",\"1\",\"2\",\"3\"]},{\"value\":100,\"user\":[\"0\",\"1\",\"2\",\"3\"]},{\"value\":100,\"user\":[\"0\",\"1\",\"2\",\"3\"]}],\"bidongSet\":{\"bird\":0,\"eagle\":1,\"dingdong\":0,\"isDingdong\":0,\"isRanggan\":0,\"rangganInfo\":[],\"isAll\":0,\"pkAll\":[[0,0,0,0],[0,0,0,0],[0,0,0,0],[0,0,0,0]],\"pkUserList\":[0,0,0,0,0,0],\"dingList\":[0,0,0,0,0,0],\"scaleValue\":[100,100,100,100,100,100]},\"doudizhuSet\":{\"bird\":0,\"eagle\":1,\"dingdong\":0,\"isDingdong\":1,\"isRanggan\":0,\"rangGAnInfo\":{\"u\":-1,\"data\":[]}},\"tigerSet\":{\"bird\":0,\"eagle\":1,\"dingdong\":0,\"isDingdong\":1,\"tiger\":-1,\"isRanggan\":0,\"rangGAnInfo\":{\"u\":-1,\"data\":[]}},\"lasiSet\":{\"fangshi\":0,\"A\":\"0,1\",\"B\":\"2,3\",\"bird\":0,\"eagle\":1,\"dingdong\":0,\"isDingdong\":1,\"lasiScoreCat\":2,\"isRanggan\":0,\"rangGAnInfo\":{\"u\":-1,\"data\":[]},\"lasiCat\":[0,0,0]},\"numPkSet\":{\"fangshi\":0,\"A\":\"0,1\",\"B\":\"2,3\",\"isDingdong\":0,\"isFine\":0},\"biganSet\":{\"isAll\":0,\"pkAll\":[[0,0,0,0],[0,0,0,0],[0,0,0,0],[0,0,0,0]],\"pkUserList\":[0,0,0,0,0,0],\"scaleValue\":[100,100,100,100,100,100]}}";

    /**
     * Parses PK afresh on every call, so one test's edits never reach another. "pk" becomes the
     * comma list of mode numbers. The tests pair mode n with entry n of "list", so mode 2 edits
     * entry 2 and mode 4 edits entry 4.
     */
    private static JSONObject pk(String modes) throws Exception {
        return new JSONObject(PK).put("pk", modes);
    }

    /** A game as pkSetActivity / gameManagerActivity leave it: scores[position][player] played on holes 0,1,2..; order[position]. */
    private static JSONObject game(JSONObject pkInfo, String[][] scores, int[][] order) throws Exception {
        // The player count comes from the first row, so every row of scores must have the same
        // length.
        int players = scores[0].length;
        JSONObject g = new JSONObject().put("pk", pkInfo).put("progress", scores.length);
        JSONArray users = new JSONArray(), score = new JSONArray(), fixed = new JSONArray(), par = new JSONArray(), pks = new JSONArray(), num = new JSONArray(), ord = new JSONArray();
        for (int p = 0; p < players; p++) {
            users.put(new JSONObject().put("alias", "u" + p).put("user_id", "").put("photo", ""));
            JSONArray row = new JSONArray();
            // Holes past the last played one stay as empty strings, and each player's row is
            // always 18 long.
            for (int h = 0; h < 18; h++) row.put(h < scores.length ? scores[h][p] : "");
            score.put(row);
        }
        for (int h = 0; h < 18; h++) {
            fixed.put(new JSONArray());
            // "num" runs 1 to 9 twice (h % 9 + 1, so hole 9 gets num 1), and every hole is par 4.
            par.put(new JSONObject().put("id", "1").put("name", "A").put("num", "" + (h % 9 + 1)).put("par", "4"));
            // The same pkInfo object goes into "pk" and into every hole's "pks" entry.
            pks.put(pkInfo);
        }
        for (int i = 0; i < scores.length; i++) {
            num.put(i);
            JSONArray o = new JSONArray();
            // Without an order, players tee off in their own order, 1, 2, 3.... Otherwise
            // order[i][p] is player p's tee place on position i.
            for (int p = 0; p < players; p++) o.put(order == null ? p + 1 : order[i][p]);
            ord.put(o);
        }
        return g.put("users", users).put("numberList", num).put("order", ord).put("pks", pks).put("par", par)
                .put("scoreObj", new JSONObject().put("score", score).put("fixedScore", fixed));
    }

    /**
     * A new gameCountScore is built per call, so the results cannot depend on earlier
     * calculations. Only as many players as values given are checked.
     */
    private static void assertCores(JSONObject g, int position, int... expected) {
        gameCountScore s = new gameCountScore(RuntimeEnvironment.getApplication(), g);
        for (int p = 0; p < expected.length; p++) assertEquals("player " + p, expected[p], s.calculateCore(position, p));
    }

    @Test
    public void biganPairsPayTheStrokeDifferenceTimesThePairStake() throws Exception {
        // u0 takes 100 from u1 and pays 50 to u2, making 50. u1 pays 100 and 200, making -300. u2
        // takes 50 and 200, making 250.
        JSONObject pk = pk("0,1");
        pk.getJSONObject("biganSet").getJSONArray("scaleValue").put(1, 50); // pair 0-2
        // 0 vs 1: +1 x 100; 0 vs 2: -1 x 50; 1 vs 2: -2 x 100
        assertCores(game(pk, new String[][]{{"0", "1", "-1"}}, null), 0, 50, -300, 250);
    }

    @Test
    public void bidongCarriesTiedHolesAndParOnlyCollectsThem() throws Exception {
        JSONObject pk = pk("0,2");
        // Only u0 and u1 play this mode, so u2 scores 0 on every hole.
        pk.getJSONArray("list").getJSONObject(2).put("user", new JSONArray("[0,1]"));
        pk.getJSONObject("bidongSet").put("isDingdong", 1).put("dingdong", 1).put("bird", 1).put("eagle", 1); // par全收
        JSONObject g = game(pk, new String[][]{{"0", "0", "3"}, {"1", "2", "0"}, {"-1", "0", "0"}}, null);
        // tie -> carry 1; a bogey win takes only its own hole; the birdie win takes the carried hole too, doubled
        assertCores(g, 2, 400, -400, 0);
        // One tied hole is still carried here, yet the bogey win pays only its own hole, 1 x 100.
        // The birdie at position 2 gives (1 carried + 1) x 2 x 100 = 400.
        assertCores(g, 1, 100, -100, 0);
        // The tie itself pays nobody.
        assertCores(g, 0, 0, 0, 0);
    }

    @Test
    public void doudizhuLandlordIsTheMiddleTeeOrderAndPlaysDouble() throws Exception {
        JSONObject pk = pk("0,3");
        pk.getJSONObject("doudizhuSet").put("isRanggan", 1).put("rangGAnInfo", new JSONObject("{\"u\":0,\"data\":[{\"k\":4,\"v\":\"1.0\"}]}"));
        // u0 has tee place 2 of 3, the middle one, on both holes, so u0 is the landlord both
        // times.
        int[][] order = {{2, 1, 3}, {2, 1, 3}};
        // landlord u0: 2 x (0 - 1) = -2 against 1 + 1 = 2, then 2 x (2 - 1) = 2 against 0 + 3 = 3
        JSONObject g = game(pk, new String[][]{{"0", "1", "1"}, {"2", "0", "3"}}, order);
        assertCores(g, 0, 200, -100, -100);
        assertCores(g, 1, 200, -100, -100);
        // Only position 1 is checked again. Without isRanggan, u0's 2 doubles to 4 against 0 + 3 =
        // 3, so the landlord loses 200 and each other player gains 100. At position 0, u0's
        // doubled 0 still beats 2.
        pk.getJSONObject("doudizhuSet").put("isRanggan", 0);
        assertCores(game(pk, new String[][]{{"0", "1", "1"}, {"2", "0", "3"}}, order), 1, -200, 100, 100);
    }

    @Test
    public void tigerIsTheFirstOnTheTeeAndPlaysTheOthersBestBall() throws Exception {
        JSONObject pk = pk("0,4");
        // Only u0, u1 and u2 are in this mode.
        pk.getJSONArray("list").getJSONObject(4).put("user", new JSONArray("[0,1,2]"));
        // With tiger left at -1, u1 is the tiger as first on the tee. Its par loses to u0's
        // birdie, so it pays 100 to each of the other two.
        assertCores(game(pk, new String[][]{{"-1", "0", "1"}}, new int[][]{{3, 1, 2}}), 0, 100, -200, 100);
        pk.getJSONObject("tigerSet").put("tiger", 2); // user[2] is the tiger: its birdie beats the others' best par
        assertCores(game(pk, new String[][]{{"0", "2", "-1"}}, new int[][]{{3, 1, 2}}), 0, -100, -100, 200);
    }

    @Test
    public void lasiMiddleTeeOrdersPlayFirstAndLastOnBestTotalAndWorst() throws Exception {
        JSONObject pk = pk("0,5");
        // A = u1,u2 (tee 2,3), B = u0,u3: A wins best (-1/0), total (0/2) and worst (1/2)
        assertCores(game(pk, new String[][]{{"0", "-1", "1", "2"}}, null), 0, -300, 300, 300, -300);
        pk.getJSONObject("lasiSet").put("lasiCat", new JSONArray("[1,0,1]")).put("fangshi", 1); // total only, A u0,u1
        // u0 + u1 total -1 against 3 for u2 + u3, one category at 100, so A gains 100 each and B
        // loses 100 each.
        assertCores(game(pk, new String[][]{{"0", "-1", "1", "2"}}, null), 0, 100, 100, -100, -100);
    }

    @Test
    public void numPk8421FixedTeamsPlayTheirPointsDifference() throws Exception {
        JSONObject pk = pk("0,6");
        // 9 - 6 = 3 points times the stake of 100 gives 300 to each A player and -300 to each B
        // player.
        pk.getJSONObject("numPkSet").put("fangshi", 1).put("A", "0,2").put("B", "1,3");
        // A: birdie 8 + double bogey 1 = 9, B: par 4 + bogey 2 = 6
        assertCores(game(pk, new String[][]{{"-1", "0", "2", "1"}}, null), 0, 300, -300, 300, -300);
    }

    @Test
    public void manualPointsReplaceTheHoleAndShowInTheBreakdown() throws Exception {
        JSONObject g = game(pk("0,1"), new String[][]{{"0", "1", "-1"}, {"0", "1", "0"}}, null);
        // The fixed points for hole 0 have four entries for three players. Only the first three
        // are checked.
        g.getJSONObject("scoreObj").getJSONArray("fixedScore").put(0, new JSONArray("[50,-50,0,0]"));
        assertCores(g, 0, 50, -50, 0);
        gameCountScore s = new gameCountScore(RuntimeEnvironment.getApplication(), g);
        List<Map<String, Object>> items = s.ScoreItems(0, 0);
        assertEquals("手动修改", items.get(1).get("text"));
        assertEquals("50", items.get(1).get("num"));
        // The manual -50 plus the -200 of the played hole gives -250, so the last entry should
        // hold the sum up to and including that position.
        List<Map<String, Object>> total = s.ScoreTotalItems(1, 1);
        // hole 2 by 比杆: u1 loses 100 to u0 and 100 to u2
        assertEquals("-250", total.get(total.size() - 1).get("num"));
        // An index out of range, 3 with three players and two holes played, or -1, should give an
        // empty list.
        assertTrue(s.ScoreItems(3, 0).isEmpty());
        assertTrue(s.ScoreTotalItems(0, -1).isEmpty());
    }

    @Test
    public void allModesTogetherSumToZeroOnEveryHoleWithoutChangingTheGame() throws Exception {
        JSONObject pk = pk("0,1,2,3,4,5,6");
        pk.getJSONObject("bidongSet").put("isDingdong", 1);
        // The tee order changes on every hole, so the modes that pick sides by tee place choose
        // different sides each time.
        JSONObject g = game(pk, new String[][]{{"0", "1", "-1", "2"}, {"1", "1", "0", "0"}, {"-2", "0", "1", "3"}},
                new int[][]{{1, 2, 3, 4}, {2, 3, 1, 4}, {3, 4, 1, 2}});
        String before = g.toString();
        gameCountScore s = new gameCountScore(RuntimeEnvironment.getApplication(), g);
        for (int i = 0; i < 3; i++) {
            int sum = 0;
            for (int p = 0; p < 4; p++) sum += s.calculateCore(i, p);
            assertEquals("hole " + i, 0, sum);
            assertNotEquals(0, s.calculateCore(i, 0));
        }
        // Position 3 was never played, so it should give 0.
        assertEquals(0, s.calculateCore(3, 0));
        // Comparing the text from before and after shows that scoring does not write into the game
        // object.
        assertEquals(before, g.toString());
    }
}
