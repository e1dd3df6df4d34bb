/*
 * Robolectric tests for the records, friend-records, honours and chart screens, run against
 * StubServer, which is started before each test and stopped after it. Users and rounds are set up
 * with the statically imported Backend helpers (login, register, friend, post). round() uploads
 * finished 18-hole, all-par-4 rounds with chosen per-hole offsets. Each test opens a screen with
 * intent extras from player() and calls await() after every step that reaches the server. It then
 * checks visible texts, chart data, started intents or toasts.
 */
package com.callevel.golf;

import static com.callevel.golf.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.callevel.golf.stubserver.StubServer;

import java.util.Arrays;
import java.util.Collections;

import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Records and honours screens against the stand-in server, driven as a person would. */
@RunWith(RobolectricTestRunner.class)
public class RecordsHonorsTest {
    /**
     * Seconds since the epoch, the unit of the addtime strings: NOW - 100 is 100 seconds earlier,
     * and NOW - 100 * 86400 is 100 days earlier.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;

    @Before
    public void startServer() {
        StubServer.start();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void recordShowsTotalsAveragesAndChartsOfMyRounds() throws Exception {
        JSONObject me = login("甲");
        // Two rounds on par 72: offsets -1, -1, +1 give 71 and the other round gives 72, so total
        // 2, average (71 + 72) / 2 = 71.5, birdies 2, and one bogey over two rounds averages 0.5.
        round(me, NOW - 100, "-1", "-1", "1");
        round(me, NOW, "0");
        Activity a = Robolectric.buildActivity(RecordActivity.class).setup().get();
        await();
        View v = a.getWindow().getDecorView();
        assertEquals("2", text(v, R.id.total));
        assertEquals("71.5", text(v, R.id.average));
        assertEquals("2", text(v, R.id.bird));
        assertEquals("0.5", text(v, R.id.boji_average));
        // The first point of chart's first line is labelled 72; chart_2 has four lines until
        // chart_btn_2 adds a fifth.
        LineChartView chart = a.findViewById(R.id.chart), chart2 = a.findViewById(R.id.chart_2);
        assertEquals("72", new String(chart.getLineChartData().getLines().get(0).getValues().get(0).getLabelAsChars()));
        assertEquals(4, chart2.getLineChartData().getLines().size());
        a.findViewById(R.id.chart_btn_2).performClick();
        assertEquals(5, chart2.getLineChartData().getLines().size());
    }

    @Test
    public void addsAPlayerWhoIsNotAFriend() throws Exception {
        // After the tap the label must move from 加为球友 to 等待验证, and the request must appear in
        // other's user/newFriends list with me as its user_id.
        JSONObject me = login("甲"), other = register("乙");
        Activity a = Robolectric.buildActivity(RecordFriendActivity.class, player(RecordFriendActivity.class, other)).setup().get();
        await();
        TextView add = a.findViewById(R.id.top_right_btn_txt);
        assertEquals("加为球友", add.getText().toString());
        add.performClick();
        await();
        assertEquals("等待验证", add.getText().toString());
        JSONObject req = post("user/newFriends", other).getJSONArray("data").getJSONObject(0);
        assertEquals(me.getString("user_id"), req.getString("user_id"));
    }

    @Test
    public void hiddenRecordsShowTheServersMessage() throws Exception {
        login("甲");
        JSONObject other = register("乙");
        // With military_exploits_type 1 the server answers with a message instead of records; the
        // screen shows it in txt_msg and hides main_content.
        post("user/military_exploits", other, "military_exploits", "{\"military_exploits_type\":1,\"military_exploits\":\"\"}");
        Activity a = Robolectric.buildActivity(RecordFriendActivity.class, player(RecordFriendActivity.class, other)).setup().get();
        await();
        assertEquals("该球友的战绩不公开", text(a.getWindow().getDecorView(), R.id.txt_msg));
        assertEquals(View.GONE, a.findViewById(R.id.main_content).getVisibility());
    }

    @Test
    public void aFriendsRecordLeadsToTheirRoundsAndARoundToItsScorecard() throws Exception {
        JSONObject f = friend(login("甲"), "乙");
        round(f, NOW, "0");
        Activity a = Robolectric.buildActivity(RecordFriendActivity.class, player(RecordFriendActivity.class, f)).setup().get();
        await();
        // top_right_btn starts the rounds list for the player shown, carrying their user_id.
        a.findViewById(R.id.top_right_btn).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(f.getString("user_id"), i.getStringExtra("user_id"));
        Activity list = Robolectric.buildActivity(gameListFriendActivity.class, i).setup().get();
        await();
        ListView lv = list.findViewById(R.id.listView);
        assertEquals("青松湖", text(lv.getAdapter().getView(0, null, lv), R.id.name));
        lv.performItemClick(null, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(gameDetailActivity.class.getName(), detail.getComponent().getClassName());
        // With 18 holes played, item_y "17" is the zero-based index of the last hole.
        assertEquals("17", detail.getStringExtra("item_y"));
    }

    @Test
    public void honorListsAPlayersRoundsAndOpensAFriendsRoundInTheMatchRoom() throws Exception {
        // Only f is a friend of me; opening the stranger's round must be refused with a toast, and
        // no screen may start.
        JSONObject me = login("甲"), f = friend(me, "乙"), stranger = register("丙");
        round(f, NOW, "0");
        round(stranger, NOW, "1");
        Activity a = Robolectric.buildActivity(HonorActivity.class, player(HonorActivity.class, f)).setup().get();
        await();
        // f's single round of 72 gives an average of 72.0.
        assertEquals("72.0", text(a.getWindow().getDecorView(), R.id.average));
        ListView lv = a.findViewById(R.id.listView);
        lv.performItemClick(null, 0, 0);
        Intent room = shadowOf(a).getNextStartedActivity();
        assertEquals(MatchRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("青松湖", room.getStringExtra("name"));
        Activity b = Robolectric.buildActivity(HonorActivity.class, player(HonorActivity.class, stranger)).setup().get();
        await();
        ((ListView) b.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        assertEquals("非球友成绩不能查看！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void chartPagePostsTheChosenPeriod() throws Exception {
        JSONObject me = login("甲");
        // 73 strokes 100 days ago and 72 now: the full range averages 72.5, and after item 1 (近一月)
        // is chosen only the round inside the month remains, [72].
        round(me, NOW - 100 * 86400, "1");
        round(me, NOW, "0");
        Activity a = Robolectric.buildActivity(tabF.class).setup().get();
        await();
        WebView web = a.findViewById(R.id.webView);
        // The chart is the echarts.html asset, and its data arrives through initPage(...)
        // evaluated as JavaScript; only the start of that string is compared.
        assertEquals("file:///android_asset/echarts.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("initPage(\"[73,72]\",72.5,1,1,\"共打2场，"));
        a.findViewById(R.id.set_time).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        await();
        assertEquals("近一月", text(a.getWindow().getDecorView(), R.id.time));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("initPage(\"[72]\",72,1,1,\"共打1场，"));
    }

    /** Intent extras as the app opens a player's records (alias, user_id, photo, token_id). */
    private static Intent player(Class<?> c, JSONObject u) throws Exception {
        // Each value is read with getString, so u must carry alias, user_id, photo and token_id,
        // or a JSONException is thrown.
        return new Intent(context(), c).putExtra("alias", u.getString("alias")).putExtra("user_id", u.getString("user_id"))
                .putExtra("photo", u.getString("photo")).putExtra("token_id", u.getString("token_id"));
    }

    /** Posts a finished 18-hole round of par-4 holes played by u, as the app uploads it (Update/singleGameUpdate). */
    private static void round(JSONObject u, long addtime, String... offsets) throws Exception {
        // offsets become per-hole strings, and any hole not given is padded with "0", that is,
        // par.
        JSONArray score = new JSONArray(Arrays.asList(offsets));
        while (score.length() < 18) score.put("0");
        JSONArray holes = new JSONArray();
        for (int h = 0; h < 18; h++) holes.put(h);
        // The token joins addtime and user_id, so rounds posted for one user at different times
        // get different tokens; isEnd 1 with progress 18 describes a finished round.
        JSONObject game = new JSONObject().put("token", "t" + addtime + u.getString("user_id")).put("id", "0")
                .put("addtime", "" + addtime).put("lasttime", "" + addtime).put("isEnd", 1).put("progress", 18)
                .put("users", new JSONArray().put(new JSONObject().put("user_id", u.getString("user_id"))
                        .put("alias", u.getString("alias")).put("photo", u.getString("photo"))))
                .put("manager", new JSONObject().put("user_id", u.getString("user_id")))
                .put("golfFeildInfo", new JSONObject().put("name", "青松湖"))
                .put("par", new JSONArray(Collections.nCopies(18, new JSONObject().put("par", "4"))))
                .put("scoreObj", new JSONObject().put("score", new JSONArray().put(score)))
                .put("numberList", holes).put("icon", new JSONArray()).put("pk", new JSONObject().put("pk", "0"));
        // The server must answer code 1, otherwise the test fails before any screen is opened.
        assertEquals(1, post("Update/singleGameUpdate", u, "gameInfo", game.toString()).getInt("code"));
    }
}
