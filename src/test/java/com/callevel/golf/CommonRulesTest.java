package com.callevel.golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.callevel.golf.gamecommon.ACache;
import com.callevel.golf.gamecommon.GameAdd;
import com.callevel.golf.gamecommon.GameFun;
import com.callevel.golf.gamecommon.OrderCount;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** A timed entry is gone once its seconds have passed; an untimed one stays, and saving works after a clear. */
    @Test
    public void cacheEntriesExpire() throws Exception {
        ACache cache = ACache.get(ctx);
        cache.put("invitation", "{\"id\":1}", 1);
        cache.put("military_exploits_7", "keep");
        assertEquals("{\"id\":1}", ACache.get(ctx).getAsString("invitation"));
        Thread.sleep(1100);
        assertNull(cache.getAsString("invitation"));
        assertEquals("keep", cache.getAsString("military_exploits_7"));
        DataCleanManager.clearAllCache(ctx); // as setActivity does while it holds the cache
        cache.put("military_exploits_7", "again");
        assertEquals("again", cache.getAsString("military_exploits_7"));
    }

    /** dataOne of the current time is now in seconds (as game tokens and addtime use it), and stampToDate shows it back. */
    @Test
    public void dateTextRoundTrip() {
        long before = System.currentTimeMillis() / 1000;
        String now = DateUtilsl.getCurrentTime_Today();
        long secs = Long.parseLong(DateUtilsl.dataOne(now));
        assertTrue(secs >= before - 1 && secs <= System.currentTimeMillis() / 1000);
        assertEquals(now.substring(0, 16), DateUtilsl.stampToDate(String.valueOf(secs)));
    }

    /** Lowest score tees off first; a tie goes to whoever was earlier on this hole; unreadable scores give no order. */
    @Test
    public void nextTeeOrderRanksScoresAndKeepsTies() throws Exception {
        OrderCount oc = new OrderCount(ctx);
        JSONArray order = new JSONArray("[3,1,2,4]");
        assertEquals("[2,1,4,3]", oc.getNextOrder(order, new JSONArray("[\"4\",\"4\",\"6\",\"5\"]")).toString());
        assertEquals(0, oc.getNextOrder(order, new JSONArray("[\"4\",\"x\",\"6\",\"5\"]")).length());
    }

    /** golf_game (MySQLiteHelper) and golf_game_db (GameDB) share one file: both work whichever opens it first. */
    @Test
    public void bothHelpersShareTheGameFileInEitherOrder() {
        for (boolean addFirst : new boolean[]{true, false}) {
            ctx.deleteDatabase("new664550744golf.db");
            if (addFirst) new GameAdd(ctx).insert_db("{\"a\":1}", "7", "12");
            GameFun fun = new GameFun(ctx);
            fun.creatGame("{\"id\":\"12\"}", "tok", "7", "7", "100", 0, 1L);
            if (!addFirst) new GameAdd(ctx).insert_db("{\"a\":1}", "7", "12");
            assertEquals("{\"id\":\"12\"}", fun.getGame("tok"));
            Cursor c = new MySQLiteHelper(ctx, "new664550744golf.db", null, 1).getReadableDatabase()
                    .rawQuery("select gameInfo from golf_game where id=?", new String[]{"12"});
            assertTrue(c.moveToFirst());
            assertEquals("{\"a\":1}", c.getString(0));
            c.close();
        }
    }
}
