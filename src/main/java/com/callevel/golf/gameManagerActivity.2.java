package com.callevel.golf;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.callevel.golf.gamecommon.App;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.view.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for managing a running game. It shows the tee-off order panel and the score panel, driven
 * entirely by the gameInfo JSON. It handles clicks for both panels in a single onClick.
 */
public class gameManagerActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    private CustomToast customToast;
    /**
     * The declaration order matters: from stores an ordinal, so reordering these constants changes
     * the stored int values.
     */
    public enum Location {
        LEFT, RIGHT, TOP, BOTTOM
    }

    /**
     * Stored as an int ordinal rather than the enum. BOTTOM is the default, and set_field resets
     * to it.
     */
    private int from = Location.BOTTOM.ordinal();
    private int setorder = 0;
    /**
     * The same value is used in two ways. It is matched against the values in numberList, and it
     * is also used directly as a position in the par array and passed to showScoreInfo.
     */
    private int currIndex = 0;
    /**
     * Keys read here: numberList, order, users (alias, photo), progress, golfFeildInfo.name and
     * par (name, num). A missing key throws JSONException, which each caller catches and logs, so
     * that step is skipped.
     */
    public JSONObject gameInfo = new JSONObject();

    /**
     * Fills the tee-off order panel for the current hole, then shows it and hides the score panel.
     * Only user counts of 1 to 4 get extra boxes; any other count shows just the first user.
     */
    private void showSetTickOrder() {
        setorder = 0;
        int numlistIndex = 0;
        try {
            JSONArray numList = gameInfo.getJSONArray("numberList");
            // If currIndex is not found, the index stays at the list length rather than a valid
            // position. Looking that position up in order then throws, and the catch below absorbs
            // it.
            numlistIndex = numList.length();
            for (int i = 0; i < numList.length(); i++) {
                if (numList.getInt(i) == currIndex) {
                    numlistIndex = i;
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This branch is taken in three cases: numberList is missing, numberList is empty, or
        // currIndex matches the first entry. All three leave numlistIndex at 0.
        if (numlistIndex == 0) {
            ((TextView) findViewById(R.id.textView11)).setText("？");
            ((TextView) findViewById(R.id.textView22)).setText("？");
            ((TextView) findViewById(R.id.textView33)).setText("？");
            ((TextView) findViewById(R.id.textView44)).setText("？");
        } else {
            try {
                JSONArray orderArr = gameInfo.getJSONArray("order");
                // Each order entry can hold fewer than four names. The count guards each
                // getString, so an entry with two names fills only textView11 and textView22.
                int netArrCount = orderArr.getJSONArray(numlistIndex).length();
                if (netArrCount > 0) {
                    ((TextView) findViewById(R.id.textView11)).setText(orderArr.getJSONArray(numlistIndex).getString(0));
                }
                if (netArrCount > 1) {
                    ((TextView) findViewById(R.id.textView22)).setText(orderArr.getJSONArray(numlistIndex).getString(1));
                }
                if (netArrCount > 2) {
                    ((TextView) findViewById(R.id.textView33)).setText(orderArr.getJSONArray(numlistIndex).getString(2));
                }
                if (netArrCount > 3) {
                    ((TextView) findViewById(R.id.textView44)).setText(orderArr.getJSONArray(numlistIndex).getString(3));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ((TextView) findViewById(R.id.textView11)).setText("？");
            ((TextView) findViewById(R.id.textView22)).setText("？");
            ((TextView) findViewById(R.id.textView33)).setText("？");
            ((TextView) findViewById(R.id.textView44)).setText("？");
        }
        ((RelativeLayout) findViewById(R.id.set_kick_off_order)).setVisibility(View.VISIBLE);
        ((RelativeLayout) findViewById(R.id.set_core)).setVisibility(View.GONE);
        try {
            JSONArray usersArr = gameInfo.getJSONArray("users");
            ((TextView) findViewById(R.id.textView1)).setText(usersArr.getJSONObject(0).getString("alias"));
            ((TextView) findViewById(R.id.user_name_1)).setText(usersArr.getJSONObject(0).getString("alias"));
            // User 0's photo is loaded into two image views, one on each panel. Likewise, its
            // alias is written to both textView1 and user_name_1.
            App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_1), usersArr.getJSONObject(0).getString("photo"));
            App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_21), usersArr.getJSONObject(0).getString("photo"));
            // The branches only make views visible; none hides a view that an earlier call showed.
            // If users is empty, getJSONObject(0) above has already thrown and none of this runs.
            switch (usersArr.length()) {
                // With a single user, the order is fixed as "1" and is saved at once without
                // waiting for any input.
                case 1:
                    ((TextView) findViewById(R.id.textView11)).setText("1");
                    save_kick_order();
                    break;
                // Users 2 to 4 are written twice, to textViewN/user_img_N on the order panel and
                // to user_name_N/user_img_2N on the score panel.
                case 2:
                    findViewById(R.id.set_box_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.user_btn_add_22).setVisibility(View.GONE);
                    findViewById(R.id.user_btn_add_23).setVisibility(View.VISIBLE);
                    findViewById(R.id.user_btn_add_24).setVisibility(View.GONE);
                    findViewById(R.id.flag_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.user_btn_add_3).setVisibility(View.VISIBLE);
                    findViewById(R.id.set_box_22).setVisibility(View.VISIBLE);
                    findViewById(R.id.numberPicker_2).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.user_name_2)).setText(usersArr.getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_22), usersArr.getJSONObject(1).getString("photo"));
                    ((TextView) findViewById(R.id.textView2)).setText(usersArr.getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_2), usersArr.getJSONObject(1).getString("photo"));
                    break;
                case 3:
                    findViewById(R.id.user_btn_add_22).setVisibility(View.GONE);
                    findViewById(R.id.user_btn_add_23).setVisibility(View.GONE);
                    findViewById(R.id.user_btn_add_24).setVisibility(View.VISIBLE);
                    findViewById(R.id.set_box_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.user_btn_add_4).setVisibility(View.VISIBLE);
                    findViewById(R.id.set_box_3).setVisibility(View.VISIBLE);
                    findViewById(R.id.flag_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.flag_3).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.textView2)).setText(usersArr.getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_2), usersArr.getJSONObject(1).getString("photo"));
                    ((TextView) findViewById(R.id.textView3)).setText(usersArr.getJSONObject(2).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_3), usersArr.getJSONObject(2).getString("photo"));
                    findViewById(R.id.set_box_22).setVisibility(View.VISIBLE);
                    findViewById(R.id.numberPicker_2).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.user_name_2)).setText(usersArr.getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_22), usersArr.getJSONObject(1).getString("photo"));
                    findViewById(R.id.set_box_23).setVisibility(View.VISIBLE);
                    findViewById(R.id.numberPicker_3).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.user_name_3)).setText(usersArr.getJSONObject(2).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_23), usersArr.getJSONObject(2).getString("photo"));
                    break;
                case 4:
                    findViewById(R.id.user_btn_add_22).setVisibility(View.GONE);
                    findViewById(R.id.user_btn_add_23).setVisibility(View.GONE);
                    findViewById(R.id.user_btn_add_24).setVisibility(View.GONE);
                    findViewById(R.id.set_box_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.set_box_3).setVisibility(View.VISIBLE);
                    findViewById(R.id.set_box_4).setVisibility(View.VISIBLE);
                    findViewById(R.id.numberPicker_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.numberPicker_3).setVisibility(View.VISIBLE);
                    findViewById(R.id.numberPicker_4).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.textView2)).setText(usersArr.getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_2), usersArr.getJSONObject(1).getString("photo"));
                    ((TextView) findViewById(R.id.textView3)).setText(usersArr.getJSONObject(2).getString("alias"));
                    ((TextView) findViewById(R.id.textView4)).setText(usersArr.getJSONObject(3).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_3), usersArr.getJSONObject(2).getString("photo"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_4), usersArr.getJSONObject(3).getString("photo"));
                    findViewById(R.id.set_box_22).setVisibility(View.VISIBLE);
                    findViewById(R.id.set_box_24).setVisibility(View.VISIBLE);
                    findViewById(R.id.set_box_23).setVisibility(View.VISIBLE);
                    findViewById(R.id.flag_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.flag_3).setVisibility(View.VISIBLE);
                    findViewById(R.id.flag_4).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.user_name_2)).setText(usersArr.getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_22), usersArr.getJSONObject(1).getString("photo"));
                    ((TextView) findViewById(R.id.user_name_3)).setText(usersArr.getJSONObject(2).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_23), usersArr.getJSONObject(2).getString("photo"));
                    ((TextView) findViewById(R.id.user_name_4)).setText(usersArr.getJSONObject(3).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_24), usersArr.getJSONObject(3).getString("photo"));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the score panel and hides the order panel, then fills user rows for 1 to 4 users. The
     * add-user button shown is the one for the next free slot: with two users, user_btn_add_3 is
     * shown.
     */
    private void showSetCore() {
        ((RelativeLayout) findViewById(R.id.set_kick_off_order)).setVisibility(View.GONE);
        ((RelativeLayout) findViewById(R.id.set_core)).setVisibility(View.VISIBLE);
        try {
            JSONArray usersArr = gameInfo.getJSONArray("users");
            ((TextView) findViewById(R.id.user_name_1)).setText(usersArr.getJSONObject(0).getString("alias"));
            App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_21), usersArr.getJSONObject(0).getString("photo"));
            switch (usersArr.length()) {
                case 1:
                    findViewById(R.id.user_btn_add_2).setVisibility(View.VISIBLE);
                    break;
                case 2:
                    findViewById(R.id.user_btn_add_2).setVisibility(View.GONE);
                    findViewById(R.id.user_btn_add_3).setVisibility(View.VISIBLE);
                    findViewById(R.id.set_box_22).setVisibility(View.VISIBLE);
                    findViewById(R.id.numberPicker_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.flag_2).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.user_name_2)).setText(usersArr.getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_22), usersArr.getJSONObject(1).getString("photo"));
                    break;
                case 3:
                    findViewById(R.id.user_btn_add_2).setVisibility(View.GONE);
                    findViewById(R.id.user_btn_add_3).setVisibility(View.GONE);
                    findViewById(R.id.user_btn_add_4).setVisibility(View.VISIBLE);
                    findViewById(R.id.set_box_22).setVisibility(View.VISIBLE);
                    findViewById(R.id.numberPicker_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.numberPicker_3).setVisibility(View.VISIBLE);
                    findViewById(R.id.flag_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.flag_3).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.user_name_2)).setText(usersArr.getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_22), usersArr.getJSONObject(1).getString("photo"));
                    findViewById(R.id.set_box_23).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.user_name_3)).setText(usersArr.getJSONObject(2).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_23), usersArr.getJSONObject(2).getString("photo"));
                    break;
                case 4:
                    findViewById(R.id.user_btn_add_2).setVisibility(View.GONE);
                    findViewById(R.id.user_btn_add_3).setVisibility(View.GONE);
                    findViewById(R.id.user_btn_add_4).setVisibility(View.GONE);
                    findViewById(R.id.set_box_22).setVisibility(View.VISIBLE);
                    findViewById(R.id.set_box_24).setVisibility(View.VISIBLE);
                    findViewById(R.id.set_box_23).setVisibility(View.VISIBLE);
                    findViewById(R.id.numberPicker_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.numberPicker_3).setVisibility(View.VISIBLE);
                    findViewById(R.id.numberPicker_4).setVisibility(View.VISIBLE);
                    findViewById(R.id.flag_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.flag_3).setVisibility(View.VISIBLE);
                    findViewById(R.id.flag_4).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.user_name_2)).setText(usersArr.getJSONObject(1).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_22), usersArr.getJSONObject(1).getString("photo"));
                    ((TextView) findViewById(R.id.user_name_3)).setText(usersArr.getJSONObject(2).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_23), usersArr.getJSONObject(2).getString("photo"));
                    ((TextView) findViewById(R.id.user_name_4)).setText(usersArr.getJSONObject(3).getString("alias"));
                    App.imgShow.displayImage((CircleImageView) findViewById(R.id.user_img_24), usersArr.getJSONObject(3).getString("photo"));
                    break;
            }
            // Any recorded hole (a non-empty numberList) enables the add-user button state. A
            // missing numberList throws, so showAddUserBtn is not called.
            boolean isOK = (gameInfo.getJSONArray("numberList").length() > 0 ? true : false);
            showAddUserBtn(isOK);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Several ids share one handler: forward and for_right_btn, back_off and for_left_btn.
        // Every branch guarded by isHasManagerPowers() returns early when that call is true.
        switch (v.getId()) {
            case R.id.cancel_change_score:
                cancel_change_btn_click();
                break;
            case R.id.save_change_score:
                save_change_score_btn_click();
                break;
            case R.id.pk:
                if (isHasManagerPowers())
                    return;
                changePkBtnClick();
                break;
            case R.id.top_left_btn:
                finish();
                break;
            // showScoreInfo takes a zero-based player index, while inputScore and
            // setSelectOrderInput below take one-based positions. For example, previous_score2
            // passes 1 here, and numberPicker_box_2 passes 2.
            case R.id.previous_score1:
                showScoreInfo(0, currIndex);
                break;
            case R.id.previous_score2:
                showScoreInfo(1, currIndex);
                break;
            case R.id.previous_score3:
                showScoreInfo(2, currIndex);
                break;
            case R.id.previous_score4:
                showScoreInfo(3, currIndex);
                break;

            case R.id.numberPicker_box_1:
                if (isHasManagerPowers())
                    return;
                inputScore(1);
                openKeyboardBox();
                break;
            // A box beyond the user count is ignored: with 2 users, boxes 3 and 4 return. If users
            // is missing, the exception is logged and execution falls through to the permission
            // check and score input.
            case R.id.numberPicker_box_2:
                try {
                    if (gameInfo.getJSONArray("users").length() < 2) {
                        return;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (isHasManagerPowers())
                    return;
                inputScore(2);
                openKeyboardBox();
                break;
            case R.id.numberPicker_box_3:
                try {
                    if (gameInfo.getJSONArray("users").length() < 3) {
                        return;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (isHasManagerPowers())
                    return;
                inputScore(3);
                openKeyboardBox();
                break;
            case R.id.numberPicker_box_4:
                try {
                    if (gameInfo.getJSONArray("users").length() < 4) {
                        return;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (isHasManagerPowers())
                    return;
                inputScore(4);
                openKeyboardBox();
                break;
            case R.id.save_edit_core:
                if (isHasManagerPowers())
                    return;
                savaChangeScore();
                break;
            case R.id.cancel_edit_core:
                cancelChangeScore();
                break;
            // After the permission check this case does nothing else.
            case R.id.change_person:
                if (isHasManagerPowers())
                    return;
                break;
            case R.id.forward:
                forWardBtnClick();
                break;
            case R.id.back_off:
                backOffBtnClick();
                break;
            case R.id.end_btn:
                if (isHasManagerPowers())
                    return;
                endBtnClick();
                break;
            case R.id.for_right_btn:
                forWardBtnClick();
                break;
            case R.id.for_left_btn:
                backOffBtnClick();
                break;
            case R.id.set_box_21:
                if (isHasManagerPowers())
                    return;
                inputScore(1);
                openKeyboardBox();
                break;
            case R.id.set_box_1:
                setSelectOrderInput(1);
                break;
            case R.id.set_box_22:
                if (isHasManagerPowers())
                    return;
                inputScore(2);
                openKeyboardBox();
                break;
            case R.id.set_box_2:
                setSelectOrderInput(2);
                break;
            case R.id.set_box_23:
                if (isHasManagerPowers())
                    return;
                inputScore(3);
                openKeyboardBox();
                break;
            case R.id.set_box_3:
                setSelectOrderInput(3);
                break;
            case R.id.set_box_24:
                if (isHasManagerPowers())
                    return;
                inputScore(4);
                openKeyboardBox();
                break;
            case R.id.set_box_4:
                setSelectOrderInput(4);
                break;
            case R.id.set_start:
                //修改开球顺序
                if (isHasManagerPowers())
                    return;
                openSetOrder();
                break;
            // Clears all four order labels and the setorder counter before re-selecting position
            // 1, so picking starts over from the first slot.
            case R.id.reset:
                ((TextView) findViewById(R.id.textView11)).setText("？");
                ((TextView) findViewById(R.id.textView22)).setText("？");
                ((TextView) findViewById(R.id.textView33)).setText("？");
                ((TextView) findViewById(R.id.textView44)).setText("？");
                setorder = 0;

                checkSelectOrderInput();
                setSelectOrderInput(1);
                break;
            case R.id.save_tick_order:
                if (isHasManagerPowers())
                    return;
                save_kick_order();
                break;

            case R.id.set_field:
                if (isHasManagerPowers())
                    return;
                // from is set before every set_field click, so a value left by another path never
                // carries into setFieldBtnClick.
                from = Location.BOTTOM.ordinal();
                setFieldBtnClick();
                break;
            case R.id.show_score_change:
                if (isHasManagerPowers())
                    return;
                show_score_change_open();
                break;
            case R.id.show_score_process:
                show_score_process_open();
                break;
            // Opens the game detail screen only when progress is at least 1. A missing progress
            // key gets the same toast as progress 0.
            case R.id.score:
                try {
                    if (gameInfo.has("progress")) {
                        if (gameInfo.getInt("progress") < 1) {
                            CustomToast.showToast(getApplicationContext(), " 当前球赛还没有成绩！", 0);
                            return;
                        }
                        // Extras: id and item_x are fixed at "0", from is 1, and item_y carries
                        // progress as a string. For example, progress 5 gives "5". The whole
                        // gameInfo is passed as a JSON string.
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), gameDetailActivity.class);
                        intent.putExtra("id", "0");
                        intent.putExtra("from", 1);
                        // If golfFeildInfo or its name is missing, this throws before
                        // startActivity, so nothing opens.
                        intent.putExtra("name", gameInfo.getJSONObject("golfFeildInfo").getString("name"));
                        intent.putExtra("item_x", "0");
                        intent.putExtra("item_y", "" + gameInfo.getInt("progress"));
                        intent.putExtra("gameInfo", gameInfo.toString());
                        startActivity(intent);
                    } else {
                        CustomToast.showToast(getApplicationContext(), " 当前球赛还没有成绩！", 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

        }
    }

    /**
     * Opens the per-hole score process screen for currIndex, with type 0 and the game JSON as a
     * string.
     */
    private void show_score_process_open() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), gameAllCoreItemActivity.class);
        intent.putExtra("gameInfo", gameInfo.toString());
        intent.putExtra("item_y", currIndex + "");
        intent.putExtra("type", 0);
        try {
            JSONArray item = gameInfo.getJSONArray("par");
            // par is indexed by currIndex directly, not through numberList. The title is the par
            // entry's name, then its num, then the "号洞" (hole) suffix. Because startActivity sits
            // inside the try, a missing par entry means no screen opens.
            intent.putExtra("name", item.getJSONObject(currIndex).getString("name")+item.getJSONObject(currIndex).getString("num") + "号洞");
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
