package com.callevel.golf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;
import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.CommonLoadingView;
import com.callevel.golf.view.CustomDialogChangeScore;
import com.callevel.golf.view.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class gameManagerActivity extends BaseActivity implements
        View.OnClickListener, View.OnLongClickListener {

    private gameManagerActivity mContext;
    private PopupWindow popupWindow = null;
    /**
     * The 1-based picker slot last chosen in inputScore.
     */
    private int user_select = 0;
    private String uid;
    private String manager_id;
    private String manager_user;
    /**
     * Zero-based index of the hole shown in mPager. The navigation treats 0 as the first hole and
     * 17 as the last.
     */
    private int currIndex = 0;
    private CustomToast CustomToast_2;
    /**
     * Holds the whole game as JSON. This class reads users, manager, scoreObj.score,
     * scoreObj.fixedScore, par and numberList from it.
     */
    public JSONObject gameInfo = new JSONObject();
    private ViewPager mPager;

    protected CommonLoadingView mLoadingView;
    private CustomDialogChangeScore.Builder builder;
    /**
     * The scorer id picked in the dialog, written to manager.user_ids on confirm.
     */
    private String addManagerUserId = "";
    private AlertDialog.Builder AlertDialogBuilder;

    /**
     * Collects the previous score and the alias, photo and entered score of up to four players, in
     * user order. A JSONException partway through still opens the dialog, with only the slots
     * gathered so far.
     */
    private void show_score_change_open() {
        JSONArray finalScore = new JSONArray();
        JSONArray users = new JSONArray();
        JSONObject userObject;
        finalScore.put(((TextView) this.findViewById(R.id.previous_score1)).getText().toString());
        try{
            userObject = new JSONObject();
            userObject.put("name", gameInfo.getJSONArray("users").getJSONObject(0).getString("alias"));
            userObject.put("pic", gameInfo.getJSONArray("users").getJSONObject(0).getString("photo"));
            userObject.put("score", ((TextView) this.findViewById(R.id.numberPicker_1)).getText().toString());
            users.put(userObject);

            if(gameInfo.getJSONArray("users").length() > 1){
                finalScore.put(((TextView) this.findViewById(R.id.previous_score2)).getText().toString());
                userObject = new JSONObject();
                userObject.put("name", gameInfo.getJSONArray("users").getJSONObject(1).getString("alias"));
                userObject.put("pic", gameInfo.getJSONArray("users").getJSONObject(1).getString("photo"));
                userObject.put("score", ((TextView) this.findViewById(R.id.numberPicker_2)).getText().toString());
                users.put(userObject);
            }
            if(gameInfo.getJSONArray("users").length() > 2){
                finalScore.put(((TextView) this.findViewById(R.id.previous_score3)).getText().toString());
                userObject = new JSONObject();
                userObject.put("name", gameInfo.getJSONArray("users").getJSONObject(2).getString("alias"));
                userObject.put("pic", gameInfo.getJSONArray("users").getJSONObject(2).getString("photo"));
                userObject.put("score", ((TextView) this.findViewById(R.id.numberPicker_3)).getText().toString());
                users.put(userObject);
            }
            if(gameInfo.getJSONArray("users").length() > 3){
                finalScore.put(((TextView) this.findViewById(R.id.previous_score4)).getText().toString());
                userObject = new JSONObject();
                userObject.put("name", gameInfo.getJSONArray("users").getJSONObject(3).getString("alias"));
                userObject.put("pic", gameInfo.getJSONArray("users").getJSONObject(3).getString("photo"));
                userObject.put("score", ((TextView) this.findViewById(R.id.numberPicker_4)).getText().toString());
                users.put(userObject);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        builder = new CustomDialogChangeScore.Builder(mContext);
        builder.setData(finalScore, users);
        builder.setTitle("手动修改得分");
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        // Closes without writing when all four shown scores equal the dialog's
                        // four picks. Slots for absent players take part in this comparison too.
                        if( ((TextView)findViewById(R.id.previous_score1)).getText().toString().equals(builder.getCurrentItemOne())&&
                                ((TextView)findViewById(R.id.previous_score2)).getText().toString().equals(builder.getCurrentItemTow())&&
                        ((TextView)findViewById(R.id.previous_score3)).getText().toString().equals(builder.getCurrentItemThree())&&
                        ((TextView)findViewById(R.id.previous_score4)).getText().toString().equals(builder.getCurrentItemFour())){
                            return;
                        }
                        // The first slot is always applied. The others are applied only when that
                        // player exists, and savaChangeScore then re-reads these same TextViews,
                        // so this order must stay.
                        set_score_change((TextView)findViewById(R.id.previous_score1),builder.getCurrentItemOne());
                        try{
                            if(gameInfo.getJSONArray("users").length() > 1){
                                set_score_change((TextView)findViewById(R.id.previous_score2),builder.getCurrentItemTow());
                            }
                            if(gameInfo.getJSONArray("users").length() > 2){
                                set_score_change((TextView)findViewById(R.id.previous_score3),builder.getCurrentItemThree());
                            }
                            if(gameInfo.getJSONArray("users").length() > 3){
                                set_score_change((TextView)findViewById(R.id.previous_score4),builder.getCurrentItemFour());
                            }
                            savaChangeScore();
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });

        CustomDialogChangeScore dialog = builder.create();
        // The dialog can be closed only through its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Empty input leaves text and colour untouched. Text that is not an integer is logged and
     * ignored. Positive, zero and negative scores each get their own text colour.
     */
    public void set_score_change(TextView showTextView,String receiveStr){
        if (!receiveStr.isEmpty()){
            try{
                int num = Integer.parseInt(receiveStr);
                if (num > 0){
                    showTextView.setTextColor(0xFFFE4140);
                }else if(num == 0){
                    showTextView.setTextColor(0xFF888888);
                }else{
                    showTextView.setTextColor(0xFF75B984);
                }
                showTextView.setText(receiveStr);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the scorer choice list. Entry 0 is a placeholder with an empty id meaning no scorer.
     * Player 0 is never offered, and players whose user_id is empty or "0" are skipped. A missing
     * user_id key throws and aborts the whole dialog.
     */
    private void change_person() {
        try {
            // Fewer than two players leaves no one who could be chosen as scorer.
            if (gameInfo.getJSONArray("users").length() > 1) {
                JSONArray userArray = new JSONArray();
                JSONObject userObj = new JSONObject();
                userObj.put("id", "");
                userObj.put("alias", "不添加记分人");
                userArray.put(userObj);
                int select_x = 0;
                for (int i = 1; i < gameInfo.getJSONArray("users").length(); i++) {
                    if (gameInfo.getJSONArray("users").getJSONObject(i).getString("user_id").equals(null) ||
                            gameInfo.getJSONArray("users").getJSONObject(i).getString("user_id").length() <= 0 ||
                            gameInfo.getJSONArray("users").getJSONObject(i).getString("user_id").isEmpty() ||
                            gameInfo.getJSONArray("users").getJSONObject(i).getString("user_id").equals("0") ||
                            gameInfo.getJSONArray("users").getJSONObject(i).getString("user_id").equals("")) {
                    }
                    else {
                        JSONObject object = new JSONObject();
                        if (gameInfo.getJSONArray("users").getJSONObject(i).getString("user_id").equals(gameInfo.getJSONObject("manager").getString("user_ids"))) {
                            // Preselects the current scorer. If no player matches
                            // manager.user_ids, the placeholder at 0 stays selected.
                            select_x = userArray.length();// 当前选择记分人
                        }

                        object.put("id", gameInfo.getJSONArray("users").getJSONObject(i).getString("user_id"));
                        object.put("alias", gameInfo.getJSONArray("users").getJSONObject(i).getString("alias"));
                        userArray.put(object);
                    }
                }
                // user_ids and user_names are parallel, and their positions match the dialog
                // items, so "which" indexes both.
                final String[] user_ids = new String[userArray.length()];
                String[] user_names = new String[userArray.length()];
                for (int i = 0; i < userArray.length(); i++) {
                    user_ids[i] = userArray.getJSONObject(i).getString("id");
                    user_names[i] = userArray.getJSONObject(i).getString("alias");
                }

                // More than one entry means at least one real player besides the placeholder.
                if (user_ids.length > 1) {

                    AlertDialogBuilder = new AlertDialog.Builder(mContext);

                    AlertDialogBuilder.setTitle("添加记分人");

                    // 指定下拉列表的显示数据

                    // 设置一个下拉的列表选择项

                    AlertDialogBuilder.setSingleChoiceItems(user_names, select_x,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // addManagerUserId changes only when an item is tapped.
                                    // Confirming without a tap writes whatever it last held,
                                    // initially empty.
                                    addManagerUserId = user_ids[which];

                                }
                            });
                    AlertDialogBuilder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        gameInfo.getJSONObject("manager").put("user_ids", addManagerUserId);
                                        changeMannager();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }



                                }
                            });

                    AlertDialogBuilder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    AlertDialogBuilder.show();
                } else {

                    CustomToast_2.showToast(getApplicationContext(),
                            " 当前无记分人可添加！");

                }

            } else {

                CustomToast_2.showToast(getApplicationContext(),
                        " 非法操作！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves locally first, then reloads manager_id and manager_user from gameInfo so the
     * permission checks in forWardBtnClick see the new scorer before the current hole is redrawn.
     */
    private void changeMannager() {
        mLoadingView.setMessage("切换记分人处理中");
        mLoadingView.load();
        saveToLoacl();

        try
        {
            manager_id=gameInfo.getJSONObject("manager").getString("user_id");
            manager_user=gameInfo.getJSONObject("manager").getString("user_ids");

            InitViewData(currIndex);
        }
        catch(JSONException e){
            e.printStackTrace();
        }

        mLoadingView.loadSuccess();

    }

    /**
     * itemx is the player index and itemy the hole index into scoreObj.score. An empty score opens
     * nothing. The title joins alias, a space, the hole's name and num, and "号洞", e.g. an alias, a
     * space, then "A" and "3" give "...A3号洞".
     */
    private void showScoreInfo(int itemx, int itemy) {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), gameDetailCoreItemActivity.class);
        intent.putExtra("gameInfo", gameInfo.toString());
        intent.putExtra("item_x", itemx + "");
        intent.putExtra("item_y", itemy + "");
        intent.putExtra("type", 0);
        try {
            String scoreInfo = gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(itemx).getString(itemy);
            if (scoreInfo.isEmpty()) {
                return;
            }
            JSONArray infoArray = gameInfo.getJSONArray("par");
            intent.putExtra("name", gameInfo.getJSONArray("users").getJSONObject(itemx).getString("alias") + " " + infoArray.getJSONObject(itemy).getString("name") + infoArray.getJSONObject(itemy).getString("num") + "号洞");
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The edit box is hidden before saving, so it stays closed even if the save returns early.
     */
    private void save_change_score_btn_click() {
        closeKeyboardBox();
        ((RelativeLayout) findViewById(R.id.updataBox)).setVisibility(View.GONE);

        save_score_btn_click();
    }

    /**
     * Redrawing the current hole discards the values shown in the edit box.
     */
    private void cancel_change_btn_click() {
        closeKeyboardBox();
        ((RelativeLayout) findViewById(R.id.updataBox)).setVisibility(View.GONE);
        InitViewData(currIndex);

    }

    /**
     * Empty pickers get the neutral style and filled ones the highlighted style, so the look
     * follows the text at the time of the call.
     */
    private void inputScoreUi() {
        Drawable aD_1 = getResources().getDrawable(R.drawable.maneger_core_bg_corner);
        Drawable aD_2 = getResources().getDrawable(R.drawable.maneger_core_blue_bg_corner);
        if (((TextView) findViewById(R.id.numberPicker_1)).getText().toString().isEmpty()) {
            ((TextView) findViewById(R.id.numberPicker_1)).setBackground(aD_1);
            ((TextView) findViewById(R.id.numberPicker_1)).setTextColor(0xFF555555);
        } else {
            ((TextView) findViewById(R.id.numberPicker_1)).setBackground(aD_2);
            ((TextView) findViewById(R.id.numberPicker_1)).setTextColor(0xFFFFFFFF);
        }
        if (((TextView) findViewById(R.id.numberPicker_2)).getText().toString().isEmpty()) {
            ((TextView) findViewById(R.id.numberPicker_2)).setBackground(aD_1);
            ((TextView) findViewById(R.id.numberPicker_2)).setTextColor(0xFF555555);
        } else {
            ((TextView) findViewById(R.id.numberPicker_2)).setBackground(aD_2);
            ((TextView) findViewById(R.id.numberPicker_2)).setTextColor(0xFFFFFFFF);
        }
        if (((TextView) findViewById(R.id.numberPicker_3)).getText().toString().isEmpty()) {
            ((TextView) findViewById(R.id.numberPicker_3)).setBackground(aD_1);
            ((TextView) findViewById(R.id.numberPicker_3)).setTextColor(0xFF555555);
        } else {
            ((TextView) findViewById(R.id.numberPicker_3)).setBackground(aD_2);
            ((TextView) findViewById(R.id.numberPicker_3)).setTextColor(0xFFFFFFFF);
        }
        if (((TextView) findViewById(R.id.numberPicker_4)).getText().toString().isEmpty()) {
            ((TextView) findViewById(R.id.numberPicker_4)).setBackground(aD_1);
            ((TextView) findViewById(R.id.numberPicker_4)).setTextColor(0xFF555555);
        } else {
            ((TextView) findViewById(R.id.numberPicker_4)).setBackground(aD_2);
            ((TextView) findViewById(R.id.numberPicker_4)).setTextColor(0xFFFFFFFF);
        }


    }

    private TextView setV;

    /**
     * i selects picker 1 to 4. Any other value still resets every box and hint and hides all
     * icons, but leaves setV pointing at the previous picker.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void inputScore(int i) {

        user_select = i;
        //记录数字选择器
        Drawable aD_1 = getResources().getDrawable(R.drawable.corner_border_gray_box);
        ((LinearLayout) findViewById(R.id.set_box_21)).setBackground(aD_1);
        ((TextView) findViewById(R.id.numberPicker_1)).setHint("+");
        ((LinearLayout) findViewById(R.id.set_box_22)).setBackground(aD_1);
        ((TextView) findViewById(R.id.numberPicker_2)).setHint("+");
        ((LinearLayout) findViewById(R.id.set_box_23)).setBackground(aD_1);
        ((TextView) findViewById(R.id.numberPicker_3)).setHint("+");
        ((LinearLayout) findViewById(R.id.set_box_24)).setBackground(aD_1);
        ((TextView) findViewById(R.id.numberPicker_4)).setHint("+");

        Drawable aD_2 = getResources().getDrawable(R.drawable.corner_border_gray_bg_gray);

        switch (i) {
            case 1:

                setV = (TextView) findViewById(R.id.numberPicker_1);
                setV.setHint("");

                ((LinearLayout) findViewById(R.id.set_box_21)).setBackground(aD_2);
                break;
            case 2:

                setV = (TextView) findViewById(R.id.numberPicker_2);
                setV.setHint("");
                ((LinearLayout) findViewById(R.id.set_box_22)).setBackground(aD_2);
                break;
            case 3:
                setV = (TextView) findViewById(R.id.numberPicker_3);
                setV.setHint("");
                ((LinearLayout) findViewById(R.id.set_box_23)).setBackground(aD_2);
                break;
            case 4:
                setV = (TextView) findViewById(R.id.numberPicker_4);
                setV.setHint("");
                ((LinearLayout) findViewById(R.id.set_box_24)).setBackground(aD_2);
                break;
        }

        try {
            // Selecting a slot beyond the number of players closes the input popup.
            if (user_select > gameInfo.getJSONArray("users").length()) {
                popupWindow.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((ImageView) findViewById(R.id.user_icon_1)).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.user_icon_2)).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.user_icon_3)).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.user_icon_4)).setVisibility(View.GONE);


        switch (user_select) {
            case 1:
                ((ImageView) findViewById(R.id.user_icon_1)).setVisibility(View.VISIBLE);
                break;
            case 2:
                ((ImageView) findViewById(R.id.user_icon_2)).setVisibility(View.VISIBLE);
                break;
            case 3:
                ((ImageView) findViewById(R.id.user_icon_3)).setVisibility(View.VISIBLE);
                break;
            case 4:
                ((ImageView) findViewById(R.id.user_icon_4)).setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Only the lone string "-" is reported as non-numeric. Every other input returns true,
     * including an empty string, so the parse that follows is the real check.
     */
    public static boolean isNumeric(String str) {

        if (str.length() == 1 && str.equals("-")) {

            return false;

        } else {

            return true;

        }

    }

    private void savaChangeScore() {
        int score_1 = 0;
        int score_2 = 0;
        int score_3 = 0;
        int score_4 = 0;


        if (((TextView) findViewById(R.id.previous_score1)).getText().toString().length() > 0) {
            if (!isNumeric(((TextView) findViewById(R.id.previous_score1)).getText().toString())) {
                CustomToast_2.showToast(getApplicationContext(),
                        " 请正确输入最后得分");

                return;
            } else {
                score_1 = Integer.parseInt(((TextView) findViewById(R.id.previous_score1)).getText().toString());

            }
        }
        if (((TextView) findViewById(R.id.previous_score2)).getText().toString().length() > 0) {
            if (!isNumeric(((TextView) findViewById(R.id.previous_score2)).getText().toString())) {
                CustomToast_2.showToast(getApplicationContext(),
                        " 请正确输入最后得分");

                return;
            } else {
                score_2 = Integer.parseInt(((TextView) findViewById(R.id.previous_score2)).getText().toString());

            }
        }
        if (((TextView) findViewById(R.id.previous_score3)).getText().toString().length() > 0) {
            if (!isNumeric(((TextView) findViewById(R.id.previous_score3)).getText().toString())) {
                CustomToast_2.showToast(getApplicationContext(),
                        " 请正确输入最后得分");

                return;
            } else {
                score_3 = Integer.parseInt(((TextView) findViewById(R.id.previous_score3)).getText().toString());

            }
        }
        if (((TextView) findViewById(R.id.previous_score4)).getText().toString().length() > 0) {
            if (!isNumeric(((TextView) findViewById(R.id.previous_score4)).getText().toString())) {
                CustomToast_2.showToast(getApplicationContext(),
                        " 请正确输入最后得分");

                return;
            } else {
                score_4 = Integer.parseInt(((TextView) findViewById(R.id.previous_score4)).getText().toString());

            }
        }
        int allscore = score_1 + score_2 + score_3 + score_4;


        // The four fixed scores must net to zero, e.g. 3, -1, -2 and 0 pass while 3, -1, -1 and 0
        // (sum 1) are refused. An empty field counts as 0, so slots of absent players never affect
        // the sum.
        if (allscore != 0) {
            CustomToast_2.showToast(getApplicationContext(),
                    " 请正确输入最后得分");

            return;
        }
        JSONArray score = new JSONArray();
        try {
            score.put(0, score_1);
            score.put(1, score_2);
            score.put(2, score_3);
            score.put(3, score_4);

            // Replaces the fixed-score entry for the current hole with four values, storing 0 for
            // unused slots. saveToLoacl runs after this so the stored copy holds the new entry.
            gameInfo.getJSONObject("scoreObj").getJSONArray("fixedScore").put(currIndex, score);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveToLoacl();

        ((LinearLayout) findViewById(R.id.change_score_btn_box)).setVisibility(View.GONE);

        InitViewData(currIndex);
    }

    private void cancelChangeScore() {
        InitViewData(currIndex);
        ((LinearLayout) findViewById(R.id.change_score_btn_box)).setVisibility(View.GONE);

    }

    /**
     * Index 17 is the last hole of an 18-hole round, counting from 0. Past it, only the user
     * matching manager_id or manager_user may go on. Once numberList holds 18 or more entries the
     * end-of-game page opens instead of advancing. A JSONException here falls through to the pager
     * move.
     */
    private void forWardBtnClick() {

        if (currIndex == 17) {
            try {
                if (!uid.equals(manager_id) && !uid.equals(manager_user)) {
                    CustomToast_2.showToast(mContext,
                            " 当前已经是最后一洞了");
                    return;
                }
                if (gameInfo.getJSONArray("numberList").length() >= 18) {
                    ((RelativeLayout) findViewById(R.id.end_game_page)).setVisibility(View.VISIBLE);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        mPager.setCurrentItem(currIndex + 1);

    }

    private void backOffBtnClick() {
        // Index 0 is the first hole, so there is nothing to step back to.
        if (currIndex == 0) {
            CustomToast_2.showToast(getApplicationContext(),
                    " 当前已经是最前一洞了");
            return;
        }
        mPager.setCurrentItem(currIndex - 1);
    }
}
