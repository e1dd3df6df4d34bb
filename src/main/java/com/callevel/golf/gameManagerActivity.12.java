package com.callevel.golf;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.CommonLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * Score-entry screen for one game: a 9-tile keypad (GridView) feeds a score into per-player picker
 * fields, and four order slots (textView11..44) record the playing order. Game state lives in the
 * gameInfo JSON.
 */
public class gameManagerActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    private GridView gview;
    public JSONObject gameInfo = new JSONObject();
    protected JSONArray PkMans = new JSONArray();
    protected CommonLoadingView mLoadingView;
    private TextView setV;
    private int currIndex = 0;
    /**
     * Keypad page, kept in -1..2. Any other value makes getList_bak return an empty list, and keys
     * 1..7 then give 0.
     */
    private int key_box_index = 0;
    /**
     * Order slot (1..4) that the next order button press writes into.
     */
    private int setOrerIndex = 1;
    private KJHttp kjh;
    private HttpParams params;

    /**
     * Titles for the 9 tiles of each page. Positions must match the values in gridViewClick. Page
     * -1 is "-3".."+4" plus ">>"; pages 0 and 1 start with "<<" and end with ">>"; page 2 has no
     * ">>" because its last tile is the score +20.
     */
    public List<Map<String, Object>> getList_bak() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (key_box_index == -1) {
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("title", "-3");
            Map<String, Object> map2 = new HashMap<String, Object>();
            map2.put("title", "-2");
            Map<String, Object> map3 = new HashMap<String, Object>();
            map3.put("title", "-1");
            Map<String, Object> map4 = new HashMap<String, Object>();
            map4.put("title", "0");
            Map<String, Object> map5 = new HashMap<String, Object>();
            map5.put("title", "+1");
            Map<String, Object> map6 = new HashMap<String, Object>();
            map6.put("title", "+2");
            Map<String, Object> map7 = new HashMap<String, Object>();
            map7.put("title", "+3");
            Map<String, Object> map8 = new HashMap<String, Object>();
            map8.put("title", "+4");
            Map<String, Object> map9 = new HashMap<String, Object>();
            map9.put("title", ">>");
            list.add(map1);
            list.add(map2);
            list.add(map3);
            list.add(map4);
            list.add(map5);
            list.add(map6);
            list.add(map7);
            list.add(map8);
            list.add(map9);
        }
        if (key_box_index == 0) {
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("title", "<<");
            Map<String, Object> map2 = new HashMap<String, Object>();
            map2.put("title", "-1");
            Map<String, Object> map3 = new HashMap<String, Object>();
            map3.put("title", "0");
            Map<String, Object> map4 = new HashMap<String, Object>();
            map4.put("title", "+1");
            Map<String, Object> map5 = new HashMap<String, Object>();
            map5.put("title", "+2");
            Map<String, Object> map6 = new HashMap<String, Object>();
            map6.put("title", "+3");
            Map<String, Object> map7 = new HashMap<String, Object>();
            map7.put("title", "+4");
            Map<String, Object> map8 = new HashMap<String, Object>();
            map8.put("title", "+5");
            Map<String, Object> map9 = new HashMap<String, Object>();
            map9.put("title", ">>");
            list.add(map1);
            list.add(map2);
            list.add(map3);
            list.add(map4);
            list.add(map5);
            list.add(map6);
            list.add(map7);
            list.add(map8);
            list.add(map9);
        }
        if (key_box_index == 1) {
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("title", "<<");
            Map<String, Object> map2 = new HashMap<String, Object>();
            map2.put("title", "+6");
            Map<String, Object> map3 = new HashMap<String, Object>();
            map3.put("title", "+7");
            Map<String, Object> map4 = new HashMap<String, Object>();
            map4.put("title", "+8");
            Map<String, Object> map5 = new HashMap<String, Object>();
            map5.put("title", "+9");
            Map<String, Object> map6 = new HashMap<String, Object>();
            map6.put("title", "+10");
            Map<String, Object> map7 = new HashMap<String, Object>();
            map7.put("title", "+11");
            Map<String, Object> map8 = new HashMap<String, Object>();
            map8.put("title", "+12");
            Map<String, Object> map9 = new HashMap<String, Object>();
            map9.put("title", ">>");
            list.add(map1);
            list.add(map2);
            list.add(map3);
            list.add(map4);
            list.add(map5);
            list.add(map6);
            list.add(map7);
            list.add(map8);
            list.add(map9);
        }
        if (key_box_index == 2) {
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("title", "<<");
            Map<String, Object> map2 = new HashMap<String, Object>();
            map2.put("title", "+13");
            Map<String, Object> map3 = new HashMap<String, Object>();
            map3.put("title", "+14");
            Map<String, Object> map4 = new HashMap<String, Object>();
            map4.put("title", "+15");
            Map<String, Object> map5 = new HashMap<String, Object>();
            map5.put("title", "+16");
            Map<String, Object> map6 = new HashMap<String, Object>();
            map6.put("title", "+17");
            Map<String, Object> map7 = new HashMap<String, Object>();
            map7.put("title", "+18");
            Map<String, Object> map8 = new HashMap<String, Object>();
            map8.put("title", "+19");
            Map<String, Object> map9 = new HashMap<String, Object>();
            map9.put("title", "+20");
            list.add(map1);
            list.add(map2);
            list.add(map3);
            list.add(map4);
            list.add(map5);
            list.add(map6);
            list.add(map7);
            list.add(map8);
            list.add(map9);
        }
        return list;
    }

    /**
     * key is the tapped tile position, 0..8. The same position means a different score on each
     * page; for example, page 1 with key 3 gives 8, matching the "+8" tile.
     */
    private void gridViewClick(final int key) {
        boolean refresh = true;
        int ret = 0;
        switch (key) {
            // On pages 0..2 the first tile is "<<" and only turns the page. Only on page -1 is it
            // the score -3.
            case 0:
                if (key_box_index > -1) {
                    key_box_index -= 1;
                    openKeyboardBox();
                    refresh = false;
                } else {
                    ret = -3;
                }
                break;
            case 1:
                if (key_box_index == -1) {
                    ret = -2;
                } else if (key_box_index == 0) {
                    ret = -1;
                } else if (key_box_index == 1) {
                    ret = 6;
                } else if (key_box_index == 2) {
                    ret = 13;
                }
                break;
            case 2:
                if (key_box_index == -1) {
                    ret = -1;
                } else if (key_box_index == 0) {
                    ret = 0;
                } else if (key_box_index == 1) {
                    ret = 7;
                } else if (key_box_index == 2) {
                    ret = 14;
                }
                break;
            case 3:
                if (key_box_index == -1) {
                    ret = 0;
                } else if (key_box_index == 0) {
                    ret = 1;
                } else if (key_box_index == 1) {
                    ret = 8;
                } else if (key_box_index == 2) {
                    ret = 15;
                }
                break;
            case 4:
                if (key_box_index == -1) {
                    ret = 1;
                } else if (key_box_index == 0) {
                    ret = 2;
                } else if (key_box_index == 1) {
                    ret = 9;
                } else if (key_box_index == 2) {
                    ret = 16;
                }
                break;

            case 5:
                if (key_box_index == -1) {
                    ret = 2;
                } else if (key_box_index == 0) {
                    ret = 3;
                } else if (key_box_index == 1) {
                    ret = 10;
                } else if (key_box_index == 2) {
                    ret = 17;
                }
                break;

            case 6:
                if (key_box_index == -1) {
                    ret = 3;
                } else if (key_box_index == 0) {
                    ret = 4;
                } else if (key_box_index == 1) {
                    ret = 11;
                } else if (key_box_index == 2) {
                    ret = 18;
                }
                break;

            case 7:
                if (key_box_index == -1) {
                    ret = 4;
                } else if (key_box_index == 0) {
                    ret = 5;
                } else if (key_box_index == 1) {
                    ret = 12;
                } else if (key_box_index == 2) {
                    ret = 19;
                }
                break;

            // The last tile turns the page forward except on page 2, where it is the score 20.
            case 8:
                if (key_box_index < 2) {
                    key_box_index += 1;
                    openKeyboardBox();
                    refresh = false;
                } else {
                    ret = 20;
                }
                break;
            default:
                break;
        }
        // Only a score tap gets here; a page turn has already redrawn the keypad through
        // openKeyboardBox.
        if (refresh) {
            // After every score the keypad returns to page 0, so the next entry starts at -1..+5.
            key_box_index = 0;
            setV.setText(""+ret);
            selectUserCheckNew();
            String[] from = {"title"};
            int[] to = {R.id.text};
            GridAdapter adapter = new GridAdapter(getList());
            gview.setAdapter(adapter);
        }
        // Runs after both page turns and score taps.
        inputScoreUi();
    }

    /**
     * Picks the first player, in slot order, whose PkMans flag is true and whose picker field is
     * still empty, and opens input for them. When none is left (0), input goes to field 0, and the
     * score is saved unless currIndex is listed in numberList.
     */
    public void selectUserCheckNew () {
        int user_select = 0;
        try {
            // Clamps to the last "order" entry, so an index past the end reuses the final one.
            // With 18 entries and currIndex 20, entry 17 is read.
            int currIndex = this.currIndex > gameInfo.getJSONArray("order").length() - 1 ? gameInfo.getJSONArray("order").length() - 1 : this.currIndex;
            // The size of this order entry gives the player count. Only 1..4 are handled; any
            // other size leaves user_select at 0.
            switch (gameInfo.getJSONArray("order").getJSONArray(currIndex).length()) {
                case 1:
                    // With one player and the flag false, nothing is selected and the entry counts
                    // as complete.
                    if (!PkMans.getBoolean(0)) {

                    } else if (PkMans.getBoolean(0) && ((TextView) findViewById(R.id.numberPicker_1)).getText().toString().isEmpty()) {
                        user_select = 1;
                    }
                    break;
                case 2:
                    if (PkMans.getBoolean(0) && ((TextView) findViewById(R.id.numberPicker_1)).getText().toString().isEmpty()) {
                        user_select = 1;
                    } else if (PkMans.getBoolean(1) && ((TextView) findViewById(R.id.numberPicker_2)).getText().toString().isEmpty()) {
                        user_select = 2;
                    }
                    break;
                case 3:
                    if (PkMans.getBoolean(0) && ((TextView) findViewById(R.id.numberPicker_1)).getText().toString().isEmpty()) {
                        user_select = 1;
                    } else if (PkMans.getBoolean(1) && ((TextView) findViewById(R.id.numberPicker_2)).getText().toString().isEmpty()) {
                        user_select = 2;
                    } else if (PkMans.getBoolean(2) && ((TextView) findViewById(R.id.numberPicker_3)).getText().toString().isEmpty()) {
                        user_select = 3;
                    }
                    break;
                case 4:
                    if (PkMans.getBoolean(0) && ((TextView) findViewById(R.id.numberPicker_1)).getText().toString().isEmpty()) {
                        user_select = 1;
                    } else if (PkMans.getBoolean(1) && ((TextView) findViewById(R.id.numberPicker_2)).getText().toString().isEmpty()) {
                        user_select = 2;
                    } else if (PkMans.getBoolean(2) && ((TextView) findViewById(R.id.numberPicker_3)).getText().toString().isEmpty()) {
                        user_select = 3;
                    } else if (PkMans.getBoolean(3) && ((TextView) findViewById(R.id.numberPicker_4)).getText().toString().isEmpty()) {
                        user_select = 4;
                    }
                    break;
            }
        } catch (JSONException e) {
            // A missing "order" entry or PkMans flag is treated as if every field were filled, so
            // the save path below can still run.
            user_select = 0;
            e.printStackTrace();
        }
        if (user_select == 0) {
            inputScore(0);
            try {
                JSONArray numberList = gameInfo.getJSONArray("numberList");
                boolean equals = false;
                for (int i = 0; i < numberList.length(); i ++) {
                    // Here currIndex is the field itself, not the clamped copy from the try block
                    // above.
                    if (numberList.getInt(i) == currIndex) {
                        equals = true;
                        break;
                    }
                }
                // For indexes listed in numberList, the keyboard stays open and nothing is saved.
                if (equals) return;
                // Close the keyboard, save, then hide the update box. The save path runs only when
                // currIndex is absent from numberList.
                closeKeyboardBox();
                save_score_btn_click();
                ((RelativeLayout) findViewById(R.id.updataBox)).setVisibility(RelativeLayout.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            inputScore(user_select);
        }
    }

    /**
     * 客户端请求接口，服务器获取一个游戏ID此ID为主播直播码
     * @param token token
     */
    private void getdataGameId(String token) {
        // Asks the server for a game id and, on success, opens MatchRoomActivity. The loading view
        // is dismissed on both success and failure.
        mLoadingView.load();
        kjh = new KJHttp();
        params = new HttpParams();
        params.put("token", token);
        params.put("gameInfo", gameInfo.toString());
        // The body carries the token and the whole gameInfo serialized as JSON.
        kjh.post(getString(R.string.http) + "GolfGame/game_id", params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                super.onSuccess(headers, t);
                mLoadingView.loadSuccess();
                // 获取直播ID成功后，记录下直播ID，并进入直播间
                try {
                    // The response bytes are decoded with the platform default charset.
                    JSONObject rsp = new JSONObject(new String(t));
                    // Only code "1" stores the id and opens the room. Any other code just
                    // dismisses the loader, with no message.
                    if (rsp.getString("code").equals("1")) {
                        gameInfo.put("id", rsp.getString("id"));
                        // The id is put into gameInfo before saving, so the saved copy already
                        // carries it.
                        saveToLoacl();

                        // Every extra below must exist in gameInfo. If any is missing, the
                        // JSONException stops the room from opening, even though the id has
                        // already been saved.
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), MatchRoomActivity.class);
                        intent.putExtra("id", gameInfo.getString("id"));
                        intent.putExtra("gameInfo", gameInfo.toString());
                        intent.putExtra("token", gameInfo.getString("token"));
                        intent.putExtra("addtime", gameInfo.getString("addtime"));
                        intent.putExtra("users", gameInfo.getJSONArray("users").toString());
                        intent.putExtra("icon", gameInfo.getJSONArray("icon").toString());
                        intent.putExtra("numberList", gameInfo.getJSONArray("numberList").toString());
                        intent.putExtra("name", gameInfo.getJSONObject("golfFeildInfo").getString("name"));
                        intent.putExtra("pks", gameInfo.getJSONObject("pk").getString("pk"));
                        intent.putExtra("scoreArr", gameInfo.getJSONObject("scoreObj").getJSONArray("score").toString());
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // loadSuccess is also used on failure, to hide the loading view before the toast.
                mLoadingView.loadSuccess();
                Toast.makeText(getApplicationContext(), "当前网络不稳定无法进入直播室！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 点击选择出手顺序
     * */
    public void setOrerBtnClick(View view) {
        // The button's text is the value placed into the current order slot.
        Button currView = (Button) view;

        // Empty slots get the "？" placeholder first. All later checks compare against this exact
        // full-width character.
        if (((TextView) findViewById(R.id.textView11)).getText().toString().isEmpty()) {
            ((TextView) findViewById(R.id.textView11)).setText("？") ;
        }
        if (((TextView) findViewById(R.id.textView22)).getText().toString().isEmpty()) {
            ((TextView) findViewById(R.id.textView22)).setText("？") ;
        }
        if (((TextView) findViewById(R.id.textView33)).getText().toString().isEmpty()) {
            ((TextView) findViewById(R.id.textView33)).setText("？") ;
        }
        if (((TextView) findViewById(R.id.textView44)).getText().toString().isEmpty()) {
            ((TextView) findViewById(R.id.textView44)).setText("？") ;
        }
        // Any slot already holding this button's value is cleared before writing, so one value
        // appears in at most one slot. Pressing a value again moves it into the current slot.
        if (((TextView) findViewById(R.id.textView11)).getText().toString().equals(currView.getText().toString())) {
            ((TextView) findViewById(R.id.textView11)).setText("？") ;
        }
        if (((TextView) findViewById(R.id.textView22)).getText().toString().equals(currView.getText().toString())) {
            ((TextView) findViewById(R.id.textView22)).setText("？") ;
        }
        if (((TextView) findViewById(R.id.textView33)).getText().toString().equals(currView.getText().toString())) {
            ((TextView) findViewById(R.id.textView33)).setText("？") ;
        }
        if (((TextView) findViewById(R.id.textView44)).getText().toString().equals(currView.getText().toString())) {
            ((TextView) findViewById(R.id.textView44)).setText("？") ;
        }

        // If setOrerIndex is outside 1..4, nothing is written, but the slots are still restyled.
        switch (setOrerIndex) {
            case 1:
                ((TextView) findViewById(R.id.textView11)).setText(currView.getText().toString());
                break;
            case 2:
                ((TextView) findViewById(R.id.textView22)).setText(currView.getText().toString());
                break;
            case 3:
                ((TextView) findViewById(R.id.textView33)).setText(currView.getText().toString());
                break;
            case 4:
                ((TextView) findViewById(R.id.textView44)).setText(currView.getText().toString());
                break;
        }
        // This restyles the slots and moves setOrerIndex on through setSelectOrderInput.
        checkSelectOrderInput();
    }

    /**
     * Restyles the order slots, then chooses the next slot to fill. It looks for the next
     * placeholder after the current slot, limited to the number of users, and wraps to earlier
     * slots. It stays on the current slot when nothing is left.
     */
    private void checkSelectOrderInput () {
        Drawable unSelected = getResources().getDrawable(R.drawable.maneger_core_bg_corner);
        Drawable selected = getResources().getDrawable(R.drawable.maneger_core_blue_bg_corner);


        // A placeholder slot only gets its background reset. Its text color is not set back from
        // white.
        if (((TextView) findViewById(R.id.textView11)).getText().toString().equals("？")) {
            ((TextView) findViewById(R.id.textView11)).setBackground(unSelected);
        } else {
            ((TextView) findViewById(R.id.textView11)).setTextColor(Color.WHITE);
            ((TextView) findViewById(R.id.textView11)).setBackground(selected);
        }
        if (((TextView) findViewById(R.id.textView22)).getText().toString().equals("？")) {
            ((TextView) findViewById(R.id.textView22)).setBackground(unSelected);
        } else {
            ((TextView) findViewById(R.id.textView22)).setTextColor(Color.WHITE);
            ((TextView) findViewById(R.id.textView22)).setBackground(selected);
        }
        if (((TextView) findViewById(R.id.textView33)).getText().toString().equals("？")) {
            ((TextView) findViewById(R.id.textView33)).setBackground(unSelected);
        } else {
            ((TextView) findViewById(R.id.textView33)).setTextColor(Color.WHITE);
            ((TextView) findViewById(R.id.textView33)).setBackground(selected);
        }
        if (((TextView) findViewById(R.id.textView44)).getText().toString().equals("？")) {
            ((TextView) findViewById(R.id.textView44)).setBackground(unSelected);
        } else {
            ((TextView) findViewById(R.id.textView44)).setTextColor(Color.WHITE);
            ((TextView) findViewById(R.id.textView44)).setBackground(selected);
        }

        // Example: with 3 users, current slot 2, and slots 1 and 2 filled, an empty slot 3 gives
        // 3. If slot 3 is filled but slot 1 is empty, the result is 1.
        try {
            int no = 1;
            // A missing "users" array throws before setSelectOrderInput is called, so the current
            // slot stays unchanged.
            int users = gameInfo.getJSONArray("users").length();
            switch (setOrerIndex) {
                case 0:
                    break;
                // From slot 1 the search only moves forward. If nothing is empty, no stays 1,
                // which is the current slot.
                case 1:
                    if (users > 1) {
                        if (((TextView) findViewById(R.id.textView22)).getText().toString().equals("？")) {
                            no = 2;
                        } else if (users > 2) {
                            if (((TextView) findViewById(R.id.textView33)).getText().toString().equals("？")) {
                                no = 3;
                            } else if (users > 3) {
                                if (((TextView) findViewById(R.id.textView44)).getText().toString().equals("？")) {
                                    no = 4;
                                }
                            }
                        }
                    } else {
                        if (((TextView) findViewById(R.id.textView11)).getText().toString().equals("？")) {
                            no = 1;
                        }
                    }
                    break;
                // From slot 2 the search goes to 3, then 4. Slot 1 is checked only when there are
                // at most 3 users.
                case 2:
                    if (users > 2) {
                        if (((TextView) findViewById(R.id.textView33)).getText().toString().equals("？")) {
                            no = 3;
                        } else if (users > 3) {
                            if (((TextView) findViewById(R.id.textView44)).getText().toString().equals("？")) {
                                no = 4;
                            } else {
                                no = setOrerIndex;
                            }
                        } else if (!((TextView) findViewById(R.id.textView11)).getText().toString().equals("？")) {
                            no = setOrerIndex;
                        }
                    } else {
                        if (((TextView) findViewById(R.id.textView11)).getText().toString().equals("？")) {
                            no = 1;
                        } else {
                            no = setOrerIndex;
                        }
                    }
                    break;
                // From slot 3, with 4 users, the search tries 4 first and then wraps to 1 and 2.
                // With fewer users it wraps straight away.
                case 3:
                    if (users > 3) {
                        if (((TextView) findViewById(R.id.textView44)).getText().toString().equals("？")) {
                            no = 4;
                        } else if (((TextView) findViewById(R.id.textView11)).getText().toString().equals("？")) {
                            no = 1;
                        } else if (((TextView) findViewById(R.id.textView22)).getText().toString().equals("？")) {
                            no = 2;
                        } else {
                            no = setOrerIndex;
                        }
                    } else {
                        if (((TextView) findViewById(R.id.textView11)).getText().toString().equals("？")) {
                            no = 1;
                        } else if (((TextView) findViewById(R.id.textView22)).getText().toString().equals("？")) {
                            no = 2;
                        } else {
                            no = setOrerIndex;
                        }
                    }
                    break;
                // Slot 4 is the last, so the search only wraps back to 1..3.
                case 4:
                    if (((TextView) findViewById(R.id.textView11)).getText().toString().equals("？")) {
                        no = 1;
                    } else if (((TextView) findViewById(R.id.textView22)).getText().toString().equals("？")) {
                        no = 2;
                    } else if (((TextView) findViewById(R.id.textView33)).getText().toString().equals("？")) {
                        no = 3;
                    } else {
                        no = setOrerIndex;
                    }
                    break;
                default:
                    no = setOrerIndex;
                    break;
            }
            setSelectOrderInput (no);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
