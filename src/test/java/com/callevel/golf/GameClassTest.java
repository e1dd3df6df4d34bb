/*
 * Checks that GameClass.setPar expands a game's JSON into 18 holes, taking holes 1-9 from the par
 * entry whose id matches par1 and holes 10-18 from the one matching par2.
 */
package com.callevel.golf;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameClassTest {

    /** A round's 18 holes come from the course's two chosen nines: par1 gives holes 1-9, par2 holes 10-18. */
    @Test
    public void setParBuildsEighteenHolesFromTheTwoChosenNines() throws Exception {
        // Three nines with ids 1, 2 and 3 and flat pars 4, 3 and 5. par1 = 3 picks C (par 5) for
        // the front and par2 = 1 picks A (par 4) for the back, whatever their order in the array.
        String game = "{\"golfFeildInfo\":{\"par1\":\"3\",\"par2\":\"1\",\"par\":["
                + nine(1, "A", 4) + "," + nine(2, "B", 3) + "," + nine(3, "C", 5) + "]}}";

        JSONArray holes = new GameClass().setPar(game);

        assertEquals(18, holes.length());
        JSONObject first = holes.getJSONObject(0), tenth = holes.getJSONObject(9), last = holes.getJSONObject(17);
        assertEquals("C", first.getString("name"));
        assertEquals("1", first.getString("num"));
        assertEquals("5", first.getString("par"));
        assertEquals("A", tenth.getString("name"));
        // num restarts at 1 on the tenth hole and ends at 9, counting within its own nine.
        assertEquals("1", tenth.getString("num"));
        assertEquals("4", last.getString("par"));
        assertEquals("9", last.getString("num"));
    }

    /**
     * Every hole of a nine gets the same par, so each par shows which nine a hole came from.
     */
    private static String nine(int id, String name, int par) {
        JSONArray value = new JSONArray();
        for (int i = 0; i < 9; i++) value.put(String.valueOf(par));
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"value\":" + value + "}";
    }
}
