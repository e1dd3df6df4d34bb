/*
 * Exercises the friend, invitation and course screens end to end against one StubServer that runs
 * for the whole class. Users come from the Backend helpers, which register over HTTP. login and
 * friend also write the logged-in user and the cached friends list to the preferences that screens
 * read. Each test builds an activity, taps views, and calls await so the app's HTTP callbacks run.
 * It then checks views, activity results, the ACache, or the server's own answers through
 * Backend.post. The server keeps its data between tests, so every test registers fresh users,
 * whose phone numbers come from Backend's counter.
 */
package com.callevel.golf;

import static com.callevel.golf.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.callevel.golf.gamecommon.ACache;
import com.callevel.golf.gamecommon.ButtonUtils;
import com.callevel.golf.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Friends, invitation and course screens against the stand-in server, driven as a person would. */
@RunWith(RobolectricTestRunner.class)
public class FriendsInvitationsTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the class, so data from earlier tests stays on the server; each test
        // works only with users it has just made.
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void acceptsAFriendRequestSentByAnotherUser() throws Exception {
        // me is logged in and sees the request; other sends it.
        JSONObject me = login("甲"), other = register("乙");
        post("user/addFriends", other, "user_id_f", me.getString("user_id"), "token_id_f", me.getString("token_id"));
        Activity a = Robolectric.buildActivity(NewFriendsActivity.class).setup().get();
        await();
        ListView list = a.findViewById(R.id.listView);
        // getView builds row 0 fresh from the adapter, so it shows whatever the list holds after
        // await.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("乙", text(row, R.id.user_alias));
        row.findViewById(R.id.agree).performClick();
        await();
        // The row is rebuilt after the agree round-trip to read its new state text.
        assertEquals("已同意", text(list.getAdapter().getView(0, null, list), R.id.state));
        // The server now lists other as my friend, not only the screen.
        assertEquals("乙", post("user/friends", me).getJSONArray("list").getJSONObject(0).getString("alias"));
    }

    @Test
    public void searchesByPhoneAndSendsARequest() throws Exception {
        login("甲");
        String phone = register("乙").getString("mobile_phone");
        Activity a = Robolectric.buildActivity(SearchAddFriendActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.message)).setText(phone);
        // A stranger found by phone is shown with state_0, the add option.
        a.findViewById(R.id.send).performClick();
        await();
        assertEquals("乙", text(a.getWindow().getDecorView(), R.id.user_alias));
        assertEquals(View.VISIBLE, a.findViewById(R.id.state_0).getVisibility());
        a.findViewById(R.id.addSend).performClick();
        await();
        // After sending the request state_2 replaces state_0.
        assertEquals(View.VISIBLE, a.findViewById(R.id.state_2).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.state_0).getVisibility());
    }

    @Test
    public void agreesOrRejectsARequestFromTheSearchScreen() throws Exception {
        // login comes last so the stored user is me; c and d then each send me a request.
        JSONObject c = register("丙"), d = register("丁"), me = login("甲");
        for (JSONObject o : new JSONObject[]{c, d}) {
            post("user/addFriends", o, "user_id_f", me.getString("user_id"), "token_id_f", me.getString("token_id"));
        }
        Activity a = Robolectric.buildActivity(SearchAddFriendActivity.class).setup().get();
        String[] phones = {c.getString("mobile_phone"), d.getString("mobile_phone")};
        int[] answers = {R.id.agree, R.id.reject};
        // Each search finds a pending request from that user, shown as state_3; c is agreed to, d
        // rejected.
        for (int i = 0; i < 2; i++) {
            ((EditText) a.findViewById(R.id.message)).setText(phones[i]);
            a.findViewById(R.id.send).performClick();
            await();
            assertEquals(View.VISIBLE, a.findViewById(R.id.state_3).getVisibility());
            a.findViewById(answers[i]).performClick();
            await();
        }
        JSONArray friends = post("user/friends", me).getJSONArray("list");
        assertEquals(1, friends.length());
        assertEquals("丙", friends.getJSONObject(0).getString("alias"));
        // After the rejection a search for d answers with type 0.
        assertEquals(0, post("user/searchFriends", me, "key", d.getString("mobile_phone")).getInt("type"));
    }

    @Test
    public void recommendsAFriendToAnother() throws Exception {
        // b is the one being recommended to; c is the only other friend.
        JSONObject me = login("甲"), b = friend(me, "乙"), c = friend(me, "丙");
        Intent i = new Intent(context(), recommendFriendActivity.class)
                .putExtra("user_id", b.getString("user_id")).putExtra("user_name", "乙");
        Activity a = Robolectric.buildActivity(recommendFriendActivity.class, i).setup().get();
        ListView list = a.findViewById(R.id.listView);
        // Only one row: b, the person receiving the recommendation, is left out.
        assertEquals(1, list.getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        a.findViewById(R.id.Button).performClick();
        await();
        assertTrue(a.isFinishing());
        // b now has a new-friend request from c, sent on c's behalf.
        JSONObject req = post("user/newFriends", b).getJSONArray("data").getJSONObject(0);
        assertEquals(c.getString("user_id"), req.getString("user_id"));
    }

    @Test
    public void myQrCodeAndContactsPageOpen() throws Exception {
        login("甲");
        Activity a = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        assertEquals("甲", text(a.getWindow().getDecorView(), R.id.textView26));
        // The QR image is a bitmap built on the screen.
        assertTrue(((ImageView) a.findViewById(R.id.ECoder_image)).getDrawable() instanceof BitmapDrawable);
        Activity c = Robolectric.buildActivity(contactActivity.class).setup().get();
        // The contacts page is a bundled asset page.
        assertEquals("file:///android_asset/gamepage/contact.html", shadowOf((android.webkit.WebView) c.findViewById(R.id.webView2)).getLastLoadedUrl());
    }

    @Test
    public void picksFriendsToInvite() throws Exception {
        JSONObject me = login("甲"), b = friend(me, "乙");
        Activity a = Robolectric.buildActivity(invitationFriendsActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        a.findViewById(R.id.top_right_btn_txt).performClick();
        // Confirming returns code 1000 with the picked ids and aliases as a JSON string.
        assertEquals(1000, shadowOf(a).getResultCode());
        JSONObject sel = new JSONObject(shadowOf(a).getResultIntent().getStringExtra("select_Friends"));
        assertEquals(b.getString("user_id"), sel.getString("ids"));
        assertEquals("乙", sel.getString("friends"));
    }

    @Test
    public void selectsFriendsNotPlayingAndTypedGuests() throws Exception {
        JSONObject me = login("甲"), b = friend(me, "乙"), c = friend(me, "丙");
        // users are the current players; friends already among them are left out, so only c is
        // listed.
        JSONArray users = new JSONArray().put(me).put(b);
        Intent i = new Intent(context(), SelectFriendsActivity.class).putExtra("user", users.toString());
        Activity a = Robolectric.buildActivity(SelectFriendsActivity.class, i).setup().get();
        ListView list = a.findViewById(R.id.listView);
        assertEquals(1, list.getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        a.findViewById(R.id.Button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The guest dialog's content: its first child is the name field, its second is hidden.
        ViewGroup inputs = (ViewGroup) ((ViewGroup) d.findViewById(R.id.custom_dialog_content)).getChildAt(0);
        assertEquals(View.GONE, inputs.getChildAt(1).getVisibility());
        ((EditText) inputs.getChildAt(0)).setText("老王");
        d.findViewById(R.id.custom_dialog_positive).performClick();
        // Confirming returns c, then a guest with the typed alias and an empty user_id.
        assertEquals(1000, shadowOf(a).getResultCode());
        JSONArray sel = new JSONArray(shadowOf(a).getResultIntent().getStringExtra("select_user"));
        assertEquals(c.getString("user_id"), sel.getJSONObject(0).getString("user_id"));
        assertEquals("老王", sel.getJSONObject(1).getString("alias"));
        assertEquals("", sel.getJSONObject(1).getString("user_id"));
    }

    @Test
    public void invitationNeedsACourse() throws Exception {
        login("甲");
        Activity a = openInvitation();
        // With no course chosen, submit shows a toast and stores nothing in the ACache.
        a.findViewById(R.id.submit_invitation).performClick();
        // The expected text ends with a space, and the match is exact.
        assertEquals("请选择场地 ", ShadowToast.getTextOfLatestToast());
        assertNull(ACache.get(a).getAsString("invitation"));
    }

    @Test
    public void storesAnInvitationWithCourseAndDate() throws Exception {
        login("甲");
        Activity a = openInvitation();
        a.findViewById(R.id.golfFeild).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(nearByFieldActivity.class.getName(), started.getComponent().getClassName());
        // Plays the course picker's return: code 1001 with the course id, name and par extras the
        // screen reads.
        shadowOf(a).receiveResult(started, 1001, new Intent().putExtra("GolfFieldId", "1").putExtra("golfFeild", "青松湖高尔夫球会")
                .putExtra("par", "[]").putExtra("par1", "11").putExtra("par2", "12"));
        a.findViewById(R.id.set_time).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date callback the dialog posted before submit is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.submit_invitation).performClick();
        // The invitation is kept in the ACache under invitation, with the game JSON as a string
        // under json.
        JSONObject inv = new JSONObject(ACache.get(a).getAsString("invitation"));
        assertEquals(1, inv.getInt("time_type"));
        JSONObject json = new JSONObject(inv.getString("json"));
        assertEquals("青松湖高尔夫球会", json.getJSONObject("gameInfo").getJSONObject("golfFeildInfo").getString("name"));
        // start_time holds only the date followed by one space.
        assertTrue(json.getString("start_time").matches("\\d{4}-\\d\\d-\\d\\d "));
    }

    @Test
    public void postsAMessageToAnInvitation() throws Exception {
        JSONObject me = login("甲");
        // Creates an invitation on the server to get a real id; it comes back as a string and the
        // screen takes an int extra.
        String id = post("Invitation/add", me, "id", "0", "time_type", "1",
                "json", "{\"gameInfo\":{\"users\":[]},\"public_private\":1,\"start_time\":\"2030-01-01 \",\"pks\":\"\"}").getString("id");
        Intent i = new Intent(context(), AskingForGameMessageActivity.class).putExtra("id", Integer.parseInt(id)).putExtra("title", "青松湖");
        Activity a = Robolectric.buildActivity(AskingForGameMessageActivity.class, i).setup().get();
        ((EditText) a.findViewById(R.id.message)).setText("周六见");
        a.findViewById(R.id.send).performClick();
        await();
        // A successful send clears the message field.
        assertEquals("", text(a.getWindow().getDecorView(), R.id.message));
    }

    @Test
    public void findsACourseByPartOfItsNameWithItsPars() throws Exception {
        Intent i = new Intent(context(), nearByFieldActivity.class).putExtra("message", "");
        Activity a = Robolectric.buildActivity(nearByFieldActivity.class, i).setup().get();
        ListView list = a.findViewById(R.id.listView);
        ((EditText) a.findViewById(R.id.key)).setText("白鹭");
        a.findViewById(R.id.send).performClick();
        // Two of the adapter's rows are not results, so exactly one course matched.
        assertEquals(1, list.getAdapter().getCount() - 2);
        // Position 1 is the single match.
        list.performItemClick(null, 1, 0);
        assertEquals(1001, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals("白鹭湾高尔夫俱乐部", r.getStringExtra("golfFeild"));
        assertEquals("21", r.getStringExtra("par1"));
        assertEquals("22", r.getStringExtra("par2"));
        // par carries the course's pars, three of them for this course.
        assertEquals(3, new JSONArray(r.getStringExtra("par")).length());
    }

    @Test
    public void emptyCourseSearchIsRefused() {
        Intent i = new Intent(context(), nearByFieldActivity.class).putExtra("message", "");
        Activity a = Robolectric.buildActivity(nearByFieldActivity.class, i).setup().get();
        // An empty key is refused on the screen with a toast.
        a.findViewById(R.id.send).performClick();
        assertEquals("请输入场地", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the invitation screen after resetting the double-tap guard.
     */
    private static Activity openInvitation() {
        ButtonUtils.isFastDoubleClick(View.NO_ID); // a submit tap in an earlier test must not count as a double tap
        Intent i = new Intent(context(), askingForGameAddActivity.class).putExtra("id", 0).putExtra("time_type", 1).putExtra("pks", "");
        return Robolectric.buildActivity(askingForGameAddActivity.class, i).setup().get();
    }
}
