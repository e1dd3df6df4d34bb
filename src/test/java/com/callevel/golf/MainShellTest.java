/*
 * Drives the app's screens with Robolectric against StubServer, which is started before each test
 * and stopped after it; register, post, friend, await, qrText and pageCall come from Backend's
 * static members. A screen is built by open from an Intent, usually one that next pulls from the
 * application's queue of started activities after checking its class, so each test follows the
 * app's own navigation. Being logged in is set up by writing the "userInfo" preferences directly
 * through login. Socket-page pushes are injected by calling MainActivity's JavaScript bridge
 * object on another thread through page, and MainActivity's tabs are brought up with
 * HostTabs.current.
 */
package com.callevel.golf;

import static com.callevel.golf.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.callevel.golf.gamecommon.ACache;
import com.callevel.golf.stubserver.StubServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, login, the main tabs, friends and invitations against the stand-in server, as a person drives them. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    /**
     * Controllers in the order the screens were built; stop tears them down from the last one
     * back, and anInvitationIsJoinedAndStarted reaches its first screen here through index 0.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    private Application app;

    /**
     * Runs before every test, so each test gets a freshly started server and reads the Robolectric
     * application whose preferences the screens share.
     */
    @Before
    public void start() {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        // Walking backwards pauses, stops and destroys each screen before the one that opened it.
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
        // The server goes down only after every opened screen has been destroyed.
        StubServer.stop();
    }

    @Test
    public void startsLoggedOutOnTheLoginScreen() throws Exception {
        // With empty preferences nobody is logged in, so the start screen hands over to
        // MainActivity, which finishes at once and starts the login screen.
        Robolectric.buildActivity(StartAppActivity.class).setup();
        Activity main = open(next(MainActivity.class));
        assertTrue(main.isFinishing());
        loginActivity login = (loginActivity) open(next(loginActivity.class));
        // Page 0 of the pager with the login radio button checked means the login form is the one
        // shown first.
        assertEquals(0, ((ViewPager) login.findViewById(R.id.vPager)).getCurrentItem());
        assertTrue(((android.widget.RadioButton) login.findViewById(R.id.loginRadioButton)).isChecked());
    }

    @Test
    public void registersThenLogsInToTheTabs() throws Exception {
        loginActivity a = (loginActivity) open(new Intent(app, loginActivity.class));
        // Checking the register radio button moves the pager to page 1, which the next assertion
        // confirms.
        a.findViewById(R.id.registerRadioButton).performClick();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vPager)).getCurrentItem());
        // Lookups are scoped to the register page because the login page uses the same R.id.pwd,
        // so searching from the activity root could reach the wrong field.
        View reg = (View) a.findViewById(R.id.phone).getParent();
        type(reg, R.id.phone, "13912345678");
        reg.findViewById(R.id.get_code_btn).performClick();
        // The code request has to finish before mobile_code holds a value to type in.
        await();
        type(reg, R.id.code, a.mobile_code); // the code the SMS brings
        type(reg, R.id.alias, "甲");
        type(reg, R.id.pwd, "123456");
        reg.findViewById(R.id.register_btn).performClick();
        await();
        // A successful registration starts MainActivity; the intent is only consumed here and the
        // screen is never built.
        next(MainActivity.class);
        // Dropping is_login back to 0 makes the second login screen do a real login instead of
        // treating the user as already logged in.
        app.getSharedPreferences("userInfo", 0).edit().putInt("is_login", 0).commit();

        a = (loginActivity) open(new Intent(app, loginActivity.class));
        View page = (View) a.findViewById(R.id.user_name).getParent();
        type(page, R.id.user_name, "13912345678");
        type(page, R.id.pwd, "123456");
        page.findViewById(R.id.login_btn).performClick();
        await();
        // A good login finishes the login screen and starts MainActivity, which is opened next.
        assertTrue(a.isFinishing());
        MainActivity main = (MainActivity) open(next(MainActivity.class));
        // The first tab is tabB; menu_btn_1 switches to tabE, and each HostTabs.current call
        // starts whichever tab is current.
        assertTrue(HostTabs.current(main) instanceof tabB);
        main.findViewById(R.id.menu_btn_1).performClick();
        assertTrue(HostTabs.current(main) instanceof tabE);
        // Back on the main screen does not leave; it raises a custom dialog asking for
        // confirmation.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("确定要退出吗！", text(ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_message)));
    }

    @Test
    public void logsInWithWeChat() throws Exception {
        open(new Intent(app, loginActivity.class));
        // The response is delivered with the login screen open, and the callback screen that
        // receives it ends by starting MainActivity.
        weChatAnswers();
        next(MainActivity.class);
        // The stored profile of a new account made through WeChat gets an alias with the prefix
        // checked below.
        JSONObject me = new JSONObject(app.getSharedPreferences("userInfo", 0).getString("info", ""));
        assertTrue(me.getString("alias").startsWith("微信用户"));
    }

    @Test
    public void bindsWeChatInTheSettings() throws Exception {
        login(register("甲"));
        loginActivity.LoginAct = null; // no login screen is open once logged in
        Activity set = open(new Intent(app, setActivity.class));
        // The same callback path as the WeChat login runs here, but with the settings screen open
        // it binds the account and does not log in.
        weChatAnswers();
        JSONObject info = new JSONObject(app.getSharedPreferences("userInfo", 0).getString("info", ""));
        // Binding writes openid and a non-empty unionid into the stored profile, and settings row
        // 1 then shows the WeChat label.
        assertTrue(info.getString("openid").startsWith("wx"));
        assertFalse(info.getString("unionid").isEmpty());
        ListView rows = set.findViewById(R.id.listView);
        assertEquals("微信", ((Map<?, ?>) rows.getItemAtPosition(1)).get("text")); // 第三方登录
    }

    @Test
    public void logsOutFromTheSettings() throws Exception {
        login(register("甲"));
        ListView rows = open(new Intent(app, setActivity.class)).findViewById(R.id.listView);
        // Row 8 is the log-out entry; in its dialog the negative button is the one that confirms.
        rows.performItemClick(null, 8, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_negative).performClick();
        // The default of 1 makes this fail if is_login was removed rather than set to 0.
        assertEquals(0, app.getSharedPreferences("userInfo", 0).getInt("is_login", 1));
        next(loginActivity.class);
    }

    /** WeChat answers the SendAuth request through the SDK's own channel; its callback screen opens. */
    private void weChatAnswers() throws Exception {
        // code and state are the fields the app reads from an authorization answer.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code";
        resp.state = "yanboss";
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = app.getPackageName();
        // The answer is addressed to the package's wxapi.WXEntryActivity, so send starts that
        // screen with the bundle, and next below checks that it did.
        answer.targetClassName = app.getPackageName() + ".wxapi.WXEntryActivity";
        answer.bundle = new android.os.Bundle();
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The response writes its fields into the same bundle as the token entry, so one extra
        // carries both.
        resp.toBundle(answer.bundle);
        MMessageActV2.send(app, answer);
        open(next(com.callevel.golf.wxapi.WXEntryActivity.class));
    }

    @Test
    public void socketPageTipsShowOnTheBadge() throws Exception {
        login(register("甲"));
        MainActivity main = (MainActivity) open(new Intent(app, MainActivity.class));
        // friends_tip 1 plus invitate_tip 2 give the badge count 3, and the JSON is stored under
        // "tip" with the newer invitate_time, 200.
        page(main, o -> o.newTip("{\"friends_tip\":1,\"friends_time\":\"100\",\"invitate_tip\":2,\"invitate_time\":\"200\"}"));
        assertEquals("3", text(main.findViewById(R.id.newNum)));
        JSONObject tip = new JSONObject(app.getSharedPreferences("userInfo", 0).getString("tip", ""));
        assertEquals("200", tip.getString("invitate_time"));
    }

    @Test
    public void aHeartbeatWithNewsFetchesTheTips() throws Exception {
        JSONObject me = register("甲"), f = register("乙");
        login(me);
        // Stored tips start at zero with old times, so any count on the badge afterwards must come
        // from a fresh fetch.
        app.getSharedPreferences("userInfo", 0).edit().putString("tip", "{\"friends_tip\":0,\"invitate_tip\":0,\"friends_time\":\"1\",\"invitate_time\":\"1\"}").commit();
        MainActivity main = (MainActivity) open(new Intent(app, MainActivity.class));
        // 乙 sends 甲 a friend request, which is the news the heartbeat will report.
        post("user/addFriends", f, "user_id_f", me.getString("user_id"), "token_id_f", me.getString("token_id"));
        // A heartbeat that reports news makes the main screen fetch the tips, and the single
        // friend request shows as 1.
        page(main, o -> o.HeartBeatLive("[1,0,0,\"\"]"));
        assertEquals("1", text(main.findViewById(R.id.newNum)));
    }

    @Test
    public void socketPageGamePushesRefreshTabB() throws Exception {
        JSONObject me = register("甲");
        login(me);
        MainActivity main = (MainActivity) open(new Intent(app, MainActivity.class));
        // b is the tabB instance whose views are checked after each push.
        Activity b = HostTabs.current(main);
        await();
        page(main, o -> o.gameInfoChange("none"));
        // A push naming no uploaded round leaves last_time at 0, so nothing was loaded.
        assertEquals(0, app.getSharedPreferences("gameLastUpdate", 0).getLong("last_time", 0));
        // upload returns the field's name, which is also the round's token, so the push names the
        // round just stored.
        String t = upload(me, "青松湖", 0);
        page(main, o -> o.gameInfoChange(t));
        assertTrue(app.getSharedPreferences("gameLastUpdate", 0).getLong("last_time", 0) > 0);
        assertEquals("青松湖", text(b.findViewById(R.id.name)));
        // A second round with addtime 60 s later is newer; getNewData with no token still replaces
        // the shown round with it.
        upload(me, "东方", 60);
        page(main, o -> o.getNewData(""));
        assertEquals("东方", text(b.findViewById(R.id.name)));
    }

    @Test
    public void socketPagePushesReachFriendsAndInvitations() throws Exception {
        JSONObject me = register("甲");
        login(me);
        // friend makes 乙 a friend of 甲, so the friends tab has one row for the online pushes to
        // change.
        JSONObject f = friend(me, "乙");
        MainActivity main = (MainActivity) open(new Intent(app, MainActivity.class));
        main.findViewById(R.id.menu_btn_1).performClick();
        ListView friends = HostTabs.current(main).findViewById(R.id.listView);
        await();
        page(main, o -> o.showOnlineUser("{\"code\":1,\"online\":[" + me.optString("user_id") + "]}")); // 乙 went offline
        // getView rebuilds row 0 from the adapter's current data, so it reflects the latest online
        // list.
        assertEquals(View.GONE, friends.getAdapter().getView(0, null, friends).findViewById(R.id.sort_online).getVisibility());
        page(main, o -> o.showOnlineUser("{\"code\":1,\"online\":[" + f.optString("user_id") + "]}"));
        assertEquals(View.VISIBLE, friends.getAdapter().getView(0, null, friends).findViewById(R.id.sort_online).getVisibility());
        askingForGameActivity asks = (askingForGameActivity) open(new Intent(app, askingForGameActivity.class));
        // 乙 posts a public invitation for the field 东方 while 甲's invitation list is open.
        post("Invitation/add", f, "id", "0", "time_type", "1", "json", "{\"gameInfo\":{\"golfFeildInfo\":{\"name\":\"东方\"}},\"public_private\":1,\"start_time\":\"2030-01-01 \",\"pks\":\"\"}");
        // The push carries no data; it only makes the open invitation list reload from the server.
        page(main, o -> o.invitateChange("{}"));
        assertEquals("东方", text(row(asks).findViewById(R.id.textView29)));
    }

    @Test
    public void uploadsTheOfflineRoundAndTheCachedInvitationOnceOnline() throws Exception {
        JSONObject me = register("甲");
        login(me);
        // A round with token t1 is stored where the app keeps rounds waiting to be uploaded.
        String game = new JSONObject().put("token", "t1").put("isEnd", 0).put("manager", me).put("users", new JSONArray().put(me))
                .put("golfFeildInfo", new JSONObject().put("name", "青松湖")).put("progress", 3).put("addtime", "1700000000").toString();
        app.getSharedPreferences("WillPostData", 0).edit().putString("gameInfo", game).commit();
        // An invitation waiting in the cache is stored beside it, with 54000 as the time argument
        // ACache takes.
        ACache.get(app).put("invitation", new JSONObject().put("id", "0").put("time_type", "1")
                .put("json", "{\"gameInfo\":{\"users\":[]},\"public_private\":1,\"start_time\":\"2030-01-01 \",\"pks\":\"\"}").toString(), 54000);
        open(new Intent(app, MainActivity.class));
        // Opening the main screen uploads the cached invitation at once: the cache entry is gone
        // and the server lists one invitation.
        assertNull(ACache.get(app).getAsString("invitation"));
        assertEquals(1, post("Invitation/list_json", me).getJSONArray("data").length());
        // The waiting round goes up only when the connectivity broadcast arrives; afterwards its
        // preference is empty and it heads the server's game history.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // the network comes up
        await();
        assertEquals("", app.getSharedPreferences("WillPostData", 0).getString("gameInfo", ""));
        assertEquals("t1", new JSONObject(post("GolfGame/game_history_list", me, "page", "1").getJSONArray("list").getJSONObject(0).getString("info")).getString("token"));
    }

    @Test
    public void aGpsFixGoesToUtils() throws Exception {
        login(register("甲"));
        // Permission and an enabled GPS provider must be in place before MainActivity opens, so it
        // can ask for location updates.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        open(new Intent(app, MainActivity.class));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Negative values check that both signs reach Utils unchanged; the zero delta below asks
        // for an exact match.
        fix.setLatitude(-33.5); // south and west
        fix.setLongitude(-70.5);
        shadowOf(gps).simulateLocation(fix);
        await();
        assertEquals(-33.5, Utils.latitude, 0);
        assertEquals(-70.5, Utils.longitude, 0);
    }

    @Test
    public void aCachedInvitationIsUploadedOnceThoughTheMainScreenClosesFirst() throws Exception {
        JSONObject me = register("甲");
        login(me);
        ACache.get(app).put("invitation", new JSONObject().put("id", "0").put("time_type", "1")
                .put("json", "{\"gameInfo\":{\"users\":[]},\"public_private\":1,\"start_time\":\"2030-01-01 \",\"pks\":\"\"}").toString(), 54000);
        // The main screen is built and destroyed right away, so the upload it starts must still
        // complete after the screen is gone.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        await();
        assertNull(ACache.get(app).getAsString("invitation"));
        open(new Intent(app, MainActivity.class));
        // One invitation, not two, shows that the second main screen did not upload the cached
        // invitation again.
        assertEquals(1, post("Invitation/list_json", me).getJSONArray("data").length());
    }

    @Test
    public void aRemovedFriendLeavesTheList() throws Exception {
        JSONObject me = register("甲"), f = register("乙");
        post("user/addFriends", f, "user_id_f", me.getString("user_id"), "token_id_f", me.getString("token_id"));
        // 甲 accepts 乙's request by answering the first entry of newFriends with type 1, which
        // makes them friends before 甲 logs in.
        post("user/newFriendsChange", me, "id", post("user/newFriends", me).getJSONArray("data").getJSONObject(0).getString("id"), "type", "1");
        login(me);
        MainActivity main = (MainActivity) open(new Intent(app, MainActivity.class));
        main.findViewById(R.id.menu_btn_1).performClick();
        Activity friends = HostTabs.current(main);
        await();
        ListView list = friends.findViewById(R.id.listView);
        assertEquals(1, list.getCount());
        // Removing asks for confirmation; the negative button confirms, and the friend then
        // disappears from both the list and the server.
        list.getAdapter().getView(0, null, list).findViewById(R.id.sort_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_negative).performClick();
        await();
        assertEquals(0, list.getCount());
        assertEquals(0, post("user/friends", me).getJSONArray("list").length());
    }

    @Test
    public void scanningMyQrCodeOnTheFriendsTabMakesUsFriends() throws Exception {
        JSONObject a = register("甲"), b = register("乙");
        login(a);
        // 甲's QR card is read as text from the image QRcodeActivity shows, before 乙 logs in.
        String card = qrText(open(new Intent(app, QRcodeActivity.class)).findViewById(R.id.ECoder_image));
        login(b);
        MainActivity main = (MainActivity) open(new Intent(app, MainActivity.class));
        main.findViewById(R.id.menu_btn_1).performClick();
        Activity friends = HostTabs.current(main);
        await();
        // Clearing the queue makes the scanner launch the next started activity, and
        // getNextStartedActivityForResult reads it.
        shadowOf(app).clearNextStartedActivities();
        friends.findViewById(R.id.QRcodeAddFriend_btn).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(friends).getNextStartedActivityForResult();
        Activity scanner = open(scan.intent);
        type(scanner.getWindow().getDecorView(), R.id.capture_text, card);
        scanner.findViewById(R.id.capture_done).performClick();
        // Robolectric does not carry a result back, so the scanner's result code and intent are
        // handed to the friends tab by hand.
        shadowOf(friends).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        WebView page = open(next(QRcodeHtmlActivity.class)).findViewById(R.id.webView);
        // The page URL carries a call that pageCall splits into three values, which are passed to
        // the bridge as the page's script would.
        JSONArray call = pageCall(shadowOf(page).getLastLoadedUrl());
        ((QRcodeHtmlActivity.JavaScriptObject) shadowOf(page).getJavascriptInterface("callevelObj"))
                .funForAndroid(call.getInt(0), call.getString(1), call.getString(2));
        assertEquals("添加球友成功", ShadowToast.getTextOfLatestToast());
        ListView list = HostTabs.current(main).findViewById(R.id.listView); // back on the tab, it reloads
        await();
        // The reloaded list names the new friend as alias(ID) of 甲.
        assertEquals("甲(" + a.getString("ID") + ")", text(list.getAdapter().getView(0, null, list).findViewById(R.id.sort_name)));
    }

    @Test
    public void anInvitationIsJoinedAndStarted() throws Exception {
        JSONObject a = register("甲"), b = register("乙");
        login(a);
        askingForGameActivity list = (askingForGameActivity) open(new Intent(app, askingForGameActivity.class));
        list.findViewById(R.id.add).performClick();
        // Pressing add starts the add screen, which is then built from that intent.
        Activity add = open(next(askingForGameAddActivity.class));
        add.findViewById(R.id.golfFeild).performClick();
        // The field picker's answer is delivered by hand with request code 1001 and field id 1,
        // named 青松湖.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 1001, new Intent().putExtra("GolfFieldId", "1")
                .putExtra("golfFeild", "青松湖").putExtra("par", "[]").putExtra("par1", "11").putExtra("par2", "12"));
        add.findViewById(R.id.set_time).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await();
        add.findViewById(R.id.submit_invitation).performClick();
        // opened index 0 is the list screen; pausing and resuming it acts out the return from the
        // add screen, so the list reloads.
        opened.get(0).pause().resume(); // back from the add screen
        await();
        assertEquals("青松湖", text(row(list).findViewById(R.id.textView29)));

        login(b);
        askingForGameActivity other = (askingForGameActivity) open(new Intent(app, askingForGameActivity.class));
        // For 乙 the invitation offers 加入, and after joining the same button reads 退出.
        assertEquals("加入", text(row(other).findViewById(R.id.invitation_itme_btn)));
        row(other).findViewById(R.id.invitation_itme_btn).performClick();
        await();
        assertEquals("退出", text(row(other).findViewById(R.id.invitation_itme_btn)));

        login(a);
        askingForGameActivity mine = (askingForGameActivity) open(new Intent(app, askingForGameActivity.class));
        // 甲, the creator, now sees 乙 as the second player and can start the round.
        assertEquals("乙", text(row(mine).findViewById(R.id.user_name_2)));
        row(mine).findViewById(R.id.invitation_itme_start_btn).performClick();
        next(select_feild_player_Activity.class);
        // Starting stores the round under gamePlaying/Data with both players and opens the player
        // selection screen.
        JSONObject data = new JSONObject(app.getSharedPreferences("gamePlaying", 0).getString("Data", ""));
        assertEquals(2, data.getJSONArray("users").length());
    }

    @Test
    public void clearsTheCacheFromTheSettings() throws Exception {
        login(register("甲"));
        ACache.get(app).put("record_1", "x");
        ListView rows = open(new Intent(app, setActivity.class)).findViewById(R.id.listView);
        // Row 6 clears the cache; its text is then refreshed to the formatted size of zero bytes.
        rows.performItemClick(null, 6, 0);
        assertNull(ACache.get(app).getAsString("record_1"));
        assertEquals(Formatter.formatFileSize(app, 0), ((Map<?, ?>) rows.getItemAtPosition(6)).get("text"));
    }

    @Test
    public void sharesTheDownloadAndNeedsWeChatToBind() throws Exception {
        login(register("甲"));
        ListView rows = open(new Intent(app, setActivity.class)).findViewById(R.id.listView);
        // Row 4 opens a share sheet holding the download QR code, and its second share button
        // closes it.
        rows.performItemClick(null, 4, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) sheet.findViewById(R.id.ECoder_image)).getDrawable()); // the download QR code
        sheet.findViewById(R.id.sheare_btn_2).performClick();
        assertFalse(sheet.isShowing());
        rows.performItemClick(null, 1, 0);
        // With no WeChat installed on the test device, row 1 only shows a toast asking for it.
        assertEquals("请先安装微信 ", ShadowToast.getTextOfLatestToast());
    }

    /** The socket page calls myObj on the WebView's bridge thread. */
    private static void page(MainActivity main, Consumer<MainActivity.JSObject> call) throws Exception {
        // The socket page is the WebView in WebView_box's first slot, and its bridge object is
        // registered as myObj.
        WebView w = (WebView) ((ViewGroup) main.findViewById(R.id.WebView_box)).getChildAt(0);
        // Calling from a new thread and joining it keeps the call off the main thread, as a call
        // from the page would be, and await lets the work it posted run.
        Thread t = new Thread(() -> call.accept((MainActivity.JSObject) shadowOf(w).getJavascriptInterface("myObj")));
        t.start();
        t.join();
        await();
    }

    /** A round of mine in progress, stored as the app uploads it (Update/singleGameUpdate); its token is the field's name. */
    private static String upload(JSONObject me, String field, int later) throws Exception {
        // addtime is now in Unix seconds plus later, so a larger later makes a newer round; the
        // token is the field name and is returned.
        JSONObject g = new JSONObject().put("token", field).put("isEnd", 0).put("progress", 3).put("manager", me)
                .put("addtime", "" + (System.currentTimeMillis() / 1000 + later)).put("users", new JSONArray().put(me))
                .put("golfFeildInfo", new JSONObject().put("name", field));
        post("Update/singleGameUpdate", me, "gameInfo", g.toString());
        return field;
    }

    private static View row(askingForGameActivity a) {
        // The first invitation row is built fresh from the adapter, so it shows the list's current
        // data.
        return a.listView.getAdapter().getView(0, null, a.listView);
    }

    private Activity open(Intent i) throws Exception {
        // The activity class comes from the intent's component, and setup runs it from create to
        // resume before the controller is kept for stop.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
        opened.add(c);
        await();
        return c.get();
    }

    private Intent next(Class<?> type) {
        // Pops the oldest started intent that is still unread and checks its class; with nothing
        // started the intent is null and the call fails.
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    private static void type(View root, int id, String s) {
        ((TextView) root.findViewById(id)).setText(s);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private void login(JSONObject me) {
        // Clearing first drops any earlier user's tips and flags, so switching accounts within a
        // test starts clean.
        app.getSharedPreferences("userInfo", 0).edit().clear().putInt("is_login", 1).putString("info", me.toString()).commit();
    }

}
