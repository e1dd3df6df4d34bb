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
public class ZzExploreTest {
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
    public void explore() throws Exception {
        gameManagerActivity g = newGame();
        order(g, 2, 1);
        score(g, 3, 2);
        g.findViewById(R.id.forward).performClick();
        score(g, 2, 4);
        g.findViewById(R.id.forward).performClick();
        score(g, 4, 1);
        androidx.viewpager.widget.ViewPager vp = null;
        System.out.println("DBG1 " + g.gameInfo.get("numberList") + g.gameInfo.get("order") + g.gameInfo.getJSONObject("scoreObj").get("score"));
        // clear last hole
        g.findViewById(R.id.set_box_21).performLongClick();
        System.out.println("DBG2 dialog " + ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_negative).performClick();
        settle();
        System.out.println("DBG3 " + g.gameInfo.get("numberList") + g.gameInfo.get("order") + g.gameInfo.getJSONObject("scoreObj").get("score") + g.gameInfo.get("progress"));
        // change recorded hole 1
        g.findViewById(R.id.back_off).performClick();
        g.findViewById(R.id.back_off).performClick();
        g.findViewById(R.id.numberPicker_box_1).performClick();
        System.out.println("DBG4 updataBox " + g.findViewById(R.id.updataBox).getVisibility());
        GridView pad = g.findViewById(R.id.input_key_box);
        pad.performItemClick(null, 1, 1);
        pad.performItemClick(null, 1, 1);
        System.out.println("DBG5 " + text(g.findViewById(R.id.numberPicker_1)) + "|" + text(g.findViewById(R.id.numberPicker_2)));
        Thread.sleep(1000);
        g.findViewById(R.id.save_change_score).performClick();
        settle();
        System.out.println("DBG6 " + g.gameInfo.getJSONObject("scoreObj").get("score") + g.gameInfo.get("order"));
        // tee order mid-round on hole 1
        g.findViewById(R.id.set_start).performClick();
        Intent oi = shadowOf(app).getNextStartedActivity();
        System.out.println("DBG7 " + oi);
        Activity co = open(oi);
        View resetRow = (View) co.findViewById(R.id.reset).getParent();
        ViewGroup root = (ViewGroup) resetRow.getParent();
        ViewGroup keys = (ViewGroup) root.getChildAt(root.indexOfChild(resetRow) - 1);
        co.findViewById(R.id.set_box_1).performClick();
        keys.getChildAt(0).performClick();
        keys.getChildAt(1).performClick();
        co.findViewById(R.id.save_tick_order).performClick();
        System.out.println("DBG8 " + shadowOf(co).getResultCode() + " fin " + co.isFinishing());
        Thread.sleep(1000);
        shadowOf(g).receiveResult(oi, shadowOf(co).getResultCode(), shadowOf(co).getResultIntent());
        settle();
        System.out.println("DBG9 " + g.gameInfo.get("order") + g.gameInfo.get("icon"));
        // manual points
        g.findViewById(R.id.show_score_change).performClick();
        System.out.println("DBG10 " + ShadowDialog.getLatestDialog());
        // privacy
        g.findViewById(R.id.privact_two).performClick();
        System.out.println("DBG11 " + g.gameInfo.get("privacy"));
        // add a player
        g.findViewById(R.id.user_btn_add_3).performClick();
        sheetItem("二维码扫描").performClick();
        Intent scan = next(CaptureActivity.class);
        Activity cap = open(scan);
        ((TextView) cap.findViewById(R.id.capture_text)).setText(register("丙").toString());
        cap.findViewById(R.id.capture_done).performClick();
        Thread.sleep(1000);
        shadowOf(g).receiveResult(scan, shadowOf(cap).getResultCode(), shadowOf(cap).getResultIntent());
        settle();
        System.out.println("DBG12 " + g.gameInfo.get("users") + g.gameInfo.get("games") + " after " + g.findViewById(R.id.after_add_user_btn).getVisibility()+ " setorder " + g.findViewById(R.id.set_kick_off_order).getVisibility());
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
