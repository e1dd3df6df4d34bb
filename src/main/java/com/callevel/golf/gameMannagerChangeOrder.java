/*
 * Lets the user edit the tee order of up to four players for one row of a game's JSON state, then
 * recomputes the rows after it and hands the updated state back to the caller. The game JSON and a
 * row index arrive as intent extras; initView parses them and showSetTickOrder fills one slot per
 * player with the stored order value. Tapping a player box picks the active slot through
 * setSelectOrderInput, a number button writes into it through setOrerBtnClick, and
 * checkSelectOrderInput repaints the slots and moves the selection to an empty one.
 * save_kick_order checks that the slots hold exactly 1..n, stores the row, reorders later rows
 * from scores with OrderCount.getNextOrder and getOrderForNext, rebuilds per-seat icon codes with
 * getIcon, and returns the JSON under result code 2001.
 */
package com.callevel.golf;

import de.hdodenhof.circleimageview.CircleImageView;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callevel.golf.gamecommon.App;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.ImageLoaderUtil;
import com.callevel.golf.gamecommon.OrderCount;
import com.callevel.golf.view.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in two places: gameInfo, the parsed game JSON that save_kick_order changes in
 * place, and the four slot TextViews textView11 to textView44, whose text is either a digit or the
 * full-width placeholder "？". Every check for an unset slot compares against that exact full-width
 * character, so any code that writes or clears a slot must use it too.
 */
public class gameMannagerChangeOrder extends BaseActivity implements
        View.OnClickListener {
    /**
     * The empty object is replaced in initView by the JSON read from the intent extra "gameInfo".
     */
    public JSONObject gameInfo = new JSONObject();
    /**
     * Row index from the intent extra "currIndex"; it selects the par entry shown in the title and
     * the order row this screen edits.
     */
    private int currIndex;
    /**
     * Created in save_kick_order just before the rows after currIndex are recomputed with
     * getNextOrder.
     */
    private OrderCount orderCount;
    private TextView setCountView;
    private CustomToast customToast;
    // Activity -- oncreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Wires the back button, the four player boxes, save and reset to onClick, and calls
        // initView last, because the views must exist before showSetTickOrder writes names, photos
        // and slot values into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_mannager_change_order);
        // App.imgShow is a static image loader shared beyond this screen; it is created here when
        // still null because showSetTickOrder, reached through initView, calls displayImage on it.
        if (App.imgShow == null) {
            App.imgShow = ImageLoaderUtil.getInstance(gameMannagerChangeOrder.this);
        }
        ((ImageButton) findViewById(R.id.top_left_btn))
                .setImageResource(R.mipmap.top_back_btn);
        ((ImageButton) findViewById(R.id.top_left_btn)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.set_box_1)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.set_box_2)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.set_box_3)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.set_box_4)).setOnClickListener(this);
        ((Button) findViewById(R.id.save_tick_order)).setOnClickListener(this);
        ((Button) findViewById(R.id.reset)).setOnClickListener(this);
        // 通过initView 初始化 控件
        initView();
    }

    /* ---------- Activity -- onDestroy ---------*/
    @Override
    public void onDestroy() {
        // Drops this screen's references to the game JSON and helpers before the superclass
        // teardown runs.
        gameInfo = null;
        orderCount = null;
        customToast = null;
        setCountView = null;
        super.onDestroy();
    }

    // 初始化UI控件
    private void initView() {
        // Reads both extras, builds the title from the name and num fields of the par entry at
        // currIndex, then shows the players. A JSONException at any step is only printed: the
        // screen stays open and, if it happens before showSetTickOrder, no player or order value
        // is filled in.
        Bundle bundle = this.getIntent().getExtras();
        try {
            gameInfo = new JSONObject(bundle.getString("gameInfo"));
            currIndex = bundle.getInt("currIndex");
            ((TextView) findViewById(R.id.title_v)).setText("重置"
                    + gameInfo.getJSONArray("par").getJSONObject(currIndex)
                    .getString("name")
                    + gameInfo.getJSONArray("par").getJSONObject(currIndex)
                    .getString("num") + "号洞开球顺序");
            showSetTickOrder();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Box N selects slot N for the next number, save runs save_kick_order, and back closes without
     * calling setResult, so the caller gets no updated gameInfo from that path.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_btn:
                finish();
                break;
            case R.id.set_box_1:
                setSelectOrderInput(1);
                break;
            case R.id.set_box_2:
                setSelectOrderInput(2);
                break;
            case R.id.set_box_3:
                setSelectOrderInput(3);
                break;
            case R.id.set_box_4:
                setSelectOrderInput(4);
                break;
            case R.id.save_tick_order:
                save_kick_order();
                break;
            case R.id.reset:
                ((TextView) findViewById(R.id.textView11)).setText("？");
                ((TextView) findViewById(R.id.textView22)).setText("？");
                ((TextView) findViewById(R.id.textView33)).setText("？");
                ((TextView) findViewById(R.id.textView44)).setText("？");
                // Reset clears all four slots, then checkSelectOrderInput repaints them as empty;
                // the explicit setSelectOrderInput(1) that follows overrides whichever slot that
                // check picked, so entry always restarts at slot 1.
                setorder = 0;
                checkSelectOrderInput();
                setSelectOrderInput(1);
                break;
        }
    }

    /**
     * Validates the slots, writes them as the order row at currIndex, recomputes later rows and
     * icons, and returns the whole JSON to the caller. A validation failure shows a toast and
     * returns before gameInfo is touched.
     */
    private void save_kick_order() {
        // Stays empty when the stored row length is not 1 to 4; then no slot is read, the range
        // check below passes with nothing to check, and an empty row is saved.
        int[] order_temp_int = {};
        // Snapshot kept as a string because the puts below change the JSON tree in place; the
        // catch block rebuilds the pre-save state by reparsing it.
        String gameInfoBackup = gameInfo.toString();
        try {
            // The number of slots read comes from the stored row at currIndex, not from the users
            // array; a missing order array or row throws and lands in the catch below.
            int userCount = gameInfo.getJSONArray("order").getJSONArray(currIndex)
                    .length();
            // Each case requires the first n slots to be set, n being the row length; one "？"
            // among them aborts the save with a toast and leaves everything unchanged. Slots
            // beyond n are not read even if filled.
            switch (userCount) {
                case 1:// 一人
                    order_temp_int = new int[1];
                    if (((TextView) findViewById(R.id.textView11)).getText()
                            .toString().equals("？")) {
                        CustomToast.showToast(getApplicationContext(),
                                " 请完整设置球友的开球顺序", 0);
                        return;
                    }
                    order_temp_int[0] = Integer.parseInt(((TextView) findViewById(R.id.textView11))
                            .getText().toString());
                    break;
                case 2:// 两人
                    order_temp_int = new int[2];
                    if (((TextView) findViewById(R.id.textView11)).getText()
                            .toString().equals("？")) {
                        CustomToast.showToast(getApplicationContext(),
                                " 请完整设置球友的开球顺序", 0);
                        return;
                    } else if (((TextView) findViewById(R.id.textView22)).getText()
                            .toString().equals("？")) {
                        CustomToast.showToast(getApplicationContext(),
                                " 请完整设置球友的开球顺序", 0);
                        return;
                    }
                    order_temp_int[0] = Integer.parseInt(((TextView) findViewById(R.id.textView11))
                            .getText().toString());
                    order_temp_int[1] = Integer.parseInt(((TextView) findViewById(R.id.textView22))
                            .getText().toString());
                    break;
                case 3:// 三人
                    order_temp_int = new int[3];
                    if (((TextView) findViewById(R.id.textView11)).getText()
                            .toString().equals("？")) {
                        CustomToast.showToast(getApplicationContext(),
                                " 请完整设置球友的开球顺序", 0);
                        return;
                    } else if (((TextView) findViewById(R.id.textView22)).getText()
                            .toString().equals("？")) {
                        CustomToast.showToast(getApplicationContext(),
                                " 请完整设置球友的开球顺序", 0);
                        return;
                    } else if (((TextView) findViewById(R.id.textView33)).getText()
                            .toString().equals("？")) {
                        CustomToast.showToast(getApplicationContext(),
                                " 请完整设置球友的开球顺序", 0);
                        return;
                    }
                    order_temp_int[0] = Integer.parseInt(((TextView) findViewById(R.id.textView11))
                            .getText().toString());
                    order_temp_int[1] = Integer.parseInt(((TextView) findViewById(R.id.textView22))
                            .getText().toString());
                    order_temp_int[2] = Integer.parseInt(((TextView) findViewById(R.id.textView33))
                            .getText().toString());
                    break;
                case 4:// 四人
                    order_temp_int = new int[4];
                    if (((TextView) findViewById(R.id.textView11)).getText()
                            .toString().equals("？")) {
                        CustomToast.showToast(getApplicationContext(),
                                " 请完整设置球友的开球顺序", 0);
                        return;
                    } else if (((TextView) findViewById(R.id.textView22)).getText()
                            .toString().equals("？")) {
                        CustomToast.showToast(getApplicationContext(),
                                " 请完整设置球友的开球顺序", 0);
                        return;
                    } else if (((TextView) findViewById(R.id.textView33)).getText()
                            .toString().equals("？")) {
                        CustomToast.showToast(getApplicationContext(),
                                " 请完整设置球友的开球顺序", 0);
                        return;
                    } else if (((TextView) findViewById(R.id.textView44)).getText()
                            .toString().equals("？")) {
                        CustomToast.showToast(getApplicationContext(),
                                " 请完整设置球友的开球顺序", 0);
                        return;
                    }
                    order_temp_int[0] = Integer.parseInt(((TextView) findViewById(R.id.textView11))
                            .getText().toString());
                    order_temp_int[1] = Integer.parseInt(((TextView) findViewById(R.id.textView22))
                            .getText().toString());
                    order_temp_int[2] = Integer.parseInt(((TextView) findViewById(R.id.textView33))
                            .getText().toString());
                    order_temp_int[3] = Integer.parseInt(((TextView) findViewById(R.id.textView44))
                            .getText().toString());
                    break;
            }

            // The JSONArray copy is made before paixu because paixu sorts order_temp_int in place;
            // the saved row therefore keeps the slot order, e.g. slots 2,1,3 are saved as [2,1,3]
            // while the check below sees 1,2,3.
            JSONArray order_temp_t = new JSONArray();
            for (int k = 0; k < order_temp_int.length; k++) {
                order_temp_t.put(k, order_temp_int[k]);
            }
            // 检查设置的信息是否完整
            // 从小到大排序
            int[] tpx = paixu(order_temp_int);
            // After sorting, position i must hold i+1, so the values must be exactly 1..n with no
            // gap or repeat. Example: slots 1,3,3 sort to 1,3,3 and fail at index 1 because 3 is
            // not 2; slots 3,1,2 sort to 1,2,3 and pass.
            for (int i = 0; i < tpx.length; i++) {
                if (tpx[i] != (i + 1)) {
                    CustomToast.showToast(getApplicationContext(), " 设置开球顺序信息有误", Toast.LENGTH_SHORT);
                    return;
                }
            }
            // 重置之前设置的数据
            int orderLength = gameInfo.getJSONArray("order").length();
            if (orderLength < 0) {
                orderLength = 0;
            }
            if (!gameInfo.has("order")) {
                gameInfo.put("order", new JSONArray());
            }
            // p is currIndex limited to the current row count, so the put replaces row currIndex,
            // or appends at the end when currIndex equals or exceeds the length instead of padding
            // with null entries. Since the row length was already read from row currIndex, the
            // replace case is the one reached here.
            int p = orderLength > currIndex ? currIndex : orderLength;
            orderCount = new OrderCount(getApplicationContext());
            gameInfo.getJSONArray("order").put(p, order_temp_t);

            // Carries the change forward one row at a time: row i and each player's score in
            // column i (scoreObj.score[j][i]) go into OrderCount.getNextOrder, and a non-empty
            // result overwrites row i+1. Row i is read after the previous pass may have rewritten
            // it, so each new row builds on the one just computed. The bound is re-read every
            // pass, but puts at i+1 stay inside the array, so it does not grow here.
            for (int i = currIndex; i < gameInfo.getJSONArray("order").length() - 1; i++) {
                Log.e("currIndex", "currIndex:" + currIndex);
                Log.e("p", "p:" + i);
                // 检查下一个用户组是否需要重新排序
                if (gameInfo.getJSONArray("order").getJSONArray(i)
                        .length() == 4) {
                    // Reached when row i has four entries; such rows always feed the next row,
                    // whatever its length.
                    JSONArray score = new JSONArray();
                    for (int j = 0; j < gameInfo.getJSONArray("order")
                            .getJSONArray(i).length(); j++) {
                        score.put(j, gameInfo.getJSONObject("scoreObj")
                                .getJSONArray("score").getJSONArray(j)
                                .getString(i));
                    }
                    // An empty result from getNextOrder leaves row i+1 as it was.
                    JSONArray next_order = orderCount.getNextOrder(gameInfo
                            .getJSONArray("order").getJSONArray(i), score);
                    if (next_order.length() > 0) {
                        gameInfo.getJSONArray("order").put(i + 1, next_order);
                    }
                } else if (i < gameInfo.getJSONArray("order").length() - 1
                        && gameInfo.getJSONArray("order").getJSONArray(i)
                        .length() == gameInfo.getJSONArray("order")
                        .getJSONArray(i + 1).length()) {
                    // Reached for rows of one to three entries only when row i+1 has the same
                    // length; e.g. a three-entry row followed by a two-entry row leaves that next
                    // row untouched.
                    JSONArray score = new JSONArray();
                    for (int j = 0; j < gameInfo.getJSONArray("order")
                            .getJSONArray(i).length(); j++) {
                        score.put(j, gameInfo.getJSONObject("scoreObj")
                                .getJSONArray("score").getJSONArray(j)
                                .getString(i));
                    }
                    JSONArray next_order = orderCount.getNextOrder(gameInfo
                            .getJSONArray("order").getJSONArray(i), score);
                    if (next_order.length() > 0) {
                        gameInfo.getJSONArray("order").put(i + 1, next_order);
                    }
                }

            }

            // The length of numberList, not of the order array, bounds the pass below, and its
            // entries are read with getInt, so each must be an integer or a numeric string.
            JSONArray numberList = gameInfo.getJSONArray("numberList");

            // This pass runs after the loop above and writes order[i + 1] for every i in
            // numberList from currIndex on, so the row just saved and earlier rows are kept. Its
            // result replaces whatever getNextOrder stored for those holes. The
            // order row is taken by position i, but the score column comes from numberList[i].
            for (int i = 0; i < numberList.length(); i++) {
                // One score string per entry of row i, taken from player j's score list at column
                // numberList[i]; getOrderForNext ranks an empty string as 100.
                JSONArray score = new JSONArray();
                for (int j = 0; j < gameInfo.getJSONArray("order").getJSONArray(i)
                        .length(); j++) {
                    score.put(j, gameInfo.getJSONObject("scoreObj")
                            .getJSONArray("score").getJSONArray(j)
                            .getString(numberList.getInt(i)));
                }
                // The ranking of row i by this column's scores, meant for row i+1; for rows before
                // currIndex it is computed but not stored.
                JSONArray new_order = getOrderForNext(
                        gameInfo.getJSONArray("order").getJSONArray(i), score);

                // When i is the last row index, put(i + 1) appends a row, so the order array grows
                // by one and a later pass, if numberList is long enough, reads that new row.
                if (i >= currIndex) {
                    gameInfo.getJSONArray("order").put(i + 1, new_order);
                }

                // 重新统计图标
                JSONArray icon_p = getIcon(i);
                // getIcon(i) reads order row i, which this loop has already rewritten for every i
                // above currIndex, so the icons follow the recomputed order. The four returned
                // strings go to icon[0] through icon[3] at column i, one list per seat.
                gameInfo.getJSONArray("icon").getJSONArray(0).put(i, icon_p.getString(0));
                gameInfo.getJSONArray("icon").getJSONArray(1).put(i, icon_p.getString(1));
                gameInfo.getJSONArray("icon").getJSONArray(2).put(i, icon_p.getString(2));
                gameInfo.getJSONArray("icon").getJSONArray(3).put(i, icon_p.getString(3));
            }

            // Returns the full updated JSON as the "gameInfo" extra under result code 2001, then
            // closes the screen.
            Intent data = new Intent();
            data.putExtra("gameInfo", gameInfo.toString());
            setResult(2001, data);
            finish();
        } catch (JSONException e) {
            // On a JSON error the screen stays open, no result is set, and gameInfo is restored
            // to its state before the save.
            e.printStackTrace();
            try {
                gameInfo = new JSONObject(gameInfoBackup);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            CustomToast.showToast(getApplicationContext(), " 设置开球顺序信息有误", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Ranks players for the next row: ascending by score, ties broken by their current order
     * value, returning for each original position its 1-based rank. Example: order [1,2,3,4] with
     * scores 5,4,4,"" gives [3,1,2,4]: positions 1 and 2 tie on 4 and keep their earlier order,
     * position 0 follows with 5, and position 3, counted as 100, is last.
     */
    private JSONArray getOrderForNext(JSONArray order, JSONArray score) {
        JSONArray new_order = new JSONArray();
        JSONArray old_order_score = new JSONArray();
        JSONObject obj = new JSONObject();
        try {
            // Each entry keeps k, the original position, o, the current order value, and s, the
            // score, so the sort can move entries while the result is still written back by
            // position.
            for (int i = 0; i < order.length(); i++) {
                JSONObject obj1 = new JSONObject();
                obj1.put("k", i);
                obj1.put("o", order.getInt(i));

                // An empty score string ranks as 100, placing that player after any lower score; a
                // non-numeric string makes getInt throw and ends the method in the catch.
                if (score.getString(i).length() == 0) {
                    obj1.put("s", 100);
                } else {
                    obj1.put("s", score.getInt(i));
                }
                old_order_score.put(obj1);
            }

            obj = new JSONObject();
            // Exchange sort over every pair i<j: swap when i's score is higher, or the scores tie
            // and i's order value is higher, leaving the list ascending by score and then by order
            // value. Values are read back with getString and parsed, which works because org.json
            // turns the stored ints into strings.
            for (int i = 0; i < order.length() - 1; i++) {
                int j = i + 1;
                for (; j < order.length(); j++) {

                    int t = Integer.parseInt(old_order_score
                            .getJSONObject(i).getString("s"));
                    int k = Integer.parseInt(old_order_score
                            .getJSONObject(j).getString("s"));

                    // A strict greater-than on score leaves equal scores to the order-value test;
                    // equal score and equal order value leave the pair as it is.
                    if (t > k) {
                        obj = old_order_score.getJSONObject(i);
                        old_order_score.put(i, old_order_score.getJSONObject(j));
                        old_order_score.put(j, obj);
                    } else if (t == k) {
                        if (Integer.parseInt(old_order_score
                                .getJSONObject(i).getString("o")) > Integer
                                .parseInt(old_order_score.getJSONObject(j)
                                        .getString("o"))) {
                            obj = old_order_score.getJSONObject(i);
                            old_order_score.put(i,
                                    old_order_score.getJSONObject(j));
                            old_order_score.put(j, obj);
                        }
                    }
                }
            }
            // new_order.put(k, rank) fills the result by original position; org.json pads skipped
            // indices with null, and since the k values are 0..n-1 each once, every index is
            // filled by the end. If a JSONException occurs earlier, the catch returns the array as
            // built so far, which is empty unless this loop was reached.
            for (int i = 0; i < old_order_score.length(); i++) {
                new_order.put(old_order_score.getJSONObject(i).getInt("k"), i + 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new_order;
    }

    // 根据本洞的PK设置统计每位球友的图标
    private JSONArray getIcon(int currIndex){
        // Builds one comma-separated code string per seat 0 to 3 for the order row named by its
        // parameter, which shadows the currIndex field, so every lookup here uses the row passed
        // in, not the row being edited. Type 3 adds code 1 to one seat, type 4 adds code 2 to one
        // seat, and types 5 and 6 add 3 or 4 to all four seats.
        JSONArray ico_arr = new JSONArray();
        String ico_1 = "";
        String ico_2 = "";
        String ico_3 = "";
        String ico_4 = "";
        // Four empty entries up front so that the early return still yields indices 0 to 3, which
        // the caller reads with getString.
        ico_arr.put("");
        ico_arr.put("");
        ico_arr.put("");
        ico_arr.put("");
        JSONArray new_order;
        try {
            new_order = gameInfo.getJSONArray("order").getJSONArray(currIndex);
        } catch (JSONException e) {
            e.printStackTrace();
            return ico_arr;
        }
        try {

            // pk is a comma-separated list of type ids; each id is also the index into list, whose
            // user array holds the seat numbers taking part. Ids other than 3 to 6 add nothing. A
            // JSON error stops the remaining ids but keeps the codes gathered so far.
            String[] pk_str = gameInfo.getJSONArray("pks").getJSONObject(currIndex).getString("pk").split(",");
            for (int i = 0; i < pk_str.length; i++) {
                JSONArray t = gameInfo.getJSONArray("pks").getJSONObject(currIndex).getJSONArray("list").getJSONObject(Integer.parseInt(pk_str[i])).getJSONArray("user");
                switch (Integer.parseInt(pk_str[i])) {
                    case 3:
                        JSONArray order_score = new JSONArray();
                        JSONObject obj2 = new JSONObject();
                        for (int j = 0; j < t.length(); j++) {
                            JSONObject obj1 = new JSONObject();
                            obj1.put("k", t.getInt(j));
                            obj1.put("o", new_order.getString(t.getInt(j)));
                            order_score.put(j, obj1);
                        }
                        // Sorts the participants ascending by their order value in this row.
                        // Example: seats 0,1,2 with order values 3,1,2 sort to seats 1,2,0.
                        for (int j = 0; j < t.length() - 1; j++) {
                            int k = j + 1;
                            for (; k < t.length(); k++) {
                                int p = Integer.parseInt(order_score.getJSONObject(j)
                                        .getString("o"));
                                int s = Integer.parseInt(order_score.getJSONObject(k)
                                        .getString("o"));
                                if (p > s) {
                                    obj2 = order_score.getJSONObject(j);
                                    order_score.put(j, order_score.getJSONObject(k));
                                    order_score.put(k, obj2);
                                }
                            }
                        }
                        // The entry at index 1 after sorting, the second to tee, is landlordSeat;
                        // with the example above that is seat 2.
                        int landlordSeat = order_score.getJSONObject(1).getInt("k");
                        // Seats 0 to 3 map to ico_1 to ico_4; each append adds a comma only when
                        // the string already holds a code, and a seat number outside 0 to 3 adds
                        // nothing.
                        switch (landlordSeat){
                            case 0:
                                if(ico_1.isEmpty())
                                    ico_1 = "1";
                                else
                                    ico_1 += ",1";
                                break;
                            case 1:
                                if(ico_2.isEmpty())
                                    ico_2 = "1";
                                else
                                    ico_2 += ",1";
                                break;
                            case 2:
                                if(ico_3.isEmpty())
                                    ico_3 = "1";
                                else
                                    ico_3 += ",1";
                                break;
                            case 3:
                                if(ico_4.isEmpty())
                                    ico_4 = "1";
                                else
                                    ico_4 += ",1";
                                break;
                        }
                        break;
                    case 4:
                        // tigerSet.tiger chooses the seat: -1 means the participant with the
                        // lowest order value in this row, any other value is an index into the
                        // user array. tt comes from list entry 4, the same entry as t, since this
                        // case runs only for id 4.
                        int tigerChoice = gameInfo.getJSONArray("pks").getJSONObject(currIndex).getJSONObject("tigerSet").getInt("tiger");
                        int tigerSeat;
                        JSONArray tt = gameInfo.getJSONArray("pks").getJSONObject(currIndex).getJSONArray("list").getJSONObject(4).getJSONArray("user");
                        if (tigerChoice == -1) {
                            JSONArray cc = gameInfo.getJSONArray("order");
                            JSONObject obj3 = new JSONObject();
                            JSONArray tiger_score = new JSONArray();
                            // The loop is bounded by tt while values come from t; here both name
                            // the same list entry.
                            for (int j = 0; j < tt.length(); j++) {
                                JSONObject obj1 = new JSONObject();
                                obj1.put("p", t.getInt(j));
                                obj1.put("o", cc.getJSONArray(currIndex).getString((t.getInt(j))));
                                tiger_score.put(j, obj1);
                            }
                            // Moves the smallest order value to position 0, the only entry used; a
                            // tie keeps the earlier participant because a swap needs a strictly
                            // smaller value.
                            for (int j = 0; j < tt.length(); j++) {
                                int k = j + 1;
                                for (; k < tt.length(); k++) {
                                    int p = tiger_score.getJSONObject(j)
                                            .getInt("o");
                                    int s = tiger_score.getJSONObject(k)
                                            .getInt("o");
                                    if (s < p) {
                                        obj3 = tiger_score.getJSONObject(j);
                                        tiger_score.put(j,
                                                tiger_score.getJSONObject(k));
                                        tiger_score.put(k, obj3);
                                    }
                                }
                            }

                            tigerSeat = tiger_score.getJSONObject(0).getInt("p");
                        } else {
                            // With a fixed choice no sorting is done; e.g. tiger 1 with user [2,0]
                            // gives seat 0.
                            tigerSeat = t.getInt(tigerChoice);
                        }

                        switch (tigerSeat){
                            case 0:
                                if(ico_1.isEmpty())
                                    ico_1 = "2";
                                else
                                    ico_1 += ",2";
                                break;
                            case 1:
                                if(ico_2.isEmpty())
                                    ico_2 = "2";
                                else
                                    ico_2 += ",2";
                                break;
                            case 2:
                                if(ico_3.isEmpty())
                                    ico_3 = "2";
                                else
                                    ico_3 += ",2";
                                break;
                            case 3:
                                if(ico_4.isEmpty())
                                    ico_4 = "2";
                                else
                                    ico_4 += ",2";
                                break;
                        }

                        break;
                    case 5: {
                        JSONArray tempOrder = new JSONArray();
                        // fangshi 1 takes the two seats from the string "A", e.g. "2,0" gives
                        // seats 2 and 0; any other value sorts participants by order value and
                        // takes the first and the fourth.
                        int fs = gameInfo.getJSONArray("pks").getJSONObject(currIndex).getJSONObject("lasiSet").getInt("fangshi");
                        if(fs != 1){
                            JSONArray soret = new JSONArray();
                            JSONObject objx = new JSONObject();
                            for (int z = 0; z < t.length(); z++) {
                                JSONObject obj1 = new JSONObject();
                                obj1.put("k", t.getInt(z));
                                obj1.put("o", new_order.getString(t.getInt(z)));
                                soret.put(z, obj1);
                            }

                            for (int z = 0; z < soret.length() - 1; z++) {
                                int v = z + 1;
                                for (; v < soret.length(); v++) {
                                    if (Integer.parseInt(soret.getJSONObject(z)
                                            .getString("o")) > Integer
                                            .parseInt(soret.getJSONObject(v)
                                                    .getString("o"))) {
                                        objx = soret.getJSONObject(z);
                                        soret.put(z, soret.getJSONObject(v));
                                        soret.put(v, objx);
                                    }
                                }
                            }
                            // Index 3 after sorting is the fourth participant; with fewer than
                            // four, getJSONObject throws and the remaining pk ids are skipped by
                            // the catch.
                            tempOrder.put(0, soret.getJSONObject(0).getInt("k"));
                            tempOrder.put(1, soret.getJSONObject(3).getInt("k"));
                        } else {
                            String[] m = gameInfo.getJSONArray("pks").getJSONObject(currIndex).getJSONObject("lasiSet").getString("A").split(",");
                            tempOrder.put(0,Integer.parseInt(m[0]));
                            tempOrder.put(1,Integer.parseInt(m[1]));
                        }
                        // Every seat gets code 3 except the two chosen seats, star and end, which
                        // get 4; if both name the same seat only that one gets 4. Unlike types 3
                        // and 4, all four code strings gain an entry here.
                        int star = tempOrder.getInt(0);
                        String lasiCode1 = "3";
                        String lasiCode2 = "3";
                        String lasiCode3 = "3";
                        String lasiCode4 = "3";
                        switch (star){
                            case 0:
                                lasiCode1 = "4";
                                break;
                            case 1:
                                lasiCode2 = "4";
                                break;
                            case 2:
                                lasiCode3 = "4";
                                break;
                            case 3:
                                lasiCode4 = "4";
                                break;
                        }
                        int end = tempOrder.getInt(1);
                        switch (end){
                            case 0:
                                lasiCode1 = "4";
                                break;
                            case 1:
                                lasiCode2 = "4";
                                break;
                            case 2:
                                lasiCode3 = "4";
                                break;
                            case 3:
                                lasiCode4 = "4";
                                break;
                        }
                        if(!ico_1.isEmpty())
                            ico_1 += ","+lasiCode1;
                        else
                            ico_1 = lasiCode1;
                        if(!ico_2.isEmpty())
                            ico_2 += ","+lasiCode2;
                        else
                            ico_2 = lasiCode2;
                        if(!ico_3.isEmpty())
                            ico_3 += ","+lasiCode3;
                        else
                            ico_3 = lasiCode3;
                        if(!ico_4.isEmpty())
                            ico_4 += ","+lasiCode4;
                        else
                            ico_4 = lasiCode4;
                        break;
                    }
                    case 6: {
                        JSONArray tempOrder6 = new JSONArray();
                        // Same selection as type 5 but read from numPkSet, producing the same 3
                        // and 4 codes per seat, so a row with both types adds two codes to every
                        // seat.
                        int fs6 = gameInfo.getJSONArray("pks").getJSONObject(currIndex).getJSONObject("numPkSet").getInt("fangshi");
                        if(fs6 != 1){
                            JSONArray soret = new JSONArray();
                            JSONObject objx = new JSONObject();
                            for (int z = 0; z < t.length(); z++) {
                                JSONObject obj1 = new JSONObject();
                                obj1.put("k", t.getInt(z));
                                obj1.put("o", new_order.getString(t.getInt(z)));
                                soret.put(z, obj1);
                            }

                            for (int z = 0; z < soret.length() - 1; z++) {
                                int v = z + 1;
                                for (; v < soret.length(); v++) {
                                    if (Integer.parseInt(soret.getJSONObject(z)
                                            .getString("o")) > Integer
                                            .parseInt(soret.getJSONObject(v)
                                                    .getString("o"))) {
                                        objx = soret.getJSONObject(z);
                                        soret.put(z, soret.getJSONObject(v));
                                        soret.put(v, objx);
                                    }
                                }
                            }
                            tempOrder6.put(0, soret.getJSONObject(0).getInt("k"));
                            tempOrder6.put(1, soret.getJSONObject(3).getInt("k"));
                        } else {
                            String[] m = gameInfo.getJSONArray("pks").getJSONObject(currIndex).getJSONObject("numPkSet").getString("A").split(",");
                            tempOrder6.put(0,Integer.parseInt(m[0]));
                            tempOrder6.put(1,Integer.parseInt(m[1]));
                        }
                        int star6 = tempOrder6.getInt(0);
                        String numCode1 = "3";
                        String numCode2 = "3";
                        String numCode3 = "3";
                        String numCode4 = "3";
                        switch (star6){
                            case 0:
                                numCode1 = "4";
                                break;
                            case 1:
                                numCode2 = "4";
                                break;
                            case 2:
                                numCode3 = "4";
                                break;
                            case 3:
                                numCode4 = "4";
                                break;
                        }
                        int end6 = tempOrder6.getInt(1);
                        switch (end6){
                            case 0:
                                numCode1 = "4";
                                break;
                            case 1:
                                numCode2 = "4";
                                break;
                            case 2:
                                numCode3 = "4";
                                break;
                            case 3:
                                numCode4 = "4";
                                break;
                        }
                        if(!ico_1.isEmpty())
                            ico_1 += ","+numCode1;
                        else
                            ico_1 = numCode1;
                        if(!ico_2.isEmpty())
                            ico_2 += ","+numCode2;
                        else
                            ico_2 = numCode2;
                        if(!ico_3.isEmpty())
                            ico_3 += ","+numCode3;
                        else
                            ico_3 = numCode3;
                        if(!ico_4.isEmpty())
                            ico_4 += ","+numCode4;
                        else
                            ico_4 = numCode4;
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Writes whatever was collected even after a failure above, so codes from earlier type ids
        // are kept.
        try {
            ico_arr.put(0,ico_1);
            ico_arr.put(1,ico_2);
            ico_arr.put(2,ico_3);
            ico_arr.put(3,ico_4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ico_arr;
    }

    // 从小到大排序

    private int[] paixu(int[] t) {
        // Sorts ascending in place and returns the same array. For each i from 1 it scans every j
        // and swaps whenever t[i] is smaller than t[j], which inserts t[i] into the sorted prefix.
        // Example: 3,1,2 becomes 1,3,2 after i=1 and 1,2,3 after i=2. Arrays of length 0 or 1
        // return unchanged.
        for (int i = 1; i < t.length; i++) {
            for (int j = 0; j < t.length; j++) {
                if (t[i] < t[j]) {
                    int c = t[i];
                    t[i] = t[j];
                    t[j] = c;
                }
            }
        }
        return t;

    }

    /**
     * Clears all four slots to "？", then fills names, photos and current order values for as many
     * players as the order row at currIndex has. Player 1's name and photo are always shown; boxes
     * 2 to 4 are only made visible here, never hidden. A one-player row gets "1" in slot 1
     * regardless of the stored value, and a row length outside 1 to 4 leaves every slot empty.
     */
    private void showSetTickOrder() {
        setorder = 0;
        ((TextView) findViewById(R.id.textView11)).setText("？");
        ((TextView) findViewById(R.id.textView22)).setText("？");
        ((TextView) findViewById(R.id.textView33)).setText("？");
        ((TextView) findViewById(R.id.textView44)).setText("？");
        try {
            JSONArray user = gameInfo.getJSONArray("users");
            ((TextView) findViewById(R.id.textView1)).setText(user
                    .getJSONObject(0).getString("alias"));
            App.imgShow.displayImage((CircleImageView)findViewById(R.id.user_img_1), user
                    .getJSONObject(0).getString("photo"));
            // The case follows the order row's length, while names and photos are read from users
            // by the same indices; if users has fewer entries, the JSONException stops the filling
            // partway.
            switch (gameInfo.getJSONArray("order").getJSONArray(currIndex)
                    .length()) {
                case 1:// 一人杆
                    ((TextView) findViewById(R.id.textView11)).setText("1");
                    break;
                case 2:// 两人杆
                    ((LinearLayout) findViewById(R.id.set_box_2))
                            .setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.textView2)).setText(user
                            .getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage((CircleImageView)findViewById(R.id.user_img_2), user
                            .getJSONObject(1).getString("photo"));
                    ((TextView) findViewById(R.id.textView11)).setText(gameInfo
                            .getJSONArray("order").getJSONArray(currIndex)
                            .getString(0));
                    ((TextView) findViewById(R.id.textView22)).setText(gameInfo
                            .getJSONArray("order").getJSONArray(currIndex)
                            .getString(1));
                    break;
                case 3:// 三人杆
                    ((LinearLayout) findViewById(R.id.set_box_2))
                            .setVisibility(View.VISIBLE);
                    ((LinearLayout) findViewById(R.id.set_box_3))
                            .setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.textView2)).setText(user
                            .getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage((CircleImageView)findViewById(R.id.user_img_2), user
                            .getJSONObject(1).getString("photo"));
                    ((TextView) findViewById(R.id.textView3)).setText(user
                            .getJSONObject(2).getString("alias"));
                    App.imgShow.displayImage((CircleImageView)findViewById(R.id.user_img_3), user
                            .getJSONObject(2).getString("photo"));
                    ((TextView) findViewById(R.id.textView11)).setText(gameInfo
                            .getJSONArray("order").getJSONArray(currIndex)
                            .getString(0));
                    ((TextView) findViewById(R.id.textView22)).setText(gameInfo
                            .getJSONArray("order").getJSONArray(currIndex)
                            .getString(1));
                    ((TextView) findViewById(R.id.textView33)).setText(gameInfo
                            .getJSONArray("order").getJSONArray(currIndex)
                            .getString(2));
                    break;
                case 4:// 四人杆
                    ((LinearLayout) findViewById(R.id.set_box_2))
                            .setVisibility(View.VISIBLE);
                    ((LinearLayout) findViewById(R.id.set_box_3))
                            .setVisibility(View.VISIBLE);
                    ((LinearLayout) findViewById(R.id.set_box_4))
                            .setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.textView2)).setText(user
                            .getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage((CircleImageView)findViewById(R.id.user_img_2), user
                            .getJSONObject(1).getString("photo"));
                    ((TextView) findViewById(R.id.textView3)).setText(user
                            .getJSONObject(2).getString("alias"));
                    ((TextView) findViewById(R.id.textView4)).setText(user
                            .getJSONObject(3).getString("alias"));
                    App.imgShow.displayImage((CircleImageView)findViewById(R.id.user_img_3), user
                            .getJSONObject(2).getString("photo"));

                    App.imgShow.displayImage((CircleImageView)findViewById(R.id.user_img_4), user
                            .getJSONObject(3).getString("photo"));
                    ((TextView) findViewById(R.id.textView11)).setText(gameInfo
                            .getJSONArray("order").getJSONArray(currIndex)
                            .getString(0));
                    ((TextView) findViewById(R.id.textView22)).setText(gameInfo
                            .getJSONArray("order").getJSONArray(currIndex)
                            .getString(1));
                    ((TextView) findViewById(R.id.textView33)).setText(gameInfo
                            .getJSONArray("order").getJSONArray(currIndex)
                            .getString(2));
                    ((TextView) findViewById(R.id.textView44)).setText(gameInfo
                            .getJSONArray("order").getJSONArray(currIndex)
                            .getString(3));
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 设置开球顺序
    private int setorder = 0;

    /**
     * Increments setorder, which showSetTickOrder and the reset button set back to 0, and shows
     * the new value in setCountView.
     */
    private void showsetpop() {
        setorder += 1;
        setCountView.setText(setorder + "");
    }

    /**
     * Currently selected slot, 1 to 4; only setSelectOrderInput changes it, and setOrerBtnClick
     * writes into the slot it names.
     */
    private int setOrerIndex = 1;

    /**
     * Puts the pressed button's text into the selected slot. Blank slots are first set to "？",
     * then any slot already showing the same value is cleared, so a value sits in one slot at
     * most. Example with four users: slots 1,2,？,？ with slot 3 selected and "2" pressed become
     * 1,？,2,？, and checkSelectOrderInput then moves the selection to slot 4.
     */
    public void setOrerBtnClick(View view) {
        Button thisBtn = (Button) view;

        if (((TextView) findViewById(R.id.textView11)).getText().toString()
                .isEmpty()) {
            ((TextView) findViewById(R.id.textView11)).setText("？");
        }
        if (((TextView) findViewById(R.id.textView22)).getText().toString()
                .isEmpty()) {
            ((TextView) findViewById(R.id.textView22)).setText("？");
        }
        if (((TextView) findViewById(R.id.textView33)).getText().toString()
                .isEmpty()) {
            ((TextView) findViewById(R.id.textView33)).setText("？");
        }
        if (((TextView) findViewById(R.id.textView44)).getText().toString()
                .isEmpty()) {
            ((TextView) findViewById(R.id.textView44)).setText("？");
        }


        if (((TextView) findViewById(R.id.textView11)).getText().toString()
                .equals(thisBtn.getText().toString())) {
            ((TextView) findViewById(R.id.textView11)).setText("？");
        }
        if (((TextView) findViewById(R.id.textView22)).getText().toString()
                .equals(thisBtn.getText().toString())) {
            ((TextView) findViewById(R.id.textView22)).setText("？");
        }
        if (((TextView) findViewById(R.id.textView33)).getText().toString()
                .equals(thisBtn.getText().toString())) {
            ((TextView) findViewById(R.id.textView33)).setText("？");
        }
        if (((TextView) findViewById(R.id.textView44)).getText().toString()
                .equals(thisBtn.getText().toString())) {
            ((TextView) findViewById(R.id.textView44)).setText("？");
        }
        switch (setOrerIndex) {
            case 1:
                ((TextView) findViewById(R.id.textView11)).setText(thisBtn
                        .getText().toString());
                break;
            case 2:
                ((TextView) findViewById(R.id.textView22)).setText(thisBtn
                        .getText().toString());
                break;
            case 3:
                ((TextView) findViewById(R.id.textView33)).setText(thisBtn
                        .getText().toString());
                break;
            case 4:
                ((TextView) findViewById(R.id.textView44)).setText(thisBtn
                        .getText().toString());
                break;
        }
        // Runs last so the repaint and the move to an empty slot see the value just written.
        checkSelectOrderInput();

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void checkSelectOrderInput() {
        Drawable drawable = getResources().getDrawable(
                R.drawable.maneger_core_bg_corner);
        Drawable drawable1 = getResources().getDrawable(
                R.drawable.maneger_core_blue_bg_corner);
        // Filled slots get white text and the maneger_core_blue_bg_corner background; empty ones
        // only get their background back, and their text colour stays as last set.
        if (((TextView) findViewById(R.id.textView11)).getText().toString()
                .equals("？")) {
            ((TextView) findViewById(R.id.textView11))
                    .setBackground(drawable);
        } else {
            ((TextView) findViewById(R.id.textView11)).setTextColor(Color.WHITE);
            ((TextView) findViewById(R.id.textView11))
                    .setBackground(drawable1);
        }
        if (((TextView) findViewById(R.id.textView22)).getText().toString()
                .equals("？")) {
            ((TextView) findViewById(R.id.textView22))
                    .setBackground(drawable);
        } else {
            ((TextView) findViewById(R.id.textView22)).setTextColor(Color.WHITE);
            ((TextView) findViewById(R.id.textView22))
                    .setBackground(drawable1);
        }
        if (((TextView) findViewById(R.id.textView33)).getText().toString()
                .equals("？")) {
            ((TextView) findViewById(R.id.textView33))
                    .setBackground(drawable);
        } else {
            ((TextView) findViewById(R.id.textView33)).setTextColor(Color.WHITE);
            ((TextView) findViewById(R.id.textView33))
                    .setBackground(drawable1);
        }
        if (((TextView) findViewById(R.id.textView44)).getText().toString()
                .equals("？")) {
            ((TextView) findViewById(R.id.textView44))
                    .setBackground(drawable);
        } else {
            ((TextView) findViewById(R.id.textView44)).setTextColor(Color.WHITE);
            ((TextView) findViewById(R.id.textView44))
                    .setBackground(drawable1);
        }
        try {
            // Candidate slots are limited by the users array length, not the order row length.
            // From the current slot it looks at later slots first and, from slot 2 with three or
            // fewer users or from slots 3 and 4, wraps to earlier ones; if none holds "？" the
            // selection stays. Example with four users: slot 2 selected and slots 3 and 4 filled
            // keeps slot 2 even if slot 1 is empty.
            int userCount = gameInfo.getJSONArray("users").length();
            int inputNum = setOrerIndex;
            switch (setOrerIndex) {
                // setOrerIndex starts at 1 and setSelectOrderInput stores only 1 to 4, so this
                // branch and the default are reached only for other values.
                case 0:
                    inputNum = 1;
                    break;
                case 1:
                    if (userCount > 1) {
                        if (((TextView) findViewById(R.id.textView22))
                                .getText().toString().equals("？")) {
                            inputNum = 2;
                        } else if (userCount > 2) {
                            if (((TextView) findViewById(R.id.textView33))
                                    .getText().toString().equals("？")) {
                                inputNum = 3;
                            } else if (userCount > 3) {
                                if (((TextView) findViewById(R.id.textView44))
                                        .getText().toString().equals("？")) {
                                    inputNum = 4;
                                }
                            }
                        }
                    }
                    break;
                case 2:
                    if (userCount > 2) {
                        if (((TextView) findViewById(R.id.textView33))
                                .getText().toString().equals("？")) {
                            inputNum = 3;
                        } else if (userCount > 3) {
                            if (((TextView) findViewById(R.id.textView44))
                                    .getText().toString().equals("？")) {
                                inputNum = 4;
                            }
                        } else {
                            if (((TextView) findViewById(R.id.textView11))
                                    .getText().toString().equals("？")) {
                                inputNum = 1;
                            }
                        }
                    } else {
                        if (((TextView) findViewById(R.id.textView11))
                                .getText().toString().equals("？")) {
                            inputNum = 1;
                        }
                    }
                    break;
                case 3:
                    if (userCount > 3) {
                        if (((TextView) findViewById(R.id.textView44))
                                .getText().toString().equals("？")) {
                            inputNum = 4;
                        } else {
                            if (((TextView) findViewById(R.id.textView11))
                                    .getText().toString().equals("？")) {
                                inputNum = 1;
                            } else if (((TextView) findViewById(R.id.textView22))
                                    .getText().toString().equals("？")) {
                                inputNum = 2;
                            }
                        }
                    } else {
                        if (((TextView) findViewById(R.id.textView11))
                                .getText().toString().equals("？")) {
                            inputNum = 1;
                        } else if (((TextView) findViewById(R.id.textView22))
                                .getText().toString().equals("？")) {
                            inputNum = 2;
                        }
                    }
                    break;
                case 4:
                    if (((TextView) findViewById(R.id.textView11)).getText().toString()
                            .equals("？")) {
                        inputNum = 1;
                    } else if (((TextView) findViewById(R.id.textView22)).getText().toString()
                            .equals("？")) {
                        inputNum = 2;
                    } else if (((TextView) findViewById(R.id.textView33)).getText().toString()
                            .equals("？")) {
                        inputNum = 3;
                    }
                    break;
                default:
                    inputNum = setOrerIndex;
                    break;
            }
            setSelectOrderInput(inputNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every box's indicator and highlight, then highlights box i and stores i in
     * setOrerIndex. Any i outside 1 to 4 leaves all boxes unhighlighted and setOrerIndex
     * unchanged, so the next number press still goes to the previous slot.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setSelectOrderInput(int i) {
        ((ImageView) findViewById(R.id.user_icon_set_order_1))
                .setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.user_icon_set_order_2))
                .setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.user_icon_set_order_3))
                .setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.user_icon_set_order_4))
                .setVisibility(View.GONE);
        // One drawable is fetched and set on all four boxes to return them to the unselected look
        // before the chosen box is highlighted.
        Drawable old = getResources().getDrawable(R.drawable.corner_border_gray_box);
        ((LinearLayout) findViewById(R.id.set_box_1)).setBackground(old);
        ((LinearLayout) findViewById(R.id.set_box_2)).setBackground(old);
        ((LinearLayout) findViewById(R.id.set_box_3)).setBackground(old);
        ((LinearLayout) findViewById(R.id.set_box_4)).setBackground(old);

        Drawable ndrawable = getResources().getDrawable(R.drawable.corner_border_gray_bg_gray);
        switch (i) {
            case 1:
                setOrerIndex = 1;
                ((ImageView) findViewById(R.id.user_icon_set_order_1))
                        .setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(R.id.set_box_1))
                        .setBackground(ndrawable);
                break;
            case 2:
                setOrerIndex = 2;
                ((ImageView) findViewById(R.id.user_icon_set_order_2))
                        .setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(R.id.set_box_2))
                        .setBackground(ndrawable);
                break;
            case 3:
                setOrerIndex = 3;
                ((ImageView) findViewById(R.id.user_icon_set_order_3))
                        .setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(R.id.set_box_3))
                        .setBackground(ndrawable);
                break;
            case 4:
                setOrerIndex = 4;
                ((ImageView) findViewById(R.id.user_icon_set_order_4))
                        .setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(R.id.set_box_4))
                        .setBackground(ndrawable);
                break;
        }

    }
}
