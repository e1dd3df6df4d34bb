package com.callevel.golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.callevel.golf.gamecommon.GameDB;
import com.callevel.golf.gamecommon.GameFun;
import com.callevel.golf.stubserver.StubServer;
import com.zxing.activity.CaptureActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A round from tabB's new game: course, nines, players, tee order, keypad scoring, saving and the end. */
@RunWith(RobolectricTestRunner.class)
public class GameRoundTest {
    private Application app;
    private int phones;
    private JSONObject a, b;

    @Before
    public void start() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        a = register("甲");
        b = register("乙");
        app.getSharedPreferences("userInfo", 0).edit().putInt("is_login", 1).putString("info", a.toString()).commit();
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void aTwoPlayerRoundIsScoredSavedAndEnded() throws Exception {
        gameManagerActivity g = newGame();
        order(g, 2, 1); // 乙 tees first
        String token = g.gameInfo.getString("token");
        score(g, 3, 2); // hole 1: 甲 +1, 乙 0 -> 乙 tees first again
        g.findViewById(R.id.forward).performClick();
        score(g, 2, 4); // hole 2: 甲 0, 乙 +2 -> 甲 first
        g.findViewById(R.id.forward).performClick();
        score(g, 4, 1); // hole 3: 甲 +2, 乙 -1 -> 乙 first
        settle();
        JSONObject local = new JSONObject(new GameFun(app).getGame(token));
        assertEquals("[[2,1],[2,1],[1,2],[2,1]]", local.getJSONArray("order").toString());
        assertEquals(3, local.getInt("progress"));
        JSONObject served = post("GolfGame/info", a, "token", token).getJSONObject("data");
        assertEquals("[\"1\",\"0\",\"2\"]", first3(served.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(0)));
        assertEquals("[\"0\",\"2\",\"-1\"]", first3(served.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(1)));
        // 比杆 points, the stroke difference x 100 a hole: 甲 -100 +200 -300
        assertEquals("-200", text(g.findViewById(R.id.total_score1)));
        assertEquals("200", text(g.findViewById(R.id.total_score2)));

        g.findViewById(R.id.end_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_negative).performClick();
        settle();
        assertEquals(gameDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, post("GolfGame/info", a, "token", token).getJSONObject("data").getInt("isEnd"));
        assertEquals("", new GameFun(app).getGame(token)); // moved to the history table
        Cursor c = new GameDB(app, "new664550744golf.db", null, 1).getReadableDatabase()
                .rawQuery("select info from game_history_db where token = ?", new String[]{token});
        assertTrue(c.moveToFirst());
        assertEquals(1, new JSONObject(c.getString(0)).getInt("isEnd"));
    }

    @Test
    public void aTeeOrderThatIsNotAPermutationIsRefused() throws Exception {
        gameManagerActivity g = newGame();
        order(g, 1, 3);
        assertEquals(" 设置开球顺序信息有误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, g.findViewById(R.id.set_kick_off_order).getVisibility());
    }

    /** tabB's new game -> course and nines -> 乙 by scan -> PK settings -> the scoring screen. */
    private gameManagerActivity newGame() throws Exception {
        MainActivity main = (MainActivity) open(new Intent(app, MainActivity.class));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // the network is up
        HostTabs.current(main).findViewById(R.id.menu_2).performClick();
        select_feild_player_Activity sel = (select_feild_player_Activity) open(next(select_feild_player_Activity.class));
        sel.findViewById(R.id.golfFeild).performClick();
        Intent pick = next(nearByFieldActivity.class);
        Activity near = open(pick);
        ((TextView) near.findViewById(R.id.key)).setText("青松湖");
        near.findViewById(R.id.send).performClick();
        ListView fields = near.findViewById(R.id.listView);
        fields.performItemClick(null, 1, 0);
        shadowOf(sel).receiveResult(pick, shadowOf(near).getResultCode(), shadowOf(near).getResultIntent());
        PopupWindow nines = shadowOf(app).getLatestPopupWindow();
        ((ListView) nines.getContentView().findViewById(R.id.front_hole)).performItemClick(null, 1, 1);
        ((ListView) nines.getContentView().findViewById(R.id.back_hole)).performItemClick(null, 0, 0);
        nines.getContentView().findViewById(R.id.button).performClick();
        settle();
        assertEquals("B场 / A场", text(sel.findViewById(R.id.field_par)));

        sel.findViewById(R.id.add_user).performClick();
        sheetItem("二维码扫描").performClick();
        Intent scan = next(CaptureActivity.class);
        Activity cap = open(scan);
        ((TextView) cap.findViewById(R.id.capture_text)).setText(b.toString());
        cap.findViewById(R.id.capture_done).performClick();
        shadowOf(sel).receiveResult(scan, shadowOf(cap).getResultCode(), shadowOf(cap).getResultIntent());
        assertEquals(2, ((ViewGroup) sel.findViewById(R.id.users_box)).getChildCount());

        sel.findViewById(R.id.next_btn).performClick();
        Activity pk = open(next(pkSetActivity.class));
        ListView games = pk.findViewById(R.id.listView);
        games.performItemClick(games.getAdapter().getView(1, null, games), 1, 1); // 比杆
        pk.findViewById(R.id.button3).performClick();
        gameManagerActivity g = (gameManagerActivity) open(next(gameManagerActivity.class));
        assertEquals("3", g.gameInfo.getJSONArray("par").getJSONObject(1).getString("par")); // B场's second hole is a par 3
        return g;
    }

    private static void order(gameManagerActivity g, int first, int second) {
        ViewGroup keys = (ViewGroup) ((ViewGroup) g.findViewById(R.id.order_input_key)).getChildAt(0);
        keys.getChildAt(first - 1).performClick();
        keys.getChildAt(second - 1).performClick();
        g.findViewById(R.id.save_tick_order).performClick();
    }

    /** Opens the keypad on player 1 and presses the page-0 keys for the two players in turn (1 = -1, 2 = 0, 3 = +1 ...). */
    private static void score(gameManagerActivity g, int... keys) throws Exception {
        g.findViewById(R.id.numberPicker_box_1).performClick();
        GridView pad = g.findViewById(R.id.input_key_box);
        Thread.sleep(1000 - System.currentTimeMillis() % 1000); // GameFun.update keeps only a save with a newer lasttime (seconds)
        for (int k : keys) pad.performItemClick(null, k, k);
        settle();
    }

    private static String first3(JSONArray row) throws Exception {
        return new JSONArray().put(row.get(0)).put(row.get(1)).put(row.get(2)).toString();
    }

    private static View sheetItem(String label) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private Activity open(Intent i) throws Exception {
        Activity act = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        settle();
        return act;
    }

    private Intent next(Class<?> type) {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private JSONObject register(String alias) throws Exception {
        String phone = "1390000" + String.format("%04d", ++phones);
        String code = post("user/check_code", null, "mobile_phone", phone).getString("check_code");
        return post("user/register", null, "mobile_phone", phone, "mobile_code", code, "alias", alias,
                "password", "123456", "confirm_password", "123456").getJSONObject("user_info");
    }

    private JSONObject post(String path, JSONObject user, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        if (user != null) body.append("user_id=").append(user.getString("user_id")).append("&token_id=").append(user.getString("token_id"));
        for (int i = 0; i < kv.length; i += 2) body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(app.getString(R.string.http) + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Waits for the KJHttp stand-in's worker threads and runs the callbacks they post to the main looper. */
    private static void settle() throws InterruptedException {
        for (int quiet = 0; quiet < 3; ) {
            Thread.sleep(30);
            boolean busy = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) busy |= t.getName().startsWith("KJHttp") && t.isAlive();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy ? 0 : quiet + 1;
        }
    }
}
