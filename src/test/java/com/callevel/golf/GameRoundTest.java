/*
 * Plays whole rounds through the UI under Robolectric against StubServer. newGame goes from the
 * main tab through course and nine selection, adding players from scanned QR text and choosing PK
 * games, to gameManagerActivity, whose gameInfo JSON the tests then drive with the seat keys and
 * the scoring keypad. The helpers hand each child screen's result back by hand with receiveResult
 * and call Backend.await after steps that reach the server. The asserts check on-screen totals,
 * the in-memory gameInfo, the local database copy and the server's copy of the round.
 */
package com.callevel.golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.callevel.golf.gamecommon.GameDB;
import com.callevel.golf.gamecommon.GameFun;
import com.callevel.golf.stubserver.StubServer;
import com.zxing.activity.CaptureActivity;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A round from tabB's new game: course, nines, players, tee order, keypad scoring, saving and the end. */
@RunWith(RobolectricTestRunner.class)
public class GameRoundTest {
    /**
     * a is 甲, who creates every game; b is 乙, who is added by scan.
     */
    private Application app;
    private JSONObject a, b;

    @Before
    public void start() throws Exception {
        // Started before login and register, because both post to the server.
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        a = Backend.login("甲");
        b = Backend.register("乙");
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void aTwoPlayerRoundIsScoredSavedAndEnded() throws Exception {
        gameManagerActivity g = newGame();
        // privact_two gives the round privacy 1, which is checked on the server copy below.
        g.findViewById(R.id.privact_two).performClick();
        order(g, 2, 1); // 乙 tees first
        // The token keys both the local copy read through GameFun.getGame and the server lookup.
        String token = g.gameInfo.getString("token");
        score(g, 3, 2); // hole 1: 甲 +1, 乙 0 -> 乙 tees first again
        g.findViewById(R.id.forward).performClick();
        score(g, 2, 4); // hole 2: 甲 0, 乙 +2 -> 甲 first
        g.findViewById(R.id.forward).performClick();
        score(g, 4, 1); // hole 3: 甲 +2, 乙 -1 -> 乙 first
        Backend.await();
        JSONObject local = new JSONObject(new GameFun(app).getGame(token));
        // Four entries: hole 1 as keyed, then the lower scorer of each hole tees first on the next
        // one. That is 乙 after hole 1, 甲 after hole 2 and 乙 after hole 3.
        assertEquals("[[2,1],[2,1],[1,2],[2,1]]", local.getJSONArray("order").toString());
        // progress equals the three scored holes.
        assertEquals(3, local.getInt("progress"));
        JSONObject served = Backend.post("GolfGame/info", a, "token", token).getJSONObject("data");
        assertEquals(1, served.getInt("privacy"));
        // Score rows are per seat and hold offsets as strings: row 0 is 甲, row 1 is 乙.
        assertEquals("[\"1\",\"0\",\"2\"]", first3(served.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(0)));
        assertEquals("[\"0\",\"2\",\"-1\"]", first3(served.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(1)));
        // 比杆 points, the stroke difference x 100 a hole: 甲 -100 +200 -300
        assertEquals("-200", text(g.findViewById(R.id.total_score1)));
        assertEquals("200", text(g.findViewById(R.id.total_score2)));

        // end_btn asks for confirmation, and the negative button confirms in this dialog.
        g.findViewById(R.id.end_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_negative).performClick();
        Backend.await();
        assertEquals(gameDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, Backend.post("GolfGame/info", a, "token", token).getJSONObject("data").getInt("isEnd"));
        // getGame returning an empty string means the playing table no longer holds the token.
        assertEquals("", new GameFun(app).getGame(token)); // moved to the history table
        // The history table is in the same database file, and its info column keeps the ended
        // round with isEnd 1.
        Cursor c = new GameDB(app, "new664550744golf.db", null, 1).getReadableDatabase()
                .rawQuery("select info from game_history_db where token = ?", new String[]{token});
        assertTrue(c.moveToFirst());
        assertEquals(1, new JSONObject(c.getString(0)).getInt("isEnd"));
    }

    @Test
    public void aTeeOrderThatIsNotAPermutationIsRefused() throws Exception {
        gameManagerActivity g = newGame();
        // With two players, seats 1 and 3 are not a permutation of 1..2.
        order(g, 1, 3);
        assertEquals(" 设置开球顺序信息有误", ShadowToast.getTextOfLatestToast());
        // The tee-order panel stays open so the order can be keyed again.
        assertEquals(View.VISIBLE, g.findViewById(R.id.set_kick_off_order).getVisibility());
    }

    @Test
    public void aRecordedHoleIsChangedAndTheLastOneCleared() throws Exception {
        gameManagerActivity g = newGame();
        order(g, 2, 1);
        score(g, 3, 2); // 甲 +1, 乙 0
        g.findViewById(R.id.forward).performClick();
        score(g, 2, 4);
        // Long-pressing set_box_21 offers to clear the last recorded hole. Confirming drops hole 2
        // from numberList and blanks 乙's hole-2 entry.
        g.findViewById(R.id.set_box_21).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_negative).performClick();
        assertEquals("[0]", g.gameInfo.getJSONArray("numberList").toString());
        assertEquals("", g.gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(1).getString(1));

        // back_off returns to hole 1, where a single key re-scores 甲 alone. The edit waits in
        // updataBox until save_change_score.
        g.findViewById(R.id.back_off).performClick();
        score(g, 1); // hole 1 becomes 甲 -1, so 甲 tees first on hole 2
        assertEquals(View.VISIBLE, g.findViewById(R.id.updataBox).getVisibility());
        g.findViewById(R.id.save_change_score).performClick();
        assertEquals("-1", g.gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(0).getString(0));
        // Saving recomputes hole 2's tee order from the changed hole 1: 甲's -1 beats 乙's 0, so
        // [1,2].
        assertEquals("[[2,1],[1,2]]", g.gameInfo.getJSONArray("order").toString());
    }

    @Test
    public void aChangedTeeOrderCarriesToLaterHoles() throws Exception {
        gameManagerActivity g = newGame();
        order(g, 2, 1);
        score(g, 2, 2); // a tie keeps the order on hole 2
        changeOrder(g, 1, 2);
        // Changed on hole 1, the new order is written to hole 2 as well.
        assertEquals("[[1,2],[1,2]]", g.gameInfo.getJSONArray("order").toString());
        g.findViewById(R.id.forward).performClick();
        changeOrder(g, 2, 1); // the next hole's own order is kept
        assertEquals("[[1,2],[2,1]]", g.gameInfo.getJSONArray("order").toString());
    }

    /** Opens the tee order screen from the current hole, keys the seats in turn and saves. */
    private void changeOrder(gameManagerActivity g, int... seats) throws Exception {
        // set_start opens gameMannagerChangeOrder for the current hole.
        g.findViewById(R.id.set_start).performClick();
        Intent i = next(gameMannagerChangeOrder.class);
        Activity o = open(i);
        View keys = (View) o.findViewById(R.id.reset).getParent();
        ViewGroup rows = (ViewGroup) keys.getParent();
        // The seat keys are the row just before the one holding reset, found through the shared
        // parent.
        keys = rows.getChildAt(rows.indexOfChild(keys) - 1);
        // set_box_1 selects the first slot before the seats are keyed.
        o.findViewById(R.id.set_box_1).performClick();
        for (int seat : seats) ((ViewGroup) keys).getChildAt(seat - 1).performClick();
        o.findViewById(R.id.save_tick_order).performClick();
        // Robolectric does not deliver activity results itself, so the order screen's result is
        // handed back by hand.
        shadowOf(g).receiveResult(i, shadowOf(o).getResultCode(), shadowOf(o).getResultIntent());
    }

    @Test
    public void aPlayerAddedMidRoundNeedsPkAndTeeOrder() throws Exception {
        gameManagerActivity g = newGame();
        order(g, 2, 1);
        score(g, 3, 2);
        // user_btn_add_3 opens the add-player sheet for the third seat, where 丙 is scanned in.
        g.findViewById(R.id.user_btn_add_3).performClick();
        scan(g, Backend.register("丙"));
        assertEquals(3, g.gameInfo.getJSONArray("users").length());
        // Right after the join, games is still [0,1], and the tee-order panel asks for an order
        // again.
        assertEquals("[0,1]", g.gameInfo.getJSONArray("games").toString());
        assertEquals(View.VISIBLE, g.findViewById(R.id.set_kick_off_order).getVisibility());
        ((ViewGroup) g.findViewById(R.id.after_add_user_btn)).getChildAt(0).performClick();
        Intent i = next(gameChangePkActivity.class);
        Activity pk = open(i);
        ((CheckBox) pk.findViewById(R.id.checkBox13)).setChecked(true); // 丙 joins 比杆 from hole 2
        pk.findViewById(R.id.changePkBtn).performClick();
        shadowOf(g).receiveResult(i, shadowOf(pk).getResultCode(), shadowOf(pk).getResultIntent());
        // Once the PK result is applied, the button row is hidden.
        assertEquals(View.GONE, g.findViewById(R.id.after_add_user_btn).getVisibility());
        order(g, 3, 1, 2);
        // Hole 2, at index 1, takes all three seats with 丙 first.
        assertEquals("[3,1,2]", g.gameInfo.getJSONArray("order").getJSONArray(1).toString());
        // In hole 2's PK, the 比杆 entry at list index 1 now includes seat 2, 丙.
        assertEquals("[0,1,2]", g.gameInfo.getJSONArray("pks").getJSONObject(1).getJSONArray("list").getJSONObject(1).getJSONArray("user").toString());
    }

    @Test
    public void playersJoinByScanOrByNameAndCanBeRemoved() throws Exception {
        // Backend.friend returns 丙's JSON, whose user_id the page's JS interface is called with
        // below.
        JSONObject c = Backend.friend(a, "丙");
        MainActivity main = (MainActivity) open(new Intent(app, MainActivity.class));
        HostTabs.current(main).findViewById(R.id.menu_2).performClick();
        select_feild_player_Activity sel = (select_feild_player_Activity) open(next(select_feild_player_Activity.class));
        WebView page = (WebView) ((ViewGroup) main.findViewById(R.id.WebView_box)).getChildAt(0);
        ((MainActivity.JSObject) shadowOf(page).getJavascriptInterface("myObj")).enterToGame(c.getString("user_id"));
        ViewGroup rows = sel.findViewById(R.id.users_box);
        assertEquals("丙", text(rows.getChildAt(1).findViewById(R.id.name)));
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.remove_user).getVisibility()); // the creator stays
        rows.getChildAt(1).findViewById(R.id.remove_user).performClick();
        assertEquals(1, rows.getChildCount());
        // The player list is kept in the gamePlaying preferences under Data, so the removal shows
        // there too.
        assertEquals(1, new JSONObject(app.getSharedPreferences("gamePlaying", 0).getString("Data", "")).getJSONArray("users").length());

        sel.findViewById(R.id.add_user).performClick();
        // 手动输入 adds a player by name only.
        sheetItem("手动输入").performClick();
        ViewGroup names = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_content)).getChildAt(0);
        ((TextView) names.getChildAt(0)).setText("老王");
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_negative).performClick();
        JSONObject guest = new JSONObject(app.getSharedPreferences("gamePlaying", 0).getString("Data", "")).getJSONArray("users").getJSONObject(1);
        assertEquals("老王", guest.getString("alias"));
        // A player added by name alone has an empty user_id.
        assertEquals("", guest.getString("user_id"));
    }

    @Test
    public void manualPointsMustNetToZero() throws Exception {
        gameManagerActivity g = newGame();
        order(g, 2, 1);
        score(g, 3, 2);
        // Under 比杆, 甲's +1 against 乙's 0 on hole 1 gives -100.
        assertEquals("-100", text(g.findViewById(R.id.previous_score1)));
        // 30 and -20 net to 10, which is refused with a toast and leaves the points unchanged.
        points(g, 30, -20);
        assertEquals(" 请正确输入最后得分", ShadowToast.getTextOfLatestToast());
        points(g, 30, -30);
        // fixedScore has one row per hole and one entry per seat; the two empty seats stay 0.
        assertEquals("[30,-30,0,0]", g.gameInfo.getJSONObject("scoreObj").getJSONArray("fixedScore").getJSONArray(0).toString());
        // The manual 30 replaces the computed -100 in 甲's total.
        assertEquals("30", text(g.findViewById(R.id.total_score1)));
    }

    /** With 斗地主 on, the landlord's mark keeps to the avatar's height: every stroke box and the points rows fit a 360x640dp screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void withDoudizhuEveryBoxFitsAndAHolesPointsOpenTheirBreakdown() throws Exception {
        // Three players with PK rows 1 (比杆) and 3 (斗地主).
        gameManagerActivity g = newGame(new JSONObject[]{b, Backend.register("丙")}, 1, 3);
        order(g, 1, 2, 3);
        // Hole 1: 甲 +1, 乙 0, 丙 +2.
        score(g, 3, 2, 4);
        View screen = g.getWindow().getDecorView();
        // A full measure and layout at the configured screen size gives every view a real height
        // and position for the checks below.
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        assertEquals(View.VISIBLE, g.findViewById(R.id.lasi_zhu_2).getVisibility()); // 乙, second to tee, is the landlord
        assertEquals(g.findViewById(R.id.user_img_22).getHeight(), ((View) g.findViewById(R.id.lasi_zhu_2).getParent()).getHeight());
        for (int id : new int[]{R.id.numberPicker_box_1, R.id.numberPicker_box_2, R.id.numberPicker_box_3, R.id.previous_score3, R.id.total_score3}) {
            int[] at = new int[2];
            g.findViewById(id).getLocationInWindow(at);
            // Each box must have some height, and its bottom must lie inside the window.
            assertTrue(g.findViewById(id).getHeight() > 0 && at[1] + g.findViewById(id).getHeight() <= screen.getHeight());
        }
        // Tapping seat 2's hole points starts gameDetailCoreItemActivity.
        g.findViewById(R.id.previous_score2).performClick();
        Intent breakdown = next(gameDetailCoreItemActivity.class);
        assertEquals("1", breakdown.getStringExtra("item_x"));
    }

    /** tabB's new game -> course and nines -> 乙 by scan -> 比杆 -> the scoring screen. */
    private gameManagerActivity newGame() throws Exception {
        return newGame(new JSONObject[]{b}, 1);
    }

    /** tabB's new game -> course and nines -> the players by scan -> the PK rows given -> the scoring screen. */
    private gameManagerActivity newGame(JSONObject[] players, int... pks) throws Exception {
        MainActivity main = (MainActivity) open(new Intent(app, MainActivity.class));
        // This broadcast lets newGame go on to the course search.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // the network is up
        HostTabs.current(main).findViewById(R.id.menu_2).performClick();
        select_feild_player_Activity sel = (select_feild_player_Activity) open(next(select_feild_player_Activity.class));
        // golfFeild starts nearByFieldActivity, which searches by the typed key and sets the
        // picked course as its result.
        sel.findViewById(R.id.golfFeild).performClick();
        Intent pick = next(nearByFieldActivity.class);
        Activity near = open(pick);
        ((TextView) near.findViewById(R.id.key)).setText("青松湖");
        near.findViewById(R.id.send).performClick();
        ListView fields = near.findViewById(R.id.listView);
        fields.performItemClick(null, 1, 0);
        // The course result goes back to the select screen, which then opens the nine picker as a
        // popup.
        shadowOf(sel).receiveResult(pick, shadowOf(near).getResultCode(), shadowOf(near).getResultIntent());
        PopupWindow nines = shadowOf(app).getLatestPopupWindow();
        ((ListView) nines.getContentView().findViewById(R.id.front_hole)).performItemClick(null, 1, 1);
        ((ListView) nines.getContentView().findViewById(R.id.back_hole)).performItemClick(null, 0, 0);
        nines.getContentView().findViewById(R.id.button).performClick();
        Backend.await();
        assertEquals("B场 / A场", text(sel.findViewById(R.id.field_par)));

        for (JSONObject p : players) {
            sel.findViewById(R.id.add_user).performClick();
            scan(sel, p);
        }
        // One row for the creator plus one for each added player.
        assertEquals(players.length + 1, ((ViewGroup) sel.findViewById(R.id.users_box)).getChildCount());

        sel.findViewById(R.id.next_btn).performClick();
        Activity pk = open(next(pkSetActivity.class));
        ListView games = pk.findViewById(R.id.listView);
        // Each row is clicked with its own view, so the list's item handler toggles that PK game.
        for (int row : pks) games.performItemClick(games.getAdapter().getView(row, null, games), row, row); // 1 比杆, 3 斗地主
        pk.findViewById(R.id.button3).performClick();
        gameManagerActivity g = (gameManagerActivity) open(next(gameManagerActivity.class));
        assertEquals("3", g.gameInfo.getJSONArray("par").getJSONObject(1).getString("par")); // B场's second hole is a par 3
        return g;
    }

    private static void order(gameManagerActivity g, int... seats) {
        // The seat keys are the first child of order_input_key, and seat n is child n - 1.
        ViewGroup keys = (ViewGroup) ((ViewGroup) g.findViewById(R.id.order_input_key)).getChildAt(0);
        for (int seat : seats) keys.getChildAt(seat - 1).performClick();
        // Saving checks the keyed order, which is where a non-permutation is refused.
        g.findViewById(R.id.save_tick_order).performClick();
    }

    /** Opens the keypad on player 1 and presses the page-0 keys for the two players in turn (1 = -1, 2 = 0, 3 = +1 ...). */
    private static void score(gameManagerActivity g, int... keys) throws Exception {
        // Tapping player 1's box opens the keypad, and the keys then fill the players in seat
        // order.
        g.findViewById(R.id.numberPicker_box_1).performClick();
        GridView pad = g.findViewById(R.id.input_key_box);
        Thread.sleep(1000 - System.currentTimeMillis() % 1000); // GameFun.update keeps only a save with a newer lasttime (seconds)
        // Key position k is an offset of k - 2 from par, so 3 is +1 and 4 is +2.
        for (int k : keys) pad.performItemClick(null, k, k);
        Backend.await();
    }

    /** Sets the hole's points in the manual points dialog (its pickers run from -100 to 100) and confirms. */
    private static void points(gameManagerActivity g, int... values) {
        g.findViewById(R.id.show_score_change).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup rows = (ViewGroup) ((ViewGroup) d.findViewById(R.id.custom_dialog_content)).getChildAt(0);
        // Each row's picker is its second child. Picker value is points + 100, so -30 is set as
        // 70.
        for (int i = 0; i < values.length; i++) ((NumberPicker) ((ViewGroup) rows.getChildAt(i)).getChildAt(1)).setValue(values[i] + 100);
        d.findViewById(R.id.custom_dialog_positive).performClick();
    }

    /** Picks the scanner in the open action sheet and scans the user's card. */
    private void scan(Activity from, JSONObject user) throws Exception {
        sheetItem("二维码扫描").performClick();
        Intent scan = next(CaptureActivity.class);
        Activity cap = open(scan);
        ((TextView) cap.findViewById(R.id.capture_text)).setText(user.toString());
        cap.findViewById(R.id.capture_done).performClick();
        shadowOf(from).receiveResult(scan, shadowOf(cap).getResultCode(), shadowOf(cap).getResultIntent());
        Backend.await();
    }

    private static String first3(JSONArray row) throws Exception {
        // The first three holes of a seat's score row, re-serialised so one string comparison
        // covers them.
        return new JSONArray().put(row.get(0)).put(row.get(1)).put(row.get(2)).toString();
    }

    private static View sheetItem(String label) {
        ArrayList<View> found = new ArrayList<>();
        // Looks for the label in the latest dialog; found.get(0) throws when the sheet has no such
        // item.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private Activity open(Intent i) throws Exception {
        // Built from the intent's component class and taken through setup, then await before it is
        // returned.
        Activity act = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        Backend.await();
        return act;
    }

    private Intent next(Class<?> type) {
        Intent i = shadowOf(app).getNextStartedActivity();
        // Fails the test when a different screen than expected was started.
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

}
