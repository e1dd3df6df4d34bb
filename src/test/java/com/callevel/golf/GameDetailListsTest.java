/*
 * Drives the round screens under Robolectric. Each test first stores a round through the app's
 * update endpoint as 乙, then opens list, scorecard, match room, share and video activities and
 * checks what they render or send to StubServer. Every activity is built from the intent the
 * previous screen started, taken with next(), and await is called after each step before results
 * are read. Rounds come from round(), whose fixed offsets make every total in the asserts
 * computable by hand.
 */
package com.callevel.golf;

import static com.callevel.golf.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.callevel.golf.stubserver.StubServer;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;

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
import org.robolectric.annotation.GraphicsMode;

/** Rounds in the lists, the scorecard, the match room and the share card, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailListsTest {
    /**
     * The two accounts' JSON as Backend returns it. user_id, alias, photo and token_id are read
     * from it below.
     */
    private JSONObject me, other;

    @Before
    public void setUp() throws Exception {
        // The server has to be up before register and login post to it, and tearDown stops it
        // after each test.
        StubServer.start();
        other = register("乙");
        me = login("甲");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** tab_h lists the round 乙 keeps; tapping it opens the scorecard: strokes are par + offset on a par-3 course, PK 比杆 100 a stroke. */
    @Test
    public void listedRoundOpensScorecardWithTotals() throws Exception {
        storeRound();
        Activity detail = openDetail();
        ListView card = detail.findViewById(R.id.listView);
        // Position 22 is the totals row. 乙, seat 0, plays +1 and +1 on two par-3 holes: 4 + 4 = 8.
        // 甲 plays 0 and -1: 3 + 2 = 5.
        View total = card.getAdapter().getView(22, null, card);
        assertEquals("总杆数", text(total, R.id.par));
        assertEquals("8", text(total, R.id.score_1));
        assertEquals("5", text(total, R.id.score_2));
        // 比杆 at 100 a stroke: 乙 loses hole 1 by one stroke and hole 2 by two, so -100 - 200 =
        // -300, and 甲 gains the same 300.
        assertEquals("-300", text(detail.getWindow().getDecorView(), R.id.total_score_1));
        assertEquals("300", text(detail.getWindow().getDecorView(), R.id.total_score_2));
        // tab_2 switches the same rows to points, so the totals row's first cell now shows 乙's
        // -300.
        detail.findViewById(R.id.tab_2).performClick();
        assertEquals("-300", text(card.getAdapter().getView(22, null, card), R.id.score_1));
    }

    /** The scorecard's 观战室 opens the match room: its page shows the hole scores and half total; a chat line, a photo and a clip reach the server and show. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the photo is decoded for real
    public void matchRoomShowsScoresAndChat() throws Exception {
        String id = storeRound();
        // bottom_button_1 starts the match room, and next() takes that intent so open can build
        // it.
        openDetail().findViewById(R.id.bottom_button_1).performClick();
        Activity room = open(next());
        ViewPager pager = room.findViewById(R.id.vPager);
        // Measuring at 1080x600 makes the pager create its page views so their children can be
        // read.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        ViewGroup front = (ViewGroup) pager.getChildAt(0);
        // The front nine may be either child, so the page is chosen by its 前9洞 title.
        if (!"前9洞".equals(text(front, R.id.half_name))) front = (ViewGroup) pager.getChildAt(1);
        ViewGroup row = front.findViewById(R.id.scores_box_2);
        // Row 2 is 甲. The nested cell holds the -1 of the second hole, and the row's last child is
        // the half total, 0 + (-1) = -1.
        assertEquals("-1", ((TextView) ((ViewGroup) row.getChildAt(3)).getChildAt(3)).getText().toString());
        assertEquals("-1", ((TextView) row.getChildAt(row.getChildCount() - 1)).getText().toString());
        ((EditText) room.findViewById(R.id.message)).setText("好球!");
        room.findViewById(R.id.send).performClick();
        await();
        // The server's message list for the round's id must hold the sent line as its first entry.
        JSONArray sent = post("Matchroom/message_list", me, "id", id).getJSONArray("data");
        assertEquals("好球!", sent.getJSONObject(0).getString("content"));
        RecyclerView chat = room.findViewById(R.id.recyclerview);
        // The holder is created and bound directly, without a layout pass, so row 0's text can be
        // read.
        RecyclerView.ViewHolder h = chat.getAdapter().createViewHolder(chat, chat.getAdapter().getItemViewType(0));
        chat.getAdapter().bindViewHolder(h, 0);
        assertEquals(1, chat.getAdapter().getItemCount());
        assertEquals("好球!", text(h.itemView, R.id.chatlist_text));
        // A camera entry and mounted external storage are set before btn_3 is pressed. btn_3 then
        // starts the activity whose intent next() hands to receiveResult.
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        room.findViewById(R.id.btn_3).performClick();
        File jpg = new File(context().getCacheDir(), "shot.jpg");
        try (OutputStream out = new java.io.FileOutputStream(jpg)) {
            // A real 40x30 JPEG, because NATIVE graphics mode decodes the photo.
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The photo comes back with result code 50 and its path under filePath. After await it is
        // the second message, of type 1, with an /image/ URL.
        shadowOf(room).receiveResult(next(), 50, new Intent().putExtra("filePath", jpg.getPath()));
        await();
        assertEquals(2, chat.getAdapter().getItemCount());
        JSONObject photo = post("Matchroom/message_list", me, "id", id).getJSONArray("data").getJSONObject(1);
        assertEquals(1, photo.getInt("type"));
        assertTrue(photo.getString("content").contains("/image/"));
        File clip = new File(context().getCacheDir(), "clip.mp4");
        // Three bytes are enough for the file. Its thumbnail comes from the frame registered
        // below.
        java.nio.file.Files.write(clip.toPath(), new byte[] {1, 2, 3});
        // Robolectric's getFrameAtTime() hands back the frame stored at 1 µs.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1, android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888));
        room.findViewById(R.id.btn_1).performClick();
        // The clip comes back as RESULT_OK with its path, and the server then keeps a third
        // message, of type 2.
        shadowOf(room).receiveResult(next(), Activity.RESULT_OK, new Intent().putExtra("path", clip.getPath()));
        await();
        assertEquals(3, chat.getAdapter().getItemCount());
        assertEquals(2, post("Matchroom/message_list", me, "id", id).getJSONArray("data").getJSONObject(2).getInt("type"));
    }

    /** A round kept without PK icons still opens the match room from the scorecard. */
    @Test
    public void roundWithoutIconsOpensMatchRoom() throws Exception {
        JSONObject g = round(0);
        g.remove("icon");
        // Posted directly rather than through storeRound, so the server keeps the round without
        // icon.
        post("Update/singleGameUpdate", other, "gameInfo", g.toString());
        openDetail().findViewById(R.id.bottom_button_1).performClick();
        await();
        // Only the started intent is checked; the match room itself is not built.
        assertEquals(MatchRoomActivity.class.getName(), next().getComponent().getClassName());
    }

    /** tab_g lists a public round to watch and opens its scorecard. */
    @Test
    public void watchListOpensScorecard() throws Exception {
        storeRound();
        Activity a = open(new Intent(context(), gameMatchActivity.class));
        ListView list = a.findViewById(R.id.listView);
        // Position 1 is the round's row, both for getView and for performItemClick.
        assertEquals("测试球场", text(list.getAdapter().getView(1, null, list), R.id.name));
        list.performItemClick(null, 1, 0);
        assertEquals(gameDetailActivity.class.getName(), next().getComponent().getClassName());
    }

    /** tab_n shows the open round synced into SQLite; the history screen lists it too (also in a reused row). */
    @Test
    public void playingAndHistoryShowSyncedRound() throws Exception {
        storeRound();
        ListView playing = open(new Intent(context(), gamePalyingActivity.class)).findViewById(R.id.listView);
        assertEquals("测试球场", text(playing.getAdapter().getView(1, null, playing), R.id.name));
        ListView history = open(new Intent(context(), gameHistoryActivity.class)).findViewById(R.id.listView);
        // Passing the first row back as convertView exercises the adapter's reuse branch.
        View reused = history.getAdapter().getView(1, null, history);
        assertEquals("测试球场", text(history.getAdapter().getView(1, reused, history), R.id.name));
        // gameWritingActivity is only opened, and the check is that its listView is a ListView.
        assertTrue(open(new Intent(context(), gameWritingActivity.class)).findViewById(R.id.listView) instanceof ListView);
    }

    /** Deleting a finished round in 战绩 removes it for me on the server. */
    @Test
    public void honorDeletesFinishedRound() throws Exception {
        // isEnd = 1 stores the round as finished, which is the kind the 战绩 screen lists.
        storeRound(1);
        ListView list = open(new Intent(context(), honorMyActivity.class)).findViewById(R.id.listView);
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_del).performClick();
        ((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(R.id.custom_dialog_negative).performClick();
        await();
        // Page 1 of 甲's history is empty after the delete.
        assertEquals(0, post("GolfGame/game_history_list", me, "page", "1").getJSONArray("list").length());
    }

    /** GameHttpServer's delete hands back the server's reply once it arrives. */
    @Test
    public void gameHttpServerDeleteHandsBackTheReply() throws Exception {
        JSONObject g = round(1);
        post("Update/singleGameUpdate", other, "gameInfo", g.toString());
        // Called with 甲's ids, the round's token and an empty last argument. The reply object
        // comes back at once and is read only after await.
        JSONObject reply = new com.callevel.golf.gamecommon.GameHttpServer(context())
                .dele_game_to_sever(me.getString("user_id"), me.getString("token_id"), g.getString("token"), "");
        await();
        assertEquals("删除成功", reply.getString("msg"));
    }

    /** The watchers screen lists the users the room names, with their names. */
    @Test
    public void watchersAreListed() throws Exception {
        // uids is a JSON array of user ids in text form. 乙 is second in it, so 乙 fills grid
        // position 1.
        Intent i = new Intent(context(), matchRoomUsersActivity.class).putExtra("id", "1")
                .putExtra("uids", "[" + me.getString("user_id") + "," + other.getString("user_id") + "]");
        GridView grid = open(i).findViewById(R.id.gridView);
        assertEquals(2, grid.getCount());
        assertEquals("乙", text(grid.getAdapter().getView(1, null, grid), R.id.grid_text));
    }

    /** The share card, each hole in a column of its own and the download code, is saved as golf_image/golf_image.png and offered through the FileProvider. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareCardIsWrittenAndShared() throws Exception {
        JSONObject g = round(0);
        // numberList grows to holes 0-17, so all 18 holes are counted although only the first two
        // carry offsets.
        for (int h = 2; h < 18; h++) g.getJSONArray("numberList").put(h);
        Intent i = new Intent(context(), gameCreatImgActivity.class).putExtra("gameInfo", g.toString())
                .putExtra("users", "0,1").putExtra("type", 1);
        Activity a = open(i);
        // 甲's strokes are 3 + 2 on the scored holes plus par 3 on each of the 16 empty ones: 5 +
        // 48 = 53.
        assertEquals("53", text(a.getWindow().getDecorView(), R.id.total_score_2));
        // The QR code encodes the app's http base string followed by Page/download.
        assertEquals(context().getString(R.string.http) + "Page/download", qrText(a.findViewById(R.id.QRcode)));
        File saved = new File(android.os.Environment.getExternalStorageDirectory(), "golf_image/golf_image.png");
        // the picture holds the name column, nine holes of 28dp each and the half total side by side
        assertTrue(android.graphics.BitmapFactory.decodeFile(saved.getPath()).getWidth() >= (56 + 9 * 28 + 40) * a.getResources().getDisplayMetrics().density);
        // The started intent wraps the send intent under EXTRA_INTENT, and that send intent
        // carries the FileProvider URI of the saved picture.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.callevel.golf.provider/golf_image/golf_image.png", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // The screen finishes itself once the share has started.
        assertTrue(a.isFinishing());
    }

    /** The clip preview's 使用 returns 2; the player opens a local clip. */
    @Test
    public void previewReturnsTwoAndPlayerOpens() {
        Activity m = open(new Intent(context(), callevelMovieActivity.class).putExtra("path", "/tmp/x.mp4"));
        m.findViewById(R.id.button3).performClick();
        // The preview's button3 (使用) sets result code 2.
        assertEquals(2, shadowOf(m).getResultCode());
        ActivityController<playVideoActivity> c = Robolectric.buildActivity(playVideoActivity.class,
                new Intent(context(), playVideoActivity.class).putExtra("path", "/tmp/x.mp4")).create();
        Activity p = c.get();
        // The duration is set after create and before start, so the player knows the clip length
        // when it resumes.
        shadowOf((VideoView) p.findViewById(R.id.videoView)).setDuration(1000);
        c.start().resume().visible();
        assertEquals("/tmp/x.mp4", shadowOf((VideoView) p.findViewById(R.id.videoView)).getVideoPath());
        // stop_video brings the button box back.
        p.findViewById(R.id.stop_video).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.btn_box).getVisibility());
        open(new Intent(context(), playVideoActivity.class).putExtra("path", "/tmp/y.mp4")); // its length is not known yet
        // Idling 300 ms runs the delayed main-looper work that the second player schedules while
        // its length is unknown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        open(new Intent(context(), testVideoActivity.class));
    }

    /**
     * Stores an unfinished round and returns the id the server gives it.
     */
    private String storeRound() throws Exception {
        return storeRound(0);
    }

    /** Stores a round kept by 乙 as the app's upload does (Update/singleGameUpdate). */
    private String storeRound(int isEnd) throws Exception {
        // The returned id is the key the match room's message list is queried with.
        return post("Update/singleGameUpdate", other, "gameInfo", round(isEnd).toString()).getString("id");
    }

    /** Two holes on a par-3 course: 乙 +1 +1, 甲 0 -1; 比杆 at 100 a stroke. */
    private JSONObject round(int isEnd) throws Exception {
        // Seconds, kept as text in addtime and as a number in lasttime.
        long now = System.currentTimeMillis() / 1000;
        // One PK setup shared by every hole: a value-0 entry and 比杆 at 100 a stroke, both between
        // seats 0 and 1.
        JSONObject pk = new JSONObject("{\"pk\":\"0,1\",\"list\":[{\"value\":0,\"user\":[0,1]},{\"value\":100,\"user\":[0,1]}],"
                + "\"biganSet\":{\"isAll\":0,\"pkUserList\":[0,0,0,0,0,0],\"scaleValue\":[100,100,100,100,100,100]}}");
        JSONArray par = new JSONArray(), pks = new JSONArray(), fixed = new JSONArray(), score = new JSONArray();
        for (int h = 0; h < 18; h++) {
            // Eighteen par-3 holes from one nine with id 1, whose num runs 1-9 twice.
            par.put(new JSONObject().put("id", "1").put("name", "A").put("num", "" + (h % 9 + 1)).put("par", "3"));
            pks.put(pk);
            fixed.put(new JSONArray());
        }
        // Offsets from par for each seat: 乙, 甲 and two empty seats, each padded to 18 entries with
        // empty strings.
        String[][] s = {{"1", "1"}, {"0", "-1"}, {}, {}};
        for (String[] p : s) {
            JSONArray r = new JSONArray();
            for (int h = 0; h < 18; h++) r.put(h < p.length ? p[h] : "");
            score.put(r);
        }
        // Seat order is 乙 then 甲, so seat 0 is 乙 in every assert.
        JSONArray users = new JSONArray().put(user(other)).put(user(me));
        // A fresh token on each call keeps the rounds distinct. numberList [0,1] marks the two
        // scored holes, and order gives each hole's tee order by seat number.
        return new JSONObject().put("token", "t" + System.nanoTime()).put("id", "0").put("addtime", "" + now)
                .put("lasttime", now).put("isEnd", isEnd).put("privacy", 0).put("progress", 2).put("users", users)
                .put("manager", new JSONObject().put("user_id", other.getString("user_id")).put("user_ids", other.getString("user_id")))
                .put("golfFeildInfo", new JSONObject().put("id", "1").put("name", "测试球场").put("par1", "1").put("par2", "1"))
                .put("par", par).put("numberList", new JSONArray("[0,1]")).put("order", new JSONArray("[[1,2],[2,1]]"))
                .put("icon", new JSONArray("[[\"\",\"\"],[\"\",\"\"],[],[]]")).put("pk", pk).put("pks", pks)
                .put("scoreObj", new JSONObject().put("score", score).put("fixedScore", fixed));
    }

    private static JSONObject user(JSONObject u) throws Exception {
        return new JSONObject().put("user_id", u.getString("user_id")).put("alias", u.getString("alias")).put("photo", u.getString("photo"));
    }

    /** tab_h, then a tap on the round. */
    private Activity openDetail() throws Exception {
        // tab_h's list must show the stored round before it is tapped.
        ListView list = open(new Intent(context(), gameListActivity.class)).findViewById(R.id.listView);
        assertEquals("测试球场", text(list.getAdapter().getView(1, null, list), R.id.name));
        list.performItemClick(null, 1, 0);
        Activity detail = open(next());
        // Idling 150 ms runs the scorecard's delayed main-thread work before the caller reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        return detail;
    }

    /**
     * Takes the next started intent off the application's queue, in start order, and gives null
     * when none is left.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Activity open(Intent i) {
        // The activity class comes from the intent's component, so any screen another screen
        // started can be built from its intent. setup takes it through create to visible.
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(c, i).setup().get();
            await();
            return a;
        } catch (Exception e) {
            // Checked exceptions are wrapped so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
