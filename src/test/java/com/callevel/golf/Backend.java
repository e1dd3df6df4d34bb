package com.callevel.golf;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** The tests' side of the stand-in server: users made through it, and waiting for the app's own requests. */
final class Backend {
    private static int phones;

    private Backend() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Registers a user through the server and keeps them logged in, as the app does after login. */
    static JSONObject login(String alias) throws Exception {
        JSONObject me = register(alias);
        context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putInt("is_login", 1).putString("info", me.toString()).commit();
        return me;
    }

    /** Registers another user who becomes my friend; the friends list is cached as tabE does. */
    static JSONObject friend(JSONObject me, String alias) throws Exception {
        JSONObject f = register(alias);
        post("user/addFriends", f, "user_id_f", me.getString("user_id"), "token_id_f", me.getString("token_id"));
        String id = post("user/newFriends", me).getJSONArray("data").getJSONObject(0).getString("id");
        post("user/newFriendsChange", me, "id", id, "type", "1");
        context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("friends", post("user/friends", me, "rm_friends", "[]").toString()).commit();
        return f;
    }

    static JSONObject register(String alias) throws Exception {
        return register(alias, "1380000" + String.format("%04d", ++phones));
    }

    static JSONObject register(String alias, String phone) throws Exception {
        String code = post("user/check_code", null, "mobile_phone", phone).getString("check_code");
        return post("user/register", null, "mobile_phone", phone, "mobile_code", code, "alias", alias,
                "password", "123456", "confirm_password", "123456").getJSONObject("user_info");
    }

    /** A form post to the server as the given user (or none), answered with its JSON. */
    static JSONObject post(String path, JSONObject user, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        if (user != null) body.append("user_id=").append(user.getString("user_id")).append("&token_id=").append(user.getString("token_id"));
        for (int i = 0; i < kv.length; i += 2) {
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(context().getString(R.string.http) + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The text of the QR code an ImageView shows, as a scanner reads it. */
    static String qrText(ImageView v) throws Exception {
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // read as a generated code: the camera-style search misses the finder patterns of a few perfect images
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    /** Loads a server page as a WebView would and returns the arguments of the one bridge call its script makes. */
    static JSONArray pageCall(String url) throws Exception {
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        return new JSONArray("[" + page.substring(page.indexOf('(') + 1, page.lastIndexOf(')')) + "]");
    }

    /** Waits for the KJHttp stand-in's worker threads and runs the callbacks they post to the main looper. */
    static void await() throws InterruptedException {
        for (int quiet = 0; quiet < 3; ) {
            Thread.sleep(30);
            boolean busy = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) busy |= t.getName().startsWith("KJHttp") && t.isAlive();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy ? 0 : quiet + 1;
        }
    }
}
