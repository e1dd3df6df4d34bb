/*
 * Robolectric tests for the home tab (tabB), its menu and the invitation list, run against
 * StubServer, which is started before each test and stopped after it. Every activity is created
 * through build(), which records its controller in opened. stop() then pauses, stops and destroys
 * those controllers newest first, before the server goes down. Data is seeded with the Backend
 * helpers and the local round() and invite() uploads. The tests tap views and answer dialogs, then
 * use next() to take the next started intent and check its target, or post() to check what the
 * server kept.
 */
package com.callevel.golf;

import static com.callevel.golf.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.callevel.golf.gamecommon.ButtonUtils;
import com.callevel.golf.stubserver.StubServer;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** tabB's round card, banner and menu; deleting, editing and sharing an invitation; driven as a person would. */
@RunWith(RobolectricTestRunner.class)
public class TabBInvitationsTest {
    private Application app;
    /**
     * Controllers in the order they were built; stop() walks the list backwards, so later screens
     * are torn down before the ones that opened them.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void start() {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy(); // screens clear their statics
        StubServer.stop();
    }

    private <T extends Activity> ActivityController<T> build(Class<T> type) {
        return build(type, null);
    }

    /**
     * The one-argument build passes a null intent here. Every controller is recorded before it is
     * returned, so even a failing test's screens are destroyed.
     */
    private <T extends Activity> ActivityController<T> build(Class<T> type, Intent i) {
        ActivityController<T> c = Robolectric.buildActivity(type, i);
        opened.add(c);
        return c;
    }

    @Test
    public void theBannerGivesWayToMyRoundsCardWhichOpensItsScoring() throws Exception {
        JSONObject me = login("甲");
        ActivityController<tabB> c = build(tabB.class).setup();
        await();
        View home = c.get().getWindow().getDecorView();
        // With no round yet, the banner shows and the round card is hidden.
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner_box).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.game_box).getVisibility());
        // A round at progress 5 for me and 乙. round() gives it token "r1", which the card's click
        // must carry to the scoring screen.
        round(me, register("乙"), 5);
        c.pause().resume(); // back on the home tab: the round comes from the history into SQLite
        await();
        assertEquals(View.GONE, home.findViewById(R.id.banner_box).getVisibility());
        assertEquals("青松湖", text(home, R.id.name));
        assertEquals("乙", text(home, R.id.user_2));
        home.findViewById(R.id.game_box).performClick();
        assertEquals("r1", next(gameManagerActivity.class).getStringExtra("token"));
    }

    @Test
    public void aPlayerWhoIsNotTheManagerOpensTheScorecard() throws Exception {
        // Here a is the manager and the logged-in user is only a player, so tapping the card opens
        // gameDetailActivity with the server's id instead of scoring.
        JSONObject a = register("甲"), me = login("乙");
        String id = round(a, me, 18);
        Activity home = build(tabB.class).setup().get();
        await();
        home.findViewById(R.id.game_box).performClick();
        Intent i = next(gameDetailActivity.class);
        assertEquals(id, i.getStringExtra("id"));
        assertEquals("17", i.getStringExtra("item_y")); // the last hole
    }

    @Test
    public void theMenuSwitchesToRoundsAndWatchListAndOpensMyQrCode() throws Exception {
        login("甲");
        MainActivity main = build(MainActivity.class).setup().get();
        await();
        // The menu views live in the activity of the visible tab; menu_1 and menu_4 switch the
        // host's current tab by tag.
        Activity home = HostTabs.current(main);
        home.findViewById(R.id.menu_1).performClick();
        assertEquals("tab_h", main.getTabHost().getCurrentTabTag());
        home.findViewById(R.id.menu_4).performClick();
        assertEquals("tab_g", main.getTabHost().getCurrentTabTag());
        // Clears the starts queued while the tabs were built, so next() sees the QR code screen
        // and not an earlier start.
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.menu_3).performClick();
        next(QRcodeActivity.class);
    }

    @Test
    public void deletingMyInvitationAsksFirstThenRemovesIt() throws Exception {
        JSONObject me = login("甲");
        invite(me, "");
        askingForGameActivity a = build(askingForGameActivity.class).setup().get();
        await();
        // The first delete is cancelled, leaving 1 row, and the second is confirmed; the server's
        // list must then be empty too.
        row(a).findViewById(R.id.invitation_itme_delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick(); // 放弃
        await();
        assertEquals(1, a.listView.getCount());
        row(a).findViewById(R.id.invitation_itme_delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_negative).performClick(); // 确定
        await();
        assertEquals(0, a.listView.getCount());
        assertEquals(0, post("Invitation/list_json", me).getJSONArray("data").length());
    }

    @Test
    public void editingShowsMyPrivateInvitationAndSavesItInPlace() throws Exception {
        JSONObject me = login("甲"), b = friend(me, "乙"), c2 = friend(me, "丙");
        // pks "1,3" with two friends makes a private invitation (public_private 0); after pks_3 is
        // unchecked, the row shows 比杆 alone.
        invite(me, "1,3", new JSONObject().put("ids", b.getString("user_id") + "," + c2.getString("user_id")).put("friends", "乙,丙"));
        ActivityController<askingForGameActivity> c = build(askingForGameActivity.class).setup();
        await();
        row(c.get()).findViewById(R.id.invitation_itme_edit_btn).performClick();
        View edit = build(askingForGameAddActivity.class, next(askingForGameAddActivity.class)).setup().get().getWindow().getDecorView();
        assertEquals("修改邀约", text(edit, R.id.title_v));
        assertEquals("青松湖", text(edit, R.id.golfFeild));
        assertEquals("2030-01-01 ", text(edit, R.id.set_time));
        assertTrue(((CompoundButton) edit.findViewById(R.id.next_date)).isChecked());
        assertTrue(((CompoundButton) edit.findViewById(R.id.radioButton_2)).isChecked());
        assertEquals("乙,丙", text(edit, R.id.friends));
        CompoundButton pk3 = edit.findViewById(R.id.pks_3);
        assertTrue(pk3.isChecked());
        pk3.setChecked(false);
        ButtonUtils.isFastDoubleClick(View.NO_ID); // an earlier test's submit tap must not count as a double tap
        edit.findViewById(R.id.submit_invitation).performClick();
        c.pause().resume(); // back on the list: the edit is uploaded
        await();
        assertEquals("比杆", text(row(c.get()), R.id.pks));
        JSONArray mine = post("Invitation/list_json", me).getJSONArray("data");
        assertEquals(1, mine.length());
        assertEquals(0, mine.getJSONObject(0).getInt("public_private"));
        assertEquals("乙,丙", mine.getJSONObject(0).getJSONObject("invitationFriends").getString("friends"));
        assertEquals(2, post("Invitation/list_json", b).getJSONArray("data").getJSONObject(0).getInt("type")); // still invited
    }

    @Test
    public void removingAPlayerKeepsTheInvitation() throws Exception {
        JSONObject me = login("甲"), b = register("乙"), c = register("丙");
        String id = invite(me, "");
        // Both players join through user_change type 1, so 乙 and 丙 fill seats 2 and 3. Removing
        // seat 2 moves 丙 into it and hides seat 3.
        for (JSONObject p : new JSONObject[]{b, c}) post("Invitation/user_change", p, "id", id, "type", "1", "user", p.toString());
        askingForGameActivity a = build(askingForGameActivity.class).setup().get();
        await();
        row(a).findViewById(R.id.user_pic_2).performClick();
        sheetItems(ShadowDialog.getLatestDialog(), "删除他").get(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_negative).performClick(); // 确定
        await();
        assertEquals(1, a.listView.getCount());
        assertEquals("丙", text(row(a), R.id.user_name_2));
        assertEquals(View.GONE, row(a).findViewById(R.id.user_pic_3).getVisibility());
    }

    @Test
    public void messagesSentShowOnTheMessagesPage() throws Exception {
        JSONObject me = login("甲");
        // The activity takes the invitation id as an int extra, so invite()'s string id is parsed.
        Intent i = new Intent(app, AskingForGameMessageActivity.class).putExtra("id", Integer.parseInt(invite(me, ""))).putExtra("title", "留言");
        AskingForGameMessageActivity a = build(AskingForGameMessageActivity.class, i).setup().get();
        for (String m : new String[]{"八点见", "我带球车"}) {
            ((TextView) a.findViewById(R.id.message)).setText(m);
            a.findViewById(R.id.send).performClick();
            await();
        }
        String url = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
        // The page is fetched from the loaded URL directly so its HTML can be searched. It must
        // contain the sender's alias and both messages, in the order they were sent.
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.indexOf("甲") >= 0 && page.indexOf("八点见") < page.indexOf("我带球车"));
    }

    @Test
    public void sharingOffersBothWeChatScenesAndWithoutWeChatSendsNothing() throws Exception {
        JSONObject me = login("甲");
        invite(me, "");
        askingForGameActivity a = build(askingForGameActivity.class).setup().get();
        await();
        row(a).findViewById(R.id.invitation_itme_share_btn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet must offer both 分享到朋友圈 and 分享给好友. Tapping the latter closes it, and with no
        // WeChat present it starts no activity and leaves the list open.
        assertEquals(1, sheetItems(sheet, "分享到朋友圈").size());
        sheetItems(sheet, "分享给好友").get(0).performClick();
        assertFalse(sheet.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(a.isFinishing());

        // The invitation is public, so 乙's list still shows it in row 0, but without the share
        // button.
        login("乙"); // someone else's open invitation offers no share
        a = build(askingForGameActivity.class).setup().get();
        await();
        assertEquals(View.GONE, row(a).findViewById(R.id.invitation_itme_share_btn).getVisibility());
    }

    /** An unfinished round started today by manager with one more player, uploaded as the scoring screen does. */
    private static String round(JSONObject manager, JSONObject player, int progress) throws Exception {
        // token "r1" and isEnd 0 keep the round open, and addtime is the current time in seconds.
        // The id the server returns is what the scorecard intent must carry.
        JSONObject g = new JSONObject().put("token", "r1").put("isEnd", 0).put("progress", progress)
                .put("addtime", "" + System.currentTimeMillis() / 1000).put("manager", manager)
                .put("users", new JSONArray().put(manager).put(player)).put("golfFeildInfo", new JSONObject().put("name", "青松湖"));
        return post("update/singlegameupdate", manager, "gameInfo", g.toString()).getString("id");
    }

    /** A public invitation for the afternoon of 2030-01-01, as askingForGameActivity uploads it. */
    /** My invitation, public, or private to the friends given as {"ids","friends"}; answers its id. */
    private static String invite(JSONObject me, String pks, JSONObject... friends) throws Exception {
        // Only friends[0] is used; with none, public_private is 1 and no invitationFriends is
        // sent. start_time keeps its trailing space, which the edit screen shows back as
        // "2030-01-01 ".
        JSONObject game = new JSONObject().put("token", "i1").put("users", new JSONArray().put(me))
                .put("golfFeildInfo", new JSONObject().put("name", "青松湖"));
        JSONObject json = new JSONObject().put("gameInfo", game).put("public_private", friends.length == 0 ? 1 : 0)
                .put("start_time", "2030-01-01 ").put("pks", pks);
        if (friends.length > 0) json.put("invitationFriends", friends[0]);
        return post("Invitation/add", me, "id", "0", "time_type", "2", "json", json.toString()).getString("id");
    }

    private static View row(askingForGameActivity a) {
        // Builds a fresh view for position 0 on every call, so a test calls row() again after the
        // list changes instead of keeping an old view.
        return a.listView.getAdapter().getView(0, null, a.listView);
    }

    private static ArrayList<View> sheetItems(Dialog sheet, String label) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains label, ignoring case; an empty
        // list means the sheet lacks that item.
        sheet.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private Intent next(Class<?> type) {
        // Takes, and so removes, the next queued start, and fails the test if it targets another
        // class.
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }
}
