/*
 * Drives the account, settings and QR screens against a StubServer that is started and stopped
 * around every test method. Before each test a user is registered on that server and written to
 * the userInfo preferences as logged in. Each test opens an activity with open, fills fields with
 * type and taps with click. click waits through await, so the app's HTTP callbacks have run before
 * anything is asserted. Outcomes are read from toasts, finishing state, the stored user JSON, or a
 * direct Backend.post to the server. Multi-screen flows pass the intent one activity started to
 * open for the next, and hand results back with receiveResult.
 */
package com.callevel.golf;

import static android.os.Looper.getMainLooper;
import static com.callevel.golf.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.callevel.golf.stubserver.StubServer;
import com.zxing.activity.CaptureActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The account and settings screens against the stand-in server, logged in as a registered user. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Registered in logIn and then used by the reset test to log in again, so it has to pass the
     * app's phone check on the reset screen.
     */
    private static final String PHONE = "17712345678"; // 17x: refused by the old narrow pattern
    private Application app;
    /**
     * The registered user's JSON as the server returned it; its user_id, token_id and alias are
     * later compared with what screens show or build into URLs.
     */
    private JSONObject me;

    @Before
    public void logIn() throws Exception {
        // Must run before register, which posts to the server over HTTP.
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        me = register("球友5678", PHONE);
        // Writes the same two keys Backend.login writes, is_login = 1 and the user JSON under
        // info, so screens find a logged-in user without the login screen; commit writes
        // synchronously before any activity is built.
        app.getSharedPreferences("userInfo", 0).edit().putInt("is_login", 1).putString("info", me.toString()).commit();
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    /**
     * Casts to TextView so EditText fields work too; an id missing from the activity's layout
     * makes findViewById return null and this throws.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) throws InterruptedException {
        a.findViewById(id).performClick();
        // await keeps idling the main looper until no KJHttp worker thread has been alive for
        // three checks in a row, so replies to requests the tap started have been handled.
        await();
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup takes the activity through create, start, resume and visible; a null intent builds
        // it with a default one.
        T a = Robolectric.buildActivity(c, i).setup().get();
        // Runs whatever the activity posted to the main looper during those lifecycle steps before
        // the test touches its views.
        shadowOf(getMainLooper()).idle();
        return a;
    }

    private String info(String key) throws Exception {
        // Reads the user JSON that screens rewrite after a change; getString throws if the key was
        // never written.
        return new JSONObject(app.getSharedPreferences("userInfo", 0).getString("info", "")).getString(key);
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        SetPasswordActivity a = open(SetPasswordActivity.class, null);
        type(a, R.id.phone, PHONE);
        click(a, R.id.get_code_btn);
        // mobile_code is an activity field filled when the code request returns; typing it back
        // plays the user copying the received code.
        type(a, R.id.code, a.mobile_code);
        type(a, R.id.pwd1, "654321");
        type(a, R.id.pwd2, "654321");
        click(a, R.id.set_pwd_btn);
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // Confirms on the server that the new password took effect, not only that the screen
        // reported it.
        assertEquals("1", post("user/login", null, "mobile_phone", PHONE, "password", "654321", "token", "").getString("code"));
    }

    @Test
    public void phoneOfTheWrongFormGetsItsToast() throws Exception {
        SetPasswordActivity a = open(SetPasswordActivity.class, null);
        // An 11-digit number starting with 12 fails the screen's phone check.
        type(a, R.id.phone, "12345678901");
        click(a, R.id.get_code_btn);
        assertEquals("请正确输入手机号码", ShadowToast.getTextOfLatestToast());
        // mobile_code is still the empty string, so no code reached the activity.
        assertEquals("", a.mobile_code);
    }

    @Test
    public void bindPhoneWithCode() throws Exception {
        addPhoneActivity a = open(addPhoneActivity.class, null);
        type(a, R.id.phone, "19912345678");
        click(a, R.id.get_code_btn);
        type(a, R.id.code, a.mobile_code);
        click(a, R.id.post_submit);
        assertTrue(a.isFinishing());
        // The screen updates the stored user info as well as the server.
        assertEquals("19912345678", info("mobile_phone"));
        // The bound phone becomes a login name, with the password 123456 that register gives every
        // user.
        assertEquals("1", post("user/login", null, "mobile_phone", "19912345678", "password", "123456").getString("code"));
    }

    @Test
    public void bindEmail() throws Exception {
        addEmailActivity a = open(addEmailActivity.class, null);
        type(a, R.id.email, "wang@example.com");
        click(a, R.id.post_submit);
        assertTrue(a.isFinishing());
        assertEquals("wang@example.com", info("email"));
        // The email goes in the mobile_phone field; the login succeeding shows the server accepts
        // a bound email there.
        assertEquals("1", post("user/login", null, "mobile_phone", "wang@example.com", "password", "123456").getString("code"));
    }

    @Test
    public void chooseWhoCanSeeFromTheFriends() throws Exception {
        // Seeds the cached friends list in the shape user/friends answers with; the test makes no
        // friends request, so the picker works from this cache.
        app.getSharedPreferences("userInfo", 0).edit().putString("friends",
                "{\"code\":1,\"list\":[{\"user_id\":\"7\",\"alias\":\"小李\",\"photo\":\"\"},{\"user_id\":\"9\",\"alias\":\"老张\",\"photo\":\"\"}]}").commit();
        WhoCanSeeActivity w = open(WhoCanSeeActivity.class, null);
        // Tapping row 2 starts the friend picker for a result; the final result reports selected =
        // 2.
        shadowOf((ListView) w.findViewById(R.id.listView2)).performItemClick(2);
        Intent pick = shadowOf(w).getNextStartedActivityForResult().intent;
        friendsSelectActivity f = open(friendsSelectActivity.class, pick);
        assertEquals("选择可见球友", ((TextView) f.findViewById(R.id.title_v)).getText().toString());
        // Position 1 ends up as user 9, the second cached friend.
        shadowOf((ListView) f.findViewById(R.id.listView)).performItemClick(1);
        f.findViewById(R.id.top_right_btn_txt).performClick();
        // Robolectric does not carry results between activities, so the picker's code and intent
        // are handed back by hand.
        shadowOf(w).receiveResult(pick, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
        w.findViewById(R.id.top_right_btn_txt).performClick();
        ShadowActivity sw = shadowOf(w);
        // On confirm the screen returns code 100001, the chosen row, and the picked ids and
        // aliases as one JSON string.
        assertEquals(100001, sw.getResultCode());
        assertEquals(2, sw.getResultIntent().getIntExtra("selected", -1));
        assertEquals("{\"ids\":\"9\",\"friends\":\"老张\"}", sw.getResultIntent().getStringExtra("select_Friends"));
    }

    @Test
    public void feedbackWithNoGame() throws Exception {
        // Opened with no intent extras, so the feedback is not tied to any game.
        feedbackActivity a = open(feedbackActivity.class, null);
        type(a, R.id.text, "记分很方便，谢谢");
        click(a, R.id.btn);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aboutUsOpensTheAgreementAndTheDownloadCode() throws Exception {
        aboutUsActivity a = open(aboutUsActivity.class, null);
        assertEquals("当前版本号：V 1.0", ((TextView) a.findViewById(R.id.versionTextView)).getText().toString());
        ListView lv = a.findViewById(R.id.listView);
        // Item 0 opens the agreement page from assets; the shadow WebView only records the URL, so
        // the asset is opened below to prove the file exists.
        shadowOf(lv).performItemClick(0);
        HtmlViewActivity h = open(HtmlViewActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("file:///android_asset/agreement.html", shadowOf((WebView) h.findViewById(R.id.htmlView)).getLastLoadedUrl());
        app.getAssets().open("agreement.html").close();
        shadowOf(lv).performItemClick(1);
        DownLoadAppActivity d = open(DownLoadAppActivity.class, shadowOf(a).getNextStartedActivity());
        // Decodes the shown QR bitmap to confirm it encodes the server's download page.
        assertEquals(app.getString(R.string.http) + "Page/download", qrText(d.findViewById(R.id.ECoder_image)));
    }

    /** Scans the text through the scanner stand-in and hands its result to q. */
    private Intent scan(QRcodeActivity q, String text) throws Exception {
        // This starts CaptureActivity for a result; its text field and done button let the test
        // hand in the scanned text instead of a camera frame.
        q.findViewById(R.id.qrcodeScan).performClick();
        ShadowActivity.IntentForResult s = shadowOf(q).getNextStartedActivityForResult();
        CaptureActivity c = open(CaptureActivity.class, s.intent);
        type(c, R.id.capture_text, text);
        c.findViewById(R.id.capture_done).performClick();
        shadowOf(q).receiveResult(s.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        // With the result in hand, QRcodeActivity starts the next screen from the scanned text;
        // that intent is returned so each test can follow it.
        return shadowOf(q).getNextStartedActivity();
    }

    @Test
    public void scanAFriendsCardToMakeFriends() throws Exception {
        // Same alias as me but a different phone: the friend is told apart by the scanned user_id
        // and token_id, not by name.
        JSONObject li = register("球友5678", "13912345678");
        QRcodeActivity q = open(QRcodeActivity.class, null);
        assertEquals(me.getString("alias"), ((TextView) q.findViewById(R.id.username)).getText().toString());
        Intent i = scan(q, li.toString());
        makeFriendsActivity m = open(makeFriendsActivity.class, i);
        // The page URL carries the scanned user's id and token first, then the logged-in user's.
        assertEquals(app.getString(R.string.http) + "user/makeFriends/" + li.getString("user_id") + "/" + li.getString("token_id")
                + "/" + me.getString("user_id") + "/" + me.getString("token_id"),
                shadowOf((WebView) m.findViewById(R.id.webView)).getLastLoadedUrl());
        ((makeFriendsActivity.JavaScriptObject) shadowOf((WebView) m.findViewById(R.id.webView))
                .getJavascriptInterface("callevelObj")).funForAndroid(2);
        // funForAndroid(2) above is the call the page's script makes; with 2 the screen shows the
        // success toast and finishes.
        assertEquals("添加朋友成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(m.isFinishing());
    }

    @Test
    public void scanAnHttpsLinkOfOurHostOpensItsPage() throws Exception {
        QRcodeActivity q = open(QRcodeActivity.class, null);
        // Swaps the scheme to https, so a link to the same host is still recognised when its
        // scheme differs.
        String url = app.getString(R.string.http).replace("http:", "https:") + "Page/qrCode/abc";
        Intent i = scan(q, url);
        // Before the page opens, the logged-in user's token_id and a trailing /0 are appended to
        // the scanned URL.
        assertEquals(url + "/" + me.getString("token_id") + "/0", i.getStringExtra("url"));
        QRcodeHtmlActivity h = open(QRcodeHtmlActivity.class, i);
        ((QRcodeHtmlActivity.JavaScriptObject) shadowOf((WebView) h.findViewById(R.id.webView))
                .getJavascriptInterface("callevelObj")).funForAndroid(1, "{\"user_id\":\"5\"}", "已添加");
        // With first argument 1 the bridge call ends the screen with result code 10 and passes the
        // user JSON back under UserInfo.
        assertEquals(10, shadowOf(h).getResultCode());
        assertEquals("{\"user_id\":\"5\"}", shadowOf(h).getResultIntent().getStringExtra("UserInfo"));
    }
}
